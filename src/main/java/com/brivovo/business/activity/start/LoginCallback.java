/*
 * Listener for the startup login or profile fetch. On success it resets the AppUtils statistics
 * flag and reports an automatic login through the static AppStartActivity.instance; on failure it
 * does nothing.
 */
package com.brivovo.business.activity.start;

import com.brivovo.business.custom.AppUtils;
import com.brivovo.business.custom.LoginListener;

class LoginCallback implements LoginListener {
	final AppStartActivity activity;
	
	LoginCallback(AppStartActivity activity){
		this.activity=activity;
	}

	@Override
	public void onResult(boolean success) {
		if(success){						
			AppUtils.resetStatisticsFlag();				
			AppUtils.reportLogin(AppStartActivity.instance, AppUtils.LOGIN_AUTO);
		}
	}		
}

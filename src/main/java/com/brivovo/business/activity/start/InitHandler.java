/*
 * Handler that calls AppStartActivity.initPush for any message it gets, logging any exception
 * through AppLog instead of letting it escape.
 */
package com.brivovo.business.activity.start;

import android.os.Handler;
import android.os.Message;

import com.brivovo.business.custom.AppLog;

class InitHandler extends Handler {
	final AppStartActivity activity;
	
	InitHandler(AppStartActivity activity){
		this.activity=activity;
	}
		
	@Override
	public void handleMessage(Message msg) {
		try{
			this.activity.initPush();
		}catch(Exception e){
			AppLog.error(e);
		}	
	}
}

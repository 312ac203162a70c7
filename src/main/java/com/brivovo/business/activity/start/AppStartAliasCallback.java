/*
 * Takes the JPush result of an alias registration for AppStartActivity. Code 0 is logged as
 * success, and any code other than 0 or 6002 is logged as an error. Code 6002 is logged as a
 * timeout; if a network is available, the same alias is re-queued on aliasHandler as message 1001
 * to run 60 seconds later.
 */
package com.brivovo.business.activity.start;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import com.brivovo.business.custom.NetworkUtils;

import java.util.Set;

class AppStartAliasCallback implements TagAliasCallback {
	final AppStartActivity activity;
	
	AppStartAliasCallback(AppStartActivity activity){
		this.activity=activity;
	}
			
	@Override
	public void gotResult(int code, String alias, Set tags) {
		String logs ;
		
		switch (code) {
		case 0:
			logs = "Set  tag and alias success1";
			Log.i(AppStartActivity.TAG, logs);			
			break;
		case 6002:
			logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
			Log.i(AppStartActivity.TAG, logs);		
			// 延迟 60 秒来调用 Handler 设置别名
			if (NetworkUtils.isNetworkAvailable(this.activity.getApplicationContext())) {
				// 1000 * 60 ms is 60000 ms; AliasHandler then calls setAliasAndTags again with
				// this callback, so timeouts repeat until another code comes back.
				this.activity.aliasHandler.sendMessageDelayed(
						this.activity.aliasHandler.obtainMessage(1001, alias), 
					1000 * 60);
			} else {
				Log.i(AppStartActivity.TAG, "No network");
			}
			break;

		default:
			logs = "Failed with errorCode = " + code;
			Log.e(AppStartActivity.TAG, logs);			
		}		
	}
}

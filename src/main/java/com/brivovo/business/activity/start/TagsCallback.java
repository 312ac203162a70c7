/*
 * Takes the JPush result of a tag registration. Code 0 records in ConfigStore that tags are set.
 * Code 6002 is logged as a timeout and, when online, re-sends the same tag set to aliasHandler as
 * message 1002 after 60 seconds. Other codes are logged as errors. Every case then passes logs to
 * PushHelper.reportResult, so the report goes out even when a retry was queued.
 */
package com.brivovo.business.activity.start;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import com.brivovo.business.util.ConfigStore;
import com.brivovo.business.custom.NetworkUtils;
import com.brivovo.business.push.PushHelper;

import java.util.Set;

class TagsCallback implements TagAliasCallback {
	final AppStartActivity activity;
		
	TagsCallback(AppStartActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void gotResult(int code, String alias, Set tags) {
		String logs ;
		switch (code) {
		case 0:
			logs = "";
			// 记录标签已设置成功的状态
			ConfigStore.setTagsSet(AppStartActivity.instance, true);
			Log.i(AppStartActivity.TAG, "Set tag and alias success");			
			break;
		case 6002:
			logs = "";
			Log.i(AppStartActivity.TAG, "Failed to set alias and tags due to timeout. Try again after 60s.");
			
			// 延迟 60 秒来调用 Handler 设置标签
			if (NetworkUtils.isNetworkAvailable(this.activity.getApplicationContext())) {
				this.activity.aliasHandler.sendMessageDelayed(
					activity.aliasHandler.obtainMessage(1002, tags), 1000 * 60);
			} else {
				Log.i(AppStartActivity.TAG, "No network");
			}
			
			break;
		default:
			// For other codes logs holds the code as text, so code 7 gives "7".
			logs = "" + code;
			Log.e(AppStartActivity.TAG, logs);			
		}				
		PushHelper.reportResult(logs, this.activity.getApplicationContext());
	}
}

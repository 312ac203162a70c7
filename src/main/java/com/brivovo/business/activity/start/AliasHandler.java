/*
 * Runs JPush alias and tag registration for AppStartActivity from a handler message. Message 1001
 * carries an alias String and message 1002 a tag Set; each is passed to
 * JPushInterface.setAliasAndTags with the other argument null and the activity's matching
 * callback. Any other code is only logged.
 */
package com.brivovo.business.activity.start;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import java.util.Set;

class AliasHandler extends Handler {
	final AppStartActivity activity;
	
	AliasHandler(AppStartActivity activity){
		this.activity=activity;
	}
		
	@SuppressWarnings("unchecked")	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1001:
			Log.d(AppStartActivity.TAG, "Set alias in handler.");
			JPushInterface.setAliasAndTags(this.activity.getApplicationContext(), (String) msg.obj, 
					null, this.activity.aliasCallback);
			break;
		case 1002:
			Log.d(AppStartActivity.TAG, "Set tags in handler.");
			// The unchecked cast relies on the 1002 sender, TagsCallback, putting a Set<String>
			// into obj.
			JPushInterface.setAliasAndTags(this.activity.getApplicationContext(), null, 
					(Set<String>) msg.obj, this.activity.tagsCallback);
			break;

		default:
			Log.i(AppStartActivity.TAG, "Unhandled msg - " + msg.what);
		}
	}
}

/*
 * Callback with three entry points: a() does nothing, and a(d) shows a toast with the argument's c
 * field. a(Object) shows a toast for a null or empty response and passes any other response, cast
 * to JSONObject, to onJsonComplete, an empty hook that subclasses can override.
 */
package com.brivovo.business.custom;


import org.json.JSONObject;

/**
 * QQ回调
 * 
 */
class QqListener implements com.tencent.tauth.b {
	final QqShareManager owner;
	QqListener(QqShareManager owner){
		this.owner = owner;
	}
	
	@Override
	public void a() {

	}

	@Override
	public void a(com.tencent.tauth.d error) {
		AppUtils.showToast(owner.activity, "onError: " + error.c);
	}

	@Override
	public void a(Object response) {
		if (null == response) {
			AppUtils.showToast(owner.activity, "返回数据为空");
			return;
		}
		JSONObject jsonResponse = (JSONObject) response;
		if (null != jsonResponse && jsonResponse.length() == 0) {
			AppUtils.showToast(owner.activity, "返回数据为空");
			return;
		}
		onJsonComplete(jsonResponse);
	}

	protected void onJsonComplete(JSONObject response) {

	}
}

package com.brivovo.business.service;

/**
 * 数据服务回调：接收 GetDataService 的请求结果
 */
public interface ServiceCallback {

	/**
	 * Called on the main thread. params[0] Integer request code, params[1] the data (null on
	 * failure), params[2] Integer status: 0 ok, 1 no network, 2 failed request, 3 bad reply.
	 */
	void onServiceResult(Object... params);
}

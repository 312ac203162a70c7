package com.brivovo.business.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.brivovo.business.custom.AppLog;
import com.brivovo.business.custom.ApplicationManager;
import com.brivovo.business.custom.NetworkUtils;
import com.brivovo.business.parser.BaseResponse;
import com.brivovo.business.parser.GiftDetail;
import com.brivovo.business.parser.GiftListParser;
import com.brivovo.business.parser.GoodsAttributeCatalog;
import com.brivovo.business.parser.GroupbuyDetail;
import com.brivovo.business.parser.WelcomeInfo;

import java.util.Map;

/**
 * 后台数据服务：按请求码在工作线程上调用 ApiRequests，结果回到主线程交给发送请求时的回调
 *
 * Codes: 4 gift categories, 7 gift detail, 20 goods attribute catalog (param "flag"),
 * 34 welcome pictures, 42 group-buy detail (param "tuanId"). The statics work without the
 * service being created; the service itself only keeps the process alive.
 */
public class GetDataService extends Service {

	private static final String TAG = GetDataService.class.getSimpleName();

	/** 状态：成功 */
	public static final int STATUS_OK = 0;
	/** 状态：无网络 */
	public static final int STATUS_NO_NETWORK = 1;
	/** 状态：请求失败 */
	public static final int STATUS_REQUEST_FAILED = 2;
	/** 状态：返回数据错误 */
	public static final int STATUS_BAD_REPLY = 3;

	/** 接收之后发送的请求结果的回调 */
	private static ServiceCallback currentCallback;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Makes callback the receiver of the requests sent after this call.
	 */
	public static synchronized void addCallback(ServiceCallback callback) {
		currentCallback = callback;
	}

	/**
	 * Runs the request on a worker thread and posts the result to the callback that is current
	 * now, on the main looper.
	 */
	public static void sendRequest(final ApiResult request) {
		final ServiceCallback callback;
		synchronized (GetDataService.class) {
			callback = currentCallback;
		}
		final Context context = contextOf(callback);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Object[] result = execute(request, context);
				deliver(callback, request.getCode(), result[0], (Integer) result[1]);
			}
		}, TAG + "-" + request.getCode()).start();
	}

	/**
	 * The context used for the network check: the callback itself, its fragment's activity, or
	 * the application.
	 */
	private static Context contextOf(ServiceCallback callback) {
		if (callback instanceof Context) {
			return (Context) callback;
		}
		if (callback instanceof Fragment) {
			Activity activity = ((Fragment) callback).getActivity();
			if (activity != null) {
				return activity;
			}
		}
		return ApplicationManager.currentInstance;
	}

	/**
	 * Returns {data, status}.
	 */
	private static Object[] execute(ApiResult request, Context context) {
		if (context != null && !NetworkUtils.isNetworkAvailable(context)) {
			return new Object[] { null, STATUS_NO_NETWORK };
		}
		Map params = request.getParams();
		try {
			switch (request.getCode()) {
			case 4: {
				GiftListParser parser = ApiRequests.getImpGiftsTypeList();
				if (parser == null) {
					return failed();
				}
				return checked(parser, parser.getGiftTypes());
			}
			case 7: {
				GiftDetail detail = ApiRequests.getGiftDetail(param(params, "giftID"),
						param(params, "giftType"));
				if (detail == null) {
					return failed();
				}
				return checked(detail, detail);
			}
			case 20: {
				GoodsAttributeCatalog catalog = ApiRequests
						.getGoodsAttributeCatalog(param(params, "flag"));
				if (catalog == null) {
					return failed();
				}
				return checked(catalog, catalog.getGroups());
			}
			case 34: {
				WelcomeInfo info = ApiRequests.getWelcomeInfo();
				if (info == null) {
					return failed();
				}
				return checked(info, info.getPictures());
			}
			case 42: {
				GroupbuyDetail detail = ApiRequests.getGroupbuyDetail(param(params, "tuanId"));
				if (detail == null) {
					return failed();
				}
				return checked(detail, detail.getTuanDetail());
			}
			default:
				AppLog.warn(TAG, "unknown request code " + request.getCode());
				return new Object[] { null, STATUS_BAD_REPLY };
			}
		} catch (Exception e) {
			AppLog.error(e);
			return new Object[] { null, STATUS_BAD_REPLY };
		}
	}

	private static Object[] failed() {
		return new Object[] { null, STATUS_REQUEST_FAILED };
	}

	/**
	 * A reply whose code is not 100, or without data, is a bad reply.
	 */
	private static Object[] checked(Object reply, Object data) {
		if (reply instanceof BaseResponse && ((BaseResponse) reply).getCode() != 100) {
			return new Object[] { null, STATUS_BAD_REPLY };
		}
		if (data == null) {
			return new Object[] { null, STATUS_BAD_REPLY };
		}
		return new Object[] { data, STATUS_OK };
	}

	private static String param(Map params, String key) {
		if (params == null || params.get(key) == null) {
			return null;
		}
		return String.valueOf(params.get(key));
	}

	private static void deliver(final ServiceCallback callback, final int code,
			final Object data, final Integer status) {
		if (callback == null) {
			AppLog.warn(TAG, "no callback for request " + code);
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// 请求方已不在界面上（碎片已移除、Activity 正在结束）：结果丢弃
				if (callback instanceof Fragment && !((Fragment) callback).isAdded()
						|| callback instanceof Activity && ((Activity) callback).isFinishing()) {
					return;
				}
				callback.onServiceResult(Integer.valueOf(code), data, status);
			}
		});
	}
}

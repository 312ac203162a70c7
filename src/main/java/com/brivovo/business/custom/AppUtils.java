/*
 * Static helpers shared across the app, plus static state other screens read: the logged-in
 * userInfo, the single loading dialog and cached screen metrics. initConfig fills ImageUrls,
 * appKey and the private-key text that the request and decryption helpers use; before it runs,
 * getAppKey yields an empty string and rsaDecrypt returns null. Login and profile refresh read
 * credentials from the "user_info_sp" preferences and fetch on a new thread via requestGet.
 * handleUserReply then runs on the main thread, updates userInfo and the stored login flags, and
 * notifies the LoginListener. Toasts and the loading dialog may be requested from any thread and
 * hop to the main looper when needed.
 */
package com.brivovo.business.custom;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.Toast;

import com.brivovo.business.d.UserSession;
import com.brivovo.business.dialog.LoadingDialog;
import com.brivovo.business.f.DeviceInfo;
import com.brivovo.business.model.UpdateInfo;
import com.brivovo.business.service.ApiUrlBuilder;
import com.brivovo.business.util.ConfigStore;
import com.brivovo.kst103170.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.PrivateKey;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

import com.brivovo.business.util.Base64Util;

/**
 * 应用公共方法：配置、HTTP 请求、应答解密、登录会话、提示、加载框、格式化与屏幕尺寸
 */
public class AppUtils {

	private static final String TAG = "AppUtils";

	/** 登录用户；未登录为 null */
	public static UserSession userInfo;
	/** 客服电话（get400） */
	public static String phoneNumber;
	/** 礼品分类已从服务器取得 */
	public static boolean giftTypesLoaded = false;
	/** 主界面打开时选中的标签 */
	public static int defaultIndex = 0;
	/** 登录统计：启动时自动登录 */
	public static int LOGIN_AUTO = 1;

	/** 登录信息的本地存储 */
	private static final String USER_PREFS = "user_info_sp";
	/** 支持微信支付的微信 API 级别 */
	private static final int WECHAT_PAY_SUPPORTED_API = 0x21020001;
	/**
	 * Both timeouts are in milliseconds: a connection gets 15 s to open and 30 s between reads
	 * before requestGet throws.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	/** 接口签名密钥（设置 app_key） */
	private static String appKey;
	/** 加密应答的解密私钥 Base64（设置 rsa_private_key） */
	private static String privateKeyText;
	/**
	 * The key is parsed from privateKeyText by getPrivateKey on first use and kept for later
	 * calls.
	 */
	private static PrivateKey privateKey;

	private static DeviceInfo deviceInfo;
	private static int screenWidth;
	/**
	 * Density is zero until initScreenMetrics runs; until then dpToPx uses the system display
	 * density.
	 */
	private static float density;
	/** 本次启动的登录是否已统计 */
	private static boolean loginReported = false;
	/**
	 * Holds the one dialog showLoading put up; dismissLoading clears it before the dialog is
	 * closed.
	 */
	private static LoadingDialog loadingDialog;


	/** 主线程的 Handler */
	private static Handler mainHandler() {
		return new Handler(Looper.getMainLooper());
	}

	/******************** 配置 *********************/

	/**
	 * 从 res/values/config.xml 读入地址、商家编号、签名密钥和私钥；已有值（例如测试预先设置的）不覆盖
	 */
	public static void initConfig(Context context) {
		// Each value is read only while still null, so a value set before this call or by an
		// earlier call wins, and a second call changes nothing.
		if (ImageUrls.baseUrl == null) {
			ImageUrls.baseUrl = context.getString(R.string.server_url);
		}
		if (ImageUrls.apiBaseUrl == null) {
			ImageUrls.apiBaseUrl = context.getString(R.string.api_base_url);
		}
		if (ImageUrls.shopId == null) {
			ImageUrls.shopId = context.getString(R.string.shop_id);
		}
		if (ImageUrls.IMAGE_BASE == null) {
			ImageUrls.IMAGE_BASE = context.getString(R.string.image_base_url);
		}
		if (ImageUrls.UNION_IMAGE_BASE == null) {
			ImageUrls.UNION_IMAGE_BASE = context.getString(R.string.union_image_base_url);
		}
		if (ImageUrls.PRIMARY_IMAGE_URL == null) {
			ImageUrls.PRIMARY_IMAGE_URL = context.getString(R.string.primary_image_url);
		}
		if (ImageUrls.SECONDARY_IMAGE_URL == null) {
			ImageUrls.SECONDARY_IMAGE_URL = context.getString(R.string.secondary_image_url);
		}
		if (appKey == null) {
			appKey = context.getString(R.string.app_key);
		}
		if (privateKeyText == null) {
			privateKeyText = context.getString(R.string.rsa_private_key);
		}
	}

	/** 接口签名密钥；未初始化时为空串 */
	public static String getAppKey() {
		return appKey == null ? "" : appKey;
	}

	/** 应用版本名；取不到时为 "unKnown" */
	public static String getVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			// versionName may be null; in that case, and when the package lookup fails, the result
			// is "unKnown".
			if (info.versionName != null) {
				return info.versionName;
			}
		} catch (Exception e) {
			AppLog.warn(TAG, "版本名读取失败: " + e);
		}
		return "unKnown";
	}

	/** 保存设备信息 */
	public static void setDeviceInfo(DeviceInfo info) {
		deviceInfo = info;
		AppLog.debug(TAG, "device: " + info);
	}

	/******************** HTTP *********************/

	/**
	 * GET 请求，返回 UTF-8 应答内容；HTTP 状态不是 200 或网络错误时抛出 IOException
	 */
	public static String requestGet(String url) throws ClientProtocolException, IOException {
		// The connection is released in the outer finally whether the read succeeds or throws.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setUseCaches(false);
			conn.setRequestProperty("Accept-Charset", "UTF-8");
			int status = conn.getResponseCode();
			// Any status other than 200, for example 204 or 404, is raised as an IOException
			// naming the status and url, so callers see it as a failed request.
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + status + " " + url);
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				// The whole body is buffered in memory in 4 KB reads and then decoded as UTF-8,
				// whatever charset the server declares.
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				return new String(out.toByteArray(), "UTF-8");
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 解密加密的应答：body 为 RSA 密文块拼接后的 Base64，用设置中的私钥逐块解密。
	 * body 为 null、不是 Base64 或解密失败时返回 null
	 */
	public static String rsaDecrypt(String body) {
		if (body == null) {
			return null;
		}
		PrivateKey key = getPrivateKey();
		// The result is also null when no key text is configured or the text failed to parse.
		if (key == null) {
			return null;
		}
		byte[] data;
		try {
			data = Base64Util.decode(body.trim());
		} catch (RuntimeException e) {
			AppLog.warn(TAG, "应答不是 Base64");
			return null;
		}
		// A body that decodes to zero bytes is treated as a failure as well.
		if (data.length == 0) {
			return null;
		}
		byte[] plain = RsaUtil.decrypt(data, key);
		if (plain == null) {
			return null;
		}
		try {
			return new String(plain, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/**
	 * Synchronized so concurrent callers do not parse the key at the same time. A parse failure
	 * leaves privateKey null, so the next call tries again.
	 */
	private static synchronized PrivateKey getPrivateKey() {
		if (privateKeyText == null || privateKeyText.length() == 0) {
			return null;
		}
		if (privateKey == null) {
			try {
				privateKey = RsaUtil.parsePrivateKey(privateKeyText);
			} catch (Exception e) {
				AppLog.error(TAG, "私钥无效: " + e.getMessage());
			}
		}
		return privateKey;
	}

	/******************** 登录 *********************/

	/**
	 * 用 user_info_sp 中保存的账号、密码登录（接口 Ecom_login）。成功时设置 userInfo 并保存登录状态；
	 * 服务器拒绝时提示其消息并清除登录状态。结果在主线程回调
	 */
	public static void login(final Context context, final LoginListener listener) {
		// Credentials come from the preferences, not from parameters, so the caller must commit
		// "account" and "password" there before calling.
		SharedPreferences sp = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
		String account = sp.getString("account", null);
		String password = sp.getString("password", null);
		// Missing credentials fail at once without a request. On the main thread, deliver then
		// runs the listener before login returns.
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
			dropEmptySession();
			deliver(listener, false);
			return;
		}
		// Both values are URL-encoded so characters such as "&" or "+" in a password do not break
		// the query.
		String url = ApiUrlBuilder.buildUrl("Ecom_login", "account", encode(account),
				"password", encode(password));
		requestUser(context, url, listener, true);
	}

	/**
	 * 刷新登录用户的资料（接口 Ecom_userInfo，uid 取自 user_info_sp 的 userid）；没有 uid 时改为登录
	 */
	public static void getUserInfo(Context context, LoginListener listener) {
		SharedPreferences sp = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
		String uid = sp.getString("userid", null);
		// A stored uid that is missing or "-1" counts as none, and the in-memory session's uid is
		// tried next. Only when that is also missing does the call fall back to a full login.
		if ((TextUtils.isEmpty(uid) || "-1".equals(uid)) && userInfo != null) {
			uid = userInfo.getUid();
		}
		if (TextUtils.isEmpty(uid) || "-1".equals(uid)) {
			login(context, listener);
			return;
		}
		String url = ApiUrlBuilder.buildUrl("Ecom_userInfo", "uid", uid);
		requestUser(context, url, listener, false);
	}

	/**
	 * 退出登录：清除会话、登录状态与密码，保留账号
	 */
	public static void logout(Context context) {
		// "account" is kept so the login screen can prefill it. Password and userid are removed,
		// so a later login call finds no credentials and fails without a request.
		userInfo = null;
		if (context != null) {
			context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE).edit()
					.putBoolean("hasLogin", false).remove("userid").remove("password")
					.commit();
		}
	}

	/** 允许下一次登录被统计 */
	public static void resetStatisticsFlag() {
		loginReported = false;
	}

	/**
	 * 统计一次登录（每次 resetStatisticsFlag 之后只统计一次），code 为登录方式
	 */
	public static void reportLogin(Context context, int code) {
		// loginReported stays true until resetStatisticsFlag, so repeated logins in one run are
		// reported once.
		if (loginReported || context == null) {
			return;
		}
		loginReported = true;
		com.umeng.a.a_2.a(context, "login", String.valueOf(code));
		com.umeng.a.a_2.a(context);
	}

	private static void requestUser(final Context context, final String url,
			final LoginListener listener, final boolean isLogin) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body = null;
				try {
					// Any exception, including a non-200 status, leaves reply null, which
					// handleUserReply treats as a network failure.
					body = requestGet(url);
				} catch (Exception e) {
					AppLog.warn(TAG, "用户请求失败: " + e);
				}
				final String reply = body;
				mainHandler().post(new Runnable() {
					@Override
					public void run() {
						handleUserReply(context, reply, listener, isLogin);
					}
				});
			}
		}).start();
	}

	/** 在主线程处理登录 / 用户资料的应答 */
	private static void handleUserReply(Context context, String reply,
			LoginListener listener, boolean isLogin) {
		// With no reply, only a session lacking a uid is dropped, so a logged-in user stays logged
		// in through a network failure. The toast appears only for an explicit login.
		if (reply == null) {
			dropEmptySession();
			if (isLogin) {
				showToast(context, "网络不给力，登录失败");
			}
			deliver(listener, false);
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
		String message = null;
		try {
			JSONObject json = new JSONObject(reply);
			// message is read before the code check so a refusal can show the server's text. If
			// the JSON does not parse, message stays null and the generic text is used.
			message = json.optString("message", null);
			JSONObject data = json.optJSONObject("data");
			// Success needs both code 100 and a "data" object. The new session's uid is saved as
			// "userid" so later getUserInfo calls can use it.
			if (json.optInt("code", -1) == 100 && data != null) {
				userInfo = new UserSession(data);
				sp.edit().putBoolean("hasLogin", true).putString("userid", userInfo.getUid())
						.commit();
				deliver(listener, true);
				return;
			}
		} catch (Exception e) {
			AppLog.warn(TAG, "用户应答无法解析: " + e);
		}
		// 服务器拒绝或应答无效：会话失效
		userInfo = null;
		// Unlike the no-reply case, a refusal or unreadable reply drops the session whatever its
		// uid. Only an explicit login shows the failure; getUserInfo stays silent.
		sp.edit().putBoolean("hasLogin", false).commit();
		if (isLogin) {
			showToast(context, TextUtils.isEmpty(message) ? "登录失败" : message);
		}
		deliver(listener, false);
	}

	/** 启动时只含登录标志、没有 uid 的会话在失败后不保留 */
	private static void dropEmptySession() {
		if (userInfo != null && TextUtils.isEmpty(userInfo.getUid())) {
			userInfo = null;
		}
	}

	private static void deliver(final LoginListener listener, final boolean success) {
		if (listener == null) {
			return;
		}
		// On the main thread the listener runs before deliver returns; from any other thread it is
		// posted, so onResult always executes on the main thread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			listener.onResult(success);
		} else {
			mainHandler().post(new Runnable() {
				@Override
				public void run() {
					listener.onResult(success);
				}
			});
		}
	}

	/** 参数值按 UTF-8 编码后放进 URL */
	public static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported by Java, so this branch exists only to satisfy the checked
			// exception.
			return value;
		}
	}

	/******************** 版本与设置 *********************/

	/**
	 * 按点分数字比较版本号：服务器版本比当前版本新时为 true（"1.2.10" 比 "1.2.9" 新）
	 */
	public static boolean isVersionNewer(String currentVersion, String serverVersion) {
		// An empty server version is never newer; an empty current version makes any server
		// version newer.
		if (TextUtils.isEmpty(serverVersion)) {
			return false;
		}
		if (TextUtils.isEmpty(currentVersion)) {
			return true;
		}
		// Trace for "1.2.10" vs "1.2.9": parts 1 and 2 match, then 10 > 9, so the result is true.
		// For "1.2" vs "1.2.0", the shorter list is padded with 0, every part matches, and the
		// result is false.
		String[] current = currentVersion.trim().split("\\.");
		String[] server = serverVersion.trim().split("\\.");
		int n = Math.max(current.length, server.length);
		for (int i = 0; i < n; i++) {
			long c = i < current.length ? versionPart(current[i]) : 0;
			long s = i < server.length ? versionPart(server[i]) : 0;
			if (s != c) {
				return s > c;
			}
		}
		return false;
	}

	/** 版本号一节开头的数字（"3beta" 为 3，没有数字为 0） */
	private static long versionPart(String part) {
		long value = 0;
		for (int i = 0; i < part.length(); i++) {
			char ch = part.charAt(i);
			// Parsing stops at the first non-digit or once the value passes Integer.MAX_VALUE, so
			// a long digit run cannot overflow the long. "3beta" gives 3 and "beta" gives 0.
			if (ch < '0' || ch > '9' || value > Integer.MAX_VALUE) {
				break;
			}
			value = value * 10 + (ch - '0');
		}
		return value;
	}

	/** 保存服务器下发的设置 */
	public static void saveSettings(Context context, UpdateInfo info) {
		if (context == null || info == null) {
			return;
		}
		context.getSharedPreferences(ConfigStore.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString("settings", info.getSettings()).commit();
	}

	/** 保存服务器下发的通知开关 */
	public static void saveNotifySettings(Context context, UpdateInfo info) {
		if (context == null || info == null) {
			return;
		}
		context.getSharedPreferences(ConfigStore.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putBoolean("notifyOn", info.isNotifyOn()).commit();
	}

	/**
	 * 微信是否支持支付（微信 API 级别不低于支付所需级别）；不支持时提示
	 */
	public static boolean checkWeChatVersion(IWXAPI api, Context context) {
		// A null api counts as unsupported, as does any level below WECHAT_PAY_SUPPORTED_API.
		boolean supported = api != null && api.getWXAppSupportAPI() >= WECHAT_PAY_SUPPORTED_API;
		if (!supported) {
			showToast(context, "您的微信版本不支持支付，请安装或升级微信");
		}
		return supported;
	}

	/******************** 提示与加载框 *********************/

	/** 短提示；可在任意线程调用 */
	public static void showToast(final Context context, final String text) {
		if (context == null) {
			return;
		}
		// A Toast must be made on a looper thread, so off the main thread the call is posted and
		// shows a little later. A null text shows as an empty toast.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, text == null ? "" : text, Toast.LENGTH_SHORT).show();
		} else {
			mainHandler().post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, text == null ? "" : text, Toast.LENGTH_SHORT)
							.show();
				}
			});
		}
	}

	/** 提示应答 JSON 中的 "message"；没有时提示“操作失败” */
	public static void showJsonMessage(Context context, String json) {
		String message = null;
		try {
			// A missing "message", an unparsable body or a null json all end in the fallback text.
			message = new JSONObject(json).optString("message", null);
		} catch (Exception e) {
			AppLog.warn(TAG, "应答无法解析: " + e);
		}
		showToast(context, TextUtils.isEmpty(message) ? "操作失败" : message);
	}

	/** 显示加载框（同一时间只有一个） */
	public static void showLoading(Activity activity) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// A dialog already showing for the same activity is kept. One belonging to another
		// activity is closed first, so at most one dialog is tracked.
		if (loadingDialog != null && loadingDialog.isShowing()
				&& loadingDialog.getOwnerActivity() == activity) {
			return;
		}
		dismissLoading();
		LoadingDialog dialog = new LoadingDialog(activity, R.style.blank_dialog);
		dialog.setOwnerActivity(activity);
		dialog.setCanceledOnTouchOutside(false);
		try {
			dialog.show();
			// The field is set only after show() succeeds, so a dialog that could not be shown is
			// never tracked.
			loadingDialog = dialog;
		} catch (RuntimeException e) {
			AppLog.warn(TAG, "加载框无法显示: " + e);
		}
	}

	/** 关闭加载框 */
	public static void dismissLoading() {
		final LoadingDialog dialog = loadingDialog;
		// The field is cleared first, so a showLoading that follows right away starts fresh even
		// while the actual dismissal is still posted to the main thread.
		loadingDialog = null;
		if (dialog == null) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			dismiss(dialog);
		} else {
			mainHandler().post(new Runnable() {
				@Override
				public void run() {
					dismiss(dialog);
				}
			});
		}
	}

	private static void dismiss(LoadingDialog dialog) {
		// A failure while dismissing is logged rather than thrown, so callers never see an
		// exception from this step.
		try {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (RuntimeException e) {
			AppLog.warn(TAG, "加载框关闭失败: " + e);
		}
	}

	/**
	 * 图片控件是否还显示默认图（没有图片地址、没有图片或为 default_icon）
	 */
	public static boolean isDefaultIcon(Context context, ImageView imageView) {
		if (imageView == null) {
			return true;
		}
		Object tag = imageView.getTag();
		// A missing or empty tag means no image address was set, so the view counts as default
		// without checking its drawable.
		if (tag == null || tag.toString().length() == 0) {
			return true;
		}
		Drawable drawable = imageView.getDrawable();
		if (drawable == null) {
			return true;
		}
		Drawable defaultIcon = context.getResources().getDrawable(R.drawable.default_icon);
		Drawable.ConstantState state = drawable.getConstantState();
		// Drawables loaded from the same resource share a ConstantState, so comparing states
		// detects default_icon. A drawable without a state is treated as a real image.
		return state != null && defaultIcon != null
				&& state == defaultIcon.getConstantState();
	}

	/******************** 格式化与尺寸 *********************/

	/** 价格保留两位小数 */
	public static String formatPrice(double price) {
		return formatDecimal(price);
	}

	/** 保留两位小数（"0.00"） */
	public static String formatDecimal(double value) {
		// Locale.US symbols keep "." as the separator on any device locale; for example, 2 gives
		// "2.00" and 3.456 gives "3.46".
		return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US))
				.format(value);
	}

	/** dp 转像素 */
	public static int dpToPx(float dp) {
		float scale = density > 0 ? density : Resources.getSystem().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
		// 27.5 + 0.5, which truncates to 28 px.
		return (int) (dp * scale + 0.5f);
	}

	/** 横幅图片区域的高度：屏幕宽度的 3/4 */
	public static int getBannerHeight(Context context) {
		// A 1080 px wide screen gives 810 px; the integer division rounds down.
		return getScreenWidth(context) * 3 / 4;
	}

	/** 屏幕宽度（像素） */
	public static int getScreenWidth(Context context) {
		// When there is no context or it reports width 0, the width cached by initScreenMetrics is
		// used, which is 0 until that method runs.
		if (context != null) {
			int width = context.getResources().getDisplayMetrics().widthPixels;
			if (width > 0) {
				return width;
			}
		}
		return screenWidth;
	}

	/** 记录屏幕尺寸与密度 */
	public static void initScreenMetrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		density = dm.density;
	}
}

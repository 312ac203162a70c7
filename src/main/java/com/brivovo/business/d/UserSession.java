/*
 * Holds the logged-in user's id, email, points and flags. It is built empty when only a local
 * login state is known, or from a server data object. Login is judged from the uid alone.
 */
package com.brivovo.business.d;

import org.json.JSONObject;

/**
 * 当前登录用户（AppUtils.userInfo）：用户id、邮箱、积分、是否绑定会员卡、是否第三方登录。
 * 由登录/用户信息接口的 data 构造：
 * {"uid":"1001","email":"a@b.com","integral":500,"cardBound":true,"needsRelogin":false}
 */
public class UserSession {

	private String uid = "";
	private String email = "";
	private int integral;
	private boolean cardBound;
	private boolean needsRelogin;
	private boolean loginByThird;

	/** 仅凭本地登录状态恢复的会话，资料待从服务器获取 */
	public UserSession() {
	}

	/** 从接口返回的 data 读取用户资料；缺少的字段取默认值 */
	public UserSession(JSONObject data) {
		if (data != null) {
			// optString and optInt fall back to the given defaults, and optBoolean to false, when
			// a key is missing: {"uid":"1001"} gives uid "1001", email "", integral 0 and both
			// flags false.
			uid = data.optString("uid", "");
			email = data.optString("email", "");
			integral = data.optInt("integral", 0);
			cardBound = data.optBoolean("cardBound");
			needsRelogin = data.optBoolean("needsRelogin");
		}
	}

	public String getUid() {
		return uid;
	}

	public String getEmail() {
		return email;
	}

	public int getIntegral() {
		return integral;
	}

	/** 是否已绑定会员卡 */
	public boolean isCardBound() {
		return cardBound;
	}

	/** 有用户id即视为已登录 */
	public boolean isLoggedIn() {
		// Example: uid "1001" is logged in; the empty uid of the no-argument constructor is not.
		return uid != null && uid.length() > 0;
	}

	/** 服务器要求重新登录（而不是只刷新资料） */
	public boolean needsRelogin() {
		return needsRelogin;
	}

	/**
	 * loginByThird can only be set here; no constructor reads it from the data.
	 */
	public void setLoginByThird(boolean loginByThird) {
		this.loginByThird = loginByThird;
	}
}

/*
 * Base page that fixes portrait orientation, hides the title bar and soft keyboard, and restarts
 * the whole app when the image server URLs are missing. It also gates actions behind login:
 * requestLogin and requestShareLogin store a callback and a pendingAction flag, then run the
 * callback at once if a user ID is present, or else show a login dialog. When the login page
 * returns request code 100 with RESULT_LOGIN, onActivityResult uses the flag to pick which
 * callback to run.
 */
package com.brivovo.business.custom;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.brivovo.business.activity.start.AppStartActivity;
import com.brivovo.business.activity.user.LoginActivity;
import com.brivovo.business.dialog.LoginPrompt;
import com.brivovo.business.util.ActivityHelper;

public class BaseActivity extends FragmentActivity {

	/** 当前用户登录或分享后进行的操作标志 0:登录后回调 1:分享后回调 */
	private int pendingAction = 0;
	private LoginCallback loginCallback;
	ShareCallback shareCallback;

	private static final String TAG = BaseActivity.class.getSimpleName();
	protected Button submitButton;

	/**
	 * 单独登录
	 * @param loginCallback
	 */
	public void requestLogin(LoginCallback loginCallback) {
		this.loginCallback = loginCallback;
		pendingAction = 0;
		promptLogin();
	}

	/**
	 * 登录后分享
	 * @param shareCallback
	 */
	public void requestShareLogin(ShareCallback shareCallback) {
		this.shareCallback = shareCallback;
		pendingAction = 1;
		promptShareLogin();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content is set, which is why it sits here,
		// before subclasses call setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		ActivityHelper.init(this);

		 /** 必要数据为空时，重启程序重新获取 */
		 if(ImageUrls.baseUrl != null && ImageUrls.getServerUrl()!= null){

		 }else{
		 // If either URL is null, the page closes, an alarm relaunches AppStartActivity 2000 ms
		 // from now, and the process is killed so all static state starts fresh.
		 finish();
		 AlarmManager m = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
		 PendingIntent restart = PendingIntent.getActivity(this, 1, new
		 Intent(this, AppStartActivity.class),
		 PendingIntent.FLAG_UPDATE_CURRENT);
		 m.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 2000, restart);
		 android.os.Process.killProcess(android.os.Process.myPid());
		 System.exit(0);
		 }
	}

	@Override
	protected void onDestroy() {
		// Removes this page from the activity list of the ApplicationManager that getInstance
		// returns.
		ApplicationManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	/** 尝试登录 */
	private void promptLogin() {
		// A user counts as logged in only when userInfo exists and its uid is non-empty; in that
		// case the callback runs without any dialog.
		if (AppUtils.userInfo != null
				&& AppUtils.userInfo.getUid().length() != 0) {
			loginCallback.onLoginSuccess();
		} else {
			new LoginPrompt().createLoginDialog(this, "您还没登录哦，现在登录？", new LoginConfirmListener(this)).prepare();
		}
	}

	/** 尝试登录 */
	private void promptShareLogin() {
		if (AppUtils.userInfo != null
				&& AppUtils.userInfo.getUid().length() != 0) {
			shareCallback.onShareLogin();
		} else {
			new LoginPrompt().createShareLoginDialog("shareLogin", this,
					"每天分享可以获得积分，请先登录您的账户",
					new ShareLoginConfirmListener(this), new ShareLoginCancelListener(
							this)).prepare();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/** 登录后操作 */
		if ((requestCode == 100) && (resultCode == LoginActivity.RESULT_LOGIN)) {
			// Only the latest request counts: a requestShareLogin after a requestLogin sets the
			// flag to 1, so only the share callback runs.
			if (pendingAction == 0) {
				loginCallback.onLoginSuccess();
			} else {
				shareCallback.onShareLogin();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}

package com.brivovo.business.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brivovo.business.custom.AppUtils;
import com.brivovo.business.custom.LoginListener;
import com.brivovo.kst103170.R;

/**
 * Login screen: the typed account and password are saved to "user_info_sp" and AppUtils.login
 * signs in with them. Success returns result 10 (what BaseActivity waits for on request 100);
 * a refusal keeps the screen open, AppUtils having shown the server's message.
 */
public class LoginActivity extends Activity implements View.OnClickListener, LoginListener {

	/** 登录成功的返回码 */
	public static final int RESULT_LOGIN = 10;

	private EditText accountEdit;
	private EditText passwordEdit;
	private Button loginButton;
	/** 从哪里来登录，如 "fromShopcart"（团购下单） */
	private String loginType;
	/** 登录请求进行中，避免重复提交 */
	private boolean logging = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);

		loginType = getIntent().getStringExtra("loginType");

		accountEdit = (EditText) findViewById(R.id.login_account);
		passwordEdit = (EditText) findViewById(R.id.login_password);
		loginButton = (Button) findViewById(R.id.login_submit);
		loginButton.setOnClickListener(this);
		findViewById(R.id.login_back).setOnClickListener(this);

		// 上次登录的账号直接填好
		SharedPreferences sp = getSharedPreferences("user_info_sp", Context.MODE_PRIVATE);
		accountEdit.setText(sp.getString("account", ""));

		TextView tipView = (TextView) findViewById(R.id.login_tip);
		if ("fromShopcart".equals(loginType)) {
			tipView.setText("登录后即可继续团购下单");
			tipView.setVisibility(View.VISIBLE);
		} else {
			tipView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.login_back) {
			finish();
		} else if (view.getId() == R.id.login_submit) {
			submitLogin();
		}
	}

	/**
	 * Checks the fields, saves them where AppUtils.login reads them, then logs in.
	 */
	private void submitLogin() {
		if (logging)
			return;
		String account = accountEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString();
		if (TextUtils.isEmpty(account)) {
			AppUtils.showToast(this, "请输入账号");
			return;
		}
		if (TextUtils.isEmpty(password)) {
			AppUtils.showToast(this, "请输入密码");
			return;
		}
		SharedPreferences.Editor editor = getSharedPreferences("user_info_sp", Context.MODE_PRIVATE).edit();
		editor.putString("account", account);
		editor.putString("password", password);
		editor.putBoolean("loginByThird", false);
		editor.commit();

		logging = true;
		loginButton.setEnabled(false);
		AppUtils.login(this, this);
	}

	/**
	 * Result of AppUtils.login, on the main thread.
	 */
	@Override
	public void onResult(boolean success) {
		logging = false;
		if (isFinishing())
			return;
		loginButton.setEnabled(true);
		if (success) {
			AppUtils.showToast(this, "登录成功");
			setResult(RESULT_LOGIN);
			finish();
		}
	}
}

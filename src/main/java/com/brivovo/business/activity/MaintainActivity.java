/*
 * Shows a full-screen maintenance notice with one exit button. Pressing the button finishes only
 * this activity, so whatever is below it in the task comes back.
 */
package com.brivovo.business.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.brivovo.kst103170.R;

/**
 * 系统维护页面：服务关闭或没有网络时显示维护提示和退出按钮
 */
public class MaintainActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.maintain);
		Button exitButton = (Button) findViewById(R.id.maintain_exit_btn);
		exitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.maintain_exit_btn) {
			finish();
		}
	}
}

/*
 * Builds login prompts as DialogHelper subclasses that show nothing until prepare() is called.
 * Both factories return a PromptDialog, which calls showDialog with the "提示" title, type 2 and the
 * "登录" and "取消" labels. They differ only in the cancel listener and the share variant's log line.
 */
package com.brivovo.business.dialog;

import com.brivovo.business.custom.AppLog;
import com.brivovo.business.custom.BaseActivity;

/**
 * 登录提示框的工厂：返回的 DialogHelper 在 prepare() 时显示“登录 / 取消”两个按钮的对话框
 */
public class LoginPrompt {

	/**
	 * 登录提示：确定打开登录，取消只关闭
	 */
	public DialogHelper createLoginDialog(BaseActivity activity, String message,
			ConfirmListener confirmListener) {
		// A null cancel listener means the cancel button only closes the dialog.
		return new PromptDialog(activity, message, confirmListener, null);
	}

	/**
	 * 分享前的登录提示：确定打开登录，取消关闭并交给 cancelListener
	 * @param tag 提示的名称（记入日志）
	 */
	public DialogHelper createShareLoginDialog(String tag, BaseActivity activity,
			String message, ConfirmListener confirmListener, CancelListener cancelListener) {
		// Logged when the prompt object is created, which may be before prepare() shows it.
		AppLog.debug(tag, "show share login prompt");
		return new PromptDialog(activity, message, confirmListener, cancelListener);
	}

	/** 类型 2（登录、取消）的提示框 */
	private static class PromptDialog extends DialogHelper {
		private final String message;
		private final ConfirmListener confirmListener;
		private final CancelListener cancelListener;

		PromptDialog(BaseActivity activity, String message, ConfirmListener confirmListener,
				CancelListener cancelListener) {
			super(activity);
			this.message = message;
			this.confirmListener = confirmListener;
			this.cancelListener = cancelListener;
		}

		@Override
		public void prepare() {
			// Type 2 is the login-and-cancel layout; each prepare() call asks showDialog to show
			// the dialog again.
			showDialog("提示", message, 2, "登录", "取消", confirmListener, cancelListener);
		}
	}
}

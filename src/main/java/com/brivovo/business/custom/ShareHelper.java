/*
 * Keeps the context it was created with for sharing code to use.
 */
package com.brivovo.business.custom;

import android.content.Context;

/**
 * 分享功能的持有者：保存创建它的应用上下文
 */
public class ShareHelper {

	/** 创建时传入的上下文（ApplicationManager） */
	final Context context;

	public ShareHelper(Context context) {
		this.context = context;
	}
}

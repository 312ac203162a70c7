/*
 * Wraps a CartDao created from the Android Context given to the constructor and exposes a list
 * through getList.
 */
package com.brivovo.business.parser;

import android.content.Context;

import java.util.List;

import com.brivovo.business.db.CartDao;

public class OrderDataManager {
	
	private final String tag = OrderDataManager.class.getSimpleName();
	private CartDao store;
	private List list;
	
	public OrderDataManager(Context context) {
		store = new CartDao(context);
	}

	public List getList() {
		return list;
	}
}

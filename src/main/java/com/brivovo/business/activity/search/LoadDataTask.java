/*
 * Fills SearchFragment's groups from products stored in the local CartDao; it runs when offline or
 * when the server returns no products. onPreExecute creates the DAO on the UI thread,
 * doInBackground loads stored products if any exist, and onPostExecute appends them, shows the
 * list or the empty view, and dismisses the loading indicator.
 */
package com.brivovo.business.activity.search;

import android.os.AsyncTask;

import com.brivovo.business.custom.AppUtils;
import com.brivovo.business.db.CartDao;

/**
 * 加载数据库数据
 */
class LoadDataTask extends AsyncTask<String, Void, String> {

	final SearchFragment fragment;

	LoadDataTask(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected String doInBackground(String... params) {
		if(fragment.dataManager.hasProducts()){
			fragment.products=fragment.dataManager.loadProducts();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// If nothing was stored and products is null or empty, groups stays empty and showGroups
		// shows the empty view.
		if (fragment.products != null && fragment.products.size() > 0) {
			fragment.groups.addAll(fragment.products);
		}
		fragment.showGroups();
		AppUtils.dismissLoading();
	}

	@Override
	protected void onPreExecute() {
		fragment.dataManager = new CartDao(fragment.hostActivity);
		super.onPreExecute();
	}

}

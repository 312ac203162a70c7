/*
 * Saves a non-empty server product list into the local CartDao, reloads it, moves the type-1 entry
 * to the front and appends the result to SearchFragment's groups. It then shows the list on the UI
 * thread and dismisses the loading indicator.
 */
package com.brivovo.business.activity.search;

import android.os.AsyncTask;

import com.brivovo.business.custom.AppUtils;
import com.brivovo.business.db.CartDao;

/**
 * 同步至数据库
 */
class SyncDataTask extends AsyncTask<String, Void, String> {

	final SearchFragment fragment;

	SyncDataTask(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected String doInBackground(String... params) {
		fragment.dataManager.saveProducts(fragment.products);
		// If the database reports no products after saving, the server list itself is appended
		// unchanged, without promoteDefault.
		if(fragment.dataManager.hasProducts()){
			fragment.products=fragment.dataManager.loadProducts();
		fragment.promoteDefault(fragment.products);
		}
		fragment.groups.addAll(fragment.products);
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		fragment.showGroups();
		super.onPostExecute(result);
		AppUtils.dismissLoading();
	}

	@Override
	protected void onPreExecute() {
		// The DAO is built on the UI thread before doInBackground uses it.
		fragment.dataManager = new CartDao(fragment.hostActivity);
		super.onPreExecute();
	}

}

/*
 * Starts a keyword product search from GoodsSearchFragment. Blank input only shows a toast asking
 * for keywords. Any other input opens the product list with list type 7 and sort type 2.
 */
package com.brivovo.business.activity.search;

import android.content.Intent;
import android.view.View;

import com.brivovo.business.activity.product.ProductListViewActivity;
import com.brivovo.business.custom.AppUtils;

class SearchButtonListener implements View.OnClickListener {
	final GoodsSearchFragment fragment;

	SearchButtonListener(GoodsSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Trimming first means input of only spaces counts as empty.
		fragment.keywords = fragment.searchEdit.getText().toString().trim();
		if (fragment.keywords.equals("")) {
			AppUtils.showToast(fragment.getActivity(),
					"请输入搜索关键词");
			return;
		} else {
			Intent intent = new Intent(fragment.getActivity(),
					ProductListViewActivity.class);
			intent.putExtra("keywords", fragment.keywords);
			intent.putExtra("type", 7);
			intent.putExtra("sortType", 2);
			fragment.startActivityForResult(intent, 1);
		}
	}
}

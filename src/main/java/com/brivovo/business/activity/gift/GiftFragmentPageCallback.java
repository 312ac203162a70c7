/*
 * Turns one page reply into GiftCartItem rows appended to the fragment's unionList, then updates
 * the footer and the error view. added stays -1 on any failure: a bad result, a non-100 code or
 * unparseable JSON. Otherwise it counts the rows appended. A failure moves fragment.page back by
 * one and keeps hasMore true.
 */
package com.brivovo.business.activity.gift;

import android.view.View;

import com.brivovo.business.custom.ApiCallback;
import com.brivovo.business.custom.AppLog;
import com.brivovo.business.custom.AppUtils;
import com.brivovo.business.model.GiftCartItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联合商品一页（Ecom_getProductUnion，参数 page，从 1 开始）的回复处理。回复格式：
 * {"code":100,"message":"...","data":{"totalPage":3,"gifts":[
 *   {"giftId":12,"giftName":"...","giftIntegral":300,"giftImg":"a/b.jpg","giftType":1}, ...]}}
 * 每项读成 GiftCartItem（id、name、integral、image、type）加到 GiftFragment.unionList；
 * page &lt; totalPage 时还有下一页。
 */
class GiftFragmentPageCallback implements ApiCallback {

	private static final String TAG = GiftFragmentPageCallback.class.getSimpleName();
	final GiftFragment fragment;

	GiftFragmentPageCallback(GiftFragment giftfragment) {
		fragment = giftfragment;
	}

	@Override
	public void onResult(int result, String response) {
		AppUtils.dismissLoading();
		// 页面已离开时不再更新视图
		if (fragment.getActivity() == null || fragment.unionAdapter == null) {
			return;
		}
		int added = -1;
		int totalPage = 0;
		if (result == 1 && response != null) {
			try {
				JSONObject json = new JSONObject(response);
				// A non-100 code leaves added at -1 and is handled the same as a network failure.
				if (json.optInt("code") == 100) {
					JSONObject data = json.getJSONObject("data");
					totalPage = data.optInt("totalPage", 0);
					JSONArray gifts = data.optJSONArray("gifts");
					added = 0;
					// A missing gifts array counts as an empty page. added stays 0 and the reply
					// is treated as a success.
					for (int i = 0; gifts != null && i < gifts.length(); i++) {
						JSONObject gift = gifts.getJSONObject(i);
						GiftCartItem item = new GiftCartItem();
						// getInt throws for a gift without a numeric giftId, and the whole page is
						// then handled as failed. Items added before that gift stay in unionList.
						item.setId(gift.getInt("giftId"));
						item.setName(gift.optString("giftName"));
						item.setIntegral(gift.optInt("giftIntegral"));
						item.setImage(gift.optString("giftImg"));
						item.setType(gift.optInt("giftType", 1));
						fragment.unionList.add(item);
						added++;
					}
				} else {
					AppLog.error(TAG, "联合商品：" + json.optString("message"));
				}
			} catch (JSONException e) {
				AppLog.error(TAG, "联合商品回复无法解析：" + e.getMessage());
				added = -1;
			}
		}
		if (added < 0) {
			// 请求失败：页码退回，“点击加载更多”重新请求同一页
			fragment.page--;
			fragment.hasMore = true;
			// The error view appears only when nothing has loaded yet. When earlier pages are
			// shown, only the toast and the load-more footer appear.
			if (fragment.unionList.size() == 0) {
				fragment.exceptionView.setVisibility(View.VISIBLE);
			}
			AppUtils.showToast(fragment.baseActivity, "联合商品加载失败，请稍后重试");
			fragment.showLoadMore();
			return;
		}
		fragment.exceptionView.setVisibility(View.GONE);
		// Example: page 2 with totalPage 3 leaves hasMore true, and page 3 makes it false. A
		// missing totalPage reads as 0, which ends paging after this page.
		fragment.hasMore = fragment.page < totalPage;
		fragment.unionAdapter.notifyDataSetChanged();
		if (fragment.hasMore) {
			fragment.showLoadMore();
		} else {
			fragment.hideLoadMore();
		}
	}
}

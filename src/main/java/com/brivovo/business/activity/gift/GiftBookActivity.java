/*
 * Builds the gift exchange confirmation: it reloads the chosen gifts from the local cart, totals
 * their points, lets the user pick pickup or delivery, and sends one giftExchange request. Fields
 * are package-visible, and the activity is handed to GiftBookClickListener and GiftBookAdapter.
 * cacheItems is both the list's data and the source of the gifts parameter. The submitting flag
 * blocks a second request until onResult clears it. On success the sent gifts are removed from the
 * cart before the screen finishes with RESULT_OK.
 */
package com.brivovo.business.activity.gift;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brivovo.business.custom.ApiCallback;
import com.brivovo.business.custom.ApiRequest;
import com.brivovo.business.custom.AppUtils;
import com.brivovo.business.custom.BaseActivity;
import com.brivovo.business.db.CartDao;
import com.brivovo.business.model.GiftCartItem;
import com.brivovo.business.service.ApiUrlBuilder;
import com.brivovo.kst103170.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼品兑换确认：购物车中勾选的礼品、取货方式（到店自提 / 快递配送）、缓存图片、提交兑换。
 * Extra: int[] "giftIds"（勾选的礼品 id，礼品从购物车 CartDao 重新读出；没有时为整个购物车）。
 * 提交：giftExchange（uid, gifts = "giftId:count,...", option 1|2）-> data {"orderNumber":"..."}，
 * 成功后从购物车删去这些礼品并打开订单详情（extra "orderNumber"）。
 */
public class GiftBookActivity extends BaseActivity implements ApiCallback {

	/** 到店自提 */
	static final int OPTION_PICKUP = 1;
	/** 快递配送 */
	static final int OPTION_EXPRESS = 2;

	View firstOptionView;
	View secondOptionView;
	Button backButton;
	Button cacheButton;
	Button submitButton;
	/**
	 * This list object is only cleared and refilled, never replaced, so the adapter built in
	 * onCreate keeps seeing the same data.
	 */
	List cacheItems = new ArrayList();// 要兑换的购物车礼品（GiftCartItem），列表显示，也用于缓存图片

	private ListView listView;
	private TextView totalView;
	private TextView userIntegralView;
	private int option = OPTION_PICKUP;
	private int totalIntegral = 0;
	private boolean submitting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_book);

		firstOptionView = findViewById(R.id.gift_book_option_first);
		secondOptionView = findViewById(R.id.gift_book_option_second);
		backButton = (Button) findViewById(R.id.gift_book_back);
		cacheButton = (Button) findViewById(R.id.gift_book_cache);
		submitButton = (Button) findViewById(R.id.gift_book_submit);
		listView = (ListView) findViewById(R.id.gift_book_listview);
		totalView = (TextView) findViewById(R.id.gift_book_total);
		userIntegralView = (TextView) findViewById(R.id.gift_book_user_integral);

		GiftBookClickListener listener = new GiftBookClickListener(this);
		firstOptionView.setOnClickListener(listener);
		secondOptionView.setOnClickListener(listener);
		backButton.setOnClickListener(listener);
		cacheButton.setOnClickListener(listener);
		submitButton.setOnClickListener(listener);

		// A missing extra gives null, which loadItems treats as taking every gift in the cart.
		loadItems(getIntent().getIntArrayExtra("giftIds"));
		listView.setAdapter(new GiftBookAdapter(this, cacheItems));
		selectFirstOption();
	}

	/**
	 * 从购物车读出要兑换的礼品，算总积分
	 */
	private void loadItems(int[] ids) {
		// Items are kept in cart order, not extra order. An id in the extra that is not in the
		// cart is dropped. A duplicate id in the extra still adds its cart item once.
		List cart = new CartDao(this).loadGiftCart();
		cacheItems.clear();
		totalIntegral = 0;
		for (int i = 0; i < cart.size(); i++) {
			GiftCartItem item = (GiftCartItem) cart.get(i);
			if (ids != null && !contains(ids, item.getId())) {
				continue;
			}
			cacheItems.add(item);
			// Example: 2 of a 300-point gift plus 1 of a 150-point gift gives a total of 750.
			totalIntegral += item.getIntegral() * item.getCount();
		}
		totalView.setText("合计：" + totalIntegral + "积分");
		if (AppUtils.userInfo != null) {
			userIntegralView.setText("我的积分：" + AppUtils.userInfo.getIntegral());
		} else {
			userIntegralView.setText("您还没有登录");
		}
	}

	private static boolean contains(int[] ids, int id) {
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == id) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 到店自提
	 */
	void selectFirstOption() {
		option = OPTION_PICKUP;
		showOption();
	}

	/**
	 * 快递配送
	 */
	void selectSecondOption() {
		option = OPTION_EXPRESS;
		showOption();
	}

	/**
	 * Both option views are cast to RadioButton, so those layout ids must be RadioButtons. Both
	 * are set on every call, so exactly one shows as checked.
	 */
	private void showOption() {
		((RadioButton) firstOptionView).setChecked(option == OPTION_PICKUP);
		((RadioButton) secondOptionView).setChecked(option == OPTION_EXPRESS);
	}

	/**
	 * 提交兑换
	 */
	void submitOrder() {
		if (AppUtils.userInfo == null) {
			AppUtils.showToast(this, "您还没有登录哦，请先登录");
			return;
		}
		if (cacheItems.size() == 0) {
			AppUtils.showToast(this, "没有要兑换的礼品");
			return;
		}
		// The login and empty checks come first so they always show a toast. A second tap while a
		// request is pending is dropped silently.
		if (submitting) {
			return;
		}
		StringBuilder gifts = new StringBuilder();
		for (int i = 0; i < cacheItems.size(); i++) {
			GiftCartItem item = (GiftCartItem) cacheItems.get(i);
			if (i > 0) {
				gifts.append(",");
			}
			// Example: gift 12 with count 2 and gift 7 with count 1 give "12:2,7:1".
			gifts.append(item.getId()).append(":").append(item.getCount());
		}
		String url = ApiUrlBuilder.buildUrl("giftExchange", "uid", AppUtils.userInfo.getUid(),
				"gifts", gifts.toString(), "option", String.valueOf(option));
		// The flag and the disabled button are set only once the URL is built. onResult clears
		// both at its start on every outcome.
		submitting = true;
		submitButton.setEnabled(false);
		AppUtils.showLoading(this);
		new ApiRequest().request(url, this);
	}

	/**
	 * giftExchange 的回复
	 */
	@Override
	public void onResult(int result, String response) {
		AppUtils.dismissLoading();
		submitting = false;
		submitButton.setEnabled(true);
		// Only result 1 with a body counts as a reply. Anything else is reported as a network
		// failure and leaves the cart unchanged.
		if (result != 1 || response == null) {
			AppUtils.showToast(this, "提交失败，请检查网络");
			return;
		}
		String orderNumber = null;
		int code = -1;
		try {
			JSONObject json = new JSONObject(response);
			code = json.optInt("code", -1);
			JSONObject data = json.optJSONObject("data");
			if (data != null) {
				orderNumber = data.optString("orderNumber", null);
			}
		} catch (JSONException e) {
			// Unparseable JSON is handled like a non-100 code, so showJsonMessage receives the raw
			// response.
			code = -1;
		}
		if (code != 100) {
			// 服务器拒绝（积分不足、库存不足等）：显示服务器的消息
			AppUtils.showJsonMessage(this, response);
			return;
		}
		CartDao dao = new CartDao(this);
		for (int i = 0; i < cacheItems.size(); i++) {
			dao.removeGift(((GiftCartItem) cacheItems.get(i)).getId());
		}
		AppUtils.showToast(this, "兑换成功");
		// A missing or empty orderNumber still counts as success. The cart is still updated and
		// the screen still closes, but the order detail is not opened.
		if (orderNumber != null && orderNumber.length() > 0) {
			Intent intent = new Intent(this, GiftOrderDetailActivity.class);
			intent.putExtra("orderNumber", orderNumber);
			startActivity(intent);
		}
		// setResult comes before finish so the caller receives RESULT_OK.
		setResult(RESULT_OK);
		finish();
	}
}

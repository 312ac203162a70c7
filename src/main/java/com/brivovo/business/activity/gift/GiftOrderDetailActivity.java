/*
 * Loads one gift order with giftOrderDetail, shows it, and offers a cancel or return action based
 * on the order's actionType. The action button starts hidden and appears only in showOrder. Its
 * click goes through GiftOrderDetailRefreshListener. showOrderActionDialog asks for confirmation
 * and hands a positive answer to GiftOrderActionCallback. order stays null until a reply with code
 * 100 parses, and submitOrderAction will not send a request without it.
 */
package com.brivovo.business.activity.gift;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovo.business.custom.ApiCallback;
import com.brivovo.business.custom.ApiRequest;
import com.brivovo.business.custom.AppUtils;
import com.brivovo.business.custom.BaseActivity;
import com.brivovo.business.custom.DialogBuilder;
import com.brivovo.business.custom.DialogUtils;
import com.brivovo.business.model.GiftOrder;
import com.brivovo.business.service.ApiUrlBuilder;
import com.brivovo.kst103170.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼品订单详情：订单号、时间、状态、总积分和礼品行；按订单的 actionType 取消订单（1）或退货（2）。
 * Extra: String "orderNumber"。
 * giftOrderDetail（uid, orderNumber）回复的 data：
 * {"orderNumber":"G2024...","orderTime":"2024-05-01 10:20:30","totalIntegral":600,
 *  "stateText":"待取货","giftType":0,"image":"a/b.jpg","actionType":1,
 *  "items":[{"giftId":3,"giftName":"...","giftIntegral":300,"count":2,"giftImg":"a/b.jpg","giftType":0}]}
 * actionType：0 不能操作，1 可取消，2 可退货。data 由 model.GiftOrder(JSONObject) 读取。
 * giftOrderAction（uid, orderNumber, actionType）的回复交给 GiftOrderResultCallback。
 */
public class GiftOrderDetailActivity extends BaseActivity implements ApiCallback {

	/** 取消订单 */
	static final int ACTION_CANCEL = 1;
	/** 退货 */
	static final int ACTION_RETURN = 2;

	/**
	 * These two are package-visible for the listeners and callbacks this activity creates.
	 */
	Context context;
	GiftOrder order;

	private String orderNumber;
	private Button backButton;
	private Button actionButton;
	private TextView numberView, timeView, stateView, totalView, messageView;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_order_detail);
		context = this;
		orderNumber = getIntent().getStringExtra("orderNumber");

		backButton = (Button) findViewById(R.id.gift_order_detail_back);
		actionButton = (Button) findViewById(R.id.gift_order_detail_action);
		numberView = (TextView) findViewById(R.id.gift_order_detail_number);
		timeView = (TextView) findViewById(R.id.gift_order_detail_time);
		stateView = (TextView) findViewById(R.id.gift_order_detail_state);
		totalView = (TextView) findViewById(R.id.gift_order_detail_total);
		messageView = (TextView) findViewById(R.id.gift_order_detail_message);
		listView = (ListView) findViewById(R.id.gift_order_detail_listview);

		backButton.setOnClickListener(new GiftOrderDetailBackListener(this));
		actionButton.setOnClickListener(new GiftOrderDetailRefreshListener(this));
		// The button is hidden until an order with actionType 1 or 2 has loaded, so it cannot act
		// on an unknown order.
		actionButton.setVisibility(View.GONE);
		// A missing extra shows an empty number here, and loadOrder then stops with its own
		// message.
		numberView.setText("订单号：" + (orderNumber == null ? "" : orderNumber));

		loadOrder();
	}

	private void loadOrder() {
		// Without a signed-in user no request is made. The message stays on screen and the button
		// stays hidden.
		if (AppUtils.userInfo == null) {
			messageView.setText("您还没有登录哦");
			AppUtils.showToast(this, "您还没有登录哦");
			return;
		}
		if (orderNumber == null || orderNumber.length() == 0) {
			messageView.setText("订单号为空");
			return;
		}
		messageView.setText("正在加载...");
		String url = ApiUrlBuilder.buildUrl("giftOrderDetail", "uid", AppUtils.userInfo.getUid(),
				"orderNumber", orderNumber);
		new ApiRequest().request(url, this);
	}

	/**
	 * giftOrderDetail 的回复
	 */
	@Override
	public void onResult(int result, String response) {
		// A reply that arrives after the screen began closing is ignored.
		if (isFinishing()) {
			return;
		}
		if (result != 1 || response == null) {
			messageView.setText("订单加载失败，请检查网络");
			return;
		}
		GiftOrder parsed = null;
		try {
			JSONObject json = new JSONObject(response);
			// Any code other than 100 shows the server's message, or a default text when there is
			// none, and leaves order null.
			if (json.optInt("code", -1) == 100) {
				// A missing data object makes getJSONObject throw, which ends in the generic
				// failure message below.
				parsed = new GiftOrder(json.getJSONObject("data"));
			} else {
				messageView.setText(json.optString("message", "订单加载失败"));
				return;
			}
		} catch (JSONException e) {
			parsed = null;
		}
		if (parsed == null) {
			messageView.setText("订单加载失败");
			return;
		}
		order = parsed;
		showOrder();
	}

	private void showOrder() {
		// The status message is hidden only once an order has parsed, so every failure path leaves
		// its own text visible.
		messageView.setVisibility(View.GONE);
		numberView.setText("订单号：" + order.getOrderNumber());
		timeView.setText("下单时间：" + order.getOrderTime());
		stateView.setText("订单状态：" + order.getStateText());
		totalView.setText("总积分：" + order.getTotalIntegral());
		// Each successful load builds a new adapter, which replaces the rows shown before.
		listView.setAdapter(new GiftOrderDetailAdapter(this, order.getItems()));
		int actionType = order.getActionType();
		// Example: actionType 1 shows a cancel button, 2 shows a return button, and 0 or any other
		// value hides the button.
		if (actionType == ACTION_CANCEL) {
			actionButton.setText("取消订单");
			actionButton.setVisibility(View.VISIBLE);
		} else if (actionType == ACTION_RETURN) {
			actionButton.setText("申请退货");
			actionButton.setVisibility(View.VISIBLE);
		} else {
			actionButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 确认对话框：确定后提交取消 / 退货
	 */
	void showOrderActionDialog(int actionType) {
		String message;
		if (actionType == ACTION_CANCEL) {
			message = "确定要取消该订单吗？";
		} else if (actionType == ACTION_RETURN) {
			message = "确定要申请退货吗？";
		} else {
			// Any other type only shows a toast, and no dialog opens.
			AppUtils.showToast(this, "该订单当前不能取消或退货");
			return;
		}
		DialogBuilder builder = new DialogBuilder();
		builder.setMessage(message);
		builder.setNegativeText("再想想");
		builder.setPositiveText("确定");
		// The callback carries the action type, so the confirmed request sends the same type the
		// dialog asked about.
		builder.setPositiveListener(new GiftOrderActionCallback(this, actionType));
		DialogUtils.showDialog(this, builder);
	}

	/**
	 * 提交取消 / 退货，回复由 GiftOrderResultCallback 处理（成功：提示并以结果 31 关闭）
	 */
	void submitOrderAction(int actionType) {
		// Both checks are needed because the request uses the user's uid and the loaded order's
		// number.
		if (AppUtils.userInfo == null || order == null) {
			AppUtils.showToast(this, "操作失败");
			return;
		}
		String url = ApiUrlBuilder.buildUrl("giftOrderAction", "uid", AppUtils.userInfo.getUid(),
				"orderNumber", order.getOrderNumber(), "actionType", String.valueOf(actionType));
		// The reply goes to a new GiftOrderResultCallback built with this activity and the type.
		// This activity's own onResult handles only the detail request.
		new ApiRequest().request(url, new GiftOrderResultCallback(this, actionType));
	}
}

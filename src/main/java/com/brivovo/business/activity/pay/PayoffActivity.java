package com.brivovo.business.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovo.business.custom.ApiRequest;
import com.brivovo.business.custom.AppUtils;
import com.brivovo.business.model.CartItem;
import com.brivovo.business.model.Order;
import com.brivovo.business.model.ShoppingCart;
import com.brivovo.business.payment.PayHelper;
import com.brivovo.business.service.ApiUrlBuilder;
import com.brivovo.kst103170.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Locale;

/**
 * Checkout screen: shows the ShoppingCart sent as "cart2diinner" (goods, count, total); submit
 * creates the order on the server (Ecom_submitOrder) and pays it through PayHelper.
 */
public class PayoffActivity extends Activity implements View.OnClickListener {

	static final String TAG = PayoffActivity.class.getSimpleName();

	private ShoppingCart cart;
	private Button submitButton;
	/** 服务端已生成的订单；支付未完成时再次提交直接重新支付该订单 */
	Order order;
	/** 支付帮助类，onActivityResult 需要转给它 */
	PayHelper payHelper;
	/** 提交订单请求进行中 */
	private boolean submitting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.payoff);

		cart = (ShoppingCart) getIntent().getSerializableExtra("cart2diinner");
		findViewById(R.id.payoff_back).setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.payoff_submit);
		submitButton.setOnClickListener(this);

		if (cart == null || cart.getGoods() == null || cart.getGoods().isEmpty()) {
			AppUtils.showToast(this, "没有要结算的商品");
			finish();
			return;
		}
		showCart();
	}

	/**
	 * One row per cart item (name, unit price, count), then the total count and price.
	 */
	private void showCart() {
		TextView typeView = (TextView) findViewById(R.id.payoff_order_type);
		typeView.setText(cart.isTuanOrder() ? "团购订单" : "商城订单");

		LinearLayout goodsLayout = (LinearLayout) findViewById(R.id.payoff_goods_container);
		goodsLayout.removeAllViews();
		List<CartItem> goods = cart.getGoods();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (CartItem item : goods) {
			View row = inflater.inflate(R.layout.payoff_goods_item, goodsLayout, false);
			((TextView) row.findViewById(R.id.payoff_item_name)).setText(item.getGoodsName());
			((TextView) row.findViewById(R.id.payoff_item_price)).setText("￥" + AppUtils.formatDecimal(item.getPrice()));
			((TextView) row.findViewById(R.id.payoff_item_count)).setText("x" + item.getCount());
			goodsLayout.addView(row);
		}

		TextView countView = (TextView) findViewById(R.id.payoff_total_count);
		countView.setText(cart.isTuanOrder() ? "共" + cart.getTotalCount() + "份" : "共" + cart.getTotalCount() + "件");
		TextView priceView = (TextView) findViewById(R.id.payoff_total_price);
		priceView.setText("合计：￥" + AppUtils.formatDecimal(cart.getTotalPrice()));
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.payoff_back) {
			finish();
		} else if (view.getId() == R.id.payoff_submit) {
			submitOrder();
		}
	}

	/**
	 * Creates the order on the server, or pays again the order created by an earlier submit.
	 */
	void submitOrder() {
		if (submitting)
			return;
		if (AppUtils.userInfo == null || AppUtils.userInfo.getUid() == null
				|| AppUtils.userInfo.getUid().length() == 0) {
			AppUtils.showToast(this, "您还没登录，请先登录");
			return;
		}
		if (order != null) {
			pay(order);
			return;
		}
		String tuanId = cart.getTuanId() == null ? "" : cart.getTuanId();
		String url = ApiUrlBuilder.buildUrl("Ecom_submitOrder",
				"uid", AppUtils.userInfo.getUid(),
				"tuanId", tuanId,
				"goods", buildGoodsParam(),
				"totalPrice", String.format(Locale.US, "%.2f", cart.getTotalPrice()));
		submitting = true;
		submitButton.setEnabled(false);
		AppUtils.showLoading(this);
		new ApiRequest().request(url, new PayoffSubmitCallback(this));
	}

	/**
	 * "goodsId:count,goodsId:count", e.g. "12:2,15:1".
	 */
	private String buildGoodsParam() {
		StringBuilder goods = new StringBuilder();
		for (CartItem item : cart.getGoods()) {
			if (goods.length() > 0)
				goods.append(",");
			goods.append(item.getGoodsId()).append(":").append(item.getCount());
		}
		return goods.toString();
	}

	/**
	 * Reply of Ecom_submitOrder, on the main thread: status 1 with the body, 0 on a network
	 * failure. data {orderId, orderType, price, payment, time} becomes the Order to pay.
	 */
	void onSubmitResult(int status, String body) {
		submitting = false;
		AppUtils.dismissLoading();
		if (isFinishing())
			return;
		submitButton.setEnabled(true);
		if (status != 1 || body == null) {
			AppUtils.showToast(this, "网络异常，提交订单失败");
			return;
		}
		try {
			JSONObject reply = new JSONObject(body);
			if (reply.optInt("code", -1) != 100 || reply.isNull("data")) {
				AppUtils.showToast(this, reply.optString("message", "提交订单失败"));
				return;
			}
			JSONObject data = reply.getJSONObject("data");
			Order newOrder = new Order();
			newOrder.setOrderId(data.getString("orderId"));
			newOrder.setOrderType(data.optInt("orderType"));
			newOrder.setPrice(data.optString("price"));
			newOrder.setPayment(data.optInt("payment"));
			newOrder.setTime(data.optString("time"));
			order = newOrder;
			pay(order);
		} catch (JSONException e) {
			e.printStackTrace();
			AppUtils.showToast(this, "提交订单失败");
		}
	}

	/**
	 * Asks the server how to pay the order; PayHelper opens Alipay, the web page or WeChat and
	 * on success shows the result page and closes this screen.
	 */
	private void pay(Order order) {
		payHelper = new PayHelper(this, order, new PayoffPayListener(this));
		payHelper.requestPaymentInfo();
	}

	/**
	 * Called by PayoffPayListener with PayHelper's answer.
	 */
	void onPayResult(boolean paid) {
		if (paid) {
			Intent data = new Intent();
			data.putExtra("orderId", order.getOrderId());
			setResult(RESULT_OK, data);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The web payment page answers here; PayHelper reads its "result".
		if (payHelper != null) {
			payHelper.onActivityResult(requestCode, resultCode, data);
		}
	}
}

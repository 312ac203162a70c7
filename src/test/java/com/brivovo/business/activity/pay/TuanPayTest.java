/*
 * Drives the group-buy flow under Robolectric. open() builds a deal screen and stores it in the
 * deal field, and text() and tap() then read and click that screen. The intent the deal starts is
 * used to build PayoffActivity. checkout() chains these steps for deal 801 with a chosen server
 * pay type, so the payment tests differ only in that type and in PayTask.resultStatus. The login
 * tests check both the in-memory AppUtils.userInfo and the "user_info_sp" preferences.
 */
package com.brivovo.business.activity.pay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.brivovo.business.ShopTestBase;
import com.brivovo.business.activity.start.AppStartActivity;
import com.brivovo.business.activity.tuan.TuanDetailActivity;
import com.brivovo.business.activity.user.LoginActivity;
import com.brivovo.business.custom.AppUtils;
import com.brivovo.business.custom.ImageUrls;
import com.brivovo.business.d.UserSession;
import com.brivovo.business.model.ShoppingCart;
import com.brivovo.kst103170.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Group-buy detail, login, checkout, payment and its result screen. */
public class TuanPayTest extends ShopTestBase {

	/**
	 * Set by open() and used by tap(), so tap() only works after a deal has been opened;
	 * soldOutAndEndedDealsDisabled replaces it for each id.
	 */
	private TuanDetailActivity deal;

	/**
	 * checkout() changes the server pay type, and tests change PayTask.resultStatus; restoring
	 * both here keeps one test's payment setup out of the next.
	 */
	@After
	public void reset() {
		server.setPayType(1);
		PayTask.resultStatus = "6001";
	}

	/**
	 * Casts the found view to TextView, so an id of any other view type throws ClassCastException.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Waits until the latest toast's text equals t exactly; calling equals on t keeps a null toast
	 * text from throwing.
	 */
	private static void toast(String t) {
		waitFor(() -> t.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Taps a view of the deal after ClickUtils' 500 ms fast-click pause. */
	private void tap(int id) throws Exception {
		// Sleeping 510 ms puts each tap just past the 500 ms pause, so consecutive taps all count,
		// at half a second each.
		Thread.sleep(510);
		deal.findViewById(id).performClick();
	}

	/** Opens the deal and waits for request 42's reply. */
	private void open(String id) {
		// The deal's data arrives after setup() returns, so a non-empty title is taken as the sign
		// that the reply has been shown.
		deal = Robolectric.buildActivity(TuanDetailActivity.class,
				TuanDetailActivity.newIntent(RuntimeEnvironment.getApplication(), id)).setup().get();
		waitFor(() -> text(deal, R.id.tv_tuan_title).length() > 0);
	}

	/** Buys one copy of deal 801 and submits the order with the server paying by the given type. */
	private PayoffActivity checkout(int payType) throws Exception {
		// Set before the deal opens, so the order submitted below is paid with this type.
		server.setPayType(payType);
		// With a session present, the buy button goes to checkout instead of LoginActivity.
		AppUtils.userInfo = new UserSession(new JSONObject("{uid:'1001'}"));
		open("801");
		tap(R.id.btn_startBuy);
		// The deal starts checkout for a result; that intent, carrying the cart, builds the
		// PayoffActivity the caller inspects.
		PayoffActivity p = Robolectric.buildActivity(PayoffActivity.class,
				shadowOf(deal).getNextStartedActivityForResult().intent).setup().get();
		p.findViewById(R.id.payoff_submit).performClick();
		// Returns only after the payment-info request has gone out, so callers see the order
		// already submitted.
		waitFor(() -> asked("Ecom_orderPaymentInfo") != null);
		return p;
	}

	@Test
	public void dealShownAndBoughtIntoCheckout() throws Exception {
		AppUtils.userInfo = new UserSession(new JSONObject("{uid:'1001'}"));
		open("802");
		assertTrue(asked("Ecom_groupbuyDetail").contains("groupbuyId=802"));
		assertEquals("干红葡萄酒+橙汁组合", text(deal, R.id.tv_tuan_title));
		assertEquals("￥249.00", text(deal, R.id.tv_tuan_price));
		assertEquals("￥286.00", text(deal, R.id.tv_tuan_price_market));
		assertEquals("剩余团购：12", text(deal, R.id.tv_seld_count));
		assertTrue(text(deal, R.id.tv_activity_time).startsWith("活动时间："));
		assertEquals(1, ((ViewPager) deal.findViewById(R.id.tuan_details_viewpager)).getAdapter().getCount());
		((TextView) deal.findViewById(R.id.et_buy_num)).setText("2");
		tap(R.id.btn_startBuy);
		Intent i = shadowOf(deal).getNextStartedActivity();
		ShoppingCart cart = (ShoppingCart) i.getSerializableExtra("cart2diinner");
		assertEquals("802", cart.getTuanId());
		assertEquals(2, cart.getGoods().get(1).getCount());
		PayoffActivity p = Robolectric.buildActivity(PayoffActivity.class, i).setup().get();
		assertEquals("合计：￥498.00", text(p, R.id.payoff_total_price));
		assertEquals("共2份", text(p, R.id.payoff_total_count));
	}

	@Test
	public void countStaysWithinStockEmptyCountToastsLoggedOutBuyLogsIn() throws Exception {
		open("802");
		TextView count = deal.findViewById(R.id.et_buy_num);
		// An empty count only toasts and starts nothing.
		count.setText("");
		tap(R.id.btn_startBuy);
		toast("请输入或者选择商品数量");
		// Decrementing never goes below 1, even from an empty field.
		tap(R.id.img_sub);
		tap(R.id.img_sub);
		assertEquals("1", count.getText().toString());
		// Deal 802 has 12 left, so 13 is refused and the field is emptied, while 12 is kept and a
		// further increment leaves it at 12.
		count.setText("13");
		assertEquals("", count.getText().toString());
		count.setText("12");
		tap(R.id.img_plus);
		assertEquals("12", count.getText().toString());
		// No session is set in this test, so buying opens LoginActivity instead of checkout.
		tap(R.id.btn_startBuy);
		Intent i = shadowOf(deal).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
	}

	@Test
	public void soldOutAndEndedDealsDisabled() {
		// For each id the buy button and the count field must both be disabled; open() replaces
		// deal each time.
		for (String id : new String[] { "803", "804" }) {
			open(id);
			assertFalse(deal.findViewById(R.id.btn_startBuy).isEnabled());
			assertFalse(deal.findViewById(R.id.et_buy_num).isEnabled());
		}
	}

	@Test
	public void loginRefusesWrongPasswordThenSavesSession() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) a.findViewById(R.id.login_account)).setText("test");
		((TextView) a.findViewById(R.id.login_password)).setText("654321");
		// A wrong password only toasts and leaves the screen open.
		a.findViewById(R.id.login_submit).performClick();
		toast("用户名或密码错误");
		assertFalse(a.isFinishing());
		((TextView) a.findViewById(R.id.login_password)).setText("123456");
		// The right password finishes with RESULT_LOGIN and stores uid 1001 both in
		// AppUtils.userInfo and under "userid" in "user_info_sp".
		a.findViewById(R.id.login_submit).performClick();
		waitFor(a::isFinishing);
		assertEquals(LoginActivity.RESULT_LOGIN, shadowOf(a).getResultCode());
		assertEquals("1001", AppUtils.userInfo.getUid());
		assertEquals("1001", a.getSharedPreferences("user_info_sp", 0).getString("userid", null));
	}

	@Test
	public void requestLoginPromptsOpensLoginAndCallsBack() throws Exception {
		open("802");
		// A one-element array lets the lambda record the call, since a captured local must stay
		// effectively final.
		boolean[] called = new boolean[1];
		deal.requestLogin(() -> called[0] = true);
		// Confirming the prompt starts LoginActivity with request code 100; returning RESULT_LOGIN
		// for that request runs the callback.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
		var f = shadowOf(deal).getNextStartedActivityForResult();
		Intent i = f.intent;
		assertEquals(100, f.requestCode);
		assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
		shadowOf(deal).receiveResult(i, LoginActivity.RESULT_LOGIN, null);
		assertTrue(called[0]);
	}

	@Test
	public void sessionRestoredAtStart() {
		// Only hasLogin and userid are stored, yet the start screen rebuilds the session
		// asynchronously, including an integral of 80 that is not in the preferences.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_info_sp", 0).edit()
				.putBoolean("hasLogin", true).putString("userid", "1002").commit();
		Robolectric.buildActivity(AppStartActivity.class).setup();
		waitFor(() -> AppUtils.userInfo != null && "1002".equals(AppUtils.userInfo.getUid()));
		assertEquals(80, AppUtils.userInfo.getIntegral());
	}

	@Test
	public void alipayUnpaidRefusedMessageAndNetworkFailure() throws Exception {
		PayoffActivity p = checkout(1);
		assertTrue(asked("Ecom_submitOrder").contains("goods=2001:2"));
		// With the status set by reset(), the order string handed to PayTask names this order id
		// and checkout stays open.
		waitFor(() -> PayTask.orders.size() > 0 && ShadowToast.getTextOfLatestToast() != null);
		assertTrue(PayTask.orders.get(PayTask.orders.size() - 1).contains(p.order.getOrderId()));
		assertFalse(p.isFinishing());
		// A null status, an order the server marks paid, and an API path that does not exist each
		// end in their own toast; the same screen is reused since it did not finish.
		PayTask.resultStatus = null;
		p.findViewById(R.id.payoff_submit).performClick();
		toast("调用异常");
		server.markOrderPaid(p.order.getOrderId());
		p.findViewById(R.id.payoff_submit).performClick();
		toast("订单已支付");
		ImageUrls.apiBaseUrl = server.baseUrl() + "none/";
		p.findViewById(R.id.payoff_submit).performClick();
		toast("发起支付失败");
	}

	@Test
	public void webPageUnpaid() throws Exception {
		PayoffActivity p = checkout(2);
		// Pay type 2 opens CommWebViewActivityForPay for a result instead of calling PayTask.
		waitFor(() -> shadowOf(p).peekNextStartedActivityForResult() != null);
		Intent i = shadowOf(p).getNextStartedActivityForResult().intent;
		CommWebViewActivityForPay web = Robolectric.buildActivity(CommWebViewActivityForPay.class, i).setup().get();
		String page = AppUtils.requestGet(i.getStringExtra("adurl"));
		// The greedy leading .* makes the regex keep the last href in the page; with two links,
		// only the second URL is returned.
		String cancel = page.replaceAll("(?s).*href=\"([^\"]*)\".*", "$1");
		// Loading that URL finishes the web screen, and its result handed back to checkout yields
		// the failure toast.
		shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, cancel);
		assertTrue(web.isFinishing());
		shadowOf(p).receiveResult(i, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
		toast("支付失败，请稍候重试");
	}

	@Test
	public void wechatUnpaid() throws Exception {
		PayoffActivity p = checkout(5);
		// Pay type 5 ends in this toast about the WeChat version.
		toast("您的微信版本不支持支付，请安装或升级微信");
	}

	@Test
	public void paidAnswerReachesResultScreen() throws Exception {
		// With "9000", checkout finishes with RESULT_OK and opens the result screen showing the
		// order id, ￥139.00 and the method name.
		PayTask.resultStatus = "9000";
		PayoffActivity p = checkout(1);
		waitFor(p::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
		Activity r = Robolectric.buildActivity(PayoffResultActivity.class,
				shadowOf(p).getNextStartedActivity()).setup().get();
		assertEquals("订单号：" + p.order.getOrderId(), text(r, R.id.payoff_result_order_id));
		assertEquals("支付金额：￥139.00", text(r, R.id.payoff_result_price));
		assertEquals("支付方式：支付宝", text(r, R.id.payoff_result_pay_method));
	}
}

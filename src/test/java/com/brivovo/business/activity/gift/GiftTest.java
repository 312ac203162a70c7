/*
 * Robolectric tests of the gift screens against the shop server that ShopTestBase points the app
 * at: the home gift tab, its category cache and offline copy, the header for each login state,
 * gift list paging, search, detail, union shops, the cart, and booking followed by order actions.
 * Private helpers open screens, fake a login through AppUtils.userInfo and check which activity
 * was started next. Replies arrive on worker threads, so each check first waits with waitFor.
 */
package com.brivovo.business.activity.gift;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.*;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.brivovo.business.ShopTestBase;
import com.brivovo.business.activity.MainTabFragment;
import com.brivovo.business.activity.user.*;
import com.brivovo.business.custom.*;
import com.brivovo.business.d.UserSession;
import com.brivovo.business.db.CartDao;
import com.brivovo.business.model.*;
import com.brivovo.business.service.ApiUrlBuilder;
import com.brivovo.business.storage.GiftListCacheWriter;
import com.brivovo.business.util.ConfigStore;
import com.brivovo.kst103170.R;

import java.util.*;

import org.json.JSONObject;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

public class GiftTest extends ShopTestBase {

	@After
	public void reset() {
		// These static flags outlive a test in the same JVM, so they are put back to their
		// defaults.
		AppUtils.defaultIndex = 0;
		AppUtils.giftTypesLoaded = false;
	}

	@Test
	public void homeBrowsesCategoriesAndUnionPages() throws Exception {
		// Starting from an empty cache file means the size-3 wait below passes only after the
		// fragment has refreshed the cache from the server.
		GiftListCacheWriter.writeCache(new ArrayList());
		GiftFragment f = (GiftFragment) home(3);
		Activity a = f.getActivity();
		ListView types = a.findViewById(R.id.gift_fragment_listview);
		ViewGroup union = a.findViewById(R.id.gift_fragment_union_lin);
		// Waits until all three server results are in: 3 categories in the cache file, 6 union
		// cells on the home panel and the first union page of 10.
		waitFor(() -> GiftListCacheWriter.readGiftTypes().size() == 3 && union.getChildCount() == 6
				&& f.unionList.size() == 10);
		// One extra idle pass runs the UI updates still posted to the main looper.
		waitFor(() -> true);
		assertEquals(3, names(f).size());
		assertNotNull(ConfigStore.getGiftTypesXml(a));
		assertEquals("亲，你还没有登录", text(a, R.id.gift_fragment_useremail));
		assertEquals("登录", text(a, R.id.gift_fragment_login));
		// Takes the grid inside the first category row; clicking its second cell opens the list
		// with menu ids 1 and 12.
		ViewGroup grid = (ViewGroup) types.getAdapter().getView(0, null, types)
				.findViewById(R.id.giftfragment_listview_item_gridview);
		((ListAdapter) ((AdapterView) grid).getAdapter()).getView(1, null, grid)
				.findViewById(R.id.giftfragment_gridview_item_text).performClick();
		Intent i = next(GiftListActivity.class);
		assertEquals("1", i.getStringExtra("firstMenuId"));
		assertEquals("12", i.getStringExtra("secondMenuId"));
		a.findViewById(R.id.gift_fragment_union_see_more).performClick();
		// The union "see more" link opens the same list screen with fromType 2.
		assertEquals(2, next(GiftListActivity.class).getIntExtra("fromType", 0));
		union.getChildAt(0).performClick();
		assertEquals(601, next(GiftDetailActivity.class).getIntExtra("giftId", 0));
		a.findViewById(R.id.gift_fragment_login).performClick();
		next(LoginActivity.class);
		// The search button is used on the union tab, and switching back to the gift tab hides it.
		a.findViewById(R.id.tv_tag_union_product).performClick();
		a.findViewById(R.id.gift_top_search).performClick();
		next(GiftSearchActivity.class);
		a.findViewById(R.id.tv_tag_gift).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.gift_top_search).getVisibility());
		// union grid: the second page is the last one
		assertEquals("点击加载更多", f.loadMoreText.getText());
		f.loadMoreText.performClick();
		waitFor(() -> f.unionList.size() == 11);
		// The load-more click asked for page 2, and its single extra item brings the total to 11,
		// after which the link is hidden.
		assertTrue(asked("Ecom_getProductUnion").contains("page=2"));
		assertEquals(View.GONE, f.loadMoreText.getVisibility());
		// Position 10 is the item from page 2, which opens gift 614.
		f.unionGrid.performItemClick(null, 10, 0);
		assertEquals(614, next(GiftDetailActivity.class).getIntExtra("giftId", 0));
		// the view made again: the union grid starts over from page 1
		android.support.v4.app.FragmentManager fm = f.getFragmentManager();
		// Detaching and attaching rebuilds the fragment's view; the "&" after page=1 keeps page=10
		// or higher from matching.
		fm.beginTransaction().detach(f).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(f).commit();
		fm.executePendingTransactions();
		waitFor(() -> f.unionList.size() == 10);
		assertTrue(asked("Ecom_getProductUnion").contains("page=1&"));
	}

	@Test
	public void giftTypesOfflineFailedOrEmpty() throws Exception {
		ConnectivityManager c = (ConnectivityManager) app().getSystemService("connectivity");
		// The current network is kept so it can be restored later in the test.
		NetworkInfo online = c.getActiveNetworkInfo();
		shadowOf(c).setActiveNetworkInfo(null);
		// With no network the category list is hidden.
		assertEquals(View.GONE, home(3).getActivity().findViewById(R.id.gift_fragment_listview).getVisibility());
		// A copy fetched directly from the server is saved to preferences, and the offline home
		// shows its 3 names.
		ConfigStore.saveGiftTypes(app(), AppUtils.requestGet(ApiUrlBuilder.buildUrl("getImpGiftsTypeListByShop")));
		assertEquals(3, names(home(3)).size());
		// online, the request fails: the cache file replaces the saved copy
		shadowOf(c).setActiveNetworkInfo(online);
		// The cache file now holds one category, "缓存", so the wait below can tell which source was
		// shown.
		GiftListCacheWriter.writeCache(Arrays.asList(new GiftCategory("9", "缓存", 0, new ArrayList())));
		// Appending "x" breaks the API base URL, so the category request fails.
		ImageUrls.apiBaseUrl += "x";
		Fragment f = home(3);
		waitFor(() -> ((ViewGroup) f.getView().findViewById(R.id.gift_fragment_union_lin)).getChildCount() == 6
				&& names(f).contains("缓存"));
		waitFor(() -> true);
		// Only the cached category is shown, not the 3 from preferences.
		assertEquals(Arrays.asList("缓存"), names(f));
	}

	@Test
	public void headerByLoginState() throws Exception {
		GiftFragment f = (GiftFragment) home(3);
		Activity a = f.getActivity();
		// A user without a card: the login button hides and the header shows the email.
		login(false);
		f.updateUserInfo();
		assertEquals(View.GONE, a.findViewById(R.id.gift_fragment_login).getVisibility());
		assertEquals("亲爱的a@b.c", text(a, R.id.gift_fragment_useremail));
		// Switch on with value "2" makes getLoginFlag return 2; the button reads "绑定哇点" without a
		// card and "积分互换" with one.
		ConfigStore.saveFeatureSwitch(a, true);
		ConfigStore.saveFeatureValue(a, "2");
		f.updateUserInfo();
		assertEquals("绑定哇点", text(a, R.id.gift_fragment_login));
		login(true);
		f.updateUserInfo();
		assertEquals("积分互换", text(a, R.id.gift_fragment_login));
	}

	@Test
	public void giftListPagesAndOpensDetail() {
		// fromType 1 with both menu ids must send firstMenuID=1 and secondMenuID=11 to
		// getUnionGiftList.
		Intent i = new Intent(app(), GiftListActivity.class).putExtra("fromType", 1).putExtra("giftType", 0)
				.putExtra("firstMenuId", "1").putExtra("secondMenuId", "11");
		ListView l = Robolectric.buildActivity(GiftListActivity.class, i).setup().get()
				.findViewById(R.id.gift_list_listview);
		// Three rows: two gifts and a footer at position 2 that loads more when clicked.
		waitFor(() -> l.getCount() == 3);
		assertTrue(asked("getUnionGiftList").matches(".*firstMenuID=1&.*secondMenuID=11&.*"));
		assertEquals("陶瓷餐具套装", ((GiftCartItem) l.getItemAtPosition(1)).getName());
		TextView more = (TextView) l.getAdapter().getView(2, null, l);
		more.performClick();
		// The next page is empty, so the footer's text changes to the end message.
		waitFor(() -> "没有更多礼品了".equals(more.getText().toString()));
		l.performItemClick(null, 0, 0);
		assertEquals(501, next(GiftDetailActivity.class).getIntExtra("giftId", 0));
	}

	@Test
	public void searchKeywordMineAndMore() throws Exception {
		GiftSearchActivity a = Robolectric.buildActivity(GiftSearchActivity.class).setup().get();
		waitFor(() -> a.gifts.size() == 10);
		// Two bottom-of-list scroll events: the first grows the results from 10 to 16, and the
		// second finds no more, so pageIndex stays 2.
		for (int n : new int[] { 16, 16 }) {
			a.onScroll(null, 0, 1, 1);
			a.onScrollStateChanged(null, 0);
			waitFor(() -> a.gifts.size() == n);
		}
		assertEquals(2, a.pageIndex);
		// A blank keyword is refused with a toast, and the "mine" search needs a login.
		a.searchInput.setText(" ");
		a.findViewById(R.id.gift_search_button).performClick();
		assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.gift_search_mine).performClick();
		assertEquals("您还没有登录哦", ShadowToast.getTextOfLatestToast());
		a.searchInput.setText("杯");
		a.findViewById(R.id.gift_search_button).performClick();
		waitFor(() -> a.gifts.size() == 1);
		((ListView) a.findViewById(R.id.gift_search_listview)).performItemClick(null, 1, 0);
		// Search passes the gift id as a String extra, unlike the list screens' int.
		assertEquals("501", next(GiftDetailActivity.class).getStringExtra("giftId"));
		login(true);
		a.findViewById(R.id.gift_search_mine).performClick();
		// The "mine" search sends the logged-in user's integral, 5000, as score.
		waitFor(() -> a.gifts.size() == 1 && asked("getGiftSearchResult").contains("score=5000"));
	}

	@Test
	public void detailChecksCountStockAndCart() throws Exception {
		login(true);
		GiftDetailActivity a = detail("510", "0");
		// The count starts at 1, so subtracting shows the minimum toast; three adds make 4, which
		// is refused for stock, and one subtract back to 3 is accepted.
		click(a, R.id.gift_detail_count_sub);
		assertEquals("数量最小为1", ShadowToast.getTextOfLatestToast());
		for (int k = 0; k < 3; k++) click(a, R.id.gift_detail_count_add);
		click(a, R.id.gift_detail_ok);
		assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
		click(a, R.id.gift_detail_count_sub);
		click(a, R.id.gift_detail_ok);
		// Confirming the dialog opens the main screen on tab 2, the cart, with the gift stored at
		// count 3.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
		next(MainTabFragment.class);
		assertEquals(2, AppUtils.defaultIndex);
		assertEquals(3, ((GiftCartItem) new CartDao(a).loadGiftCart().get(0)).getCount());
		// Adding the same gift a second time is refused.
		click(detail("510", "0"), R.id.gift_detail_ok);
		assertEquals("购物车中已存在该礼品", ShadowToast.getTextOfLatestToast());
		// a union gift: its shop and the full-screen picture
		GiftDetailActivity u = detail("601", "1");
		assertEquals("悦享咖啡", text(u, R.id.gift_detail_fromshop));
		click(u, R.id.ll_unionshop_gift);
		next(UnionShopDescActivity.class);
		ImageView img = u.findViewById(R.id.gift_detail_viewpager_item_img);
		// Waits until the picture has loaded in place of the default icon before opening it full
		// screen.
		waitFor(() -> !AppUtils.isDefaultIcon(u, img));
		img.performClick();
		// Union pictures come from the union/ image base set in ShopTestBase.
		assertTrue(next(FullScreenImageActivity.class).getStringExtra("imagePath").contains("union/"));
		// a gift without pictures is still shown
		GiftDetailActivity n = detail("504", "0");
		assertEquals("记忆棉枕头", text(n, R.id.gift_detail_giftname));
		// The progress bar is hidden even when no picture loads.
		assertEquals(View.GONE, n.findViewById(R.id.gift_detail_progressbar).getVisibility());
	}

	@Test
	public void unionShopsAreListed() {
		Activity a = Robolectric.buildActivity(UnionShopDescActivity.class).setup().get();
		ViewGroup shops = a.findViewById(R.id.union_shop_container);
		// The server lists 4 union shops.
		waitFor(() -> shops.getChildCount() == 4);
		assertEquals("悦享咖啡", text(shops.getChildAt(0), R.id.union_shop_item_name));
	}

	@Test
	public void cartSelectsAndChecksOut() throws Exception {
		login(true);
		CartDao dao = new CartDao(app());
		// The totals are 2×300 + 1×100 = 700.00; unchecking the first row leaves 100.00 and a
		// count of 1.
		dao.insert(item(501, 300, 2));
		dao.insert(item(508, 100, 1));
		Activity a = home(2).getActivity();
		ListView l = a.findViewById(R.id.shopcart_listview);
		assertEquals("700.00", text(a, R.id.shopcart_total));
		l.getAdapter().getView(0, null, l).findViewById(R.id.shopcart_item_check).performClick();
		assertEquals("1", text(a, R.id.shopcart_count));
		assertEquals("100.00", text(a, R.id.shopcart_total));
		CheckBox all = a.findViewById(R.id.shopcart_select_all);
		assertFalse(all.isChecked());
		// The first select-all click selects both rows (count 2) and the second clears them, so
		// checkout then shows the empty-selection toast.
		all.performClick();
		assertEquals("2", text(a, R.id.shopcart_count));
		all.performClick();
		click(a, R.id.shopcart_checkout);
		assertEquals("请选择要兑换的礼品", ShadowToast.getTextOfLatestToast());
		l.getAdapter().getView(1, null, l).findViewById(R.id.shopcart_item_check).performClick();
		click(a, R.id.shopcart_checkout);
		// Only the checked row, gift 508, is passed on.
		assertArrayEquals(new int[] { 508 }, next(GiftBookActivity.class).getIntArrayExtra("giftIds"));
	}

	@Test
	public void bookingOpensOrderWhoseActionReachesServer() throws Exception {
		login(true);
		new CartDao(app()).insert(item(501, 300, 2));
		GiftBookActivity b = Robolectric.buildActivity(GiftBookActivity.class, new Intent()).setup().get();
		// 300 points × 2 = 600.
		assertEquals("合计：600积分", text(b, R.id.gift_book_total));
		ListView rows = b.findViewById(R.id.gift_book_listview);
		assertEquals("数量：2", text(rows.getAdapter().getView(0, null, rows), R.id.detail_item_count));
		click(b, R.id.gift_book_option_second);
		click(b, R.id.gift_book_cache);
		click(b, R.id.gift_book_submit);
		waitFor(b::isFinishing);
		// The second option sends option=2; the one to three characters between 501 and 2 allow an
		// encoded separator.
		assertTrue(asked("giftExchange").matches(".*gifts=501.{1,3}2&option=2.*"));
		assertTrue(new CartDao(b).loadGiftCart().isEmpty());
		Intent i = next(GiftOrderDetailActivity.class);
		// Two screens of the same order: d2 checks a failed request, d1 cancels, and then d2 is
		// refused because the order is already cancelled.
		GiftOrderDetailActivity d1 = order(i), d2 = order(i);
		View row = new GiftOrderListAdapter(Arrays.asList(d1.order), d1).getView(0, null, null);
		assertEquals("订单状态：待发货", text(row, R.id.gift_order_list_item_state));
		assertEquals("总积分：600", text(row, R.id.gift_order_list_item_jifencount));
		String base = ImageUrls.apiBaseUrl;
		// The broken URL makes the action fail with "操作失败"; the URL is restored before d1 acts.
		ImageUrls.apiBaseUrl += "x";
		act(d2, "操作失败");
		ImageUrls.apiBaseUrl = base;
		act(d1, "取消订单成功");
		// A successful cancel sets result code 31 and closes the screen.
		assertEquals(31, shadowOf(d1).getResultCode());
		assertTrue(d1.isFinishing());
		act(d2, "该订单不能取消");
	}

	private static GiftOrderDetailActivity order(Intent i) {
		GiftOrderDetailActivity a = Robolectric.buildActivity(GiftOrderDetailActivity.class, i).setup().get();
		// Returns only after the order has loaded, so callers can read a.order.
		waitFor(() -> a.order != null);
		return a;
	}

	private static void act(GiftOrderDetailActivity a, String toast) {
		// Clearing old toasts lets the wait match only this action's toast.
		ShadowToast.reset();
		click(a, R.id.gift_order_detail_action);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static GiftCartItem item(int id, int integral, int count) {
		// Only id, integral and count are set, which is all the cart and booking screens read in
		// these tests.
		GiftCartItem c = new GiftCartItem();
		c.setId(id);
		c.setIntegral(integral);
		c.setCount(count);
		return c;
	}

	private static GiftDetailActivity detail(String id, String type) {
		Intent i = new Intent(app(), GiftDetailActivity.class).putExtra("giftId", id).putExtra("giftType", type);
		GiftDetailActivity a = Robolectric.buildActivity(GiftDetailActivity.class, i).setup().get();
		// Waits until the detail reply has been applied.
		waitFor(() -> a.dataLoaded);
		return a;
	}

	private static Fragment home(int tab) {
		// defaultIndex must be set before the activity is built, since it picks the starting tab.
		AppUtils.defaultIndex = tab;
		MainTabFragment a = Robolectric.buildActivity(MainTabFragment.class).setup().get();
		return a.getSupportFragmentManager().findFragmentById(R.id.main_tab_content);
	}

	private static List<String> names(Fragment f) {
		ListView l = f.getView().findViewById(R.id.gift_fragment_listview);
		List<String> n = new ArrayList<>();
		for (int i = 0; i < l.getCount(); i++) {
			// Each row view is built through the adapter, so names can be read whatever is laid
			// out on screen.
			n.add(text(l.getAdapter().getView(i, null, l), R.id.giftfragment_listview_item_class1name));
		}
		return n;
	}

	private static void login(boolean card) throws Exception {
		AppUtils.userInfo = new UserSession(new JSONObject("{uid:'1001',email:'a@b.c',integral:5000,cardBound:" + card + "}"));
	}

	private static Intent next(Class<?> c) {
		// Each call takes the next started intent and checks its class, so calls must follow the
		// order in which activities were started.
		Intent i = shadowOf(app()).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static String text(Object v, int id) {
		// Accepts either an Activity or a View to search in.
		return ((TextView) (v instanceof Activity ? ((Activity) v).findViewById(id) : ((View) v).findViewById(id)))
				.getText().toString();
	}

	private static android.app.Application app() {
		return RuntimeEnvironment.getApplication();
	}
}

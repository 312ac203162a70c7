/*
 * Exercises the catalog tabs and the product list they lead to. tab() starts MainTabFragment at a
 * chosen AppUtils.defaultIndex and returns the hosted fragment. click() and extras() turn a list
 * click into the started screen's class name, followed by chosen extras. products(), footer() and
 * toEnd() drive the paged list, while requests are checked through asked() and saved catalogs
 * through CartDao.
 */
package com.brivovo.business.activity.search;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovo.business.ShopTestBase;
import com.brivovo.business.activity.MainTabFragment;
import com.brivovo.business.activity.product.ProductListViewActivity;
import com.brivovo.business.custom.AppUtils;
import com.brivovo.business.db.CartDao;
import com.brivovo.business.model.GroupItem;
import com.brivovo.business.service.ApiResult;
import com.brivovo.business.service.GetDataService;
import com.brivovo.kst103170.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** All products, goods search, product list. */
public class SearchTest extends ShopTestBase {

	/**
	 * Prefix of every extras() result that opens the product list: the simple class name plus a
	 * space.
	 */
	private static final String L = "ProductListViewActivity ";
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void resetTab() {
		// tab() changes the default index, so it is put back after each test.
		AppUtils.defaultIndex = 0;
	}

	private static Fragment tab(int index) {
		// Set before the activity is built, since the default tab is chosen at creation; idling
		// the main looper then commits the fragment transaction so findFragmentById finds it.
		AppUtils.defaultIndex = index;
		MainTabFragment a = Robolectric.buildActivity(MainTabFragment.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a.getSupportFragmentManager().findFragmentById(R.id.main_tab_content);
	}

	/** Clicks a group (child -1) or a child row; the extras of the screen it opened. */
	private String click(ExpandableListView list, int group, int child, String... keys) {
		// A child row only has a flat position once its group is expanded; a child of a collapsed
		// group maps to no row.
		if (child >= 0) {
			list.expandGroup(group);
		}
		// The packed group or child position is converted to the flat row that performItemClick
		// expects.
		list.performItemClick(null, list.getFlatListPosition(child < 0 ? ExpandableListView
				.getPackedPositionForGroup(group) : ExpandableListView.getPackedPositionForChild(group, child)), 0);
		return extras(keys);
	}

	private String extras(String... keys) {
		Intent i = shadowOf(app).getNextStartedActivity();
		// The greedy .*\. strips the package, e.g.
		// com.brivovo.business.activity.product.ProductListViewActivity becomes
		// ProductListViewActivity; each extra is then appended after a space, and a missing one
		// prints as "null".
		String s = i.getComponent().getClassName().replaceAll(".*\\.", "");
		for (String k : keys) {
			s += " " + i.getExtras().get(k);
		}
		return s;
	}

	@Test
	public void allProductsSavedTypeOneFirstAndClicksOpenList() {
		SearchFragment f = (SearchFragment) tab(0);
		waitFor(() -> f.adapter != null);
		assertTrue(asked("Ecom_goodsAttributeCatalog").contains("flag=0"));
		// the server sends the attribute group (type 1) last
		assertEquals("产地", ((GroupItem) f.groups.get(0)).getName());
		// The four catalog entries are saved to the database as well as shown.
		assertEquals(4, new CartDao(app).loadProducts().size());
		// Class groups give type 3 with class ids, attribute entries type 6 with attribute ids;
		// clicking a group sends 0 as the second id.
		assertEquals(L + "3 3 0 数码配件", click(f.expandableList, 3, -1, "type", "class1_id", "class2_id", "title"));
		assertEquals(L + "6 101 1012 进口", click(f.expandableList, 0, 1, "type", "att1_id", "att2_id", "title"));
		assertEquals(L + "3 1 12 酒水饮料", click(f.expandableList, 1, 1, "type", "class1_id", "class2_id", "title"));
	}

	@Test
	public void offlineReadsDatabaseWithToastOrShowsEmptyView() {
		// With no active network the tab shows its empty view and the no_network toast; once a
		// catalog is saved, the next tab reads it from the database and still toasts.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SearchFragment f = (SearchFragment) tab(0);
		waitFor(() -> f.getView().findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
		assertEquals(app.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
		ArrayList saved = new ArrayList();
		saved.add(new GroupItem("数码配件", 3, 2));
		new CartDao(app).saveProducts(saved);
		SearchFragment g = (SearchFragment) tab(0);
		waitFor(() -> g.adapter != null);
		assertEquals("数码配件", ((GroupItem) g.groups.get(0)).getName());
		assertEquals(app.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void goodsSearchKeywordAndAttributes() {
		GoodsSearchFragment f = (GoodsSearchFragment) tab(1);
		waitFor(() -> f.adapter != null);
		assertTrue(asked("Ecom_goodsAttributeCatalog").contains("flag=1"));
		View search = f.getActivity().findViewById(R.id.goods_search_searchbtn);
		// Blank input only toasts and opens nothing; surrounding spaces are trimmed, so " 坚果 "
		// searches for 坚果 with type 7.
		f.searchEdit.setText("  ");
		search.performClick();
		assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
		f.searchEdit.setText(" 坚果 ");
		search.performClick();
		assertEquals(L + "7 坚果", extras("type", "keywords"));
		ExpandableListView attributes = f.getActivity().findViewById(R.id.search_attribute_expandablelistview);
		assertEquals(L + "6 103 0 新品上市", click(attributes, 2, -1, "type", "att1_id", "att2_id", "title"));
		assertEquals(L + "6 101 1011 本地", click(attributes, 0, 0, "type", "att1_id", "att2_id", "title"));
	}

	@Test
	public void goodsEmptyViewsByStatus() {
		GoodsSearchFragment f = (GoodsSearchFragment) tab(1);
		waitFor(() -> f.adapter != null);
		ViewGroup whole = f.getActivity().findViewById(R.id.goods_search_whole_view);
		// Each row holds a status, the data and the expected text, passed as onServiceResult(20,
		// data, status); status 1 gives the network message, while 2, 3, or 0 with an empty list
		// give 暂无数据.
		Object[][] cases = { { 1, null, "网络不给力，请检查网络设置" }, { 2, null, "暂无数据" },
				{ 3, null, "暂无数据" }, { 0, new ArrayList(), "暂无数据" } };
		for (Object[] c : cases) {
			// Clearing the container first makes the new empty view its only child.
			whole.removeAllViews();
			f.onServiceResult(20, c[1], c[0]);
			assertEquals(c[2], ((TextView) ((ViewGroup) whole.getChildAt(0)).getChildAt(0)).getText());
		}
	}

	/** The product list once its first page is shown. */
	private ProductListViewActivity products(Intent i) {
		ProductListViewActivity a = Robolectric.buildActivity(ProductListViewActivity.class, i).setup().get();
		// The loading view turns GONE once the first page is shown.
		waitFor(() -> a.findViewById(R.id.product_list_loading).getVisibility() == View.GONE);
		return a;
	}

	/** The footer's text once it no longer says that a page is loading. */
	private static String footer(ListView list) {
		String[] text = new String[1];
		// The footer is the adapter's last row; the condition stores each text it reads, so the
		// value returned is the one that ended the wait, and "" + turns the CharSequence into a
		// String.
		waitFor(() -> !(text[0] = "" + ((TextView) list.getAdapter().getView(list.getCount() - 1, null, list))
				.getText()).equals("正在加载..."));
		return text[0];
	}

	/** Scrolls to the end of the list and lets it settle. */
	private static void toEnd(ProductListViewActivity a, ListView list) {
		// Reporting every row as visible from row 0 puts the footer in view, and the idle state
		// then asks for the next page.
		a.onScroll(list, 0, list.getCount(), list.getCount());
		a.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void productListSendsEachTypesFilterPagesAndShowsNoData() {
		// Row fields: type, extra key and value, second key and value, text the request must
		// contain, and the product count without footers; e.g. type 6 with att1_id 103 expects 4.
		String[][] cases = { { "3", "class1_id", "3", "class2_id", "0", "class1_id=3", "3" },
				{ "6", "att1_id", "103", "att2_id", "0", "att1_id=103", "4" },
				{ "7", "keywords", "坚果", "title", null, "type=7", "1" } };
		for (String[] c : cases) {
			Intent i = new Intent(app, ProductListViewActivity.class).putExtra("type", Integer.parseInt(c[0]))
					.putExtra(c[1], c[2]).putExtra(c[3], c[4]);
			ListView list = products(i).findViewById(R.id.product_list_listview);
			assertTrue(asked("Ecom_productList").contains(c[5]));
			assertEquals(c[6], "" + (list.getCount() - list.getFooterViewsCount()));
		}
		ProductListViewActivity none = products(new Intent(app, ProductListViewActivity.class).putExtra("type", 7)
				.putExtra("keywords", "没有这种商品"));
		ViewGroup empty = none.findViewById(R.id.product_list_empty);
		assertEquals("暂无数据", ((TextView) ((ViewGroup) empty.getChildAt(0)).getChildAt(0)).getText());
		// all 11 products: a full first page, the 11th on page 2, then an empty page ends it
		ProductListViewActivity a = products(new Intent(app, ProductListViewActivity.class).putExtra("type", 7));
		ListView list = a.findViewById(R.id.product_list_listview);
		// The 11 rows are 10 products plus the footer; after page 2 the count is 12.
		assertEquals(11, list.getCount());
		assertEquals("点击加载更多", footer(list));
		toEnd(a, list);
		assertEquals("点击加载更多", footer(list));
		assertTrue(asked("Ecom_productList").contains("page=2"));
		assertEquals(12, list.getCount());
		toEnd(a, list);
		// The empty page 3 ends paging: the footer text changes, and a further scroll leaves the
		// request at page 3 and the count at 12.
		assertEquals("没有更多商品了", footer(list));
		assertTrue(asked("Ecom_productList").contains("page=3"));
		toEnd(a, list);
		assertEquals("没有更多商品了", footer(list));
		assertTrue(asked("Ecom_productList").contains("page=3"));
		assertEquals(12, list.getCount());
	}

	@Test
	public void catalogReplyAfterTabSwitchReachesNobody() throws Exception {
		SearchFragment f = (SearchFragment) tab(0);
		waitFor(() -> f.adapter != null);
		Map params = new HashMap();
		params.put("flag", "0");
		GetDataService.sendRequest(new ApiResult(20, params));// f is still the callback
		// Switching tabs detaches f while its catalog request is still running.
		f.getActivity().findViewById(R.id.main_tab_search).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(f.isAdded());
		// Waits up to 10 seconds for each GetDataService worker so its reply is posted before the
		// looper is idled.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().startsWith("GetDataService-")) {
				t.join(10000);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		// The reply runs after f has left, and f's products stays null.
		assertNull(f.products);
	}
}

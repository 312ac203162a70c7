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
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovo.business.ShopTestBase;
import com.brivovo.business.activity.MainTabFragment;
import com.brivovo.business.activity.product.ProductListViewActivity;
import com.brivovo.business.custom.AppUtils;
import com.brivovo.business.db.CartDao;
import com.brivovo.business.model.GroupItem;
import com.brivovo.kst103170.R;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8-10: all products, goods search, product list. */
public class SearchJobsTest extends ShopTestBase {

	private static final String L = "ProductListViewActivity ";
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void resetTab() {
		AppUtils.defaultIndex = 0;
	}

	private static Fragment tab(int index) {
		AppUtils.defaultIndex = index;
		MainTabFragment a = Robolectric.buildActivity(MainTabFragment.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a.getSupportFragmentManager().findFragmentById(R.id.main_tab_content);
	}

	/** Clicks a group (child -1) or a child row; the extras of the screen it opened. */
	private String click(ExpandableListView list, int group, int child, String... keys) {
		if (child >= 0) {
			list.expandGroup(group);
		}
		list.performItemClick(null, list.getFlatListPosition(child < 0 ? ExpandableListView
				.getPackedPositionForGroup(group) : ExpandableListView.getPackedPositionForChild(group, child)), 0);
		return extras(keys);
	}

	private String extras(String... keys) {
		Intent i = shadowOf(app).getNextStartedActivity();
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
		assertEquals(4, new CartDao(app).loadProducts().size());
		assertEquals(L + "3 3 0 数码配件", click(f.expandableList, 3, -1, "type", "class1_id", "class2_id", "title"));
		assertEquals(L + "6 101 1012 进口", click(f.expandableList, 0, 1, "type", "att1_id", "att2_id", "title"));
		assertEquals(L + "3 1 12 酒水饮料", click(f.expandableList, 1, 1, "type", "class1_id", "class2_id", "title"));
	}

	@Test
	public void offlineReadsDatabaseWithToastOrShowsEmptyView() {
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
		Object[][] cases = { { 1, null, "网络不给力，请检查网络设置" }, { 2, null, "暂无数据" },
				{ 3, null, "暂无数据" }, { 0, new ArrayList(), "暂无数据" } };
		for (Object[] c : cases) {
			whole.removeAllViews();
			f.onServiceResult(20, c[1], c[0]);
			assertEquals(c[2], ((TextView) ((ViewGroup) whole.getChildAt(0)).getChildAt(0)).getText());
		}
	}

	@Test
	public void productListSendsEachTypesFilter() {
		String[][] cases = { { "3", "class1_id", "3", "class2_id", "0", "class1_id=3", "3" },
				{ "6", "att1_id", "103", "att2_id", "0", "att1_id=103", "4" },
				{ "7", "keywords", "坚果", "title", null, "type=7", "1" } };
		for (String[] c : cases) {
			Intent i = new Intent(app, ProductListViewActivity.class).putExtra("type", Integer.parseInt(c[0]))
					.putExtra(c[1], c[2]).putExtra(c[3], c[4]);
			ListView list = Robolectric.buildActivity(ProductListViewActivity.class, i).setup().get()
					.findViewById(R.id.product_list_listview);
			waitFor(() -> list.getAdapter() != null);
			assertTrue(asked("Ecom_productList").contains(c[5]));
			assertEquals(c[6], "" + list.getCount());
		}
	}
}

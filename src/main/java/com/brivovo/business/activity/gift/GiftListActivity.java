/*
 * Shows a paged list of gifts for one category. Page n+1 is requested on a worker thread through
 * ApiRequests.getUnionGiftList, and each parsed page is appended to gifts on the UI thread. The
 * loading flag blocks overlapping requests, and hasMore stops paging once a page comes back empty.
 * A footer tap and a scroll stop at the bottom both call loadNextPage. The empty view replaces the
 * list only when nothing has loaded and no more pages are expected.
 */
package com.brivovo.business.activity.gift;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovo.business.custom.AppUtils;
import com.brivovo.business.custom.BaseActivity;
import com.brivovo.business.custom.ImageUrls;
import com.brivovo.business.model.GiftCartItem;
import com.brivovo.business.parser.UnionGiftList;
import com.brivovo.business.service.ApiRequests;
import com.brivovo.kst103170.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼品列表：某个分类（或“联盟礼品”）的礼品，按页从 getUnionGiftList 读取
 * Extras: int fromType（1 分类格子，2 联盟礼品“更多”），int giftType，String categotyName，
 * String firstMenuId / secondMenuId（分类格子的一、二级分类 id，没有时为空串）
 */
public class GiftListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	/** 从礼品分类格子进入（联盟礼品“更多”为 2） */
	static final int FROM_CATEGORY = 1;

	private int giftType;
	private String firstMenuId;
	private String secondMenuId;
	private Button backButton;
	private TextView titleView;
	private ListView listView;
	private TextView footerView;
	private TextView emptyView;
	private List gifts = new ArrayList();// GiftCartItem
	private GiftListAdapter adapter;
	private int page = 0;// 已加载的页数
	private boolean hasMore = true;
	private boolean loading = false;
	private boolean atBottom = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_list);

		Intent intent = getIntent();
		// giftType defaults to 2 when the extra is absent, and it is passed to the request as a
		// string.
		giftType = intent.getIntExtra("giftType", 2);
		String title = intent.getStringExtra("categotyName");
		firstMenuId = intent.getStringExtra("firstMenuId");
		secondMenuId = intent.getStringExtra("secondMenuId");
		// Null menu ids become empty strings, so getUnionGiftList never receives null for them.
		if (firstMenuId == null) {
			firstMenuId = "";
		}
		if (secondMenuId == null) {
			secondMenuId = "";
		}

		backButton = (Button) findViewById(R.id.gift_list_back);
		titleView = (TextView) findViewById(R.id.gift_list_title);
		listView = (ListView) findViewById(R.id.gift_list_listview);
		emptyView = (TextView) findViewById(R.id.gift_list_empty);
		titleView.setText(title == null ? "礼品列表" : title);
		backButton.setOnClickListener(this);

		footerView = (TextView) LayoutInflater.from(this).inflate(R.layout.list_load_more, listView, false);
		footerView.setOnClickListener(this);
		// Passing false for isSelectable keeps the footer out of item clicks. It is added before
		// setAdapter, which older Android versions require.
		listView.addFooterView(footerView, null, false);
		adapter = new GiftListAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);

		// The loading dialog is shown only here, for the first page. showPage dismisses it on
		// every reply.
		AppUtils.showLoading(this);
		loadNextPage();
	}

	/**
	 * 在后台线程请求下一页，结果回到主线程
	 */
	private void loadNextPage() {
		if (loading || !hasMore) {
			return;
		}
		loading = true;
		footerView.setText("正在加载...");
		// The page number is fixed as a string before the thread starts. page itself grows only in
		// showPage, after a successful reply.
		final String pageText = String.valueOf(page + 1);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The network call runs on this worker thread so the UI thread is not blocked. The
				// reply is handed back through runOnUiThread because views may only be touched
				// there.
				final UnionGiftList reply = ApiRequests.getUnionGiftList(pageText, firstMenuId,
						secondMenuId, String.valueOf(giftType));
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showPage(reply);
					}
				});
			}
		}).start();
	}

	private void showPage(UnionGiftList reply) {
		AppUtils.dismissLoading();
		loading = false;
		// loading is cleared before the finishing check, so a reply that arrives after the screen
		// closes only dismisses the dialog.
		if (isFinishing()) {
			return;
		}
		// A null reply leaves page and hasMore unchanged, so the next footer tap or bottom stop
		// retries the same page.
		if (reply == null) {
			AppUtils.showToast(this, "礼品加载失败，请稍后重试");
			footerView.setText("点击重新加载");
		} else {
			List pageGifts = new GiftListParser(reply.getRaw()).getGifts();
			page++;
			// 服务器不给总页数：一页为空即没有更多
			hasMore = pageGifts.size() > 0;
			gifts.addAll(pageGifts);
			adapter.notifyDataSetChanged();
			footerView.setText(hasMore ? "点击加载更多" : "没有更多礼品了");
		}
		// Example: if the first page fails with nothing loaded, hasMore is still true. The list
		// and its retry footer stay visible instead of the empty view.
		boolean empty = gifts.size() == 0 && !hasMore;
		emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
		listView.setVisibility(empty ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == footerView) {
			loadNextPage();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer sits at position gifts.size(). This check keeps it, and any stale position,
		// from indexing past the list.
		if (position < 0 || position >= gifts.size()) {
			return;
		}
		GiftCartItem item = (GiftCartItem) gifts.get(position);
		Intent i = new Intent(this, GiftDetailActivity.class);
		i.putExtra("giftId", item.getId());
		i.putExtra("giftType", item.getType());
		startActivity(i);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Stopping at the bottom does what a footer tap does. loadNextPage's own guards block
		// duplicate requests and requests after the last page.
		if (scrollState == SCROLL_STATE_IDLE && atBottom) {
			loadNextPage();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		atBottom = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
	}

	/**
	 * 礼品行：图片、名称、积分、库存
	 */
	private class GiftListAdapter extends BaseAdapter {

		private ImageLoader imageLoader = ImageLoader.getInstance();

		@Override
		public int getCount() {
			return gifts.size();
		}

		@Override
		public Object getItem(int position) {
			return gifts.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(GiftListActivity.this).inflate(
						R.layout.gift_list_item, parent, false);
			}
			GiftCartItem item = (GiftCartItem) gifts.get(position);
			((TextView) view.findViewById(R.id.gift_list_item_name)).setText(item.getName());
			((TextView) view.findViewById(R.id.gift_list_item_integral)).setText(item
					.getIntegral() + "积分");
			((TextView) view.findViewById(R.id.gift_list_item_extra)).setText("库存："
					+ item.getStock());
			ImageView imageView = (ImageView) view.findViewById(R.id.gift_list_item_img);
			// Type 1 gifts load from the union image base and all other types from the general
			// base. The stored image path is appended unchanged.
			String url = (item.getType() == 1 ? ImageUrls.UNION_IMAGE_BASE
					: ImageUrls.IMAGE_BASE) + item.getImage();
			// The placeholder is set first so a recycled row does not show the previous gift's
			// picture while the new image loads.
			imageView.setImageResource(R.drawable.default_icon);
			imageView.setTag(url);
			imageLoader.displayImage(url, imageView);
			return view;
		}
	}
}

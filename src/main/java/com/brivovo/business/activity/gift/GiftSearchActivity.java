/*
 * Lists gifts from ApiRequests.getGiftSearchResult in a ListView with a text header and a
 * load-more footer. Each page is fetched on a plain background thread, and the reply is applied on
 * the main thread through showResult. A new search runs resetList and then loadData; both bump
 * requestSeq, and showResult drops any reply whose captured sequence number is no longer current,
 * so only the newest request touches the list and the loading dialog. More pages are requested
 * through loadMoreListener, either by tapping the footer or when the list settles at its end, and
 * not while loading is true. The header text is rebuilt after every reply from userId, keyword and
 * the gift count.
 */
package com.brivovo.business.activity.gift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovo.business.custom.AppUtils;
import com.brivovo.business.custom.BaseActivity;
import com.brivovo.business.custom.ImageUrls;
import com.brivovo.business.model.GiftListItem;
import com.brivovo.business.parser.GiftSearchResult;
import com.brivovo.business.service.ApiRequests;
import com.brivovo.business.tools.OnLoadMoreListener;
import com.brivovo.kst103170.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼品搜索：关键词搜索、“我能兑换的”（按当前用户积分筛选）、分页加载、打开礼品详情。
 * 结果列表有一个标题头，所以列表位置 i 对应 gifts.get(i - 1)
 */
public class GiftSearchActivity extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener {

	String keyword = "";// 当前关键词
	EditText searchInput;
	int userId = -1;// -1 普通搜索；否则为登录用户，按其积分筛选
	BaseAdapter adapter;
	List gifts = new ArrayList();// GiftListItem
	boolean hasMore = false;
	/**
	 * 1-based number of the page that loadData sends; resetList puts it back to 1.
	 */
	int pageIndex = 1;

	private Button backButton;
	private Button searchButton;
	private Button mineButton;
	private ListView listView;
	private TextView headerView;
	private TextView footerView;
	private OnLoadMoreListener loadMoreListener;
	/**
	 * True from loadData until the current reply arrives; footer taps and bottom scrolls are
	 * ignored in the meantime.
	 */
	private boolean loading = false;
	/**
	 * Written by onScroll and read by onScrollStateChanged, so loading starts only once scrolling
	 * has come to rest at the end.
	 */
	private boolean atBottom = false;
	private int requestSeq = 0;// 每次请求加一，重置后旧请求的回复被丢弃

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_search);

		backButton = (Button) findViewById(R.id.gift_search_back);
		searchInput = (EditText) findViewById(R.id.gift_search_input);
		searchButton = (Button) findViewById(R.id.gift_search_button);
		mineButton = (Button) findViewById(R.id.gift_search_mine);
		listView = (ListView) findViewById(R.id.gift_search_listview);

		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(new GiftSearchButtonListener(this));
		mineButton.setOnClickListener(new GiftSearchLoginListener(this));

		LayoutInflater inflater = LayoutInflater.from(this);
		headerView = (TextView) inflater.inflate(R.layout.gift_search_header, listView, false);
		footerView = (TextView) inflater.inflate(R.layout.list_load_more, listView, false);
		footerView.setOnClickListener(this);
		// 标题头不可点，点击位置从 1 开始才是礼品
		listView.addHeaderView(headerView, null, false);
		listView.addFooterView(footerView, null, false);
		adapter = new GiftSearchAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new GiftSearchItemClickListener(this));
		listView.setOnScrollListener(this);
		loadMoreListener = new GiftSearchLoadMoreListener(this);

		// 打开时先列出全部礼品
		resetList();
		AppUtils.showLoading(this);
		loadData();
	}

	/**
	 * 清空结果，从第一页开始
	 */
	void resetList() {
		// Bumping the sequence here makes a reply still in flight from the previous search stale,
		// and clearing loading lets the next loadData proceed.
		requestSeq++;
		loading = false;
		gifts.clear();
		pageIndex = 1;
		hasMore = false;
		adapter.notifyDataSetChanged();
		footerView.setVisibility(View.GONE);
		headerView.setText("正在搜索...");
	}

	/**
	 * 在后台线程请求第 pageIndex 页，结果回到主线程
	 */
	void loadData() {
		// The incremented value is captured so showResult can tell whether this reply still
		// belongs to the newest request.
		final int seq = ++requestSeq;
		loading = true;
		footerView.setText("正在加载...");
		// Every request parameter is copied into a final before the thread starts, so edits to
		// keyword or pageIndex during the request do not change what is sent.
		final String key = keyword;
		// 按用户搜索时以其积分为兑换分值条件，否则不限
		final String score = (userId != -1 && AppUtils.userInfo != null) ? String
				.valueOf(AppUtils.userInfo.getIntegral()) : "";
		// 没有关键词即查看全部礼品
		final String flag = keyword.length() == 0 ? "1" : "0";
		final String page = String.valueOf(pageIndex);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread; showResult treats a null result as a failed search.
				final GiftSearchResult result = ApiRequests.getGiftSearchResult(key, score,
						page, flag);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showResult(seq, result);
					}
				});
			}
		}).start();
	}

	private void showResult(int seq, GiftSearchResult result) {
		// 被重置丢弃的旧请求不动加载框，加载框属于最新的请求
		if (seq != requestSeq) {
			return;
		}
		AppUtils.dismissLoading();
		// Once the screen is closing, the list, header and footer are left alone.
		if (isFinishing()) {
			return;
		}
		loading = false;
		if (result == null) {
			AppUtils.showToast(this, "搜索失败，请稍后重试");
			// Example: a failure on page 3 leaves pageIndex at 2 with hasMore true, so the footer
			// is shown again.
			if (pageIndex > 1) {
				// 下一次加载更多重新请求这一页
				pageIndex--;
				hasMore = true;
			}
		} else {
			List page = result.getGifts();
			if (page != null) {
				gifts.addAll(page);
			}
			// Example: pageIndex 2 with totalPage 3 gives hasMore true; with totalPage 2 it gives
			// false.
			hasMore = pageIndex < result.getTotalPage();
			adapter.notifyDataSetChanged();
		}
		updateHeader();
		footerView.setVisibility(hasMore ? View.VISIBLE : View.GONE);
		footerView.setText("点击加载更多");
	}

	private void updateHeader() {
		String what;
		if (userId != -1) {
			what = "我能兑换的礼品";
		} else if (keyword.length() == 0) {
			what = "全部礼品";
		} else {
			what = "“" + keyword + "”的搜索结果";
		}
		if (gifts.size() == 0) {
			headerView.setText(what + "：没有找到礼品");
		} else {
			// Example: keyword 茶 with 20 gifts and more pages to come reads “茶”的搜索结果（20+）; the
			// plus marks that further pages exist.
			headerView.setText(what + "（" + gifts.size() + (hasMore ? "+" : "") + "）");
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == footerView && !loading) {
			loadMoreListener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && atBottom && !loading) {
			loadMoreListener.onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// totalItemCount includes the header and footer. Example: first 5, visible 6, total 11
		// gives 11 >= 11, so the end is in view; a count of 0 never counts as the bottom.
		atBottom = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
	}

	/**
	 * 搜索结果行：图片、名称、积分
	 */
	private class GiftSearchAdapter extends BaseAdapter {

		private ImageLoader imageLoader = ImageLoader.getInstance();

		@Override
		public int getCount() {
			return gifts.size();
		}

		@Override
		public Object getItem(int position) {
			// Positions here exclude the header, because ListView wraps this adapter and shifts
			// positions past its header views.
			return gifts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(GiftSearchActivity.this).inflate(
						R.layout.gift_list_item, parent, false);
			}
			GiftListItem item = (GiftListItem) gifts.get(position);
			((TextView) view.findViewById(R.id.gift_list_item_name)).setText(item.getGiftName());
			((TextView) view.findViewById(R.id.gift_list_item_integral)).setText(item
					.getIntegral() + "积分");
			((TextView) view.findViewById(R.id.gift_list_item_extra)).setText(item
					.getGiftType() == 1 ? "联合礼品" : "礼品");
			ImageView imageView = (ImageView) view.findViewById(R.id.gift_list_item_img);
			// Type 1 gifts load from the union image base and all others from the regular one,
			// matching UnionAdapter.
			String url = (item.getGiftType() == 1 ? ImageUrls.UNION_IMAGE_BASE
					: ImageUrls.IMAGE_BASE) + item.getImage();
			// A recycled row shows the default icon first, so the previous gift's picture does not
			// linger while the new one loads; the tag records the URL this view now expects.
			imageView.setImageResource(R.drawable.default_icon);
			imageView.setTag(url);
			imageLoader.displayImage(url, imageView);
			return view;
		}
	}
}

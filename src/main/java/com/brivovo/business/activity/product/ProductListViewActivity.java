/*
 * Shows a paged product list for a category, attribute or keyword query, with every query argument
 * read once from Intent extras in onCreate. Each page is fetched by a ProductListTask on an
 * AsyncTask and handed to showProducts. showProducts appends the page, advances the page count,
 * sets the footer text and chooses whether the list or an empty view is visible. loadNextPage is
 * the only way a request starts; it is reached from onCreate, a footer tap or the list settling at
 * its end. The loading and hasMore flags keep it to one request at a time and stop it once a page
 * comes back empty.
 */
package com.brivovo.business.activity.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovo.business.custom.AppUtils;
import com.brivovo.business.custom.EmptyView;
import com.brivovo.business.custom.ImageUrls;
import com.brivovo.business.model.ProductItem;
import com.brivovo.business.parser.ProductList;
import com.brivovo.business.service.ApiRequests;
import com.brivovo.kst103170.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表页面：按分类(type 3)、属性(type 6)或关键词(type 7)查询商品并列表显示
 *
 * Extras: "title", "type" (int), "sortType" (int), "keywords", "class1_id", "class2_id",
 * "att1_id", "att2_id" (Strings), the arguments of ApiRequests.getProductList.
 */
public class ProductListViewActivity extends Activity implements View.OnClickListener,
		AbsListView.OnScrollListener {

	String title;
	int type;
	int sortType;
	String keywords;
	String class1Id;
	String class2Id;
	String att1Id;
	String att2Id;

	private TextView loadingView;
	private ListView listView;
	private LinearLayout emptyLayout;
	private ProductListTask task;
	private TextView footerView;
	private List products = new ArrayList();// ProductItem
	private ProductListAdapter adapter;
	/**
	 * loadNextPage asks for page + 1, and only a successful reply advances this count, so a failed
	 * page is requested again on the next try.
	 */
	private int page = 0;// 已加载的页数
	/**
	 * Starts true so the first call from onCreate runs; an empty page turns it off for the rest of
	 * the screen's life.
	 */
	private boolean hasMore = true;
	private boolean loading = false;
	private boolean atBottom = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.product_list);
		readExtras(getIntent());

		TextView titleView = (TextView) findViewById(R.id.product_list_title);
		titleView.setText(title);
		Button backButton = (Button) findViewById(R.id.product_list_back);
		backButton.setOnClickListener(this);
		loadingView = (TextView) findViewById(R.id.product_list_loading);
		listView = (ListView) findViewById(R.id.product_list_listview);
		emptyLayout = (LinearLayout) findViewById(R.id.product_list_empty);

		footerView = (TextView) LayoutInflater.from(this).inflate(R.layout.list_load_more, listView, false);
		footerView.setOnClickListener(this);
		listView.addFooterView(footerView, null, false);
		adapter = new ProductListAdapter(this, products);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		loadNextPage();
	}

	/** 查询下一页商品 */
	private void loadNextPage() {
		// One guard for all three callers: a tap or scroll during a request, or after the last
		// page, does nothing.
		if (loading || !hasMore) {
			return;
		}
		loading = true;
		footerView.setText("正在加载...");
		task = new ProductListTask();
		// Example: on the first load page is 0, so page 1 is requested; after two successful
		// replies the next request is for page 3.
		task.execute(String.valueOf(page + 1));
	}

	private void readExtras(Intent intent) {
		type = intent.getIntExtra("type", 0);
		// Without extras, type is 0 and sortType is 2; missing String extras stay null and are
		// passed on unchanged.
		sortType = intent.getIntExtra("sortType", 2);
		keywords = intent.getStringExtra("keywords");
		class1Id = intent.getStringExtra("class1_id");
		class2Id = intent.getStringExtra("class2_id");
		att1Id = intent.getStringExtra("att1_id");
		att2Id = intent.getStringExtra("att2_id");
		title = intent.getStringExtra("title");
		if (title == null) {
			// The keyword search sends no title.
			title = keywords != null ? keywords : "商品列表";
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.product_list_back) {
			finish();
		} else if (v == footerView) {
			loadNextPage();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loading starts only when the scroll has come to rest with the end of the list in view.
		if (scrollState == SCROLL_STATE_IDLE && atBottom) {
			loadNextPage();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// totalItemCount includes the footer, so the end counts as reached when the footer row is
		// visible; a count of 0 never counts.
		atBottom = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
	}

	@Override
	protected void onDestroy() {
		if (task != null) {
			// Cancelling means onPostExecute does not run for a task that finishes after the
			// screen is gone; AsyncTask calls onCancelled instead.
			task.cancel(true);
		}
		super.onDestroy();
	}

	/**
	 * Appends a page of products; with none shown yet, the empty view: no data when the reply has
	 * no product, no network when the request failed (pageProducts null).
	 */
	final void showProducts(List pageProducts) {
		loading = false;
		loadingView.setVisibility(View.GONE);
		// A failed request leaves page and hasMore unchanged, so tapping the footer retries the
		// same page.
		if (pageProducts == null) {
			footerView.setText("点击重新加载");
		} else {
			page++;
			// 服务器不给总页数：一页为空即没有更多
			hasMore = pageProducts.size() > 0;
			products.addAll(pageProducts);
			adapter.notifyDataSetChanged();
			footerView.setText(hasMore ? "点击加载更多" : "没有更多商品了");
		}
		// Products already shown stay visible after a later failure. The empty view appears only
		// while nothing has loaded: no-network for a failed request, no-data for an empty reply.
		if (products.size() > 0) {
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.GONE);
			emptyLayout.removeAllViews();
			emptyLayout.addView(EmptyView.create(this, pageProducts == null
					? EmptyView.TYPE_NO_NETWORK : EmptyView.TYPE_NO_DATA));
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	/** 查询一页商品（参数：页码） */
	private class ProductListTask extends AsyncTask<String, Void, List> {

		@Override
		protected List doInBackground(String... params) {
			// Numbers are sent as strings, and the page number arrives as params[0].
			ProductList reply = ApiRequests.getProductList(type + "", keywords, sortType + "",
					class1Id, class2Id, att1Id, att2Id, params[0]);
			// getProductList hands back refusals too
			if (reply == null || reply.getCode() != 100) {
				// A refusal with any code other than 100 becomes the same null as a network
				// failure, so both lead to the retry footer or the no-network view.
				return null;
			}
			return reply.getProducts();
		}

		@Override
		protected void onPostExecute(List products) {
			// Skipped once the activity is finishing, so no views are touched on a closing screen.
			if (!isFinishing()) {
				showProducts(products);
			}
		}
	}

	/** 商品列表适配器：图片、名称、价格、销量 */
	static class ProductListAdapter extends BaseAdapter {

		private final Context context;
		private final List products;

		/**
		 * Keeps the activity's own list object, so products appended in showProducts appear after
		 * notifyDataSetChanged.
		 */
		ProductListAdapter(Context context, List products) {
			this.context = context;
			this.products = products;
		}

		@Override
		public int getCount() {
			return products.size();
		}

		@Override
		public Object getItem(int position) {
			return products.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder;
			// Views are looked up once per inflated row and kept in a ViewHolder stored as the
			// tag; recycled rows reuse that holder.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.product_list_item, parent,
						false);
				holder = new ViewHolder();
				holder.imageView = (ImageView) view.findViewById(R.id.product_item_img);
				holder.nameView = (TextView) view.findViewById(R.id.product_item_name);
				holder.priceView = (TextView) view.findViewById(R.id.product_item_price);
				holder.soldView = (TextView) view.findViewById(R.id.product_item_sold);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			ProductItem item = (ProductItem) products.get(position);
			holder.nameView.setText(item.getProductName());
			holder.priceView.setText("￥" + AppUtils.formatPrice(item.getPrice()));
			holder.soldView.setText("已售" + item.getBuyedCount() + "件");
			// Product images always use the regular image base; the image view's tag records the
			// URL this row now expects.
			String url = ImageUrls.IMAGE_BASE + item.getImg();
			holder.imageView.setTag(url);
			ImageLoader.getInstance().displayImage(url, holder.imageView);
			return view;
		}
	}

	/** 商品行的控件 */
	static class ViewHolder {
		ImageView imageView;
		TextView nameView;
		TextView priceView;
		TextView soldView;
	}
}

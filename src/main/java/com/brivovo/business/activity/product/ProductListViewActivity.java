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

import java.util.List;

/**
 * 商品列表页面：按分类(type 3)、属性(type 6)或关键词(type 7)查询商品并列表显示
 *
 * Extras: "title", "type" (int), "sortType" (int), "keywords", "class1_id", "class2_id",
 * "att1_id", "att2_id" (Strings), the arguments of ApiRequests.getProductList.
 */
public class ProductListViewActivity extends Activity implements View.OnClickListener {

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

		task = new ProductListTask();
		task.execute();
	}

	private void readExtras(Intent intent) {
		type = intent.getIntExtra("type", 0);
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
		}
	}

	@Override
	protected void onDestroy() {
		if (task != null) {
			task.cancel(true);
		}
		super.onDestroy();
	}

	/**
	 * Shows the products, or the empty view: type 0 when the reply has no product, type 1 when
	 * the request failed (products null).
	 */
	final void showProducts(List products) {
		loadingView.setVisibility(View.GONE);
		if (products != null && products.size() > 0) {
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			listView.setAdapter(new ProductListAdapter(this, products));
		} else {
			listView.setVisibility(View.GONE);
			emptyLayout.removeAllViews();
			emptyLayout.addView(EmptyView.create(this, products == null ? 1 : 0));
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	/** 查询第一页商品 */
	private class ProductListTask extends AsyncTask<Void, Void, List> {

		@Override
		protected List doInBackground(Void... params) {
			ProductList reply = ApiRequests.getProductList(type + "", keywords, sortType + "",
					class1Id, class2Id, att1Id, att2Id, "1");
			// getProductList hands back refusals too
			if (reply == null || reply.getCode() != 100) {
				return null;
			}
			return reply.getProducts();
		}

		@Override
		protected void onPostExecute(List products) {
			if (!isFinishing()) {
				showProducts(products);
			}
		}
	}

	/** 商品列表适配器：图片、名称、价格、销量 */
	static class ProductListAdapter extends BaseAdapter {

		private final Context context;
		private final List products;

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

/*
 * Lists the union shops returned by ApiRequests.getUnionShopList, one inflated row per shop in a
 * plain LinearLayout. loadShops fetches on a new thread and passes the reply to showShops on the
 * UI thread. While a load is in flight the progress bar is visible. After a failure or an empty
 * result the message view shows the reason and also serves as the retry button.
 */
package com.brivovo.business.activity.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivovo.business.custom.BaseActivity;
import com.brivovo.business.model.UnionShop;
import com.brivovo.business.parser.UnionShopList;
import com.brivovo.business.service.ApiRequests;
import com.brivovo.kst103170.R;

import java.util.List;

/**
 * 联盟商家介绍：从 getUnionShopList 读取联盟门店（名称、地址、电话、介绍）逐个列出
 */
public class UnionShopDescActivity extends BaseActivity implements View.OnClickListener {

	private Button backButton;
	private LinearLayout shopContainer;
	private ProgressBar progressBar;
	private TextView messageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.union_shop_desc);
		backButton = (Button) findViewById(R.id.union_shop_back);
		shopContainer = (LinearLayout) findViewById(R.id.union_shop_container);
		progressBar = (ProgressBar) findViewById(R.id.union_shop_progressbar);
		messageView = (TextView) findViewById(R.id.union_shop_message);
		backButton.setOnClickListener(this);
		messageView.setOnClickListener(this);
		loadShops();
	}

	/**
	 * 后台线程请求联盟商家，结果回到主线程
	 */
	private void loadShops() {
		progressBar.setVisibility(View.VISIBLE);
		messageView.setVisibility(View.GONE);
		// The request blocks, so it runs off the UI thread; runOnUiThread brings the reply back
		// because showShops touches views.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final UnionShopList reply = ApiRequests.getUnionShopList();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showShops(reply);
					}
				});
			}
		}).start();
	}

	private void showShops(UnionShopList reply) {
		// The reply may arrive after the user has left, so a finishing activity drops it without
		// touching its views.
		if (isFinishing()) {
			return;
		}
		progressBar.setVisibility(View.GONE);
		// Rows are cleared before every result, so a retry does not stack rows on top of an
		// earlier load.
		shopContainer.removeAllViews();
		// A reply counts only when it exists and its code is 100; anything else is shown as a load
		// failure. A successful but empty list gets its own message instead.
		List shops = (reply == null || reply.getCode() != 100) ? null : reply.getShops();
		if (shops == null) {
			messageView.setText("联盟商家加载失败，点击重试");
			messageView.setVisibility(View.VISIBLE);
			return;
		}
		if (shops.size() == 0) {
			messageView.setText("暂无联盟商家");
			messageView.setVisibility(View.VISIBLE);
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < shops.size(); i++) {
			UnionShop shop = (UnionShop) shops.get(i);
			View row = inflater.inflate(R.layout.union_shop_item, shopContainer, false);
			((TextView) row.findViewById(R.id.union_shop_item_name)).setText(shop.getName());
			((TextView) row.findViewById(R.id.union_shop_item_address)).setText("地址："
					+ shop.getAddress());
			((TextView) row.findViewById(R.id.union_shop_item_phone)).setText("电话："
					+ shop.getPhone());
			TextView descView = (TextView) row.findViewById(R.id.union_shop_item_desc);
			String desc = shop.getDescription();
			// A shop without a description gets no empty text block in its row.
			if (desc.length() == 0) {
				descView.setVisibility(View.GONE);
			} else {
				descView.setText(desc);
			}
			shopContainer.addView(row);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == messageView && progressBar.getVisibility() != View.VISIBLE) {
			loadShops();
		}
	}
}

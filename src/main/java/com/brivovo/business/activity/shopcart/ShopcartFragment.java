/*
 * Shows the gift cart stored by CartDao with a checkbox per row, a select-all box and a summary of
 * the checked items and their points. Checkout starts GiftBookActivity with the checked gift ids.
 * The cart is reloaded from the database on resume and whenever the tab becomes visible again.
 * Checks are kept as a set of unchecked ids, so any gift not in that set, a newly added one
 * included, counts as checked. updateChecks recounts after each change and passes the results
 * through the ShopcartFragmentBridge listener. Row checkboxes and delete buttons carry their
 * GiftCartItem as a tag and share this fragment's onClick.
 */
package com.brivovo.business.activity.shopcart;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovo.business.activity.gift.GiftBookActivity;
import com.brivovo.business.custom.AppUtils;
import com.brivovo.business.custom.BaseFragment;
import com.brivovo.business.custom.ImageUrls;
import com.brivovo.business.db.CartDao;
import com.brivovo.business.model.GiftCartItem;
import com.brivovo.kst103170.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 礼品购物车（主界面第 3 个标签）：购物车礼品带勾选框、全选、已选数和总积分（积分 × 数量）、
 * 删除一项、去兑换（勾选的礼品 id 以 int[] "giftIds" 交给 GiftBookActivity）
 */
public class ShopcartFragment extends BaseFragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	TextView countView;// 已选礼品数
	TextView totalView;// 总积分
	int itemCount;// 已选礼品数（ShopcartFragmentBridge.updateSummary 写入）
	/**
	 * 为 true 时“全选”框的变化来自用户并被处理；ShopcartFragmentBridge.setAllChecked
	 * 在自己调用 setChecked 期间把它置为 false
	 */
	boolean handleCheckEvents = true;
	CheckBox selectAllBox;

	/**
	 * Bridge through which updateChecks and the delete button reach setAllChecked, updateSummary
	 * and refresh.
	 */
	private ShopcartListener listener;
	private ListView listView;
	private LinearLayout bottomBar;
	private TextView emptyView;
	private Button checkoutButton;
	private List items = new ArrayList();// GiftCartItem
	private Set uncheckedIds = new HashSet();// 用户取消勾选的礼品 id，其余都算勾选
	private CartAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shopcart_fragment, container, false);
		listView = (ListView) view.findViewById(R.id.shopcart_listview);
		bottomBar = (LinearLayout) view.findViewById(R.id.shopcart_bottom);
		emptyView = (TextView) view.findViewById(R.id.shopcart_empty);
		countView = (TextView) view.findViewById(R.id.shopcart_count);
		totalView = (TextView) view.findViewById(R.id.shopcart_total);
		selectAllBox = (CheckBox) view.findViewById(R.id.shopcart_select_all);
		checkoutButton = (Button) view.findViewById(R.id.shopcart_checkout);
		listener = new ShopcartFragmentBridge(this);
		adapter = new CartAdapter();
		listView.setAdapter(adapter);
		selectAllBox.setOnCheckedChangeListener(this);
		checkoutButton.setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		loadCart();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// 标签切换回来时购物车可能已变（详情页加入、兑换后删除）
		if (!hidden && getView() != null) {
			loadCart();
		}
	}

	/**
	 * 从数据库读取礼品购物车并刷新列表和合计
	 */
	void loadCart() {
		// A detached fragment has no context for CartDao, so nothing is reloaded.
		if (getActivity() == null) {
			return;
		}
		items.clear();
		items.addAll(new CartDao(getActivity()).loadGiftCart());
		// 已不在购物车中的礼品不再记着
		Set ids = new HashSet();
		for (int i = 0; i < items.size(); i++) {
			ids.add(Integer.valueOf(((GiftCartItem) items.get(i)).getId()));
		}
		// Drops the ids of gifts no longer in the cart, so a gift that is added again later starts
		// out checked.
		uncheckedIds.retainAll(ids);
		boolean empty = items.size() == 0;
		emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
		listView.setVisibility(empty ? View.GONE : View.VISIBLE);
		bottomBar.setVisibility(empty ? View.GONE : View.VISIBLE);
		adapter.notifyDataSetChanged();
		updateChecks();
	}

	private boolean isChecked(GiftCartItem item) {
		return !uncheckedIds.contains(Integer.valueOf(item.getId()));
	}

	/**
	 * 按勾选状态更新全选框、已选数和总积分
	 */
	private void updateChecks() {
		int count = 0;
		float total = 0;
		for (int i = 0; i < items.size(); i++) {
			GiftCartItem item = (GiftCartItem) items.get(i);
			if (isChecked(item)) {
				count++;
				// Example: a gift of 200 points with count 3 adds 600 to the total and 1 to the
				// count.
				total += item.getIntegral() * item.getCount();
			}
		}
		// An empty cart leaves select-all unchecked; without the size check, 0 == 0 would mark it
		// as checked.
		listener.setAllChecked(items.size() > 0 && count == items.size());
		listener.updateSummary(count, total);
	}

	/**
	 * 用户点了“全选”框
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Ignores changes made by setAllChecked itself; handling them would clear or fill
		// uncheckedIds on every recount.
		if (!handleCheckEvents) {
			return;
		}
		// Checking select-all empties the set, so every gift counts as checked; unchecking it puts
		// every current id into the set.
		uncheckedIds.clear();
		if (!isChecked) {
			for (int i = 0; i < items.size(); i++) {
				uncheckedIds.add(Integer.valueOf(((GiftCartItem) items.get(i)).getId()));
			}
		}
		adapter.notifyDataSetChanged();
		updateChecks();
	}

	@Override
	public void onClick(View v) {
		if (v == checkoutButton) {
			checkout();
		} else if (v.getId() == R.id.shopcart_item_check) {
			GiftCartItem item = (GiftCartItem) v.getTag();
			Integer id = Integer.valueOf(item.getId());
			if (((CheckBox) v).isChecked()) {
				uncheckedIds.remove(id);
			} else {
				uncheckedIds.add(id);
			}
			updateChecks();
		} else if (v.getId() == R.id.shopcart_item_delete) {
			GiftCartItem item = (GiftCartItem) v.getTag();
			// The row is removed from the database at once, and the list is then rebuilt through
			// the bridge instead of being edited in place.
			new CartDao(getActivity()).removeGift(item.getId());
			AppUtils.showToast(getActivity(), "已从购物车删除");
			listener.refresh();
		}
	}

	/**
	 * 去兑换：勾选的礼品交给兑换确认页
	 */
	private void checkout() {
		// Relies on the itemCount written through updateSummary at the last recount.
		if (itemCount == 0) {
			AppUtils.showToast(getActivity(), "请选择要兑换的礼品");
			return;
		}
		List checked = new ArrayList();
		for (int i = 0; i < items.size(); i++) {
			GiftCartItem item = (GiftCartItem) items.get(i);
			if (isChecked(item)) {
				checked.add(item);
			}
		}
		// Only ids are passed on, in the order of the cart list.
		int[] ids = new int[checked.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = ((GiftCartItem) checked.get(i)).getId();
		}
		Intent intent = new Intent(getActivity(), GiftBookActivity.class);
		intent.putExtra("giftIds", ids);
		startActivity(intent);
	}

	/**
	 * 购物车行：勾选框、图片、名称、积分、数量、删除
	 */
	private class CartAdapter extends BaseAdapter {

		private ImageLoader imageLoader = ImageLoader.getInstance();

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(getActivity()).inflate(R.layout.shopcart_item,
						parent, false);
			}
			GiftCartItem item = (GiftCartItem) items.get(position);
			CheckBox checkBox = (CheckBox) view.findViewById(R.id.shopcart_item_check);
			checkBox.setTag(item);
			// The row checkbox reacts to clicks, not to checked-change events, so setting its
			// state here while binding triggers no logic.
			checkBox.setChecked(isChecked(item));
			// Listeners are attached again on every bind because rows are recycled; the tag set
			// above tells onClick which gift was tapped.
			checkBox.setOnClickListener(ShopcartFragment.this);
			Button deleteButton = (Button) view.findViewById(R.id.shopcart_item_delete);
			deleteButton.setTag(item);
			deleteButton.setOnClickListener(ShopcartFragment.this);
			((TextView) view.findViewById(R.id.shopcart_item_name)).setText(item.getName());
			((TextView) view.findViewById(R.id.shopcart_item_integral)).setText(item
					.getIntegral() + "积分");
			((TextView) view.findViewById(R.id.shopcart_item_count)).setText("数量："
					+ item.getCount());
			ImageView imageView = (ImageView) view.findViewById(R.id.shopcart_item_img);
			// 同 GiftBookAdapter：类型 1 用第二图片地址，其余用第一图片地址
			String url = (item.getType() == 1 ? ImageUrls.SECONDARY_IMAGE_URL
					: ImageUrls.PRIMARY_IMAGE_URL) + item.getImage();
			// The placeholder is shown first, so a recycled row does not show another gift's image
			// while the new one loads.
			imageView.setImageResource(R.drawable.default_icon);
			imageView.setTag(url);
			imageLoader.displayImage(url, imageView);
			return view;
		}
	}
}

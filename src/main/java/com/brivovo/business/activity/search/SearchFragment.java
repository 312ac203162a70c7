/*
 * Shows all goods categories as an expandable list, preferring server data and falling back to the
 * local database. onActivityCreated sets up the top bar and the list, then sends request 20 with
 * flag "0" when the network is up, or starts LoadDataTask when offline. A non-empty server reply
 * is saved and reloaded by SyncDataTask, while an empty or null reply falls back to LoadDataTask.
 * Both tasks append to groups and call showGroups, which builds the CategoryAdapter or shows the
 * empty view.
 */
package com.brivovo.business.activity.search;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovo.business.adapter.CategoryAdapter;
import com.brivovo.business.custom.AppLog;
import com.brivovo.business.custom.ApplicationManager;
import com.brivovo.business.custom.AppUtils;
import com.brivovo.business.custom.BaseFragment;
import com.brivovo.business.custom.EmptyView;
import com.brivovo.business.custom.NetworkUtils;
import com.brivovo.business.model.GroupItem;
import com.brivovo.business.db.CartDao;
import com.brivovo.business.service.ApiResult;
import com.brivovo.business.service.GetDataService;
import com.brivovo.business.service.ServiceCallback;
import com.brivovo.kst103170.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SearchFragment extends BaseFragment implements ServiceCallback {
	private final String TAG = SearchFragment.class.getSimpleName();

	ExpandableListView expandableList;
	CategoryAdapter adapter;

	/**
	 * Backing list for the adapter: created in onActivityCreated, filled by the two tasks and set
	 * to null in onDestroy.
	 */
	ArrayList groups;
	/**
	 * Holds the server reply first, then the rows reloaded from the database.
	 */
	ArrayList products;
	private TextView titleView;
	Activity hostActivity;
	private LinearLayout emptyView;
	private SearchFragment self;

	private LoadDataTask loadTask;
	private SyncDataTask syncTask;
	private EditText searchInput = null;
	private final String placeholder = "";

	/**
	 * Created fresh in each task's onPreExecute, on the UI thread, before the background work uses
	 * it.
	 */
	CartDao dataManager;
	private int mode = 1;
	
	/**
	 * Created with the fragment; they read adapter and groups at click time, not when they are
	 * attached.
	 */
	private ExpandableListView.OnGroupClickListener groupClickListener = new SearchGroupClickListener(this);;
	private ExpandableListView.OnChildClickListener childClickListener=new SearchChildClickListener(this);

	@Override
	public void onServiceResult(Object... data) {
		AppLog.debug(TAG, "refresh");
		// Only request code 20 is handled, and data[1] is the product list.
		switch ((Integer) data[0]) {
		case 20:
			products = (ArrayList) data[1];
			if(products!=null&&products.size()>0){
				syncTask = new SyncDataTask(this);
				syncTask.execute();
			}else{
				loadTask = new LoadDataTask(this);
				loadTask.execute();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		AppLog.info(TAG, "ProductFragment onActivityCreated!");
		hostActivity = getActivity();
		ApplicationManager.getInstance().addActivity(hostActivity);
		AppLog.verbose(TAG, hostActivity.getClass().getName());
		self = this;
		groups = new ArrayList();
		initViews();
		// Offline, requestProducts is skipped, so the loading indicator is shown here;
		// LoadDataTask dismisses it.
		if (NetworkUtils.isNetworkAvailable(hostActivity)) {
			requestProducts();
		} else {
			AppUtils.showLoading(hostActivity);
			AppUtils.showToast(hostActivity, hostActivity
					.getString(R.string.no_network));
			loadTask = new LoadDataTask(this);
			loadTask.execute();
		}

	}

	private void requestProducts() {
		AppUtils.showLoading(hostActivity);
		// Registers self before sending, so the reply reaches onServiceResult.
		GetDataService.addCallback(self);
		Map params = new HashMap();
		params.put("flag", "0");
		GetDataService.sendRequest(new ApiResult(20, params));

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void initViews() {
		button = (Button) getActivity().findViewById(R.id.topbar_left_btn);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new BackClickListener(this));
		titleView = (TextView) getActivity().findViewById(
				R.id.topbar_title_tv);
		titleView.setText("全部商品");
		if (AppUtils.getScreenWidth(hostActivity) != 0) {
			expandableList = (ExpandableListView) hostActivity
					.findViewById(R.id.product_fragment_expandablelistview);
		}
		expandableList.getId();
		expandableList.setOnChildClickListener(childClickListener);
		expandableList.setOnGroupClickListener(groupClickListener);
		emptyView = (LinearLayout) getView().findViewById(R.id.ll_empty);
	}

	/**
	 * Called from the tasks' onPostExecute on the UI thread. Each call creates a new adapter over
	 * the current groups and attaches a fresh expand listener that keeps one group open.
	 */
	final void showGroups() {
		if (groups != null&&groups.size()>0) {

			adapter = new CategoryAdapter(hostActivity, groups, 0);
		
			expandableList.setAdapter(adapter);
			expandableList.setOnGroupExpandListener(new GroupExpandListener(this));
		} else {
			showEmpty();
		}
	}

	/**
	 * Hides the list and adds another no-data view on each call.
	 */
	private void showEmpty() {
		expandableList.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		emptyView.addView(EmptyView.create(hostActivity, EmptyView.TYPE_NO_DATA));
	}

	@Override
	public void onDestroy() {
		// A cancelled AsyncTask does not get onPostExecute, so showGroups will not run against the
		// fields set to null below.
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		if (syncTask != null) {
			syncTask.cancel(true);
		}
		expandableList=null;
		adapter=null;
		groups=null;
		products=null;
		System.gc();
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,

	Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search_fragment, container, false);
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 将type为1的项移到列表首位
	 */
	public ArrayList promoteDefault(ArrayList products) {
		// Scans the whole list and keeps the last item of type 1 with its index, and moves only
		// that item to the front, in place. For [A type 2, B type 1, C type 1], C is at index 2;
		// it is removed and reinserted at 0, giving [C, A, B].
		Iterator iterator = products.iterator();
		GroupItem temp = null;
		int index = 0;
		while (iterator.hasNext()) {
			GroupItem product = (GroupItem) iterator.next();
			if (product.getType() == 1) {
				index = products.indexOf(product);
				temp = product;
			}
		}
		if (temp != null) {
			products.remove(index);
			products.add(0, temp);
		}
		return products;
	}
}

/*
 * Shows the attribute search screen: a keyword box whose button starts a product search, and an
 * expandable list of attribute groups fetched from the data service. onActivityCreated looks up
 * the views in the host activity's layout, then sends request code 20 with flag "1". The reply
 * comes back through onServiceResult, which either builds the AttributeAdapter and attaches the
 * click listeners, or replaces wholeView's contents with an empty-state view. The static instance
 * holds the fragment registered as the service callback.
 */
package com.brivovo.business.activity.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovo.business.adapter.AttributeAdapter;
import com.brivovo.business.custom.AppUtils;
import com.brivovo.business.custom.BaseFragment;
import com.brivovo.business.custom.EmptyView;
import com.brivovo.business.service.ApiResult;
import com.brivovo.business.service.GetDataService;
import com.brivovo.business.service.ServiceCallback;
import com.brivovo.business.tools.ClearEditText;
import com.brivovo.kst103170.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GoodsSearchFragment extends BaseFragment implements
		ServiceCallback {

	/**
	 * Set in onActivityCreated before requestAttributes registers it with GetDataService, so the
	 * callback is never null when registered.
	 */
	private static GoodsSearchFragment instance;
	private LinearLayout wholeView;
	private TextView topbarTitle = null;
	private Button searchButton = null;
	private Button leftButton = null;
	
	/**
	 * Written by SearchButtonListener with the trimmed search text.
	 */
	String keywords;

	private ExpandableListView attributeList;
	
	ClearEditText searchEdit;
	AttributeAdapter adapter;

	/**
	 * Replaced wholesale by each successful reply and handed to the adapter in initList.
	 */
	private ArrayList attributes = new ArrayList();

	protected void requestAttributes() {
		GetDataService.addCallback(instance);
		Map params = new HashMap();
		params.put("flag", "1");
		GetDataService.sendRequest(new ApiResult(20, params));
	}

	@Override
	public void onServiceResult(Object... data) {
		// data[0] is the request code, data[1] the payload and data[2] a status; only code 20 is
		// acted on.
		switch ((Integer) data[0]) {
		case 20:
			AppUtils.dismissLoading();
			// No network shows the no-network placeholder, while a bad reply or a failed request
			// shows the no-data placeholder.
			if(((Integer)data[2]==GetDataService.STATUS_NO_NETWORK)){
				wholeView.removeAllViews();
				wholeView.addView(EmptyView.create(getActivity(),
						EmptyView.TYPE_NO_NETWORK));
				wholeView.setVisibility(View.VISIBLE);
			}else if(((Integer)data[2]==GetDataService.STATUS_BAD_REPLY)||((Integer)data[2]==GetDataService.STATUS_REQUEST_FAILED)){
				wholeView.removeAllViews();
				wholeView.addView(EmptyView.create(getActivity(),
						EmptyView.TYPE_NO_DATA));
				wholeView.setVisibility(View.VISIBLE);
			}else{
				// Any other status counts as success, but a null or empty list still shows the
				// no-data placeholder instead of an empty list.
				if(data[1]!=null){
					attributes=(ArrayList) data[1];
					if(attributes!=null&&attributes.size()>0){
						initList();
					}else{
						wholeView.removeAllViews();
						wholeView.addView(EmptyView.create(getActivity(),
								EmptyView.TYPE_NO_DATA));
						wholeView.setVisibility(View.VISIBLE);
					}
				}else{
					wholeView.removeAllViews();
					wholeView.addView(EmptyView.create(getActivity(),
							EmptyView.TYPE_NO_DATA));
					wholeView.setVisibility(View.VISIBLE);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must come before requestAttributes, which registers instance as the callback.
		instance = this;
		topbarTitle = (TextView) getActivity()
				.findViewById(R.id.topbar_title_tv);
		leftButton = (Button) getActivity().findViewById(R.id.topbar_left_btn);
		leftButton.setVisibility(View.VISIBLE);
		topbarTitle.setText(getString(R.string.main_tabbar_search));
		attributeList = (ExpandableListView) getActivity().findViewById(
				R.id.search_attribute_expandablelistview);
		searchEdit=(ClearEditText) getActivity().findViewById(R.id.goods_search_content);
		searchButton=(Button) getActivity().findViewById(R.id.goods_search_searchbtn);
		wholeView=(LinearLayout) getActivity().findViewById(R.id.goods_search_whole_view);
		requestAttributes();
		// Hides the back button made visible above, so this screen's top bar ends up with no left
		// button.
		leftButton.setVisibility(View.GONE);
		searchButton.setOnClickListener(new SearchButtonListener(this));
	}

	/**
	 * Builds a new adapter over attributes; both click listeners read fragment.adapter when a row
	 * is tapped, so they rely on this having run.
	 */
	private void initList() {
		adapter = new AttributeAdapter(getActivity(), attributes);
		attributeList.setAdapter(adapter);
		attributeList.setOnChildClickListener(new GoodsChildClickListener(this));
		attributeList.setOnGroupClickListener(new GoodsGroupClickListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,

	Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.goods_search, container, false);
		return view;
	}

	@Override
	public void onDestroy() {
		// Clears the shared static only if a newer fragment has not already replaced it.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}

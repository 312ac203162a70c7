/*
 * Runs the gift home screen: a header with the user's login and points state, a list of gift
 * categories with a row of union items, and a paged grid of union products. onActivityCreated
 * binds the views, keeps or creates the category list and adapter, then starts loadGiftTypes and
 * initUnion. When offline, categories come from the locally stored XML. When online, they come
 * from GetDataService request 4, handled in onServiceResult with a cache-file fallback, and from a
 * direct ApiRequest handled by GiftFragmentLoadCallback. onResume and onHiddenChanged redraw the
 * header through updateUserInfo.
 */
package com.brivovo.business.activity.gift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivovo.business.custom.ApiRequest;
import com.brivovo.business.custom.AppLog;
import com.brivovo.business.custom.AppUtils;
import com.brivovo.business.custom.ApplicationManager;
import com.brivovo.business.custom.BaseActivity;
import com.brivovo.business.custom.BaseFragment;
import com.brivovo.business.custom.EmptyView;
import com.brivovo.business.custom.ImageUrls;
import com.brivovo.business.custom.NetworkUtils;
import com.brivovo.business.parser.GiftListParser;
import com.brivovo.business.service.ApiResult;
import com.brivovo.business.service.ApiUrlBuilder;
import com.brivovo.business.service.GetDataService;
import com.brivovo.business.service.ServiceCallback;
import com.brivovo.business.util.ConfigStore;
import com.brivovo.business.storage.GiftListCacheWriter;
import com.brivovo.business.tools.NoScrollListView;
import com.brivovo.kst103170.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼品首页
 */
public class GiftFragment extends BaseFragment implements ServiceCallback {

	private final String TAG = GiftFragment.class.getSimpleName();
	private final int TAB_GIFT = 0;
	private final int TAB_UNION = 1;
	private final int TAB_UNION_LIST = 2;
	private final int TAB_UNION_SEARCH = 3;

	BaseActivity baseActivity;
	private ImageView giftImage;
	private TextView userEmailView;
	private TextView userIntegralView;
	private Button searchButton;
	private Button loginButton;
	private LinearLayout giftLayout, integralLayout;
	private RelativeLayout unionLayout;
	private TextView unionTab, giftTab;// title
	private LinearLayout container;
	private LinearLayout unionItemLayout;
	private NoScrollListView giftListView;
	private GiftCategoryAdapter categoryAdapter;// 礼品分类列表适配器
	private List categories;// 礼品分类列表
	/**
	 * When true, the empty view sits at index 1 of container and giftListView is gone; each place
	 * that adds or removes that view checks and flips this flag, so it is added at most once.
	 */
	private boolean emptyShown = false;// 是否已显示空布局
	private LinearLayout unionSeeMore;// 联合商品 更多
	private LinearLayout tabTopLayout;// 标题
	LinearLayout exceptionView;// 异常
	GridView unionGrid;// 联合商品 列表
	TextView loadMoreText;// 联合商品 加载更多文本
	int exchangeStatus;// 兑换状态标识，取值见 getExchangeStatus()

	/**
	 * loadUnionPage increments before building the URL, so the reset to 0 makes the first request
	 * ask for page 1.
	 */
	int page = 0;// 当前页数
	/**
	 * showLoadMore shows the load-more link only while this is true; initUnion resets it to true.
	 */
	boolean hasMore = true;// 是否有下一页
	UnionAdapter unionAdapter = null;
	/**
	 * loadLocalGiftTypes declares a local list with this name, so union items parsed from the XML
	 * never land in this field.
	 */
	List unionList = new ArrayList();// 联合商品列表
	
	/**
	 * 显示礼品种类
	 */
	final void showGiftTab() {
		// Sets the left tab background, hides the search button and giftLayout and shows
		// unionLayout; showUnionTab does the opposite.
		tabTopLayout.setBackgroundResource(R.drawable.tag_white_left);
		unionTab.setTextColor(getResources().getColor(R.color.top_color));
		giftTab.setTextColor(getResources().getColor(R.color.white));
		searchButton.setVisibility(View.GONE);
		giftLayout.setVisibility(View.GONE);
		unionLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示联合礼品item
	 */
	private void showUnionItems(List items) {
		// Clearing first makes each call replace the row instead of appending to it. Every item
		// view carries its GiftInfo as a tag for the click listener, and its image URL is
		// IMAGE_BASE plus the item's image name; an empty list leaves the row empty.
		unionItemLayout.removeAllViews();// 清空联合商品布局
		LayoutInflater inflater = LayoutInflater.from(baseActivity);
		String url;
		View itemView;
		ImageView imgView;
		TextView textView;
		GiftInfo item;
		ImageLoader imgLoader = ImageLoader.getInstance();
		
		for (int i = 0; i < items.size(); i++) {
			item = (GiftInfo) items.get(i);
			itemView = inflater.inflate(R.layout.gift_union_item, null);
			imgView = (ImageView) itemView.findViewById(R.id.giftunion_item_img);
			textView = (TextView) itemView.findViewById(R.id.giftunion_item_text);
			itemView.setTag(item);
			textView.setText(item.getName());
			url = ImageUrls.IMAGE_BASE + item.getImage();
			imgView.setTag(url);
			imgLoader.displayImage(url, imgView);
			itemView.setOnClickListener(new GiftFragmentItemClickListener(this));
			unionItemLayout.addView(itemView);
		}
	}

	/**
	 * 加载联合商品
	 */
	final void showUnionTab() {
		tabTopLayout.setBackgroundResource(R.drawable.tag_white_right);
		unionTab.setTextColor(getResources().getColor(R.color.white));
		giftTab.setTextColor(getResources().getColor(R.color.top_color));
		searchButton.setVisibility(View.VISIBLE);
		giftLayout.setVisibility(View.VISIBLE);
		unionLayout.setVisibility(View.GONE);
	}

	/**
	 * 显示加载更多
	 */
	final void showLoadMore(){
		// When hasMore is false, the text keeps what it last showed and gets no listener.
		if(hasMore){
			loadMoreText.setVisibility(View.VISIBLE);
			loadMoreText.setText("点击加载更多");
			loadMoreText.setOnClickListener(new GiftFragmentRefreshListener(this));//点击事件
		}
	}
	
	final void hideLoadMore(){
		loadMoreText.setVisibility(View.GONE);
		// Dropping the listener keeps a hidden text from starting another page request.
		loadMoreText.setOnClickListener(null);
	}
	
	/**
	 * 加载下一页数据
	 */
	final void loadUnionPage(){
		// Advances page before the request, so starting from 0 asks for page 1, then page 2 on the
		// next tap. The listener is removed while the request is out, so repeated taps cannot send
		// a second one; GiftFragmentPageCallback handles the reply.
		AppUtils.showLoading(baseActivity);
		page++;
		loadMoreText.setText("正在加载...");
		loadMoreText.setOnClickListener(null);
		String url = ApiUrlBuilder.buildUrl("Ecom_getProductUnion", 
				"page", page+"");
		new ApiRequest().request(url, new GiftFragmentPageCallback(this));
	}

	/**
	 * 加载 首页全部联合商品
	 */
	private void initUnion() {
		// Starts with a fresh list and adapter from the first page.
		showGiftTab();// 默认显示礼品
		// Reset before loadUnionPage, which would otherwise continue from the old page number; the
		// grid listeners are attached after the first request is sent.
		page = 0;
		hasMore = true;
		unionList = new ArrayList();//联合商品列表
		unionAdapter = new UnionAdapter(this);
		unionGrid.setAdapter(unionAdapter);
		loadUnionPage();//加载第一页
		unionGrid.setOnScrollListener(new GiftFragmentScrollListener(this));
		unionGrid.setOnItemClickListener(new GiftFragmentGridItemClickListener(this));
	}
	
	/**
	 * 加载 礼品分类
	 */
	private void loadGiftTypes() {
		// Offline reads only the stored XML. Online sends two requests: request 4 through
		// GetDataService, answered in onServiceResult because this fragment is registered first,
		// and a direct call whose result goes to GiftFragmentLoadCallback.
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			loadLocalGiftTypes();
		} else {
			GetDataService.addCallback(this);
			GetDataService
					.sendRequest(new ApiResult(4));
			new ApiRequest().request(
					ApiUrlBuilder.buildUrl("getImpGiftsTypeListByShop"),
					new GiftFragmentLoadCallback(this));
		}
	}

	/**
	 * 加载本地数据 礼品分类...联合礼品
	 */
	final void loadLocalGiftTypes() {
		// A null XML goes straight to the empty view. Otherwise categories are filled only if
		// still empty. If either categories or the parsed union items are non-empty, the loaded
		// flag is set, the data is shown and the method returns. With no categories held and none
		// in the XML but two union items, those two are shown, nothing is notified and no empty
		// view is added.
		String xml = ConfigStore.getGiftTypesXml(activity);// 获取存在本地的礼品分类信息
		if (xml != null) {
			GiftListParser parser = new GiftListParser(xml);
			List giftList = parser.getGiftTypes();
			// Categories already held (request 4 or the cache file) are kept and not added twice.
			if (categories.size() == 0)
				categories.addAll(giftList);
			List unionList = parser.getUnionGifts();
			if (unionList.size() > 0 || categories.size() > 0) {
				AppUtils.giftTypesLoaded = true;
				if (unionList.size() > 0) {// 显示 联合商品
					unionSeeMore.setVisibility(View.VISIBLE);
					showUnionItems(unionList);
				}
				if (categories.size() > 0) {// 显示分类
					if (emptyShown) {
						emptyShown = false;
						giftListView.setVisibility(View.VISIBLE);
						// Index 1 is where the empty view was inserted, so this removes exactly
						// that view.
						container.removeViewAt(1);
					}
					categoryAdapter.notifyDataSetChanged();
				}
				return;
			}
		}
		// 无网络且无缓存数据，要显示空布局
		if (!emptyShown) {
			emptyShown = true;
			giftListView.setVisibility(View.GONE);
			container.addView(EmptyView.create(baseActivity, EmptyView.TYPE_NO_DATA), 1);
		}
	}

	/**
	 * An empty list is not notified, so the adapter keeps showing what it had.
	 */
	private void refreshGiftTypes() {
		if (categories.size() > 0) {
			categoryAdapter.notifyDataSetChanged();
		}
	}

	private void checkLogin() {
		// Online, a logged-in user's data is refreshed and otherwise a login is attempted, both
		// reporting to GiftFragmentRefreshCallback; offline, the header is redrawn at once from
		// the current user info.
		if (NetworkUtils.isNetworkAvailable(baseActivity)) {
			final GiftFragmentRefreshCallback callback = new GiftFragmentRefreshCallback(
					this);
			if (AppUtils.userInfo.isLoggedIn()) {// 如果已登陆则获取更新数据
				AppUtils.getUserInfo(baseActivity, callback);
			} else {// 会话失效，或自动登录
				AppUtils.login(baseActivity, callback);
			}
		} else {
			updateUserInfo();
		}
	}

	/**
	 * 更新用户信息
	 */
	final void updateUserInfo() {
		// Status 0 shows only the centered login prompt. Any other status shows the email with a
		// 90 dp right margin and the points, and sets the button: hidden for 1, card binding for 2
		// and points exchange for 3.
		exchangeStatus = getExchangeStatus();
		AppLog.info(TAG, "exchangeStatus:" + exchangeStatus);
		if (exchangeStatus == 0) {//AppUtils.userInfo为null
			integralLayout.setVisibility(View.GONE);
			loginButton.setVisibility(View.VISIBLE);
			loginButton.setText("登录");
			userEmailView.setText("亲，你还没有登录");
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);// 设置居中
			params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			userEmailView.setLayoutParams(params);
		} else {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.rightMargin = AppUtils.dpToPx(90.0F);
			userEmailView.setLayoutParams(params);
			integralLayout.setVisibility(View.VISIBLE);
			userEmailView.setText("亲爱的" + AppUtils.userInfo.getEmail());//email
			userIntegralView.setText(AppUtils.userInfo.getIntegral()+ "");// 积分
			switch (exchangeStatus) {
				case 1:
					loginButton.setVisibility(View.GONE);
					break;
				case 2:// AppUtils.userInfo.isCardBound()==false
					loginButton.setVisibility(View.VISIBLE);
					loginButton.setText("绑定哇点");
					break;
				case 3:// AppUtils.userInfo.isCardBound()==true
					loginButton.setVisibility(View.VISIBLE);
					loginButton.setText("积分互换");
					break;
			}
		}
	}

	/**
	 * 0 未登录；1 已登录且登录标志为 -1 或 0；其余情况按用户信息返回 2 或 3
	 */
	private int getExchangeStatus() {
		// For example, user info present, a stored login flag of 2 and a bound card give 3, while
		// a flag of -1 or 0 gives 1 before the card is checked.
		int status = 0;
		if (AppUtils.userInfo == null) {
			status = 0;
		} else {
			int flag = ConfigStore.getLoginFlag(baseActivity);
			if (flag == -1 || flag == 0) {
				status = 1;
			} else {
				if (AppUtils.userInfo.isCardBound()) {
					status = 3;
				} else {
					status = 2;
				}
			}
		}
		return status;
	}

	@Override
	public void onServiceResult(Object... params) {
		// params[0] is the request code, params[1] the list of types and params[2] the status. On
		// a failure status, the cached types replace categories, or the empty view is shown once
		// if the cache is empty. On success with data, the list replaces categories and is written
		// to the cache. A null list on success is only logged and leaves categories as they were.
		int type = (Integer) params[0];
		if (type == 4) {
			int status = (Integer) params[2];
			// Statuses 1, 2 and 3 are treated as request failures. The fallback is the cache read by
			// GiftListCacheWriter, not the ConfigStore XML used when offline.
			if (status == GetDataService.STATUS_NO_NETWORK || status == GetDataService.STATUS_BAD_REPLY
					|| status == GetDataService.STATUS_REQUEST_FAILED) { // 网络或其他问题 -- 使用本地数据
				AppLog.info(TAG, "礼品分类页面，网络不给力啊，从SD卡读取礼品分类数据...");
				List types = GiftListCacheWriter.readGiftTypes();
				if (types != null && types.size() > 0) {
					categories.clear();// 缓存代替本地保存的分类
					categories.addAll(types);
					refreshGiftTypes();//刷新界面
				} else if (!emptyShown) {// 缓存读出来是空的--显示空
					emptyShown = true;
					giftListView.setVisibility(View.GONE);
					container.addView(EmptyView.create(baseActivity, EmptyView.TYPE_NO_DATA), 1);
				}
			} else {// 网络正常
				if (params[1] != null) {// 如果返回数据不为空
					AppLog.info(TAG, "礼品分类页面，网络正常");
					AppUtils.giftTypesLoaded = true;

					categories.clear();// 清除缓存中带过来的数据
					List giftTypes = (List) params[1];

					// 写本地缓存
					new Thread(new GiftFragmentCacheRunnable(this, giftTypes)).start();

					categories.addAll(giftTypes);
					refreshGiftTypes();
				} else {
					AppLog.error(TAG, "GiftFragment,服务器返回数据为空!");
				}
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// baseActivity is first set here. Methods that use it must not run before onActivityCreated.
		baseActivity = (BaseActivity) getActivity();
		ApplicationManager.getInstance().addActivity(baseActivity);

		tabTopLayout = (LinearLayout) getActivity().findViewById(R.id.ll_tab_top);// 标题
		giftLayout = (LinearLayout) getActivity().findViewById(R.id.ll_gift);
		unionLayout = (RelativeLayout) getActivity().findViewById(R.id.rl_union);
		exceptionView = (LinearLayout) getActivity().findViewById(R.id.ll_exceptionView);// 异常
		loadMoreText = (TextView) getActivity().findViewById(R.id.product_list_pool_loadtext);// 加载更多文本
		unionGrid = (GridView) getActivity().findViewById(R.id.gv_union);
		unionTab = (TextView) getActivity().findViewById(R.id.tv_tag_union_product);//联合商品
		unionTab.setOnClickListener(new GiftFragmentUnionTabClickListener(this));
		giftTab = (TextView) getActivity().findViewById(R.id.tv_tag_gift);//礼品
		giftTab.setOnClickListener(new GiftFragmentGiftTabClickListener(this));
		giftImage = (ImageView) baseActivity.findViewById(R.id.gift_fragment_image);
		userEmailView = (TextView) baseActivity.findViewById(R.id.gift_fragment_useremail);
		userIntegralView = (TextView) baseActivity.findViewById(R.id.gift_fragment_userintegral);
		searchButton = (Button) baseActivity.findViewById(R.id.gift_top_search);
		loginButton = (Button) baseActivity.findViewById(R.id.gift_fragment_login);
		loginButton.setOnClickListener(new GiftFragmentLoginClickListener(this));
		giftImage.setOnClickListener(new GiftFragmentImageClickListener(this));
		searchButton.setOnClickListener(new GiftFragmentSearchClickListener(this));
		integralLayout = (LinearLayout) baseActivity.findViewById(R.id.gift_fragment_integral_lin);
		unionSeeMore = (LinearLayout) baseActivity.findViewById(R.id.gift_fragment_union_see_more);
		unionSeeMore.setOnClickListener(new GiftFragmentMoreClickListener(this));
		unionItemLayout = (LinearLayout) baseActivity.findViewById(R.id.gift_fragment_union_lin);
		container = (LinearLayout) baseActivity.findViewById(R.id.gift_fragment_container);
		giftListView = (NoScrollListView) baseActivity.findViewById(R.id.gift_fragment_listview);
		// 已有分类数据时复用适配器
		if (AppUtils.giftTypesLoaded && categories != null && categories.size() != 0) {
			giftListView.setAdapter(categoryAdapter);
		} else {
			categories = new ArrayList();
			categoryAdapter = new GiftCategoryAdapter(baseActivity, categories);
			giftListView.setAdapter(categoryAdapter);
		}

		loadGiftTypes();// 加载礼品

		// Runs after loadGiftTypes and uses baseActivity for the loading indicator, so it depends
		// on the assignment above.
		initUnion();// 联合商品列表
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view; views are
		// looked up later through the activity in onActivityCreated.
		return inflater.inflate(R.layout.gift_fragment, container, false);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden){ // 显示出来
			updateUserInfo();//更新用户信息
		}
	}

	/**
	 * 更新用户登录状态
	 */
	@Override
	public void onResume() {
		super.onResume();
		// With user info present, checkLogin may refresh it over the network first; without it,
		// the header goes straight to the logged-out state.
		if (AppUtils.userInfo != null) {
			checkLogin();// 检查用户信息是否更新
		} else {// 未登录用户
			updateUserInfo();
		}
	}

}

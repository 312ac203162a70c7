/*
 * Shows one gift's details and lets the user put a chosen quantity into the local gift cart.
 * onCreate binds the views and reads the gift id and type from the intent, then sends request 7
 * through GetDataService. onServiceResult stores the returned GiftDetail, fills the texts with
 * fillData and builds the image pager with showImages. giftType drives each branch: "0" shows
 * plain text and hides the shop row, while other values show HTML in the WebView and the pickup
 * shop. countView's text holds the quantity shared by countAdd, countSub and addToCart, and
 * addToCart reads giftDetail, so it needs the result to have arrived.
 */
package com.brivovo.business.activity.gift;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivovo.business.custom.AppLog;
import com.brivovo.business.custom.AppUtils;
import com.brivovo.business.custom.BaseActivity;
import com.brivovo.business.custom.DialogBuilder;
import com.brivovo.business.custom.DialogUtils;
import com.brivovo.business.custom.ImageUrls;
import com.brivovo.business.model.GiftCartItem;
import com.brivovo.business.parser.GiftDetail;
import com.brivovo.business.service.ApiResult;
import com.brivovo.business.service.GetDataService;
import com.brivovo.business.service.ServiceCallback;
import com.brivovo.business.db.CartDao;
import com.brivovo.business.tools.PagerIndicator;
import com.brivovo.kst103170.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 礼品详细界面
 */
public class GiftDetailActivity extends BaseActivity implements ServiceCallback {
	
	final String TAG = GiftDetailActivity.class.getSimpleName();
	
	GiftDetailActivity activity;
	private Button backButton,okButton;
	private TextView giftNameView,oriPriceView,integralCountView;//礼品名称、市场价、卖价（兑换所需积分）
	private TextView brandView,stockView,sendTypeView,contentView;//礼品品牌、库存、配送方式、礼品介绍
	private WebView webView; //礼品图文（HTML）
	private TextView countView,totalCountView;
	private Button countSubButton, countAddButton;// 数量减 加 按钮
	private ProgressBar progressBar;// 数据加载进度
	private ViewPager viewPager;
	PagerIndicator pageIndicator;
	private List imageViews;
	private GiftDetail giftDetail;
	private String giftId;//礼品ID
	private String giftType;//礼品类型 0 普通礼品, 1 联合礼品
	private LinearLayout unionShopLayout;//联合商品所属门店布局
	private TextView fromShopView, unionLineView;
	boolean dataLoaded;//数据加载完成
	
	/**
	 * Binds every view, sizes the pager, reads the intent extras, picks text or HTML content and
	 * attaches one shared click listener to the back, ok, minus, plus and shop views.
	 */
	private void initViews(){
		backButton = (Button)findViewById(R.id.gift_detail_back);
		okButton = (Button)findViewById(R.id.gift_detail_ok);
		giftNameView = (TextView)findViewById(R.id.gift_detail_giftname);
		oriPriceView = (TextView)findViewById(R.id.gift_detail_ori_price);
		integralCountView = (TextView)findViewById(R.id.gift_detail_integralcount);
		brandView = (TextView)findViewById(R.id.gift_detail_brandsname);
		stockView = (TextView)findViewById(R.id.gift_detail_stock);
		sendTypeView = (TextView)findViewById(R.id.gift_detail_typeofsend);
		contentView = (TextView)findViewById(R.id.gift_detail_content);
		webView = (WebView)findViewById(R.id.gift_detail_content_webview);
		countView = (TextView)findViewById(R.id.gift_detail_count);
		countSubButton = (Button)findViewById(R.id.gift_detail_count_sub);
		countAddButton = (Button)findViewById(R.id.gift_detail_count_add);
		totalCountView = (TextView)findViewById(R.id.gift_detail_totalcount);
		okButton = (Button) findViewById(R.id.gift_detail_ok);
		viewPager = (ViewPager)findViewById(R.id.gift_detail_viewpager);
		pageIndicator = (PagerIndicator)findViewById(R.id.gift_detail_page_indicator);
		pageIndicator.init();
		progressBar = (ProgressBar)findViewById(R.id.gift_detail_progressbar);
		imageViews = new ArrayList();
		// Width fills the parent and height comes from AppUtils.getBannerHeight, which is why
		// activity must already be set.
		RelativeLayout.LayoutParams paramsVP = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, AppUtils.getBannerHeight(activity));
		viewPager.setLayoutParams(paramsVP);
		
		Intent intent = getIntent();
		giftId = intent.getStringExtra("giftId");
		giftType = intent.getStringExtra("giftType");
		// The string lookup for giftType is null when the extras were put as ints. Both values are
		// then reread as ints, so giftId 12 and giftType 1 become "12" and "1", and a missing
		// extra becomes "-1".
		if(giftType == null){ // 参数以整数形式传入
			giftId = String.valueOf(intent.getIntExtra("giftId", -1));
			giftType = String.valueOf(intent.getIntExtra("giftType", -1));
		}
		
		// Only "0" shows the text view; "1", "-1" or any other value shows the WebView.
		if("0".equals(giftType)){
			//普通商品 礼品文本内容
			contentView.setVisibility(View.VISIBLE);
		}else{
			webView.setVisibility(View.VISIBLE);
		}
		unionShopLayout = (LinearLayout)findViewById(R.id.ll_unionshop_gift);//联合商品所属门店布局
		fromShopView = (TextView)findViewById(R.id.gift_detail_fromshop);//联合商品所属门店
		unionLineView = (TextView)findViewById(R.id.tv_line_union);// 联合商品与普通商品分隔符
		
		final GiftDetailClickListener listener = new GiftDetailClickListener(this);
		
		backButton.setOnClickListener(listener);
		okButton.setOnClickListener(listener);
		countSubButton.setOnClickListener(listener);
		countAddButton.setOnClickListener(listener);
		unionShopLayout.setOnClickListener(listener);
		
		viewPager.setOnPageChangeListener(new GiftDetailPageChangeListener(this));
	}
	
	/**
	 * Inflates one pager page per image name and shows the default icon at once, letting
	 * ImageLoader replace it asynchronously; each ImageView is tagged with its full URL. Three
	 * names give three pages and an indicator count of 3. A null or empty list sets no adapter and
	 * only paints the pager background with the default icon.
	 */
	private void showImages(List imageUrls) {
		if (imageUrls != null && imageUrls.size() > 0) {
			String unionUrl, imageUrl;
			ImageLoader imgLoader = ImageLoader.getInstance();
			for (int i = 0; i < imageUrls.size(); i++) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.gift_detail_viewpager_item, null);
				ImageView imgView = (ImageView) view
						.findViewById(R.id.gift_detail_viewpager_item_img);
				imgView.setImageResource(R.drawable.default_icon);
				// Only "1" takes the union base; any other type, including "-1", gets IMAGE_BASE
				// even though fillData shows its content as HTML.
				if(giftType.equals("1")){
					unionUrl = ImageUrls.UNION_IMAGE_BASE + (String) imageUrls.get(i);
					imgView.setTag(unionUrl);
					imgLoader.displayImage(unionUrl, imgView);
				}else{
					imageUrl = ImageUrls.IMAGE_BASE + (String) imageUrls.get(i);
					imgView.setTag(imageUrl);
					imgLoader.displayImage(imageUrl, imgView);
				}
				imageViews.add(view);
				imgView.setOnClickListener(new GiftDetailImageClickListener(this, imgView));
			}
			pageIndicator.setRoundCount(imageUrls.size());
			viewPager.setAdapter(new GiftDetailPagerAdapter(this, imageViews));
		} else {
			viewPager.setBackgroundResource(R.drawable.default_icon);
		}
	}
	
	/**
	 * 加入购物车 只是显示提示框
	 */
	final void addToCart(){
		// A gift whose gift_id is already in the gift cart is rejected before stock is looked at,
		// so a duplicate gets the exists toast whatever the quantity. Otherwise the quantity
		// parsed from countView is compared to stock: stock 5 and count 6 gives the shortage toast
		// and inserts nothing, while count 5 inserts a GiftCartItem and opens the go-to-cart
		// dialog.
		CartDao dao = new CartDao(activity);
		if(dao.exists(CartDao.TABLE_GIFT_CART, "gift_id="+giftDetail.getId())) {
			AppUtils.showToast(activity, "购物车中已存在该礼品");
		} else {
			int storeAmount = giftDetail.getStock();
			int count = Integer.parseInt(countView.getText().toString());
			

			if(count > storeAmount) {
				AppUtils.showToast(activity, "库存不足");
			} else {
				
				GiftCartItem cartItem = new GiftCartItem();
				cartItem.setId(giftDetail.getId());
				cartItem.setName(giftDetail.getName());
				cartItem.setIntegral(giftDetail.getIntegral());
				cartItem.setCount(count);
				cartItem.setStock(storeAmount);
				// giftType is parsed as an int here, so it must be numeric text such as "0" or
				// "1".
				cartItem.setType(Integer.parseInt(giftType));
				// Only the first image name is stored, without the base URL prefix; with no images
				// the item's image stays unset.
				if(giftDetail.getImages()!=null && giftDetail.getImages().size() > 0){
					cartItem.setImage((String) giftDetail.getImages().get(0));
				}

				dao.insert(cartItem);
				DialogBuilder builder = new DialogBuilder();
				builder.setMessage("该商品已加入购物车。");
				builder.setNegativeText("继续兑换");
				builder.setPositiveText("去购物车");
				builder.setPositiveListener(new GiftDetailExchangeCallback(this));
				builder.setNegativeListener(new GiftDetailCancelCallback(this));

				DialogUtils.showDialog(activity, builder);
			}
		}
	}
	/**
	 * 请求网络数据
	 */
	private void requestGiftData(){
		// Registers this activity before sending so the reply reaches onServiceResult, where code
		// 7 identifies it; both values travel as strings under giftID and giftType.
		GetDataService.addCallback(this);
		Map params = new HashMap();
		params.put("giftID", giftId);
		params.put("giftType", giftType);
		GetDataService.sendRequest(new ApiResult(7, params));
	}

	/**
	 * 获取网络数据后再填充视图
	 */
	private void fillData() {
		// Hides the progress bar and writes every field from giftDetail. An integral of 300 shows
		// as "300积分" in both the price and total views, and countAdd and countSub leave the total
		// unchanged.
		progressBar.setVisibility(View.GONE);
		giftNameView.setText(giftDetail.getName());
		integralCountView.setText(giftDetail.getIntegral()+"积分");
		oriPriceView.setText("市场价：￥"+AppUtils.formatPrice(giftDetail.getPrice()));
		oriPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
		brandView.setText("礼品品牌："+giftDetail.getBrand());
		stockView.setText("库存："+giftDetail.getStock());
		sendTypeView.setText("配送方式："+giftDetail.getDeliveryType());

		if(giftType.equals("0")){//普通
			contentView.setText(giftDetail.getContent());//礼品简介
		}else{//其他类型的介绍为 HTML
			loadWebContent();
		}
		
		if(giftType.equals("0")){// 普通商品 门店信息和分隔符 gone掉
			unionShopLayout.setVisibility(View.GONE);
			unionLineView.setVisibility(View.GONE);
		}else{// 显示取货门店
			unionShopLayout.setVisibility(View.VISIBLE);
			unionLineView.setVisibility(View.VISIBLE);
			fromShopView.setText(giftDetail.getShopName());// 取货门店
		}
		
		totalCountView.setText(giftDetail.getIntegral()+"积分");
	}
	
	/**
	 * Renders the gift content as HTML with no base URL and UTF-8 encoding; it runs only from
	 * fillData, and only for types other than "0".
	 */
	private void loadWebContent() {
		webView.setVerticalScrollbarOverlay(true); 
		WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true); 
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSavePassword(false);
        String html = giftDetail.getContent();
        AppLog.debug("html:"+html);
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	@Override
	public void onServiceResult(Object... params) {
		// params[0] is the request code and params[1] the parsed GiftDetail; fillData runs before
		// showImages, so the texts appear while the images are still loading.
		int type = (Integer) params[0];
		// dataLoaded becomes true for any non-null result. A detail without images is shown with
		// the default icon in the pager.
		if (type == 7 && params[1] != null) {
			dataLoaded = true;
			giftDetail = (GiftDetail) params[1];
			if(giftDetail !=null){
				fillData();// 设置基本信息
				showImages(giftDetail.getImages());// 显示图片
			}
		}
	}
	/**
	 * 数量➕
	 */
	public void countAdd(){
		// No upper limit is applied here; stock is checked only when adding to the cart, so "5"
		// becomes "6" even with stock 5.
		int count = Integer.parseInt(countView.getText().toString());
		countView.setText(String.valueOf(count+1));
	}
	/**
	 * 数量➖
	 */
	public void countSub(){
		// "2" becomes "1", while "1" stays as it is and shows the minimum toast.
		int count = Integer.parseInt(countView.getText().toString());
		if(count > 1){//数量最小为1
			countView.setText(String.valueOf(count-1));
		}else{
			AppUtils.showToast(activity, "数量最小为1");
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up views, and requestGiftData runs after
		// initViews because onServiceResult fills those views.
		setContentView(R.layout.gift_detail);
		// This must precede initViews, which passes activity to getBannerHeight.
		activity = this;
		initViews();
		requestGiftData();
	}
}

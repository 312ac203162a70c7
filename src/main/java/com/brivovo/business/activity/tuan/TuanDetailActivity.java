/*
 * Shows one tuan deal by id. onCreate binds the views, then loadTuanDetail sends request 42
 * through GetDataService. onServiceResult receives the TuanDetail and fills the screen. Until that
 * data arrives, the quantity field, the plus and minus buttons and the buy button stay disabled.
 * bindTuanData enables them only while stock remains and the end time lies ahead. Buying turns the
 * chosen quantity into a ShoppingCart and sends it to payment, or opens login when no user is
 * signed in.
 */
package com.brivovo.business.activity.tuan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivovo.business.activity.pay.PayoffActivity;
import com.brivovo.business.activity.user.LoginActivity;
import com.brivovo.business.custom.AppLog;
import com.brivovo.business.custom.AppUtils;
import com.brivovo.business.custom.BaseActivity;
import com.brivovo.business.model.CartItem;
import com.brivovo.business.model.ShoppingCart;
import com.brivovo.business.model.TuanDetail;
import com.brivovo.business.model.TuanSku;
import com.brivovo.business.util.ClickUtils;
import com.brivovo.business.service.ApiResult;
import com.brivovo.business.service.GetDataService;
import com.brivovo.business.service.ServiceCallback;
import com.brivovo.business.tools.PagerIndicator;
import com.brivovo.kst103170.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuanDetailActivity extends BaseActivity implements View.OnClickListener, ServiceCallback {

    /**
     * Log tag, also used by TuanImageClickListener.
     */
    static final String TAG = TuanDetailActivity.class.getSimpleName();

    private WebView webView;
    private TextView titleView, priceView, marketPriceView, deliveryFreeView, activityTimeView,
            soldCountView, detailView;
    private EditText buyNumEdit;
    private ImageView subImage, plusImage, backImage;
    private Button buyButton;
    /**
     * Holds the inflated image pages and is refilled on each bind.
     */
    private List imageViews = new ArrayList<>();
    private View itemView;

    private TuanDetail tuanDetail;
    private String tuanId;
    ViewPager viewPager;

    PagerIndicator pagerIndicator;

    /**
     * Starting the activity through this intent puts the id under the key that onCreate reads.
     */
    public static Intent newIntent(Context packageContext, String tuanId) {
        Intent intent = new Intent(packageContext, TuanDetailActivity.class);
        intent.putExtra("KEY_TUAN_ID", tuanId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_tuan_detail);
        // A missing extra leaves tuanId null, and null is still sent as the request parameter.
        tuanId = this.getIntent().getStringExtra("KEY_TUAN_ID");
        this.initViews();
        this.loadTuanDetail();
    }

    @SuppressLint("SimpleDateFormat")
    private String formatDate(Long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
        Date date = new Date(time);
        return dateFormat.format(date);
    }

    @Override
    public void onServiceResult(Object... args) {
        // args[0] is the operation code, args[1] the parsed result and args[2] the status. Replies
        // for any code other than 42 are ignored.
        int opCode = (int) args[0];
        if (opCode == 42) {
            AppUtils.dismissLoading();
            int resultCode = (int) args[2];
            // Any of the three failure statuses, or a null result, only dismisses the loading
            // indicator. The controls stay disabled and the screen is unchanged.
            if (resultCode != GetDataService.STATUS_NO_NETWORK && resultCode != GetDataService.STATUS_BAD_REPLY
                    && resultCode != GetDataService.STATUS_REQUEST_FAILED && args[1] != null) {
                tuanDetail = (TuanDetail) args[1];
                bindTuanData();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat clicks are dropped before dispatch.
        if (ClickUtils.isFastClick())
            return;
        if (view.getId() == R.id.imgflow_back) {
            closeActivity();
        } else if (view.getId() == R.id.btn_startBuy) {
            submitOrder();
        } else if (view.getId() == R.id.img_sub) {
            decreaseBuyNum();
        } else if (view.getId() == R.id.img_plus) {
            increaseBuyNum();
        }
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.tuan_details_viewpager);

        // The height equals the screen width, which makes the image pager square.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, AppUtils.getScreenWidth(this));
        viewPager.setLayoutParams(params);

        titleView = (TextView) findViewById(R.id.tv_tuan_title);
        priceView = (TextView) findViewById(R.id.tv_tuan_price);
        marketPriceView = (TextView) findViewById(R.id.tv_tuan_price_market);
        deliveryFreeView = (TextView) findViewById(R.id.tv_delivery_free);
        activityTimeView = (TextView) findViewById(R.id.tv_activity_time);
        soldCountView = (TextView) findViewById(R.id.tv_seld_count);
        detailView = (TextView) findViewById(R.id.tv_tuan_detail);
        webView = (WebView) findViewById(R.id.tuan_detail_content_webview);
        subImage = (ImageView) findViewById(R.id.img_sub);
        subImage.setOnClickListener(this);
        plusImage = (ImageView) findViewById(R.id.img_plus);
        plusImage.setOnClickListener(this);
        buyNumEdit = (EditText) findViewById(R.id.et_buy_num);
        buyButton = (Button) findViewById(R.id.btn_startBuy);
        buyButton.setOnClickListener(this);
        backImage = (ImageView) findViewById(R.id.imgflow_back);
        backImage.setOnClickListener(this);

        pagerIndicator = (PagerIndicator) findViewById(R.id.pagerIndicator_picIndex);
        pagerIndicator.init();
        pagerIndicator.setOnRoundClickListener(new RoundClickListener(this));
        viewPager.setOnPageChangeListener(new TuanPageChangeListener(this));

        //初始化时不可用
        buyNumEdit.setEnabled(false);
        subImage.setEnabled(false);
        plusImage.setEnabled(false);
        buyButton.setEnabled(false);

    }

    /**
     * Requests operation 42 with the tuan id. The reply returns through onServiceResult because this
     * activity is set as the service callback.
     */
    private void loadTuanDetail() {
        AppUtils.showLoading(this);
        GetDataService.addCallback(this);
        ApiResult result = new ApiResult(42);
        Map params = new HashMap<>();
        params.put("tuanId", tuanId);
        result.setParams(params);
        GetDataService.sendRequest(result);
    }

    private void bindTuanData() {

        List productImages = tuanDetail.getImageUrls();
        // Clearing first stops a repeated result from appending duplicate pages.
        imageViews.clear();

        if (productImages != null && productImages.size() > 0) {
            ImageLoader loader = ImageLoader.getInstance();
            for (int i = 0; i < productImages.size(); i++) {
                itemView = LayoutInflater.from(this).inflate(R.layout.tuan_detail_viewpager_item, null);
                ImageView imageView = (ImageView) itemView.findViewById(R.id.product_detail_viewpager_item_img);
                String imageUrl = (String) productImages.get(i);
                // The URL is kept as the view's tag so the click listener can open it full screen.
                imageView.setTag(imageUrl);
                loader.displayImage(imageUrl, imageView);
                imageViews.add(itemView);
                imageView.setOnClickListener(new TuanImageClickListener(this, imageView));
            }
            // The indicator shows one dot per image page.
            pagerIndicator.setRoundCount(productImages.size());
            viewPager.setAdapter(new TuanImagePagerAdapter(this, imageViews));
        } else {
            // With a null or empty image list no adapter is set, and a default picture fills the
            // pager.
            viewPager.setBackgroundResource(R.drawable.default_icon);
        }

        titleView.setText(tuanDetail.getTitle());
        priceView.setText("￥" + AppUtils.formatDecimal(tuanDetail.getPrice()));
        marketPriceView.setText("￥" + AppUtils.formatDecimal(tuanDetail.getMarketPrice()));
        Paint textPaint = marketPriceView.getPaint();
        // setFlags replaces every paint flag, so anti-aliasing has to be switched back on after
        // it.
        textPaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        textPaint.setAntiAlias(true);

        if (tuanDetail.getFreeDelivery() == 1) {
            deliveryFreeView.setVisibility(View.VISIBLE);
        } else {
            deliveryFreeView.setVisibility(View.GONE);
        }

        // Start and end times arrive in seconds and are scaled to milliseconds here, e.g. 1000
        // seconds becomes 1000000 ms.
        activityTimeView.setText("活动时间：" + formatDate(tuanDetail.getStartTime() * 1000l) + " 至 " + formatDate(tuanDetail.getEndTime() * 1000l));
        // The stock is shown as reported, with nothing subtracted for the quantity chosen in the
        // field.
        soldCountView.setText("剩余团购：" + tuanDetail.getStock());
        loadDetailHtml();

        //解析是否停卖（结束时间>当前时间 && stock>0）
        long remainingTime = tuanDetail.getEndTime() * 1000l - System.currentTimeMillis();
        if (tuanDetail.getStock() > 0 && remainingTime > 0) {
            buyNumEdit.setFilters(new InputFilter[]{new BuyNumInputFilter(this, 1, tuanDetail.getStock())});
            subImage.setEnabled(true);
            plusImage.setEnabled(true);
            buyNumEdit.setEnabled(true);
            buyNumEdit.setEnabled(true);
            buyButton.setEnabled(true);
        } else {
            // The listener is removed as well as the button being disabled, so a sold-out or ended
            // deal cannot reach submitOrder.
            buyButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.btn_unclick_grey));
            buyButton.setOnClickListener(null);
            buyButton.setEnabled(false);
            buyNumEdit.setEnabled(false);
            subImage.setEnabled(false);
            plusImage.setEnabled(false);
        }

    }


    /**
     * Renders the server-supplied HTML body in the WebView as UTF-8 text/html. It first turns on
     * file access and script-opened windows and turns off password saving.
     */
    private void loadDetailHtml() {
        webView.setVerticalScrollbarOverlay(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSavePassword(false);
        String html = tuanDetail.getContentHtml();
        AppLog.debug("html:" + html);
        //url 为 null，将使用“about:blank”初始化
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    private void increaseBuyNum() {
        // An empty field counts as 1, so the first plus shows 1 rather than 2. A step past the
        // stock is ignored: with stock 5 and 5 shown, plus computes 6 and leaves 5.
        int num = 0;
        if (TextUtils.isEmpty(buyNumEdit.getText()))
            num = 1;
        else
            num = Integer.parseInt("" + buyNumEdit.getText()) + 1;
        if (num <= tuanDetail.getStock())
            buyNumEdit.setText(num + "");
    }

    private void decreaseBuyNum() {
        int num = 0;
        if (TextUtils.isEmpty(buyNumEdit.getText()))
            num = 1;
        else
            num = Integer.parseInt("" + buyNumEdit.getText()) - 1;

        // Minus never goes below 1. From 1 it computes 0 and leaves the field as it is.
        if (num >= 1)
            buyNumEdit.setText(num + "");
    }

    private void submitOrder() {

        // An empty field shows a prompt instead of building a cart.
        if (!TextUtils.isEmpty(buyNumEdit.getText())) {
            int buyNum = Integer.parseInt(buyNumEdit.getText().toString());

            List<TuanSku> skuList = tuanDetail.getSkuList();
            List<CartItem> goodsList = new ArrayList<>();
            // Each SKU count is multiplied by the quantity, so a SKU with count 2 bought 3 times
            // becomes 6 items.
            for (TuanSku tuanSku : skuList) {
                CartItem goods = new CartItem();
                goods.setGoodsId(tuanSku.getGoodsId());//商品id
                goods.setCount(tuanSku.getCount() * buyNum);//购买数量
                goods.setGoodsName(tuanSku.getGoodsName());//商品名称
                goods.setPrice((float) tuanSku.getPrice());//商品单价
                goodsList.add(goods);
            }
            ShoppingCart cart = new ShoppingCart(goodsList);
            cart.setTuanId(tuanDetail.getTuanId());
            // totalCount holds deal units, not the sum of SKU counts. The total price is the deal
            // price times the quantity, e.g. 9.9 × 3 = 29.7, before the float cast.
            cart.setTotalCount(buyNum);
            cart.setTuanOrder(true);
            cart.setTotalPrice((float) (tuanDetail.getPrice() * buyNum));
            // Without a signed-in user the cart is built but dropped, and login starts instead.
            if (AppUtils.userInfo == null) {
                Intent loginIntent = new Intent(this, LoginActivity.class);
                loginIntent.putExtra("loginType", "fromShopcart");
                this.startActivity(loginIntent);
            } else {
                Intent submitIntent = new Intent(this, PayoffActivity.class);
                submitIntent.putExtra("cart2diinner", cart);
                startActivityForResult(submitIntent, 1);
            }
        } else {
            AppUtils.showToast(this, "请输入或者选择商品数量");
        }
    }

    private void closeActivity() {
        this.finish();
    }

}

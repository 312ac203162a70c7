/*
 * Drives payment for one order. requestPaymentInfo fetches payment data on a background task, and
 * the result chooses Alipay on a worker thread, a web payment page, or a WeChat pay request. On a
 * success result, paid is set, the listener is told, and the result page opens, which also
 * finishes this activity unless finishOnSuccess is false. A cancel or failure result tells the
 * listener with paid unchanged and shows a toast.
 */
package com.brivovo.business.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.brivovo.business.activity.pay.CommWebViewActivityForPay;
import com.brivovo.business.activity.pay.PayoffResultActivity;
import com.brivovo.business.custom.AppUtils;
import com.brivovo.business.model.Order;
import com.brivovo.business.model.PayInfo;
import com.brivovo.business.util.ConfigStore;
import com.brivovo.business.service.ApiUrlBuilder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 支付帮助类
 * 用法：
 * {@code
 * 流程：传递订单
 * 调用PayHelper.requestPaymentInfo()，按返回类型调用支付宝、网页或微信支付
 * }
 * 在父Activity 中
 *  @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        if(payHelper != null){
            payHelper.onActivityResult(requestCode, resultCode, data);
        }
    }
 */
public class PayHelper {
    final String tag = PayHelper.class.getSimpleName();
    Activity activity;
    private PayResultListener listener;

    /**
     * Request code for the web payment page; onActivityResult only handles results that carry this
     * same code, 0.
     */
    private int requestCode = 0;

    // 订单信息
    private Order orderInfo;

    /**
     * startWechatPay stores the helper here before sending its request, so code without a
     * reference to it can reach it, for example to pass a result code to handleResultCode.
     */
    public static PayHelper instance;

    public PayHelper(Activity activity, Order orderInfo, PayResultListener listener) {
        this(activity, orderInfo, listener, true);
    }

    /**
     * @param finishOnSuccess 支付成功后是否关闭当前页面
     */
    public PayHelper(Activity activity, Order orderInfo, PayResultListener listener, boolean finishOnSuccess) {
        this.activity = activity;
        this.listener = listener;
        this.orderInfo = orderInfo;
        this.finishOnSuccess = finishOnSuccess;
    }

    // 支付宝支付
    final void startAlipay(final String orderString) {
        // The handler is created here on the calling thread, which must have a Looper (the main
        // thread when called from PaymentInfoTask's onPostExecute); AlipayThread sends its result
        // to it.
        ensureHandler();
        new AlipayThread(this, orderString).start();
    }

    private boolean finishOnSuccess = true;

    Handler handler;

    private void ensureHandler(){
        if(handler == null){
            handler = new PayResultHandler(this);
        }
    }

    void startWechatPay(PayInfo payInfo) {
        final String appId = ConfigStore.getWeChatAppId(activity);
        instance = this;
        IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, null);
        // If the WeChat check fails, this returns without notifying the listener.
        if(!AppUtils.checkWeChatVersion(msgApi, activity)){
            return;
        }
        //将该app注册到微信
        msgApi.registerApp(appId);
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, false);
        api.registerApp(appId);// 将应用的appId注册到微信

        PayReq req = new PayReq();
        // 微信开放平台审核通过的应用APPID
        req.appId = payInfo.getAppId();
        // 商户号
        req.partnerId = payInfo.getPartnerId();
        // 预支付订单
        req.prepayId = payInfo.getPrepayId();
        // 随机串，防重发
        req.nonceStr = payInfo.getNonceStr();
        // 时间戳，防重发
        req.timeStamp = payInfo.getTimeStamp();
        // 扩展字段
        req.packageValue =  payInfo.getPackageValue();
        // 签名
        req.sign = payInfo.getSign();
        // A false return logs the request fields and shows a toast; the listener is not called.
        boolean success = api.sendReq(req);
        if(!success){
            Log.e("PayHelper",
                    "发起支付失败" +
                    " req.appId:" + payInfo.getAppId() +
                            " req.partnerId:" + payInfo.getPartnerId() +
                            " req.prepayId:" + payInfo.getPrepayId() +
                            " req.nonceStr:" + payInfo.getNonceStr() +
                            " req.timeStamp:" + payInfo.getTimeStamp() +
                            "req.packageValue" + payInfo.getPackageValue() +
                            "req.sign:" +
                            payInfo.getSign());
            AppUtils.showToast(activity, "发起微信支付失败");
        }
    }

    void openWebPay(String url){
        Intent intent = new Intent(activity, CommWebViewActivityForPay.class);
        intent.putExtra("adurl",  url);
        activity.startActivityForResult(intent, requestCode);
    }

    final void showResultPage(){
        Intent it = PayoffResultActivity.createIntent(activity, orderInfo.getOrderType(), orderInfo.getOrderId(), orderInfo.getPrice(), orderInfo.getPayment(), "", orderInfo.getTime());
        activity.startActivity(it);
        // Finishing comes after startActivity, so the result page is launched before this page
        // closes.
        if(finishOnSuccess){
            activity.finish();
        }
    }

    // 是否已支付
    boolean paid = false;

    final void notifyListener(){
        if(listener != null){
            listener.onPayResult(isPaid());
        }
    }


    /**
     * 查询付款json数据
     */
    public void requestPaymentInfo() {
         // The API name followed by alternating key/value pairs. AppUtils.userInfo must be set,
         // or getUid() throws NullPointerException.
         String [] params = {
            "Ecom_orderPaymentInfo", "uid", AppUtils.userInfo.getUid(),
            "orderID", orderInfo.getOrderId()
        };
        String url = ApiUrlBuilder.buildUrl(params);
        new PaymentInfoTask(this, url).execute();
    }
    

    /** 处理微信支付结果码：0 成功，-2 用户取消，其它失败 */
    public void handleResultCode(int resultCode) {
        // Code 0 follows the same success steps as the other routes: paid is set first, so
        // onPayResult(true) sees it, and then the result page opens. For -2 or, say, -1, only a
        // toast is shown and onPayResult is called with paid unchanged.
        if (resultCode == 0) {
            paid = true;
            notifyListener();
            showResultPage();
        } else if (resultCode == -2) {
            AppUtils.showToast(activity, "用户取消支付");
            notifyListener();
        } else {
            AppUtils.showToast(activity, "支付失败，请稍候重试"+" resultCode:"+resultCode);
            notifyListener();
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode) {
            /** 支付页面返回处理 */
            int flag = -1;
            // Without data or a result extra, flag stays -1 and the case is reported as an
            // interrupted payment; 1 means success and 0 failure.
            if (data != null && data.hasExtra("result")) {
                flag = data.getIntExtra("result", -1);
            }
            if (flag == 1) {
                paid = true;
                notifyListener();
                showResultPage();
            } else if (flag == 0) {
                AppUtils.showToast(activity, "支付失败，请稍候重试");
                notifyListener();
            } else {
                AppUtils.showToast(activity, "支付中断");
                notifyListener();
            }
        }
    }

    /**
     * paid becomes true only on a success result and is never reset, so this stays true after any
     * later failure callback.
     */
    public boolean isPaid() {
        return paid;
    }

    public String getOrderId() {
        return orderInfo.getOrderId();
    }

}

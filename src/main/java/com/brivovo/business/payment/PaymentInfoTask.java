/*
 * Fetches payment data for PayHelper off the main thread: onPreExecute shows a loading indicator,
 * doInBackground performs a GET on the URL given at construction, and onPostExecute hides the
 * indicator and routes the response. A response containing code 100 is parsed and dispatched by
 * pay type, any other response has its message shown, and a failed request shows a generic failure
 * toast.
 */
package com.brivovo.business.payment;

import android.os.AsyncTask;

import com.brivovo.business.custom.AppUtils;
import com.brivovo.business.parser.WechatPayParser;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

class PaymentInfoTask extends AsyncTask<String, Void, String>{
    private String url;
    final PayHelper helper;

    public PaymentInfoTask(PayHelper helper, String url){
        this.helper = helper;
        this.url = url;
    }
    /**
     * The values passed in are ignored, and the URL comes from the field; network errors are
     * printed and turn into null.
     */
    protected String request(String ... values){

        try {
			return AppUtils.requestGet(url);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
    }

    /** 解析支付获得的json信息 */
    protected void handleResult(String result) {
        super.onPostExecute(result);
        AppUtils.dismissLoading();
        if (result != null) {
            // The success test is a plain substring match on the raw text, so the characters must
            // appear exactly as written, with no space around the colon.
            if (result.contains("\"code\":100")) {
                WechatPayParser wechatPayParser = new WechatPayParser(result);
                // Pay type 1 starts Alipay with the pay data string, type 2 opens that data as a
                // web page URL, and type 5 sends the full pay info to WeChat; any other type does
                // nothing.
                if (wechatPayParser.getPayInfo().getPayType() == 1) {
                    helper.startAlipay(wechatPayParser.getPayInfo().getPayData());  //支付宝
                } else if (wechatPayParser.getPayInfo().getPayType() == 2){
                    helper.openWebPay(wechatPayParser.getPayInfo().getPayData());   //web支付
                }
                else if (wechatPayParser.getPayInfo().getPayType() == 5) {
                    helper.startWechatPay(wechatPayParser.getPayInfo());
                }
            } else {
                try {
                    JSONObject obj = new JSONObject(result);
                    // A response without a message field, or one that is not valid JSON, produces
                    // no toast.
                    if (!obj.isNull("message")) {
                        String message = obj.getString("message");
                        AppUtils.showToast(helper.activity, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            AppUtils.showToast(helper.activity, "发起支付失败");
        }
    }

    @Override
    protected String doInBackground(String... params) {
        return request(params);
    }

    @Override
    protected void onPostExecute(String s) {
        handleResult(s);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        AppUtils.showLoading(helper.activity);
    }
}

/*
 * Handles Alipay results on the thread that created it. AlipayThread sends the raw result string
 * as what 1, which is parsed and logged. On success the helper is marked paid, its listener is
 * notified and the result page opens; otherwise the listener is notified and the status is shown
 * as a toast. A what 2 message shows the parsed result's message instead.
 */
package com.brivovo.business.payment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.brivovo.business.custom.AppLog;
import com.brivovo.business.custom.AppUtils;

class PayResultHandler extends Handler {
    final PayHelper helper;

    PayResultHandler(PayHelper helper){
        this.helper = helper;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj is cast to String before the switch, so every message, whatever its what, must
        // carry a String or null.
        AlipayResult payResult = new AlipayResult((String) msg.obj);
        switch (msg.what) {
            case 1:
                // 支付宝支付结果
                payResult.parse();
                AppLog.info(helper.tag, "return val:"+ msg.obj);
                AppLog.info(helper.tag, "result result.meno"+ payResult.memo);
                AppLog.info(helper.tag, "result.result "+ payResult.result);
                AppLog.info(helper.tag, "result.status "+ payResult.status);
                AppLog.info(helper.tag, "result.isSignOk "+ payResult.isSignOk);

                if(payResult.success){
                    helper.paid = true;
                    helper.notifyListener();
                    helper.showResultPage();
                }else{
                    helper.notifyListener();
                    AppUtils.showToast(helper.activity, payResult.status);
                }
                break;
            case 2:
                Toast.makeText(helper.activity, payResult.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
};

package com.brivovo.business.payment;

import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

/**
 * Runs PayTask.pay off the main thread, since pay waits for the payment flow. The raw result
 * string goes to helper.handler as what 1; a failed call is reported on the handler's thread.
 */
class AlipayThread extends Thread {
    final PayHelper helper;
    private final String orderString;

    AlipayThread(PayHelper helper, String orderString){
        this.helper = helper;
        this.orderString = orderString;
    }

    @Override
    public void run() {
        try {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(helper.activity);
            // 调用支付接口，获取支付结果
            String result = alipay.pay(orderString);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            // helper.handler must already exist; startAlipay creates it before starting this
            // thread.
            helper.handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            // 提示和未支付的结果交给 handler 的线程，此线程没有 looper
            helper.handler.post(new Runnable() {
                @Override
                public void run() {
                    helper.notifyListener();
                    Toast.makeText(helper.activity, "调用异常", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}

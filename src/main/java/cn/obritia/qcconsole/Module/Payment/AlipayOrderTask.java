/*
 * Runnable that hands a prepared order string to the Alipay SDK's PayTask on whatever thread runs
 * it, then posts the returned result string to the fragment's uiHandler as a message with what =
 * 1. Any exception is only printed, and no message is sent.
 */
package cn.obritia.qcconsole.Module.Payment;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayOrderTask implements Runnable {
    final PaymentFragment fragment;
    final String orderInfo;

    AlipayOrderTask(PaymentFragment fragment, String orderInfo) {
        this.fragment = fragment;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        try {
            PayTask payTask = new PayTask(this.fragment.getActivity());
            String payResult = payTask.pay(this.orderInfo, true);
            Message message = new Message();
            message.what = 1;
            message.obj = payResult;
            this.fragment.uiHandler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

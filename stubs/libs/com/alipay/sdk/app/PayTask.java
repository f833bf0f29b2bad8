// Stand-in for the Alipay SDK's PayTask (a payment service that no registry serves). It is a
// billing stand-in: no payment can be made here, so every order is answered as cancelled by the
// user, resultStatus 6001, in the result format the app parses.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={not paid};result={}";
    }
}

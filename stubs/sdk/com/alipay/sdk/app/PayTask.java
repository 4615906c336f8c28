// Stand-in for the Alipay SDK's PayTask, written from the app's caller (Pay/alipay/AlipayPaymentTask); not the vendor's code.
// It cannot pay: no Alipay client or account exists here, so checkAccountIfExist() is false and pay() answers the
// "not paid, cancelled" result (resultStatus 6001). It never reports a payment as made.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** The real SDK shows its pay screen over this activity; there is none to show here. */
    public PayTask(Activity activity) {
    }

    /** Whether an Alipay account is available on this device: never, here. */
    public boolean checkAccountIfExist() {
        return false;
    }

    /** Blocking; call it off the main thread. Answers in the SDK's result-string form. */
    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={no Alipay client: payment not made};result={}";
    }
}

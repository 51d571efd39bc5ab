// Stand-in for the Alipay SDK's PayTask: no Alipay client or server is reachable here, so each payment ends unpaid with the SDK's network-error status.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Answers in the SDK's result format: resultStatus={..};result={..};memo={..}. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6002};result={};memo={网络连接出错}";
    }
}

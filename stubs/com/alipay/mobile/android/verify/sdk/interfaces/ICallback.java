// Stand-in for the Alipay verify SDK's ICallback: receives the verification result map.
package com.alipay.mobile.android.verify.sdk.interfaces;

import java.util.Map;

public interface ICallback {
    void onResponse(Map<String, String> response);
}

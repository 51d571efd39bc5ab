// Stand-in for vivo push's LinkProxyActivity: the relay screen the vivo push service opens; it has nothing to relay here and closes.
package com.vivo.push.sdk.service;

import android.app.Activity;
import android.os.Bundle;

public class LinkProxyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

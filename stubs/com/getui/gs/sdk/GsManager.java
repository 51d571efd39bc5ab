// Stand-in for Getui GS's GsManager: takes the app context and starts the bundled IAS core (CoreManager).
package com.getui.gs.sdk;

import android.content.Context;

import com.getui.gs.ias.core.CoreManager;
import com.getui.gs.ias.core.IasConfig;
import com.getui.gs.sdk.config.SdkConfig;

public class GsManager {
    private static final GsManager INSTANCE = new GsManager();

    public static GsManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        IasConfig.appContext = context.getApplicationContext();
        SdkConfig.context = IasConfig.appContext;
        CoreManager.getInstance().init();
    }
}

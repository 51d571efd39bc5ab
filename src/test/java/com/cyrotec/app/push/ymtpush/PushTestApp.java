package com.cyrotec.app.push.ymtpush;

import com.cyrotec.app.TestApp;
import com.cyrotec.app.interfaces.IConfigProvider;
import com.cyrotec.app.mass.manager.YmtConfig;

/** TestApp with the app's own config, whose push action the manifest's YmtPushReceiver listens for. */
public class PushTestApp extends TestApp {
    @Override
    public IConfigProvider getConfig() {
        return YmtConfig.getInstance();
    }
}

package com.cyrotec.app.mass.ymtinternal.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.ClipData;

import com.alibaba.security.rp.RPSDK;
import com.cyrotec.app.mass.manager.ChannelUtil;
import com.dorritro.android.app.configs.SdkConfigs;
import com.quabevik.libmarsview.MarsConfig;
import com.quabevik.libmarsview.utils.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** ApiTestApp answers the app's own YmtConfig, whose channel (the app's, from ChannelUtil) the task hands on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyrotec.app.internet.ApiTestApp.class)
public class YmtPayTaskTest {

    @Test
    public void startsThePaySdksWithTheChannelAndDebugFlag() {
        Application app = RuntimeEnvironment.getApplication();
        SdkConfigs.flag = true;
        // The channel code the user copied ("CHA:..."), which the app keeps as its channel.
        ChannelUtil.parseClipChannel(ClipData.newPlainText("channel", "CHA:FR_01_A"));

        new YmtPayTask().run();

        ChannelUtil.channelCache = null;
        assertEquals("FR_01_A", SdkConfigs.appId);
        assertFalse(SdkConfigs.flag);
        assertSame(app, RPSDK.getContext());
        assertEquals("YOUR_MARS_APP_ID", MarsConfig.getInstance().getPhone());
        assertSame(app, AppContext.getContext());
    }
}

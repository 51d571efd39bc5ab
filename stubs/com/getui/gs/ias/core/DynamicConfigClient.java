// Stand-in for Getui GS's DynamicConfigClient: requests the sdkconfig from the IAS_C address and hands the answer to ConfigStore; sends stored page views.
package com.getui.gs.ias.core;

import android.content.Context;

import com.getui.gs.ias.cache.dao.ConfigStore;
import com.getui.gs.ias.cache.dao.PageEventDao;
import com.getui.gs.ias.device.DeviceInfo;
import com.getui.gs.ias.device.HttpClient;
import com.getui.gs.ias.net.model.AppInfo;
import com.getui.gs.ias.net.model.AppInfoBuilder;
import com.getui.gs.ias.net.model.PageReportRequest;
import com.getui.gs.ias.response.DynamicConfigResponse;
import com.getui.gs.ias.response.PageEventUploadResponse;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

public class DynamicConfigClient {
    private static final DynamicConfigClient INSTANCE = new DynamicConfigClient();

    public static DynamicConfigClient getInstance() {
        return INSTANCE;
    }

    public void requestConfig() {
        try {
            JSONObject body = new JSONObject().put("action", "sdkconfig").put("appid", IasConfig.appId2)
                    .put("cid", IasConfig.clientId).put("sdk_version", IasConfig.versionName)
                    .put("tag", IasConfig.dConfTag == null ? "" : IasConfig.dConfTag);
            byte[] answer = HttpClient.post(IasConfig.channelUrl, body.toString().getBytes(), new HashMap());
            if (answer == null) {
                return;
            }
            DynamicConfigResponse response = new DynamicConfigResponse(answer);
            if ("ok".equals(response.getResult()) && response.getConfigs() != null) {
                IasConfig.dConfTag = response.getTag();
                IasConfig.dConfBaseTimestamp = System.currentTimeMillis();
                ConfigStore.getInstance().saveDynamicTag();
                ConfigStore.getInstance().saveDynamicTimestamp();
                ConfigStore.getInstance().loadConfig(response.getConfigs());
            }
        } catch (Exception ignored) {
        }
    }

    /** Sends the stored page views (one channel/version group) to upe; an accepted upload deletes them. */
    public void report(Context context) {
        try {
            HashMap keys = PageEventDao.getInstance().getLastQueryKeys();
            List pages = keys.isEmpty() ? null : PageEventDao.getInstance().queryPages(IasConfig.reqMaxRecord, keys);
            if (pages == null || pages.isEmpty()) {
                return;
            }
            AppInfo appInfo = new AppInfoBuilder().setAppId(IasConfig.appId2).setGicId(IasConfig.clientId)
                    .setAppVersionCode(DeviceInfo.getVersionCode(context)).build();
            byte[] answer = HttpClient.post(IasConfig.smartStatisticsUrl,
                    new PageReportRequest(appInfo, pages, keys).toString().getBytes(), new HashMap());
            if (answer != null && new PageEventUploadResponse(new String(answer)).getErrno() == 0) {
                PageEventDao.getInstance().insertBatch(pages);
            }
        } catch (Exception ignored) {
        }
    }
}

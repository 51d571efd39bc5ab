/*
 * Fetches a splash advertisement from the server, hands it to the registered callback, and keeps a
 * local cache of ad images and their metadata in preferences. fetchSplash sends the cached ad ids.
 * If the chosen ad is already cached, it is reported at once from preferences and the cache is
 * then reconciled on a pool thread. Otherwise its image is downloaded first, then reported, saved,
 * and the cache reconciled. Reconciling keeps entries the server still lists, downloads missing
 * ones and deletes the image files of the rest. loadMovie and loadBitmap decode a stored image
 * file.
 */
package com.cyrotec.app.mass.util;

import android.graphics.Bitmap;
import android.graphics.Movie;
import android.os.SystemClock;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.lib.download.DownloadTask;
import com.cyrotec.app.lib.download.YmtDownLoad;
import com.cyrotec.app.lib.download.listener.FileDownloadListener;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.manager.YMTExecutors;
import com.cyrotec.app.manager.YmtTask;
import com.cyrotec.app.mass.MassAppPreference;
import com.cyrotec.app.mass.api.SplashClientApi;
import com.cyrotec.app.mass.apiEntity.SplashAd;
import com.cyrotec.app.mass.apiEntity.SplashData;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;

@NBSInstrumented
public class AdvertUtil {

    /**
     * Directory for downloaded splash images, computed once at class load; the img_local_path
     * values stored in SplashData are file names relative to it.
     */
    public static final String splashDir = BaseYMTApp.getApp().getSdPath() + File.separator + "splash";
    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly constructed
     * instance.
     */
    private static volatile AdvertUtil instance;

    private int countdownSeconds = 5;
    /**
     * Callback for the current fetch; each fetchSplash call overwrites it and asynchronous results
     * read it when they arrive, so a newer call or clearCallback redirects or silences earlier
     * pending results.
     */
    FetchSplashCallback callback;

    public static AdvertUtil getInstance() {
        if (instance == null) {
            synchronized (AdvertUtil.class) {
                if (instance == null) {
                    instance = new AdvertUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Requests the splash for channel 34 along with the ids already cached. The callback receives
     * null when the response has no ad, the chosen ad has no image material, the download fails or
     * the request fails.
     */
    public void fetchSplash(FetchSplashCallback callback) {
        // Captured before the request, so the later check for the chosen ad uses the same ids that
        // were sent.
        final Set<Integer> localAdIds = getCachedAdIds();
        this.callback = callback;
        int channel = Integer.parseInt("34");
        SplashClientApi.SplashFetchRequest fetchRequest = new SplashClientApi.SplashFetchRequest(channel, localAdIds);

        LogUtil.logDebugTagFive("start request:" + SystemClock.elapsedRealtime());
        API.fetch(fetchRequest, new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                handleResponse(request, (SplashClientApi.SplashFetchResponse) response);
            }

            public void handleResponse(IAPIRequest request, final SplashClientApi.SplashFetchResponse response) {
                LogUtil.logDebugTagFive("stop request:" + SystemClock.elapsedRealtime());
                SplashAd data = response.data;
                // Only the first id in show_ad_ids is shown; a null or empty list is reported as
                // no splash.
                if (data != null && data.show_ad_ids != null && data.show_ad_ids.size() > 0) {
                    final int showAdId = data.show_ad_ids.get(0);
                    final HashSet<Integer> adIds = data.avai_ads;
                    final HashMap<String, SplashData> adMaterials = data.ad_materials;
                    if (AdvertUtil.this.callback != null) {
                        // Cached case: the stored entry is reported immediately and reconciliation
                        // runs on a pool thread, with Throwable caught so a failure there stays
                        // inside the task.
                        if (localAdIds.contains(showAdId)) {
                            AdvertUtil.this.callback.onSplashFetched(loadSplashData(showAdId));
                            YMTExecutors.getNewThreadPool().execute(new YmtTask("splash-updateLocalData") {
                                @Override
                                public void execute() {
                                    try {
                                        syncSplashData(adIds, adMaterials);
                                    } catch (Throwable e) {
                                        LocalLog.log(e);
                                    }
                                }
                            });

                        } else {
                            // Materials are keyed by the id's string form, so ad 12 is looked up
                            // as "12".
                            SplashData splashData = adMaterials.get("" + showAdId);
                            if (splashData == null || TextUtils.isEmpty(splashData.img_url)) {
                                AdvertUtil.this.callback.onSplashFetched(null);
                                return;
                            }

                            // The image must be on disk before the ad is reported, so the callback
                            // fires only after the download finishes.
                            downloadSplashImage(splashData, new FetchSplashCallback() {
                                @Override
                                public void onSplashFetched(SplashData splashData) {
                                    LogUtil.logDebugTagFive("down complete");
                                    if (AdvertUtil.this.callback != null) {
                                        AdvertUtil.this.callback.onSplashFetched(splashData);
                                    }
                                    LogUtil.logDebugTagFive("down complete2");
                                    // Null means the download failed, so nothing is saved or
                                    // synced.
                                    if (splashData == null) {
                                        return;
                                    }
                                    LogUtil.logDebugTagFive("begin save thread");
                                    // Saved before syncing, so the reconciliation reads this entry
                                    // from preferences together with the other cached ones.
                                    saveSplashData(splashData);
                                    try {
                                        syncSplashData(adIds, adMaterials);
                                    } catch (Throwable e) {
                                        LocalLog.log(e);
                                    }
                                }
                            });
                        }
                    }
                } else {
                    if (AdvertUtil.this.callback != null) {
                        AdvertUtil.this.callback.onSplashFetched(null);
                    }
                }
            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] headers) {
                // The listener gets null before the default failure handling in super runs.
                if (AdvertUtil.this.callback != null) {
                    AdvertUtil.this.callback.onSplashFetched(null);
                }
                super.failedResponse(statusCode, content, headers);
            }
        }, "");
    }

    /**
     * Downloads img_url into splashDir under a name built from the URL's hash, keeping .gif for
     * GIF URLs and using .png for all others; a URL ending in "a.gif" becomes "splash<hash>.gif".
     * On completion the callback receives the same SplashData with img_local_path set, and on
     * error it receives null.
     */
    private void downloadSplashImage(SplashData splashData, FetchSplashCallback callback) {
        LogUtil.logDebugTagFive(splashData + ">>ts");
        File splashdir = new File(splashDir);
        if (!splashdir.exists()) {
            splashdir.mkdirs();
        }
        String fileName;
        if (splashData.img_url.endsWith(".gif")) {
            fileName = "splash" + splashData.img_url.hashCode() + ".gif";
        } else {
            fileName = "splash" + splashData.img_url.hashCode() + ".png";
        }

        File file = new File(splashdir, fileName);
        // The same URL always maps to the same file name, so a re-download replaces the earlier
        // file.
        if (file.exists()) {
            file.delete();
        }
        // Set before the download starts, which mutates the caller's object; deleteLocalImage
        // later resolves this name against splashDir.
        splashData.img_local_path = fileName;
        LogUtil.logDebugTagFive("start down >" + splashData.img_url);
        YmtDownLoad.getInstance().create(splashData.img_url, 3).setPath(file.getAbsolutePath()).setListener(new FileDownloadListener() {
            @Override
            public void paused(DownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            public void completed(DownloadTask task, int soFarBytes, int totalBytes) {
                LogUtil.logDebugTagFive("down >" + splashData.img_url);
                callback.onSplashFetched(splashData);
            }

            @Override
            public void error(DownloadTask task, Throwable e, int totalBytes) {
                callback.onSplashFetched(null);
            }

            @Override
            public void progress(DownloadTask task, int soFarBytes, int totalBytes) {

            }
        }).startTask();
    }

    /**
     * Adds one entry to the stored map, keyed by ad_id, and creates the map if preferences return
     * none.
     */
    private void saveSplashData(SplashData splashData) {
        LogUtil.logDebugTagFive("begin save" + splashData.img_url);
        HashMap<Integer, SplashData> splashDataMap = MassAppPreference.getInstance().getSplashData();
        LogUtil.logDebugTagFive("begin save1" + splashData.img_url);
        if (splashDataMap == null) {
            splashDataMap = new HashMap<>();
        }
        LogUtil.logDebugTagFive("begin save2" + splashData.img_url);
        // An existing entry for the id is left unchanged and nothing is written.
        if (splashDataMap.containsKey(splashData.ad_id)) {
            return;
        }
        LogUtil.logDebugTagFive("begin save3" + splashData.img_url);
        splashDataMap.put(splashData.ad_id, splashData);
        LogUtil.logDebugTagFive("test:>>" + splashDataMap.keySet().toArray());
        MassAppPreference.getInstance().saveSplashData(splashDataMap);
    }

    /**
     * Rebuilds the cache to match the server's available ids, and does nothing if that set is null
     * or empty. With stored {1,2} and available {2,3}: 2 is kept, 3 is downloaded and 1's image
     * file is deleted. The map saved at the end is {2}, and it becomes {2,3} once 3's download
     * completes.
     */
    private void syncSplashData(Set<Integer> adIds, HashMap<String, SplashData> splashDatas) {
        if (adIds == null || adIds.size() == 0) {
            return;
        }

        final HashMap<Integer, SplashData> splashDataMap = MassAppPreference.getInstance().getSplashData();
        final HashMap<Integer, SplashData> newSplashDataMap = new HashMap<>();

        for (int adId : adIds) {
            if (splashDataMap != null && splashDataMap.containsKey(adId)) {
                // Locked because download callbacks may add to and save this same map from other
                // threads.
                synchronized (newSplashDataMap) {
                    newSplashDataMap.put(adId, splashDataMap.get(adId));
                }
                // Removing kept ids leaves only stale entries in the old map for the deletion loop
                // below.
                splashDataMap.remove(adId);
            } else {
                // An available id without material is dropped from the cache and not downloaded.
                if (splashDatas.containsKey("" + adId))
                    downloadSplashImage(splashDatas.get("" + adId), new FetchSplashCallback() {
                        @Override
                        public void onSplashFetched(SplashData splashData) {
                            if (splashData == null) {
                                return;
                            }
                            synchronized (newSplashDataMap) {
                                newSplashDataMap.put(splashData.ad_id, splashData);
                                LogUtil.logDebugTagFive(newSplashDataMap.entrySet().size() + "test ");
                                // Each completed download saves the whole new map, so later saves
                                // include the entries added earlier.
                                MassAppPreference.getInstance().saveSplashData(newSplashDataMap);
                            }
                        }
                    });
            }

        }

        if (splashDataMap != null) {
            LogUtil.logDebugTagFive(splashDataMap.size() + ">>splashdatamap");
            for (Map.Entry<Integer, SplashData> entry : splashDataMap.entrySet()) {
                deleteLocalImage(entry.getValue());
            }
        }

        // Saves the kept entries now; downloads that finish later save the enlarged map again.
        synchronized (newSplashDataMap) {
            LogUtil.logDebugTagFive(newSplashDataMap.entrySet().size() + "test ");
            MassAppPreference.getInstance().saveSplashData(newSplashDataMap);
        }
    }

    /**
     * Deletes the cached image file for an entry, skipping null data or an empty path.
     */
    private void deleteLocalImage(SplashData splashData) {
        //万一路径为空
        if (splashData == null || TextUtils.isEmpty(splashData.img_local_path)) {
            return;
        }
        File file = new File(splashDir, splashData.img_local_path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Returns the stored entry for the id; it is called only when the id was among the cached ids.
     */
    private SplashData loadSplashData(int ad_id) {
        HashMap<Integer, SplashData> splashDataMap = MassAppPreference.getInstance().getSplashData();
        return splashDataMap.get(ad_id);
    }

    /**
     * Returns an empty set when nothing is stored, and otherwise the key view of the stored map.
     */
    private Set<Integer> getCachedAdIds() {
        Map<Integer, SplashData> splashDataMap = MassAppPreference.getInstance().getSplashData();
        if (splashDataMap == null) {
            return new HashSet<>();
        }
        return splashDataMap.keySet();
    }

    /**
     * Stops pending responses and downloads from reporting results; saves and syncs already under
     * way still run.
     */
    public void clearCallback() {
        if (callback != null) {
            callback = null;
        }
    }

    /**
     * Receives the ad to show, or null when there is none.
     */
    public interface FetchSplashCallback {
        void onSplashFetched(SplashData splashData);
    }

    /**
     * Decodes the file as an animated Movie for GIF splashes and returns null on any error; the
     * stream is always closed in finally.
     */
    public Movie loadMovie(String path) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            return Movie.decodeStream(fis);
        } catch (Throwable e) {
            LocalLog.log(e);
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Returns null if the file does not exist or decoding throws.
     */
    public Bitmap loadBitmap(String path) {
        Bitmap bitmap = null;
        try {
            File file = new File(path);
            if (file.exists()) {
                bitmap = NBSBitmapFactoryInstrumentation.decodeFile(file.toString());
            }
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        return bitmap;
    }
}

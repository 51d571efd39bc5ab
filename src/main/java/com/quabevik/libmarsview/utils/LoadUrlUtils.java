/*
 * Keeps a list of decoded URLs, adding each new one and dropping older entries with the same
 * authority and path whose query is empty, identical or covered by an sdkInfo query. getInstance
 * hands out one shared instance created through a holder class on first use.
 */
package com.quabevik.libmarsview.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class LoadUrlUtils {
    private static LoadUrlUtils instance;
    private ArrayList<String> urls;

    public LoadUrlUtils() {
        AppMethodBeat.i(46153);
        urls = new ArrayList<>();
        AppMethodBeat.o(46153);
    }

    private static class UrlUtilsHolder {
        private static LoadUrlUtils instance;

        static {
            AppMethodBeat.i(46156);
            instance = new LoadUrlUtils();
            AppMethodBeat.o(46156);
        }
    }

    /**
     * The holder class is initialised once on first access, and the static field then caches that
     * same instance for later calls.
     */
    public static LoadUrlUtils getInstance() {
        if (null != instance) {
            return instance;
        }
        instance = UrlUtilsHolder.instance;
        return instance;
    }

    /**
     * Entries are stored decoded, and an exact duplicate is ignored. For example, with a stored
     * URL whose query is x=1, adding one with the same authority and path and query x=1&sdkInfo=2
     * removes the old entry, because the new query contains "x=1" and mentions sdkInfo.
     */
    public void addUrl(String url) {
        AppMethodBeat.i(46154);
        String decodeUrl = Uri.decode(url);
        Uri uri = Uri.parse(decodeUrl);
        // 取第一个URL
        if (urls.size() < 1) {
            urls.add(decodeUrl);
        } else {
            // urls里不包含当前url
            if (!urls.contains(decodeUrl)) {
			    List<String> localUrls = new ArrayList<>();
                String host_path = uri.getAuthority() + uri.getPath();

                for (String urlTemp: urls) {
                    String newTemp = Uri.decode(urlTemp);
                    Uri uriTemp = Uri.parse(newTemp);
                    String urlTempPath = uriTemp.getAuthority() + uriTemp.getPath();

                    // 对uri的Path进行匹配
                    if (urlTempPath.equals(host_path)) {
                        // 如果存在则直接替换
                        String tempQuery = uri.getQuery();
                        String rawQuery = uriTemp.getQuery();
                        if (TextUtils.isEmpty(rawQuery)) {
                            localUrls.add(urlTemp);
                        } else if ((!TextUtils.isEmpty(tempQuery) && tempQuery.equals(rawQuery)) ||
                               (!TextUtils.isEmpty(tempQuery) && tempQuery.contains(rawQuery) && tempQuery.contains("sdkInfo"))) {    // 对于sdkInfo参数的，不同参数替换也要删除
                            localUrls.add(urlTemp);
                        }
                    }
                }
                // Adding before removing is harmless, because the new URL was not in the list and
                // so equals none of the collected entries that removeAll drops.
                urls.add(decodeUrl);
                urls.removeAll(localUrls);
            }
        }
        AppMethodBeat.o(46154);
    }

    public void clearUrls() {
        AppMethodBeat.i(46155);
        urls.clear();
        AppMethodBeat.o(46155);
    }

}

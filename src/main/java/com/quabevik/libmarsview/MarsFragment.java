/*
 * Plain fragment over BaseWebViewFragment: the URL is stored through putOpenUrl, page events are
 * ignored, no extra interceptors are added and the address is built from partHomeUrl alone.
 */
package com.quabevik.libmarsview;

import com.quabevik.libmarsview.base.BaseWebViewFragment;
import com.quabevik.libmarsview.protocol.IUrlIntercept;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

public class MarsFragment extends BaseWebViewFragment {

    public static MarsFragment newInstance(String url) {
        AppMethodBeat.i(46011);
        MarsFragment marsFragment = BaseWebViewFragment.putOpenUrl(url, new MarsFragment());
        AppMethodBeat.o(46011);
        return marsFragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

    }

    @Override
    public void onUrlReceived(String title) {

    }

    @Override
    public void onPageLoaded(WebView view) {

    }

    @Override
    public String buildUrl(String partHomeUrl, String suffixUrl, String userId, String accessToken, String channel) {
        // Returns only partHomeUrl; the suffix and the login values are not used.
        return partHomeUrl;
    }

    @Override
    public List<IUrlIntercept> getExtraIntercepts() {
        return null;
    }
}

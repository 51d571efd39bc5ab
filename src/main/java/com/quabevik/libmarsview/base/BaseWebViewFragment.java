/*
 * Abstract fragment that hosts a MarsView page. It builds the start URL from its arguments and the
 * MarsConfig session values, loads it, and wires URL intercepts, the file chooser, gyroscope
 * sampling, a battery receiver and the load callbacks. Subclasses supply extra intercepts, the URL
 * building and their reactions to title, progress and load completion. Setup happens in initView,
 * which LazyLoadFragment calls during onCreateView, and permission and activity results are routed
 * back to the intercept or helper that asked for them. A sticky LoginEvent rebuilds the URL with
 * the new credentials and reloads it.
 */
package com.quabevik.libmarsview.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;

import com.quabevik.libmarsview.MarsConfig;
import com.quabevik.libmarsview.MarsView;
import com.quabevik.libmarsview.R;
import com.quabevik.libmarsview.event.LoginEvent;
import com.quabevik.libmarsview.intercept.AlipayAuthIntercept;
import com.quabevik.libmarsview.intercept.BaseParamsIntercept;
import com.quabevik.libmarsview.intercept.ContactsIntercept;
import com.quabevik.libmarsview.intercept.EmergentContactIntercept;
import com.quabevik.libmarsview.intercept.HostUrlIntercept;
import com.quabevik.libmarsview.intercept.JumpIntercept;
import com.quabevik.libmarsview.intercept.LocationIntercept;
import com.quabevik.libmarsview.intercept.LoginIntercept;
import com.quabevik.libmarsview.protocol.IUrlIntercept;
import com.quabevik.libmarsview.protocol.JsCallBack;
import com.quabevik.libmarsview.protocol.UrlLoadCallBack;
import com.quabevik.libmarsview.receiver.BatteryReceiver;
import com.quabevik.libmarsview.utils.FileChooseUtils;
import com.quabevik.libmarsview.utils.LocationUtil;
import com.quabevik.libmarsview.utils.PermissionCheck;
import com.quabevik.libmarsview.utils.event.EventManger;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 承载H5界面的fragment
 */

public abstract class BaseWebViewFragment extends LazyLoadFragment implements SensorEventListener {

    private MarsView marsView;
    private EmergentContactIntercept emergentContactIntercept;
    private ContactsIntercept contactsIntercept;
    SensorManager sensorManager;
    Sensor sensor;
    private BatteryReceiver batteryReceiver;
    private ArrayList<IUrlIntercept> urlIntercepts;
    private FileChooseUtils fileChooser;
    private String openUrl;

    /**
     * Replaces the fragment's whole argument bundle with one holding the URL and returns the same
     * fragment for chaining. Call it before the fragment is added, since loadOpenUrl reads this
     * key.
     */
    public static <T extends BaseWebViewFragment> T putOpenUrl(String url, T fragment) {
        Bundle args = new Bundle();
        args.putString("ARGUMENT_OPEN_URL", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The subscription is dropped here and taken again inside initWebView, which registers
        // only when an activity is present.
        EventManger.getInstance().unregister(this);
        marsView = (MarsView) view.findViewById(R.id.mars_content);
        initWebView();
        // Loads at once. onLazyLoad calls loadOpenUrl again when the fragment first becomes
        // visible, which rebuilds and reloads the URL.
        loadOpenUrl();
    }

    private void loadOpenUrl() {
        // getArguments must be non-null here, so the fragment needs putOpenUrl or another argument
        // bundle. The URL is rebuilt from the current MarsConfig values on every call.
        openUrl = getArguments().getString("ARGUMENT_OPEN_URL");
        String url = buildUrl(openUrl, MarsConfig.getInstance().getUserId()
                , MarsConfig.getInstance().getAccessToken(), MarsConfig.getInstance().getChannel(),
                MarsConfig.getInstance().getHomeUrl());
        // Retries the lookup through findView if initView did not find the view.
        if (marsView == null) {
            marsView = (MarsView) findView(R.id.mars_content);
            initWebView();
        }
        marsView.loadUrl(url);
    }

    /**
     * Asks for one permission per call: coarse with code 48052 when it is missing, otherwise fine
     * with code 48053, even if fine is already held. It returns true only when both were held
     * before this call. Each grant comes back through onUIRequestPermissionsGrantedResult, which
     * calls requestLocation again, so coarse and fine are obtained over two rounds.
     */
    private boolean requestLocationPermission(Context context) {
        boolean coarse = PermissionCheck.getInstance().hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean fine = PermissionCheck.getInstance().hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        if (!coarse) {
            PermissionCheck.getInstance().requestPermissions(BaseWebViewFragment.this
                    , new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}
                    , 48052);
        } else {
            PermissionCheck.getInstance().requestPermissions(BaseWebViewFragment.this
                    , new String[]{Manifest.permission.ACCESS_FINE_LOCATION}
                    , 48053);
        }
        return coarse && fine;
    }

    final void requestLocation() {
        if (requestLocationPermission(getContext())) {
            LocationUtil.requestLocation(getContext());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_h5;
    }

    public abstract List<IUrlIntercept> getExtraIntercepts();

    public abstract String buildUrl(String BaseUrl, String userId, String accessToken, String channel, String homeUrl);

    public abstract void onUrlReceived(String url);

    public abstract void onProgressChanged(WebView view, int progress);

    public abstract void onPageLoaded(WebView view);

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        loadOpenUrl();
    }

    private void initWebView() {
        // Without an activity nothing is set up, and urlIntercepts, fileChooser and the sensor
        // fields stay null.
        if (getActivity() == null) return;
        EventManger.getInstance().register(this);
        urlIntercepts = new ArrayList<>();

        if (MarsConfig.getInstance().isDebugMode()) {
            marsView.setDebugModel(true);
        }
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null on a device without a gyroscope.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE); //陀螺仪
        // onSensorChanged unregisters the listener after its first reading, so this takes a single
        // sample. The params intercept's onPrepare registers it again for a fresh one.
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);//快速获取传感器数据


        batteryReceiver = new BatteryReceiver();
        getActivity().registerReceiver(batteryReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        fileChooser = new FileChooseUtils(getActivity());
        marsView.setFileChooser(fileChooser);

        // Must run after urlIntercepts is created above, because initIntercepts adds to it.
        initIntercepts();

        // Bridges the web view's load callbacks to the abstract methods: the received title goes
        // to onUrlReceived, progress to onProgressChanged, and load completion to onPageLoaded.
        marsView.setUrlCallback(new UrlLoadCallBack() {
            @Override
            public void onReceivedTitle(String s) {
                AppMethodBeat.i(46037);
                BaseWebViewFragment.this.onUrlReceived(s);
                AppMethodBeat.o(46037);
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                AppMethodBeat.i(46038);
                BaseWebViewFragment.this.onProgressChanged(webView, i);
                AppMethodBeat.o(46038);
            }

            @Override
            public void onLoadFinished(WebView webView) {
                AppMethodBeat.i(46039);
                BaseWebViewFragment.this.onPageLoaded(webView);
                AppMethodBeat.o(46039);
            }

        });
    }

    /**
     * Built-in intercepts are added in a fixed order with the subclass's extras after them, and
     * each is then handed to setUrlIntercept in list order. The contacts and emergent contact
     * intercepts are kept in fields because permission and activity results are forwarded to them
     * later.
     */
    private void initIntercepts() {
        contactsIntercept = new ContactsIntercept();
        urlIntercepts.add(contactsIntercept);

        emergentContactIntercept = new EmergentContactIntercept(getActivity());
        urlIntercepts.add(emergentContactIntercept);

        LoginIntercept loginIntercept = new LoginIntercept();
        urlIntercepts.add(loginIntercept);

        JumpIntercept jumpIntercept = new JumpIntercept();
        urlIntercepts.add(jumpIntercept);

        HostUrlIntercept hostIntercept = new HostUrlIntercept();
        urlIntercepts.add(hostIntercept);

        LocationIntercept locationIntercept = new LocationIntercept();
        urlIntercepts.add(locationIntercept);

        BaseParamsIntercept paramsIntercept = new BaseParamsIntercept()
                .setParamsListener(new BaseParamsIntercept.OnInterceptParams() {
                    // When the params intercept calls onPrepare, a new gyroscope sample is started
                    // and location is requested through the permission chain.
                    @Override
                    public void onPrepare() {
                        AppMethodBeat.i(46040);
                        sensorManager.registerListener(BaseWebViewFragment.this
                                , sensor, SensorManager.SENSOR_DELAY_FASTEST);
                        requestLocation();
                        AppMethodBeat.o(46040);
                    }
                });
        urlIntercepts.add(paramsIntercept);

        AlipayAuthIntercept alipayAuthIntercept = new AlipayAuthIntercept();
        urlIntercepts.add(alipayAuthIntercept);

        List<IUrlIntercept> extraIntercepts = getExtraIntercepts();
        // A null list from getExtraIntercepts means there are no extras.
        if (extraIntercepts != null) {
            urlIntercepts.addAll(extraIntercepts);
        }

        if (urlIntercepts != null && urlIntercepts.size() > 0) {
            for (IUrlIntercept interceptItem : urlIntercepts) {
                marsView.setUrlIntercept(interceptItem);
            }
        }
    }

    /**
     * Sticky, so a login posted before registration is still delivered. It is removed after
     * handling so it is not redelivered. A null or empty user id skips the reload but still
     * removes the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLoginEvent(LoginEvent event) {
        if (event.getUserId() != null && event.getUserId().length() > 0) {
            // openUrl is the value loadOpenUrl last read, so a login that arrives before any page
            // load builds from null.
            String url = buildUrl(openUrl, event.getUserId(), event.getAccessToken(), event.getChannel(),
                    event.getHomeUrl());
            marsView.loadUrl(url);
            marsView.getMarsCore().getWebClient().setClearHistory(true);
        }
        EventBus.getDefault().removeStickyEvent(LoginEvent.class);
    }


    /**
     * Each of these helpers passes a null callback, which clears any callback set by an earlier
     * callJsWithCallback, since MarsView shares one intercept.
     */
    public void callJs(String funcName, String param) {
        marsView.callJs(funcName, param, null);
    }

    public void callJsNoArg(String funcName) {
        marsView.callJs(funcName, null, null);
    }

    public void callJsWithCallback(String funcName, String param, JsCallBack callBack) {
        marsView.callJs(funcName, param, callBack);
    }


    public void enableWebClient() {
        marsView.getMarsCore().getWebClient().setClearHistory(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both the chooser and the emergent contact intercept, with no
        // request code check here. Both are null if initWebView returned early.
        fileChooser.onActivityResult(requestCode, resultCode, data);
        emergentContactIntercept.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onUIRequestPermissionsGrantedResult(int requestCode) {
        // 48052 and 48053 are the location codes from requestLocationPermission and restart
        // requestLocation. The other ranges go to the helper that owns them, and any other code is
        // ignored.
        switch (requestCode) {
            case 48048:
            case 48049: {
                emergentContactIntercept.onPermissionGranted(requestCode);
                break;
            }
            case 48050:
            case 48051:
                contactsIntercept.onPermissionGranted(requestCode);
                break;
            case 48052:
            case 48053:
                requestLocation();
                break;
            case 48054:
            case 48055:
            case 48056:
            case 48057:
                fileChooser.onPermissionGranted(requestCode);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // super runs first, so LazyLoadFragment has already cleared its view flag and root before
        // the web view is destroyed.
        super.onDestroyView();
        EventManger.getInstance().unregister(this);
        marsView.destroy();
        // The fragment is still attached in onDestroyView, so the receiver registered in
        // initWebView can be removed through getActivity here.
        if (batteryReceiver != null) getActivity().unregisterReceiver(batteryReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        marsView.resume();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {//陀螺仪的数据
        // values[0..2] are the gyroscope's rates of rotation about the device's x, y and z axes.
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        MarsConfig.getInstance().setSensorX(x);
        MarsConfig.getInstance().setSensorY(y);
        MarsConfig.getInstance().setSensorZ(z);
        // Unregistering after the values are stored makes each registration deliver one sample.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onStop() {
        super.onStop();
        // stop disables JavaScript in the web view. onResume calls marsView.resume, which forwards
        // to the web view's onResume.
        marsView.stop();
    }
}

/*
 * Shows a web page in an activity and loads it from the intent's "url" extra, after the subclass's
 * handleUrl has combined that extra with the login values held in the shared config. The page is
 * loaded again whenever a login event arrives. Before the first load, onCreate sets the status bar
 * color, takes one gyroscope reading into the config, registers a battery receiver and attaches a
 * fixed list of URL interceptors plus any extras from the subclass. Permission and activity
 * results come back here and are routed by request code to the file chooser, the two contact
 * interceptors or the location start. Subclasses supply the extra interceptors, the URL building
 * and the page-load hooks.
 */
package com.quabevik.libmarsview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;

import com.quabevik.libmarsview.callback.IFinishCallback;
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
import com.quabevik.libmarsview.utils.LoadUrlUtils;
import com.quabevik.libmarsview.utils.LocationUtil;
import com.quabevik.libmarsview.utils.PermissionCheck;
import com.quabevik.libmarsview.utils.PermissionsResult;
import com.quabevik.libmarsview.utils.event.EventManger;
import com.jaeger.library.StatusBarUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * onCreate calls addExtraIntercept and handleUrl before the first page loads, so subclass versions
 * of these must not depend on state that is set later.
 */
@NBSInstrumented
public abstract class BaseMarsActivity extends Activity implements SensorEventListener, View.OnClickListener,
PermissionsResult {

    /**
     * Assigned from the layout in onCreate, and nearly every other method uses it, so none of them
     * may run before onCreate.
     */
    private MarsView marsView;

    //紧急联系人拦截器
    private EmergentContactIntercept emergentContactIntercept;

    //获取联系人拦截器
    private ContactsIntercept contactsIntercept;

    /**
     * Keeps the raw intent extra so onResetUserId can rebuild the address with new login values;
     * getStringExtra gives null when the extra is missing.
     */
    private String url;

    /**
     * The base-params interceptor shares this field: it registers the activity again after
     * onSensorChanged has unregistered it.
     */
    SensorManager sensorManager;

    /**
     * Looked up once in onCreate and reused for every later registration.
     */
    Sensor sensor;
    private BatteryReceiver batteryReceiver;

    /**
     * 拦截器集合
     */
    private ArrayList<IUrlIntercept> urlIntercepts;
    /**
     * Gets activity results, permission results and the granted callbacks for the file-choice
     * request codes.
     */
    private FileChooseUtils fileChooser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mars);
        marsView = findViewById(R.id.mars_content);
        findViewById(R.id.tv_title_bar_close).setOnClickListener(this);
        findViewById(R.id.tv_title_bar_back).setOnClickListener(this);
        int color = MarsConfig.getInstance().getStatusBarColor();
        // From API 23 the icon tint can follow the bar color: a color with luminance of 0.5 or
        // more gets the light-status-bar flag, which gives dark icons.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, color,0);
            //浅色状态栏使用深色图标
            if(isLightColor(color)){
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }else{
                // SYSTEM_UI_FLAG_VISIBLE is zero, so this call clears the light-status-bar flag
                // along with any other UI flags on the decor view.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }else{
            StatusBarUtil.setColor(this, color);
        }
        // Must exist before initIntercepts fills it.
        urlIntercepts = new ArrayList<>();
        //如果是调试模式，则打开debug模式
        if(MarsConfig.getInstance().isDebugMode()){
            marsView.setDebugModel(true);
        }
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        // Registered at the fastest rate, but onSensorChanged unregisters after the first event,
        // so each registration gives a single reading.
        sensorManager.registerListener(this,sensor, SensorManager.SENSOR_DELAY_FASTEST);
        //注册电池广播，获取电量
        batteryReceiver = new BatteryReceiver();
        IntentFilter batteryIntent = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver also gets the current
        // battery state as soon as it is registered.
        registerReceiver(batteryReceiver, batteryIntent);
        fileChooser = new FileChooseUtils(this);
        marsView.setFileChooser(fileChooser);
        // Runs after setFileChooser and before loadUrl, so every interceptor is attached before
        // the first page request.
        initIntercepts();
        marsView.setUrlCallback(new UrlLoadCallBack() {
            @Override
            public void onLoadFinished(WebView view) {
                AppMethodBeat.i(45995);
                String title = view.getTitle();
                // Empty titles are skipped, so the title last set by onReceivedTitle stays on
                // screen.
                if(!TextUtils.isEmpty(title)) {
                    ((TextView)BaseMarsActivity.this.findViewById(R.id.tv_title_bar_title)).setText(title);
                }
              BaseMarsActivity.this.onPageFinish(view);
                AppMethodBeat.o(45995);
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
              AppMethodBeat.i(45994);
              BaseMarsActivity.this.onPageLoading(view, progress);
              AppMethodBeat.o(45994);
            }

            @Override
            public void onReceivedTitle(String title) {
               AppMethodBeat.i(45993);
               ((TextView)BaseMarsActivity.this.findViewById(R.id.tv_title_bar_title)).setText(title);
               BaseMarsActivity.this.onReceivedTitle(title);
               AppMethodBeat.o(45993);
            }
        });
        url = getIntent().getStringExtra("url");
        // Uses the config's login values as they are when the activity opens; login changes after
        // that arrive through onResetUserId.
        String realUrl = handleUrl(url,MarsConfig.getInstance().getUserId(),
                MarsConfig.getInstance().getAccessToken(),MarsConfig.getInstance().getChannel(),
                MarsConfig.getInstance().getHomeUrl());
        marsView.loadUrl(realUrl);
        // Paired with unregister in onDestroy; onResetUserId is the subscriber it enables. It comes
        // last, because a sticky login event is delivered during registration and needs the view.
        EventManger.getInstance().register(this);
    }

    /**
     * 初始化拦截器
     */
    private void initIntercepts(){
        // The contact and emergent-contact interceptors are kept in fields because permission
        // grants, and for the emergent one activity results, are forwarded to them.
        contactsIntercept = new ContactsIntercept();
        urlIntercepts.add(contactsIntercept);
        emergentContactIntercept = new EmergentContactIntercept(this);
        urlIntercepts.add(emergentContactIntercept);
        LoginIntercept loginIntercept = new LoginIntercept();
        urlIntercepts.add(loginIntercept);
        JumpIntercept jumpIntercept = new JumpIntercept();
        urlIntercepts.add(jumpIntercept);
        HostUrlIntercept hostUrlIntercept = new HostUrlIntercept();
        urlIntercepts.add(hostUrlIntercept);
        LocationIntercept locationIntercept = new LocationIntercept();
        urlIntercepts.add(locationIntercept);
        //请求基础参数时，重新注册陀螺仪并定位
        BaseParamsIntercept paramsIntercept = new BaseParamsIntercept().setParamsListener(new BaseParamsIntercept.OnInterceptParams() {
            @Override
            public void onPrepare() {
                AppMethodBeat.i(45996);
                sensorManager.registerListener(BaseMarsActivity.this,sensor, SensorManager.SENSOR_DELAY_FASTEST);
                startLocation();
                AppMethodBeat.o(45996);
            }
        });
        urlIntercepts.add(paramsIntercept);
        AlipayAuthIntercept alipayAuthIntercept = new AlipayAuthIntercept();
        urlIntercepts.add(alipayAuthIntercept);
        // Subclass extras are added last; a null return adds nothing.
        List<IUrlIntercept> extraIntercepts = addExtraIntercept();
        if(extraIntercepts != null){
            urlIntercepts.addAll(extraIntercepts);
        }
        if(urlIntercepts != null && urlIntercepts.size() > 0){
            // Each interceptor is handed to the view one at a time, in the order it was added.
            for (IUrlIntercept urlIntercept : urlIntercepts) {
                marsView.setUrlIntercept(urlIntercept);
            }
        }
    }

    /**
     * 打开web界面
     * @param context 上下文
     * @param url web界面url
     * @param cls 继承BaseMarsActivity的类
     * @param <T> 泛型
     */
    public static <T extends BaseMarsActivity> void openView(Context context,String url,Class<T> cls){
        Intent intent = new Intent(context,cls);
        // NEW_TASK lets callers start this activity from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // onCreate reads the address back under the same key.
        intent.putExtra("url",url);
        context.startActivity(intent);
    }

    /**
     * 若是需要添加其他拦截器，则实现下列方法，并添加到list中
     * @return 拦截器集合
     */
   public abstract List<IUrlIntercept> addExtraIntercept();

    /**
     * 处理超链接，在进入界面及登录信息变化时加载
     * @param url 传入的url
     * @param userId 用户id
     * @param accessToken 用户accessToken
     * @param channel 用户渠道
     * @param homeUrl 首页链接
     * @return 拼接好的超链接
     */
    public abstract String handleUrl(String url,String userId,String accessToken,String channel,String homeUrl);

    /**
     * The shorter overloads pass null for the missing params and callback; all three call
     * marsView.callJs.
     */
    public void callFunction(String functionName){
        marsView.callJs(functionName,null,null);
    }

    public void callFunction(String functionName,String params){
        marsView.callJs(functionName,params,null);
    }

    public void callFunction(String functionName, String params, JsCallBack callBack){
        marsView.callJs(functionName,params,callBack);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks the page history; only when there is none does the default
        // handling close the activity.
        if(keyCode == KeyEvent.KEYCODE_BACK && marsView.getMarsCore().canGoBack()) {
            marsView.getMarsCore().goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Copies the three axes from values[0..2] into the shared config, where they stay until
        // the next reading.
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        MarsConfig.getInstance().setSensorX(x);
        MarsConfig.getInstance().setSensorY(y);
        MarsConfig.getInstance().setSensorZ(z);
        // Unregistering after the first event makes each registration a single sample.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 开始定位
     */
    final void startLocation() {
        // Location is requested only on a call where both coarse and fine permission are already
        // held.
        if(checkLocationPermission(this)){
            LocationUtil.requestLocation(this);
        }
    }

    /**
     * 定位权限检测
     * @param activity 上下文
     * @return 是否可以进行定位
     */
    private boolean checkLocationPermission(Context activity) {
        boolean coarseLocation = PermissionCheck.getInstance().hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean fineLocation = PermissionCheck.getInstance().hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        // Trace: with neither permission, the first call asks only for coarse (48052) and returns
        // false; that grant calls startLocation again, which now asks for fine (48053); location
        // starts on a later call where both checks pass.
        if(!coarseLocation){
            PermissionCheck.getInstance().requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 48052);
        }else{
            PermissionCheck.getInstance().requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 48053);
        }
        return coarseLocation && fineLocation;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the lifecycle change on to the web view.
        marsView.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        marsView.stop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to both the file chooser and the emergent-contact interceptor,
        // whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);
        //文件选择结果
        fileChooser.onActivityResult(requestCode,resultCode,data);
        //处理紧急联系人获取
        emergentContactIntercept.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes this activity as the PermissionsResult listener, whose
        // onUIRequestPermissionsGrantedResult below dispatches grants by code.
        PermissionCheck.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults, this);
        fileChooser.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public void onUIRequestPermissionsGrantedResult(int requestCode) {
        // Each group of codes is routed to the component that made that request; a location grant
        // runs startLocation again for the next permission step.
        switch (requestCode){
            //紧急联系人
            case 48048:
            case 48049:
                emergentContactIntercept.onPermissionGranted(requestCode);
                break;
            //通讯录
            case 48050:
            case 48051:
                contactsIntercept.onPermissionGranted(requestCode);
                break;
            //定位
            case 48052:
            case 48053:
                startLocation();
                break;
            //文件选择
            case 48054:
            case 48055:
            case 48056:
            case 48057:
                fileChooser.onPermissionGranted(requestCode);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The finish callback runs only when the configured callback also implements
        // IFinishCallback.
        if(MarsConfig.getInstance().getCallBack() != null && MarsConfig.getInstance().getCallBack() instanceof IFinishCallback){
           ((IFinishCallback) MarsConfig.getInstance().getCallBack()).onFinish();
        }
        EventManger.getInstance().unregister(this);
        marsView.destroy();
        // Registered in onCreate, so it is unregistered here once.
        if(batteryReceiver != null){
            unregisterReceiver(batteryReceiver);
        }
        //清空url拼接缓存
        LoadUrlUtils.getInstance().clearUrls();
    }

    /**
     * 判断颜色是否为浅色
     * @param color 颜色
     */
    private boolean isLightColor(@ColorInt int color) {
        // Luminance runs from 0 to 1: white gives 1.0, which counts as light and gets dark icons,
        // and black gives 0.0.
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * 页面加载完成
     * @param view 当前界面对象
     */
    public abstract void onPageFinish(WebView view);

    /**
     * 页面加载中
     * @param view 当前界面对象
     * @param progress 进度
     */
    public abstract void onPageLoading(WebView view, int progress);

    /**
     * 获取到网页标题
     * @param title 网页标题
     */
    public abstract void onReceivedTitle(String title);

    /**
     * 清除历史记录
     */
    public void cleanHistory(){
        // Only sets a flag on the web client; onResetUserId sets the same flag right after it
        // loads a new address.
        marsView.getMarsCore().getWebClient().setClearHistory(true);
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Both title buttons arrive here; after the close check, either one goes on to the history
        // check below.
        if(v.getId() == R.id.tv_title_bar_close){
            finish();
        }
        if(marsView.getMarsCore().canGoBack()) {
            marsView.getMarsCore().goBack();
        } else {
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Sticky, so a login posted before this activity registered is still delivered when it
     * registers; delivered on the main thread because the handler touches the view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onResetUserId(LoginEvent event){
        //防止userId为空时，重复加载url
        if(event.getUserId() != null && event.getUserId().length() > 0){
            //更新用户id，加载界面
            String realUrl = handleUrl(url,event.getUserId(),event.getAccessToken(),event.getChannel(),event.getHomeUrl());
            // The reload uses the event's values, not the config's, and then marks the history for
            // clearing.
            marsView.loadUrl(realUrl);
            marsView.getMarsCore().getWebClient().setClearHistory(true);
        }
        // Removed even when the userId is empty, so activities that register later do not react to
        // the same event.
        EventBus.getDefault().removeStickyEvent(LoginEvent.class);
    }
}

/*
 * Base fragment that builds its view with a plugin's resources and class loader. The host activity
 * must implement IPluginFragmentContext, because onAttach casts it. In onCreateView, the
 * activity's current PackageHolder is swapped for this plugin's holder. The hooks then run in
 * order: onBeforeCreate, inflate getLayoutId(), initView, initData. The previous holder is
 * restored in finally. The root view is cached and reused on later calls. A ClassCastException
 * during creation is retried up to three attempts per attach, and any other Throwable is rethrown
 * as a RuntimeException.
 */
package com.cyrotec.app.dynamicload.pluginConnector;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.dynamicload.pluginConnector.interfaces.IPluginFragmentContext;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public abstract class HoldedFragment extends PluginFragment{
    /**
     * Every overridden method here consults this redirect first and returns the proxy's result, or
     * returns early, when it is supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect2;
    /**
     * Cached across onCreateView calls, so inflation, initView and initData run only while it is
     * null.
     */
    private View rootView;
    /**
     * Created lazily by getPackageHolder and reused afterwards.
     */
    private PackageHolder packageHolder;
    /**
     * Kept per instance and reset by every onAttach.
     */
    private int createAttempts;
    private IPluginFragmentContext fragmentContext;

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect2, false, 76, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onAttach(activity);
        // Resetting to zero gives each attach a fresh budget of three tries.
        createAttempts = 0;
        // Throws ClassCastException if the activity does not implement IPluginFragmentContext.
        // onCreateView depends on this field.
        fragmentContext = (IPluginFragmentContext) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect2, false, 77, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        } else {
            //用当前插件的 PackageHolder 覆盖宿主的 PackageHolder
            PackageHolder parentHolder = fragmentContext.getPackageHolder();
            // If the package is not loaded, createForPackage throws while this argument is
            // evaluated, before any override, so nothing needs restoring.
            fragmentContext.overridePackageHolder(getPackageHolder());
            onBeforeCreate();
            try {
                if (rootView == null) {
                    // Counted before inflating, so a failed attempt still uses up one try.
                    createAttempts++;
                    rootView = inflater.inflate(getLayoutId(), container, false);
                    initView(rootView);
                    initData();
                } else {
                    // A reused view must be removed from its old parent; Android refuses to add a
                    // view that already has one.
                    if (rootView.getParent() != null)
                        ((ViewGroup) rootView.getParent()).removeView(rootView);
                }
            } catch (Throwable t) {
                LocalLog.log(t);
                t.printStackTrace();
                if (t instanceof ClassCastException) {
                    // Trace: failures at counts 1 and 2 recurse. The third failure gives up and
                    // returns whatever rootView holds. The nested call restores the plugin holder
                    // it found, and then this frame's finally restores the host holder.
                    if (createAttempts < 3) {
                        // Clearing the cache forces a fresh inflate, so a partly initialised view
                        // is not reused.
                        rootView = null;
                        //重新创建一次
                        return onCreateView(inflater, container, savedInstanceState);
                    } else {
                        //创建失败三次以上放弃创建
                    }
                } else {
                    // The finally block still runs, so the host holder is restored before the
                    // exception leaves.
                    throw new RuntimeException(t);
                }
            } finally {
                //恢复为被覆盖之前的 PackageHolder
                fragmentContext.overridePackageHolder(parentHolder);
            }
            // Null when the last failed attempt broke during inflation.
            return rootView;
        }
    }

    private PackageHolder getPackageHolder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect2, false, 78, new Class[0], PackageHolder.class);
        if (result.isSupported) {
            return (PackageHolder) result.result;
        } else {
            // createForPackage throws rather than returning null, so a missing package surfaces as
            // a RuntimeException.
            if (packageHolder == null)
                packageHolder = PackageHolder.createForPackage(getPluginPackageName());
            return packageHolder;
        }
    }

    /**
     * 获取当前插件的资源管理器
     *
     * @return
     */
    public Resources getPluginResources() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect2, false, 79, new Class[0], Resources.class);
        if (result.isSupported) {
            return (Resources) result.result;
        } else {
            // getPackageHolder can be null only through the patch proxy. In that case the
            // fragment's own resources are used.
            if (getPackageHolder() == null)
                return getResources();
            return packageHolder.getResources();
        }
    }

    /**
     * 获取UI
     *
     * @param view
     */
    public abstract void initView(View view);

    /**
     * 获取数据
     */
    public abstract void initData();

    /**
     * 获取所在插件的包名
     */
    public abstract String getPluginPackageName();

    public abstract String getPluginName();

    /**
     * Inflated once per cached root view while the plugin's PackageHolder is installed.
     */
    public abstract int getLayoutId();

    /**
     * 该方法将在 onCreateView 之前先执行，用来做一些必要的前置准备。
     */
    public void onBeforeCreate() {
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect2, false, 80, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Dropped so the destroyed fragment no longer references the activity. The next onAttach
        // sets it again.
        fragmentContext = null;
    }
}

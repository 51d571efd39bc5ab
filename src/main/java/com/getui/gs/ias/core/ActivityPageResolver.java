/*
 * Builds a string key naming the page an activity shows: its class name, followed by the large,
 * visible fragments found by reflecting into the androidx fragment manager and, recursively, into
 * each chosen fragment's child manager. getPageKey is the entry point. It records the screen area,
 * uses isFragmentActivity to decide whether to look at fragments, lets collectFragments gather
 * fragment names, and joins them with buildPageKey. While collecting, it attaches one shared proxy
 * page-change listener to ViewPagers that host visible fragments. findWebViews separately searches
 * the view tree for a WebView covering half the screen, and keeps a single repeating
 * TitleFetchTask in scanFuture that resetPage and cancelScan stop. When fields or methods are
 * absent by name, reflection falls back to matching them by type and position, and most failures
 * are caught and logged.
 */
package com.getui.gs.ias.core;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.getui.gs.ias.device.Logger2;
import com.getui.gs.ias.entities.FragmentInfo;
import com.getui.gs.ias.worker.TaskScheduler;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

public class ActivityPageResolver {
    PageCheckListener callback;
    /**
     * The single proxy page-change listener, created on the first ViewPager registration and
     * reused for every later one, so it can be found and removed again from a listener list.
     */
    private Object listenerProxy;
    public String pageKey;
    /**
     * Holds at most one repeating WebView scan; scheduleWebViewScan and cancelScan cancel the
     * current one before replacing or clearing it.
     */
    ScheduledFuture scanFuture;
    /**
     * Screen width times height in pixels, set by getPageKey and read by findWebViews; until
     * getPageKey has run it is 0, so every WebView passes the half-area test.
     */
    private int screenArea;
    /**
     * Starts as the androidx FragmentActivity name; isFragmentActivity may replace it with a
     * superclass name found on the activity, and the replacement stays for later calls and for
     * getPageKey's class lookup.
     */
    private String fragmentActivityName = "androidx.fragment.app.FragmentActivity";

    public ActivityPageResolver(PageCheckListener callback) {
        this.callback = callback;
    }

    private Class loadClass(String className) throws ClassNotFoundException {
        AppMethodBeat.i(46429);
        Class clazz = Class.forName(className);
        AppMethodBeat.o(46429);
        return clazz;
    }

    /**
     * Joins the activity's canonical class name and each collected fragment name with '#', e.g.
     * "com.x.MainActivity#com.x.HomeFragment#com.x.TabFragment:2". A null activity or list gives
     * an empty string, and an exception part-way keeps what was already appended.
     */
    private String buildPageKey(Activity activity, List<String> list) {
        AppMethodBeat.i(46433);
        String strPageKey = "";
        if (activity == null || list == null) {
            AppMethodBeat.o(46433);
            return strPageKey;
        }
        StringBuilder key = new StringBuilder();
        try {
            key.append(activity.getClass().getCanonicalName());
            for (int i = 0; i < list.size(); i++) {
                key.append("#").append(list.get(i));
            }
        } catch (Throwable e) {
            Logger2.logError(e);
        }
        strPageKey = key.toString();
        AppMethodBeat.o(46433);
        return strPageKey;
    }

    /**
     * Depth-first search of group for a WebView, or a subclass of com.tencent.smtt.sdk.WebView,
     * whose measured area is at least half of screenArea. A match gets a scan scheduled and is not
     * searched inside; smaller WebViews are skipped without descending into them.
     */
    void findWebViews(Activity activity, ViewGroup group) {
        AppMethodBeat.i(46437);
        if (group == null) {
            AppMethodBeat.o(46437);
            return;
        }
        try {
            int count = (group).getChildCount();
            for (int i = 0; i < count; i++) {
                View child = group.getChildAt(i);
                if (child instanceof ViewGroup) {
                    // Children that are not ViewGroups are never examined, so a WebView is found
                    // only when it is also a ViewGroup.
                    if (child instanceof WebView || isSubclassOf(child.getClass(), "com.tencent.smtt.sdk.WebView")) {
                        Logger2.logInfo("webview:" + child.getClass().getCanonicalName());
                        // Integer half-area test: for screenArea 2,527,200 (1080×2340) the
                        // threshold is 1,263,600, so a 1080×1200 WebView (1,296,000) qualifies.
                        if (child.getMeasuredHeight() * child.getMeasuredWidth() >= this.screenArea / 2) {
                            scheduleWebViewScan(activity, (ViewGroup) child);
                            // break leaves only this level's loop; enclosing calls keep walking
                            // their siblings, and any later match replaces this scan because
                            // scheduleWebViewScan cancels the previous future.
                            break;
                        } else {
                            Logger2.logInfo("webview area too small..." + child.getClass().getCanonicalName());
                        }
                    } else {
                        findWebViews(activity, (ViewGroup) child);
                    }
                }
            }
        } catch (Throwable e) {
            Logger2.logError(e);
        }
        AppMethodBeat.o(46437);
    }

    /**
     * Adds listenerProxy to a ViewPager's page-change listener list by reflection, and creates
     * that list when the field holds null.
     */
    private void registerPageListener(View v, Class viewPager) {
        AppMethodBeat.i(46431);
        try {
            Field field = null;
            try {
                field = viewPager.getDeclaredField("mOnPageChangeListeners");
            } catch (NoSuchFieldException e) {
                // Field may be renamed; look for a List of a listener type with three methods
                Field[] fields = viewPager.getDeclaredFields();
                int fi = 0;
                // The loop stops at the first List field whose element type is an
                // androidx.core.view class declaring exactly three methods; if none matches, field
                // is reset to null and nothing is registered.
                while (true) {
                    if (fi >= fields.length) {
                        field = null;
                        break;
                    }
                    field = fields[fi];
                    field.setAccessible(true);
                    if ("java.util.List".equals(field.getType().getCanonicalName())) {
                        Type ft = field.getGenericType();
                        if (ft != null && (ft instanceof ParameterizedType)) {
                            // A type argument that is not a plain Class makes this cast throw; the
                            // outer catch logs it, and registration for this ViewPager is
                            // abandoned.
                            String listenerName = ((Class) ((ParameterizedType) ft).getActualTypeArguments()[0]).getName();
                            if (listenerName.startsWith("androidx.core.view.")
                                    && loadClass(listenerName).getDeclaredMethods().length == 3) {
                                break;
                            }
                        }
                    }
                    fi++;
                }
            }
            if (field != null) {
                field.setAccessible(true);
                Logger2.logInfo("listenerFiledName:" + field.getName());
                Type listenerType = ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                Class listenerClass = loadClass(((Class) listenerType).getName());
                if (listenerClass != null) {
                    // The proxy is built once, from the listener class of the first ViewPager
                    // seen, and that same instance is added to every later ViewPager.
                    if (this.listenerProxy == null) {
                        this.listenerProxy = Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class[]{listenerClass}, new PageListenerHandler(this));
                    }
                    List pageChangeListeners = (List) field.get(v);
                    if (pageChangeListeners == null) {
                        pageChangeListeners = new ArrayList();
                        field.set(v, pageChangeListeners);
                    }
                    // Walking backwards lets remove(i) run without skipping entries. Dropping
                    // entries equal to the proxy before the single add keeps repeated calls from
                    // stacking it.
                    for (int i = pageChangeListeners.size() - 1; i >= 0; i--) {
                        if (pageChangeListeners.get(i).equals(this.listenerProxy)) {
                            pageChangeListeners.remove(i);
                        }
                    }
                    pageChangeListeners.add(this.listenerProxy);
                }
            }
        } catch (Throwable e) {
            Logger2.logError(e);
        }
        AppMethodBeat.o(46431);
    }

    /**
     * Appends to pageKeys the names of fragments in fragment manager fmActive that pass the area,
     * state and visibility checks, then recurses into each kept fragment's child manager with
     * depth + 1.
     */
    private void collectFragments(Object fmActive, List<String> pageKeys, int totalArea, int depth) {
        AppMethodBeat.i(46430);
        if (fmActive == null) {
            AppMethodBeat.o(46430);
            return;
        }
        try {
            // The field lookup below uses fmActive's runtime class only, because getDeclaredField
            // does not search superclasses.
            Class afm = loadClass(fmActive.getClass().getCanonicalName());
            Field mActive = null;
            try {
                mActive = afm.getDeclaredField("mActive");
            } catch (NoSuchFieldException e) {
                // Field may be renamed; look for an ArrayList of Fragment
                Field[] fields = afm.getDeclaredFields();
                int fi = 0;
                // The fallback takes the first ArrayList field whose element type is androidx
                // Fragment; if the loop runs out, mActive is null and the method logs and returns.
                while (true) {
                    if (fi >= fields.length) {
                        mActive = null;
                        break;
                    }
                    mActive = fields[fi];
                    mActive.setAccessible(true);
                    if ("java.util.ArrayList".equals(mActive.getType().getCanonicalName())) {
                        Type ft = mActive.getGenericType();
                        if (ft != null && (ft instanceof ParameterizedType) && "androidx.fragment.app.Fragment".equals(((Class) ((ParameterizedType) ft).getActualTypeArguments()[0]).getCanonicalName())) {
                            Logger2.logInfo("mActive field name:" + mActive.getName());
                            break;
                        }
                    }
                    fi++;
                }
            }
            if (mActive == null) {
                Logger2.logInfo("get fragments failed...");
                AppMethodBeat.o(46430);
                return;
            }
            mActive.setAccessible(true);
            List<Object> fragments = new ArrayList<>();
            try {
                // The active collection is read as a List; if that cast fails, it is re-read as a
                // SparseArray and its values are copied in index order.
                fragments = (List) mActive.get(fmActive);
            } catch (Exception e) {
                SparseArray array = (SparseArray) mActive.get(fmActive);
                for (int i = 0; i < array.size(); i++) {
                    fragments.add(array.valueAt(i));
                }
            }
            Logger2.logInfo("fragment size:" + (fragments == null ? "null" : Integer.valueOf(fragments.size())));
            if (fragments != null && fragments.size() != 0) {
                for (Object f : fragments) {
                    if (f != null) {
                        Logger2.logInfo("f:" + f.getClass().getCanonicalName());
                    }
                }
                List<FragmentInfo> visibleFragments = new ArrayList<>();
                if (fragments != null && fragments.size() > 0) {
                    for (int i2 = 0; i2 < fragments.size(); i2++) {
                        Object f2 = fragments.get(i2);
                        if (f2 != null) {
                            // Each of the four reads below fails on its own and leaves its value
                            // null, so later checks see only what could be read.
                            Class af = loadClass("androidx.fragment.app.Fragment");
                            Boolean userVisibleHint = null;
                            try {
                                Field field = af.getDeclaredField("mUserVisibleHint");
                                field.setAccessible(true);
                                userVisibleHint = Boolean.valueOf(field.getBoolean(f2));
                            } catch (Throwable e) {
                                Logger2.logError(e);
                            }
                            Boolean visible = null;
                            try {
                                Method isVisibleMethod = af.getDeclaredMethod("isVisible");
                                isVisibleMethod.setAccessible(true);
                                visible = ((Boolean) isVisibleMethod.invoke(f2)).booleanValue();
                            } catch (Throwable e) {
                                Logger2.logError(e);
                            }
                            Integer mState = null;
                            try {
                                Field field2 = af.getDeclaredField("mState");
                                field2.setAccessible(true);
                                mState = Integer.valueOf(field2.getInt(f2));
                            } catch (Throwable e) {
                                Logger2.logError(e);
                            }
                            View mView = null;
                            try {
                                Field field3 = af.getDeclaredField("mView");
                                field3.setAccessible(true);
                                mView = (View) field3.get(f2);
                            } catch (Throwable e) {
                                Logger2.logError(e);
                            }
                            // The fragment's view, possibly null, is added to
                            // IasConfig.eventConfigs before any size or visibility filter.
                            IasConfig.eventConfigs.add(mView);
                            // Only when visible, mState and mView all failed by name are fields
                            // picked by position among the Fragment class's declared fields: the
                            // 5th int, the 1st, 9th and 12th booleans, the 1st View, and the 2nd
                            // field typed in androidx.core.app.
                            if (visible == null && mState == null && mView == null) {
                                // Field names are obfuscated; pick fields by type and position
                                Field[] fields2 = af.getDeclaredFields();
                                Object mSharedElementTransitionHelper = null;
                                Boolean mMenuVisible = null;
                                Boolean mDefer = null;
                                int sptCount = 0;
                                int demCount = 0;
                                int viewCount = 0;
                                int sptCount2 = 0;
                                for (Field field4 : fields2) {
                                    field4.setAccessible(true);
                                    if ("int".equals(field4.getType().getCanonicalName())) {
                                        sptCount++;
                                        if (sptCount == 5) {
                                            field4.setAccessible(true);
                                            mState = Integer.valueOf(field4.getInt(f2));
                                        }
                                    }
                                    if ("boolean".equals(field4.getType().getCanonicalName())) {
                                        demCount++;
                                        if (demCount == 1) {
                                            mMenuVisible = Boolean.valueOf(field4.getBoolean(f2));
                                        }
                                        if (demCount == 9) {
                                            userVisibleHint = Boolean.valueOf(field4.getBoolean(f2));
                                        }
                                        if (demCount == 12) {
                                            mDefer = Boolean.valueOf(field4.getBoolean(f2));
                                        }
                                    }
                                    if ("android.view.View".equals(field4.getType().getCanonicalName())) {
                                        viewCount++;
                                        if (viewCount == 1) {
                                            mView = (View) field4.get(f2);
                                        }
                                    }
                                    if (field4.getType().getCanonicalName().startsWith("androidx.core.app.")) {
                                        sptCount2++;
                                        if (sptCount2 == 2) {
                                            mSharedElementTransitionHelper = field4.get(f2);
                                        }
                                    }
                                }
                                // In this fallback, visible needs all four picked values present,
                                // the 12th boolean true, the 1st boolean false, and mView attached
                                // to a window (non-null token) with visibility 0, which is
                                // View.VISIBLE.
                                visible = mSharedElementTransitionHelper != null && mDefer != null && mMenuVisible != null && mDefer.booleanValue() && !mMenuVisible.booleanValue() && mView != null && mView.getWindowToken() != null && mView.getVisibility() == 0;
                            }
                            boolean isViewPager = false;
                            Integer mCurItem = null;
                            View mParentView2 = null;
                            if (mView != null) {
                                // Fragments under half of totalArea are dropped entirely and not
                                // recursed into; with totalArea 2,527,200, a 1080×1000 view
                                // (1,080,000) falls below the 1,263,600 threshold.
                                if ((mView).getMeasuredHeight() * mView.getMeasuredWidth() < totalArea / 2) {
                                    Logger2.logInfo("fragment area too small..." + f2.getClass().getCanonicalName());
                                    continue;
                                } else {
                                    // View.mParent is read reflectively. When it is a ViewPager
                                    // subclass, the fragment is tagged with the pager's current
                                    // item, and the shared listener is attached only if
                                    // userVisibleHint is true.
                                    Field mParent = View.class.getDeclaredField("mParent");
                                    mParent.setAccessible(true);
                                    View mParentView3 = (View) mParent.get(mView);
                                    mParentView2 = mParentView3;
                                    if (mParentView3 != null && isSubclassOf(mParentView3.getClass(), "androidx.viewpager.widget.ViewPager")) {
                                        isViewPager = true;
                                        Class viewPager = loadClass("androidx.viewpager.widget.ViewPager");
                                        Method getCurrentItem = viewPager.getDeclaredMethod("getCurrentItem");
                                        getCurrentItem.setAccessible(true);
                                        mCurItem = (Integer) getCurrentItem.invoke(mParentView3);
                                        if (userVisibleHint.booleanValue()) {
                                            registerPageListener(mParentView3, viewPager);
                                        }
                                    }
                                }
                            }
                            StringBuilder append = new StringBuilder().append(fragments.get(i2).getClass().getCanonicalName()).append(", ");
                            String viewDesc = mView == null ? "mView: null" : "mParentView:" + mParentView2.getClass().getSimpleName();
                            Logger2.logInfo(append.append(viewDesc).append(", UserVisibleHint:").append(userVisibleHint).append(", isVisible:").append(visible).append("\n\t\t\t\t\t\t\t\t\t\t\t, mCurItem:").append(mCurItem).append(", state:").append(mState).toString());
                            // A fragment is kept only with a view, a parent, mState equal to 5,
                            // and both userVisibleHint and visible true.
                            if (mView != null && mParentView2 != null && mState.intValue() == 5 && userVisibleHint.booleanValue() && visible.booleanValue()) {
                                Method getChildFragmentManager = null;
                                try {
                                    getChildFragmentManager = af.getDeclaredMethod("getChildFragmentManager", new Class[0]);
                                } catch (NoSuchMethodException e) {
                                    // Take the second method returning the fragment manager type
                                    Method[] methods = af.getDeclaredMethods();
                                    int j = 0;
                                    // The fallback counts declared methods whose return type
                                    // matches the name of fmActive's superclass and takes the
                                    // second one; with fewer than two, no child manager is read.
                                    for (int mi = 0; mi < methods.length; mi++) {
                                        Method m = methods[mi];
                                        if (m.getReturnType().getCanonicalName().equals(fmActive.getClass().getSuperclass().getCanonicalName())) {
                                            j++;
                                        }
                                        if (j == 2) {
                                            getChildFragmentManager = m;
                                            break;
                                        }
                                    }
                                }
                                Object childManager = null;
                                if (getChildFragmentManager != null) {
                                    getChildFragmentManager.setAccessible(true);
                                    // childManager stays null when no method is found, and the
                                    // recursive call then returns at once.
                                    childManager = getChildFragmentManager.invoke(f2);
                                }
                                // Fragments hosted in a ViewPager are named class:currentItem,
                                // e.g. com.x.TabFragment:2, and flagged so the selection below can
                                // tell them apart.
                                if (isViewPager) {
                                    visibleFragments.add(new FragmentInfo(f2.getClass().getCanonicalName() + ":" + mCurItem, true, childManager));
                                } else {
                                    visibleFragments.add(new FragmentInfo(f2.getClass().getCanonicalName(), false, childManager));
                                }
                            }
                        }
                    }
                }
                for (FragmentInfo fi2 : visibleFragments) {
                    Logger2.logInfo("visible fragment:" + fi2.getName());
                }
                // With more than one visible fragment, only non-ViewPager ones are kept, e.g.
                // HeaderFragment plus TabFragment:1 yields just HeaderFragment. A single visible
                // fragment is kept even inside a ViewPager. Each name is appended before its
                // children's names, so pageKeys runs from outer to inner.
                for (FragmentInfo fi3 : visibleFragments) {
                    if (visibleFragments.size() > 1) {
                        if (!fi3.isViewPager()) {
                            pageKeys.add(fi3.getName());
                            collectFragments(fi3.getChildManager(), pageKeys, totalArea, depth + 1);
                        }
                    } else {
                        pageKeys.add(fi3.getName());
                        collectFragments(fi3.getChildManager(), pageKeys, totalArea, depth + 1);
                    }
                }
                AppMethodBeat.o(46430);
                return;
            }
            AppMethodBeat.o(46430);
        } catch (Throwable e) {
            Logger2.logError(e);
            AppMethodBeat.o(46430);
        }
    }

    /**
     * Keeps one repeating TitleFetchTask for the given WebView: any existing future is cancelled
     * with interruption, then the new one, scheduled through TaskScheduler with 2000 as both
     * numeric arguments, is stored.
     */
    private void scheduleWebViewScan(Activity activity, ViewGroup webView) {
        AppMethodBeat.i(46438);
        if (activity == null) {
            AppMethodBeat.o(46438);
            return;
        }
        try {
            if (this.scanFuture != null) {
                this.scanFuture.cancel(true);
                this.scanFuture = null;
            }
            this.scanFuture = TaskScheduler.getInstance().scheduleAtFixedRate(new TitleFetchTask(this, webView, activity), 2000, 2000);
        } catch (Throwable e) {
            Logger2.logError(e);
        }
        AppMethodBeat.o(46438);
    }

    /**
     * Walks the activity's superclasses upward and returns the canonical name of the first one
     * starting with androidx.core.app.; reaching android.app.Activity, or any exception, returns
     * null.
     */
    private String findSupportActivityClass(Activity act) {
        AppMethodBeat.i(46435);
        try {
            Class current = act.getClass();
            while (true) {
                Class superClass = current.getSuperclass();
                if (!"android.app.Activity".equals(superClass.getCanonicalName())) {
                    if (superClass.getCanonicalName().startsWith("androidx.core.app.")) {
                        String canonicalName = superClass.getCanonicalName();
                        AppMethodBeat.o(46435);
                        return canonicalName;
                    }
                    current = superClass;
                } else {
                    AppMethodBeat.o(46435);
                    return null;
                }
            }
        } catch (Throwable e) {
            Logger2.logError(e);
            AppMethodBeat.o(46435);
            return null;
        }
    }

    /**
     * Records screenArea, then for fragment activities collects fragments from the support
     * fragment manager and returns buildPageKey's result. Plain activities, or those whose manager
     * method is not found, get their canonical class name alone, and any exception in the key step
     * returns null.
     */
    public String getPageKey(Activity activity) {
        AppMethodBeat.i(46428);
        int area = 0;
        try {
            Point size;
            int width;
            if (Build.VERSION.SDK_INT >= 13) {
                Display d = activity.getWindowManager().getDefaultDisplay();
                size = new Point();
                d.getSize(size);
                width = size.x;
            } else {
                Display d2 = activity.getWindowManager().getDefaultDisplay();
                size = new Point();
                d2.getSize(size);
                width = size.x;
            }
            // Area in pixels, e.g. 1080×2340 gives 2,527,200. If reading the display fails, area
            // stays 0 and screenArea keeps its old value, so every fragment passes
            // collectFragments' half-area test.
            area = width * size.y;
            this.screenArea = area;
        } catch (Throwable e) {
            Logger2.logError(e);
        }
        String retPageKey;
        try {
            retPageKey = activity.getClass().getCanonicalName();
            // isFragmentActivity must run before loadClass below, because it can replace
            // fragmentActivityName with the superclass actually found on this activity.
            if (isFragmentActivity(activity)) {
                Logger2.logInfo("is a fragment activity...");
                List<String> fs = new ArrayList<>();
                Class afm = loadClass(this.fragmentActivityName);
                Method method = null;
                try {
                    method = afm.getDeclaredMethod("getSupportFragmentManager", new Class[0]);
                } catch (NoSuchMethodException e) {
                    // The fallback takes the first declared method whose return type is in
                    // androidx.core.app.; with none, method stays null and the key is the class
                    // name alone.
                    Method[] methods = afm.getDeclaredMethods();
                    for (int mi = 0; mi < methods.length; mi++) {
                        Method m = methods[mi];
                        m.setAccessible(true);
                        if (m.getReturnType().getCanonicalName().startsWith("androidx.core.app.")) {
                            method = m;
                            break;
                        }
                    }
                }
                if (method != null) {
                    method.setAccessible(true);
                    collectFragments(method.invoke(activity, new Object[0]), fs, area, 0);
                    retPageKey = buildPageKey(activity, fs);
                }
            } else {
                Logger2.logInfo("just a activity...");
            }
        } catch (Throwable e) {
            AppMethodBeat.o(46428);
            return null;
        }
        AppMethodBeat.o(46428);
        return retPageKey;
    }

    /**
     * cancel(true) may interrupt a running scan; clearing the field lets the next schedule start
     * without a stale future.
     */
    public void cancelScan() {
        AppMethodBeat.i(46439);
        try {
            if (this.scanFuture != null) {
                this.scanFuture.cancel(true);
                this.scanFuture = null;
            }
        } catch (Throwable e) {
            Logger2.logError(e);
        }
        AppMethodBeat.o(46439);
    }

    /**
     * Compares canonical names up the superclass chain, so it matches the class itself or any
     * ancestor. The walk stops with false at android.view.ViewGroup or android.app.Activity unless
     * that class is superName itself; an empty superName or any exception also gives false.
     */
    public boolean isSubclassOf(Class clazz, String superName) {
        AppMethodBeat.i(46432);
        boolean parent = false;
        try {
            if (TextUtils.isEmpty(superName)) {
                AppMethodBeat.o(46432);
                return false;
            }
            if (clazz.getCanonicalName().equals(superName)) {
                parent = true;
                AppMethodBeat.o(46432);
                return parent;
            }
            if (clazz.getCanonicalName().equals("android.view.ViewGroup") || clazz.getCanonicalName().equals("android.app.Activity")) {
                AppMethodBeat.o(46432);
                return false;
            }
            boolean parent2 = isSubclassOf(clazz.getSuperclass(), superName);
            AppMethodBeat.o(46432);
            return parent2;
        } catch (Throwable e) {
            Logger2.logError(e);
            AppMethodBeat.o(46432);
            return false;
        }
    }

    /**
     * Tries the current fragmentActivityName first; otherwise it looks up an androidx.core.app.
     * superclass on the activity, stores it in fragmentActivityName for all later calls, and tests
     * against it.
     */
    public boolean isFragmentActivity(Activity activity) {
        AppMethodBeat.i(46434);
        boolean isV4 = isSubclassOf(activity.getClass(), this.fragmentActivityName);
        if (!isV4) {
            try {
                String supportFragmentName = findSupportActivityClass(activity);
                if (!TextUtils.isEmpty(supportFragmentName)) {
                    this.fragmentActivityName = supportFragmentName;
                    isV4 = isSubclassOf(activity.getClass(), supportFragmentName);
                } else {
                    Logger2.logInfo("!!!~~~ can not find fragment activity...");
                }
            } catch (Throwable e) {
                Logger2.logError(e);
            }
        }
        AppMethodBeat.o(46434);
        return isV4;
    }

    /**
     * Stops any WebView scan, sets pageKey to the literal string "null" rather than a null
     * reference, and posts RootViewThreadTask to the UI thread, which starts a background view
     * scan.
     */
    public void resetPage(Activity activity) {
        AppMethodBeat.i(46436);
        try {
            cancelScan();
            this.pageKey = "null";
            activity.runOnUiThread(new RootViewThreadTask(this, activity));
        } catch (Throwable e) {
            Logger2.logError(e);
        }
        AppMethodBeat.o(46436);
    }
}

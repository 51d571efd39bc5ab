/*
 * Converts between dp, sp and pixels, reads screen size, status bar height and view positions, and
 * measures, snapshots and sizes views and ListViews. Screen and density values come from the
 * display metrics of BaseYMTApp.getContext(). Each public method first asks PatchProxy whether
 * changeQuickRedirect supplies a replacement, and returns that result if it does; otherwise it
 * runs its own body. AppMethodBeat.i and AppMethodBeat.o bracket every path with the same number.
 * getViewBottom builds on getViewLocationY and measureView, and setListViewHeight builds on
 * getTotalListHeight. The only mutable state is sequenceCounter, which generateId advances with
 * compare-and-set.
 */
package com.cyrotec.app.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.concurrent.atomic.AtomicInteger;

public class DisplayUtil {
    /**
     * Redirect handed to every PatchProxy.proxy call in this class, each call tagged with its own
     * index (2563 for getScreenWidth, and so on); when proxyResult.isSupported comes back true,
     * proxyResult.result is returned in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 屏幕宽度
     */
    public static int getScreenWidth() {
        // The entry and exit marks must pair, so every return below calls AppMethodBeat.o with the
        // same 70510 that was passed to i.
        AppMethodBeat.i(70510);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2563, new Class[0], int.class);
        if (proxyResult.isSupported) {
            int patched = (Integer) proxyResult.result;
            AppMethodBeat.o(70510);
            return patched;
        }
        int width = BaseYMTApp.getContext().getResources().getDisplayMetrics().widthPixels;
        AppMethodBeat.o(70510);
        return width;
    }

    /**
     * 屏幕高度减去状态栏高度
     * @param activity
     */
    public static int getContentHeight(Activity activity) {
        AppMethodBeat.i(70511);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 2564,
                new Class[]{Activity.class}, int.class);
        if (proxyResult.isSupported) {
            int patched = (Integer) proxyResult.result;
            AppMethodBeat.o(70511);
            return patched;
        }
        // r.top is the top of the window's visible frame, the same value getStatusBarHeight
        // returns, so the result is the full height minus that band, e.g. 1920 - 72 = 1848.
        final Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int vh = BaseYMTApp.getContext().getResources().getDisplayMetrics().heightPixels - r.top;
        AppMethodBeat.o(70511);
        return vh;
    }

    /**
     * 屏幕高度
     */
    public static int getScreenHeight() {
        AppMethodBeat.i(70512);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2565, new Class[0], int.class);
        if (proxyResult.isSupported) {
            int patched = (Integer) proxyResult.result;
            AppMethodBeat.o(70512);
            return patched;
        }
        int height = BaseYMTApp.getContext().getResources().getDisplayMetrics().heightPixels;
        AppMethodBeat.o(70512);
        return height;
    }

    /**
     * 状态栏高度
     * @param activity
     */
    public static int getStatusBarHeight(Activity activity) {
        AppMethodBeat.i(70513);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 2566,
                new Class[]{Activity.class}, int.class);
        if (proxyResult.isSupported) {
            int patched = (Integer) proxyResult.result;
            AppMethodBeat.o(70513);
            return patched;
        }
        // The status bar height is taken as the top edge of the window's visible display frame,
        // not read from a resource.
        View v = activity.getWindow().getDecorView();
        Rect r = new Rect();
        v.getWindowVisibleDisplayFrame(r);
        int top = r.top;
        AppMethodBeat.o(70513);
        return top;
    }

    /**
     * dp转像素px
     * @param pxValue
     */
    public static int dp2px(float pxValue) {
        AppMethodBeat.i(70514);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(pxValue)}, null, changeQuickRedirect, true, 2567,
                new Class[]{float.class}, int.class);
        if (proxyResult.isSupported) {
            int patched = (Integer) proxyResult.result;
            AppMethodBeat.o(70514);
            return patched;
        }
        final float scale = BaseYMTApp.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds half up for non-negative input: at density 3.0,
        // 10.3 dp gives 30.9 + 0.5 = 31.4, which becomes 31; negative results truncate toward zero
        // instead.
        int px = (int) (pxValue * scale + 0.5f);
        AppMethodBeat.o(70514);
        return px;
    }

    /**
     * px 转成dp
     * @param pxValue
     */
    public static int px2dp(float pxValue) {
        AppMethodBeat.i(70515);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(pxValue)}, null, changeQuickRedirect, true, 2568,
                new Class[]{float.class}, int.class);
        if (proxyResult.isSupported) {
            int patched = (Integer) proxyResult.result;
            AppMethodBeat.o(70515);
            return patched;
        }
        final float scale = BaseYMTApp.getContext().getResources().getDisplayMetrics().density;
        // Same half-up rounding in the other direction, e.g. 45 px at density 3.0 gives 15 + 0.5 =
        // 15.5, which becomes 15.
        int dp = (int) (pxValue / scale + 0.5f);
        AppMethodBeat.o(70515);
        return dp;
    }

    /**
     * px 转成sp
     * @param pxValue
     */
    public static int px2sp(float pxValue) {
        AppMethodBeat.i(70516);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(pxValue)}, null, changeQuickRedirect, true, 2569,
                new Class[]{float.class}, int.class);
        if (proxyResult.isSupported) {
            int patched = (Integer) proxyResult.result;
            AppMethodBeat.o(70516);
            return patched;
        }
        // scaledDensity is density times the user's font scale, so with density 3.0 and font scale
        // 1.15 it is 3.45, and 69 px gives 20 + 0.5 = 20.5, which becomes 20.
        final float fontScale = BaseYMTApp.getContext().getResources().getDisplayMetrics().scaledDensity;
        int sp = (int) (pxValue / fontScale + 0.5f);
        AppMethodBeat.o(70516);
        return sp;
    }

    /**
     * 获得dimension并转成sp
     * @param dimenID
     */
    public static int getDimensionDp(int dimenID) {
        AppMethodBeat.i(70517);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(dimenID)}, null, changeQuickRedirect, true, 2570,
                new Class[]{int.class}, int.class);
        if (proxyResult.isSupported) {
            int patched = (Integer) proxyResult.result;
            AppMethodBeat.o(70517);
            return patched;
        }
        int px;
        try {
            // The host resources return the dimension already rounded to whole pixels, and px2sp
            // then turns it into sp, so the result is in sp units.
            px = BaseYMTApp.getContext().getResources().getDimensionPixelSize(dimenID);
        } catch (Resources.NotFoundException e) {
            LocalLog.log(e);
            //此时需要说明布局找不到资源，需要用插件的更新方式
            int pluginSp = px2sp(BaseYMTApp.getApp().getCurrentPluginContext().getResources().getDimensionPixelSize(dimenID));
            AppMethodBeat.o(70517);
            return pluginSp;
        }
        int sp = px2sp(px);
        AppMethodBeat.o(70517);
        return sp;
    }
    /**
     * sp 转成 px
     * @param spValue
     */
    public static int sp2px(float spValue) {
        AppMethodBeat.i(70518);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(spValue)}, null, changeQuickRedirect, true, 2571,
                new Class[]{float.class}, int.class);
        if (proxyResult.isSupported) {
            int patched = (Integer) proxyResult.result;
            AppMethodBeat.o(70518);
            return patched;
        }
                // Inverse of px2sp: 14 sp at a scaledDensity of 3.45 gives 48.3 + 0.5 = 48.8,
                // which becomes 48.
                final float fontScale = BaseYMTApp.getContext().getResources().getDisplayMetrics().scaledDensity;
        int px = (int) (spValue * fontScale + 0.5f);
        AppMethodBeat.o(70518);
        return px;
            }

    /**
     * 测量view的宽高
     * @param child
     */
    public static void measureView(View child) {
        AppMethodBeat.i(70519);
        if (PatchProxy.proxy(new Object[]{child}, null, changeQuickRedirect, true, 2572, new Class[]{View.class}, void.class).isSupported) {
            AppMethodBeat.o(70519);
            return;
        }
        ViewGroup.LayoutParams p = child.getLayoutParams();
        // A view that has no layout params yet is treated as full width with wrap-content height.
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 means UNSPECIFIED with size 0, so a positive p.width gives an EXACTLY
        // spec of that width, while MATCH_PARENT and WRAP_CONTENT leave the width unbounded.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // Only a fixed positive height is enforced; MATCH_PARENT, WRAP_CONTENT and 0 all let the
        // view take the height its content asks for.
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        // The result lands in getMeasuredWidth and getMeasuredHeight, which getViewBottom reads
        // right after calling this.
        child.measure(childWidthSpec, childHeightSpec);
        AppMethodBeat.o(70519);
    }

    /**
     * 获得view的Bitmap
     * @param v
     */
    public static Bitmap createViewBitmap(View v) {
        AppMethodBeat.i(70520);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, null, changeQuickRedirect, true, 2573, new Class[]{View.class},
                Bitmap.class);
        if (proxyResult.isSupported) {
            Bitmap patched = (Bitmap) proxyResult.result;
            AppMethodBeat.o(70520);
            return patched;
        }
        // Both specs are UNSPECIFIED, so the view takes its natural size whatever its layout
        // params say; it is then laid out at the origin so draw has bounds.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

        // At four bytes per pixel, a 1080 x 400 view needs 1,728,000 bytes; a view measuring 0 in
        // either direction makes createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(v.getMeasuredWidth(),
                v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        // The Canvas draws straight into the new bitmap, which the caller then owns.
        v.draw(new Canvas(bitmap));
        AppMethodBeat.o(70520);
        return bitmap;
    }

    /**
     * 是否是高清晰度屏幕，跟具体清晰度没有关联, density >= 2.0f
     */
    public static boolean isHighDensity() {
        AppMethodBeat.i(70521);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2574, new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            boolean patched = (Boolean) proxyResult.result;
            AppMethodBeat.o(70521);
            return patched;
        }
        float density = BaseYMTApp.getContext().getResources().getDisplayMetrics().density;
        // xhdpi (2.0) and above count as high; hdpi at 1.5 does not.
        boolean high = density >= 2.0f;
        AppMethodBeat.o(70521);
        return high;
    }

    /**
     * sequence生成器
     */
    private static final AtomicInteger sequenceCounter;

    static {
        AppMethodBeat.i(70528);
        // Starting at 1 makes the first generateId call return 1.
        sequenceCounter = new AtomicInteger(0x1);
        AppMethodBeat.o(70528);
    }

    /**
     * 动态生成view的id
     */
    public static int generateId() {
        AppMethodBeat.i(70527);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2580, new Class[0], int.class);
        if (proxyResult.isSupported) {
            int patched = (Integer) proxyResult.result;
            AppMethodBeat.o(70527);
            return patched;
        }
        // Compare-and-set loop: if another thread moves the counter between get and compareAndSet,
        // the set fails and the loop reads again, so two concurrent callers never receive the same
        // value from one pass.
        for (;;) {
            final int result = sequenceCounter.get();
            // Aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            // At 0x00FFFFFF that call still returns 0x00FFFFFF and stores 1, so the next call
            // returns 1; ids repeat after 16,777,215 calls.
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sequenceCounter.compareAndSet(result, newValue)) {
                AppMethodBeat.o(70527);
                return result;
            }
        }
    }
    /**
     * 设置ListView的高度,作用类似于ScrollView
     * @param listView
     */
    public static void setListViewHeight(ListView listView) {
        AppMethodBeat.i(70522);
        if (PatchProxy.proxy(new Object[]{listView}, null, changeQuickRedirect, true, 2575, new Class[]{ListView.class}, void.class).isSupported) {
            AppMethodBeat.o(70522);
            return;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Sets the height to all rows plus dividers so the list never scrolls internally;
        // getLayoutParams must be non-null here, so the list needs to have params already.
        params.height = getTotalListHeight(listView);
        // Setting the params back requests a new layout so the new height takes effect.
        listView.setLayoutParams(params);
        AppMethodBeat.o(70522);
    }

    /**
     * 获取ListView总高度
     * @param listView
     */
    public static int getTotalListHeight(ListView listView) {
        AppMethodBeat.i(70523);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{listView}, null, changeQuickRedirect, true, 2576, new Class[]{ListView.class},
                int.class);
        if (proxyResult.isSupported) {
            int patched = (Integer) proxyResult.result;
            AppMethodBeat.o(70523);
            return patched;
        }
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter there is nothing to measure, so the height is 0.
        if (listAdapter == null) {
            AppMethodBeat.o(70523);
            return 0;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Passing a null convertView builds a fresh view for every row, so the cost grows with
            // the item count.
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED on both axes, so each row is measured without the
            // list's width.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        // Dividers sit only between rows: 3 rows of 100 px with 2 px dividers give 300 + 2 * 2 =
        // 304; max(0, ...) keeps an empty list at 0 instead of subtracting one divider.
        int total = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        AppMethodBeat.o(70523);
        return total;
    }

    /**
     * 获取view的绝对位置顶
     *
     * @param view
     */
    public static int getViewLocationY(View view) {
        AppMethodBeat.i(70524);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 2577, new Class[]{View.class},
                int.class);
        if (proxyResult.isSupported) {
            int patched = (Integer) proxyResult.result;
            AppMethodBeat.o(70524);
            return patched;
        }
        // A null view gives 0 rather than failing.
        if (view == null) {
            AppMethodBeat.o(70524);
            return 0;
        }
        int location[] = new int[2];
        // 获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
        view.getLocationOnScreen(location);
        // location[1] is the top edge in screen coordinates, so it includes any status bar above
        // the window.
        int y = location[1];
        AppMethodBeat.o(70524);
        return y;
    }

    /**
     * 获取view的绝对位置左
     * @param view
     */
    public static int getViewLocationX(View view) {
        AppMethodBeat.i(70525);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 2578, new Class[]{View.class},
                int.class);
        if (proxyResult.isSupported) {
            int patched = (Integer) proxyResult.result;
            AppMethodBeat.o(70525);
            return patched;
        }
        if (view == null) {
            AppMethodBeat.o(70525);
            return 0;
        }
        int location[] = new int[2];
        // 获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
        view.getLocationOnScreen(location);
        // location[0] is the left edge in screen coordinates.
        int x = location[0];
        AppMethodBeat.o(70525);
        return x;
    }
    /**
     * 获取view的绝对位置底
     * @param view
     */
    public static int getViewBottom(View view) {
        AppMethodBeat.i(70526);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 2579, new Class[]{View.class},
                int.class);
        if (proxyResult.isSupported) {
            int patched = (Integer) proxyResult.result;
            AppMethodBeat.o(70526);
            return patched;
        }
        int bottom = getViewLocationY(view);
        // A view that has not been measured yet reports 0, so measureView fills in a height first.
        if (view.getMeasuredHeight() == 0) {
            measureView(view);
        }
        // The bottom is the screen top plus the measured height, e.g. 300 + 120 = 420.
        bottom = bottom + view.getMeasuredHeight();
        AppMethodBeat.o(70526);
        return bottom;
    }
}

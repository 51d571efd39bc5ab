/*
 * Breaks references that keep a finished Activity reachable: the input method manager's view
 * fields that point into a given context, and a window's mCallback. Both read and write private
 * fields through ReflectUtil, after PatchProxy has had a chance to replace the method.
 */
package com.cyrotec.app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class LeakFixUtil {
	public static ChangeQuickRedirect changeQuickRedirect;

	public static void fixInputMethodLeak(Context context) {
		AppMethodBeat.i(70535);
		if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2588, new Class[]{Context.class}, void.class).isSupported) {
			AppMethodBeat.o(70535);
			return;
		}
		if (context == null){
			AppMethodBeat.o(70535);
			return;
		}
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (inputMethodManager == null){
			AppMethodBeat.o(70535);
			return;
		}
		// Fields are checked in this order; the loop stops at the first one holding a view from
		// another context, so later fields are left alone.
		final String[] strArr ={"mCurRootView","mServedView","mNextServedView","mLastSrvView"};
		Object obj = null;
		for (String str :strArr
		) {
			obj = ReflectUtil.getField(inputMethodManager, str);
			// Unset fields and values that are not Views are skipped, and the loop goes on.
			if (obj  == null || !(obj instanceof  View) ){
				continue;
			}
			View view = (View)obj;
			// Identity comparison: only views whose context is this exact object are cleared.
			if (view.getContext() == context){
				// 被InputMethodManager持有引用的context是想要目标销毁的，这里处理了再退出，结束生命
				ReflectUtil.setField(inputMethodManager, str, null);
			} else {
				//如果不是想要目标销毁的activity,则终止引用释放操作
				break;
			}
		}
		AppMethodBeat.o(70535);
	}

	public static void fixActivityLeak(Activity activity) {
		AppMethodBeat.i(70536);
		if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 2589, new Class[]{Activity.class}, void.class).isSupported) {
			AppMethodBeat.o(70536);
			return;
		}
		// The window's callback is the activity, so clearing it drops that reference and stops the
		// window from dispatching to the activity; call it once the activity no longer needs
		// input.
		ReflectUtil.setField(activity.getWindow(), "mCallback", null);
		AppMethodBeat.o(70536);
	}
}

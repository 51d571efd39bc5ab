/*
 * Static front over BaseImplFactory: registerImpl passes an interface-to-implementation pairing to
 * it, and getImpl asks it for an object for an interface.
 */
package com.cyrotec.app.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.manager.BaseImplFactory;

/**
 * app中接口的实现对象创建工厂类
 *
 */
public class ImplFactory {
	public static ChangeQuickRedirect changeQuickRedirect;
	
	private static boolean initialized;

	/**
	 * Forwards the pair unchanged unless a patch replaces this method.
	 */
	public static void registerImpl(Class iface, Class impl) {
		AppMethodBeat.i(70529);
		if (PatchProxy.proxy(new Object[]{iface, impl}, null, changeQuickRedirect, true, 2582, new Class[]{Class.class, Class.class},
				void.class).isSupported) {
			AppMethodBeat.o(70529);
			return;
		}
		BaseImplFactory.registerImpl(iface, impl);
		AppMethodBeat.o(70529);
	}

	@SuppressWarnings("unchecked")
	public static <T> T getImpl(Class<T> iface) {
		AppMethodBeat.i(70530);
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{iface}, null, changeQuickRedirect, true, 2583, new Class[]{Class.class},
				Object.class);
		if (proxyResult.isSupported) {
			T patched = (T) proxyResult.result;
			AppMethodBeat.o(70530);
			return patched;
		}
		// The cast to T is unchecked here, so an object of the wrong type fails with
		// ClassCastException where the caller stores it as T.
		T impl = (T) BaseImplFactory.createImpl(iface);
		AppMethodBeat.o(70530);
		return impl;
	}
}

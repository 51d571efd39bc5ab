/*
 * Maps an interface class to an implementation class, then builds a fresh implementation through
 * its no-argument constructor on every request. registerImpl must run before createImpl for the
 * same key, and a later registration for that key replaces the earlier one.
 */
package com.cyrotec.app.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class BaseImplFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    static Map<Class, Class> implMap;

    static {
        AppMethodBeat.i(25279);
        implMap = new HashMap<>();
        AppMethodBeat.o(25279);
    }

    public static void registerImpl(Class iBase, Class impl) {
        AppMethodBeat.i(25277);
        if (PatchProxy.proxy(new Object[]{iBase, impl}, null, changeQuickRedirect, true, 989, new Class[]{Class.class, Class.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25277);
            return;
        }
        implMap.put(iBase, impl);
        AppMethodBeat.o(25277);
    }

    public static <T> T createImpl(Class<T> iBase) {
        AppMethodBeat.i(25278);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{iBase}, null, changeQuickRedirect, true, 990, new Class[]{Class.class}, Object.class);
        if (result.isSupported) {
            T patched = (T) result.result;
            AppMethodBeat.o(25278);
            return patched;
        }
        T t;
        try {
            // An unregistered key gives null here, so the next line throws; the catch below logs
            // that and rethrows it as a RuntimeException naming the requested interface.
            Class<?> clz = implMap.get(iBase);
            Constructor<?> constructor = clz.getDeclaredConstructor();
            // Lets an implementation with a private no-argument constructor be built too.
            constructor.setAccessible(true);
            t = (T) constructor.newInstance();
        } catch (Exception e) {
            LocalLog.log(e);
            RuntimeException exception = new RuntimeException("not create impl for " + iBase.getName(), e);
            AppMethodBeat.o(25278);
            throw exception;
        }
        AppMethodBeat.o(25278);
        return t;
    }

}

// Stand-in for the Robust hot-patch runtime: every instrumented method asks here first whether a patch
// replaces it. A call is redirected only when a redirect is set and says it supports that method;
// otherwise the original body runs.
package com.meituan.robust;

public class PatchProxy {

    public static PatchProxyResult proxy(Object[] params, Object current, ChangeQuickRedirect redirect, boolean isStatic,
                                         int methodNumber, Class[] paramTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        if (isSupport(params, current, redirect, isStatic, methodNumber, paramTypes, returnType)) {
            result.isSupported = true;
            result.result = accessDispatch(params, current, redirect, isStatic, methodNumber, paramTypes, returnType);
        }
        return result;
    }

    public static boolean isSupport(Object[] params, Object current, ChangeQuickRedirect redirect, boolean isStatic,
                                    int methodNumber, Class[] paramTypes, Class returnType) {
        return redirect != null && redirect.isSupport(methodName(methodNumber, isStatic), arguments(params, current, isStatic));
    }

    public static Object accessDispatch(Object[] params, Object current, ChangeQuickRedirect redirect, boolean isStatic,
                                        int methodNumber, Class[] paramTypes, Class returnType) {
        return redirect.accessDispatch(methodName(methodNumber, isStatic), arguments(params, current, isStatic));
    }

    public static void accessDispatchVoid(Object[] params, Object current, ChangeQuickRedirect redirect, boolean isStatic,
                                          int methodNumber, Class[] paramTypes, Class returnType) {
        accessDispatch(params, current, redirect, isStatic, methodNumber, paramTypes, returnType);
    }

    private static String methodName(int methodNumber, boolean isStatic) {
        // Robust's own key is the caller's class name, method name, static flag and method number
        // joined by colons. A redirect written for it reads the number at another position than in
        // this two-part key.
        return methodNumber + ":" + isStatic;
    }

    private static Object[] arguments(Object[] params, Object current, boolean isStatic) {
        Object[] given = params == null ? new Object[0] : params;
        if (isStatic) {
            return given;
        }
        Object[] args = new Object[given.length + 1];
        System.arraycopy(given, 0, args, 0, given.length);
        args[given.length] = current;
        return args;
    }
}

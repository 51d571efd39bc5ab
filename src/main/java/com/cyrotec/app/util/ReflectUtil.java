/*
 * Reads and writes fields and calls methods by name, including private ones, because each member
 * found is made accessible before use. Field lookups go through findField, which climbs the
 * superclass chain. Method lookups go through findMethod, which searches only the given class's
 * own declarations, and toClassArray builds their parameter types from the arguments' runtime
 * classes. Missing members and caught access or invocation failures are printed and become null or
 * a silent no-op rather than an exception. Every method first asks PatchProxy whether a
 * replacement handles the call, and pairs AppMethodBeat.i with AppMethodBeat.o on each return
 * path.
 */
package com.cyrotec.app.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.tools.classmodifier.SuppressLocalLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Holds only static helpers; patchRedirect is the one shared value, read by every method's
 * PatchProxy check.
 */
public class ReflectUtil {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Looks up a declared field of any visibility in clazz, and on NoSuchFieldException repeats
     * the search in the superclass, so a parent's private field is found too. For a name absent
     * everywhere, the recursion reaches Object, whose superclass is null; it prints that trace and
     * returns null.
     */
    @SuppressLocalLog
    public static Field findField(Class<?> clazz, String name) {
        AppMethodBeat.i(70552);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{clazz, name}, null, ReflectUtil.patchRedirect, true, 2619, new Class[]{Class.class, String.class}, Field.class);
        if (proxyResult.isSupported) {
            Field patched = (Field) proxyResult.result;
            AppMethodBeat.o(70552);
            return patched;
        }
        // Also ends the recursion when a null class is passed in directly.
        if (clazz == null) {
            AppMethodBeat.o(70552);
            return null;
        }

        Field field = null;
        try {
            field = clazz.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            if (clazz.getSuperclass() != null) {
                Field inherited = findField(clazz.getSuperclass(), name);
                AppMethodBeat.o(70552);
                return inherited;
            }
            e.printStackTrace();
            AppMethodBeat.o(70552);
            return null;
        }

        AppMethodBeat.o(70552);
        return field;
    }

    /**
     * Reads a static field by passing null as the receiver. A field that is missing or cannot be
     * read gives null, the same result as a field that holds null.
     */
    @SuppressLocalLog
    public static Object getStaticField(Class clazz, String name) {
        AppMethodBeat.i(70553);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{clazz, name}, null, ReflectUtil.patchRedirect, true, 2620, new Class[]{Class.class, String.class}, Object.class);
        if (proxyResult.isSupported) {
            Object patched = proxyResult.result;
            AppMethodBeat.o(70553);
            return patched;
        }
        Object value = null;
        Field field = findField(clazz, name);
        if (field != null) {
            field.setAccessible(true);
            try {
                value = field.get(null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                AppMethodBeat.o(70553);
                return null;
            }
        }
        AppMethodBeat.o(70553);
        return value;
    }

    /**
     * Writes a static field with null as the receiver. A missing field is skipped, and an
     * IllegalAccessException is only printed, so the caller learns of neither.
     */
    @SuppressLocalLog
    public static void setStaticField(Class clazz, String name, Object value) {
        AppMethodBeat.i(70554);
        if (PatchProxy.proxy(new Object[]{clazz, name, value}, null, ReflectUtil.patchRedirect, true, 2621, new Class[]{Class.class, String.class, Object.class}, void.class).isSupported) {
            AppMethodBeat.o(70554);
            return;
        }
        Field field = findField(clazz, name);
        if (field != null) {
            field.setAccessible(true);
            try {
                field.set(null, value);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(70554);
    }

    /**
     * Reads an instance field, searching from target's runtime class upward, so target must be
     * non-null. Inherited private fields are reached through findField.
     */
    @SuppressLocalLog
    public static Object getField(Object target, String name) {
        AppMethodBeat.i(70555);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{target, name}, null, ReflectUtil.patchRedirect, true, 2622, new Class[]{Object.class, String.class}, Object.class);
        if (proxyResult.isSupported) {
            Object patched = proxyResult.result;
            AppMethodBeat.o(70555);
            return patched;
        }
        Object value = null;
        Field field = findField(target.getClass(), name);
        if (field != null) {
            field.setAccessible(true);
            try {
                value = field.get(target);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                AppMethodBeat.o(70555);
                return null;
            }
        }
        AppMethodBeat.o(70555);
        return value;
    }

    /**
     * Sets a field on target, starting the search from target's runtime class.
     */
    @SuppressLocalLog
    public static void setField(Object target, String name, Object value) {
        AppMethodBeat.i(70556);
        if (PatchProxy.proxy(new Object[]{target, name, value}, null, ReflectUtil.patchRedirect, true, 2623, new Class[]{Object.class, String.class, Object.class}, void.class).isSupported) {
            AppMethodBeat.o(70556);
            return;
        }
        setFieldOf(target.getClass(), target, name, value);
        AppMethodBeat.o(70556);
    }

    /**
     * Like setField, but the search starts at clazz. If a subclass and its parent both declare a
     * field with the same name, passing the parent class sets the parent's copy instead of the
     * subclass's.
     */
    @SuppressLocalLog
    public static void setFieldOf(Class clazz, Object target, String name, Object value) {
        AppMethodBeat.i(70557);
        if (PatchProxy.proxy(new Object[]{clazz, target, name, value}, null, ReflectUtil.patchRedirect, true, 2624, new Class[]{Class.class, Object.class, String.class, Object.class}, void.class).isSupported) {
            AppMethodBeat.o(70557);
            return;
        }
        Field field = findField(clazz, name);
        if (field != null) {
            field.setAccessible(true);
            try {
                field.set(target, value);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(70557);
    }

    /**
     * Unlike findField, this does not try superclasses. Only methods declared by clazz itself
     * match, and parameterTypes must equal the declared types exactly, so a method inherited from
     * a parent gives null.
     */
    @SuppressLocalLog
    public static Method findMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
        AppMethodBeat.i(70558);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{clazz, name, parameterTypes}, null, ReflectUtil.patchRedirect, true, 2625, new Class[]{Class.class, String.class, Class[].class}, Method.class);
        if (proxyResult.isSupported) {
            Method patched = (Method) proxyResult.result;
            AppMethodBeat.o(70558);
            return patched;
        }
        if (clazz == null) {
            AppMethodBeat.o(70558);
            return null;
        }
        Method method = null;
        try {
            method = clazz.getDeclaredMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            AppMethodBeat.o(70558);
            return null;
        }

        AppMethodBeat.o(70558);
        return method;
    }

    /**
     * Calls a no-argument static method: the empty argument array makes toClassArray return an
     * empty type list.
     */
    @SuppressLocalLog
    public static Object invokeStatic(Class clazz, String name) {
        AppMethodBeat.i(70559);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{clazz, name}, null, ReflectUtil.patchRedirect, true, 2626, new Class[]{Class.class, String.class}, Object.class);
        if (proxyResult.isSupported) {
            Object patched = proxyResult.result;
            AppMethodBeat.o(70559);
            return patched;
        }
        Object value = invokeStaticWithArgs(clazz, name, new Object[0]);
        AppMethodBeat.o(70559);
        return value;
    }

    /**
     * Parameter types come from the runtime classes of args, so a method declared with a primitive
     * or supertype parameter is not matched. A method that is not found gives null without any
     * call being made.
     */
    @SuppressLocalLog
    public static Object invokeStaticWithArgs(Class clazz, String name, Object... args) {
        AppMethodBeat.i(70560);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{clazz, name, args}, null, ReflectUtil.patchRedirect, true, 2627, new Class[]{Class.class, String.class, Object[].class}, Object.class);
        if (proxyResult.isSupported) {
            Object patched = proxyResult.result;
            AppMethodBeat.o(70560);
            return patched;
        }
        Object value = null;
        Method method = findMethod(clazz, name, toClassArray(args));
        if (method != null) {
            method.setAccessible(true);
            try {
                // An exception thrown by the called method arrives wrapped in
                // InvocationTargetException and is caught below. A null result can therefore mean
                // either a failure or a method that returned null.
                value = method.invoke(null, args);
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
                AppMethodBeat.o(70560);
                return null;
            }
        }
        AppMethodBeat.o(70560);
        return value;
    }

    /**
     * Calls an instance method, inferring parameter types from args. For example,
     * invokeMethod(obj, "resize", 5) boxes 5 and looks for resize(Integer), not resize(int), so it
     * finds a method only if one with an Integer parameter is declared on obj's own class.
     */
    @SuppressLocalLog
    public static Object invokeMethod(Object target, String name, Object... args) {
        AppMethodBeat.i(70561);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{target, name, args}, null, ReflectUtil.patchRedirect, true, 2628, new Class[]{Object.class, String.class, Object[].class}, Object.class);
        if (proxyResult.isSupported) {
            Object patched = proxyResult.result;
            AppMethodBeat.o(70561);
            return patched;
        }
        Object value = invokeMethodWithTypes(target, name, toClassArray(args), args);
        AppMethodBeat.o(70561);
        return value;
    }

    /**
     * Use this when the declared parameter types differ from the arguments' runtime classes.
     * classes must match the declaration exactly and is checked only against target's runtime
     * class.
     */
    @SuppressLocalLog
    public static Object invokeMethodWithTypes(Object target, String name, Class[] classes, Object[] args) {
        AppMethodBeat.i(70562);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{target, name, classes, args}, null, ReflectUtil.patchRedirect, true, 2629, new Class[]{Object.class, String.class, Class[].class, Object[].class}, Object.class);
        if (proxyResult.isSupported) {
            Object patched = proxyResult.result;
            AppMethodBeat.o(70562);
            return patched;
        }
        Object value = null;
        Method method = findMethod(target.getClass(), name, classes);
        if (method == null) {
            AppMethodBeat.o(70562);
            return null;
        }
        method.setAccessible(true);
        try {
            value = method.invoke(target, args);
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            AppMethodBeat.o(70562);
            return null;
        }
        AppMethodBeat.o(70562);
        return value;
    }

    /**
     * Maps each argument to its runtime class. Null or empty args give an empty array, and every
     * element must be non-null, since getClass is called on it.
     */
    @SuppressLocalLog
    public static Class<?>[] toClassArray(Object[] args) {
        AppMethodBeat.i(70563);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{args}, null, ReflectUtil.patchRedirect, true, 2630, new Class[]{Object[].class}, Class[].class);
        if (proxyResult.isSupported) {
            Class[] patched = (Class[]) proxyResult.result;
            AppMethodBeat.o(70563);
            return patched;
        }
        if (args == null || args.length <= 0) {
            Class<?>[] empty = new Class[0];
            AppMethodBeat.o(70563);
            return empty;
        }
        Class<?>[] classes = new Class[args.length];
        for (int i = 0, len = args.length; i < len; i++) {
            classes[i] = args[i].getClass();
        }
        AppMethodBeat.o(70563);
        return classes;
    }
}

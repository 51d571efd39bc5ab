// Stand-in for the Robust hot-patch runtime: the redirect that a loaded patch sets in a class's static field.
package com.meituan.robust;

public interface ChangeQuickRedirect {
    /** Whether the patch replaces the method named {@code methodName} ("methodNumber:isStatic"). */
    boolean isSupport(String methodName, Object[] args);

    /** Runs the patched method; {@code args} are the call's arguments, then the receiver for an instance method. */
    Object accessDispatch(String methodName, Object[] args);
}

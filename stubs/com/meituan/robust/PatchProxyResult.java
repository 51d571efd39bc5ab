// Stand-in for the Robust hot-patch runtime: what PatchProxy.proxy answers.
package com.meituan.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}

package com.getui.gs.ias.device;

/** Short-named log facade; hands on to Logger2. */
public class LogUtil {
    public static void a(Object msg) { Logger2.a(msg); }
    public static void b(Object msg) { Logger2.b(msg); }
}

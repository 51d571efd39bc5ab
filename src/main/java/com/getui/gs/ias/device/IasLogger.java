package com.getui.gs.ias.device;

/** Log facade used by the device helpers; hands on to Logger2. */
public class IasLogger {
    public static void log(Object msg) { Logger2.log(msg); }
}

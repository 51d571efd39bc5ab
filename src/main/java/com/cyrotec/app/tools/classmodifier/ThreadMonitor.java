/*
 * Reads the live-thread count whenever YmtThreadFactory creates a thread and calls a registered
 * reporter at set counts; it also renames worker threads before they run. Until setMonitorReport
 * supplies a reporter, notifyNewThread only reads the count and reports nothing.
 */
package com.cyrotec.app.tools.classmodifier;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ThreadMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static MonitorReporter reporter;
    private static int threshold = 120;
    private static int increment = 10;

    public static void setMonitorReport(MonitorReporter reporter, int threshold, int increment){
        ThreadMonitor.reporter = reporter;
        ThreadMonitor.threshold = threshold;
        ThreadMonitor.increment = increment;

    }

    public static void notifyNewThread() {
        AppMethodBeat.i(27757);
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2517, new Class[0], void.class).isSupported) {
            AppMethodBeat.o(27757);
            return;
        }
        int num = Thread.activeCount();
        // With the defaults 120 and 10, a count of 120 calls reportFirst, 130 and 140 call
        // reportBeatHeart, and 121 to 129 call nothing. increment must not be zero, because once
        // the count passes threshold the modulo would throw ArithmeticException.
        if(num == threshold){
            if(reporter!=null){
                reporter.reportFirst();
            }
        }

        if(num > threshold && (num - threshold )  % increment == 0){
            if(reporter!=null){
                reporter.reportBeatHeart();
            }
        }
        AppMethodBeat.o(27757);
    }

    public static void preRunAction(String suffix, String prefix) {
        AppMethodBeat.i(27758);
        if (PatchProxy.proxy(new Object[]{suffix, prefix}, null, changeQuickRedirect, true, 2518,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            AppMethodBeat.o(27758);
            return;
        }
        // The main thread keeps its name, and any other thread becomes prefix-suffix. For example,
        // preRunAction("load", "io") names it "io-load".
        if(!Thread.currentThread().getName().equals("main")){
            Thread.currentThread().setName(prefix+"-"+suffix);
        }
        AppMethodBeat.o(27758);
    }

    public interface MonitorReporter{
        void reportFirst();
        void reportBeatHeart();
    }
}

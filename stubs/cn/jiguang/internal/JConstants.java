// Stand-in for JCore's JConstants: the two logging switches the JCore logger reads.
package cn.jiguang.internal;

public final class JConstants {
    /** Debug mode: levels below WARN reach Logcat only when set (JPush's setDebugMode). */
    public static boolean DEBUG_MODE = false;

    /** Internal build: internal-only logs below ERROR are printed only when set. */
    public static boolean INTERNAL_USE = false;

    private JConstants() {
    }
}

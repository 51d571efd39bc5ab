/*
 * Holds shared network-layer settings and numeric codes. BODY_ENCODE is the only field that is not
 * final, so other code can change it while the app runs.
 */
package com.cyrotec.app.internet.entity;

public class Constants {
    public static boolean BODY_ENCODE = true;
    public static final int KICKOFF = 2994;
    public static final int KICKOFF1 = 2993;
    public static final int UPDATERSESSION = 2999;
    public static final String X_APP_DOMAIN = "app";
    public static final int BASE_ERROR_MSG_SHOW_TYPE_TOAST = 0;
    public static final int BASE_ERROR_MSG_SHOW_TYPE_ALERT_DIALOG = 1;
}

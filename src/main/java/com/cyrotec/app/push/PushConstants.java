/*
 * Holds push-related keys, scheme URLs and numeric codes, plus two values read from the running
 * app when the class is first initialized.
 */
package com.cyrotec.app.push;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;

/**
 * 推送相关配置
 */
public class PushConstants {

    public static final String ymtPageScheme = "ymtpage";//这是Scheme
    public static final String PUSH_MSG_ID = "push_msg_id";
    public static final int code10 = 10;
    public static final int code11 = 11;
    public static final int code12 = 12;
    public static final int code13 = 13;
    public static final int code15 = 15;
    public static final int code401 = 401;
    public static final int code402 = 402;

    public static final String unreadNewAddedFocus = "unread_new_added_focus";
    public static final String unreadRecentCalls = "unread_recent_calls";
    public static final String dailyRecommendUsersUrl = ymtPageScheme+"://com.cyrotec.app.mass/daily_recommend_users";
    /**
     * The URL ends at customer_id=, so callers append the id, for example userReceivedCommentsUrl
     * + id.
     */
    public static final String userReceivedCommentsUrl = ymtPageScheme+"://com.cyrotec.app.mass/user_received_comments?customer_id=";

    public static final String evaluateAction = "evaluate";

    static {
        // Opens a trace around the non-constant initializers below. Compile-time constants above
        // are inlined into callers and do not trigger this initialization.
        AppMethodBeat.i(69862);
    }

    public static String intentNotificationTopic = "intent_notification_topic";
    public static String intentNotificationId = "intent_notification_id";
    public static String intentNotificationAction = "intent_notification_action";
    public static String fromRouter = "from_router";
    public static String intentSchemeSource = "intent_scheme_source";

    /**
     * Evaluated once at class initialization, so BaseYMTApp.getApp() must already return the app
     * when a non-constant field is first read. The value follows the debug flag at that moment.
     */
    public final static int envCode = BaseYMTApp.getApp().isDebug() ? 515718 : 905061;
    public final static long configValue = BaseYMTApp.getApp().getConfig().getTingYunAppId();

    static {
        // Closes the trace opened in the first static block, after envCode and configValue are
        // set.
        AppMethodBeat.o(69862);
    }
}

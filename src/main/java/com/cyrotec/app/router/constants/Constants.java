/*
 * String keys and URI scheme prefixes used for routing, added to the inherited base constants;
 * mainActivityKey alone is not final and can be reassigned.
 */
package com.cyrotec.app.router.constants;

import com.cyrotec.app.BaseAppConstants;

public class Constants extends BaseAppConstants {
    public static final String pageScheme = "ymtpage://";
    public static final String actionScheme = "ymtaction://";
    public static final String tabOneIdKey = "tabOneId";
    public static final String tabTwoIdKey = "tabTwoId";
    public static String mainActivityKey = "GO2MAINACTIVITY";
}

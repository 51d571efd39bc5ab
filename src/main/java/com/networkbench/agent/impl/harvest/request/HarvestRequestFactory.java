/*
 * Maps an upload type to the request subclass that carries that endpoint and its reply handling,
 * creating a new instance on every call with the given URL and startup flag.
 */
package com.networkbench.agent.impl.harvest.request;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class HarvestRequestFactory {
    public static boolean enabled = true;

    /**
     * A null type throws IllegalArgumentException. A type with no case here falls to default and
     * yields null, so callers must check the result. For example, create(CRASH_DATA, url, true)
     * returns new CrashDataRequest(url, true).
     */
    public static HarvestRequest create(UploadDataType uploadType, String url, boolean startup) {
        HarvestRequest request = null;

        AppMethodBeat.i(53336);
        if (uploadType == null) {
            IllegalArgumentException illegalArgumentException = new IllegalArgumentException("error uploadData");
            // The trace exit mark is written before throwing, so Matrix's enter and exit marks
            // stay paired.
            AppMethodBeat.o(53336);
            throw illegalArgumentException;
        }
        switch (uploadType) {
            case REDIRECT:
                request = new RedirectRequest(url, startup);
                break;
            case INIT_MOBILE:
                request = new InitMobileRequest(url, startup);
                break;
            case METIRC_DATA:
                request = new MetricDataRequest(url, startup);
                break;
            case ACTION_SELECTED:
                request = new ActionSelectUrlRequest(url, startup);
                break;
            case UPDATE_HINT:
                request = new UpdateHintRequest(url, startup);
                break;
            case USER_ACTION:
                request = new UserReportRequest(url, startup);
                break;
            case USER_PROFILE:
                request = new UserProfileRequest(url, startup);
                break;
            case CONTROLLER_DATA:
                request = new ControllerDataRequest(url, startup);
                break;
            case CRASH_DATA:
                request = new CrashDataRequest(url, startup);
                break;
            case ANR_DATA:
                request = new AnrDataRequest(url, startup);
                break;
            // Gets the action-select reply handling through MobileResourceHostRequest, which only
            // changes the path.
            case RESOURE_HOST:
                request = new MobileResourceHostRequest(url, startup);
                break;
            default:
                break;
        }
        AppMethodBeat.o(53336);
        return request;
    }

}

/*
 * Estimates the clock offset between this device and a server from the Date values of an HTTP
 * response and stores it. onResponse reads the "Date" list under the response's "header" map and
 * parses each GMT value. It then saves server time minus local time to GtManager's shared
 * TimeSyncState, both through save and in its timeOffset field.
 */
package com.getui.gtc.core;

import com.getui.gtc.net.ResponseCallback;
import com.getui.gtc.storage.db.TimeSyncState;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * 时间校准
 */
final class DateSyncCallback implements ResponseCallback {
    final CoreLogic logic;

    DateSyncCallback(CoreLogic coreLogic) {
        this.logic = coreLogic;
    }

    @Override
    public final void onResponse(Object obj) throws ParseException {
        AppMethodBeat.i(46786);
        if (obj != null && (obj instanceof HashMap)) {
            // Only the "Date" entry of the header map is read; when it holds no list the response
            // is ignored.
            List list = (List) ((Map) ((HashMap) obj).get("header")).get("Date");
            if (list != null) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    String str = (String) it.next();
                    // Values lacking either a colon or "GMT" are skipped; a value that passes but
                    // cannot be parsed throws ParseException out of onResponse.
                    if (str.contains(":") && str.contains("GMT")) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
                        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                        long time = simpleDateFormat.parse(str).getTime();
                        long currentTimeMillis = System.currentTimeMillis();
                        if (currentTimeMillis != time) {
                            GtManager gtManager = GtManager.getInstance();
                            // A positive offset means the server clock is ahead, e.g. server
                            // 1000500 and local 1000000 give 500.
                            long offset = time - currentTimeMillis;
                            TimeSyncState timeSyncState = gtManager.storage.timeSyncState;
                            // Each matching Date value overwrites the previous result, so the last
                            // one in the list wins.
                            timeSyncState.save(1, 19, offset);
                            timeSyncState.timeOffset = offset;
                            (new String[1])[0] = "timeOffset = " + offset;
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(46786);
    }
}

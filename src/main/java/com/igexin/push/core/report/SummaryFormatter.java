/*
 * Turns stored daily statistics rows into report text, one line per metric. Each row from the bi
 * table yields seven lines of the form date|clientId|metric|value, for startservice, login,
 * loginerror-nonetwork, loginerror-connecterror, online, network and running, in that order. Rows
 * follow cursor order, separated by newlines, with no trailing newline. The first parameter is
 * ignored; the result is null when the query fails or returns no cursor, or when no row is read
 * completely.
 */
package com.igexin.push.core.report;

import android.database.Cursor;

import com.igexin.push.core.CoreConstants;
import com.igexin.push.core.PushCore;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class SummaryFormatter implements LogFormatter {
    @Override
    public String format(boolean today, String first) {
        AppMethodBeat.i(50649);
        // Null means no row has been written yet: it picks the first-row branch below, which has
        // no leading newline, and it is the return value when nothing is read.
        String result = null;
        Cursor query;
        // rows of type "2" always, rows of type "1" too when requested
        try {
            if (today) {
                query = PushCore.getInstance().getDatabase().query("bi", new String[]{"type"}, new String[]{"1", "2"}, null, null);
            } else {
                query = PushCore.getInstance().getDatabase().query("bi", new String[]{"type"}, new String[]{"2"}, null, null);
            }
        } catch (Throwable th) {
            // Any failure while getting the database or running the query, unchecked ones
            // included, is swallowed and treated as no data, so the method then returns null.
            query = null;
        }
        // Guards both the read loop and the close below, since the query can leave the cursor
        // null.
        if (query != null) {
            try {
                // A new cursor sits before its first row, so moveToNext visits every row including
                // the first and skips the loop when the cursor is empty.
                while (query.moveToNext()) {
                    // getColumnIndexOrThrow throws when a column is absent; that is caught below,
                    // and because result is only reassigned after a whole row is built, the
                    // failing row is dropped while earlier rows are kept.
                    int startServiceCount = query.getInt(query.getColumnIndexOrThrow("start_service_count"));
                    int loginCount = query.getInt(query.getColumnIndexOrThrow("login_count"));
                    int noNetworkCount = query.getInt(query.getColumnIndexOrThrow("loginerror_nonetwork_count"));
                    int connectErrorCount = query.getInt(query.getColumnIndexOrThrow("loginerror_connecterror_count"));
                    int onlineTime = query.getInt(query.getColumnIndexOrThrow("online_time"));
                    int networkTime = query.getInt(query.getColumnIndexOrThrow("network_time"));
                    int runningTime = query.getInt(query.getColumnIndexOrThrow("running_time"));
                    // Only a midnight time is appended, so a stored value D becomes "D 00:00:00";
                    // a null create_time becomes "null 00:00:00" by string concatenation.
                    String date = query.getString(query.getColumnIndexOrThrow("create_time")) + " 00:00:00";
                    if (result == null) {
                        // First row: the text starts directly with its lines. With date D, client
                        // id C and a start count of 2, the first line is "D
                        // 00:00:00|C|startservice|2".
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(date);
                        stringBuilder.append("|");
                        stringBuilder.append(CoreConstants.clientId);
                        stringBuilder.append("|");
                        stringBuilder.append("startservice");
                        stringBuilder.append("|");
                        stringBuilder.append(startServiceCount);
                        // Lines inside a row are separated by newlines, and each line carries the
                        // date and client id, so it stands alone.
                        stringBuilder.append("\n");
                        stringBuilder.append(date);
                        stringBuilder.append("|");
                        stringBuilder.append(CoreConstants.clientId);
                        stringBuilder.append("|");
                        stringBuilder.append("login");
                        stringBuilder.append("|");
                        stringBuilder.append(loginCount);
                        stringBuilder.append("\n");
                        stringBuilder.append(date);
                        stringBuilder.append("|");
                        stringBuilder.append(CoreConstants.clientId);
                        stringBuilder.append("|");
                        stringBuilder.append("loginerror-nonetwork");
                        stringBuilder.append("|");
                        stringBuilder.append(noNetworkCount);
                        stringBuilder.append("\n");
                        stringBuilder.append(date);
                        stringBuilder.append("|");
                        stringBuilder.append(CoreConstants.clientId);
                        stringBuilder.append("|");
                        stringBuilder.append("loginerror-connecterror");
                        stringBuilder.append("|");
                        stringBuilder.append(connectErrorCount);
                        stringBuilder.append("\n");
                        stringBuilder.append(date);
                        stringBuilder.append("|");
                        stringBuilder.append(CoreConstants.clientId);
                        stringBuilder.append("|");
                        stringBuilder.append("online");
                        stringBuilder.append("|");
                        stringBuilder.append(onlineTime);
                        stringBuilder.append("\n");
                        stringBuilder.append(date);
                        stringBuilder.append("|");
                        stringBuilder.append(CoreConstants.clientId);
                        stringBuilder.append("|");
                        stringBuilder.append("network");
                        stringBuilder.append("|");
                        stringBuilder.append(networkTime);
                        stringBuilder.append("\n");
                        stringBuilder.append(date);
                        stringBuilder.append("|");
                        stringBuilder.append(CoreConstants.clientId);
                        stringBuilder.append("|");
                        stringBuilder.append("running");
                        stringBuilder.append("|");
                        // The running line ends the row without a newline; the next row supplies
                        // its own separator.
                        stringBuilder.append(runningTime);
                        result = stringBuilder.toString();
                    } else {
                        // Later rows copy the text collected so far into a fresh builder and add a
                        // newline before their seven lines, so two rows give fourteen lines joined
                        // by thirteen newlines.
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(result);
                        stringBuilder.append("\n");
                        stringBuilder.append(date);
                        stringBuilder.append("|");
                        stringBuilder.append(CoreConstants.clientId);
                        stringBuilder.append("|");
                        stringBuilder.append("startservice");
                        stringBuilder.append("|");
                        stringBuilder.append(startServiceCount);
                        stringBuilder.append("\n");
                        stringBuilder.append(date);
                        stringBuilder.append("|");
                        stringBuilder.append(CoreConstants.clientId);
                        stringBuilder.append("|");
                        stringBuilder.append("login");
                        stringBuilder.append("|");
                        stringBuilder.append(loginCount);
                        stringBuilder.append("\n");
                        stringBuilder.append(date);
                        stringBuilder.append("|");
                        stringBuilder.append(CoreConstants.clientId);
                        stringBuilder.append("|");
                        stringBuilder.append("loginerror-nonetwork");
                        stringBuilder.append("|");
                        stringBuilder.append(noNetworkCount);
                        stringBuilder.append("\n");
                        stringBuilder.append(date);
                        stringBuilder.append("|");
                        stringBuilder.append(CoreConstants.clientId);
                        stringBuilder.append("|");
                        stringBuilder.append("loginerror-connecterror");
                        stringBuilder.append("|");
                        stringBuilder.append(connectErrorCount);
                        stringBuilder.append("\n");
                        stringBuilder.append(date);
                        stringBuilder.append("|");
                        stringBuilder.append(CoreConstants.clientId);
                        stringBuilder.append("|");
                        stringBuilder.append("online");
                        stringBuilder.append("|");
                        stringBuilder.append(onlineTime);
                        stringBuilder.append("\n");
                        stringBuilder.append(date);
                        stringBuilder.append("|");
                        stringBuilder.append(CoreConstants.clientId);
                        stringBuilder.append("|");
                        stringBuilder.append("network");
                        stringBuilder.append("|");
                        stringBuilder.append(networkTime);
                        stringBuilder.append("\n");
                        stringBuilder.append(date);
                        stringBuilder.append("|");
                        stringBuilder.append(CoreConstants.clientId);
                        stringBuilder.append("|");
                        stringBuilder.append("running");
                        stringBuilder.append("|");
                        stringBuilder.append(runningTime);
                        result = stringBuilder.toString();
                    }
                }
            } catch (Throwable th) {
                // stop reading and keep what was collected so far
            }
        }
        // Reached after the loop ends or is cut short by an error, since the catch above does not
        // leave the method.
        if (query != null) {
            query.close();
        }
        // The exit mark pairs with the entry mark at the top on this single return.
        AppMethodBeat.o(50649);
        // Either the joined lines or null; an empty string is never returned.
        return result;
    }
}

/*
 * Handles schema upgrades for the database that holds the pulled_msg table, building on a DBHelper
 * base given a context, name, version and old name. Upgrades from version 1 or 2, and from 3 only
 * when the target is 4, drop pulled_msg and rebuild it through onCreate. Any upgrade from below 6
 * then tries to add a category column.
 */
package com.cyrotec.app.push.dao;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.cyrotec.app.persistence.database.DBHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public class PollingMsgDBHelper extends DBHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PollingMsgDBHelper(Context context, String name, int version, String oldName) {
        super(context, name, version, oldName);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppMethodBeat.i(70056);
        // When a loaded patch takes this call, the whole upgrade is skipped, and the trace exit
        // before the return keeps the enter and exit marks paired.
        if (PatchProxy.proxy(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 2052, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70056);
            return;
        }
        // Versions 1 and 2 fall through to the same drop and rebuild. An upgrade from 3 to 5
        // matches case 3 but skips the rebuild because newVersion is not 4.
        switch (oldVersion) {
            case 1:
            case 2:
                // Platform SQLiteDatabase objects go through the instrumentation wrapper, and the
                // WCDB database is called directly.
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.execSQL("DROP TABLE IF EXISTS pulled_msg");
                } else {
                    NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "DROP TABLE IF EXISTS pulled_msg");
                }
                onCreate(db);
                break;
            case 3:
                if (newVersion == 4) {
                    if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                        db.execSQL("DROP TABLE IF EXISTS pulled_msg");
                    } else {
                        NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "DROP TABLE IF EXISTS pulled_msg");
                    }
                    onCreate(db);
                }
                break;

            default:
                break;
        }

        // This runs after the switch. A failed ALTER, such as adding a column that already exists,
        // is logged and swallowed so the upgrade still finishes.
        if (oldVersion < 6) {
            try {
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.execSQL("ALTER TABLE pulled_msg ADD COLUMN category TEXT");
                } else {
                    NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "ALTER TABLE pulled_msg ADD COLUMN category TEXT");
                }
            } catch (Throwable e) {
                LocalLog.log(e);
            }
        }
        AppMethodBeat.o(70056);
    }
}

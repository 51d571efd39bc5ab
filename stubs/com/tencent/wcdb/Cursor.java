// Stand-in for WCDB's Cursor: the Android Cursor interface, which the stand-in's query results implement.
package com.tencent.wcdb;

public interface Cursor extends android.database.Cursor {
}

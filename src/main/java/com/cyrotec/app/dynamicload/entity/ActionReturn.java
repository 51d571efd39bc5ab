/*
 * Result of dispatching an action: a status code, optional Throwable, result Intent and error
 * message. SUCC is zero and every failure kind is negative.
 */
package com.cyrotec.app.dynamicload.entity;

import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;

public class ActionReturn {

    public static final int NOTFOUND = -2;
    public static final int PARAMERROR = -3;
    public static final int OTHERERROR = -4;
    public static final int THROWABLE = -1;
    public static final int SUCC = 0;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts at SUCC, so isSucc() is true until a caller sets a failure code.
     */
    public int status = SUCC;
    public Throwable e = null;
    public Intent data;

    public String errorMsg = "";

    public boolean isSucc() {
        return status == SUCC;
    }
    
}

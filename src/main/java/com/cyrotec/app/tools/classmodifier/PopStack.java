/*
 * pop accepts any object and returns without using it.
 */
package com.cyrotec.app.tools.classmodifier;

import com.meituan.robust.ChangeQuickRedirect;

public class PopStack {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void pop(Object stack) {
    }
}

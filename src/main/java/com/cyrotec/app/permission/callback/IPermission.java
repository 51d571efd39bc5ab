/*
 * Callbacks for a permission request's outcome; cancel and denial carry an id.
 */
package com.cyrotec.app.permission.callback;

import java.util.List;

public interface IPermission {
    void onGranted();

    void onCancel(int id);

    void onDenied(int id, List<String> list);
}

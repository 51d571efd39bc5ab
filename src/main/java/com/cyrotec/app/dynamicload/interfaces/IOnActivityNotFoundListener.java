/*
 * Callback that receives a URL intent and returns an Intent in its place.
 */
package com.cyrotec.app.dynamicload.interfaces;

import android.content.Intent;

public interface IOnActivityNotFoundListener {
    public Intent onActivityNotFound(Intent urlIntent);
}

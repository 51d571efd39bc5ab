package com.cyrotec.app.stat.ymtinternal.listener;

/**
 * Notified when a fragment's visibility changes.
 */

public interface OnFragmentVisibilityChangedListener {
	void onFragmentVisibilityChanged(boolean visibility);
}

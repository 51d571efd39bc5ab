package com.getui.gs.ias.core;

/** Outcome of an upload. */
interface ResultCallback {
    void onResult(boolean success);
}

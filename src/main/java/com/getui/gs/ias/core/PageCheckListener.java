package com.getui.gs.ias.core;

/** Asks the page tracker to check the current page again (e.g. after a pager page change). */
interface PageCheckListener {
    void schedulePageCheck();
}

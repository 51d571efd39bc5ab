/*
 * Runs on a TaskScheduler thread once CoreManager submits it, asking IasApi to fetch base configs
 * and logging any exception instead of throwing it.
 */
package com.getui.gs.ias.core;

import com.getui.gs.ias.device.Logger2;

/**
 * 由CoreManager提交到任务线程执行
 * 

 */

class ReportRunnable implements Runnable {

	final CoreManager iCore;

	ReportRunnable(CoreManager iCore) {

		this.iCore = iCore;
	}

    @Override
    public void run() {
        try {
            IasApi.getInstance().fetchBaseConfigs();
        } catch (Exception e) {
            Logger2.error(e);
        }
    }
}

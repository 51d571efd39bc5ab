/*
 * Counts down from a fixed total once per period on a java.util.Timer thread and reports each
 * remaining value to an optional listener. start() resets the count, reports the full total at
 * once on the caller's thread, then replaces any running timer. Each tick decrements under the
 * instance lock and cancels its timer at zero. stop() and reset() both restore the full count, so
 * isExpired() turns false again after either.
 */
package com.alibaba.security.biometrics.build;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownTimer {
    Timer timer;
    private int totalCount;
    int remaining;
    int delay;
    int period;
    CountdownTimer.TickListener listener;

    /**
     * The 30 default is overwritten by the argument two lines later. delay and period stay at 1000
     * ms, so the first tick arrives one second after start().
     */
    public CountdownTimer(int totalCount) {
        this.timer = null;
        this.totalCount = 30;
        this.remaining = this.totalCount;
        this.delay = 1000;
        this.period = 1000;
        this.totalCount = totalCount;
        this.remaining = this.totalCount;
    }

    public void setListener(CountdownTimer.TickListener listener) {
        this.listener = listener;
    }

    public boolean isExpired() {
        return this.remaining == 0;
    }

    public void reset() {
        this.remaining = this.totalCount;
    }

    public void start() {
        AppMethodBeat.i(36901);
        this.remaining = this.totalCount;
        // This first report runs on the caller's thread, before the lock is taken.
        if (this.listener != null) {
            this.listener.onTick(this.remaining);
        }

        synchronized (this) {
            // stop() takes the same lock again, which is fine because Java locks are reentrant. It
            // cancels the previous timer before the new one is stored, so only one timer is ever
            // live.
            this.stop();
            final Timer t = new Timer();
            this.timer = t;
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    AppMethodBeat.i(36903);
                    int value;
                    synchronized (CountdownTimer.this) {
                        // A task whose timer was replaced by a later start(), or cleared by
                        // stop(), cancels itself and reports nothing.
                        if (CountdownTimer.this.timer != t) {
                            t.cancel();
                            AppMethodBeat.o(36903);
                            return;
                        }
                        --CountdownTimer.this.remaining;
                        // Example: a total of 3 reports 3 at start, then 2, 1, 0 on the ticks.
                        // Clamping at 0 and clearing the timer end the series, so a later stop()
                        // has nothing to cancel.
                        if (CountdownTimer.this.remaining <= 0) {
                            CountdownTimer.this.remaining = 0;
                            t.cancel();
                            CountdownTimer.this.timer = null;
                        }
                        // The value is copied under the lock, so the listener gets this tick's
                        // count even if start or stop changes it before the callback runs.
                        value = CountdownTimer.this.remaining;
                    }

                    if (CountdownTimer.this.listener != null) {
                        CountdownTimer.this.listener.onTick(value);
                    }
                    AppMethodBeat.o(36903);
                }
            }, (long) this.delay, (long) this.period);
        }
        AppMethodBeat.o(36901);
    }

    public void stop() {
        AppMethodBeat.i(36902);
        synchronized (this) {
            this.remaining = this.totalCount;
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }
        }
        AppMethodBeat.o(36902);
    }

    public interface TickListener {
        void onTick(int interval);
    }
}

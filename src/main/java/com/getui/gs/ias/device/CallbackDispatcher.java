/*
 * Forwards show and hide events to every listener held in ListenerRegistry.listeners, then empties
 * that list, so each registration receives only one event.
 */
package com.getui.gs.ias.device;

import com.tencent.matrix.trace.core.AppMethodBeat;

import com.getui.gs.ias.floatwindow.FloatListener;

import java.util.List;

final class CallbackDispatcher implements FloatListener {

    CallbackDispatcher() {
    }

    @Override public void onShow() {
        AppMethodBeat.i(46583);
        for (FloatListener listener : (List<FloatListener>) ListenerRegistry.listeners) {
            listener.onShow();
        }
        // Clearing after the loop means a listener must register again to hear later events.
        ListenerRegistry.listeners.clear();

        AppMethodBeat.o(46583);
    }

    @Override public void onHide() {
        AppMethodBeat.i(46584);
        for (FloatListener listener : (List<FloatListener>) ListenerRegistry.listeners) {
            listener.onHide();
        }
        ListenerRegistry.listeners.clear();
        AppMethodBeat.o(46584);
    }
}

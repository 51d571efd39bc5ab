/*
 * Keeps a static registry of page idle handlers keyed by name. `register` builds a handler,
 * attaches the listener, stores it and returns it for the caller to install on a message queue.
 * `finishClass` looks up the handler by the class's fully qualified name and finishes it.
 * Registering the same key again replaces the stored handler.
 */
package com.networkbench.agent.impl.ui.page;

import android.os.MessageQueue;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

public class IdleTracker {
    public static HashMap<String, PageIdleHandler> handlers;

    public static MessageQueue.IdleHandler register(String str, IdleListener idleListener) {
        AppMethodBeat.i(52342);
        PageIdleHandler pageIdleHandler = new PageIdleHandler(str);
        pageIdleHandler.setListener(idleListener);
        handlers.put(str, pageIdleHandler);
        AppMethodBeat.o(52342);
        return pageIdleHandler;
    }

    public static void unregister(String str) {
        AppMethodBeat.i(52343);
        handlers.remove(str);
        AppMethodBeat.o(52343);
    }

    public static void finishClass(Class cls) {
        AppMethodBeat.i(52344);
        // This lookup only finds a handler whose `register` key was exactly `cls.getName()`.
        PageIdleHandler pageIdleHandler = handlers.get(cls.getName());
        if (pageIdleHandler != null) {
            pageIdleHandler.finish(cls.getName());
        }
        AppMethodBeat.o(52344);
    }

    static {
        AppMethodBeat.i(52345);
        handlers = new HashMap();
        AppMethodBeat.o(52345);
    }
}

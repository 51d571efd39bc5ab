/*
 * Wraps the system WindowManager for the overlay buttons. Add, remove and update each return true
 * on success and false on any exception, so callers never see a failure thrown. There is one
 * shared instance with no locking. It is bound to whatever context first reaches getInstance.
 */
package com.networkbench.agent.impl.floatwindow;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class WindowManagerHelper {

    private static WindowManagerHelper instance;
    private WindowManager windowManager;
    private Context context;
    private static final AgentLogger logger;

    static {
        AppMethodBeat.i(52758);
        logger = LoggerFactory.getLogger();
        AppMethodBeat.o(52758);
    }


    public static WindowManagerHelper getInstance(Context context) {
        AppMethodBeat.i(52753);
        // Only the first call's context is used; later contexts are ignored for the life of the
        // process.
        if (instance == null) {
            instance = new WindowManagerHelper(context);
        }
        AppMethodBeat.o(52753);
        return instance;
    }

    private WindowManagerHelper(Context context) {
        AppMethodBeat.i(52754);
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        AppMethodBeat.o(52754);
    }

    protected boolean addView(View view, WindowManager.LayoutParams params) {
        AppMethodBeat.i(52755);
        try {
            // Attaching a view that is already attached throws in WindowManager; here that becomes
            // a false return, which FloatView.show ignores.
            windowManager.addView(view, params);
            AppMethodBeat.o(52755);
            return true;
        } catch (Exception e) {
            AppMethodBeat.o(52755);
            return false;
        }
    }

    protected boolean removeView(View view) {
        AppMethodBeat.i(52756);
        try {
            windowManager.removeView(view);
            AppMethodBeat.o(52756);
            return true;
        } catch (Exception e) {
            AppMethodBeat.o(52756);
            return false;
        }
    }

    protected boolean updateView(View view, WindowManager.LayoutParams params) {
        AppMethodBeat.i(52757);
        try {
            // The view must currently be attached; otherwise the exception is caught and false is
            // returned, so moving a hidden button fails without notice.
            windowManager.updateViewLayout(view, params);
            AppMethodBeat.o(52757);
            return true;
        } catch (Exception e) {
            AppMethodBeat.o(52757);
            return false;
        }
    }
}

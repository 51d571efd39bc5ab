/*
 * Creates a full-screen RelativeLayout with a fixed background color and no padding. Its touch
 * listener consumes every touch event, so touches on the layout never reach views behind it.
 */
package com.networkbench.agent.impl.floatwindow;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class RootLayoutFactory {

    private static final int BACKGROUND_COLOR = 0xFFF6F8FE;
    private Context context;

    public RootLayoutFactory(Context context) {
        this.context = context;
    }

    public RelativeLayout createRootLayout() {
        AppMethodBeat.i(52768);
        RelativeLayout rootLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(params);
        rootLayout.setPadding(0, 0, 0, 0);
        rootLayout.setBackgroundColor(BACKGROUND_COLOR);
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true marks every event as handled, including taps on empty areas of
                // the layout.
                return true;
            }
        });
        AppMethodBeat.o(52768);
        return rootLayout;
    }
}

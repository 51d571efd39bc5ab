package com.getui.gs.ias.floatwindow;

import android.view.WindowManager;
import android.widget.FrameLayout;

import com.getui.gs.ias.core.IasConfig;

import java.util.List;

/** Window overlay that shows HighlightItems at their rects. */
public class HighlightOverlay {
    private final FloatListener listener;
    private FrameLayout layer;

    public HighlightOverlay(FloatListener listener, int mode) {
        this.listener = listener;
    }

    public void clear() {
        if (layer != null) {
            ((WindowManager) IasConfig.appContext.getSystemService("window")).removeView(layer);
            layer = null;
            listener.onHide();
        }
    }

    public void show(List<HighlightItem> items, WindowManager.LayoutParams params) {
        clear();
        layer = new FrameLayout(IasConfig.appContext);
        for (HighlightItem item : items) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) item.rect.width(), (int) item.rect.height());
            lp.leftMargin = (int) item.rect.left;
            lp.topMargin = (int) item.rect.top;
            layer.addView(item, lp);
        }
        ((WindowManager) IasConfig.appContext.getSystemService("window")).addView(layer, params);
        listener.onShow();
    }
}

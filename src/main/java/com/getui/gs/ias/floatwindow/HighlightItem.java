package com.getui.gs.ias.floatwindow;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;

/** A coloured box over one marked view. */
public class HighlightItem extends View {
    final RectF rect;

    public HighlightItem(Context context, RectF rect, int color) {
        super(context);
        this.rect = rect;
        setBackgroundColor(color);
        setAlpha(0.5f);
    }
}

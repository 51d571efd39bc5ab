/*
 * Builds and places the overlay buttons. Each instance owns one Button and adds, moves and removes
 * it through WindowManagerHelper with its own WindowManager.LayoutParams. The position lives in
 * the static posX/posY, so all instances share one coordinate pair. After one view writes it
 * during a drag, the others pick it up when their updatePosition runs. Subclasses supply refresh
 * and onTouchMove, and may override the size, movability and which peers showOthers/hideOthers
 * skip.
 */
package com.networkbench.agent.impl.floatwindow;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;

public abstract class FloatView extends FrameLayout {

    protected Button button;
    protected WindowManagerHelper windowHelper;
    protected WindowManager.LayoutParams layoutParams;
    /**
     * Flipped only by toggle; what the on and off states mean is left to the subclass, which reads
     * it in refresh and isMovable.
     */
    protected boolean toggled;
    protected FloatViewManager manager;
    protected Activity activity;

    /**
     * Stays false until the first show. While false, show hides the button right after adding it,
     * so subclasses that should start visible set it to true in their constructor.
     */
    protected boolean added;
    /**
     * Path of the image file loadImage decodes for the button background; when decoding yields no
     * bitmap, defaultText is shown as the button label instead.
     */
    protected String imagePath;
    protected String defaultText;
    private static final float DEFAULT_SIZE = 46;

    /**
     * Static, so every FloatView reads and writes the same position; each constructor overwrites
     * it, and a drag in one view moves the others once they call updatePosition.
     */
    protected static int posX;
    protected static int posY;
    private final AgentLogger logger = LoggerFactory.getLogger();

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public FloatView(Activity activity, FloatViewManager manager) {
        super(activity);
        this.activity = activity;
        // Offset from the bottom-right corner of the display: on a 1080x1920 screen this gives
        // posX 880 and posY 1620.
        posX = getDisplayMetrics2().widthPixels - 200;
        posY = getDisplayMetrics2().heightPixels - 300;
        button = new Button(activity);
        // Starts as a solid oval; loadImage swaps in a bitmap background when the image file
        // decodes.
        button.setBackground(createBackground(-11440145, new OvalShape()));
        windowHelper = WindowManagerHelper.getInstance(this.activity);
        // Runs inside the base constructor, so an overridden getDefaultSize sees subclass state
        // before the subclass constructor body runs. A static final constant, as in
        // ToggleFloatView, is already set by then.
        layoutParams = createLayoutParams();
        toggled = false;
        this.manager = manager;
        added = false;
        defaultText = "";
    }


    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        button.setOnTouchListener(listener);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    protected void toggle() {
        if (toggled) {
            toggled = false;
        } else {
            toggled = true;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void loadImage() {
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            if (bitmap != null) {
                button.setText("");
                button.setBackground(new BitmapDrawable(activity.getResources(), bitmap));
            } else {
                button.setText(defaultText);
            }
            button.invalidate();
        } catch (Throwable e) {
            logger.error("set view image error", e);
        }
    }

    public String getImagePath() {
        return imagePath;
    }


    protected void showOthers() {
        // Walks the manager's whole list, this view included, and excludes only what isSkipped
        // rejects; the base isSkipped rejects nothing.
        for (FloatView view : manager.getViews()) {
            if (!isSkipped(view)) {
                view.setButtonVisibility(View.VISIBLE);
            }
        }
    }

    protected void hideOthers() {
        for (FloatView view : manager.getViews()) {
            if (!isSkipped(view)) {
                view.setButtonVisibility(View.INVISIBLE);
            }
        }
    }


    protected int getPosX() {
        return posX;
    }

    protected int getPosY() {
        return posY;
    }

    /**
     * Wraps a single colored shape in a LayerDrawable with zero insets, so the shape fills the
     * button bounds.
     */
    protected LayerDrawable createBackground(int color, Shape shape) {
        Drawable[] drawables = new Drawable[1];
        drawables[0] = createShapeDrawable(color, shape);
        LayerDrawable background = new LayerDrawable(drawables);
        background.setLayerInset(0, 0, 0, 0, 0);
        return background;
    }

    private ShapeDrawable createShapeDrawable(int color, Shape shape) {
        ShapeDrawable drawable = new ShapeDrawable(shape);
        drawable.getPaint().setColor(color);
        return drawable;
    }

    public void show() {
        // Order matters: the image and shared position are applied to the button and layoutParams
        // before the button is added to the window. The boolean from addView is not checked, so a
        // failed add goes unnoticed here.
        loadImage();
        setPosition(getPosX(), getPosY());
        windowHelper.addView(button, layoutParams);
        // Only the first show hides the button; later calls leave its visibility unchanged.
        if (!added) {
            setButtonVisibility(View.INVISIBLE);
        }
        added = true;
    }

    public void hide() {
        // Removes only the button from the window manager; a failure is swallowed by the helper,
        // which returns false.
        windowHelper.removeView(button);
    }

    public void setPosition(int posX, int posY) {
        layoutParams.x = posX;
        layoutParams.y = posY;
    }

    protected WindowManager.LayoutParams createLayoutParams() {
        // Width and height are getDefaultSize in dp scaled by display density: the base 46 at
        // density 2.0 gives a 92 by 92 pixel window.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.LEFT | Gravity.TOP;
        // overlay window type: application overlay on O and later, system alert before
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = 2038;
        } else {
            params.type = 2003;
        }
        params.format = 1;
        params.flags = 327976;
        float density = getDisplayMetrics2().density;
        params.width = (int) (getDefaultSize() * density);
        params.height = (int) (getDefaultSize() * density);
        return params;
    }

    protected DisplayMetrics getDisplayMetrics2() {
        return activity.getResources().getDisplayMetrics();
    }

    /**
     * Copies the shared static position into this view's params and pushes them to the window;
     * this lets a dragged view pull the others along.
     */
    public void updatePosition() {
        setPosition(getPosX(), getPosY());
        windowHelper.updateView(button, layoutParams);
    }

    public abstract void refresh();

    public abstract void onTouchMove(MotionEvent event, int x, int y);

    /**
     * Hook for showOthers/hideOthers and subclasses; returning true keeps a view out of those bulk
     * changes.
     */
    protected boolean isSkipped(FloatView view) {
        return false;
    }

    public void onDetach() {
    }

    protected float getDefaultSize() {
        return DEFAULT_SIZE;
    }

    public void setButtonVisibility(int visibility) {
        button.setVisibility(visibility);
    }

    public boolean isMovable() {
        return true;
    }
}

/*
 * View animation helpers: alpha fades built on AlphaAnimation, and starting or stopping a frame
 * animation held by an ImageView. fadeIn calls fadeAnimate with a listener that shows the view at
 * the start. When the fade ends, the listener keeps the view visible and fully opaque and then
 * clears the animation. fadeIn and the frame helpers do nothing for a null view, and the frame
 * helpers also skip any drawable that is not an AnimationDrawable.
 */
package com.alibaba.security.biometrics.build;

import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class ViewAnimator {
    /**
     * fade动画
     *
     * @param view   view
     * @param from   初始透明度
     * @param to     最终透明度
     * @param during 动画时长
     */
    public static void fadeAnimate(final View view, float from, float to, int during,
                                   Animation.AnimationListener listener) {
        AppMethodBeat.i(36791);
        AlphaAnimation fadeIn = new AlphaAnimation(from, to);
        // Fill before and fill after keep the view drawn at the from alpha before the start and at
        // the to alpha after the end, instead of snapping back.
        fadeIn.setFillBefore(true);
        fadeIn.setFillAfter(true);
        // The duration is in milliseconds.
        fadeIn.setDuration(during);
        fadeIn.setAnimationListener(listener);
        view.startAnimation(fadeIn);
        AppMethodBeat.o(36791);
    }

    /**
     * fadeIn动画
     *
     * @param view   view
     * @param during 动画时长
     */
    public static void fadeIn(final View view, int during) {
        AppMethodBeat.i(36792);
        if (view == null) {
            AppMethodBeat.o(36792);
            return;
        }
        try {
            // The fade runs only on API 11 and above; below that, fadeIn just makes the view
            // visible with no animation.
            if (Build.VERSION.SDK_INT >= 11) {
                fadeAnimate(view, 0, 1, during, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        AppMethodBeat.i(36793);
                        // Showing the view at the start lets a view that was hidden display the
                        // fade from alpha 0.
                        view.setVisibility(View.VISIBLE);
                        AppMethodBeat.o(36793);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        AppMethodBeat.i(36794);
                        view.setVisibility(View.VISIBLE);
                        if (Build.VERSION.SDK_INT >= 11) {
                            // AlphaAnimation changes the drawn transparency, not the view's alpha
                            // property. The property is set to 1 so the view stays opaque once
                            // clearAnimation removes the filled end state.
                            view.setAlpha(1);
                        }
                        view.clearAnimation();
                        AppMethodBeat.o(36794);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
            // This runs on every API level, so it is all fadeIn does below API 11.
            view.setVisibility(View.VISIBLE);
        } catch (Throwable t) {
            // Any exception while setting up the fade is printed and swallowed, and fadeIn returns
            // normally.
            t.printStackTrace();
        }
        AppMethodBeat.o(36792);
    }

    /**
     * start anim
     */
    public static void startFrames(ImageView view) {
        AppMethodBeat.i(36789);
        // A null view or a drawable of another type is ignored.
        if (view != null && view.getDrawable() != null && view.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) view.getDrawable()).start();
        }
        AppMethodBeat.o(36789);
    }

    /**
     * stop anim
     */
    public static void stopFrames(ImageView view) {
        AppMethodBeat.i(36790);
        // As with startFrames, a null view or a drawable of another type is ignored.
        if (view != null && view.getDrawable() != null && view.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) view.getDrawable()).stop();
        }
        AppMethodBeat.o(36790);
    }
}

package com.cyrotec.app.mass.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays a GIF decoded as a Movie, scaled to the view's width and looped, from play() on.
 */
public class GifView extends View {
    private Movie movie;
    private long playStart;
    private boolean playing;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
        requestLayout();
    }

    public void play() {
        playing = true;
        playStart = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null || movie.width() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width * movie.height() / movie.width());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null || movie.width() <= 0) {
            return;
        }
        int duration = movie.duration();
        movie.setTime(playing && duration > 0 ? (int) ((SystemClock.uptimeMillis() - playStart) % duration) : 0);
        float scale = (float) getWidth() / movie.width();
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        if (playing) {
            postInvalidateOnAnimation();
        }
    }
}

/*
 * Plays the raw loading_gif resource as a looping animation. Each constructor decodes it with
 * Movie and then reads its width and height. onMeasure reports that size as the view's fixed size.
 * onDraw picks the frame from elapsed uptime modulo the movie duration and invalidates itself, so
 * the view keeps redrawing while it is shown.
 */
package com.evbemex.jctrans.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.evbemex.jctrans.R;

public class MyGifView extends View{

    private Movie movie;

    private long movieStart;

    private int width;

    private int height;

    public MyGifView(Context context) {
        super(context);
        this.movie = Movie.decodeStream(getResources().openRawResource(R.drawable.loading_gif));
        init();
    }

    public MyGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.movie = Movie.decodeStream(getResources().openRawResource(R.drawable.loading_gif));
        init();
    }

    /**
     * Caches the decoded size, so it must run after movie is assigned; each constructor sets movie
     * first.
     */
    private void init() {

        this.height = movie.height();
        this.width = movie.width();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        long curTime = SystemClock.uptimeMillis();

        // Zero means no frame has been drawn yet, so the first onDraw pins the start and playback
        // begins at frame time 0.
        if (movieStart == 0) { // first time
            movieStart = curTime;
        }

        if (movie != null) {

            int duraction = movie.duration();
            // Example: 2500 ms after the start with a 1000 ms movie gives relTime 500, so the
            // animation wraps around instead of stopping on its last frame.
            int relTime = (int)((curTime - movieStart) % duraction);
            movie.setTime(relTime);
            movie.draw(canvas, 0, 0);
            // Asks for another draw at once, which is what keeps the animation running.
            invalidate();
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Ignores both measure specs and always reports the movie's own pixel size.
        setMeasuredDimension(width, height);
    }
}

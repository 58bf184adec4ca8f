/*
 * Text view that shows the current time in a given time zone, refreshed once per second while
 * attached to a window. The constructor sets the zone on the shared formatter. Attaching starts a
 * Handler-driven ticker that reschedules itself, and detaching sets a flag so the next pending
 * tick returns without rescheduling.
 */
package com.evbemex.jctrans.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DigitalClock extends TextView {

    @SuppressWarnings("unused")
    private static final String TAG = "DigitalClock";

    private Runnable mTicker;
    private Handler mHandler;

    private String mFormat = "HH:mm:ss";

    private boolean mTickerStopped = false;

    public DigitalClock(Context context, String strTimezone) {
        super(context);
        initClock(context, strTimezone);
    }

    /**
     * Built when the field initializers run, before the constructor body, so it starts with the
     * HH:mm:ss pattern.
     */
    SimpleDateFormat format = new SimpleDateFormat(mFormat);

    private void initClock(Context context, String strTimeZone) {

        // An unrecognized ID gives GMT rather than an error.
        TimeZone timeZone = TimeZone.getTimeZone(strTimeZone);

        format.setTimeZone(timeZone);
    }

    @Override
    protected void onAttachedToWindow() {
        mTickerStopped = false;
        super.onAttachedToWindow();
        mHandler = new Handler();

        /**
         * requests a tick on the next hard-second boundary
         */
        mTicker = new Runnable() {
            public void run() {
                if (mTickerStopped)
                    return;

                setText(format.format(new Date()));
                invalidate();
                long now = SystemClock.uptimeMillis();
                // Waits until the next whole wall-clock second: when currentTimeMillis ends in 250
                // ms, next is 750 ms of uptime away.
                long next = now + (1000 - System.currentTimeMillis() % 1000);

                mHandler.postAtTime(mTicker, next);
            }
        };
        mTicker.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mTickerStopped = true;
    }

    public void setFormat(String str) {
        mFormat = str;
        format.applyPattern(mFormat);
    }
}

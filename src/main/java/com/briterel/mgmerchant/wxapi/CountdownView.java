package com.briterel.mgmerchant.wxapi;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时控件: counts down from a given number of milliseconds and shows what is left as
 * "D天HH:MM:SS" (the day part only while a day or more is left). When it reaches zero it tells its
 * OnCountdownEndListener once.
 */
public class CountdownView extends TextView {
    private long mEndTime;
    private boolean mRunning;
    private OnCountdownEndListener mEndListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long left = mEndTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                mRunning = false;
                setText(format(0));
                if (mEndListener != null) {
                    mEndListener.onEnd(CountdownView.this);
                }
                return;
            }
            setText(format(left));
            // Next tick when the shown second changes.
            postDelayed(this, left % 1000 == 0 ? 1000 : left % 1000);
        }
    };

    /** Told when the countdown reaches zero. */
    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts (or restarts) counting down from millis milliseconds. */
    public void start(long millis) {
        removeCallbacks(mTick);
        mEndTime = SystemClock.elapsedRealtime() + millis;
        mRunning = true;
        mTick.run();
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        mEndListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            removeCallbacks(mTick);
            mTick.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }

    private static String format(long millis) {
        long seconds = (millis + 999) / 1000;
        long days = seconds / 86400;
        String hms = Utils.formatNum((int) (seconds / 3600 % 24)) + ":" + Utils.formatNum((int) (seconds / 60 % 60))
                + ":" + Utils.formatNum((int) (seconds % 60));
        return days > 0 ? days + "天" + hms : hms;
    }
}

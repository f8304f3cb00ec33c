/*
 * Draws an on/off switch as a rounded track with a white knob, its state held in mOpen. A touch
 * that ends with the finger lifted goes through performClick, which flips mOpen, redraws and calls
 * open or close on the listener. setState changes mOpen and redraws with no callback.
 */
package com.briterel.mgmerchant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动开关: a rounded on/off switch. A tap flips it and tells the SlideListener; setState changes
 * it quietly.
 */
public class SlideSwitch extends View {
    private static final int COLOR_ON = 0xFFE4393C;
    private static final int COLOR_OFF = 0xFFDDDDDD;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mOpen;
    private SlideListener mListener;

    /** Called after the user turns the switch on (open) or off (close). */
    public interface SlideListener {
        void open();

        void close();
    }

    public SlideSwitch(Context context) {
        this(context, null);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setSlideListener(SlideListener listener) {
        mListener = listener;
    }

    /** Sets the switch on or off without calling the listener. */
    public void setState(boolean open) {
        mOpen = open;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50×28dp (100×56px at density 2); resolveSize keeps that size unless the
        // parent's spec is exact or allows less.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed, so the view keeps the whole gesture, and lifting the finger
        // anywhere, even outside the view, flips it.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        // The flag flips before the listener runs, so open and close see the new state.
        mOpen = !mOpen;
        invalidate();
        if (mListener != null) {
            if (mOpen) {
                mListener.open();
            } else {
                mListener.close();
            }
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2;
        mRect.set(0, 0, w, h);
        mPaint.setColor(mOpen ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        // The knob sits h/14 inside the track: for h = 56, r is 28 and the knob's radius is 24,
        // centred at r when off or at w - r when on.
        float gap = h / 14;
        mPaint.setColor(0xFFFFFFFF);
        canvas.drawCircle(mOpen ? w - r : r, r, r - gap, mPaint);
    }
}

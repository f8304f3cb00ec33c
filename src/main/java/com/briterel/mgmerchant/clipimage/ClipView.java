package com.briterel.mgmerchant.clipimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 裁剪框: the frame laid over the picture in ClipImageActivity. It dims everything outside a
 * centred frame, which is a rectangle of the aspect ratio set with setLineWidth/setLineHeight, or a
 * circle when round. ClipImageView crops to getClipRect().
 */
public class ClipView extends View {
    private final Paint mShade = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private int mLineWidth = 1;
    private int mLineHeight = 1;
    private boolean mRound;
    private int mRoundSize;
    private Listener mListener;

    /** Told the frame view's size once it is known, e.g. to size the round area from it. */
    public interface Listener {
        void Listen(int w, int h);
    }

    public ClipView(Context context) {
        this(context, null);
    }

    public ClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShade.setColor(0xAA000000);
        mBorder.setColor(0xFFFFFFFF);
        mBorder.setStyle(Paint.Style.STROKE);
        mBorder.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setListener(Listener listener) {
        mListener = listener;
        if (getWidth() > 0) {
            listener.Listen(getWidth(), getHeight());
        }
    }

    public void setRound(boolean round) {
        mRound = round;
        invalidate();
    }

    /** Sizes the round frame to fit a w × h area, with a margin of a tenth of the shorter side. */
    public void setRoundArea(int w, int h) {
        mRoundSize = Math.min(w, h) * 4 / 5;
        invalidate();
    }

    /** Relative width of the rectangular frame (with setLineHeight it gives the aspect ratio). */
    public void setLineWidth(int width) {
        mLineWidth = width;
        invalidate();
    }

    /** Relative height of the rectangular frame. */
    public void setLineHeight(int height) {
        mLineHeight = height;
        invalidate();
    }

    /** The frame's bounds in this view's coordinates. */
    public Rect getClipRect() {
        int w = getWidth(), h = getHeight();
        int frameW, frameH;
        if (mRound) {
            frameW = frameH = mRoundSize > 0 ? mRoundSize : Math.min(w, h) * 4 / 5;
        } else {
            frameW = w * 4 / 5;
            frameH = frameW * mLineHeight / mLineWidth;
            if (frameH > h * 4 / 5) {
                frameH = h * 4 / 5;
                frameW = frameH * mLineWidth / mLineHeight;
            }
        }
        int left = (w - frameW) / 2, top = (h - frameH) / 2;
        return new Rect(left, top, left + frameW, top + frameH);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener != null) {
            mListener.Listen(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = getClipRect();
        mPath.reset();
        mPath.setFillType(Path.FillType.EVEN_ODD);
        mPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (mRound) {
            mPath.addCircle(frame.exactCenterX(), frame.exactCenterY(), frame.width() / 2f, Path.Direction.CW);
        } else {
            mPath.addRect(frame.left, frame.top, frame.right, frame.bottom, Path.Direction.CW);
        }
        canvas.drawPath(mPath, mShade);
        if (mRound) {
            canvas.drawCircle(frame.exactCenterX(), frame.exactCenterY(), frame.width() / 2f, mBorder);
        } else {
            canvas.drawRect(frame, mBorder);
        }
    }
}

/*
 * A zoomable, draggable image view that crops against a ClipView placed in the same parent. One
 * Matrix holds the whole transform: fitImage resets it to a centred fit, and touch drags and
 * pinches post translations and scales onto it. clip() renders the view as shown and cuts out the
 * ClipView's frame, mapped into this view's coordinates. The picture is refitted whenever a bitmap
 * is set or the view is resized.
 */
package com.briterel.mgmerchant.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 待裁剪的图片: shows the picture fitted to the view, lets the user move it with one finger and
 * zoom it with two, and crops what lies inside the sibling ClipView's frame.
 */
public class ClipImageView extends ImageView {
    /**
     * Every change is applied with setImageMatrix. The MATRIX scale type set in the constructor is
     * what makes ImageView draw with it; any other scale type would ignore it.
     */
    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    /**
     * Last position of the tracked finger; each move translates by the difference from it.
     */
    private float mLastX, mLastY;

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling about the focus point keeps the spot between the fingers fixed while the
                // picture grows or shrinks.
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Before layout the width is still 0 and fitImage returns early, so onSizeChanged fits it
        // later. A resize refits, so any user zoom or drag is lost.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** Scales the picture to fit inside the view, centred. */
    private void fitImage() {
        Drawable d = getDrawable();
        // Also skips drawables without an intrinsic size (reported as -1), which would give a
        // negative scale.
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        // The smaller ratio keeps the whole picture visible. For a 1080×1920 view and a 2000×1000
        // picture, scale is min(0.54, 1.92) = 0.54; the picture is shown at 1080×540 and moved
        // down (1920 − 540) / 2 = 690.
        float scale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2,
                (getHeight() - d.getIntrinsicHeight() * scale) / 2);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so isInProgress is current when the move is handled
        // below.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Continue the drag from the finger that stays down.
                int stay = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(stay);
                mLastY = event.getY(stay);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves with two fingers, or during a pinch, are left to the scale gesture so the
                // picture does not jump.
                if (event.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    setImageMatrix(mMatrix);
                }
                // The last point is updated even when no drag happened, so the next one-finger
                // move starts from where the finger is now.
                mLastX = event.getX();
                mLastY = event.getY();
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
        // this view.
        return true;
    }

    /**
     * Returns the part of the shown picture that lies inside the ClipView's frame, at screen
     * resolution. Without a ClipView in the same parent the whole view is returned.
     */
    public Bitmap clip() {
        // Drawing the view itself captures the picture with its current matrix, so the crop
        // matches what the user sees.
        Bitmap shot = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(shot));
        Rect frame = new Rect(0, 0, getWidth(), getHeight());
        ViewGroup parent = (ViewGroup) getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ClipView) {
                frame = ((ClipView) child).getClipRect();
                // The frame comes in ClipView coordinates; shifting by the difference of the two
                // views' positions in the parent maps it into this view.
                frame.offset(child.getLeft() - getLeft(), child.getTop() - getTop());
                // Trims the frame to this view's bounds; createBitmap throws on a region reaching
                // outside the source.
                frame.intersect(0, 0, getWidth(), getHeight());
                break;
            }
        }
        Bitmap clipped = Bitmap.createBitmap(shot, frame.left, frame.top, frame.width(), frame.height());
        // createBitmap can return the source itself when the region covers the whole bitmap;
        // recycling it then would destroy the returned crop.
        if (clipped != shot) {
            shot.recycle();
        }
        return clipped;
    }
}

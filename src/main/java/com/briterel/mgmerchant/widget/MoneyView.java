/*
 * setMoneyText splits the text at its first dot into a whole part and a decimal part, then asks
 * for a new measure and a redraw. onMeasure adds the widths of the three pieces and takes the
 * height from the large font. onDraw centers the large font's line box vertically and draws the
 * pieces left to right on one shared baseline.
 */
package com.briterel.mgmerchant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 价格控件: draws a price as a small "¥", a large whole part and a small decimal part, all on one
 * baseline, e.g. "128.50" as ¥ 128 .50.
 */
public class MoneyView extends View {
    private final Paint mBigPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSmallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mWhole = "0";
    private String mDecimal = "";

    public MoneyView(Context context) {
        this(context, null);
    }

    public MoneyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A fixed opaque color applied to both paints; there is no attribute to change it.
        int color = 0xFFE4393C;
        mBigPaint.setColor(color);
        // Sizes are in sp, so both the 18sp and 12sp text follow the user's font-size setting.
        mBigPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        mSmallPaint.setColor(color);
        mSmallPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    /** Shows the price text as given, e.g. "0.00" or "59.9". */
    public void setMoneyText(String money) {
        String text = money == null ? "" : money;
        // Example: "128.50" gives whole "128" and decimal ".50"; "59" gives an empty decimal; null
        // shows only the symbol; "1.2.3" gives "1" and ".2.3".
        int dot = text.indexOf('.');
        mWhole = dot < 0 ? text : text.substring(0, dot);
        mDecimal = dot < 0 ? "" : text.substring(dot);
        // requestLayout is needed because the measured width depends on the text, and invalidate
        // redraws even when the size stays the same.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = mSmallPaint.measureText("¥") + mBigPaint.measureText(mWhole) + mSmallPaint.measureText(mDecimal);
        Paint.FontMetrics fm = mBigPaint.getFontMetrics();
        setMeasuredDimension(
                resolveSize((int) Math.ceil(width) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics fm = mBigPaint.getFontMetrics();
        float content = fm.descent - fm.ascent;
        // Centers the large font's line box in the padded height.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - content) / 2;
        // Ascent is negative, so subtracting it moves down to the baseline, e.g. height 60,
        // content 24 and ascent -19 give top 18 and baseline 37.
        float baseline = top - fm.ascent;
        float x = getPaddingLeft();
        canvas.drawText("¥", x, baseline, mSmallPaint);
        x += mSmallPaint.measureText("¥");
        canvas.drawText(mWhole, x, baseline, mBigPaint);
        x += mBigPaint.measureText(mWhole);
        canvas.drawText(mDecimal, x, baseline, mSmallPaint);
    }
}

/*
 * A RadioButton that draws one extra drawable centred horizontally over its normal content, placed
 * vertically by the view's gravity. The drawable comes from the first attribute of the
 * MyCompoundButton styleable. Once setResID is given a non-zero value, that drawable is replaced
 * on every draw by the main_menu_supplier_msg_seletor drawable.
 */
package com.briterel.mgmerchant.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

import com.briterel.mgmerchant.R;

public class RadioButtonCenter extends RadioButton {
    /**
     * Only compared with zero; the value itself is never used as a resource id.
     */
    private int resID;// 自定义属性值selector
    private Drawable drawable;
    public RadioButtonCenter(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyCompoundButton, 0, 0);
        // Index 0 is the first attribute declared in the styleable; a null result means nothing
        // extra is drawn.
        drawable = a.getDrawable(0);
        a.recycle();
    }
    public void setResID(int  resID)
    {
        this.resID = resID;
        invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if(resID !=0)
        {
            drawable = getResources().getDrawable(R.drawable.main_menu_supplier_msg_seletor);
        }
        if (drawable != null)
        {
            // Copies the button's state so a selector drawable shows its checked or pressed
            // variant.
            drawable.setState(getDrawableState());
            final int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            final int height = drawable.getIntrinsicHeight();
            int y = 0;
            // TOP or no vertical gravity keeps y at 0. Example: a view height of 100 and a
            // drawable height of 40 give y 60 for BOTTOM and 30 for CENTER_VERTICAL.
            switch (verticalGravity) {
                case Gravity.BOTTOM:
                    y = getHeight() - height;
                    break;
                case Gravity.CENTER_VERTICAL:
                    y = (getHeight() - height) / 2;
                    break;
            }
            int distance = 0;
            int width = drawable.getIntrinsicWidth();
            // Example: a view width of 200 and a drawable width of 48 give a left edge of 76. A
            // drawable wider than the view gets a negative left edge and overhangs both sides
            // equally.
            distance = (getWidth() - width) / 2;
            drawable.setBounds(distance, y, distance + width, y + height);
            drawable.draw(canvas);
        }
    }

}

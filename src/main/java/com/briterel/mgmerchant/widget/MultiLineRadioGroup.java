package com.briterel.mgmerchant.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;

import java.util.List;

/**
 * A radio group whose items wrap over several rows. Items are text tags added with addAll; at
 * most one is checked across all rows, and a tap on an item checks it and tells the listener.
 */
public class MultiLineRadioGroup extends FlowLayout {
    private static final int COLOR_CHECKED = 0xFFE4393C;
    private static final int COLOR_NORMAL = 0xFF666666;

    private OnCheckedChangedListener mListener;

    /** Told about every item the user taps, with the item's position. */
    public interface OnCheckedChangedListener {
        void onItemChecked(MultiLineRadioGroup group, int position, boolean isChecked);
    }

    public MultiLineRadioGroup(Context context) {
        super(context);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckChangedListener(OnCheckedChangedListener listener) {
        mListener = listener;
    }

    /**
     * Shows one item per string, in list order, none checked. Earlier items are removed first, so
     * a recycled list row can be filled again with its full list.
     */
    public void addAll(List<String> items) {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int margin = (int) (5 * density);
        for (String text : items) {
            final RadioButton item = new RadioButton(getContext());
            item.setButtonDrawable(null);
            item.setText(text);
            item.setGravity(Gravity.CENTER);
            item.setMinWidth((int) (60 * density));
            item.setPadding((int) (10 * density), (int) (5 * density), (int) (10 * density), (int) (5 * density));
            item.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                    new int[]{COLOR_CHECKED, COLOR_NORMAL}));
            StateListDrawable bg = new StateListDrawable();
            bg.addState(new int[]{android.R.attr.state_checked}, frame(COLOR_CHECKED, density));
            bg.addState(new int[]{}, frame(0xFFCCCCCC, density));
            item.setBackground(bg);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = indexOfChild(v);
                    setItemChecked(position);
                    if (mListener != null) {
                        mListener.onItemChecked(MultiLineRadioGroup.this, position, true);
                    }
                }
            });
            MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, margin, margin, margin);
            addView(item, lp);
        }
    }

    /** Checks the item at position and unchecks all others, without telling the listener. */
    public void setItemChecked(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((RadioButton) getChildAt(i)).setChecked(i == position);
        }
    }

    /** Unchecks every item. */
    public void clearChecked() {
        setItemChecked(-1);
    }

    private static GradientDrawable frame(int color, float density) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(0xFFFFFFFF);
        d.setCornerRadius(3 * density);
        d.setStroke((int) Math.max(1, density), color);
        return d;
    }
}

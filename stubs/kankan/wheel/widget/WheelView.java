/*
 * Stand-in for the android-wheel library's WheelView, which is not served here: a small working
 * replacement. A vertical picker that shows a few items around the current one, centred, and lets
 * the user drag or fling to another item.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelView extends View {

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /** Height of one item: the view's height shared by the visible items. */
    private int itemHeight;
    private final float maxTextSize;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    private ArrayWheelAdapter<?> adapter;
    private int currentItem;
    private int visibleItems = 5;
    /** How far, in pixels, the items are dragged up from where the current item sits centred. */
    private int scrollOffset;
    private int lastScrollerY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Until laid out (and the wrap_content height): 36dp an item.
        itemHeight = (int) (36 * density);
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        textPaint.setTextSize(maxTextSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(density);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                scrollBy((int) dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                lastScrollerY = 0;
                scroller.fling(0, 0, 0, (int) -vy, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                invalidate();
                return true;
            }
        });
    }

    /** Shows the adapter's items; the current item stays, moved back inside the new range. */
    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
        scrollOffset = 0;
        invalidate();
    }

    /** How many items are shown at once (the wrap_content height). */
    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to the index (kept inside the items) and tells the listeners if it changed. */
    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        scrollOffset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    private void changeCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        int newItem = Math.max(0, Math.min(index, count - 1));
        if (count > 0 && newItem != currentItem) {
            int old = currentItem;
            currentItem = newItem;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, newItem);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /** Drags the items by dy pixels, stepping the current item each whole item height. */
    private void scrollBy(int dy) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        int offset = scrollOffset + dy;
        int target = currentItem + offset / itemHeight;
        offset %= itemHeight;
        if (target < 0 || target > count - 1) {
            // Stop at the first or last item.
            target = target < 0 ? 0 : count - 1;
            offset = 0;
            scroller.forceFinished(true);
        }
        scrollOffset = offset;
        changeCurrentItem(target);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null) {
            return false;
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && scroller.isFinished()) {
            snapToItem();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollBy(y - lastScrollerY);
            lastScrollerY = y;
            if (scroller.isFinished()) {
                snapToItem();
            }
            postInvalidateOnAnimation();
        }
    }

    /** Ends a drag on the nearest whole item. */
    private void snapToItem() {
        int offset = scrollOffset;
        scrollOffset = 0;
        if (Math.abs(offset) > itemHeight / 2) {
            setCurrentItem(currentItem + (offset > 0 ? 1 : -1));
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        itemHeight = Math.max(1, (h - getPaddingTop() - getPaddingBottom()) / visibleItems);
        textPaint.setTextSize(Math.min(maxTextSize, itemHeight * 0.7f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float half = itemHeight / 2f;
        canvas.drawLine(0, centerY - half, getWidth(), centerY - half, linePaint);
        canvas.drawLine(0, centerY + half, getWidth(), centerY + half, linePaint);
        if (adapter == null) {
            return;
        }
        int around = getHeight() / itemHeight / 2 + 1;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2;
        for (int i = currentItem - around; i <= currentItem + around; i++) {
            if (i < 0 || i >= adapter.getItemsCount()) {
                continue;
            }
            float y = centerY + (i - currentItem) * itemHeight - scrollOffset;
            // Items fade the further they are from the centre.
            float distance = Math.min(1f, Math.abs(y - centerY) / (getHeight() / 2f));
            textPaint.setColor(i == currentItem && scrollOffset == 0 ? Color.BLACK : Color.DKGRAY);
            textPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            canvas.drawText(adapter.getItemText(i).toString(), getWidth() / 2f, y + baseline, textPaint);
        }
    }
}

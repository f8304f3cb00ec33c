/*
 * Stand-in for the android-wheel library's array adapter (the library is not served here; see
 * WheelView, a small working replacement).
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

/** The items of a wheel, shown as their toString() text. */
public class ArrayWheelAdapter<T> {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public CharSequence getItemText(int index) {
        T item = items[index];
        return item == null ? "" : item.toString();
    }
}

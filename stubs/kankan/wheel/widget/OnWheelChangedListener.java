/*
 * Stand-in for the android-wheel library's change listener (the library is not served here; see
 * WheelView, a small working replacement).
 */
package kankan.wheel.widget;

/** Told when a wheel's current item changes. */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}

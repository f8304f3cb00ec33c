/*
 * Fills annotated view fields of an activity by reflection.
 */
package com.briterel.mgmerchant.ioc;

import android.app.Activity;

import java.lang.reflect.Field;

/**
 * 把页面里带 @InitView(id) 的字段填成 findViewById(id); 须在设置好页面布局之后调用。
 */
public class InitViewUtil {

    public static void initView(Activity activity) throws IllegalAccessException {
        // getDeclaredFields covers only the concrete class's own fields; annotated fields in a
        // superclass are not filled.
        for (Field field : activity.getClass().getDeclaredFields()) {
            InitView initView = field.getAnnotation(InitView.class);
            if (initView != null) {
                field.setAccessible(true);
                // An id with no matching view in the layout sets the field to null.
                field.set(activity, activity.findViewById(initView.value()));
            }
        }
    }
}

/*
 * Annotation-driven view binding for activities. It optionally sets the layout from the class
 * annotation, then assigns each annotated field by id.
 */
package com.briterel.mgmerchant.ioc;

import android.app.Activity;
import android.view.View;

import com.briterel.mgmerchant.ioc.annotation.ContentView;
import com.briterel.mgmerchant.ioc.annotation.ViewInject;

import java.lang.reflect.Field;

/**
 * 注解注入: 类上有 @ContentView 时设置页面布局, 再把带 @ViewInject(id) 的字段填成 findViewById(id)。
 * 没有 @ContentView 的页面自己 setContentView, 其字段由各自的注入方式处理。
 */
public class ViewInjectUtils {

    public static void inject(Activity activity) {
        Class<?> clazz = activity.getClass();
        ContentView contentView = clazz.getAnnotation(ContentView.class);
        if (contentView != null) {
            // The layout must be set before the lookups below, or every findViewById returns null.
            activity.setContentView(contentView.value());
        }
        // Only fields declared in the activity's own class are scanned, not those inherited from a
        // superclass.
        for (Field field : clazz.getDeclaredFields()) {
            ViewInject inject = field.getAnnotation(ViewInject.class);
            if (inject == null) {
                continue;
            }
            // A missing id yields null, which is stored without complaint.
            View view = activity.findViewById(inject.value());
            try {
                field.setAccessible(true);
                field.set(activity, view);
            } catch (IllegalAccessException e) {
                // Rethrown unchecked so callers need no throws clause; with setAccessible(true)
                // this is not expected for ordinary fields.
                throw new IllegalStateException("cannot inject " + field, e);
            }
        }
    }
}

// Stand-in for the zcx helper library's BoundViewHelper, written from this app's callers: scales an
// inflated layout and fills the target's @BoundView fields from it.
package com.zcx.helper.bound;

import android.view.View;
import android.view.ViewGroup;

import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.lang.reflect.Field;

public class BoundViewHelper {
    public static View boundView(Object target, View view) {
        if (view instanceof ViewGroup) {
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        }
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                BoundView bound = field.getAnnotation(BoundView.class);
                if (bound == null) {
                    continue;
                }
                View found = view.findViewById(bound.value());
                field.setAccessible(true);
                try {
                    field.set(target, found);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (bound.isClick() && found != null) {
                    found.setOnClickListener((View.OnClickListener) target);
                }
            }
        }
        return view;
    }
}

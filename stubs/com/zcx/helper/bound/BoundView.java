// Stand-in for the zcx helper library's @BoundView, written from this app's callers: marks a field
// to be set to findViewById(value) by BoundViewHelper; isClick also makes the owner its click listener.
package com.zcx.helper.bound;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BoundView {
    int value();

    boolean isClick() default false;
}

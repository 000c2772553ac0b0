// Stand-in for the zcx helper library's screen scaler, written from this app's callers: the layouts
// are in px of a 750 px wide design, so sizes, margins, paddings and text sizes are multiplied by
// screen width / 750.
package com.zcx.helper.scale;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ScaleScreenHelper {
    private static final float DESIGN_WIDTH = 750f;

    public void loadViewGroup(ViewGroup group) {
        loadView(group);
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                loadViewGroup((ViewGroup) child);
            } else {
                loadView(child);
            }
        }
    }

    public void loadViewSize(View view, int px) {
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(px, factor()));
        }
    }

    private void loadView(View view) {
        float f = factor();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) {
                lp.width = scale(lp.width, f);
            }
            if (lp.height > 0) {
                lp.height = scale(lp.height, f);
            }
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
                boolean relative = m.isMarginRelative();
                int start = m.getMarginStart(), end = m.getMarginEnd();
                m.setMargins(scale(m.leftMargin, f), scale(m.topMargin, f), scale(m.rightMargin, f), scale(m.bottomMargin, f));
                if (relative) {
                    m.setMarginStart(scale(start, f));
                    m.setMarginEnd(scale(end, f));
                }
            }
            view.setLayoutParams(lp);
        }
        view.setPadding(scale(view.getPaddingLeft(), f), scale(view.getPaddingTop(), f),
                scale(view.getPaddingRight(), f), scale(view.getPaddingBottom(), f));
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(Math.round(text.getTextSize()), f));
        }
    }

    private static float factor() {
        return Resources.getSystem().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
    }

    // Rounds to int but keeps a nonzero size nonzero.
    private static int scale(int px, float f) {
        int scaled = Math.round(px * f);
        return scaled == 0 && px != 0 ? (px > 0 ? 1 : -1) : scaled;
    }
}

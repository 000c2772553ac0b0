// Stand-in for the zcx helper library's AppAdaptRecycler, written from this app's callers: a
// RecyclerView that measures to the full height of its rows, for use inside another list.
package com.zcx.helper.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class AppAdaptRecycler extends RecyclerView {
    public AppAdaptRecycler(Context context) {
        super(context);
    }

    public AppAdaptRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}

// Stand-in for the zcx helper library's Guide, written from this app's callers (GuideActivity,
// view/GuideView): a ViewPager showing one page per layout id; the end listener fires when the user
// taps the last page or swipes on past it.
package com.zcx.helper.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class Guide extends ViewPager {
    private final List<View> pages = new ArrayList<>();
    private OnEndListener onEndListener;
    private float downX;
    private boolean downOnLast;

    public Guide(Context context) {
        super(context);
    }

    public Guide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addLayoutId(int... layoutIds) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int id : layoutIds) {
            pages.add(inflater.inflate(id, this, false));
        }
        pages.get(pages.size() - 1).setOnClickListener(v -> end());
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setOnEndListener(OnEndListener onEndListener) {
        this.onEndListener = onEndListener;
    }

    // A drag that starts on the last page and moves left past the touch slop swipes on past the end.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean onLast = !pages.isEmpty() && getCurrentItem() == pages.size() - 1;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downOnLast = onLast;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && downOnLast && onLast
                && downX - ev.getX() > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            downOnLast = false;
            end();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void end() {
        if (onEndListener != null) {
            onEndListener.onEnd();
        }
    }

    public interface OnEndListener {
        void onEnd();
    }
}

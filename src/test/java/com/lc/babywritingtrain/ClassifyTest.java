/*
 * Drives the Classify tab of NavigationActivity under Robolectric: it opens the tab, reads the
 * category strip and course list, switches category, pulls to refresh and taps a course. Each step
 * waits on the list text with waitFor instead of sleeping, so assertions run only after the
 * asynchronous load has landed. assertChecked is the shared check that exactly one strip row shows
 * the selected colour and underline.
 */
package com.lc.babywritingtrain;

import static com.lc.babywritingtrain.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.babywritingtrain.activity.CourseDetailActivity;
import com.lc.babywritingtrain.activity.NavigationActivity;
import com.lc.babywritingtrain.fragment.ClassifyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClassifyTest {
    @Before public void setUp() { AppTestSupport.startServer(); }

    // Category strip with the first checked, a tapped category's courses replace the list, refresh keeps it, a course opens its detail.
    @Test
    public void classify() {
        NavigationActivity nav = start(NavigationActivity.class, new Intent());
        nav.findViewById(R.id.rl_navigation_classify).performClick();
        // The fragment is created on the tab click, so the wait checks that it exists before
        // reading its text.
        waitFor(() -> tab(nav, ClassifyFragment.class) != null && texts(tab(nav, ClassifyFragment.class)).contains("控笔入门：横竖撇捺"));
        RecyclerView strip = tab(nav, ClassifyFragment.class).findViewById(R.id.rv_classify);
        RecyclerView list = tab(nav, ClassifyFragment.class).findViewById(R.id.recyclerView);
        assertEquals("控笔训练 | 楷书基础 | 同步练字 |", texts(strip));
        assertTrue(texts(list).contains("线条专项练习 | ¥129.00 | 握笔姿势纠正"));
        assertChecked(strip, 0);

        // Position 1 is the second category; the wait below keys on that category's two courses,
        // not on the click returning.
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> texts(list).contains("楷书基本笔画 | ¥199.00 | 偏旁部首精讲 | ¥249.00"));
        assertFalse(texts(list).contains("控笔入门"));
        assertChecked(strip, 1);

        pull(list);
        // The first child's height is not 1 right after the pull and becomes 1 once the refresh
        // settles; the test uses that change as the signal that the refresh is done.
        assertNotEquals(1, list.getChildAt(0).getLayoutParams().height);
        waitFor(() -> list.getChildAt(0).getLayoutParams().height == 1);
        assertTrue(texts(list).endsWith("楷书基本笔画 | ¥199.00 | 偏旁部首精讲 | ¥249.00 |"));
        assertFalse(texts(list).contains("控笔入门"));

        // Adapter position 2 is expected to open course 202; a change in row order would change
        // which course opens.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("202", detail.getStringExtra("id"));
        assertEquals("pages/course?id=202", detail.getStringExtra("url"));
    }

    private static void assertChecked(RecyclerView strip, int checked) {
        // Only the first three rows are checked, matching the three categories asserted in the
        // strip text.
        for (int i = 0; i < 3; i++) {
            View row = strip.findViewHolderForAdapterPosition(i).itemView;
            int color = ((TextView) row.findViewById(R.id.tv_classify)).getCurrentTextColor();
            assertEquals(row.getContext().getColor(i == checked ? R.color.colorBlue : R.color.textBlack33), color);
            assertEquals(i == checked ? View.VISIBLE : View.INVISIBLE, row.findViewById(R.id.view_line).getVisibility());
        }
    }
}

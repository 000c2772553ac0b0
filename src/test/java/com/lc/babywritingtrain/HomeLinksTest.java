/*
 * Checks where each tappable part of the home list leads, once logged in and once logged out. home
 * opens NavigationActivity and waits for the four-section list. child picks a view by section row,
 * view id and optional child index. click taps that view, asserts the class of the next started
 * activity and returns its intent for checks on the extras.
 */
package com.lc.babywritingtrain;

import static com.lc.babywritingtrain.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.babywritingtrain.activity.*;
import com.stx.xhb.androidx.XBanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeLinksTest {
    private RecyclerView list;

    @Before
    public void setUp() { startServer(); }

    // Banner and course rows open the course, work slots the work, the "more" links and news rows their screens.
    @Test
    public void homeLinksOpenTheirScreens() throws Exception {
        login("13800020002");
        home();
        Intent course = click(banner(), CourseDetailActivity.class);
        assertEquals("101 pages/course?id=101", course.getStringExtra("id") + " " + course.getStringExtra("url"));
        // Section 2 holds the course list; child index 1 is the second course, id 102.
        course = click(child(2, R.id.recyclerView, 1), CourseDetailActivity.class);
        assertEquals("102 pages/course?id=102", course.getStringExtra("id") + " " + course.getStringExtra("url"));
        assertEquals("3", click(child(1, R.id.iv_work_three, -1), WorkDetailActivity.class).getStringExtra("id"));
        click(child(1, R.id.tv_more, -1), WorkEnjoyActivity.class);
        // The courses' more link goes back to NavigationActivity with showHome "1" rather than
        // opening a separate screen.
        assertEquals("1", click(child(2, R.id.tv_more, -1), NavigationActivity.class).getStringExtra("showHome"));
        click(child(3, R.id.tv_more, -1), InfoListActivity.class);
        Intent news = click(child(3, R.id.recyclerView, 1), WebActivity.class);
        assertEquals("资讯详情 http://app.example/interfaces/Sundry/zixun?id=2", news.getStringExtra("title") + " " + news.getStringExtra("url"));
    }

    // Rule: logged out, the banner, course rows, work slots and the works "more" link open LoginActivity.
    @Test
    public void homeLinksNeedLogin() {
        home();
        // Index 0 and iv_work_one reach other items than the logged-in test does; each must still
        // go to LoginActivity.
        for (View link : new View[]{banner(), child(2, R.id.recyclerView, 0), child(1, R.id.iv_work_one, -1), child(1, R.id.tv_more, -1)}) {
            click(link, LoginActivity.class);
        }
    }

    private void home() {
        NavigationActivity home = start(NavigationActivity.class, new Intent());
        list = home.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
    }

    /**
     * The XBanner's first child is a ViewGroup (cast to ViewPager in HomeTest), and its first
     * child is the tappable banner page.
     */
    private View banner() { return ((ViewGroup) ((XBanner) child(0, R.id.xbanner, -1)).getChildAt(0)).getChildAt(0); }

    private View child(int section, int id, int index) {
        View view = row(list, section).findViewById(id);
        // A negative index returns the view found by id, as in child(1, R.id.tv_more, -1);
        // otherwise that view must be a ViewGroup and its child at the index is returned.
        return index < 0 ? view : ((ViewGroup) view).getChildAt(index);
    }

    private static Intent click(View view, Class<?> screen) {
        view.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}

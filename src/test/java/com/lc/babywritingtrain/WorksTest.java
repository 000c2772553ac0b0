/*
 * Tests the works gallery (WorkEnjoyActivity) and the work detail (WorkDetailActivity) against the
 * server: paging and refresh, likes from the list and from the detail, and a detail opened from
 * the home list. works starts the gallery, waits for its first page and keeps its RecyclerView in
 * list, which like and the row checks use afterwards. check reads the CollectCheckView state, from
 * either the view itself or the cv_collect inside a row.
 */
package com.lc.babywritingtrain;

import static com.lc.babywritingtrain.AppTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.babywritingtrain.activity.NavigationActivity;
import com.lc.babywritingtrain.activity.WorkDetailActivity;
import com.lc.babywritingtrain.activity.WorkEnjoyActivity;
import com.lc.babywritingtrain.widget.CollectCheckView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WorksTest {
    /**
     * Set by works; the home-slot test never calls works, so it leaves this null.
     */
    private RecyclerView list;

    @Before
    public void setUp() { startServer(); }

    // index/works in pages with refresh and load more, like/unlike on a row (index/like), a row opens the work.
    @Test
    public void worksListPagesLikesAndOpens() throws Exception {
        String uid = login("13800020005");
        works();
        loadMore(list);
        // One more page raises the item count from 11 to 15.
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        pull(list);
        // A pull drops back to the first page's 11 items, and load more must then fetch page two
        // again.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        loadMore(list);
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        // Position 11 is the eleventh work, so after a refresh the second page starts where it did
        // before.
        assertEquals("小学员练字作品 第11号 |", texts(row(list, 11)));

        like(1, true, "点赞成功");
        // For this user the server reports status "1" after a like and "2" after an unlike.
        assertEquals("1", post("index/works_detail", "id", "1", "user_id", uid).getJSONObject("data").getString("status"));
        like(1, false, "取消点赞");
        assertEquals("2", post("index/works_detail", "id", "1", "user_id", uid).getJSONObject("data").getString("status"));

        row(list, 4).performClick();
        WorkDetailActivity detail = follow(WorkDetailActivity.class);
        waitFor(() -> "小学员练字作品 第4号".equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString()));
    }

    // index/works_detail fills the screen; like/unlike refetches and updates the works list row, whose own like then starts from that state; share picker.
    @Test
    public void workDetailLikesUpdateTheListRow() throws Exception {
        login("13800020006");
        works();
        row(list, 2).performClick();
        WorkDetailActivity detail = follow(WorkDetailActivity.class);
        // The pattern expects title, student, time and a number in that order.
        waitFor(() -> texts(detail.findViewById(android.R.id.content)).matches(".*小学员练字作品 第2号 \\| 学员02 \\| 2024-06-02 18:30:00 \\| \\d+ .*"));
        TextView num = detail.findViewById(R.id.tv_num);
        int before = Integer.parseInt(num.getText().toString());
        // Like, unlike, like: each click toggles the state, so the expected count is one above the
        // starting count when liked.
        for (boolean liked : new boolean[]{true, false, true}) {
            detail.findViewById(R.id.ll_collect).performClick();
            String likes = "" + (liked ? before + 1 : before);
            waitFor(() -> likes.equals(num.getText().toString()) && liked == check(detail.findViewById(R.id.cv_collect)));
            // The list's row 2 follows the detail's state without a reload, while row 1 stays
            // unliked.
            assertEquals(liked, check(row(list, 2)));
            assertFalse(check(row(list, 1)));
        }
        // The loop ends liked, so an unlike from the list row proves the row started from the
        // state the detail set.
        like(2, false, "取消点赞");
        detail.findViewById(R.id.ll_share).performClick();
        dialog().findViewById(R.id.ll_qq).performClick();
        // Choosing QQ in the share picker shows a "QQ" toast.
        assertEquals("QQ", ShadowToast.getTextOfLatestToast());
    }

    // A work opened from a home slot, with no works list open, shows the server's toast for a like and an unlike.
    @Test
    public void workFromHomeLikesShowToasts() throws Exception {
        login("13800020007");
        RecyclerView home = start(NavigationActivity.class, new Intent()).findViewById(R.id.recyclerView);
        // The home list shows 4 items once loaded; the row at position 1 holds the iv_work_one
        // slot tapped next.
        waitFor(() -> home.getAdapter().getItemCount() == 4);
        row(home, 1).findViewById(R.id.iv_work_one).performClick();
        WorkDetailActivity detail = follow(WorkDetailActivity.class);
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_title)).getText().length() > 0);
        TextView num = detail.findViewById(R.id.tv_num);
        int before = Integer.parseInt(num.getText().toString());
        for (String toast : new String[]{"点赞成功", "取消点赞"}) {
            detail.findViewById(R.id.ll_collect).performClick();
            boolean liked = "点赞成功".equals(toast);
            String likes = "" + (liked ? before + 1 : before);
            // Both clicks must show the server's toast, and the count and check view must match
            // the new state.
            waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()) && likes.equals(num.getText().toString())
                    && liked == check(detail.findViewById(R.id.cv_collect)));
        }
    }

    private void works() {
        list = start(WorkEnjoyActivity.class, new Intent()).findViewById(R.id.recyclerView);
        // The first page gives 11 items.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
    }

    private void like(int position, boolean liked, String toast) {
        row(list, position).findViewById(R.id.cv_collect).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        // After the toast, the row's check view must be in the expected state.
        assertEquals(liked, check(row(list, position)));
    }

    private static boolean check(View view) {
        // Accepts either a CollectCheckView itself or any view that holds one with id cv_collect.
        return (view instanceof CollectCheckView ? (CollectCheckView) view : (CollectCheckView) view.findViewById(R.id.cv_collect)).isCheck();
    }
}

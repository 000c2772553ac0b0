/*
 * A single test walks the message tab. It logs in and opens MsgFragment. It checks the read
 * markers, opens one notice, deletes another, loads the next page and pulls to refresh. It
 * compares what is shown with the pages that index/notice_list returns. rows joins the text of
 * every row from position 1 on, one row per line, and count counts the matches of a word in that
 * text.
 */
package com.lc.babywritingtrain;

import static com.lc.babywritingtrain.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.babywritingtrain.activity.NavigationActivity;
import com.lc.babywritingtrain.activity.WebActivity;
import com.lc.babywritingtrain.conn.Conn;
import com.lc.babywritingtrain.fragment.MsgFragment;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MsgTest {
    @Before public void setUp() { AppTestSupport.startServer(); }

    // The notices with read state, ten a page; open one (marked read, detail page); delete one; load more and refresh follow the server.
    @Test
    public void messages() throws Exception {
        String uid = login("13800030016");
        NavigationActivity nav = start(NavigationActivity.class, new Intent());
        nav.findViewById(R.id.rl_navigation_msg).performClick();
        waitFor(() -> tab(nav, MsgFragment.class) != null);
        RecyclerView list = tab(nav, MsgFragment.class).findViewById(R.id.recyclerView);
        // The first page gives an item count of 11; rows reads positions 1 to 10, and all ten are
        // marked unread.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertEquals(10, count(rows(list), "未读"));
        assertTrue(rows(list).contains("欢迎加入宝宝练字，快去挑选适合孩子的课程吧 | 2024-06-01 09:00:00 | 未读"));

        // Tapping the first row starts WebActivity with the detail URL for id 1 and the title
        // shown on the next lines.
        row(list, 1).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Conn.SERVICE + Conn.NOTICEDETAIL + "?id=1", web.getStringExtra("url"));
        assertEquals("消息详情", web.getStringExtra("title"));
        waitFor(() -> texts(row(list, 1)).contains("已读"));
        assertEquals(10, count(rows(list), "已读"));

        row(list, 2).findViewById(R.id.tv_msg_delete).performClick();
        waitFor(() -> !rows(list).contains("暑期练字营开始报名啦"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        loadMore(list);
        waitFor(() -> rows(list).contains("系统维护通知：今晚23点暂停服务"));
        String shown = rows(list);
        // After load more, every title that the server holds on pages 1 and 2 must appear exactly
        // once.
        for (String page : new String[]{"1", "2"}) {
            JSONArray held = post("index/notice_list", "user_id", uid, "page", page).getJSONObject("data").getJSONArray("data");
            for (int i = 0; i < held.length(); i++) assertEquals(1, count(shown, held.getJSONObject(i).getString("title")));
        }
        // Each shown row carries exactly one read or unread marker, 11 in all.
        assertEquals(11, count(shown, "已读") + count(shown, "未读"));

        pull(list);
        // A pull refresh brings the list back to the first page's size.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertTrue(rows(list).contains("您的作品已进入本周优秀作品评选"));
    }

    /** The texts of every row of the list, scrolled into view one by one. */
    private static String rows(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        // Starts at position 1, so position 0 is never read.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) out.append(texts(row(list, i))).append('\n');
        return out.toString();
    }

    private static int count(String text, String word) {
        // With limit -1 the split keeps trailing empty parts, so a match at the very end still
        // counts: "x已读\n已读" split on "已读" gives three parts, so the count is 2. The word is used
        // as a regular expression.
        return text.split(word, -1).length - 1;
    }
}

package com.lc.babywritingtrain;

import static com.lc.babywritingtrain.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.babywritingtrain.activity.NavigationActivity;
import com.lc.babywritingtrain.activity.WebActivity;
import com.lc.babywritingtrain.conn.Conn;
import com.lc.babywritingtrain.fragment.MsgFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MsgTest {
    @Before public void setUp() { AppTestSupport.startServer(); }

    // Job 16: the notices with read state; open one (marked read, detail page); delete one; refresh restarts at page 1.
    @Test
    public void messages() throws Exception {
        String uid = login("13800030016");
        NavigationActivity nav = start(NavigationActivity.class, new Intent());
        nav.findViewById(R.id.rl_navigation_msg).performClick();
        waitFor(() -> tab(nav, MsgFragment.class) != null && count(tab(nav, MsgFragment.class), "未读") == 3);
        RecyclerView list = tab(nav, MsgFragment.class).findViewById(R.id.recyclerView);
        assertTrue(texts(list).contains("欢迎加入宝宝练字，快去挑选适合孩子的课程吧 | 2024-06-01 09:00:00 | 未读"));
        assertTrue(texts(list).contains("暑期练字营开始报名啦"));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Conn.SERVICE + Conn.NOTICEDETAIL + "?id=1", web.getStringExtra("url"));
        assertEquals("消息详情", web.getStringExtra("title"));
        waitFor(() -> count(list, "已读") == 3 && count(list, "未读") == 0);

        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_msg_delete).performClick();
        waitFor(() -> !texts(list).contains("暑期练字营开始报名啦"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, count(list, "已读"));
        assertEquals(2, post("index/notice_list", "user_id", uid, "page", "1").getJSONObject("data").getInt("total"));

        pull(list);
        waitFor(() -> list.getChildAt(0).getLayoutParams().height == 1);
        assertEquals(2, count(list, "已读"));
        assertTrue(texts(list).contains("您的作品已进入本周优秀作品评选"));
    }

    private static int count(View view, String word) {
        return texts(view).split(word, -1).length - 1;
    }
}

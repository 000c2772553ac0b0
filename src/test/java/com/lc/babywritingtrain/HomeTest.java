/*
 * Exercises the home tab: the index request that fills the list and banner, the advert dialog that
 * appears after each load, and pull to refresh. The advert's take button leads to LoginActivity
 * when logged out, to NavigationActivity with showHome "1" when logged in, and to a WeChat SDK
 * request when HOMETYPE is "1". refresh pulls, then waits for a new advert instance and for the
 * spinner to stop, so each step works on the dialog from the latest load.
 */
package com.lc.babywritingtrain;

import static com.lc.babywritingtrain.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.lc.babywritingtrain.activity.LoginActivity;
import com.lc.babywritingtrain.activity.NavigationActivity;
import com.stx.xhb.androidx.XBanner;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Before
    public void setUp() { startServer(); }

    // index/index fills the home list; the advert's take by login state and HOMETYPE, close; pull to refresh.
    @Test
    public void homeLoadsRefreshesAndTakesAdvert() throws Exception {
        NavigationActivity home = start(NavigationActivity.class, new Intent());
        Dialog advert = advert(null);
        RecyclerView list = home.findViewById(R.id.recyclerView);
        assertTrue(texts(list).contains("作品欣赏 | 更多 | 精品课程 | 更多 | 控笔入门：横竖撇捺 | ¥99.00 | 线条专项练习"));
        assertEquals(3, ((ViewPager) ((XBanner) home.findViewById(R.id.xbanner)).getChildAt(0)).getAdapter().getCount());
        advert.findViewById(R.id.btn_take).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        // Going to login does not dismiss the advert.
        assertTrue(advert.isShowing());
        advert.findViewById(R.id.iv_close).performClick();
        assertFalse(advert.isShowing());

        login("13800020001");
        advert = refresh(home, advert);
        advert.findViewById(R.id.btn_take).performClick();
        assertEquals("1", next().getStringExtra("showHome"));
        assertFalse(advert.isShowing());

        advert = refresh(home, advert);
        BaseApplication.HOMETYPE = "1";
        // Earlier started activities are cleared so that the null check below sees only what this
        // click starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        advert.findViewById(R.id.btn_take).performClick();
        assertFalse(advert.isShowing());
        assertNull(next());
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq")));
        // Row 3 is the news section; its text shows that the list still holds loaded data after
        // the refreshes.
        assertTrue(texts(row(list, 3)).contains("练字小课堂 第3期"));
    }

    // Rule: a failed home request reaches onFail (toast) and onEnd (refresh spinner stops).
    @Test
    public void failedHomeLoadToastsAndStopsRefreshing() throws Exception {
        NavigationActivity home = start(NavigationActivity.class, new Intent());
        Dialog advert = advert(null);
        // Binding port 0 and then closing the socket gives a free port with no listener, so the
        // next request is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("server.url", "http://127.0.0.1:" + closed.getLocalPort());
        try {
            SwipeRefreshLayout swipe = pull(home);
            waitFor(() -> !swipe.isRefreshing());
            assertTrue(ShadowToast.getTextOfLatestToast().contains("Connection refused"));
            // A failed load must not raise a new advert; the dialog is still the one from the
            // first load.
            assertSame(advert, dialog());
        } finally {
            startServer();
        }
    }

    private static Intent next() { return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); }

    private static Dialog advert(Dialog old) {
        // old is the advert from the previous load, and waiting for a different instance avoids
        // reading that stale dialog; on the first load null is passed.
        waitFor(() -> dialog() != old && dialog() != null && dialog().findViewById(R.id.btn_take) != null);
        return dialog();
    }

    private static Dialog refresh(NavigationActivity home, Dialog old) throws Exception {
        SwipeRefreshLayout swipe = pull(home);
        Dialog advert = advert(old);
        waitFor(() -> !swipe.isRefreshing());
        return advert;
    }

    private static SwipeRefreshLayout pull(NavigationActivity home) throws Exception {
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeRefreshLayout);
        // The drag shows the spinner, and the private mListener is then called through reflection
        // so that onRefresh is sure to run.
        drag(swipe, 10, 1500);
        assertTrue(swipe.isRefreshing());
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        return swipe;
    }
}

/*
 * Tests CourseDetailActivity for course 101 with a logged-in user: the page loaded in the WebView,
 * the take-now button and the WeChat share picker. The static BaseApplication.HOMETYPE decides
 * what take-now does. bookingForm forces it to "0" to get the booking dialog, while the first test
 * sets "1" so the tap sends a WeChat SDK request instead. fill types the four fields and taps
 * subscribe, and results are read back from the latest toast and the bookings the test server
 * recorded.
 */
package com.lc.babywritingtrain;

import static com.lc.babywritingtrain.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.lc.babywritingtrain.activity.CourseDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {
    private CourseDetailActivity course;

    @Before
    public void setUp() throws Exception {
        startServer();
        login("13800020003");
        course = start(CourseDetailActivity.class, new Intent().putExtra("id", "101").putExtra("url", "pages/course?id=101"));
    }

    // Course page in the WebView, "take now" to the mini program or the booking form -> index/apply, share picker.
    @Test
    public void courseDetailBooksAndShares() {
        assertEquals("http://api.writing.example/web/index/details?id=101", shadowOf((WebView) course.findViewById(R.id.webView)).getLastLoadedUrl());
        BaseApplication.HOMETYPE = "1";
        course.findViewById(R.id.tv_takeNow).performClick();
        // The WeChat SDK logs each sendReq under this tag, so the log is how the test sees that a
        // request went out.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq")));
        // With HOMETYPE "1" no booking dialog may open.
        assertNull(dialog());

        Dialog form = bookingForm();
        fill(form, "王小明", "13800020003", "北京市海淀区", "6");
        waitFor(() -> "报名成功，我们会尽快与您联系".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isShowing());
        // The stored booking is compared as one string, so a change in field order, key names or
        // values fails here.
        assertTrue(server.bookings.stream().anyMatch(b -> b.toString().equals("{name=王小明, age=6, tel=13800020003, address=北京市海淀区}")));

        share();
        // No package named com.tencent.mm is installed yet, so the first share only toasts;
        // installing one below lets the second share succeed.
        assertEquals("没有检测到微信客户端", ShadowToast.getTextOfLatestToast());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(course.getPackageManager()).installPackage(weChat);
        share();
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    // Rule: the booking form refuses empty name, empty or bad phone, empty address, empty age and an age starting with "0".
    @Test
    public void bookingFormRefusesBadInput() {
        Dialog form = bookingForm();
        String[][] cases = {{" ", "", "", "", "请输入姓名"}, {"李四", " ", "", "", "请输入联系电话"}, {"李四", "1380002", "", "", "手机号格式错误"},
                {"李四", "13800020004", " ", "", "请输入居住地址"}, {"李四", "13800020004", "上海", " ", "请输入宝宝年龄"},
                {"李四", "13800020004", "上海", "05", "请输入正确年龄"}};
        for (String[] c : cases) {
            fill(form, c[0], c[1], c[2], c[3]);
            // An always-true wait is used only to let queued work run before the validation toast
            // is read.
            waitFor(() -> true);
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
            assertTrue(form.isShowing());
        }
        // No rejected case may leave a stored booking with 13800020004, not even the cases whose
        // phone number is valid.
        assertTrue(server.bookings.stream().noneMatch(b -> "13800020004".equals(b.get("tel"))));
    }

    private Dialog bookingForm() {
        // HOMETYPE is a static flag, so each call sets it to "0" rather than relying on the value
        // a previous step left.
        BaseApplication.HOMETYPE = "0";
        course.findViewById(R.id.tv_takeNow).performClick();
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.et_babyAge) != null);
        return dialog();
    }

    private static void fill(Dialog form, String name, String phone, String address, String age) {
        int[] ids = {R.id.et_name, R.id.et_phone, R.id.et_address, R.id.et_babyAge};
        String[] values = {name, phone, address, age};
        for (int i = 0; i < ids.length; i++) ((EditText) form.findViewById(ids[i])).setText(values[i]);
        form.findViewById(R.id.tv_subscribe).performClick();
    }

    private void share() {
        course.findViewById(R.id.iv_title_right).performClick();
        dialog().findViewById(R.id.ll_weChat).performClick();
    }
}

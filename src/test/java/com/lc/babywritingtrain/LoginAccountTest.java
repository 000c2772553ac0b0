/*
 * Drives login, SMS code requests, logout and password changes through the app's real activities
 * under Robolectric, starting the server before each test. logIn builds NavigationActivity and
 * moves to the Classify tab. It taps Mine, finishes the login on LoginActivity with the code read
 * back from the server, and passes the intent that login starts back to the same controller
 * through newIntent. mine builds on logIn by tapping Mine again until MineFragment shows. The nav
 * field carries that controller from the helpers into the tests, and the "jpush" preferences are
 * read directly to see the push alias appear and disappear.
 */
package com.lc.babywritingtrain;

import static com.lc.babywritingtrain.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.babywritingtrain.BaseApplication.BasePreferences;
import com.lc.babywritingtrain.activity.ChangePwdActivity;
import com.lc.babywritingtrain.activity.LoginActivity;
import com.lc.babywritingtrain.activity.NavigationActivity;
import com.lc.babywritingtrain.fragment.ClassifyFragment;
import com.lc.babywritingtrain.fragment.HomeFragment;
import com.lc.babywritingtrain.fragment.MineFragment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginAccountTest {
    /**
     * Records the activity starts the app makes; getNextStartedActivity takes them off one at a
     * time, which is how logIn and logOut pick up the intents that LoginActivity and Mine start.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    /**
     * Opened with the same file name the push alias calls write to, so the tests can see the
     * "alias" key set at login and removed at logout.
     */
    private final SharedPreferences jpush = RuntimeEnvironment.getApplication().getSharedPreferences("jpush", 0);
    /**
     * Null until logIn runs; logIn replaces it on every call, and mine and logOut then act on that
     * same activity.
     */
    private ActivityController<NavigationActivity> nav;

    @Before
    public void setUp() { startServer(); }

    /**
     * The cast is unchecked, so the id must belong to an EditText on that activity, or a
     * ClassCastException is thrown.
     */
    private static void type(Activity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }

    /** Asks for the SMS code on the screen and reads the code that the server's SMS carries. */
    private static String sms(LoginActivity a, String phone) throws Exception {
        type(a, R.id.et_account, phone);
        a.findViewById(R.id.tv_get_code).performClick();
        // Waiting for the code-sent toast makes sure the server has handled the request before its
        // recorded code is read.
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The code is taken from the server's own record of the SMS, because getSmsCode shows that
        // the reply never carries it.
        return server.lastCode(phone);
    }

    /** From the Classify tab, taps Mine, logs in on LoginActivity and delivers the intent it starts. */
    private Intent logIn(String phone) throws Exception {
        // Each call builds a new NavigationActivity; setup takes it through create, start and
        // resume before anything is tapped.
        nav = Robolectric.buildActivity(NavigationActivity.class, new Intent()).setup();
        // Clears starts recorded during setup so they cannot be mistaken for the starts this login
        // flow makes.
        app.clearNextStartedActivities();
        nav.get().findViewById(R.id.rl_navigation_classify).performClick();
        waitFor(() -> visibleTab(nav.get()) == ClassifyFragment.class);
        nav.get().findViewById(R.id.rl_navigation_mine).performClick();
        LoginActivity a = follow(LoginActivity.class);
        type(a, R.id.et_code, sms(a, phone));
        a.findViewById(R.id.tv_login).performClick();
        // A one-slot array lets the lambda hand the found intent back, since a captured local must
        // be effectively final.
        Intent[] next = new Intent[1];
        // Polls until some activity start is recorded and takes the first one as the result of
        // pressing login.
        waitFor(() -> (next[0] = app.getNextStartedActivity()) != null);
        // Delivers the intent to the existing activity instead of starting a new one, so
        // NavigationActivity's own new-intent handling picks the tab.
        nav.newIntent(next[0]);
        return next[0];
    }

    private NavigationActivity mine(String phone) throws Exception {
        logIn(phone);
        nav.get().findViewById(R.id.rl_navigation_mine).performClick();
        // Only after this wait is the Mine tab's content there for the callers to click.
        waitFor(() -> visibleTab(nav.get()) == MineFragment.class);
        return nav.get();
    }

    // Empty and badly formed phones are refused; a good one gets a code (by SMS only, not in the reply) and a 60 s countdown.
    @Test
    public void getSmsCode() throws Exception {
        LoginActivity a = start(LoginActivity.class, null);
        TextView button = a.findViewById(R.id.tv_get_code);
        button.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Ten digits starting with 2 passes the empty check but fails the format check.
        type(a, R.id.et_account, "2380001000");
        button.performClick();
        assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());
        // A well-formed phone gets a six-digit code; sms waits for the sent toast itself.
        assertTrue(sms(a, "13800010004").matches("\\d{6}"));
        // After one simulated second the button already reads "60s…" and is disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("60s后重新获取", button.getText().toString());
        assertFalse(button.isEnabled());
        // Sixty more seconds, 61 in all, bring back the original label and re-enable the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取验证码", button.getText().toString());
        assertTrue(button.isEnabled());
        // Posts straight to the code endpoint with type "1" and checks that the reply's data
        // object has no code field.
        assertFalse(post("Auth/getCode", "phone", "13800010004", "type", "1").getJSONObject("data").has("code"));
    }

    // Rule: login refuses an empty phone, a bad phone, an empty code and a code other than the server's (the server checks it).
    @Test
    public void loginFormChecks() throws Exception {
        LoginActivity a = start(LoginActivity.class, null);
        String code = sms(a, "13800010005");
        // Adds 1 modulo 1000000 and zero-pads to six digits, so the result always differs from the
        // real code and keeps its length; for example 999999 becomes 000000.
        String wrong = String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);
        // Each row is phone, code and expected toast. Only the last row has a valid phone and a
        // non-empty code, so only the server can refuse it.
        String[][] cases = {{"", code, "请输入手机号"}, {"1380001000", code, "手机号码格式错误"},
                {"13800010005", "", "请输入验证码"}, {"13800010005", wrong, "验证码错误"}};
        for (String[] c : cases) {
            type(a, R.id.et_account, c[0]);
            type(a, R.id.et_code, c[1]);
            // Resetting before each click lets the wait below see only this case's toast, not the
            // one left by the previous case.
            ShadowToast.reset();
            a.findViewById(R.id.tv_login).performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        waitFor(() -> true);
        // None of the four refused attempts may store a login or start another screen.
        assertFalse(BasePreferences.getIsLogin());
        assertNull(app.getNextStartedActivity());
    }

    // Logging in saves login, uid, phone and the push alias, then shows Home.
    @Test
    public void logInSavesUserAndShowsHome() throws Exception {
        Intent home = logIn("13800010006");
        String uid = BasePreferences.readUID();
        assertTrue(BasePreferences.getIsLogin());
        assertEquals("13800010006", BasePreferences.readPhone());
        // The server builds the default nickname from the last four digits of the phone, so
        // 13800010006 gives 用户0006.
        assertEquals("用户0006", post("user_info/index", "user_id", uid).getJSONObject("data").getString("nickname"));
        assertEquals(uid, jpush.getString("alias", null));
        // logIn left the Classify tab selected, so the "0" showHome extra is what brings
        // NavigationActivity back to HomeFragment.
        assertEquals("0", home.getStringExtra("showHome"));
        waitFor(() -> visibleTab(nav.get()) == HomeFragment.class);
    }

    // Logging out on Mine clears phone, login, uid and the alias, then shows Home.
    @Test
    public void logOut() throws Exception {
        NavigationActivity mine = mine("13800010007");
        assertNotNull(jpush.getString("alias", null));
        mine.findViewById(R.id.tv_logout).performClick();
        assertFalse(BasePreferences.getIsLogin());
        // Joining the two reads checks both in one assertion: only two empty strings give "",
        // while a null read would show up as "null".
        assertEquals("", BasePreferences.readUID() + BasePreferences.readPhone());
        assertNull(jpush.getString("alias", null));
        // The intent that logout starts is delivered to the same activity, which must then switch
        // to Home.
        nav.newIntent(app.getNextStartedActivity());
        waitFor(() -> visibleTab(nav.get()) == HomeFragment.class);
    }

    /** Opens ChangePwdActivity from Mine, fills the form and submits it; returns the screen once a toast shows. */
    private static ChangePwdActivity changePwd(NavigationActivity mine, String old, String pwd) throws Exception {
        mine.findViewById(R.id.rl_login_pwd).performClick();
        ChangePwdActivity a = follow(ChangePwdActivity.class);
        type(a, R.id.et_pwd_old, old);
        // The same value goes into both new and confirm, so the match check between them never
        // fails here.
        type(a, R.id.et_pwd_new, pwd);
        type(a, R.id.et_pwd_confirm, pwd);
        // Cleared so the wait below sees the toast caused by this submit and not an earlier one.
        ShadowToast.reset();
        a.findViewById(R.id.tv_submit).performClick();
        // Returns whether the change worked or not; callers decide from isFinishing and the latest
        // toast.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return a;
    }

    // Mine's login password opens ChangePwdActivity; an SMS user sets a first password, later changes need the old one.
    @Test
    public void changePassword() throws Exception {
        NavigationActivity mine = mine("13800010008");
        // An account created by SMS has no password yet, so any old value is accepted and the
        // screen closes.
        assertTrue(changePwd(mine, "any", "old123").isFinishing());
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // A wrong old password leaves ChangePwdActivity open.
        assertFalse(changePwd(mine, "wrong1", "new456").isFinishing());
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        // The password set on the first call is now the one checked as the old password.
        assertTrue(changePwd(mine, "old123", "new456").isFinishing());
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Covers app start and the bottom tabs of NavigationActivity. The agreement flag in
 * BaseApplication.BasePreferences is expected to be unset, so WelcomeActivity and GuideActivity
 * first show StatementDialog. agreeOpensHome taps agree, then checks the flag, that the source
 * screen is finishing and that Home is the visible tab. The other tests cover tab switching, the
 * two-press back exit, the notification prompt in BalancePayDialog, the runtime permission
 * request, the login-gated tabs and the showHome extra. shown finds a dialog by type among those
 * Robolectric recorded as shown.
 */
package com.lc.babywritingtrain;

import static com.lc.babywritingtrain.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.lc.babywritingtrain.activity.GuideActivity;
import com.lc.babywritingtrain.activity.LoginActivity;
import com.lc.babywritingtrain.activity.NavigationActivity;
import com.lc.babywritingtrain.activity.WelcomeActivity;
import com.lc.babywritingtrain.dialog.BalancePayDialog;
import com.lc.babywritingtrain.dialog.StatementDialog;
import com.lc.babywritingtrain.fragment.ClassifyFragment;
import com.lc.babywritingtrain.fragment.HomeFragment;
import com.lc.babywritingtrain.fragment.MineFragment;
import com.lc.babywritingtrain.fragment.MsgFragment;
import com.lc.babywritingtrain.view.GuideView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTabsTest {
    /**
     * Shadow of the application, used to read which activities were started.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() { startServer(); }

    private static Dialog shown(Class<?> type) {
        // Only a dialog that is still showing is returned, so a dismissed StatementDialog from an
        // earlier step is skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) return d;
        return null;
    }

    private void agreeOpensHome(Activity from) {
        // Checking false first proves that the agree tap is what sets the flag.
        assertFalse(BaseApplication.BasePreferences.getHaveAgree());
        shown(StatementDialog.class).findViewById(R.id.tv_agree).performClick();
        // Agreeing also finishes the screen that showed the dialog.
        assertTrue(BaseApplication.BasePreferences.getHaveAgree() && from.isFinishing());
        assertEquals(HomeFragment.class, visibleTab(follow(NavigationActivity.class)));
    }

    // First run asks for agreement (decline closes every activity, agree opens Home); later runs go straight to Home.
    @Test
    public void launchAndAgreement() {
        // Another activity is started first to show that cancel finishes every open activity, not
        // just WelcomeActivity.
        Activity other = start(LoginActivity.class, null);
        Activity welcome = start(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        shown(StatementDialog.class).findViewById(R.id.tv_cancel).performClick();
        assertTrue(welcome.isFinishing() && other.isFinishing());
        assertNull(shown(StatementDialog.class));
        // Declining must start no activity.
        assertNull(app.getNextStartedActivity());
        welcome = start(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        agreeOpensHome(welcome);
        // Once the user has agreed, a third launch shows no dialog, finishes at once and passes
        // showHome "0" to NavigationActivity.
        welcome = start(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(welcome.isFinishing());
        assertEquals("0", follow(NavigationActivity.class).getIntent().getStringExtra("showHome"));
    }

    // Four guide pages; tapping the last one runs the agreement check, swiping past it (agreed) opens Home.
    @Test
    public void guidePages() {
        GuideActivity guide = start(GuideActivity.class, null);
        GuideView pager = guide.findViewById(R.id.guide_guide_view);
        assertEquals(4, pager.getAdapter().getCount());
        // Jumping to the last page without smooth scroll, then an always-true wait, lets that page
        // be laid out before its children are searched.
        pager.setCurrentItem(3, false);
        waitFor(() -> true);
        // The pager keeps neighbouring pages as children, so the last page is found by its guide4
        // text rather than by child index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (texts(page).startsWith(guide.getString(R.string.guide4))) page.performClick();
        }
        agreeOpensHome(guide);
        guide = start(GuideActivity.class, null);
        pager = guide.findViewById(R.id.guide_guide_view);
        pager.setCurrentItem(3, false);
        long t = SystemClock.uptimeMillis();
        // A leftward swipe from x 280 to 40 over 100 ms on the last page; with agreement already
        // given, it finishes the guide and opens Home.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 280, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 160, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 40, 200, 0));
        assertTrue(guide.isFinishing());
        assertEquals(HomeFragment.class, visibleTab(follow(NavigationActivity.class)));
    }

    // Home and Classify open at once, no notification dialog when allowed, back twice exits.
    @Test
    public void tabsAndBackTwice() {
        NavigationActivity nav = start(NavigationActivity.class, new Intent());
        // Clearing the activities started so far lets the null check below cover only the tab
        // clicks.
        app.clearNextStartedActivities();
        assertEquals(HomeFragment.class, visibleTab(nav));
        nav.findViewById(R.id.rl_navigation_classify).performClick();
        waitFor(() -> visibleTab(nav) == ClassifyFragment.class);
        nav.findViewById(R.id.rl_navigation_home).performClick();
        waitFor(() -> visibleTab(nav) == HomeFragment.class);
        assertNull(app.getNextStartedActivity());
        // Notifications are enabled by default here, so no prompt dialog is expected.
        assertNull(shown(BalancePayDialog.class));
        nav.onBackPressed();
        // The first back press only warns; the second press right after it finishes the activity.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(nav.isFinishing());
        nav.onBackPressed();
        assertTrue(nav.isFinishing());
    }

    // With notifications off, BalancePayDialog's sure opens this app's settings page.
    @Test
    public void notificationsOffOpensSettings() {
        // Turning notifications off before the activity starts makes it show BalancePayDialog with
        // the notification permission text.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        start(NavigationActivity.class, new Intent());
        Dialog d = shown(BalancePayDialog.class);
        assertTrue(texts(d.getWindow().getDecorView()).contains("通知权限"));
        d.findViewById(R.id.tv_sure).performClick();
        Intent settings = app.getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The settings intent targets this app's package through a package: URI.
        assertEquals("package:com.lc.babywritingtrain", settings.getDataString());
        assertFalse(d.isShowing());
    }

    // The four permissions are requested with code 100 and the granted result is dispatched.
    @Test
    public void permissionRequest100() {
        NavigationActivity nav = start(NavigationActivity.class, new Intent());
        ShadowActivity.PermissionsRequest r = shadowOf(nav).getLastRequestedPermission();
        assertEquals(100, r.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(r.requestedPermissions));
        // new int[4] is four zeros, which equals PERMISSION_GRANTED for each permission.
        nav.onRequestPermissionsResult(100, r.requestedPermissions, new int[4]);
    }

    // Rule: Messages and Mine open LoginActivity when logged out (tab unchanged) and open when logged in.
    @Test
    public void messagesAndMineNeedLogin() throws Exception {
        NavigationActivity nav = start(NavigationActivity.class, new Intent());
        app.clearNextStartedActivities();
        for (int tab : new int[]{R.id.rl_navigation_msg, R.id.rl_navigation_mine}) {
            nav.findViewById(tab).performClick();
            // Each gated tab click starts LoginActivity, and the visible tab stays Home.
            assertEquals(LoginActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
            waitFor(() -> visibleTab(nav) == HomeFragment.class);
        }
        // After login the same clicks switch tabs and start no activity.
        login("13800010001");
        nav.findViewById(R.id.rl_navigation_msg).performClick();
        waitFor(() -> visibleTab(nav) == MsgFragment.class);
        nav.findViewById(R.id.rl_navigation_mine).performClick();
        waitFor(() -> visibleTab(nav) == MineFragment.class);
        assertNull(app.getNextStartedActivity());
    }

    // Rule: a new intent with showHome "1" shows Classify, "0" shows Home and none keeps the tab; a recreated screen shows one tab.
    @Test
    public void showHomeSwitchesTab() {
        ActivityController<NavigationActivity> c = Robolectric.buildActivity(NavigationActivity.class, new Intent()).setup();
        c.newIntent(new Intent().putExtra("showHome", "1"));
        waitFor(() -> visibleTab(c.get()) == ClassifyFragment.class);
        // An intent without showHome leaves Classify showing.
        c.newIntent(new Intent());
        waitFor(() -> visibleTab(c.get()) == ClassifyFragment.class);
        c.recreate();
        waitFor(() -> true);
        // After recreate exactly one fragment is visible, and it is Home, so the restored state
        // does not stack tabs.
        assertEquals(1, c.get().getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible).count());
        assertEquals(HomeFragment.class, visibleTab(c.get()));
        c.newIntent(new Intent().putExtra("showHome", "1"));
        waitFor(() -> visibleTab(c.get()) == ClassifyFragment.class);
        // Switching again must reuse a single ClassifyFragment instead of adding a second one.
        assertEquals(1, c.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ClassifyFragment).count());
        c.newIntent(new Intent().putExtra("showHome", "0"));
        waitFor(() -> visibleTab(c.get()) == HomeFragment.class);
    }
}

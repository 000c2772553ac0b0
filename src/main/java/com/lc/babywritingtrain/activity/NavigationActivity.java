/*
 * Hosts four bottom tabs as fragments in one container and switches between them by hiding the
 * shown fragment and showing the target. A fragment's position in the fragments array is its tab
 * index, shared by onClick, onNewIntent and the saved state, and currentTabIndex names the tab on
 * screen. Tabs other than home are added to the fragment manager only when first selected. The
 * message and mine tabs need a logged-in user, or the login screen opens instead; onNewIntent can
 * select home or classify without that check. onCreate also prompts about notifications and
 * requests phone, camera and storage permissions, and Back must be pressed twice within two
 * seconds to finish.
 */
package com.lc.babywritingtrain.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lc.babywritingtrain.BaseApplication;
import com.lc.babywritingtrain.R;
import com.lc.babywritingtrain.dialog.BalancePayDialog;
import com.lc.babywritingtrain.fragment.ClassifyFragment;
import com.lc.babywritingtrain.fragment.HomeFragment;
import com.lc.babywritingtrain.fragment.MineFragment;
import com.lc.babywritingtrain.fragment.MsgFragment;
import com.lc.babywritingtrain.util.NotificationUtils;
import com.lc.babywritingtrain.util.statusbarutil.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;
import com.zcx.helper.bound.BoundView;

import java.util.Timer;
import java.util.TimerTask;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class NavigationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each tab has an icon, a label and a row; onClick tells the tabs apart by the row's view id.
     * Every tab switch resets all four icons and label colors, so the selected label gets
     * colorBlue and the other three get textBlack99.
     */
    @BoundView(R.id.img_navigation_home)
    private ImageView img_navigation_home;
    @BoundView(R.id.tv_navigation_home)
    private TextView tv_navigation_home;
    @BoundView(R.id.rl_navigation_home)
    private RelativeLayout rl_navigation_home;
    @BoundView(R.id.img_navigation_classify)
    private ImageView img_navigation_classify;
    @BoundView(R.id.tv_navigation_classify)
    private TextView tv_navigation_classify;
    @BoundView(R.id.rl_navigation_classify)
    private RelativeLayout rl_navigation_classify;
    @BoundView(R.id.img_navigation_msg)
    private ImageView img_navigation_msg;
    @BoundView(R.id.tv_navigation_msg)
    private TextView tv_navigation_msg;
    @BoundView(R.id.rl_navigation_msg)
    private RelativeLayout rl_navigation_msg;
    @BoundView(R.id.img_navigation_mine)
    private ImageView img_navigation_mine;
    @BoundView(R.id.tv_navigation_mine)
    private TextView tv_navigation_mine;
    @BoundView(R.id.rl_navigation_mine)
    private RelativeLayout rl_navigation_mine;


    private ClassifyFragment classifyFragment;
    private HomeFragment homeFragment;
    private MsgFragment msgFragment;
    private MineFragment mineFragment;
    /**
     * Order is home, classify, messages, mine, so fragments[i] is tab i in onClick, in onNewIntent
     * and in the "tab"+i keys written by onSaveInstanceState.
     */
    private Fragment[] fragments;
    /**
     * index is the tab being asked for. currentTabIndex is the tab on screen and indexes
     * fragments. It starts at 0, which matches homeFragment being added in onCreate, or is
     * restored with the tabs.
     */
    private int index;
    private int currentTabIndex;
    /**
     * Holds the notification prompt built in getNoticePermission; it stays null when notifications
     * are already enabled.
     */
    private BalancePayDialog balancePayDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        homeFragment = new HomeFragment();
        classifyFragment = new ClassifyFragment();
        msgFragment = new MsgFragment();
        mineFragment = new MineFragment();
        fragments = new Fragment[]{homeFragment, classifyFragment, msgFragment, mineFragment};
        if (savedInstanceState == null) {
            // On a first start only home goes into the container; the other tabs are added by
            // onClick or onNewIntent the first time they are selected, so nothing else is placed
            // in navigation_content until then.
            getSupportFragmentManager().beginTransaction().add(R.id.navigation_content, homeFragment)
                    .show(homeFragment).commit();
        } else {
            // After a restore the fragment manager already holds the tabs that were added. They
            // take the place of the new ones, and currentTabIndex names the one on screen.
            for (int i = 0; i < fragments.length; i++) {
                Fragment restored = getSupportFragmentManager().getFragment(savedInstanceState, "tab" + i);
                if (restored != null) fragments[i] = restored;
            }
            currentTabIndex = savedInstanceState.getInt("currentTabIndex");
        }
        // On a first start currentTabIndex is still 0 here, so this call skips the icon, color
        // and fragment updates. After a restore it shows home again.
        onClick(rl_navigation_home);
        // Runs on every onCreate, restores included, so the notification prompt can appear again
        // after the activity is recreated.
        getNoticePermission();
        // Request code 100 ties this request to start(), the @PermissionSuccess method for the
        // same code; onRequestPermissionsResult passes the system's answer back to PermissionGen.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate takes the added tabs and the shown one back from these after a restore.
        for (int i = 0; i < fragments.length; i++) {
            // Only added tabs are saved, because putFragment accepts only fragments the manager
            // holds; tabs never visited keep the fresh instances built in onCreate.
            if (fragments[i].isAdded()) getSupportFragmentManager().putFragment(outState, "tab" + i, fragments[i]);
        }
        outState.putInt("currentTabIndex", currentTabIndex);
    }

    @PermissionSuccess(requestCode = 100)
    public void start() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends analytics event id "18" on every resume, so returning from another screen counts
        // again, not only the first start.
        MobclickAgent.onEvent(this, "18");
    }

    /**
     * Shows a prompt only when NotificationUtils reports notifications off for this app;
     * confirming it closes the dialog and opens this app's system settings page so the user can
     * turn them on.
     */
    private void getNoticePermission() {
        if (!NotificationUtils.isNotificationEnabled(this)) {
            balancePayDialog = new BalancePayDialog(context, "检测到您已关闭通知权限，请开启推送功能确保及时接收消息", false) {
                @Override
                protected void onSure() {
                    dismiss();
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // From API 9 the app-details settings screen is opened for this package
                    // through a package: URI; on API 8 and below the settings app's installed-app
                    // page is opened by class name, with the package name passed as an extra.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                    } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                        intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                    }
                    startActivity(intent);
                }
            };
            balancePayDialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        // Apart from passing the result on, this only writes a log line when coarse location is
        // granted; nothing else reads it.
        if (PermissionChecker.checkPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION,
                Process.myPid(), Process.myUid(), getPackageName()) == PermissionChecker.PERMISSION_GRANTED) {
            Log.e("dr", "是否开启定位权限");
        }
    }

    /**
     * Lets an intent delivered to this running activity pick a tab: "0" selects home and "1"
     * selects classify, using the same icon, color and fragment steps as onClick but with no login
     * check.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // String.valueOf turns a missing extra into the text "null", which matches neither case,
        // so such an intent leaves the shown tab unchanged.
        switch (String.valueOf(intent.getStringExtra("showHome"))) {
            case "0":
                index = 0;
                if (currentTabIndex != index) {
                    img_navigation_home.setImageResource(R.mipmap.shouye_1);
                    img_navigation_classify.setImageResource(R.mipmap.ksfl_2);
                    img_navigation_msg.setImageResource(R.mipmap.xx_2);
                    img_navigation_mine.setImageResource(R.mipmap.wode_2);
                    tv_navigation_home.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.colorBlue));
                    tv_navigation_classify.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.textBlack99));
                    tv_navigation_msg.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.textBlack99));
                    tv_navigation_mine.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.textBlack99));
                    // A tab first reached through an intent is added to the container here, just
                    // as onClick would add it.
                    FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
                    trx.hide(fragments[currentTabIndex]);
                    if (!fragments[index].isAdded()) {
                        trx.add(R.id.navigation_content, fragments[index]);
                    }
                    trx.show(fragments[index]).commit();
                    currentTabIndex = index;
                }
                break;
            case "1":
                index = 1;
                if (currentTabIndex != index) {
                    img_navigation_home.setImageResource(R.mipmap.shouye_2);
                    img_navigation_classify.setImageResource(R.mipmap.fenlei_1);
                    img_navigation_msg.setImageResource(R.mipmap.xx_2);
                    img_navigation_mine.setImageResource(R.mipmap.wode_2);
                    tv_navigation_home.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.textBlack99));
                    tv_navigation_classify.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.colorBlue));
                    tv_navigation_msg.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.textBlack99));
                    tv_navigation_mine.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.textBlack99));
                    FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
                    trx.hide(fragments[currentTabIndex]);
                    if (!fragments[index].isAdded()) {
                        trx.add(R.id.navigation_content, fragments[index]);
                    }
                    trx.show(fragments[index]).commit();
                    currentTabIndex = index;
                }
                break;
        }

    }

    /**
     * Selects a tab by the tapped row's id; tapping the tab already shown does nothing, because
     * each case compares index with currentTabIndex before touching views or fragments. Example:
     * on home (0), tapping classify sets index to 1, hides fragments[0], adds fragments[1] to
     * navigation_content if it was never added, shows it, commits and sets currentTabIndex to 1; a
     * second tap on classify then changes nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_navigation_home:
                index = 0;
                if (currentTabIndex != index) {
                    img_navigation_home.setImageResource(R.mipmap.shouye_1);
                    img_navigation_classify.setImageResource(R.mipmap.ksfl_2);
                    img_navigation_msg.setImageResource(R.mipmap.xx_2);
                    img_navigation_mine.setImageResource(R.mipmap.wode_2);
                    tv_navigation_home.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.colorBlue));
                    tv_navigation_classify.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.textBlack99));
                    tv_navigation_msg.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.textBlack99));
                    tv_navigation_mine.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.textBlack99));
                    // hide reads the old currentTabIndex, so currentTabIndex must be updated only
                    // after the transaction is committed; setting it first would hide the target
                    // tab instead of the current one.
                    FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
                    trx.hide(fragments[currentTabIndex]);
                    // Each tab fragment is added once; later visits only show it again, so a
                    // hidden tab keeps its fragment instance and state.
                    if (!fragments[index].isAdded()) {
                        trx.add(R.id.navigation_content, fragments[index]);
                    }
                    trx.show(fragments[index]).commit();
                    currentTabIndex = index;
                }
                break;
            case R.id.rl_navigation_classify:
                index = 1;
                if (currentTabIndex != index) {
                    img_navigation_home.setImageResource(R.mipmap.shouye_2);
                    img_navigation_classify.setImageResource(R.mipmap.fenlei_1);
                    img_navigation_msg.setImageResource(R.mipmap.xx_2);
                    img_navigation_mine.setImageResource(R.mipmap.wode_2);
                    tv_navigation_home.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.textBlack99));
                    tv_navigation_classify.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.colorBlue));
                    tv_navigation_msg.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.textBlack99));
                    tv_navigation_mine.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.textBlack99));
                    FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
                    trx.hide(fragments[currentTabIndex]);
                    if (!fragments[index].isAdded()) {
                        trx.add(R.id.navigation_content, fragments[index]);
                    }
                    trx.show(fragments[index]).commit();
                    currentTabIndex = index;
                }
                break;
            case R.id.rl_navigation_msg:
                // The messages tab opens only when BasePreferences reports a login; otherwise
                // LoginActivity starts and index, currentTabIndex and the shown tab all stay as
                // they were.
                if (BaseApplication.BasePreferences.getIsLogin()) {
                    index = 2;
                    if (currentTabIndex != index) {
                        img_navigation_home.setImageResource(R.mipmap.shouye_2);
                        img_navigation_classify.setImageResource(R.mipmap.ksfl_2);
                        img_navigation_msg.setImageResource(R.mipmap.xx_1);
                        img_navigation_mine.setImageResource(R.mipmap.wode_2);
                        tv_navigation_home.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.textBlack99));
                        tv_navigation_classify.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.textBlack99));
                        tv_navigation_msg.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.colorBlue));
                        tv_navigation_mine.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.textBlack99));
                        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
                        trx.hide(fragments[currentTabIndex]);
                        if (!fragments[index].isAdded()) {
                            trx.add(R.id.navigation_content, fragments[index]);
                        }
                        trx.show(fragments[index]).commit();
                        currentTabIndex = index;
                    }
                }else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.rl_navigation_mine:
                // Same login check as the messages tab: without a login, LoginActivity starts and
                // the mine tab is not shown.
                if (BaseApplication.BasePreferences.getIsLogin()) {
                    index = 3;
                    if (currentTabIndex != index) {
                        img_navigation_home.setImageResource(R.mipmap.shouye_2);
                        img_navigation_classify.setImageResource(R.mipmap.ksfl_2);
                        img_navigation_msg.setImageResource(R.mipmap.xx_2);
                        img_navigation_mine.setImageResource(R.mipmap.wode_1);
                        tv_navigation_home.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.textBlack99));
                        tv_navigation_classify.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.textBlack99));
                        tv_navigation_msg.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.textBlack99));
                        tv_navigation_mine.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.colorBlue));
                        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
                        trx.hide(fragments[currentTabIndex]);
                        if (!fragments[index].isAdded()) {
                            trx.add(R.id.navigation_content, fragments[index]);
                        }
                        trx.show(fragments[index]).commit();
                        currentTabIndex = index;
                    }
                }else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
        }

    }

    /**
     * Shared by onBackPressed and its timer task: isExit stays true for two seconds after a first
     * Back press.
     */
    private TimerTask timerTask = null;
    private Timer timer = null;
    private boolean isExit = false;

    /**
     * The first Back press sets isExit, shows a centered hint and schedules a reset after 2000 ms;
     * a second press before the reset finishes the activity. Example: presses at 0 s and 1.5 s
     * finish it, while presses at 0 s and 2.5 s each only show the hint.
     */
    @Override
    public void onBackPressed() {
        if (isExit) {
            finish();
        } else {
            isExit = true;
            Toast toast = Toast.makeText(getApplicationContext(), "再按一次退出", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            // A new Timer is made on each first press, because the task cancels its timer after
            // running and a cancelled Timer cannot schedule again.
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // This runs on the Timer's own thread, not the main thread. Cancelling the timer
                    // here ends that thread.
                    isExit = false;
                    timer.cancel();
                }
            };
            timer.schedule(timerTask, 2000);
        }
    }
}

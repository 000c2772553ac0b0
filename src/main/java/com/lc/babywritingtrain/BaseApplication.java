/*
 * Keeps a process-wide handle to the application and a list of live activities. A lifecycle
 * callback registered in onCreate adds each activity when it is created and removes it when it is
 * destroyed, so finishAllActivity can close the whole stack. The class also holds static
 * home-popup fields and a map of callbacks keyed by activity class, which BaseActivity's
 * setAppCallBack and getAppCallBack share. The nested BasePreferences reads and writes the login,
 * agreement, guide, user id and phone values in one private SharedPreferences file through
 * INSTANCE, so it works only after onCreate has set that field.
 */
package com.lc.babywritingtrain;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.zcx.helper.app.AppCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseApplication extends Application {
    /**
     * Set in onCreate and null before that; BasePreferences dereferences it on every call.
     */
    public static BaseApplication INSTANCE;
    //首页弹窗：图片、小程序路径、链接、类型
    public static String HOMEADVIMG, HOMETANURL, HOMEADVURL, HOMETYPE;
    /**
     * Holds activities in creation order and contains only those not yet destroyed.
     */
    private final List<Activity> activities = new ArrayList<>();
    //回调，以注册它的Activity类为键
    public final Map<Class<?>, AppCallBack> appCallBacks = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the callbacks are registered, so code that runs from an activity
        // callback already sees INSTANCE.
        INSTANCE = this;
        // Only creation and destruction are tracked; the other callbacks are deliberately empty.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * Finishes every activity that is still open.
     */
    public void finishAllActivity() {
        // Iterates over a copy, so removals made by onActivityDestroyed cannot disturb the loop
        // over the live list.
        for (Activity activity : new ArrayList<>(activities)) {
            // Skips activities that are already finishing, so finish is not requested twice for
            // them.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static class BasePreferences {
        private static SharedPreferences sp() {
            return INSTANCE.getSharedPreferences("BabyWritingTrain", Context.MODE_PRIVATE);
        }

        public static boolean getHaveAgree() {
            // Returns false when nothing has been saved, so a fresh install reads as not agreed.
            return sp().getBoolean("haveAgree", false);
        }

        public static void setHaveAgree(boolean haveAgree) {
            // apply writes to disk in the background, but a later read through sp() in the same
            // process already sees the new value.
            sp().edit().putBoolean("haveAgree", haveAgree).apply();
        }

        /**
         * isGuide is only written here; this class has no getter for it.
         */
        public static void saveIsGuide(boolean isGuide) {
            sp().edit().putBoolean("isGuide", isGuide).apply();
        }

        public static boolean getIsLogin() {
            return sp().getBoolean("isLogin", false);
        }

        public static void setIsLogin(boolean isLogin) {
            sp().edit().putBoolean("isLogin", isLogin).apply();
        }

        public static void saveUID(String uid) {
            sp().edit().putString("uid", uid).apply();
        }

        public static String readUID() {
            // Returns an empty string, not null, when no user id has been saved; callers send this
            // value as user_id.
            return sp().getString("uid", "");
        }

        public static void savePhone(String phone) {
            sp().edit().putString("phone", phone).apply();
        }

        public static String readPhone() {
            return sp().getString("phone", "");
        }
    }
}

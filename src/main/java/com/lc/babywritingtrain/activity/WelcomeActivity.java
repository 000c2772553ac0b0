/*
 * Splash screen that forwards the user to NavigationActivity, first requiring agreement through
 * StatementDialog until the user has confirmed it once.
 */
package com.lc.babywritingtrain.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.lc.babywritingtrain.BaseApplication;
import com.lc.babywritingtrain.R;
import com.lc.babywritingtrain.dialog.StatementDialog;

public class WelcomeActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.getDecorView().setFitsSystemWindows(true);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_welcome);
        startToNavigation();
    }

    /**
     * 跳转到导航页
     */
    private void startToNavigation() {
        // Agreement is kept in preferences, so after the first confirmation later launches skip
        // the dialog and go straight on.
        if (BaseApplication.BasePreferences.getHaveAgree()) {
            BaseApplication.BasePreferences.saveIsGuide(true);
            Intent intent = new Intent(this, NavigationActivity.class);
            intent.putExtra("showHome","0");
            // CLEAR_TOP removes anything above an existing NavigationActivity in the task, and
            // finish() drops this screen so Back does not return to it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            finish();
        } else {
            // Only the confirm path leaves this screen: onSure saves both flags, then starts
            // NavigationActivity the same way as the branch above.
            new StatementDialog(context) {
                @Override
                protected void onSure() {
                    BaseApplication.BasePreferences.saveIsGuide(true);
                    BaseApplication.BasePreferences.setHaveAgree(true);
                    Intent intent = new Intent(WelcomeActivity.this, NavigationActivity.class);
                    intent.putExtra("showHome","0");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    finish();
                }

            }.show();
        }
    }
}

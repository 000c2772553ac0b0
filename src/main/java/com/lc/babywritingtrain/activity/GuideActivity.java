/*
 * Runs the first-launch guide pages and, when the user swipes past the last one, moves on to the
 * main navigation screen. If the statement has already been agreed to, the guide flag is saved and
 * navigation opens at once. Otherwise the statement dialog is shown, and only its confirm saves
 * both the guide and agreement flags before navigating. Both paths start NavigationActivity with
 * showHome "0" in a new, cleared task and then finish this activity.
 */
package com.lc.babywritingtrain.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lc.babywritingtrain.BaseApplication;
import com.lc.babywritingtrain.R;
import com.lc.babywritingtrain.dialog.StatementDialog;
import com.lc.babywritingtrain.view.GuideView;
import com.zcx.helper.pager.Guide;

public class GuideActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        GuideView guide = findViewById(R.id.guide_guide_view);
        // The four page layouts, shown in this order.
        guide.addLayoutId(R.layout.item_guide_one,R.layout.item_guide_two,R.layout.item_guide_three,R.layout.item_guide_four);
        guide.setOnEndListener(new Guide.OnEndListener() {
            @Override
            public void onEnd() {
                    if (BaseApplication.BasePreferences.getHaveAgree()) {
                        BaseApplication.BasePreferences.saveIsGuide(true);
                        Intent intent = new Intent(GuideActivity.this, NavigationActivity.class);
                        intent.putExtra("showHome", "0");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                        finish();
                    } else {
                        // Until onSure runs, neither flag is saved and this activity stays open,
                        // so the guide and dialog appear again on the next launch.
                        new StatementDialog(context) {
                            @Override
                            protected void onSure() {
                                BaseApplication.BasePreferences.saveIsGuide(true);
                                BaseApplication.BasePreferences.setHaveAgree(true);
                                Intent intent = new Intent(GuideActivity.this, NavigationActivity.class);
                                intent.putExtra("showHome", "0");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                                finish();
                            }
                        }.show();}
                    }
                });
    }

}

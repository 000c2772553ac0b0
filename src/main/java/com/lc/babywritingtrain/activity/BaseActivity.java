package com.lc.babywritingtrain.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lc.babywritingtrain.BaseApplication;
import com.lc.babywritingtrain.R;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundViewHelper;

public class BaseActivity extends FragmentActivity {
    protected Activity context = this;

    /**
     * Sets the layout, then binds the @BoundView fields and click targets and scales the views.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ViewGroup content = findViewById(android.R.id.content);
        BoundViewHelper.boundView(this, content.getChildAt(0));
    }

    /**
     * Shows the back arrow of the title bar; a tap finishes this activity.
     */
    protected void setBackTrue() {
        ImageView back = findViewById(R.id.iv_title_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void setTitleName(String title) {
        ((TextView) findViewById(R.id.tv_title_name)).setText(title);
    }

    /**
     * Shows resId on the right of the title bar, width x height in px of the 750 px design.
     */
    protected void setRightImg(int resId, int width, int height, View.OnClickListener listener) {
        ImageView right = findViewById(R.id.iv_title_right);
        float scale = Resources.getSystem().getDisplayMetrics().widthPixels / 750f;
        ViewGroup.LayoutParams params = right.getLayoutParams();
        params.width = (int) (width * scale);
        params.height = (int) (height * scale);
        right.setLayoutParams(params);
        right.setImageResource(resId);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(listener);
    }

    protected void setAppCallBack(AppCallBack appCallBack) {
        BaseApplication.INSTANCE.appCallBacks.put(getClass(), appCallBack);
    }

    protected AppCallBack getAppCallBack(Class<?> cls) {
        return BaseApplication.INSTANCE.appCallBacks.get(cls);
    }
}

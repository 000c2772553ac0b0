/*
 * Shows a home-screen ad image that Glide loads from BaseApplication.HOMEADVIMG. A take button
 * calls onSure, and a close icon dismisses the dialog.
 */
package com.lc.babywritingtrain.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lc.babywritingtrain.BaseApplication;
import com.lc.babywritingtrain.R;

public abstract class HomeAdvDialog extends BaseDialog {

    public ImageView iv_ad_bg;
    public ImageView iv_close;
    public Button btn_take;

    public HomeAdvDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_home);
        setCanceledOnTouchOutside(false);
        // The back key and outside taps are disabled, which leaves iv_close as the dialog's own
        // way to close.
        setCancelable(false);
        iv_ad_bg = findViewById(R.id.iv_ad_bg);
        iv_close = findViewById(R.id.iv_close);
        btn_take = findViewById(R.id.btn_take);
        // Glide loads asynchronously, so the dialog may appear before the image does.
        Glide.with(context).load(BaseApplication.HOMEADVIMG).into(iv_ad_bg);
        btn_take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This does not dismiss; the subclass decides whether the dialog closes.
                onSure();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    protected abstract void onSure();


}

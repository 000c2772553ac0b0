/*
 * Full-window chooser between taking a photo and picking one. Each choice calls its abstract hook
 * (onCamera or onPics) and then closes the dialog, while cancel just closes it.
 */
package com.lc.babywritingtrain.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.lc.babywritingtrain.R;

public abstract class SelectPicDialog extends BaseDialog {

    public Button btn_take_photo;
    public Button btn_pick_photo;
    public Button btn_cancel;

    public SelectPicDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_pic);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Set after setContentView, so the window spans the whole screen in both directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        btn_take_photo = findViewById(R.id.btn_take_photo);
        btn_pick_photo = findViewById(R.id.btn_pick_photo);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The callback runs before dismiss, so an exception thrown in it would leave the
                // dialog open.
                onCamera();
                dismiss();
            }
        });
        btn_pick_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPics();
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    protected abstract void onPics();

    protected abstract void onCamera();

}

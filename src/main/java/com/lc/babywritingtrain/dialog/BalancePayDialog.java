/*
 * Modal confirmation dialog that shows a message from the caller, with an optional title. The
 * confirm button hands control to the subclass through onSure, and the cancel button only closes
 * the dialog.
 */
package com.lc.babywritingtrain.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.babywritingtrain.R;
import com.lc.babywritingtrain.widget.CenterTextView;

public abstract class BalancePayDialog extends BaseDialog {

    public TextView tv_title;
    public CenterTextView tv_content;
    public TextView tv_sure;
    public TextView tv_cancel;

    public BalancePayDialog(Context context, String content, boolean hideTitle) {
        super(context);
        setContentView(R.layout.dialog_balance_pay);
        // Neither outside taps nor the back key close it, so the two buttons are the only ways
        // out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        tv_sure = findViewById(R.id.tv_sure);
        tv_cancel = findViewById(R.id.tv_cancel);
        if (hideTitle) {
            tv_title.setVisibility(View.GONE);
        }else{
            tv_title.setVisibility(View.VISIBLE);
        }
        tv_content.setText(content);

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog stays open here; onSure must call dismiss() itself if the dialog
                // should close.
                onSure();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    protected abstract void onSure();


}

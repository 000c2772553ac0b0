/*
 * Full-window share picker with four target rows and a cancel button. Each row calls its matching
 * abstract hook (onWeChat, onWeChatFriend, onQQ or onQZone) and then dismisses, so a subclass only
 * supplies the share actions.
 */
package com.lc.babywritingtrain.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lc.babywritingtrain.R;

public abstract class ShareDialog extends BaseDialog {

    public LinearLayout ll_weChat;
    public LinearLayout ll_weChatFriend;
    public LinearLayout ll_qq;
    public LinearLayout ll_qZone;
    public Button btn_cancel;

    public ShareDialog(Context context) {
        super(context);
        // Requested before setContentView, as Android requires for window features. Removing the
        // title bar lets the layout fill the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Applied after the content is set, this sizes the window to the whole screen in both
        // directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        ll_weChat = findViewById(R.id.ll_weChat);
        ll_weChatFriend = findViewById(R.id.ll_weChatFriend);
        ll_qq = findViewById(R.id.ll_qq);
        ll_qZone = findViewById(R.id.ll_qZone);
        btn_cancel = findViewById(R.id.btn_cancel);
        ll_weChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The hook runs first and dismiss second; the other three rows keep the same
                // order.
                onWeChat();
                dismiss();
            }
        });
        ll_weChatFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWeChatFriend();
                dismiss();
            }
        });
        ll_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onQQ();
                dismiss();
            }
        });
        ll_qZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onQZone();
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel runs no hook. The back key and outside taps also close the dialog,
                // because it is cancelable.
                dismiss();
            }
        });
    }


    protected abstract void onWeChat();

    protected abstract void onWeChatFriend();

    protected abstract void onQQ();

    protected abstract void onQZone();

}

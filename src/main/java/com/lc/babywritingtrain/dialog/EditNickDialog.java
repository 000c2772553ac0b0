/*
 * Lets the user edit a nickname that the caller prefills, and passes the trimmed result to onSure.
 * Blank input is refused with a toast, and the dialog stays open.
 */
package com.lc.babywritingtrain.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.babywritingtrain.R;
import com.zcx.helper.util.UtilToast;

public abstract class EditNickDialog extends BaseDialog {
    public TextView tv_sure;
    public EditText et_nick;

    public EditNickDialog(Context context, String nick) {
        super(context);
        setContentView(R.layout.dialog_edit_nick);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        et_nick = findViewById(R.id.et_nick);
        tv_sure = findViewById(R.id.tv_sure);
        et_nick.setText(nick);
        // Puts the cursor after the last character, for example after the third character when the
        // nick has three letters.
        et_nick.setSelection(et_nick.getText().toString().length());

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input made only of whitespace counts as empty. On success, onSure runs before
                // dismiss.
                if (TextUtils.isEmpty(et_nick.getText().toString().trim())) {
                    UtilToast.show("请输入昵称");
                } else {
                    onSure(et_nick.getText().toString().trim());
                    dismiss();
                }
            }
        });
    }

    protected abstract void onSure(String nick);

}

/*
 * Lets the user change their password. The three fields are checked for emptiness in order, and
 * only when all are filled is a PostChangePwd request sent with the saved user id. The reply's
 * toast is shown on success and on failure alike, and the screen closes only when the reply code
 * is "200".
 */
package com.lc.babywritingtrain.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.babywritingtrain.BaseApplication;
import com.lc.babywritingtrain.R;
import com.lc.babywritingtrain.conn.PostChangePwd;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

//修改密码
public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled by BoundViewHelper inside BaseActivity.setContentView, so these fields are usable
     * only after setContentView has run.
     */
    @BoundView(R.id.et_pwd_old)
    EditText et_pwd_old;
    @BoundView(R.id.et_pwd_new)
    EditText et_pwd_new;
    @BoundView(R.id.et_pwd_confirm)
    EditText et_pwd_confirm;
    /**
     * isClick makes the helper route taps on tv_submit to this activity's onClick.
     */
    @BoundView(value = R.id.tv_submit, isClick = true)
    TextView tv_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setBackTrue and setTitleName, which look up title-bar views inside this
        // layout.
        setContentView(R.layout.activity_change_pwd);
        setBackTrue();
        setTitleName(getString(R.string.screen_change_pwd));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                String old = et_pwd_old.getText().toString();
                String pwd = et_pwd_new.getText().toString();
                String confirm = et_pwd_confirm.getText().toString();
                // The checks stop at the first empty field, so a single toast names only that
                // field. The new password and its confirmation are not compared with each other
                // here.
                if (TextUtils.isEmpty(old)) {
                    UtilToast.show("请输入原密码");
                } else if (TextUtils.isEmpty(pwd)) {
                    UtilToast.show("请输入新密码");
                } else if (TextUtils.isEmpty(confirm)) {
                    UtilToast.show("请确认新密码");
                } else {
                    PostChangePwd changePwd = new PostChangePwd(new AsyCallBack<PostChangePwd.ChangePwdInfo>() {
                        @Override
                        public void onSuccess(String toast, int type, Object object, PostChangePwd.ChangePwdInfo info) throws Exception {
                            UtilToast.show(toast);
                            // Any other code, for example "500", keeps the screen open with the
                            // fields as the user typed them.
                            if ("200".equals(info.code)) {
                                finish();
                            }
                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                            UtilToast.show(toast);
                        }
                    });
                    // If no user id has been saved, this is an empty string, and it is sent as is.
                    changePwd.user_id = BaseApplication.BasePreferences.readUID();
                    changePwd.passwordOld = old;
                    changePwd.password = pwd;
                    changePwd.passwordConfirm = confirm;
                    changePwd.execute();
                }
                break;
        }
    }
}

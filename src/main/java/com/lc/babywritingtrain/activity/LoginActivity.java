/*
 * Logs a user in with a phone number and an SMS code. Both buttons first require a non-empty phone
 * number that passes Validator.isMobile. The code button then requests a code and, on success,
 * starts a 61-second countdown that disables it. The login button also requires a code and sends
 * both. A successful login stores the login flag, user id and phone in preferences, sets the push
 * alias, opens navigation and records analytics.
 */
package com.lc.babywritingtrain.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lc.babywritingtrain.BaseApplication;
import com.lc.babywritingtrain.R;
import com.lc.babywritingtrain.conn.PostGetCode;
import com.lc.babywritingtrain.conn.PostLogin;
import com.lc.babywritingtrain.util.Validator;
import com.umeng.analytics.MobclickAgent;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

public class LoginActivity extends BaseActivity implements View.OnClickListener{


    @BoundView(R.id.et_account)
    EditText et_account;
    @BoundView(R.id.et_code)
    EditText et_code;
    @BoundView(value = R.id.tv_get_code,isClick = true)
    TextView tv_get_code;
    @BoundView(value = R.id.tv_login,isClick = true)
    TextView tv_login;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setBackTrue();
        // Analytics event "16" marks opening this screen; "17" is recorded after a successful
        // login.
        MobclickAgent.onEvent(context, "16");
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code://获取验证码
                if (TextUtils.isEmpty(et_account.getText().toString())) {
                    UtilToast.show("请输入手机号");
                } else {
                    if (!Validator.isMobile(et_account.getText().toString())) {
                        UtilToast.show("手机号码格式错误");
                    } else {
                        PostGetCode code = new PostGetCode(new AsyCallBack<PostGetCode.GetCodeInfo>() {
                            @Override
                            public void onSuccess(String toast, int type, Object object, PostGetCode.GetCodeInfo info) throws Exception {
                                // The countdown starts only after the server accepts the request,
                                // so a failed request leaves the button enabled for another try.
                                countTime.start();
                                UtilToast.show(toast);
                            }

                            @Override
                            public void onFail(String toast, int type) throws Exception {
                                UtilToast.show(toast);
                            }
                        });
                        code.phone = et_account.getText().toString();
                        code.type="1";
                        code.execute();
                    }
                }
                break;
            case R.id.tv_login://登录
                if (TextUtils.isEmpty(et_account.getText().toString())) {
                    UtilToast.show("请输入手机号");
                } else {
                    if (!Validator.isMobile(et_account.getText().toString())) {
                        UtilToast.show("手机号码格式错误");
                    } else if (TextUtils.isEmpty(et_code.getText().toString())) {
                        UtilToast.show("请输入验证码");
                    } else {
                        PostLogin login = new PostLogin(new AsyCallBack<PostLogin.LoginInfo>() {
                            @Override
                            public void onSuccess(String toast, int type, Object object, PostLogin.LoginInfo info) throws Exception {
                                // Login state is saved before navigating so later screens see the
                                // user as signed in; this activity is not finished here and stays
                                // on the back stack.
                                BaseApplication.BasePreferences.setIsLogin(true);
                                BaseApplication.BasePreferences.saveUID(info.id);
                                BaseApplication.BasePreferences.savePhone(info.phone);
                                //极光推送别名
                                JPushInterface.setAlias(context, 0, info.id);//设置极光别名
                                startActivity(new Intent(LoginActivity.this, NavigationActivity.class).putExtra("showHome","0"));
                                // The same user id signs in the analytics profile that is used as
                                // the push alias.
                                MobclickAgent.onProfileSignIn(info.id);
                                MobclickAgent.onEvent(context, "17");
                            }

                            @Override
                            public void onFail(String toast, int type) throws Exception {
                                UtilToast.show(toast);
                            }
                        });
                        login.phone = et_account.getText().toString();
                        login.code = et_code.getText().toString();
                        login.execute();
                    }
                }
                break;
        }
    }

    //验证码获取的倒计时
    private CountDownTimer countTime = new CountDownTimer(61 * 1000, 1 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // 61 s in 1 s ticks, so the first tick shows about 60 s; for example, 42000 ms left
            // shows "42s". The isFinishing check skips view updates while the activity is closing.
            if (!isFinishing()) {
                ScaleScreenHelperFactory.getInstance().loadViewSize(tv_get_code, 24);
                tv_get_code.setText(millisUntilFinished / 1000 + "s后重新获取");
                tv_get_code.setEnabled(false);
            }
        }

        @Override
        public void onFinish() {
            // When the time runs out, the button is enabled again with retry text.
            if (!isFinishing()) {
                ScaleScreenHelperFactory.getInstance().loadViewSize(tv_get_code, 24);
                tv_get_code.setText("重新获取验证码");
                tv_get_code.setEnabled(true);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks from touching tv_get_code after the screen is destroyed.
        countTime.cancel();
        super.onDestroy();
    }
}

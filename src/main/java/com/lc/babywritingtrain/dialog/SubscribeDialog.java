/*
 * Booking form that collects a name, phone, address and baby age. The subscribe button checks the
 * fields in order and shows a toast for the first failure. Only when every check passes does it
 * call onSure with the four trimmed values. The back key and outside taps do not close the dialog;
 * iv_close dismisses it.
 */
package com.lc.babywritingtrain.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.babywritingtrain.R;
import com.lc.babywritingtrain.util.Validator;
import com.zcx.helper.util.UtilToast;

public abstract class SubscribeDialog extends BaseDialog {

    public ImageView iv_close;
    public EditText et_name;
    public EditText et_phone;
    public EditText et_address;
    public EditText et_babyAge;
    public TextView tv_subscribe;
    public TextView tv_tip;

    public SubscribeDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_subscribe);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        iv_close = findViewById(R.id.iv_close);
        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        et_address = findViewById(R.id.et_address);
        et_babyAge = findViewById(R.id.et_babyAge);
        tv_subscribe = findViewById(R.id.tv_subscribe);
        tv_tip = findViewById(R.id.tv_tip);

        // Fixed text listing the booking steps, from submitting the details to finishing sign-up.
        tv_tip.setText("预约流程：\n" + "提交预约信息---等待平台客服电话沟通-确认上课时间-签署协议-缴纳费用-完成报名");
        tv_subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    UtilToast.show("请输入姓名");

                } else if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    UtilToast.show("请输入联系电话");
                } else if (!Validator.isMobile(et_phone.getText().toString().trim())) {
                    UtilToast.show("手机号格式错误");
                } else if (TextUtils.isEmpty(et_address.getText().toString().trim())) {
                    UtilToast.show("请输入居住地址");
                } else if (TextUtils.isEmpty(et_babyAge.getText().toString().trim())) {
                    UtilToast.show("请输入宝宝年龄");
                } else if (et_babyAge.getText().toString().trim().startsWith("0")){
                    UtilToast.show("请输入正确年龄");
                }
                else {
                    // The dialog stays open after onSure; closing it is left to the subclass or to
                    // iv_close.
                    onSure(et_name.getText().toString().trim(), et_phone.getText().toString().trim(), et_address.getText().toString().trim(), et_babyAge.getText().toString().trim());
                }

            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    protected abstract void onSure(String name, String phone, String address, String babyAge);

}

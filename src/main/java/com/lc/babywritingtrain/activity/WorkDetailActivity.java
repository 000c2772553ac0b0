/*
 * Shows one work, chosen by the "id" extra, with the cover, avatar, name, count, time, title and
 * collect state that PostWorkDetail returns for the current user. Tapping the collect row sends
 * PostIndexLike for the same id. On a "200" reply it flips the check locally, reloads the details,
 * and passes "1" or "2", matching the new check state, to WorkEnjoyActivity's registered callback,
 * if there is one.
 */
package com.lc.babywritingtrain.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lc.babywritingtrain.BaseApplication;
import com.lc.babywritingtrain.R;
import com.lc.babywritingtrain.conn.PostIndexLike;
import com.lc.babywritingtrain.conn.PostWorkDetail;
import com.lc.babywritingtrain.dialog.ShareDialog;
import com.lc.babywritingtrain.widget.CollectCheckView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

/**
 * 作品详情
 */

public class WorkDetailActivity extends BaseActivity implements View.OnClickListener{

    @BoundView(R.id.iv_work)
    ImageView iv_work;

    @BoundView(R.id.tv_title)
    TextView tv_title;

    @BoundView(R.id.iv_avatar)
    ImageView iv_avatar;

    @BoundView(R.id.tv_nick)
    TextView tv_nick;

    @BoundView(R.id.tv_num)
    TextView tv_num;

    @BoundView(R.id.tv_time)
    TextView tv_time;

    /**
     * The two rows marked isClick are the ones onClick handles by id.
     */
    @BoundView(isClick = true, value = R.id.ll_share)
    LinearLayout ll_share;

    @BoundView(R.id.cv_collect)
    CollectCheckView cv_collect;

    @BoundView(isClick = true, value = R.id.ll_collect)
    LinearLayout ll_collect;

    /**
     * Work id read from the launching intent; both requests send it, and it does not change while
     * the screen is open.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.activity_work_detail);
        setBackTrue();
        setTitleName(getString(R.string.workDetail));

        id = getIntent().getStringExtra("id");
        initViewAndData();
    }

    private void initViewAndData() {
        // Each call sends a new request, and its callback rewrites every view it fills, so calling
        // it again after a collect change just refreshes the screen from the server.
        PostWorkDetail postWorkDetail = new PostWorkDetail(new AsyCallBack<PostWorkDetail.WorkDetailInfo>() {
            @Override
            public void onSuccess(String toast, int what, Object rawData, PostWorkDetail.WorkDetailInfo data) throws Exception {
                Glide.with(context).load(data.cover).into(iv_work);
                Glide.with(context).load(data.avatar).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_avatar);
                tv_nick.setText(data.name);
                tv_num.setText(data.num);
                tv_time.setText(data.create_time);
                tv_title.setText(data.title);

                // "1".equals keeps a null status from throwing; null and every value other than
                // "1" show the view unchecked.
                if ("1".equals(data.status)) {
                    cv_collect.setCheck(true);
                }else {
                    cv_collect.setCheck(false);
                }

            }
        });
        // Both ids are set before execute(); the results come back through the callback above.
        postWorkDetail.user_id = BaseApplication.BasePreferences.readUID();
        postWorkDetail.id = id;
        postWorkDetail.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_share:
                new ShareDialog(context) {

                    @Override
                    protected void onWeChat() {
                        UtilToast.show("微信");
                    }

                    @Override
                    protected void onWeChatFriend() {
                        UtilToast.show("微信朋友圈");
                    }

                    @Override
                    protected void onQQ() {
                        UtilToast.show("QQ");
                    }

                    @Override
                    protected void onQZone() {
                        UtilToast.show("QQ空间");
                    }
                }.show();

                break;
            case R.id.ll_collect:
                PostIndexLike postIndexLike = new PostIndexLike(new AsyCallBack<PostIndexLike.LikeInfo>() {
                    @Override
                    public void onSuccess(String toast, int what, Object rawData, PostIndexLike.LikeInfo data) throws Exception {
                        // Only a "200" code flips the check, but every reply shows the server's
                        // toast. The reload started by initViewAndData later sets the check again
                        // from the server's status. Example: the view is checked before the tap
                        // and "200" comes back, so it turns unchecked and WorkEnjoyActivity's
                        // callback gets "2".
                        if ("200".equals(data.code)) {
                            initViewAndData();
                            // The null checks below skip the refresh when getAppCallBack finds no
                            // WorkEnjoyActivity callback.
                            WorkEnjoyActivity.CallBack works = (WorkEnjoyActivity.CallBack) getAppCallBack(WorkEnjoyActivity.class);
                            if (cv_collect.isCheck()) {
                                cv_collect.setCheck(false);
                                if (works != null) works.setOnRefresh("2");
                            }else {
                                cv_collect.setCheck(true);
                                if (works != null) works.setOnRefresh("1");
                            }
                        }
                        UtilToast.show(toast);
                    }

                    @Override
                    public void onFail(String toast, int what) throws Exception {
                        UtilToast.show(toast);
                    }
                });
                // Same user and work ids as the detail request, so the collect change applies to
                // the work on screen.
                postIndexLike.user_id = BaseApplication.BasePreferences.readUID();
                postIndexLike.id = id;
                postIndexLike.execute();

                break;
        }
    }
}

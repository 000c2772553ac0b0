/*
 * Profile screen: PostMine fills the avatar, nickname and service phone, PostGetShare stores an
 * image URL for sharing, and the local cache size is shown, with each clickable row handled in
 * onClick. Extending AppV4PictureFragment drives avatar changes: the avatar dialog calls
 * startCamera or startAlbum, the base class applies getCrop, and the chosen path comes back in
 * resultPhotoPath, which shows it and uploads it with PostSetAvatar. A nickname edit posts
 * PostSetNick and reloads via initData when the server returns code "200". Sharing runs
 * ShareDialog, a client-installed check, share(type), then one of four ShareSDK methods that all
 * report through the same listener. Logout clears the stored phone, login flag and UID, removes
 * the JPush alias and opens NavigationActivity.
 */
package com.lc.babywritingtrain.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lc.babywritingtrain.BaseApplication;
import com.lc.babywritingtrain.R;
import com.lc.babywritingtrain.activity.ChangePwdActivity;
import com.lc.babywritingtrain.activity.MyCourseActivity;
import com.lc.babywritingtrain.activity.NavigationActivity;
import com.lc.babywritingtrain.activity.WebActivity;
import com.lc.babywritingtrain.conn.PostGetShare;
import com.lc.babywritingtrain.conn.PostMine;
import com.lc.babywritingtrain.conn.PostSetAvatar;
import com.lc.babywritingtrain.conn.PostSetNick;
import com.lc.babywritingtrain.dialog.EditNickDialog;
import com.lc.babywritingtrain.dialog.SelectPicDialog;
import com.lc.babywritingtrain.dialog.ShareDialog;
import com.lc.babywritingtrain.util.DataCleanManager;
import com.umeng.analytics.MobclickAgent;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.bound.BoundViewHelper;
import com.zcx.helper.entity.AppCrop;
import com.zcx.helper.fragment.AppV4PictureFragment;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 我的
 */
public class MineFragment extends AppV4PictureFragment implements View.OnClickListener {
    /**
     * Each view bound with isClick = true has a case in onClick; the others are display-only.
     */
    @BoundView(isClick = true,value = R.id.iv_avatar)
    ImageView iv_avatar;
    @BoundView(isClick = true, value = R.id.iv_edit)
    ImageView iv_edit;
    @BoundView(R.id.tv_nick)
    TextView tv_nick;
    @BoundView(isClick = true, value = R.id.rl_myCourse)
    RelativeLayout rl_myCourse;
    @BoundView(isClick = true, value = R.id.rl_login_pwd)
    RelativeLayout rl_login_pwd;
    @BoundView(isClick = true, value = R.id.rl_cache)
    RelativeLayout rl_cache;
    /**
     * Its text doubles as state: onClick compares it with "0.00M" to decide whether there is cache
     * to clear.
     */
    @BoundView(R.id.tv_cache)
    TextView tv_cache;
    @BoundView(isClick = true, value = R.id.rl_share)
    RelativeLayout rl_share;
    @BoundView(isClick = true, value = R.id.rl_about)
    RelativeLayout rl_about;
    @BoundView(isClick = true, value = R.id.tv_logout)
    TextView tv_logout;
    @BoundView(isClick = true,value = R.id.rl_service)
    RelativeLayout rl_service;
    /**
     * Filled by PostMine and read back when the service row is tapped to dial.
     */
    @BoundView(R.id.tv_service_tel)
    TextView tv_service_tel;

    /**
     * Null until PostGetShare succeeds; all four share methods pass it as the image URL.
     */
    private String shareImg;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding must finish before initView, which writes tv_cache and starts requests whose
        // callbacks use the bound views.
        View view = BoundViewHelper.boundView(this, inflater.inflate(R.layout.fragment_mine,null));
        initView();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            // Logs an analytics event each time the tab is shown; the profile data is not reloaded
            // here.
            MobclickAgent.onEvent(getContext(), "6");
        }
    }

    private void initView() {
        try {
            String cacheSize = DataCleanManager.getTotalCacheSize(getContext());
            // "0K" is shown as "0.00M" so that the cache row's check sees an empty cache; e.g.
            // "0K" shows "0.00M", while "1.5M" is shown as is.
            if (cacheSize.equals("0K")) {
                tv_cache.setText("0.00M");
            } else {
                tv_cache.setText(cacheSize);
            }

        } catch (Exception e) {
            // If the size cannot be read, tv_cache keeps its layout text and the profile data is
            // still loaded.
            e.printStackTrace();
        }
        initData();
    }

    private void initData() {
        PostMine postMine = new PostMine(new AsyCallBack<PostMine.MineInfo>() {
            @Override
            public void onSuccess(String toast, int type, Object o, PostMine.MineInfo mineInfo) throws Exception {
                // The reply can come after the fragment has left its activity; Glide needs one.
                if (getActivity() == null) {
                    return;
                }
                Glide.with(getActivity())
                        .load(mineInfo.avatar)
                        .placeholder(R.mipmap.wd_tx)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(iv_avatar);
                tv_nick.setText(mineInfo.nickname);
                tv_service_tel.setText(mineInfo.tel);
            }
        });
        // Uses the stored UID, which logout resets to an empty string.
        postMine.user_id = BaseApplication.BasePreferences.readUID();
        postMine.execute();

        // The share image URL is fetched again on every initData, including the reload after a
        // nickname change.
        PostGetShare postGetShare = new PostGetShare(new AsyCallBack<PostGetShare.ShareInfo>() {
            @Override
            public void onSuccess(String toast, int type, Object o, PostGetShare.ShareInfo shareInfo) throws Exception {
                shareImg = shareInfo.imgUrl;
            }
        });
        // The share request is sent with an empty id.
        postGetShare.id = "";
        postGetShare.execute();
    }

    @Override
    protected int layoutId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_avatar://修改头像
                // The two choices go to the base class's camera and album flows; the picked
                // picture returns later through resultPhotoPath.
                SelectPicDialog selectPicDialog = new SelectPicDialog(getContext()){
                    @Override
                    protected void onCamera() {
                        startCamera(null);
                    }

                    @Override
                    protected void onPics() {
                        startAlbum(null);
                    }
                };
                selectPicDialog.show();

                break;
            case R.id.iv_edit://修改昵称
                // The dialog opens prefilled with the nickname currently on screen.
                EditNickDialog editNickDialog = new EditNickDialog(getContext(), tv_nick.getText().toString()){
                    @Override
                    protected void onSure(String nickname) {
                        PostSetNick postSetNick = new PostSetNick(new AsyCallBack<PostSetNick.SetNickInfo>() {
                            @Override
                            public void onSuccess(String toast, int type, Object o, PostSetNick.SetNickInfo setNickInfo) throws Exception {
                                // Only code "200" reloads the profile to show the new nickname;
                                // the server's toast is shown whatever the code.
                                if ("200".equals(setNickInfo.code)){
                                    initData();
                                }
                                UtilToast.show(toast);
                            }

                            @Override
                            public void onFail(String toast, int type) throws Exception {
                                UtilToast.show(toast);
                            }
                        });
                        postSetNick.user_id = BaseApplication.BasePreferences.readUID();
                        postSetNick.nickname = nickname;
                        postSetNick.execute();
                    }
                };
                editNickDialog.show();
                break;
            case R.id.rl_myCourse://我的课程
                startActivity(new Intent(getActivity(), MyCourseActivity.class));

                break;
            case R.id.rl_login_pwd://修改密码
                startActivity(new Intent(getActivity(), ChangePwdActivity.class));
                break;
            case R.id.rl_cache://清除缓存
                // Skipped when the label already reads "0.00M"; after clearing, the label is set
                // directly instead of recomputing the size.
                if (!"0.00M".equals(tv_cache.getText().toString())){
                    DataCleanManager.clearAllCache(getContext());
                    tv_cache.setText("0.00M");
                    UtilToast.show("缓存清理完毕");
                }
                break;
            case R.id.rl_share://分享
                // Each option first checks that the matching client is installed; if not, a toast
                // is shown and the dialog stays open.
                ShareDialog shareDialog = new ShareDialog(getContext()){
                    @Override
                    protected void onWeChat() {
                        if (isWeixinAvilible(getContext())) {
                            // share maps 1 to WeChat chat, 2 to Moments, 3 to QQ and 4 to QZone.
                            share(1);
                            dismiss();
                        }else {
                            UtilToast.show("没有检测到微信客户端");
                        }
                    }

                    @Override
                    protected void onWeChatFriend() {
                        if (isWeixinAvilible(getContext())) {
                            share(2);
                            dismiss();
                        }else {
                            UtilToast.show("没有检测到微信客户端");
                        }
                    }

                    @Override
                    protected void onQQ() {
                        if (isQQClientAvailable(getContext())){
                            share(3);
                            dismiss();
                        }else {
                            UtilToast.show("没有检测到QQ客户端");
                        }

                    }

                    @Override
                    protected void onQZone() {
                        if (isQQClientAvailable(getContext())){
                            share(4);
                            dismiss();
                        }else {
                            UtilToast.show("没有检测到QQ客户端");
                        }
                    }
                };
                shareDialog.show();
                break;
            case R.id.rl_service://服务与帮助
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                dialIntent.setData(Uri.parse("tel:" + tv_service_tel.getText().toString()));
                startActivity(dialIntent);

                break;
            case R.id.rl_about://关于

                // Opens the about page in WebActivity with a fixed URL and title.
                startActivity(new Intent(getActivity(), WebActivity.class)
                        .putExtra("url", "http://app.example/interfaces/Sundry/webPage")
                        .putExtra("title", "关于"));
                break;
            case R.id.tv_logout://退出登录
                // Logout clears the stored phone, login flag and UID before switching screens, so
                // later requests read an empty UID.
                BaseApplication.BasePreferences.savePhone("");
                BaseApplication.BasePreferences.setIsLogin(false);
                BaseApplication.BasePreferences.saveUID("");
                JPushInterface.deleteAlias(getContext(), 0);
                // showHome "0" is passed to NavigationActivity, whereas the home advert path
                // passes "1".
                startActivity(new Intent(getActivity(), NavigationActivity.class).putExtra("showHome", "0"));

                // Ends the account-level analytics session started at login.
                MobclickAgent.onProfileSignOff();
                break;
        }
    }

    @Override
    protected AppCrop getCrop() {
        // Enables cropping, so the picked or captured picture passes through a crop step before
        // resultPhotoPath is called.
        return new AppCrop().setCrop(true);
    }

    @Override
    protected String getCameraAbsolutePath() {
        // Folder on external storage where camera pictures are written.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/BabyWritingTrain";
    }

    @Override
    protected void resultPhotoPath(ImageView iv, String photoPath) {
        // The new picture is shown at once, before the upload answers; the iv argument is not used
        // and the result always goes to iv_avatar.
        Glide.with(getContext())
                .load(photoPath)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.mipmap.wd_tx)
                .into(iv_avatar);
        PostSetAvatar postSetAvatar = new PostSetAvatar(new AsyCallBack<PostSetAvatar.SetAvatarInfo>() {
            @Override
            public void onSuccess(String toast, int type, Object o, PostSetAvatar.SetAvatarInfo setAvatarInfo) throws Exception {
                // A success toast appears only for code "200"; other codes in a successful reply
                // show nothing.
                if ("200".equals(setAvatarInfo.code)){
                    UtilToast.show(toast);
                }

            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                UtilToast.show(toast);
            }
        });
        postSetAvatar.user_id = BaseApplication.BasePreferences.readUID();
        // The file at the path returned by the base class is uploaded as the new avatar.
        postSetAvatar.avatar = new File(photoPath);
        postSetAvatar.execute();
    }

    /**
     * One listener is shared by all four platforms, so every share reports its outcome through the
     * same three toasts.
     */
    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            UtilToast.show("分享成功");
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            UtilToast.show("分享失败");
        }

        @Override
        public void onCancel(Platform platform, int i) {
            UtilToast.show("分享取消");
        }
    };

    private void weixin() {
        // WeChat chat and Moments get the app name as title and text plus the share image, sent as
        // an image share.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(getString(R.string.app_name));
        sp.setText(getString(R.string.app_name));
        sp.setImageUrl(shareImg);
        sp.setShareType(Platform.SHARE_IMAGE);
        Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
        weixin.setPlatformActionListener(platformActionListener);
        weixin.share(sp);

    }

    private void wechatmoments() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(getString(R.string.app_name));
        sp.setText(getString(R.string.app_name));
        sp.setImageUrl(shareImg);
        sp.setShareType(Platform.SHARE_IMAGE);
        Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);
        moments.setPlatformActionListener(platformActionListener);
        moments.share(sp);
    }

    private void qq() {
        // The QQ and QZone shares set only the image URL and the image share type, with no title
        // or text.
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setImageUrl(shareImg);
        sp.setShareType(Platform.SHARE_IMAGE);
        qq.setPlatformActionListener(platformActionListener);
        qq.share(sp);

    }

    private void qzone() {
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setImageUrl(shareImg);
        sp.setShareType(Platform.SHARE_IMAGE);
        qzone.setPlatformActionListener(platformActionListener);
        qzone.share(sp);

    }

    /**
     * Scans every installed package for an exact package-name match; a null package list returns
     * false.
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as the QQ check, matching the WeChat client's package name.
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Any type other than 1 to 4 does nothing.
     */
    private void share(int type) {
        if (type == 1) {
            weixin();
        } else if (type == 2) {
            wechatmoments();
        } else if (type == 3) {
            qq();
        } else if (type == 4) {
            qzone();
        }


    }
}

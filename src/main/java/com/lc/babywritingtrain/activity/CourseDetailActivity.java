/*
 * Shows one course's detail page in a WebView and lets the user share an image or act on the
 * course. onCreate reads the course id and a mini-program path from the intent, loads the page for
 * that id and requests a share image URL, which is kept in shareImg for later shares. The
 * title-bar share dialog checks that the WeChat or QQ client is installed, then share maps its
 * choice 1 to 4 onto weixin, wechatmoments, qq or qzone. All four send shareImg as an image share
 * and report back through one listener. The take-now button either opens the WeChat mini program
 * directly or first sends a request, falling back to a subscribe form.
 */
package com.lc.babywritingtrain.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lc.babywritingtrain.BaseApplication;
import com.lc.babywritingtrain.R;
import com.lc.babywritingtrain.conn.PostApply;
import com.lc.babywritingtrain.conn.PostGetShare;
import com.lc.babywritingtrain.conn.PostIndexType;
import com.lc.babywritingtrain.dialog.ShareDialog;
import com.lc.babywritingtrain.dialog.SubscribeDialog;
import com.lc.babywritingtrain.fragment.MineFragment;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.HashMap;

public class CourseDetailActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.webView)
    WebView webView;
    @BoundView(value = R.id.tv_takeNow,isClick = true)
    TextView tv_takeNow;
    /**
     * Course id from the intent extra "id"; initWeb appends it to the detail page address.
     */
    private String courseId;
    /**
     * Set only by getShareImg's callback, so it stays null until that reply arrives, and a share
     * made earlier passes null to setImageUrl.
     */
    private String shareImg;
    /**
     * Mini-program page path from the intent extra "url"; goToMiniProgram appends the stored phone
     * number to it before launching.
     */
    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        setBackTrue();
        setTitleName(getString(R.string.courseDetail));
        // Each dialog option checks for its client app first and dismisses the dialog only after a
        // share has started; if the app is missing it shows a toast and the dialog stays open.
        setRightImg(R.mipmap.wd_b5, 40, 40, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareDialog(context) {
                    @Override
                    protected void onWeChat() {
                        if (MineFragment.isWeixinAvilible(getContext())) {
                            // The codes passed to share are 1 WeChat chat, 2 Moments, 3 QQ and 4
                            // QZone.
                            share(1);
                            dismiss();
                        } else {
                            UtilToast.show("没有检测到微信客户端");
                        }
                    }

                    @Override
                    protected void onWeChatFriend() {
                        if (MineFragment.isWeixinAvilible(getContext())) {
                            share(2);
                            dismiss();
                        } else {
                            UtilToast.show("没有检测到微信客户端");
                        }
                    }

                    @Override
                    protected void onQQ() {
                        if (MineFragment.isQQClientAvailable(getContext())) {
                            share(3);
                            dismiss();
                        } else {
                            UtilToast.show("没有检测到QQ客户端");
                        }
                    }

                    @Override
                    protected void onQZone() {
                        if (MineFragment.isQQClientAvailable(getContext())) {
                            share(4);
                            dismiss();
                        } else {
                            UtilToast.show("没有检测到QQ客户端");
                        }
                    }
                }.show();
            }
        });
        // getStringExtra returns null for an absent extra; a null courseId then becomes the text
        // "null" in the page address.
        courseId = getIntent().getStringExtra("id");
        url = getIntent().getStringExtra("url");
        // The page load and the share-image request run independently; the request completes later
        // on its own callback.
        initWeb();
        getShareImg();
    }

    private void getShareImg() {
        PostGetShare share = new PostGetShare(new AsyCallBack<PostGetShare.ShareInfo>() {
            @Override
            public void onSuccess(String toast, int type, Object object, PostGetShare.ShareInfo info) throws Exception {
                // Only success stores the URL; no failure handler is given, so on failure shareImg
                // keeps its previous value.
                shareImg = info.imgUrl;
            }
        });
        // The share request carries an empty id and so does not depend on courseId.
        share.id = "";
        share.execute();
    }

    private void initWeb() {
        // JavaScript, DOM storage, file access and automatic image loading are turned on for the
        // detail page, and scripts may open windows.
        WebSettings webSettings = webView.getSettings();
        //支持js
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置字体默认缩放大小
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);

        // courseId is appended as given, without URL encoding, as the id query value.
        webView.loadUrl("http://api.writing.example/web/index/details?id=" + courseId);
        webView.setWebViewClient(new WebViewClient() {
            // http链接在当前的webview里跳转，其他协议交给外部应用处理
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links return false after loadUrl. For any other scheme, a failing
                // ACTION_VIEW start (for example, no app can open it) is caught and logged, and
                // true tells the WebView not to load that link itself.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    return false;
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        Log.d("dr", e.toString());
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // HOMETYPE "1" opens the mini program at once. Any other value sends a PostIndexType
        // request, and only a reply whose data is "1" opens it; any other reply shows the
        // subscribe form.
        if(view.getId()==R.id.tv_takeNow){
            if("1".equals(BaseApplication.HOMETYPE)){
                goToMiniProgram(url);
            }else{
                PostIndexType type=new PostIndexType(new AsyCallBack<PostIndexType.TypeInfo>() {
                    @Override
                    public void onSuccess(String toast, int type, Object object, PostIndexType.TypeInfo info) throws Exception {
                        if("1".equals(info.data)){
                            goToMiniProgram(url);
                        }else{
                            new SubscribeDialog(context){
                                @Override
                                protected void onSure(String name, String phone, String address, String age) {
                                    // The form's four values go into one apply request. The dialog
                                    // is dismissed right after execute without waiting for the
                                    // reply, and on success a toast appears only when the reply
                                    // code is "200".
                                    PostApply apply=new PostApply(new AsyCallBack<PostApply.ApplyInfo>() {
                                        @Override
                                        public void onSuccess(String toast, int type, Object object, PostApply.ApplyInfo info) throws Exception {
                                            if("200".equals(info.code)){
                                                UtilToast.show(toast);
                                            }
                                        }

                                        @Override
                                        public void onFail(String toast, int type) throws Exception {
                                            UtilToast.show(toast);
                                        }
                                    });
                                    apply.name=name;
                                    apply.tel=phone;
                                    apply.address=address;
                                    apply.age=age;
                                    apply.execute();
                                    dismiss();
                                }
                            }.show();

                        }
                    }
                });
                type.id="";
                type.execute();
            }
        }
    }

    private void goToMiniProgram(String url) {
        // Joins with "&", so url is expected to already hold a query; for example, path p?x=1 with
        // phone 123 becomes p?x=1&phoneNumber=123.
        url=url+"&phoneNumber="+BaseApplication.BasePreferences.readPhone();
        // A new API object is made on each launch. The request names the mini program by its
        // original id, passes the page path and targets the release build.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();

        req.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id
        req.path = url;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    //分享
    private void share(int type) {
        // A code outside 1 to 4 falls through all branches and nothing is shared.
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

    private void weixin() {
        // The WeChat and Moments shares set the title and text to the app name. The QQ and QZone
        // shares below send only the image URL. All four use SHARE_IMAGE and the same listener.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(getString(R.string.app_name));
        sp.setText(getString(R.string.app_name));
        sp.setImageUrl(shareImg);
        sp.setShareType(Platform.SHARE_IMAGE);
        Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
        weChat.setPlatformActionListener(platformActionListener); // 设置分享事件回调
        // 执行分享
        weChat.share(sp);
    }

    private void wechatmoments() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(getString(R.string.app_name));
        sp.setText(getString(R.string.app_name));
        sp.setImageUrl(shareImg);
        sp.setShareType(Platform.SHARE_IMAGE);
        Platform plat = ShareSDK.getPlatform(WechatMoments.NAME);
        plat.setPlatformActionListener(platformActionListener); // 设置分享事件回调
        // 执行分享
        plat.share(sp);
    }

    private void qq() {
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setImageUrl(shareImg);
        sp.setShareType(Platform.SHARE_IMAGE);
        qq.setPlatformActionListener(platformActionListener); // 设置分享事件回调
        qq.share(sp);
    }

    private void qzone() {
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setImageUrl(shareImg);
        sp.setShareType(Platform.SHARE_IMAGE);
        qzone.setPlatformActionListener(platformActionListener); // 设置分享事件回调
        // 执行分享
        qzone.share(sp);
    }

    // 分享结果回调
    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        // Each outcome only shows a toast for success, failure or cancel; the platform, action
        // code, result map and error are not used.
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            UtilToast.show("分享成功");
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            UtilToast.show( "分享失败");

        }

        @Override
        public void onCancel(Platform platform, int i) {
            UtilToast.show("分享取消");

        }
    };

}

/*
 * Shows the home screen as a RecyclerView list inside a SwipeRefreshLayout and pops an advert
 * dialog after each successful load. PostHomeData is requested when the view is built, every time
 * the fragment is shown again through onHiddenChanged (which also logs an analytics event), and on
 * swipe-to-refresh. Each success replaces the adapter's whole item list. The dialog's confirm
 * button sends logged-out users to LoginActivity; logged-in users either get a WeChat mini program
 * launched with their phone number or are sent to NavigationActivity, chosen by
 * BaseApplication.HOMETYPE.
 */
package com.lc.babywritingtrain.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lc.babywritingtrain.BaseApplication;
import com.lc.babywritingtrain.R;
import com.lc.babywritingtrain.activity.LoginActivity;
import com.lc.babywritingtrain.activity.NavigationActivity;
import com.lc.babywritingtrain.adapter.HomeAdapter;
import com.lc.babywritingtrain.conn.PostHomeData;
import com.lc.babywritingtrain.dialog.HomeAdvDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.bound.BoundViewHelper;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {

    /**
     * Assigned by BoundViewHelper.boundView in onCreateView before initView uses it.
     */
    @BoundView(R.id.recyclerView)
    RecyclerView recyclerView;

    private HomeAdapter homeAdapter;

    @BoundView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = BoundViewHelper.boundView(this, inflater.inflate(R.layout.fragment_home, null));
        initView(view);
        return view;
    }

    /**
     * Called when the fragment is shown or hidden by its host; each time it becomes visible the
     * home data is reloaded, so the advert dialog appears again too.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            MobclickAgent.onEvent(getContext(), "20");
            initData();
        }
    }

    /**
     * Created in initView; showAdvDialog builds its own local IWXAPI instead of using this field.
     */
    private IWXAPI api;

    private void initView(View view) {
        // The request is sent before homeAdapter is created below; onSuccess uses homeAdapter, so
        // this order relies on the reply arriving after initView has finished.
        initData();
        api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        homeAdapter = new HomeAdapter(getContext());
        recyclerView.setAdapter(homeAdapter);

        // Lets the swipe start a refresh only when item 0 is fully visible; e.g. if the first
        // fully visible item is 3, this returns true and the gesture scrolls the list instead.
        swipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
                // Before the view is bound, the list is treated as being at its top, so refresh is
                // allowed.
                if (recyclerView == null) {
                    return false;
                }
                // The cast holds because initView sets a LinearLayoutManager on this list.
                return ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() != 0;
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
    }

    private void initData() {
        PostHomeData postHome = new PostHomeData(new AsyCallBack<List<AppRecyclerAdapter.Item>>() {
            @Override
            public void onSuccess(String toast, int type, Object o, List<AppRecyclerAdapter.Item> items) throws Exception {
                // The adapter's list is replaced as a whole, not appended, so a refresh never
                // duplicates rows.
                homeAdapter.setList(items);
                homeAdapter.notifyDataSetChanged();

                // Runs after every successful load, including swipe refreshes and each return to
                // visibility.
                showAdvDialog();
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                // Clears the swipe spinner once the request ends.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                UtilToast.show(toast);
            }
        });
        // The home request is sent with an empty user_id.
        postHome.user_id = "";
        postHome.execute();
    }

    private void showAdvDialog() {
        new HomeAdvDialog(getContext()){
            @Override
            protected void onSure() {
                // When not logged in, only the login screen is opened; the dialog is neither
                // dismissed nor the event logged.
                if (BaseApplication.BasePreferences.getIsLogin()) {

                    // HOMETYPE "1" opens the mini program page at HOMETANURL with the stored phone
                    // appended as phoneNumber; any other value opens NavigationActivity with
                    // showHome "1".
                    if ("1".equals(BaseApplication.HOMETYPE)){
                        String path = BaseApplication.HOMETANURL + "&phoneNumber=" + BaseApplication.BasePreferences.readPhone();
                        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                        req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                        // sendReq hands the launch request to the WeChat client.
                        api.sendReq(req);
                    }else {
                        startActivity(new Intent(getActivity(), NavigationActivity.class).putExtra("showHome", "1"));
                    }
                    // Dismissal and the analytics event happen only on the logged-in path, after
                    // either destination is opened.
                    dismiss();
                    MobclickAgent.onEvent(getContext(), "13");

                }else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        }.show();
    }
}

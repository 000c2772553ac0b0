/*
 * Shows a two-column, paged grid of works loaded from PostWorkList for the stored user id, with
 * pull-to-refresh, load-more and a like toggle on each cell. initData sends the page request, and
 * its callback either replaces (type 0) or extends (type 1) the shared list, records the server's
 * total and redraws the adapter; onEnd then stops both spinners. Tapping a cell stores its
 * position in mPos and opens WorkDetailActivity, and the CallBack registered with setAppCallBack
 * later repaints that same position.
 */
package com.lc.babywritingtrain.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.babywritingtrain.BaseApplication;
import com.lc.babywritingtrain.R;
import com.lc.babywritingtrain.adapter.WorkEnjoyAdapter;
import com.lc.babywritingtrain.bean.HomeBean;
import com.lc.babywritingtrain.conn.PostIndexLike;
import com.lc.babywritingtrain.conn.PostWorkList;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

// 作品欣赏
public class WorkEnjoyActivity extends BaseActivity {
    @BoundView(R.id.recyclerView)
    XRecyclerView recyclerView;
    private WorkEnjoyAdapter workEnjoyAdapter;
    /**
     * Backing list handed to WorkEnjoyAdapter by reference, so it is only changed in place and
     * each change is followed by a notify call.
     */
    private List<HomeBean> list = new ArrayList<>();
    /**
     * Page to request next: starts at 1, is reset to 1 on refresh, and is bumped before each
     * load-more.
     */
    private int mPage = 1;
    /**
     * Item count reported by the server, compared with list.size() to decide whether another page
     * exists.
     */
    private int mTotal = 0;
    private int mPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_enjoy);
        setBackTrue();
        setTitleName(getString(R.string.homeWork));
        // Type 0 marks a first or refreshed load, which clears the list before adding the page.
        initData(mPage, 0);
        setAppCallBack(new CallBack());
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);        //取消动画
        workEnjoyAdapter = new WorkEnjoyAdapter(context, list);
        recyclerView.setAdapter(workEnjoyAdapter);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                initData(1, 0);
            }

            @Override
            public void onLoadMore() {
                // A new page is requested only while the list is shorter than the reported total;
                // for example, with a total of 25 and 20 loaded, page 2 is requested, while at 25
                // of 25 the spinners are simply closed.
                if (mTotal != list.size()) {
                    mPage++;
                    initData(mPage, 1);
                } else {
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                }
            }
        });

        // positions are offset by one for the XRecyclerView header
        workEnjoyAdapter.setOnItemClickListener(new WorkEnjoyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mPos = position;
                startActivity(new Intent(WorkEnjoyActivity.this, WorkDetailActivity.class)
                        .putExtra("id", list.get(position - 1).getId()));
            }

            @Override
            public void onLikeClick(View view, final int position) {
                PostIndexLike postIndexLike = new PostIndexLike(new AsyCallBack<PostIndexLike.LikeInfo>() {
                    @Override
                    public void onSuccess(String toast, int type, Object o, PostIndexLike.LikeInfo info) throws Exception {
                        // Only a "200" reply flips the cell: status "1" becomes "2", and any other
                        // status becomes "1". The payload given to notifyItemChanged equals the
                        // new status, so the adapter can redraw just the like state. The toast is
                        // shown whatever the code.
                        if ("200".equals(info.code)) {
                            if ("1".equals(list.get(position - 1).getStatus())) {
                                list.get(position - 1).setStatus("2");
                                workEnjoyAdapter.notifyItemChanged(position, 2);
                            } else {
                                list.get(position - 1).setStatus("1");
                                workEnjoyAdapter.notifyItemChanged(position, 1);
                            }
                        }
                        UtilToast.show(toast);
                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        UtilToast.show(toast);
                    }
                });
                postIndexLike.user_id = BaseApplication.BasePreferences.readUID();
                postIndexLike.id = list.get(position - 1).getId();
                postIndexLike.execute();
            }
        });
    }

    private void initData(int page, final int type) {
        PostWorkList postWorkList = new PostWorkList(new AsyCallBack<PostWorkList.WorkListInfo>() {
            @Override
            public void onSuccess(String toast, int type, Object o, PostWorkList.WorkListInfo info) throws Exception {
                // This type is the one passed to execute below: 0 replaces the list with the page
                // and 1 appends the page to it.
                if (type == 0) {
                    list.clear();
                }
                mTotal = info.total;
                list.addAll(info.list);
                workEnjoyAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                // A failed load-more gives its page back, so the next load-more asks for it again.
                if (type == 1) {
                    mPage--;
                }
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                // Runs after both success and failure, so the refresh header and the load-more
                // footer are always released.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
            }
        });
        postWorkList.user_id = BaseApplication.BasePreferences.readUID();
        postWorkList.page = page;
        postWorkList.execute(type);
    }

    /**
     * setOnRefresh repaints the cell last opened (mPos) with payload 1 when the status is "1" and
     * payload 2 otherwise; it changes no entry of list, only the drawn cell.
     */
    public class CallBack implements AppCallBack {
        public void setOnRefresh(String status) {
            if ("1".equals(status)) {
                workEnjoyAdapter.notifyItemChanged(mPos, 1);
            } else {
                workEnjoyAdapter.notifyItemChanged(mPos, 2);
            }
        }
    }
}

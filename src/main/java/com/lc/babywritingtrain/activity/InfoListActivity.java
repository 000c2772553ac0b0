/*
 * Shows a paged list of info items with pull-to-refresh and load-more, and opens a tapped item's
 * detail in WebActivity. initData sends one page request with type 0 (replace) or 1 (append), and
 * the callbacks check that type. On success the list is cleared only for type 0, the server's
 * total is stored and the page is appended. mPage holds the last page asked for and is stepped
 * back when an append fails. onEnd stops both spinners whatever the result.
 */
package com.lc.babywritingtrain.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.babywritingtrain.R;
import com.lc.babywritingtrain.adapter.HomeHotInfoAdapter;
import com.lc.babywritingtrain.bean.HomeBean;
import com.lc.babywritingtrain.conn.PostInfoList;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class InfoListActivity extends BaseActivity {

    @BoundView(R.id.recyclerView)
    XRecyclerView recyclerView;
    private List<HomeBean> list=new ArrayList<>();
    private HomeHotInfoAdapter homeHotInfoAdapter;
    /**
     * Last page requested; it starts at 1 and goes back to 1 on refresh.
     */
    private int mPage = 1;
    /**
     * Replaced on every successful reply; load-more compares it with the number of items held.
     */
    private int mTotal=0;//总条数
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_list);
        setBackTrue();
        setTitleName(getString(R.string.infoList));

        initData(mPage, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        homeHotInfoAdapter = new HomeHotInfoAdapter(context, list);
        recyclerView.setAdapter(homeHotInfoAdapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                initData(1, 0);
            }

            @Override
            public void onLoadMore() {
                // When everything is loaded, for example total 20 with 20 items held, no request
                // is sent and the spinners just stop; otherwise the next page, such as page 2
                // after page 1, is fetched and appended.
                if(mTotal==list.size()){
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                }else{
                    mPage++;
                    initData(mPage, 1);
                }

            }
        });
        homeHotInfoAdapter.setOnItemClickListener(new HomeHotInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The item is read at position - 1, so the reported position is one ahead of the
                // list index; position 1 opens list item 0.
                startActivity(new Intent(InfoListActivity.this,WebActivity.class).putExtra("url","http://api.writing.example/interfaces/Sundry/zixun?id="+list.get(position-1).getId()).putExtra("title","资讯详情"));
            }
        });

    }


    private void initData(int page, final int type) {
        PostInfoList infoList = new PostInfoList(new AsyCallBack<PostInfoList.Info>() {

            @Override
            public void onSuccess(String toast, int type, Object object, PostInfoList.Info info) throws Exception {
                // Type 0 is the first load or a refresh, so old items are dropped before the new
                // page is added.
                if (type == 0) {
                    list.clear();
                }
                mTotal=info.total;
                list.addAll(info.list);
                homeHotInfoAdapter.notifyDataSetChanged();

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
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
            }
        });
        infoList.page = page;
        infoList.execute(type);
    }
}

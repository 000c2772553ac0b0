/*
 * Shows a horizontal strip of course categories above a pull-to-refresh list of courses, both
 * filled from the same PostClassify request. onCreateView binds the views, wires both adapters,
 * then asks for category "0" with isFirst true, which is the call that fills the category strip.
 * Later category taps and pull-to-refresh repeat the request with isFirst false, so only the
 * course list is replaced. The selected category lives in cateId, which the tap handler writes and
 * the refresh listener reads. Tapping a course opens CourseDetailActivity with that course's id
 * and url.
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

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.babywritingtrain.R;
import com.lc.babywritingtrain.activity.CourseDetailActivity;
import com.lc.babywritingtrain.adapter.ClassifyAdapter;
import com.lc.babywritingtrain.adapter.HomeCourseAdapter;
import com.lc.babywritingtrain.bean.ClassifyBean;
import com.lc.babywritingtrain.bean.HomeBean;
import com.lc.babywritingtrain.conn.PostClassify;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.bound.BoundViewHelper;
import com.zcx.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类
 */
public class ClassifyFragment extends BaseFragment {
    /**
     * Fields marked with BoundView are assigned by BoundViewHelper.boundView in onCreateView, so
     * initView must run after that call or these fields are still null.
     */
    @BoundView(R.id.recyclerView)
    XRecyclerView recyclerView;
    @BoundView(R.id.rv_classify)
    RecyclerView rv_classify;
    private ClassifyAdapter classifyAdapter;
    private HomeCourseAdapter homeCourseAdapter;

    /**
     * Both lists are owned here and handed to their adapters by reference, so they are changed in
     * place and followed by notifyDataSetChanged rather than reassigned.
     */
    private List<ClassifyBean> classifyList = new ArrayList<>();
    private List<HomeBean> list = new ArrayList<>();
    /**
     * Id of the selected category, starting at "0" for the first load; the refresh listener
     * reloads whatever category was tapped last.
     */
    private String cateId = "0";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = BoundViewHelper.boundView(this, inflater.inflate(R.layout.fragment_classify, null));
        initView(view);
        // The only call with isFirst true, so the category strip is filled once, from this first
        // response.
        initData(cateId, 0, true);
        return view;
    }

    private void initView(View view) {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_classify.setLayoutManager(linearLayoutManager);
        classifyAdapter = new ClassifyAdapter(getContext(),classifyList);
        rv_classify.setAdapter(classifyAdapter);

        classifyAdapter.setOnItemClickListener(new ClassifyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Single selection: every flag is cleared before the tapped item is set, so
                // exactly one category is checked afterwards.
                for (ClassifyBean classifyBean : classifyList) {
                    classifyBean.setCheck(false);
                }
                classifyList.get(position).setCheck(true);
                cateId = classifyList.get(position).getId();
                // Page 0 makes onSuccess clear the course list before adding the new category's
                // courses; isFirst false leaves the category strip untouched.
                initData(cateId, 0, false);
            }
        });


        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Load-more is off, so onLoadMore stays empty and every request asks for page 0.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(true);
        homeCourseAdapter = new HomeCourseAdapter(getContext(), list);
        recyclerView.setAdapter(homeCourseAdapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                initData(cateId, 0, false);
            }

            @Override
            public void onLoadMore() {

            }
        });

        homeCourseAdapter.setOnItemClickListener(new HomeCourseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position includes the XRecyclerView refresh header
                startActivity(new Intent(getActivity(), CourseDetailActivity.class)
                        .putExtra("id", list.get(position - 1).getId())
                        .putExtra("url", list.get(position - 1).getUrl()));
            }
        });
    }

    /**
     * The page tested inside onSuccess is the callback's own int argument, which shadows this
     * method's page parameter; isFirst is captured by the anonymous callback.
     */
    private void initData(String class_id, int page,boolean isFirst) {
        PostClassify postClassify = new PostClassify(new AsyCallBack<PostClassify.ClassifyInfo>() {
            @Override
            public void onSuccess(String toast, int page, Object o, PostClassify.ClassifyInfo classifyInfo) throws Exception {
                // A page-0 reply replaces the list instead of stacking on old results, e.g.
                // switching category from 10 courses to 4 leaves 4 rows, not 14.
                if (page == 0){
                    list.clear();
                }
                if (isFirst){
                    classifyList.clear();
                    classifyList.addAll(classifyInfo.classifyBeans);
                    classifyAdapter.notifyDataSetChanged();
                }
                list.addAll(classifyInfo.list);
                homeCourseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onEnd(String toast, int page) throws Exception {
                // Stops both XRecyclerView indicators once the request ends, so the
                // pull-to-refresh header does not keep spinning.
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();
            }
        });
        // class_id is a request field and has to be set before execute sends it.
        postClassify.class_id = class_id;
        postClassify.execute(page);

    }


    /**
     * Returns 0 because the layout is inflated directly in onCreateView.
     */
    @Override
    protected int layoutId() {
        return 0;
    }
}

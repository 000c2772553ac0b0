/*
 * Lists the user's courses and opens CourseDetailActivity for a tapped one, passing its id and its
 * url for the mini-program launch. initView sends the course request first and then builds the
 * adapter over the same list. The reply, which clears the list when its type is 0 and appends the
 * returned courses, then refreshes the adapter. Tapping the empty-state view opens the home
 * navigation screen and finishes this one.
 */
package com.lc.babywritingtrain.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.babywritingtrain.R;
import com.lc.babywritingtrain.adapter.HomeCourseAdapter;
import com.lc.babywritingtrain.bean.HomeBean;
import com.lc.babywritingtrain.conn.PostMyCourse;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class MyCourseActivity extends BaseActivity implements View.OnClickListener{


    @BoundView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BoundView(value = R.id.ll_none,isClick = true)
    LinearLayout ll_none;
    /**
     * Shared by the request callback and the adapter; both the reply and the item clicks read and
     * change this same list.
     */
    private List<HomeBean> list=new ArrayList<>();
    private HomeCourseAdapter homeCourseAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_course);
        setBackTrue();
        setTitleName(getString(R.string.myCourse));
        initView();
    }

    private void initView() {
        PostMyCourse course = new PostMyCourse(new AsyCallBack<PostMyCourse.MyCourseInfo>() {
            @Override
            public void onSuccess(String toast, int type, Object object, PostMyCourse.MyCourseInfo info) throws Exception {
               // The list starts empty, so the clear matters only if type 0 comes back after items
               // were added.
               if(type==0){
                   list.clear();
               }
                list.addAll(info.list);
                homeCourseAdapter.notifyDataSetChanged();
            }
        });
        course.id="";
        course.execute();
        homeCourseAdapter = new HomeCourseAdapter(context, list);
        recyclerView.setAdapter(homeCourseAdapter);
        homeCourseAdapter.setOnItemClickListener(new HomeCourseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Here the position is used directly as the list index, with no offset.
                startActivity(new Intent(MyCourseActivity.this,CourseDetailActivity.class).putExtra("id",list.get(position).getId()).putExtra("url",list.get(position).getUrl()));
            }
        });
        // canScrollVertically returning false stops the RecyclerView from scrolling on its own,
        // and setFocusable(false) below keeps it from taking focus.
        recyclerView.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setFocusable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_none://去首页
                // Opens home with showHome "0" and finishes, so Back does not return to this
                // screen.
                startActivity(new Intent(this,NavigationActivity.class).putExtra("showHome","0"));
                finish();
                break;
        }
    }
}

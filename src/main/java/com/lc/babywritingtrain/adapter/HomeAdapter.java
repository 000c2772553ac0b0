/*
 * Builds the home screen as a mixed list of four sections: a banner carousel, a three-slot row of
 * works, a list of courses and a list of hot info. Each section is an Item that carries its own
 * data list. The constructor pairs each Item with a holder class, which names its layout in
 * resourceId and fills its views in load. Banner, work and course entries, and the works "more"
 * link, open their screens only for a logged-in user and send anyone else to LoginActivity. Info
 * entries and the course and info "more" links open without that check.
 */
package com.lc.babywritingtrain.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lc.babywritingtrain.BaseApplication;
import com.lc.babywritingtrain.R;
import com.lc.babywritingtrain.activity.CourseDetailActivity;
import com.lc.babywritingtrain.activity.InfoListActivity;
import com.lc.babywritingtrain.activity.LoginActivity;
import com.lc.babywritingtrain.activity.NavigationActivity;
import com.lc.babywritingtrain.activity.WebActivity;
import com.lc.babywritingtrain.activity.WorkDetailActivity;
import com.lc.babywritingtrain.activity.WorkEnjoyActivity;
import com.lc.babywritingtrain.bean.HomeBean;
import com.lc.babywritingtrain.conn.PostHomeData;
import com.stx.xhb.androidx.XBanner;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.view.AppAdaptRecycler;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends AppRecyclerAdapter {

    public HomeAdapter(Context context) {
        super(context);
        // Each call maps an Item subclass to the holder class that draws it; these four pairs are
        // the only section kinds this adapter knows.
        addItemHolder(BannerItem.class, BannerView.class);
        addItemHolder(WorkItem.class, WorkView.class);
        addItemHolder(CourseItem.class, CourseView.class);
        addItemHolder(HotInfoItem.class, HotInfoView.class);
    }


    public static class BannerItem extends Item {

        /**
         * Banner entries: cover supplies the image, and lesson and url are passed to the course
         * screen on tap.
         */
        public List<PostHomeData.HomeBanner> homeBannerList = new ArrayList<>();

        public BannerItem() {
        }
    }

    public static class BannerView extends AppRecyclerAdapter.ViewHolder<BannerItem> {
        @BoundView(R.id.xbanner)
        XBanner xbanner;

        public BannerView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public void load(int position, final BannerItem bannerItem) {
            // The same list feeds XBanner's data and the image and click lookups below, so the
            // position in loadBanner and onItemClick indexes homeBannerList directly.
            xbanner.setBannerData(R.layout.view_card_item, bannerItem.homeBannerList);
            // Autoplay is on only with two or more entries; a single banner stays still, and an
            // empty list also leaves autoplay off.
            xbanner.setAutoPlayAble(bannerItem.homeBannerList.size() > 1);
            xbanner.loadImage(new XBanner.XBannerAdapter() {
                @Override
                public void loadBanner(XBanner banner, Object model, View view, int position) {
                    ImageView imageView = view.findViewById(R.id.imageView);
                    Glide.with(context).load(bannerItem.homeBannerList.get(position).cover).placeholder(R.mipmap.banner).into(imageView);
                }
            });
            xbanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                @Override
                public void onItemClick(XBanner banner, Object model, View view, int position) {
                    // When logged in, opens CourseDetailActivity with the banner's lesson as "id"
                    // plus its url; otherwise opens LoginActivity.
                    if (BaseApplication.BasePreferences.getIsLogin()) {
                        context.startActivity(new Intent(context, CourseDetailActivity.class).
                                putExtra("id", bannerItem.homeBannerList.get(position).lesson).putExtra("url", bannerItem.homeBannerList.get(position).url));
                    } else {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                }
            });
        }

        @Override
        public int resourceId() {
            return R.layout.home_banner;
        }

        @Override
        public boolean reuse() {
            return false;
        }

    }

    public static class WorkItem extends Item {

        /**
         * Works for the three image slots; only the first three entries are ever shown or opened.
         */
        public List<HomeBean> list = new ArrayList<>();

        public WorkItem() {
        }
    }

    public static class WorkView extends AppRecyclerAdapter.ViewHolder<WorkItem> {
        @BoundView(R.id.iv_work_one)
        ImageView iv_work_one;
        @BoundView(R.id.iv_work_two)
        ImageView iv_work_two;
        @BoundView(R.id.iv_work_three)
        ImageView iv_work_three;
        @BoundView(R.id.tv_more)
        TextView tv_more;

        public WorkView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public void load(int position, final WorkItem workItem) {
            // Slots are filled by list size: 1 fills the first slot, 2 the first two, and 3 or
            // more all three, with later entries ignored. For example, five works show entries 0,
            // 1 and 2. A null or empty list loads no image, so the slots stay as the layout draws
            // them.
            if (workItem.list != null) {
                if (workItem.list.size() > 0) {
                    switch (workItem.list.size()) {
                        case 1:
                            // Every slot loads the cover with 10-pixel rounded corners and shows
                            // the banner mipmap while loading.
                            Glide.with(context).load(workItem.list.get(0).getCover()).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).placeholder(R.mipmap.banner).into(iv_work_one);
                            break;
                        case 2:
                            Glide.with(context).load(workItem.list.get(0).getCover()).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).placeholder(R.mipmap.banner).into(iv_work_one);
                            Glide.with(context).load(workItem.list.get(1).getCover()).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).placeholder(R.mipmap.banner).into(iv_work_two);
                            break;
                        default:
                            Glide.with(context).load(workItem.list.get(0).getCover()).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).placeholder(R.mipmap.banner).into(iv_work_one);
                            Glide.with(context).load(workItem.list.get(1).getCover()).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).placeholder(R.mipmap.banner).into(iv_work_two);
                            Glide.with(context).load(workItem.list.get(2).getCover()).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).placeholder(R.mipmap.banner).into(iv_work_three);
                            break;
                    }
                }
            }
            // A logged-out tap on any slot, filled or not, opens LoginActivity; the login check
            // comes before the size check.
            iv_work_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseApplication.BasePreferences.getIsLogin()) {
                        // empty slots have no work to open
                        if (workItem.list != null && workItem.list.size() > 0) {
                            context.startActivity(new Intent(context, WorkDetailActivity.class)
                                    .putExtra("id", workItem.list.get(0).getId()));
                        }
                    } else {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                }
            });
            // Needs at least two works so that index 1 exists.
            iv_work_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseApplication.BasePreferences.getIsLogin()) {
                        if (workItem.list != null && workItem.list.size() > 1) {
                            context.startActivity(new Intent(context, WorkDetailActivity.class)
                                    .putExtra("id", workItem.list.get(1).getId()));
                        }
                    } else {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                }
            });
            // Needs at least three works; with only two, a logged-in tap on this slot does
            // nothing.
            iv_work_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseApplication.BasePreferences.getIsLogin()) {
                        if (workItem.list != null && workItem.list.size() > 2) {
                            context.startActivity(new Intent(context, WorkDetailActivity.class)
                                    .putExtra("id", workItem.list.get(2).getId()));
                        }
                    } else {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                }
            });
            // Opens the full paged grid in WorkEnjoyActivity, again only for a logged-in user.
            tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseApplication.BasePreferences.getIsLogin()) {
                        context.startActivity(new Intent(context, WorkEnjoyActivity.class));
                    } else {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                }
            });
        }

        @Override
        public int resourceId() {
            return R.layout.home_work;
        }

        @Override
        public boolean reuse() {
            return false;
        }

    }

    public static class CourseItem extends Item {

        public List<HomeBean> list = new ArrayList<>();

        public CourseItem() {
        }
    }

    /**
     * Hosts a nested AppAdaptRecycler whose adapter, homeCourseAdapter, is replaced on every load.
     */
    public static class CourseView extends AppRecyclerAdapter.ViewHolder<CourseItem> {
        @BoundView(R.id.recyclerView)
        AppAdaptRecycler recyclerView;
        @BoundView(R.id.tv_more)
        TextView tv_more;

        public CourseView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        public HomeCourseAdapter homeCourseAdapter;

        @Override
        public void load(int position, final CourseItem courseItem) {
            // Each load sets a fresh layout manager and a new HomeCourseAdapter over the item's
            // list, so the nested list always shows the CourseItem being bound.
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            homeCourseAdapter = new HomeCourseAdapter(context, courseItem.list);
            recyclerView.setAdapter(homeCourseAdapter);
            homeCourseAdapter.setOnItemClickListener(new HomeCourseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    if (BaseApplication.BasePreferences.getIsLogin()) {
                        context.startActivity(new Intent(context, CourseDetailActivity.class)
                                .putExtra("id", courseItem.list.get(pos).getId()).putExtra("url", courseItem.list.get(pos).getUrl()));
                    } else {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                }
            });
            tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens NavigationActivity with "showHome" set to "1", with no login check.
                    context.startActivity(new Intent(context, NavigationActivity.class).putExtra("showHome", "1"));
                }
            });
        }

        @Override
        public int resourceId() {
            return R.layout.home_course;
        }

        @Override
        public boolean reuse() {
            return false;
        }

    }

    public static class HotInfoItem extends Item {

        /**
         * Info entries; only each entry's id is used on tap.
         */
        public List<HomeBean> list = new ArrayList<>();

        public HotInfoItem() {
        }
    }

    public static class HotInfoView extends AppRecyclerAdapter.ViewHolder<HotInfoItem> {
        @BoundView(R.id.recyclerView)
        AppAdaptRecycler recyclerView;
        @BoundView(R.id.tv_more)
        TextView tv_more;

        public HotInfoView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        public HomeHotInfoAdapter homeHotInfoAdapter;

        @Override
        public void load(int position, final HotInfoItem hotInfoItem) {
            // Built the same way as the course list: a new adapter over the item's list on every
            // load.
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            homeHotInfoAdapter = new HomeHotInfoAdapter(context, hotInfoItem.list);
            recyclerView.setAdapter(homeHotInfoAdapter);
            homeHotInfoAdapter.setOnItemClickListener(new HomeHotInfoAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    // No login check here. The tapped entry's id is appended as the id query value
                    // to a fixed info page address, and WebActivity receives that address with a
                    // fixed title.
                    context.startActivity(new Intent(context, WebActivity.class)
                            .putExtra("url", "http://app.example/interfaces/Sundry/zixun?id=" + hotInfoItem.list.get(pos).getId()).putExtra("title", "资讯详情"));
                }
            });
            tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens InfoListActivity, also without a login check.
                    context.startActivity(new Intent(context, InfoListActivity.class));
                }
            });
        }

        @Override
        public int resourceId() {
            return R.layout.home_hot_info;
        }

        @Override
        public boolean reuse() {
            return false;
        }
    }
}

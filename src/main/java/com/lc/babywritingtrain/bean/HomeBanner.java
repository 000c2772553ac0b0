package com.lc.babywritingtrain.bean;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

public class HomeBanner extends SimpleBannerInfo {

    public String id;
    public String cover;
    public String url;
    public String lesson;

    @Override
    public Object getXBannerUrl() {
        return cover;
    }
}

// Stand-in for the XBanner library's SimpleBannerInfo, written from this app's callers: a banner model
// that tells the banner what to show.
package com.stx.xhb.androidx.entity;

public abstract class SimpleBannerInfo {
    public abstract Object getXBannerUrl();
}

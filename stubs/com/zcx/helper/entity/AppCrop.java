// Stand-in for the zcx helper library's AppCrop, written from this app's callers: whether a picked
// picture is cropped before it is delivered (see AppV4PictureFragment).
package com.zcx.helper.entity;

public class AppCrop {
    private boolean crop;

    public AppCrop setCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    public boolean isCrop() {
        return crop;
    }
}

// Stand-in for the zcx helper library's ScaleScreenHelperFactory, written from this app's callers:
// hands out the one shared ScaleScreenHelper.
package com.zcx.helper.scale;

public class ScaleScreenHelperFactory {
    private static final ScaleScreenHelper INSTANCE = new ScaleScreenHelper();

    public static ScaleScreenHelper getInstance() {
        return INSTANCE;
    }
}

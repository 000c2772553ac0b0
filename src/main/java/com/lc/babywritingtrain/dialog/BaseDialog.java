/*
 * Base for the app's dialogs. It applies the BaseDialog style and, each time a layout is set, runs
 * the screen-scale helper over the window's whole view tree.
 */
package com.lc.babywritingtrain.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.lc.babywritingtrain.R;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.BaseDialog);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        /* Scale Screen START */
        ViewGroup vgDialogView = (ViewGroup) getWindow().getDecorView();
        // This runs after inflation, so the views of the new layout are included.
        ScaleScreenHelperFactory.getInstance().loadViewGroup(vgDialogView);
        /* Scale Screen END */
    }
}

/*
 * A Dialog base whose every constructor requests FEATURE_NO_TITLE first, because window features
 * must be requested before any subclass calls setContentView. The alpha/gravity constructor then
 * also writes the dim amount and gravity into the window's attributes and turns on dimming behind
 * the dialog.
 */
package com.teldanix.demofontt.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base dialog without a title bar.
 */
public class RxDialog extends android.app.Dialog {

    public RxDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    public RxDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    public RxDialog(Context context) {
        super(context);
        init();
    }

    public RxDialog(Activity context) {
        super(context);
        init();
    }

    /**
     * @param alpha   dim amount behind the dialog, 0 (none) to 1 (black)
     * @param gravity where the dialog sits, e.g. Gravity.BOTTOM
     */
    public RxDialog(Context context, float alpha, int gravity) {
        super(context);
        init();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = alpha;
        lp.gravity = gravity;
        getWindow().setAttributes(lp);
        // Without FLAG_DIM_BEHIND the dimAmount written above would have no visible effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}

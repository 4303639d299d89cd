/*
 * Base for dialogs that name a layout and wire their own views: onCreate applies the layout before
 * calling initData, so initData can find views. showView and hideView wrap show and dismiss, so a
 * second call while already showing or hidden does nothing.
 */
package com.teldanix.demofontt.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;

@SuppressWarnings({"WeakerAccess", "unused"})
abstract class BaseDialog extends Dialog {
    private final Context context;

    BaseDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    protected abstract int getLayout();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCancelable(true);
        setCanceledOnTouchOutside(true);

        // The title bar has to be turned off before setContentView, because window features can't
        // be requested once content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(getLayout());
        initData();
    }

    public void showView() {
        // Showing is skipped while an Activity context is finishing, since its window can no
        // longer host a dialog.
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                if (context != null && !isShowing()) show();
            }
        } else {
            if (context != null && !isShowing()) show();
        }
    }

    public void hideView() {
        if (isShowing()) dismiss();
    }
}

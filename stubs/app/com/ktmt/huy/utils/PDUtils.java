// Stand-in for the maker's helper library (com.ktmt.huy.utils): a progress HUD, one at a time.
package com.ktmt.huy.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.ProgressBar;

public final class PDUtils {
    private static Dialog dialog;

    private PDUtils() {
    }

    /** Shows a spinner that the user cannot cancel; call on the main thread. */
    public static void showProgressHUD(Context context) {
        dismissProgressDialog();
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(new ProgressBar(context));
        d.setCancelable(false);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.show();
        dialog = d;
    }

    /** Dismisses the spinner if one shows. From another thread it is posted to the main thread. */
    public static void dismissProgressDialog() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                }
            });
            return;
        }
        Dialog d = dialog;
        dialog = null;
        if (d != null && d.isShowing()) {
            try {
                d.dismiss();
            } catch (IllegalArgumentException e) {
                // The activity that showed it is gone, and its window with it.
            }
        }
    }
}

/*
 * Shows a centered, full-width rating prompt with no title and a transparent window background,
 * built from dialog_rate_app. All three buttons are routed through UtilTouch to OnCustomClick,
 * which picks the action by view id. OK calls onRate, the no button calls onNoThank, and cancel
 * only closes; each button closes the dialog.
 */
package com.teldanix.demofontt.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.teldanix.demofontt.R;
import com.ktmt.huy.baseads.utils.UtilTouch;

public class RateDialog extends Dialog implements UtilTouch.OnCustomClickListener {
    private Activity context;

    private RateConfirm mIConfirm;

    public RateDialog(Activity context)
    {
        super(context);
        this.context = context;

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_rate_app);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);

        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(findViewById(R.id.btn_dialog_ok), this);
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(findViewById(R.id.btn_dialog_cancel), this);
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(findViewById(R.id.btn_dialog_no), this);
    }

    /**
     * Must be called before the user presses OK or no, since those cases call the listener without
     * a null check. Returns this for chaining.
     */
    public RateDialog setListener(RateConfirm listener) {
        this.mIConfirm = listener;
        return this;
    }

    @Override
    public void OnCustomClick(View v, MotionEvent event) {
        switch (v.getId())
        {
            case R.id.btn_dialog_ok:
                // The callback runs before dismiss, so the dialog is still showing when it runs.
                mIConfirm.onRate();
                dismiss();
                break;

            case R.id.btn_dialog_cancel:
                dismiss();
                break;

            case R.id.btn_dialog_no:
                mIConfirm.onNoThank();
                dismiss();
                break;
        }
    }

    public interface RateConfirm{
        void onRate ();
        void onNoThank();
    }
}

/*
 * Builds a confirm dialog that asks either to exit or to save, with a medium-rectangle AdMob
 * banner inside it. The constructor lays out the window, starts the banner load and wires three
 * buttons. setmIConfirm supplies the IConfirm callback that the No and Save buttons call before
 * the dialog closes. The banner's listener shows or hides the ad area depending on whether the
 * load succeeds.
 */
package com.teldanix.demofontt.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.teldanix.demofontt.R;

public class ConfirmDialogAds extends Dialog implements View.OnClickListener {
    private IConfirm mIConfirm;
    private Activity context;

    public ConfirmDialogAds(Activity context, boolean isExit) {
        super(context);
        this.context = context;

        // The no-title feature has to be requested before setContentView; Android refuses window
        // features once content is added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null)
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_confirm_ads);

        // Copies the current window attributes and changes only size and gravity, so the dialog
        // spans the screen width, wraps its content height and sits centered.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);

        addAdmobBaner(context,R.id.layout_banner, context.getString(R.string.AD_G_BANNER), AdSize.MEDIUM_RECTANGLE);
        findViewById(R.id.btnSave).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        findViewById(R.id.btnNo).setOnClickListener(this);
        TextView txtTittle = findViewById(R.id.txtTittle);

        // In exit mode the confirm button reads Exit and the No button is hidden, leaving Exit and
        // Cancel. Otherwise it reads Save and all three buttons show.
        if (isExit) {
            txtTittle.setText(R.string.exit_warning);
            ((TextView) findViewById(R.id.btnSave)).setText(R.string.strExit);
            findViewById(R.id.btnNo).setVisibility(View.GONE);
        } else {
            txtTittle.setText(R.string.save_warning);
            ((TextView) findViewById(R.id.btnSave)).setText(R.string.strSave);
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel only closes the dialog. No calls onFinish and Save calls onDone, each without a
        // null check, so setmIConfirm must have been called before either button is tapped.
        switch (v.getId()) {
            case R.id.btnCancel:
                dismiss();
                break;
            case R.id.btnNo:
                mIConfirm.onFinish();
                dismiss();
                break;
            case R.id.btnSave:
                mIConfirm.onDone();
                dismiss();
                break;
        }
    }

    public ConfirmDialogAds setmIConfirm(IConfirm mIConfirm) {
        this.mIConfirm = mIConfirm;
        return this;
    }

    /**
     * Creates the banner with the given unit id and size, starts its request, and adds it to the
     * container with the given id only if that container exists in the layout.
     */
    public void addAdmobBaner(Activity context, final int containerBaner, String id, AdSize adSize) {
        final LinearLayout admob = findViewById(containerBaner);
        AdView adView = new AdView(context);
        adView.setAdSize(adSize);
        adView.setAdUnitId(id);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                super.onAdClosed();
                Log.e("", "onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // A failed load hides both the outer ad area and the banner container on the UI
                // thread, so the dialog keeps no empty ad space.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.bottom_ads).setVisibility(View.GONE);
                        admob.setVisibility(View.GONE);
                        Log.e("", "onAdFailedToLoad");
                    }
                });
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.e("", "onAdLeftApplication");
            }

            @Override
            public void onAdLoaded() {

                super.onAdLoaded();
                // Reveals the outer ad area once an ad has arrived.
                findViewById(R.id.bottom_ads).setVisibility(View.VISIBLE);
                Log.e("", "onAdLoaded");

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.e("", "onAdOpened");
            }
        });
        if (admob != null) admob.addView(adView);
    }
}

/*
 * Shows a premium offer with a logo, title, content, three plan radio buttons, and confirm and
 * cancel buttons; every constructor builds these through initView from its own layout. Callers
 * fill the texts through the setters, label the plans with setPrice and register a listener with
 * setOnDialogListener. That listener maps the checked plan to an integer code, and the dialog
 * always closes afterwards.
 */
package com.teldanix.demofontt.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldanix.demofontt.R;

public class DialogUpgratePremium extends RxDialog {

    private ImageView mIvLogo;
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvSure;
    private TextView mTvCancel;

    /**
     * Set only by the Activity constructor, to the application context.
     */
    private Context mContext;


    private AppCompatRadioButton rdMonth;
    private AppCompatRadioButton rdWeek;
    private AppCompatRadioButton rdYear;

    public DialogUpgratePremium(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public DialogUpgratePremium(Context context, boolean cancelable,
                                DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public DialogUpgratePremium(Context context) {
        super(context);
        initView();
    }

    /**
     * An Activity argument picks this overload over the Context one at compile time.
     */
    public DialogUpgratePremium(Activity context) {
        super(context);
        this.mContext = context.getApplicationContext();
        initView();
    }

    public DialogUpgratePremium(Context context, float dimAmount, int gravity) {
        super(context, dimAmount, gravity);
        initView();
    }


    public ImageView getLogoView() {
        return mIvLogo;
    }


    public void setTitle(String title) {
        mTvTitle.setText(title);
    }


    public TextView getTitleView() {
        return mTvTitle;
    }


    public void setContent(String content) {
        mTvContent.setText(content);
    }


    public TextView getContentView() {
        return mTvContent;
    }


    public void setSure(String sure) {
        mTvSure.setText(sure);
    }


    public TextView getSureView() {
        return mTvSure;
    }


    public void setCancel(String cancel) {
        mTvCancel.setText(cancel);
    }


    public TextView getCancelView() {
        return mTvCancel;
    }


    /**
     * Expects at least three entries, in week, month and third-plan order; a null or empty entry
     * leaves that radio button's label as the layout set it. For example, {"1", "3", "7"} gives
     * "1/week", "3/month" and "7/3 month".
     */
    public void setPrice(String[] prices) {
        if (prices[0] != null && !prices[0].isEmpty())
            rdWeek.setText(prices[0] + "/week");

        if (prices[1] != null && !prices[1].isEmpty())
            rdMonth.setText(prices[1] + "/month");

        if (prices[2] != null && !prices[2].isEmpty())
            rdYear.setText(prices[2] + "/3 month");
    }


    /**
     * Sets the click handlers of the two buttons, so a second call replaces the first; it relies
     * on initView, which every constructor runs, having found the buttons.
     */
    public void setOnDialogListener(final OnUpgratePremiumListener listener) {
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Codes passed on: week gives 7, month gives 1, and the third plan or no
                    // checked button at all gives 12; cancel gives 0.
                    if (rdWeek.isChecked()) {
                        listener.OnUpgrate(7);
                    } else if (rdMonth.isChecked()) {
                        listener.OnUpgrate(1);
                    } else {
                        listener.OnUpgrate(12);
                    }
                }

                DialogUpgratePremium.this.dismiss();
            }
        });


        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnUpgrate(0);
                }
                DialogUpgratePremium.this.dismiss();
            }
        });
    }


    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_upgrate_premium, null);
        mIvLogo = (ImageView) view.findViewById(R.id.iv_logo);
        mTvSure = (TextView) view.findViewById(R.id.tv_sure);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvContent = (TextView) view.findViewById(R.id.tv_content);
        // Lets the user select and copy the offer text.
        mTvContent.setTextIsSelectable(true);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);

        rdWeek = (AppCompatRadioButton) view.findViewById(R.id.rd_week);
        rdMonth = (AppCompatRadioButton) view.findViewById(R.id.rd_month);
        rdYear = (AppCompatRadioButton) view.findViewById(R.id.rd_year);

        // The inflated view becomes the dialog's content, so the fields above point at the views
        // actually shown.
        setContentView(view);
    }


    public interface OnUpgratePremiumListener {

        void OnUpgrate(int pack);
    }
}

/*
 * Builds its whole content in code with no layout file: a white rounded card holding a title, a
 * subtitle, a thin divider and a row of up to two buttons. The constructor is package-private, so
 * instances come from iOSDialogBuilder. All sizes are dp values multiplied by the display density.
 * A button click hands the dialog to that button's listener, which then decides whether to dismiss
 * it. A button with no listener just dismisses the dialog.
 */
package com.teldanix.demofontt.dialog.iOSDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A centred card with a bold title, a subtitle and a row of two buttons (negative left,
 * positive right). A button without a label is not shown.
 */
public class iOSDialog extends Dialog {
    private static final int BLUE = Color.parseColor("#007AFF");

    iOSDialog(Context context, String title, String subtitle,
              String negativeLabel, final iOSDialogClickListener negativeListener,
              String positiveLabel, final iOSDialogClickListener positiveListener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the rounded card show, not the default window
        // frame behind its corners.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        float density = context.getResources().getDisplayMetrics().density;
        // Base spacing of 16dp, e.g. 32px at density 2.0.
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable card = new GradientDrawable();
        card.setColor(Color.WHITE);
        card.setCornerRadius(12 * density);
        root.setBackground(card);
        root.setMinimumWidth((int) (270 * density));

        TextView tvTitle = new TextView(context);
        tvTitle.setText(title);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(17);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setPadding(pad, pad, pad, pad / 4);
        root.addView(tvTitle);

        TextView tvSubtitle = new TextView(context);
        tvSubtitle.setText(subtitle);
        tvSubtitle.setTextColor(Color.DKGRAY);
        tvSubtitle.setTextSize(13);
        tvSubtitle.setGravity(Gravity.CENTER);
        tvSubtitle.setPadding(pad, 0, pad, pad);
        root.addView(tvSubtitle);

        View line = new View(context);
        line.setBackgroundColor(Color.LTGRAY);
        // The divider is at least 1px tall: at density 0.75 the cast gives 0 and max raises it to
        // 1, while at density 3.0 it is 3px.
        root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttons);
        // Negative is added first so it sits on the left; positive comes second and is bold.
        addButton(buttons, negativeLabel, negativeListener, false, pad);
        addButton(buttons, positiveLabel, positiveListener, true, pad);

        setContentView(root);
    }

    private void addButton(LinearLayout row, String label, final iOSDialogClickListener listener,
                           boolean bold, int pad) {
        // A null label adds no button, and the remaining button then takes the whole row because
        // of its weight.
        if (label == null) {
            return;
        }
        TextView button = new TextView(getContext());
        button.setText(label);
        button.setTextColor(BLUE);
        button.setTextSize(17);
        button.setGravity(Gravity.CENTER);
        // Integer math, e.g. pad 32 gives 24px above and below the label.
        button.setPadding(pad, pad * 3 / 4, pad, pad * 3 / 4);
        if (bold) {
            button.setTypeface(Typeface.DEFAULT_BOLD);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener the dialog stays open unless the listener dismisses it.
                if (listener != null) {
                    listener.onClick(iOSDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        // Zero width with weight 1 makes two buttons share the row equally.
        row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }
}

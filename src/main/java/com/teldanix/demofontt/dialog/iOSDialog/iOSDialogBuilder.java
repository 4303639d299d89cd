/*
 * Fluent setters store each value and return the builder for chaining. build passes everything to
 * the package-private iOSDialog constructor and then applies cancelable, which defaults to true. A
 * title or subtitle that is never set stays null. A button label that is never set stays null, so
 * that button is left out. Each build call creates a new dialog from the current values.
 */
package com.teldanix.demofontt.dialog.iOSDialog;

import android.content.Context;

/**
 * Collects the texts and buttons of an iOSDialog.
 */
public class iOSDialogBuilder {
    private Context context;
    private String title;
    private String subtitle;
    private String negativeLabel;
    private iOSDialogClickListener negativeListener;
    private String positiveLabel;
    private iOSDialogClickListener positiveListener;
    private boolean cancelable = true;

    public iOSDialogBuilder(Context context) {
        this.context = context;
    }

    public iOSDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public iOSDialogBuilder setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    /**
     * A null label leaves the button out even when a listener is given. A label with a null
     * listener gives a button that only dismisses.
     */
    public iOSDialogBuilder setNegativeListener(String label, iOSDialogClickListener listener) {
        this.negativeLabel = label;
        this.negativeListener = listener;
        return this;
    }

    public iOSDialogBuilder setPositiveListener(String label, iOSDialogClickListener listener) {
        this.positiveLabel = label;
        this.positiveListener = listener;
        return this;
    }

    public iOSDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public iOSDialog build() {
        iOSDialog dialog = new iOSDialog(context, title, subtitle, negativeLabel, negativeListener,
                positiveLabel, positiveListener);
        // With false, the back key no longer closes the dialog, so a button has to.
        dialog.setCancelable(cancelable);
        return dialog;
    }
}

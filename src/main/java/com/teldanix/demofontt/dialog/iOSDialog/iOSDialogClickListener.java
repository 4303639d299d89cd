/*
 * Receives the dialog whose button was clicked; dismissing it is up to the implementation.
 */
package com.teldanix.demofontt.dialog.iOSDialog;

public interface iOSDialogClickListener {
    void onClick(iOSDialog dialog);
}

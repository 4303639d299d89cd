package com.teldanix.demofontt.myinterface;

/**
 * The three buttons of GridDialog.
 */
public interface IDialogGrid {
    void onViewAds();

    void onPayForThis();

    void onUpgradePremium();
}

/*
 * Declares two no-argument callbacks without results that implementers receive: onDone and
 * onFinish.
 */
package com.teldanix.demofontt.dialog;

public interface IConfirm {
    void onDone();

    void onFinish();
}

// Stand-in for the maker's rewarded-ad helper (com.ktmt.huy.baseads): there are no ads here, so every
// request reports a failure on the main thread and nothing is unlocked.
package com.ktmt.huy.baseads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class SmartAdAward {
    /** The error code reported: no ad to show. */
    public static final int ERROR_NO_FILL = 3;

    public interface OnSmartAdAwardListener {
        void onSmartAdAwardDone(int status, boolean success, boolean adWasShowed);

        void onSmartAdAwardFail(int errorCode);
    }

    private SmartAdAward() {
    }

    public static void showAdWidthCallback(Context context, int status, String adUnitGoogle, String adUnitFacebook,
                                           final OnSmartAdAwardListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSmartAdAwardFail(ERROR_NO_FILL);
            }
        });
    }
}

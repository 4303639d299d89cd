// Stand-in for the maker's helper library (com.ktmt.huy.baseads): one-argument error log.
package com.ktmt.huy.baseads.utils;

public final class Log {
    private static final String TAG = "ktmt";

    private Log() {
    }

    public static void e(String message) {
        android.util.Log.e(TAG, String.valueOf(message));
    }
}

// Stand-in for the maker's helper library (com.ktmt.huy.baseads): dp to pixel conversion.
package com.ktmt.huy.baseads.utils;

import android.content.Context;
import android.content.res.Resources;

public final class ConvertUtil {

    private ConvertUtil() {
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Uses the system display density. */
    public static int dpToPx(double dp) {
        return (int) Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}

// Store stand-in: there is no billing service here, so it answers unpaid for every purchase and
// ownership question. Only tests (the same package under src/test) may set `paid`; nothing in main code sets it.
package com.ktmt.huy.baseads.billing;

import android.app.Activity;

public final class Billing {
    static boolean paid;

    public static boolean isOwned(String productId) {
        return paid;
    }

    public static boolean purchase(Activity activity, String productId) {
        return paid;
    }
}

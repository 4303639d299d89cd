/*
 * Caches, at class load, whether the allproduct_v1 purchase is owned.
 */
package com.teldanix.demofontt;

import com.ktmt.huy.baseads.billing.Billing;

/**
 * In-app purchase flags.
 */
public class iapvar {
    public static boolean allproduct_v1 = Billing.isOwned("allproduct_v1");
}

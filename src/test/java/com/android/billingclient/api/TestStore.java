package com.android.billingclient.api;

/**
 * Test-only switch of the billing stand-in: makes its store own the premium product (a paid user)
 * or nothing (the default).
 */
public class TestStore {
    public static void setPaid(String sku, boolean paid) {
        BillingClient.owned.clear();
        if (paid) {
            BillingClient.owned.add(new Purchase(sku, "test-token"));
        }
    }
}

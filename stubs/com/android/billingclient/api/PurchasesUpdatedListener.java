// Stand-in for com.android.billingclient.api.PurchasesUpdatedListener (Google Play Billing
// Library, not served).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}

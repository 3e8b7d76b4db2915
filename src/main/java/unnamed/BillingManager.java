package unnamed;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one billing client: asks the store which products this user owns and starts the
 * premium purchase; the answers go to the BillingCallback given to checkPurchases.
 */
public class BillingManager implements PurchasesUpdatedListener {
    public static final String SKU_PREMIUM = "premium";

    private static BillingManager instance;

    private final BillingClient billingClient;
    private BillingCallback callback;
    private boolean premium;

    private BillingManager(Context context) {
        billingClient = BillingClient.newBuilder(context).setListener(this).build();
    }

    public static synchronized BillingManager getInstance(Context context) {
        if (instance == null) {
            instance = new BillingManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Connects to the store and reports the purchases found through callback.
     */
    public void checkPurchases(Activity activity, BillingCallback callback) {
        this.callback = callback;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                if (responseCode != BillingClient.BillingResponse.OK) {
                    BillingManager.this.callback.onBillingError(responseCode);
                    return;
                }
                BillingManager.this.callback.onBillingReady();
                queryPurchases();
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Starts the premium purchase and returns the store's response code; the outcome also comes
     * back through onPurchasesUpdated.
     */
    public int purchase(Activity activity) {
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSku(SKU_PREMIUM)
                .setType(BillingClient.SkuType.INAPP)
                .build();
        return billingClient.launchBillingFlow(activity, params);
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        if (callback == null) {
            return;
        }
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            queryPurchases();
        } else {
            callback.onBillingError(responseCode);
        }
    }

    private void queryPurchases() {
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (result.getResponseCode() != BillingClient.BillingResponse.OK) {
            callback.onBillingError(result.getResponseCode());
            return;
        }
        List<PurchaseRecord> records = new ArrayList<>();
        for (Purchase purchase : result.getPurchasesList()) {
            records.add(new PurchaseRecord(purchase.getSku(), purchase.getPurchaseToken()));
        }
        boolean wasPremium = premium;
        premium = !records.isEmpty();
        if (premium) {
            callback.onPurchasesLoaded(records);
        } else {
            callback.onNoPurchases();
            if (wasPremium) {
                callback.onPurchaseRemoved();
            }
        }
        // Tells on every query whether the premium purchase is on offer (the store answered and
        // this user owns none), so each new screen's callback learns it.
        callback.onPremiumChanged(!premium);
    }

    public interface BillingCallback {
        void onBillingReady();

        void onBillingError(int responseCode);

        void onPurchasesLoaded(List<PurchaseRecord> purchaseList);

        void onNoPurchases();

        void onPremiumChanged(boolean premium);

        void onPurchaseRemoved();
    }
}

package unnamed;

import zzf.wallpaper.R;

import android.widget.Toast;

import com.android.billingclient.api.BillingClient;

import zzf.wallpaper.business.CrownActivity;

/**
 * Behind the premium screen's pay button: starts the premium purchase through BillingManager and
 * tells the user when the store does not sell it.
 */
public class CrownController {
    private final CrownActivity activity;

    public CrownController(CrownActivity activity) {
        this.activity = activity;
    }

    public void unlock() {
        int responseCode = BillingManager.getInstance(activity).purchase(activity);
        if (responseCode != BillingClient.BillingResponse.OK) {
            Toast.makeText(activity.getApplicationContext(), R.string.crown_pay_failed, Toast.LENGTH_LONG).show();
        }
    }
}

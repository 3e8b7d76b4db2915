package unnamed;

import zzf.wallpaper.R;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the app-wide ads on/off flag and puts a banner into a screen's ad slot (the ViewGroup
 * with id adRoot in the screen's layout).
 */
public class AdManager {
    /**
     * Ads are on until billing reports a purchase.
     */
    public static boolean enabled = true;

    public static void setAdsEnabled(boolean enabled) {
        AdManager.enabled = enabled;
    }

    /**
     * Loads a banner into root's ad slot and returns the slot, or null when the layout has none.
     * With ads off the slot is hidden and nothing is loaded.
     */
    public static View createAdView(View root) {
        ViewGroup slot = root.findViewById(R.id.adRoot);
        if (slot == null) {
            return null;
        }
        BannerAdView banner = AdFactory.createBanner(root.getContext(), R.id.adView);
        slot.addView(banner.getView());
        banner.setContainerId(R.id.adRoot);
        if (enabled) {
            banner.load();
        } else {
            slot.setVisibility(View.GONE);
        }
        return slot;
    }

    /**
     * Loads a banner into the ad slot of the activity's content view.
     */
    public static void loadBanner(Activity activity) {
        createAdView(activity.findViewById(android.R.id.content));
    }
}

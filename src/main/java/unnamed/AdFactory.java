package unnamed;

import zzf.wallpaper.R;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Builds the app's banners: a standard-size AdView for the banner ad unit, with the given view id.
 */
public class AdFactory {
    public static BannerAdView createBanner(Context context, int viewId) {
        AdView adView = new AdView(context);
        adView.setId(viewId);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(context.getString(R.string.banner_ad_unit_id));
        return new BannerAdView(adView);
    }
}

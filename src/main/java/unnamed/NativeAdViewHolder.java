/*
 * Keeps a native ad row's view and fills an ad's headline into it; bind is static, so it works on
 * any UnifiedNativeAdView, including the one from getAdView.
 */
package unnamed;

import zzf.wallpaper.R;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * List row that shows a native ad: the row's UnifiedNativeAdView (id adView) with its headline
 * (id ad_headline).
 */
public class NativeAdViewHolder extends RecyclerView.ViewHolder {
    private final UnifiedNativeAdView adView;

    public NativeAdViewHolder(View itemView) {
        super(itemView);
        // Looked up once when the row is created, so later binds reuse it.
        adView = itemView.findViewById(R.id.adView);
    }

    public UnifiedNativeAdView getAdView() {
        return adView;
    }

    public static void bind(UnifiedNativeAd nativeAd, View view) {
        // The view must be a UnifiedNativeAdView, or this cast throws ClassCastException.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) view;
        TextView headline = adView.findViewById(R.id.ad_headline);
        headline.setText(nativeAd.getHeadline());
        // The headline is registered before setNativeAd so the ad view already knows its asset
        // views when the ad is attached.
        adView.setHeadlineView(headline);
        adView.setNativeAd(nativeAd);
    }
}

// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads SDK, not served): only the
// members the app calls. The stand-in loads nothing, so a request carries no targeting.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

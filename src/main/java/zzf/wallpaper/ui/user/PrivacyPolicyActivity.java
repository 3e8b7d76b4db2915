package zzf.wallpaper.ui.user;

import unnamed.WebViewHelper;

/**
 * Screen that shows the privacy policy in a WebView; the back button only finishes this activity.
 */
public class PrivacyPolicyActivity extends UserAgreementActivity {
    @Override
    protected String getPage() {
        return WebViewHelper.PRIVACY_POLICY_PAGE;
    }
}

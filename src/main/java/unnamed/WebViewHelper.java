package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows one of the app's pages (html files in the assets) in a WebView; links open in the same view.
 */
public class WebViewHelper {
    public static final String USER_AGREEMENT_PAGE = "file:///android_asset/user_agreement.html";
    public static final String PRIVACY_POLICY_PAGE = "file:///android_asset/privacy_policy.html";
    public static final String HELP_PAGE = "file:///android_asset/help.html";

    public void init(WebView webView, String page) {
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(page);
    }
}

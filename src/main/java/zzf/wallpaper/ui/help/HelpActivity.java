package zzf.wallpaper.ui.help;

import unnamed.WebViewHelper;

import zzf.wallpaper.ui.user.UserAgreementActivity;

/**
 * Screen that shows how to use the app (the help page) in a WebView; back finishes it.
 */
public class HelpActivity extends UserAgreementActivity {
    @Override
    protected String getPage() {
        return WebViewHelper.HELP_PAGE;
    }
}

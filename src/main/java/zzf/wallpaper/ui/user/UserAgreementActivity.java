/*
 * Shows a web page in the layout's web view, with a back button that finishes the activity. The
 * page comes from getPage, so subclasses that override it reuse this whole screen.
 */
package zzf.wallpaper.ui.user;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import unnamed.WebViewHelper;

import zzf.wallpaper.R;
import zzf.wallpaper.ui.base.BaseActivity;

public class UserAgreementActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);
        // The page is read through the overridable getPage while creating the screen, so a
        // subclass's page is loaded here rather than the user agreement.
        new WebViewHelper().init((WebView) findViewById(R.id.webview), getPage());
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The page this screen shows; the privacy policy and help screens show theirs.
     */
    protected String getPage() {
        return WebViewHelper.USER_AGREEMENT_PAGE;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.user_agreement;
    }
}

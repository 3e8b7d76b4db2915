package zzf.wallpaper.ui.user;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import unnamed.WebViewHelper;

import zzf.wallpaper.R;
import zzf.wallpaper.ui.base.BaseActivity;

/**
 * Screen that shows the privacy policy in a WebView; the back button only finishes this activity.
 */
public class PrivacyPolicyActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);
        new WebViewHelper().init((WebView) findViewById(R.id.webview), WebViewHelper.PRIVACY_POLICY_PAGE);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.user_agreement;
    }
}

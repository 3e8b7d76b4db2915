package zzf.wallpaper.ui.help;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import unnamed.WebViewHelper;

import zzf.wallpaper.R;
import zzf.wallpaper.ui.base.BaseActivity;

/**
 * Screen that shows how to use the app (the help page) in a WebView; back finishes it.
 */
public class HelpActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);
        new WebViewHelper().init((WebView) findViewById(R.id.webview), WebViewHelper.HELP_PAGE);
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

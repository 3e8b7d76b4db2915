/*
 * Screen on BaseActivity that shows the activity_crown layout. Back just closes it, while pay asks
 * a CrownController to unlock and then closes.
 */
package zzf.wallpaper.business;

import android.os.Bundle;
import android.view.View;

import unnamed.CrownController;

import zzf.wallpaper.R;
import zzf.wallpaper.ui.base.BaseActivity;

public class CrownActivity extends BaseActivity {

    private CrownController controller;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_crown;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built after super.onCreate, by which point BaseActivity has already set the layout.
        controller=new CrownController(this);
        findViewById(R.id.imgBack).setOnClickListener(v -> finish());
        findViewById(R.id.btnPay).setOnClickListener(v -> {
            controller.unlock();
            // Runs as soon as unlock returns, without waiting for any result from it.
            finish();
        });
    }
}

package zzf.wallpaper.h2;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.Dimens;
import zzf.wallpaper.R;
import zzf.wallpaper.ui.home.HomeFragment;

/** SCRATCH (removed once activity_main exists): hosts HomeFragment as MainActivity's layout will. */
public class H2Host extends AppCompatActivity {
    public static Class<? extends AppCompatActivity> HOST = H2Host.class;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        new Dimens(this);
        FrameLayout root = new FrameLayout(this);
        FrameLayout homeBox = new FrameLayout(this);
        homeBox.setId(R.id.home);
        root.addView(homeBox);
        FrameLayout c = new FrameLayout(this);
        c.setId(R.id.fragment_container);
        root.addView(c);
        FrameLayout r = new FrameLayout(this);
        r.setId(R.id.right_fragment_container);
        root.addView(r);
        setContentView(root);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.home, new HomeFragment()).commitNow();
        }
    }
}

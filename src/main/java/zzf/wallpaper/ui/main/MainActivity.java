/*
 * Runs the main screen: a splash view, a navigation drawer set up by MainNavigator, and two
 * overlay containers for fragments. Setup waits for the permission: onCreate either asks
 * MainNavigator for it or sets up navigation at once, and onPermissionGranted does the same setup
 * later. Either way introRunnable is posted two seconds later to remove the splash and show the
 * user policy dialog until the user agrees. One main-thread handler holds the intro timer and the
 * two-second back-to-exit timer, and onDestroy clears both. Premium and purchase callbacks from
 * MainNavigator only show or hide the crown button.
 */
package zzf.wallpaper.ui.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.util.List;

import unnamed.MainNavigator;
import unnamed.PermissionChecker;
import unnamed.ShareDialogFragment;
import unnamed.TagDialogFragment;
import unnamed.UserPolicyDialogFragment;

import zzf.wallpaper.R;
import zzf.wallpaper.business.CrownActivity;
import zzf.wallpaper.ui.base.BaseActivity;
import zzf.wallpaper.ui.help.HelpActivity;
import zzf.wallpaper.ui.third.ListenerGalleryVideoService;

public class MainActivity extends BaseActivity
        implements PermissionChecker.PermissionCallback, ShareDialogFragment.ShareDialogListener, MainNavigator.MainNavigatorCallback {

    /**
     * True only during the two-second window after a first back press that had nothing to close; a
     * press while it is set finishes the activity.
     */
    private boolean backPressed;
    private DrawerLayout drawerLayout;
    /**
     * Hint dialog from the latest first back press, which exitRunnable dismisses when the window
     * ends.
     */
    private TagDialogFragment exitDialog;
    private Handler handler;
    private ShareDialogFragment shareDialog;
    private Toolbar toolbar;

    private View crownButton;
    private ViewGroup overlayContainer, previewPanel;
    private NavigationView navigationView;

    private MainNavigator navigator;
    private SharedPreferences prefs;
    private View splashView;
    private UserPolicyDialogFragment introDialog;

    /**
     * Runs once the splash delay ends. It switches to the edge-to-edge layout, removes the splash
     * view, and shows the policy dialog unless it was accepted before.
     */
    private Runnable introRunnable = new Runnable() {
        @Override
        public void run() {
            setFullscreenLayout();
            splashView.setVisibility(View.GONE);
            // The flag is set only in onAgree, so the dialog comes back each time this runs until
            // the user agrees.
            if (!prefs.getBoolean("iKnowUser", false)) {
                introDialog = new UserPolicyDialogFragment();
                introDialog.setListener(new UserPolicyDialogFragment.UserPolicyListener() {
                    @Override
                    public void onAgree() {
                        prefs.edit().putBoolean("iKnowUser", true).apply();
                    }

                    @Override
                    public void onDisagree() {
                        // Declining closes the screen and stores nothing, so the dialog appears
                        // again on the next launch.
                        finish();
                    }
                });
                introDialog.show(MainActivity.this);
            }
        }
    };
    /**
     * Ends the exit window two seconds after the hint appears, so a later back press starts over
     * with a new hint instead of exiting.
     */
    private Runnable exitRunnable = new Runnable() {
        @Override
        public void run() {
            backPressed = false;
            if (exitDialog != null)
                exitDialog.dismiss();
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getPreferences gives a preference file private to this activity, so the "iKnowUser" flag
        // lives only there.
        prefs = getPreferences(MODE_PRIVATE);
        handler = new Handler(Looper.getMainLooper());
        navigator = new MainNavigator(this);
        navigator.setCallback(this);

        splashView = findViewById(R.id.splash_view);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);

        // Without the permission, navigation setup and the intro timer wait for
        // onPermissionGranted, which repeats them once the user grants it.
        if (navigator.isPermissionMissing()) {
            navigator.requestPermission();
        } else {
            navigator.setupNavigation(drawerLayout, navigationView, toolbar);
            hideSystemBars();
            // The splash stays for 2 * 1000 ms, that is two seconds, before introRunnable removes
            // it.
            handler.postDelayed(introRunnable, 2 * 1000);
        }

        // The overlays that back closes: overlayContainer is the trim screen's backdrop
        // (VideoTrimFragment) and previewPanel holds the cloud preview (VideoPreviewFragment).
        // Back handling checks overlayContainer first.
        previewPanel = findViewById(R.id.container);
        overlayContainer = findViewById(R.id.right_fragment_container);

        View helpButton = findViewById(R.id.help_button);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, HelpActivity.class);
                startActivity(intent);
            }
        });
        crownButton = findViewById(R.id.fab);
        crownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, CrownActivity.class);
                startActivity(intent);
            }
        });
        // Swallows clicks on the overlay background
        findViewById(R.id.bottom_overlay_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // shareDialog is only dismissed when set, so pausing with no share dialog does nothing.
        if (shareDialog != null)
            shareDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The gallery video listener service is stopped together with this screen.
        stopService(new Intent(this, ListenerGalleryVideoService.class));
        // A pending intro or exit timer must not run against the destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Back closes things in a fixed order: drawer, the trim screen's backdrop, the cloud preview,
     * and finally the two-press exit. Each press closes only one of them.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (overlayContainer.isShown()) {
            // The overlay's fragment is popped before the overlay's views are removed, so it cannot
            // stay on top of an empty container.
            getSupportFragmentManager().popBackStack();
            overlayContainer.removeAllViews();
            overlayContainer.setVisibility(View.GONE);
        } else if (previewPanel.isShown()) {
            getSupportFragmentManager().popBackStack();
            previewPanel.removeAllViews();
            previewPanel.setVisibility(View.GONE);
        } else if (backPressed) {
            finish();
        } else {
            backPressed = true;

            exitDialog = new TagDialogFragment(R.string.press_back_to_exit);
            exitDialog.show(this);

            // Removing any pending reset before posting keeps one timer only, so the window always
            // runs two seconds from the latest hint.
            handler.removeCallbacks(exitRunnable);
            handler.postDelayed(exitRunnable, 2 * 1000);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to the navigator with the request and result codes only;
        // the data intent is not passed on.
        navigator.onActivityResult(requestCode, resultCode);
    }

    public boolean isBannerReady() {
        return navigator.isBannerReady();
    }

    @Override
    public void onPermissionGranted(int requestCode, @NonNull List<String> perms) {
        // Same navigation setup and intro delay as the granted branch of onCreate, run once the
        // permission arrives.
        navigator.setupNavigation(drawerLayout, navigationView, toolbar);
        handler.postDelayed(introRunnable, 2 * 1000);
    }

    @Override
    public void onPermissionDenied(int requestCode, @NonNull List<String> perms) {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Raw results go to PermissionChecker with this activity as the callback for
        // onPermissionGranted and onPermissionDenied.
        PermissionChecker.handleResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPrimaryClick() {
        // Share dialog primary button: closes this screen.
        finish();
    }

    @Override
    public void onSecondaryClick() {
    }

    @Override
    public void onTertiaryClick() {
        // Sends the user to the home screen without finishing, so this activity stays in its task.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startActivity(startMain);
    }

    @Override
    public void onClosed() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with no items added leaves the options menu empty.
        return true;
    }

    @Override
    public void onPremiumStateChanged(boolean isPremiumUser) {
        // The crown button shows only while the user is premium.
        if (isPremiumUser) {
            crownButton.setVisibility(View.VISIBLE);
        } else {
            crownButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPurchaseLost() {
        // onPurchaseLost and onPurchaseFound both hide the crown button; only
        // onPremiumStateChanged(true) shows it.
        crownButton.setVisibility(View.GONE);
    }

    @Override
    public void onPurchaseFound() {
        crownButton.setVisibility(View.GONE);
    }

    private void hideSystemBars() {
        // setSystemUiVisibility replaces the whole flag set, so this call and setFullscreenLayout
        // each undo the other's flags.
        drawerLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private void setFullscreenLayout() {
        // Lays the content out under the status and navigation bars without hiding them;
        // introRunnable calls it when the splash is removed.
        drawerLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
}

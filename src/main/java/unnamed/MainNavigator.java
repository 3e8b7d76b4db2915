/*
 * Runs the main screen's navigation drawer. It wires up the toolbar toggle and the menu, a banner
 * ad inside the drawer, the permission prompt, the jump to the home screen after a wallpaper is
 * set, and the premium purchase state. setupNavigation builds drawerConfig, bannerAd and
 * crownItem, then calls refreshPurchaseState. Its billing callbacks turn ads on or off through
 * AdManager and sticky AdRemovedEvent posts, and show or hide crownItem. Those callbacks use
 * crownItem and callback without null checks, so setCallback must be called before
 * setupNavigation.
 */
package unnamed;

import zzf.wallpaper.R;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import zzf.wallpaper.business.CrownActivity;
import zzf.wallpaper.service.camera.CameraService;
import zzf.wallpaper.ui.camera.CameraSettingsActivity;
import zzf.wallpaper.ui.change.ImageAllActivity;
import zzf.wallpaper.ui.help.HelpActivity;
import zzf.wallpaper.ui.main.MainActivity;
import zzf.wallpaper.ui.pure.PureColorPreviewActivity;
import zzf.wallpaper.ui.text.TextPreviewActivity;
import zzf.wallpaper.ui.user.PrivacyPolicyActivity;
import zzf.wallpaper.ui.user.UserAgreementActivity;

public class MainNavigator {
    private MainActivity activity;

    private DrawerConfig drawerConfig;
    private BannerAdView bannerAd;
    private MenuItem crownItem;
    private MainNavigatorCallback callback;

    public MainNavigator(MainActivity activity) {
        // The Dimens instance is not kept; only its construction from the activity happens here.
        new Dimens(activity);
        this.activity = activity;
    }

    public void onActivityResult(int requestCode, int resultCode) {
        // Only a RESULT_OK for request code 66 acts. Any other code or result is ignored.
        if (requestCode == 66 && resultCode == Activity.RESULT_OK) {
            notifyWallpaperSet();
            goHome();
        }
    }

    protected void goHome() {
        // Shows the toast, opens the launcher through the HOME category, then finishes this
        // activity so it leaves the back stack.
        Toast.makeText(activity, R.string.main_had_set_enjoy2, Toast.LENGTH_LONG).show();
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        activity.startActivity(homeIntent);
        activity.finish();
    }

    protected void notifyWallpaperSet() {
        // Receivers registered for the "setOK" action learn that a wallpaper was set; the intent
        // carries no extras.
        Intent intent = new Intent("setOK");
        activity.sendBroadcast(intent);
    }

    public boolean isPermissionMissing() {
        // Negates hasPermissions over the same list that requestPermission asks for, so true means
        // the prompt is still needed.
        return !PermissionChecker.hasPermissions(activity, PermissionChecker2.permissions);
    }

    public void requestPermission() {
        // Builds the prompt for the PermissionChecker2 list with request code 100 and the
        // base_permission_dialog title, text and button.
        PermissionDialog.PermissionDialogBuilder builder = new PermissionDialog.PermissionDialogBuilder(activity, 100, PermissionChecker2.permissions)
                .setTitle(R.string.base_permission_dialog_title)
                .setMessage(R.string.base_permission_dialog_text)
                .setPositiveButton(R.string.base_permission_dialog_positive_button);

        PermissionDialog data = builder.build();
        PermissionChecker.showPermissionDialog(data);
    }

    public boolean isBannerReady() {
        // drawerConfig and bannerAd both exist only after setupNavigation. Until then this returns
        // false without asking AdHelper.
        if (this.drawerConfig != null) {
            if (this.bannerAd != null) {
                return AdHelper.isReady(this.bannerAd, this.drawerConfig);
            }
        }
        return false;
    }

    public void setupNavigation(DrawerLayout drawerLayout, NavigationView navigationView, Toolbar toolbar) {
        // Both ids given to the builder are R.id.adRoot, the same id later set as the banner's
        // container.
        this.drawerConfig = new DrawerConfig.DrawerConfigBuilder(R.id.adRoot, R.id.adRoot)
                .setDrawerLayout(drawerLayout).build();

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(activity,
                drawerLayout,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        drawerLayout.addDrawerListener(toggle);
        // Brings the toggle's indicator in line with the drawer's current open or closed state.
        toggle.syncState();

        // The banner is created, attached to the drawer and the navigation view, and then loaded.
        bannerAd = AdFactory.createBanner(activity, R.id.adView);

        AdHelper.attachBanner(activity, bannerAd, drawerConfig);
        AdHelper.attachNavigationView(navigationView, bannerAd);

        bannerAd.load();
        bannerAd.setContainerId(R.id.adRoot);

        // Raises the navigation view above its siblings in the drawer layout so its items get
        // touches.
        navigationView.bringToFront();

        crownItem = navigationView.getMenu().findItem(R.id.menuBuyPremium);
        // Stays hidden until billing reports premium through onPremiumChanged(true).
        crownItem.setVisible(false);

        // With the drawer indicator off, the toggle shows ic_drawer and stops opening the drawer
        // itself. The listener below opens or closes the start drawer by hand.
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setHomeAsUpIndicator(R.drawable.ic_drawer);
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });

        // Every selection returns false, so the tapped item is never shown as checked.
        navigationView.setNavigationItemSelectedListener(item -> onMenuItemSelected(item));
        // Asked once the premium item exists, which the answer shows or hides. Results arrive
        // through onPremiumStateChanged, onPurchaseLost and onPurchaseFound.
        refreshPurchaseState();
    }

    /**
     * Sends each drawer item to its action; ids not listed reach default and do nothing.
     */
    private boolean onMenuItemSelected(MenuItem menuItem) {
        Intent intent;
        switch (menuItem.getItemId()) {
            case R.id.menuLive:
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this.activity);
                WallpaperInfo currentWallpaperInfo = wallpaperManager.getWallpaperInfo();
                // className stays null when no live wallpaper is active. The equals check below
                // then returns false, so the camera settings screen opens.
                String className = null;
                if (currentWallpaperInfo != null) {
                    className = currentWallpaperInfo.getServiceName();
                }

                // If the active live wallpaper is this app's CameraService, a toast is shown
                // instead of the settings screen.
                if (CameraService.class.getName().equals(className)) {
                    Toast.makeText(this.activity, R.string.base_using_selfie_camera_wallpaper, Toast.LENGTH_LONG).show();
                } else {
                    intent = new Intent(this.activity, CameraSettingsActivity.class);
                    this.activity.startActivity(intent);
                }
                break;

            case R.id.menuChoose:
                intent = new Intent(this.activity, ImageAllActivity.class);
                this.activity.startActivity(intent);
                break;

            case R.id.menuText:
                intent = new Intent(this.activity, TextPreviewActivity.class);
                this.activity.startActivity(intent);
                break;

            case R.id.menuApps:
                ActionHelper.openFeedback(this.activity);
                break;

            case R.id.menuPureColor:
                intent = new Intent(this.activity, PureColorPreviewActivity.class);
                this.activity.startActivity(intent);
                break;

            case R.id.menuClearWallpaper:
                WallpaperHelper.clearWallpaper(this.activity);
                Toast.makeText(this.activity, R.string.had_clear_wallpaper, Toast.LENGTH_LONG).show();
                break;

            case R.id.menuHelp:
                intent = new Intent(this.activity, HelpActivity.class);
                this.activity.startActivity(intent);
                break;

            case R.id.menuRate:
                ActionHelper.rateApp(this.activity);
                break;

            case R.id.menuUserPolicy:
                intent = new Intent(this.activity, UserAgreementActivity.class);
                this.activity.startActivity(intent);
                break;

            case R.id.menuPrivacyPolicy:
                intent = new Intent(this.activity, PrivacyPolicyActivity.class);
                this.activity.startActivity(intent);
                break;

            case R.id.menuBuyPremium:
                intent = new Intent(this.activity, CrownActivity.class);
                this.activity.startActivity(intent);
                break;

            case R.id.menuShare:
                ActionHelper.shareApp(this.activity);
                break;

            // The back item finishes the activity rather than closing the drawer.
            case R.id.backBtn:
                this.activity.finish();
                break;

            case R.id.menuDefault:
                // Wraps ACTION_SET_WALLPAPER in a chooser titled title_choose_style, so the user
                // picks which app sets the wallpaper each time.
                Intent setIntent = new Intent(Intent.ACTION_SET_WALLPAPER);
                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, setIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, this.activity.getString(R.string.title_choose_style));

                this.activity.startActivity(chooserIntent);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Asks the shared BillingManager to check purchases; the callback methods below deliver the
     * results. Ad state changes are made where the result arrives. Changes to crownItem and the
     * navigator callback are posted to the UI thread.
     */
    public void refreshPurchaseState() {
        BillingManager.getInstance(this.activity).checkPurchases(this.activity, new BillingManager.BillingCallback() {

            @Override
            public void onBillingReady() {

            }

            @Override
            public void onBillingError(int responseCode) {

            }

            @Override
            public void onPurchasesLoaded(List<PurchaseRecord> purchaseList) {
                // A null or empty list changes nothing here. A non-empty one turns ads off and
                // posts a sticky AdRemovedEvent(true), so subscribers that register later still
                // get the latest ad state.
                if (purchaseList != null && !purchaseList.isEmpty()) {
                    AdManager.setAdsEnabled(false);
                    EventBus.getDefault().postSticky(new AdRemovedEvent(true));

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An owned purchase hides the buy item, then tells the callback.
                            crownItem.setVisible(false);
                            callback.onPurchaseFound();
                        }
                    });
                }
            }

            @Override
            public void onNoPurchases() {
                // Turns ads back on; the buy item and the navigator callback are left alone.
                AdManager.setAdsEnabled(true);
                EventBus.getDefault().postSticky(new AdRemovedEvent(false));
            }

            @Override
            public void onPremiumChanged(final boolean premium) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The buy item's visibility follows premium directly: true shows it, false
                        // hides it. The callback then gets the same flag.
                        if (premium) {
                            crownItem.setVisible(true);
                        } else {
                            crownItem.setVisible(false);
                        }

                        callback.onPremiumStateChanged(premium);

                    }
                });
            }

            @Override
            public void onPurchaseRemoved() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Hidden on the UI thread, while the ad state below is changed on the
                        // calling thread.
                        crownItem.setVisible(false);
                        callback.onPurchaseLost();
                    }
                });

                // A removed purchase turns ads back on.
                AdManager.setAdsEnabled(true);
                EventBus.getDefault().postSticky(new AdRemovedEvent(false));
            }
        });
    }

    public void setCallback(MainNavigatorCallback callback) {
        // The billing callbacks use this without a null check, so it must be set before
        // refreshPurchaseState delivers a found, lost or premium result.
        this.callback = callback;
    }

    /**
     * Each method is called on the UI thread from the billing callbacks in refreshPurchaseState.
     */
    public interface MainNavigatorCallback {
        void onPremiumStateChanged(boolean premium);
        void onPurchaseLost();
        void onPurchaseFound();
    }
}

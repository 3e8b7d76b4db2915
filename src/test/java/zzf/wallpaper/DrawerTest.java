/*
 * Checks MainActivity's navigation drawer through UiSteps.tapDrawer, which returns the intent an
 * item started, or null when it started nothing. The tests cover screen items compared by exact
 * activity class, a camera item that only shows a toast while the camera wallpaper is set, outward
 * intents wrapped in choosers, how picker results are handled, and billing switched through
 * TestStore. The store's owned list is static, so the @After step resets it to unpaid for the next
 * test.
 */
package zzf.wallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static zzf.wallpaper.MainScreenTest.classOf;
import static zzf.wallpaper.picture.UiSteps.startMain;
import static zzf.wallpaper.picture.UiSteps.tapDrawer;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.android.billingclient.api.TestStore;
import com.google.android.material.navigation.NavigationView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AdManager;
import unnamed.AdRemovedEvent;
import unnamed.BillingManager;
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

/** The drawer job: every drawer item of MainNavigator, the picker result and billing. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @After
    public void unpaid() {
        // setPaid changes a static list that outlives a test, so each test ends with the store
        // back to unpaid.
        TestStore.setPaid(BillingManager.SKU_PREMIUM, false);
    }

    @Test
    public void screenItemsOpenTheirScreens() {
        MainActivity main = startMain();
        // Pairs of drawer item id and the activity class it should open. UserAgreementActivity is
        // listed by itself even though help and privacy subclass it, so the class comparison must
        // be exact.
        Object[][] items = {
                {R.id.menuLive, CameraSettingsActivity.class}, {R.id.menuChoose, ImageAllActivity.class},
                {R.id.menuText, TextPreviewActivity.class}, {R.id.menuPureColor, PureColorPreviewActivity.class},
                {R.id.menuHelp, HelpActivity.class}, {R.id.menuUserPolicy, UserAgreementActivity.class},
                {R.id.menuPrivacyPolicy, PrivacyPolicyActivity.class}, {R.id.menuBuyPremium, CrownActivity.class}};
        for (Object[] item : items) {
            assertEquals(item[1], classOf(tapDrawer(main, (Integer) item[0])));
        }
        // The back button in the drawer finishes the main screen.
        tapDrawer(main, R.id.backBtn);
        assertTrue(main.isFinishing());
    }

    @Test
    public void cameraItemOnlyToastsWhileCameraWallpaperIsSet() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
        // setWallpaperComponent needs this permission, so the shadow grants it before the camera
        // service is set as the wallpaper.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        wallpaperManager.setWallpaperComponent(new ComponentName(RuntimeEnvironment.getApplication(), CameraService.class));
        MainActivity main = startMain();
        // A null intent means the item started nothing and only showed the toast checked next.
        assertNull(tapDrawer(main, R.id.menuLive));
        assertEquals(main.getString(R.string.base_using_selfie_camera_wallpaper), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void outwardItemsSendTheirIntents() {
        MainActivity main = startMain();
        // Mail, share and the default-wallpaper items go through a chooser; chosen unwraps the
        // intent inside it.
        Intent mail = chosen(tapDrawer(main, R.id.menuApps), Intent.ACTION_SENDTO);
        assertEquals("mailto:" + main.getString(R.string.feedback_email), mail.getDataString());

        Intent rate = tapDrawer(main, R.id.menuRate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=zzf.wallpaper", rate.getDataString());

        Intent share = chosen(tapDrawer(main, R.id.menuShare), Intent.ACTION_SEND);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=zzf.wallpaper"));

        chosen(tapDrawer(main, R.id.menuDefault), Intent.ACTION_SET_WALLPAPER);

        tapDrawer(main, R.id.menuClearWallpaper);
        assertEquals(main.getString(R.string.had_clear_wallpaper), ShadowToast.getTextOfLatestToast());
    }

    private static Intent chosen(Intent chooser, String action) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real intent in EXTRA_INTENT.
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, inner.getAction());
        return inner;
    }

    @Test
    public void pickerResultBroadcastsAndGoesHome() {
        MainActivity main = startMain();
        // A cancel on 66 and an OK on 65 both do nothing; only 66 with RESULT_OK broadcasts setOK,
        // goes home and finishes.
        main.onActivityResult(66, Activity.RESULT_CANCELED, null);
        main.onActivityResult(65, Activity.RESULT_OK, null);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        assertFalse(main.isFinishing());

        main.onActivityResult(66, Activity.RESULT_OK, null);
        assertEquals("setOK", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(main.isFinishing());
    }

    @Test
    public void purchaseHidesAdsAndCrownAndALostPurchaseBringsBothBack() {
        // The purchase is set before startMain so the screen finds it when it starts.
        TestStore.setPaid(BillingManager.SKU_PREMIUM, true);
        MainActivity main = startMain();
        assertFalse(AdManager.enabled);
        assertTrue(EventBus.getDefault().getStickyEvent(AdRemovedEvent.class).removed);
        assertEquals(View.GONE, main.findViewById(R.id.fab).getVisibility());
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertFalse(nav.getMenu().findItem(R.id.menuBuyPremium).isVisible());

        // A second start with the store empty shows a lost purchase: ads, the fab and the crown
        // item come back, and the sticky AdRemovedEvent is replaced with removed false.
        TestStore.setPaid(BillingManager.SKU_PREMIUM, false);
        main = startMain();
        assertTrue(AdManager.enabled);
        assertFalse(EventBus.getDefault().getStickyEvent(AdRemovedEvent.class).removed);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fab).getVisibility());
        assertTrue(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.menuBuyPremium).isVisible());
    }
}

/*
 * Drives the app's start path under Robolectric: the splash activity's permission gate, the main
 * activity's timed splash view and its user-policy dialog, the chain of back presses, and the help
 * and crown screens. Each test builds its activities with Robolectric. It then moves the paused
 * main looper forward by set amounts through idle, so delayed posts fire at known times. The
 * helpers started and classOf turn the next intent an activity launched into its target class.
 * assertPage checks that a web-page screen loads its asset and closes from its back view.
 */
package zzf.wallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static zzf.wallpaper.picture.UiSteps.mainScreen;
import static zzf.wallpaper.picture.UiSteps.startMain;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.PermissionChecker2;
import zzf.wallpaper.business.CrownActivity;
import zzf.wallpaper.ui.help.HelpActivity;
import zzf.wallpaper.ui.home.HomeFragment;
import zzf.wallpaper.ui.main.MainActivity;
import zzf.wallpaper.ui.splash.SplashActivity;
import zzf.wallpaper.ui.user.PrivacyPolicyActivity;
import zzf.wallpaper.ui.user.UserAgreementActivity;

/** The start job: the start gate, the main screen's splash and policy dialog, back, help, crown. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Grant results of two entries, passed to onRequestPermissionsResult by hand. In ONE_DENIED
     * only the second entry is denied, and the tests expect that single denial to finish the
     * screen that asked.
     */
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
    private static final int[] ONE_DENIED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};

    /**
     * Advances the main looper's clock by millis and runs every task that falls due in that span.
     * idle(0) runs only what is already due, such as work posted by a click or a fragment
     * transaction.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Pops the next activity intent the given activity started and maps it to its class, or
     * returns null when nothing was started. Because it pops, a second call sees the launch after
     * that one.
     */
    static Class<?> started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : classOf(intent);
    }

    /**
     * Resolves the intent's component class by name. An unknown class name fails the test as an
     * AssertionError rather than a checked exception.
     */
    static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void grantedStartReachesMainScreen() {
        // Granting every permission the checker asks for before the splash is built lets it go
        // straight on to the main screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionChecker2.permissions);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class, classOf(next));
        assertTrue(splash.isFinishing());

        // The main activity is built from the exact intent the splash sent, so it gets what that
        // intent carried.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.home_fragment);
        assertTrue(home instanceof HomeFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.splash_view).getVisibility());
        // The splash overlay still shows at 1900 ms and is gone after 200 ms more. This pins its
        // hide delay between 1900 and 2100 ms.
        idle(1900);
        assertEquals(View.VISIBLE, main.findViewById(R.id.splash_view).getVisibility());
        idle(200);
        assertEquals(View.GONE, main.findViewById(R.id.splash_view).getVisibility());
    }

    @Test
    public void permissionDialogAsksAndTheAnswerDecides() {
        // With no permissions granted, the splash launches nothing and shows an alert dialog with
        // the permission hint instead.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(shadowOf(splash).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(splash.getString(R.string.permission_act_hint),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Back while the dialog is up must not finish the splash.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive click posts its work, and idle(0) runs it so the permission request is
        // actually made.
        idle(0);
        // The permission request shows up as a started activity. Popping it here keeps it from
        // being read as the launch checked later.
        shadowOf(splash).getNextStartedActivity(); // the system's permission screen
        assertEquals(100, shadowOf(splash).getLastRequestedPermission().requestCode);
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(PermissionChecker2.permissions, asked);

        // One denied entry finishes the splash without launching anything.
        splash.onRequestPermissionsResult(100, asked, ONE_DENIED);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // A new splash given an all-granted answer launches the main activity and finishes itself.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        again.onRequestPermissionsResult(100, asked, GRANTED);
        assertEquals(MainActivity.class, started(again));
        assertTrue(again.isFinishing());

        // MainActivity asks too when opened without them: granted sets up the drawer and the intro.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Built with no intent and no granted permissions, the main activity asks with its own
        // text, which differs from the splash hint.
        assertEquals(main.getString(R.string.base_permission_dialog_text),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // After a granted answer and 2100 ms, the splash view is hidden and the policy dialog
        // fragment is added, because no agreement is stored yet.
        main.onRequestPermissionsResult(100, asked, GRANTED);
        idle(2100);
        assertEquals(View.GONE, main.findViewById(R.id.splash_view).getVisibility());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("UserPolicyDialogFragment"));
        // A denied answer finishes the main activity as well.
        MainActivity denied = Robolectric.buildActivity(MainActivity.class).setup().get();
        denied.onRequestPermissionsResult(100, asked, ONE_DENIED);
        assertTrue(denied.isFinishing());
    }

    @Test
    public void policyDialogShowsUntilAgreedAndDisagreeCloses() {
        MainActivity main = startMain();
        View policy = policyView(main);
        // The secondary button disagrees. It finishes the activity and leaves "iKnowUser" false in
        // the activity's own preferences.
        policy.findViewById(R.id.secondaryButton_userpolicy).performClick();
        assertTrue(main.isFinishing());
        assertFalse(main.getPreferences(0).getBoolean("iKnowUser", false));

        main = startMain();
        // The primary button agrees. idle(0) lets the dismissal run, after which the flag is true
        // and the tagged fragment is gone.
        policyView(main).findViewById(R.id.primaryButton_userpolicy).performClick();
        idle(0);
        assertFalse(main.isFinishing());
        assertTrue(main.getPreferences(0).getBoolean("iKnowUser", false));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("UserPolicyDialogFragment"));

        // A third start reads the stored flag and adds no dialog. This shows the agreement
        // outlives the activity instance that stored it.
        main = startMain();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("UserPolicyDialogFragment"));
    }

    /**
     * Finds the policy dialog fragment by its tag, fails the test if it is absent, and returns the
     * fragment's root view so its buttons and texts can be found.
     */
    private static View policyView(MainActivity main) {
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("UserPolicyDialogFragment");
        assertNotNull(dialog);
        return dialog.getView();
    }

    @Test
    public void policyLinksOpenAgreementAndPrivacyPages() throws Exception {
        MainActivity main = startMain();
        TextView links = policyView(main).findViewById(R.id.messageText_userpolicy2);
        // Collects the clickable spans over the whole text. Exactly two are expected in text
        // order: the first opens the agreement page and the second the privacy page.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        spans[0].onClick(links);
        assertEquals(UserAgreementActivity.class, started(main));
        spans[1].onClick(links);
        assertEquals(PrivacyPolicyActivity.class, started(main));

        assertPage(UserAgreementActivity.class, "user_agreement.html");
        assertPage(PrivacyPolicyActivity.class, "privacy_policy.html");
    }

    /**
     * Builds the given screen from scratch and checks that its web view last loaded the named page
     * from the asset folder. It then opens that asset, which throws if the file is missing, and
     * checks that the back view finishes the screen.
     */
    static void assertPage(Class<? extends Activity> screen, String page) throws Exception {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals("file:///android_asset/" + page, shadowOf(webView).getLastLoadedUrl());
        activity.getAssets().open(page).close();
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesDrawerThenOverlaysThenNeedsTwoPresses() {
        MainActivity main = startMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        ViewGroup bottom = main.findViewById(R.id.right_fragment_container);
        ViewGroup left = main.findViewById(R.id.container);
        // The drawer opens without animation. Each overlay container gets a child and is made
        // visible, so back has three layers to unwind before the exit hint.
        drawer.openDrawer(GravityCompat.START, false);
        for (ViewGroup overlay : new ViewGroup[]{bottom, left}) {
            overlay.addView(new View(main));
            overlay.setVisibility(View.VISIBLE);
        }

        main.onBackPressed();
        // The first back starts closing the drawer. It moves only when computeScroll runs, so 60
        // steps of computeScroll, each with 16 ms of looper time, about one second, carry the
        // close to its end.
        for (int frame = 0; frame < 60; frame++) {
            drawer.computeScroll(); // what drawing each frame does: moves the closing drawer
            idle(16);
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Closing the drawer leaves the overlays alone. Each later back hides and empties one
        // overlay, the bottom one first and then the left one.
        assertEquals(View.VISIBLE, bottom.getVisibility());
        main.onBackPressed();
        assertEquals(View.GONE, bottom.getVisibility());
        assertEquals(0, bottom.getChildCount());
        assertEquals(View.VISIBLE, left.getVisibility());
        main.onBackPressed();
        assertEquals(View.GONE, left.getVisibility());
        assertEquals(0, left.getChildCount());

        // The hint fragment's tag is "TagKey" followed by the string resource id as a number.
        String hintTag = "TagKey" + R.string.press_back_to_exit;
        // With nothing left to close, the first back shows the exit hint instead of finishing.
        main.onBackPressed();
        idle(0);
        assertFalse(main.isFinishing());
        Fragment hint = main.getSupportFragmentManager().findFragmentByTag(hintTag);
        assertEquals(main.getString(R.string.press_back_to_exit),
                ((TextView) hint.getView().findViewById(R.id.titleText)).getText().toString());
        // After 2100 ms the hint is gone, so the next back counts as a first press again. A second
        // press 1000 ms after that one finishes the screen.
        idle(2100);
        assertNull(main.getSupportFragmentManager().findFragmentByTag(hintTag));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        idle(1000);
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // The screen made again while the hint shows (a rotation) restores the hint, text and all.
        ActivityController<MainActivity> again = mainScreen();
        // The controller is kept so the activity can be recreated while the hint shows. The new
        // instance must have the tagged hint fragment with the same text.
        again.get().onBackPressed();
        idle(0);
        again.recreate();
        hint = again.get().getSupportFragmentManager().findFragmentByTag(hintTag);
        assertEquals(main.getString(R.string.press_back_to_exit),
                ((TextView) hint.getView().findViewById(R.id.titleText)).getText().toString());
    }

    @Test
    public void helpButtonAndCrownFollowBilling() throws Exception {
        MainActivity main = startMain();
        // The help button opens HelpActivity, which shows the help asset page.
        main.findViewById(R.id.help_button).performClick();
        assertEquals(HelpActivity.class, started(main));
        assertPage(HelpActivity.class, "help.html");

        // Billing (the stand-in) answers unpaid: the crown offers the premium screen.
        assertEquals(View.VISIBLE, main.findViewById(R.id.fab).getVisibility());
        // With billing answering unpaid, the crown button is visible and opens CrownActivity.
        main.findViewById(R.id.fab).performClick();
        assertEquals(CrownActivity.class, started(main));
        CrownActivity crown = Robolectric.buildActivity(CrownActivity.class).setup().get();
        // Paying fails: the screen shows the failure toast and finishes. The crown on the main
        // screen stays visible after the looper runs.
        crown.findViewById(R.id.btnPay).performClick();
        assertEquals(crown.getString(R.string.crown_pay_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(crown.isFinishing());
        idle(0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fab).getVisibility());
        // A second crown screen closes through its back image without paying.
        crown = Robolectric.buildActivity(CrownActivity.class).setup().get();
        crown.findViewById(R.id.imgBack).performClick();
        assertTrue(crown.isFinishing());
    }
}

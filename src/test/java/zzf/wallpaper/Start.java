/*
 * Walks the launch path once and reports what the main screen shows, without asserting. It grants
 * the permissions, builds SplashActivity, and, if that launched something, builds MainActivity
 * from the intent. It then runs three seconds of looper time so timed work has happened. Next it
 * prints every visible non-empty text in the window tree and in any showing DialogFragment dialog.
 * Last, it draws the window, with the dialog centred on top, into a bitmap and writes it as a PNG.
 */
package zzf.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import unnamed.PermissionChecker2;
import zzf.wallpaper.ui.main.MainActivity;
import zzf.wallpaper.ui.splash.SplashActivity;

/**
 * Starts the app in its host, Robolectric, as a user would: the launcher activity with the
 * permissions granted, on into the main screen. Prints the text the screen shows and writes a
 * screenshot to target/main-screen.png. Run with the README's start command; not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionChecker2.permissions);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the splash's posted work so its launch has happened before the next intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Launcher: " + splash.getClass().getSimpleName() + " -> "
                + (next == null ? "nothing" : next.getComponent().getClassName()));
        // No launch means the permission gate held. The method ends after printing that.
        if (next == null) {
            return;
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        View screen = main.getWindow().getDecorView();
        System.out.println("=== " + main.getClass().getSimpleName() + " shows:");
        printTexts(screen);
        Dialog dialog = showingDialog(main);
        if (dialog != null) {
            System.out.println("=== and over it a dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }

        // The bitmap matches the decor view's laid-out size, so the whole window is drawn at one
        // pixel per pixel.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null) {
            View dialogView = dialog.getWindow().getDecorView();
            // Centres the dialog by shifting the canvas half the size difference. A 1080 px screen
            // with a 900 px dialog shifts it 90 px right.
            canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f,
                    (screen.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        File png = new File("target/main-screen.png");
        // The relative path resolves against the working directory, and mkdirs creates the target
        // folder if it is missing.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Returns the first DialogFragment, in the fragment manager's order, whose dialog exists and
     * is showing. It returns null if there is none. Only fragments of the activity's own manager
     * are searched.
     */
    private static Dialog showingDialog(Activity activity) {
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                Dialog dialog = ((DialogFragment) fragment).getDialog();
                if (dialog != null && dialog.isShowing()) {
                    return dialog;
                }
            }
        }
        return null;
    }

    /**
     * Walks the tree depth first and skips a whole subtree when its root is not VISIBLE, so both
     * INVISIBLE and GONE stop it. Every TextView subclass with text is printed, buttons included.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}

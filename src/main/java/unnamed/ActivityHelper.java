package unnamed;

import zzf.wallpaper.R;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

/**
 * Base of the apply helpers: holds the screen they work for, and the two steps that follow an
 * apply while this app's wallpaper is already running or after the picker's result (the same steps
 * MainNavigator takes on that result).
 */
public class ActivityHelper<T extends Activity> {
    protected T activity;

    /**
     * The live-wallpaper picker's result (request 66, opened by WallpaperHelper from the activity):
     * only RESULT_OK counts as the wallpaper set.
     */
    public void onActivityResult(int requestCode, int resultCode) {
        if (requestCode == 66 && resultCode == Activity.RESULT_OK) {
            onWallpaperUpdated();
            closePage();
        }
    }

    /**
     * Tells the app that the wallpaper was set, with the bare "setOK" broadcast.
     */
    protected void onWallpaperUpdated() {
        Intent intent = new Intent("setOK");
        activity.sendBroadcast(intent);
    }

    /**
     * Shows the confirmation, opens the home screen and finishes the screen.
     */
    protected void closePage() {
        Toast.makeText(activity, R.string.main_had_set_enjoy2, Toast.LENGTH_LONG).show();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        activity.startActivity(intent);
        activity.finish();
    }
}

/*
 * Sets a solid colour as the system wallpaper for PureColorPreviewActivity. It fills a
 * screen-sized bitmap with the colour and passes it to WallpaperManager; on success it shows a
 * toast, sends the user to the home screen and finishes the activity.
 */
package unnamed;

import zzf.wallpaper.R;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import java.io.IOException;

import zzf.wallpaper.ui.pure.PureColorPreviewActivity;

public class PureColorWallpaperSetter extends ActivityHelper {
    private PureColorPreviewActivity activity;

    public PureColorWallpaperSetter(PureColorPreviewActivity activity) {
        this.activity = activity;
    }

    public void setWallpaperColor(int color) {
        Bitmap bitmap = Bitmap.createBitmap(Dimens.screenWidth, Dimens.screenHeight, Bitmap.Config.ARGB_8888);
        // ARGB_8888 keeps the colour's alpha channel, and eraseColor fills every pixel with it.
        bitmap.eraseColor(color);

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
        try {
            wallpaperManager.setBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed set shows the failure toast and stays on the screen.
            Toast.makeText(activity, R.string.video_wallpaper_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(activity, R.string.video_wallpaper_success, Toast.LENGTH_LONG).show();
        // The HOME intent is launched before finish so the user lands on the launcher with the new
        // wallpaper.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        activity.startActivity(startMain);
        activity.finish();
    }
}

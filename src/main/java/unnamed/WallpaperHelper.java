/*
 * Static helpers that clear the wallpaper and send the user to a live-wallpaper picker. The picker
 * helper prefers the direct change intent, preset to one of three services chosen by type. If that
 * does not resolve, it falls back to the generic chooser with a hint toast, and if neither
 * resolves it shows a dialog.
 */
package unnamed;

import zzf.wallpaper.R;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

import zzf.wallpaper.service.camera.CameraService;
import zzf.wallpaper.service.change.ImageChangerService;
import zzf.wallpaper.service.video.MyVideoWallpaperService;

public class WallpaperHelper {

    public static void clearWallpaper(Activity context) {
        try {
            WallpaperManager wallpaperManager = (WallpaperManager) context.getSystemService(
                    Context.WALLPAPER_SERVICE);
            if (wallpaperManager != null) {
                // clear resets the wallpaper to the system default and may throw IOException,
                // which is only logged.
                wallpaperManager.clear();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void openLiveWallpaperPicker(Activity context, int pickerType) {
        ComponentName componentName;
        PackageManager packageManager = context.getPackageManager();

        Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
        // resolveActivity returns null when no installed activity handles the action.
        boolean canChangeLiveWallpaper = intent.resolveActivity(packageManager) != null;

        if (!canChangeLiveWallpaper) {
            intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            canChangeLiveWallpaper = intent.resolveActivity(packageManager) != null;
            if (canChangeLiveWallpaper) {
                Toast.makeText(context, R.string.live_picker_text, Toast.LENGTH_LONG)
                        .show();
                context.startActivity(intent);
            } else {
                // The cast requires the caller to be an AppCompatActivity, or this line throws
                // ClassCastException.
                new ToLauncherDialogFragment()
                        .show((AppCompatActivity) context);
            }
            // Returning here keeps the component extra, which only the direct change intent reads,
            // off the chooser intent.
            return;
        }

        // Type 1 picks the video service, 2 the camera service and 3 the image changer; any other
        // value puts a null component in the extra.
        switch (pickerType) {
            case 1:
                componentName = new ComponentName(context, MyVideoWallpaperService.class);
                break;
            case 2:
                componentName = new ComponentName(context, CameraService.class);
                break;
            case 3:
                componentName = new ComponentName(context, ImageChangerService.class);
                break;
            default:
                componentName = null;
                break;
        }

        intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
                componentName);
        // Request code 66 lets the activity's onActivityResult recognise the picker's result.
        context.startActivityForResult(intent, 66);
    }
}

/*
 * Opens an installed app by package name and then starts a listener service that carries the given
 * label under the extra "ApkName". When the app is not installed, the store page for the package
 * is opened instead.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import zzf.wallpaper.ui.third.ListenerGalleryVideoService;

public class ApkServiceStarter {

    private Context context;

    ApkServiceStarter(Context context) {
        this.context = context;
    }

    void startApkService(String packageName, String appLabel) {
        if (AppUtils.isAppInstalled(context, packageName)) {
            // The app is launched first; the service start follows on the same call, whatever the
            // launch does.
            AppUtils.launchApp(context, packageName);
            Intent intent = new Intent(context, ListenerGalleryVideoService.class);
            intent.putExtra("ApkName", appLabel);
            // From API 26 a service started from the background must go through
            // startForegroundService, so that call is used there and the plain start below it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } else {
            AppUtils.openStore(context, packageName);
        }
    }
}

/*
 * Keeps a MediaChangeObserver registered for the whole life of the service, registering it in
 * onCreate and unregistering it in onDestroy. Each start command with a non-null intent promotes
 * the service to the foreground with a notification that opens MainActivity. On Android O and
 * later it first creates the notification channel that the builder names. The service does not
 * support binding.
 */
package zzf.wallpaper.ui.third;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import unnamed.MediaChangeObserver;

import zzf.wallpaper.R;
import zzf.wallpaper.ui.main.MainActivity;

public class ListenerGalleryVideoService extends Service {

  private MediaChangeObserver observer;
  private Context context;

  @Override
  public void onCreate() {
    super.onCreate();
    context = this;
    observer = new MediaChangeObserver(context);
    observer.registerObservers();
  }

  private void showForegroundNotification(Intent intent) {
    // The system can deliver a null intent when it restarts the service; the notification step is
    // then skipped entirely.
    if (intent == null) {
      return;
    }
    Resources resources = getResources();
    String contentTitle = resources.getString(R.string.begin_download);
    // The "ApkName" extra is appended directly after the begin-download text in the notification
    // body.
    String videoName = intent.getStringExtra("ApkName");
    PendingIntent pendingIntent =
        PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);
    NotificationCompat.Builder builder =
        new NotificationCompat.Builder(this, "DownloadVideoID")
            .setSmallIcon(R.drawable.ic_launcher_background)
            .setContentTitle(resources.getString(R.string.ringer_process_video))
            .setContentText(contentTitle + videoName)
            .setContentIntent(pendingIntent);
    Notification notification = builder.build();
    // Notification channels exist only from API 26. Creating a channel whose id already exists
    // updates it instead of adding another, so repeated start commands are harmless.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Must match the channel id passed to NotificationCompat.Builder above, or the notification
      // has no channel on API 26 and later.
      String CHANNEL_ID = "DownloadVideoID";
      CharSequence name = "DownloadVideoName";
      String description = "DownloadVideoDesc";
      int importance = NotificationManager.IMPORTANCE_DEFAULT;
      NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
      channel.setDescription(description);
      NotificationManager notificationManager =
          (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
      notificationManager.createNotificationChannel(channel);
    }
    // The fixed id means each later start command replaces the same notification.
    startForeground(666, notification);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    showForegroundNotification(intent);
    return super.onStartCommand(intent, Service.START_STICKY, startId);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with registerObservers in onCreate.
    observer.unregisterObservers();
  }
}

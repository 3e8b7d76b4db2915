/*
 * Watches the MediaStore video tables on internal and external storage. On a change it queries the
 * newest video and starts the preview activity with that video's path and duration. The two
 * observers are built in the constructor but get nothing until registerObservers runs, and
 * unregisterObservers detaches both. Each observer queries only the table it watches.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import zzf.wallpaper.ui.third.ThirdVideoActivity;

public class MediaChangeObserver {
    private Context context;
    private ContentResolver contentResolver;
    private ContentObserver externalObserver;
    private ContentObserver internalObserver;

    public MediaChangeObserver(final Context context) {
        this.context = context;
        this.contentResolver = context.getContentResolver();
        // A Handler built with no arguments binds to the calling thread's Looper. onChange
        // therefore runs on the thread that built this object, and that thread must have a Looper.
        internalObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                Logger.log("onChange INTERNAL_CONTENT_URI");
                launchLatestVideo(context, MediaStore.Video.Media.INTERNAL_CONTENT_URI);
            }
        };

        externalObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                Logger.log("onChange EXTERNAL_CONTENT_URI");
                launchLatestVideo(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            }
        };
    }

    /**
     * Rows are sorted newest first, and only the first is read. The method returns that row's
     * path, or the empty string when the cursor is null or the table has no rows. The observers
     * ignore the return value.
     */
    private String launchLatestVideo(Context context, Uri mediaPath) {
        String filePath = "";

        // DATE_ADDED is declared on the shared media columns, so the images constant names the
        // same column in the video table.
        String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";
        Cursor cursor = context.getContentResolver().query(mediaPath, null, null, null, sortOrder);

        try {
            // On a fresh cursor moveToNext moves to the first row. It returns false when the table
            // is empty, and then nothing is launched.
            if (cursor != null && cursor.moveToNext()) {
                int dataColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                filePath = cursor.getString(dataColumn);

                int durationColumn = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
                // The duration is read and sent as a double, so the receiving activity has to read
                // it with getDoubleExtra.
                double duration = cursor.getDouble(durationColumn);

                // launch the app's video preview activity for the newest entry

                Intent notificationIntent = new Intent(context, ThirdVideoActivity.class);
                notificationIntent.putExtra("intentPathKey", filePath);
                notificationIntent.putExtra("intentDurationKey", duration);
                // NEW_TASK is required because the context passed in may not be an activity.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Request code 0 gives the same PendingIntent each time; FLAG_UPDATE_CURRENT puts
                // this video's extras in it.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    // If the PendingIntent was cancelled, the error is printed and the method
                    // still logs and returns the path.
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }

                Logger.log("path-" + filePath);
                Logger.log("duration-" + duration);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return filePath;
    }

    public void registerObservers() {
        contentResolver
                .registerContentObserver(MediaStore.Video.Media.INTERNAL_CONTENT_URI, true, internalObserver);
        contentResolver
                .registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, externalObserver);
    }

    public void unregisterObservers() {
        contentResolver.unregisterContentObserver(internalObserver);
        contentResolver.unregisterContentObserver(externalObserver);
    }
}

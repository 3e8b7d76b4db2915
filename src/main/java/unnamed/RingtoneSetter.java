/*
 * Registers an audio file with MediaStore and makes the new row the default ringtone, notification
 * sound and alarm sound, each only when its flag is set. Any row already stored for the same path
 * is deleted, a fresh row is inserted with the flags, size and title, and its uri is handed to
 * RingtoneManager for each chosen type.
 */
package unnamed;

import zzf.wallpaper.R;

import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class RingtoneSetter {

    /**
     * Returns false when the file does not exist, MediaStore takes no row for it or setting a
     * default throws.
     */
    public static boolean insertAudioAsDefault(String targetPath, String title, Context context,
                                               boolean setRing, boolean setNotification,
                                               boolean setAlarm) {
        File ringtoneFile = new File(targetPath);
        if (ringtoneFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, title);
            // The MIME type is always stored as audio/mp3, whatever the file's real format.
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
            values.put(MediaStore.Audio.Media.ARTIST, context.getString(R.string.app_name));
            values.put(MediaStore.Audio.Media.IS_RINGTONE, setRing);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, setNotification);
            values.put(MediaStore.Audio.Media.IS_ALARM, setAlarm);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);
            // Chooses the internal or external audio table from the path, so the delete and the
            // insert both go to the table that covers this file.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
            // Removing any earlier row with the same DATA path means setting the same file again
            // leaves one row, not two.
            context.getContentResolver()
                    .delete(uri, MediaStore.MediaColumns.DATA + "=?",
                            new String[]{ringtoneFile.getAbsolutePath()});
            // A null row uri would clear the defaults, so nothing is set then.
            Uri insertedUri = context.getContentResolver().insert(uri, values);
            if (insertedUri == null) {
                return false;
            }

            // setActualDefaultRingtoneUri writes system settings. Catching Throwable turns a
            // refusal, such as a missing settings-write grant, into false. A failure on a later
            // type leaves the types before it already set.
            try {
                if (setRing) {
                    RingtoneManager.setActualDefaultRingtoneUri(context,
                            RingtoneManager.TYPE_RINGTONE, insertedUri);
                }

                if (setNotification) {
                    RingtoneManager.setActualDefaultRingtoneUri(context,
                            RingtoneManager.TYPE_NOTIFICATION, insertedUri);
                }

                if (setAlarm) {
                    RingtoneManager.setActualDefaultRingtoneUri(context,
                            RingtoneManager.TYPE_ALARM, insertedUri);
                }
            } catch (Throwable t) {
                return false;
            }
            return true;
        }
        return false;
    }
}

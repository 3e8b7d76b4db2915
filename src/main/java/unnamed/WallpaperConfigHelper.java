package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import zzf.wallpaper.data.VideoWallpaperProvider;

/**
 * Stores the encoded wallpaper config as the one row of VideoWallpaperProvider's "wallpaper"
 * table. Every write goes through the provider, which notifies CONTENT_URI, so a registered
 * observer (the running wallpaper's SettingsObserver) sees it.
 */
public class WallpaperConfigHelper {

    public static void resetConfig(Context context) {
        context.getContentResolver().delete(VideoWallpaperProvider.CONTENT_URI, null, null);
    }

    public static void saveConfig(Context context, VideoConfigBuilder builder) {
        ContentValues values = new ContentValues();
        values.put(WallpaperDbHelper.COLUMN_CONFIG, builder.toBytes());
        context.getContentResolver().insert(VideoWallpaperProvider.CONTENT_URI, values);
    }

    /**
     * Replaces the stored config; when none is stored yet, it is saved.
     */
    public static void updateConfig(Context context, VideoConfigBuilder builder) {
        ContentValues values = new ContentValues();
        values.put(WallpaperDbHelper.COLUMN_CONFIG, builder.toBytes());
        int rows = context.getContentResolver().update(VideoWallpaperProvider.CONTENT_URI, values, null, null);
        if (rows == 0) {
            context.getContentResolver().insert(VideoWallpaperProvider.CONTENT_URI, values);
        }
    }

    /**
     * Reads the newest stored config; an empty one when nothing is stored or it can't be read.
     */
    public static VideoConfigBuilder load(Context context) {
        Cursor cursor = context.getContentResolver().query(VideoWallpaperProvider.CONTENT_URI,
                new String[]{WallpaperDbHelper.COLUMN_CONFIG}, null, null, "_id DESC");
        if (cursor == null) {
            return new VideoConfigBuilder();
        }
        try {
            if (cursor.moveToFirst()) {
                VideoProtos.ConfigData config = VideoProtos.ConfigData.parseFrom(cursor.getBlob(0));
                if (config.videoData == null) {
                    config.videoData = new VideoProtos.VideoDataMessage();
                }
                return new VideoConfigBuilder(config);
            }
        } catch (InvalidProtocolBufferNanoException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return new VideoConfigBuilder();
    }

    public static void register(Context context, ContentObserver observer) {
        context.getContentResolver().registerContentObserver(VideoWallpaperProvider.CONTENT_URI, true, observer);
    }

    public static void unregister(Context context, ContentObserver observer) {
        context.getContentResolver().unregisterContentObserver(observer);
    }
}

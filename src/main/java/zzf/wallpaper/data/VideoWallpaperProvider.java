/*
 * Serves one SQLite table, "wallpaper", through the ContentProvider interface. onCreate opens a
 * writable database from WallpaperDbHelper once, and query, insert, update and delete then all run
 * on that shared handle. Each passes the caller's selection and arguments straight through,
 * whatever URI it is given. Every write notifies observers of CONTENT_URI, while each query cursor
 * watches the URI it was asked for.
 */
package zzf.wallpaper.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import unnamed.WallpaperDbHelper;

public final class VideoWallpaperProvider extends ContentProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.zzf.video.wallpaper.provider/videoWallpaper");

    private SQLiteDatabase database;
    private WallpaperDbHelper dbHelper;

    private Context context;

    @Override
    public boolean onCreate() {
        context = getContext();
        dbHelper = new WallpaperDbHelper(context);
        database = dbHelper.getWritableDatabase();
        // Returning false when no database was obtained reports that the provider could not start.
        return database != null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        sqLiteQueryBuilder.setTables("wallpaper");
        // No grouping or having clause is applied, and the uri argument is used only as the
        // cursor's notification target below.
        Cursor cursor = sqLiteQueryBuilder.query(database,
                projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "/videoWallpaper";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = database.insert("wallpaper", null, values);
        // SQLiteDatabase.insert returns -1 on failure, so any non-positive id ends in an
        // SQLException. For id 7 the result is CONTENT_URI with /7 appended.
        if (id > 0) {
            Uri uri1 = ContentUris.withAppendedId(CONTENT_URI, id);
            context.getContentResolver().notifyChange(CONTENT_URI, null);
            return uri1;
        }
        throw new SQLException("failed to insert row into " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Observers are notified even when no row matched and 0 is returned; update below does the
        // same.
        int rows = database.delete("wallpaper", selection, selectionArgs);
        context.getContentResolver().notifyChange(CONTENT_URI, null);
        return rows;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = database.update("wallpaper", values, selection, selectionArgs);
        context.getContentResolver().notifyChange(CONTENT_URI, null);
        return count;
    }
}

package zzf.wallpaper.home;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Video.Media;

import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-in for the MediaStore provider (authority "media"), which Robolectric lacks: rows of
 * videos, images and audio, newest first. A query of a collection gives its rows, of a row's uri
 * that row; an insert adds a row and notifies the uri; a delete removes the rows of a DATA path.
 */
public class FakeMediaStore extends ContentProvider {
    private static final String URI = "uri";
    public final List<ContentValues> rows = new ArrayList<>();
    private long lastId;

    /** Adds a row as the newest video. */
    public void addVideo(String path, long durationMs) {
        ContentValues values = new ContentValues();
        values.put(Media.DURATION, durationMs);
        add(Media.EXTERNAL_CONTENT_URI, path, values);
    }

    /** Adds a row as the newest image. */
    public void addImage(String path) {
        add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path, new ContentValues());
    }

    private Uri add(Uri collection, String path, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put(Media.DATA, path);
        row.put(Media._ID, ++lastId);
        Uri uri = ContentUris.withAppendedId(collection, lastId);
        row.put(URI, uri.toString());
        rows.add(0, row);
        return uri;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String[] columns = projection == null ? new String[]{Media.DATA, Media.DURATION} : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : rows) {
            String rowUri = row.getAsString(URI);
            if (rowUri.equals(uri.toString()) || rowUri.startsWith(uri + "/")) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    values[i] = row.get(columns[i]);
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri row = add(uri, values.getAsString(Media.DATA), values);
        getContext().getContentResolver().notifyChange(uri, null);
        return row;
    }

    @Override
    public String getType(Uri uri) {
        for (ContentValues row : rows) {
            if (row.getAsString(URI).equals(uri.toString())) return row.getAsString(Media.MIME_TYPE);
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int before = rows.size();
        rows.removeIf(row -> args[0].equals(row.getAsString(Media.DATA)));
        return before - rows.size();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}

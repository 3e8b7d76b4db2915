/*
 * Exposes the single SQLite table wallpaper through the ContentProvider interface. onCreate opens
 * a writable database once through the helper, and every later call reuses it. Query, insert,
 * delete and update never look at the request uri's path; they act on that table with the caller's
 * selection. Writes notify observers of contentUri, and query registers each cursor on the request
 * uri, so cursors opened on contentUri are told to requery after any change.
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

public final class WallpaperProvider extends ContentProvider {
    private Context context;
    private SQLiteDatabase database;
    public static final Uri contentUri=Uri.parse("content://com.zzf.feiying.wallpaper/videoWallpaper");
    private WallpaperDbHelper dbHelper;

    @Override
    public boolean onCreate() {
        context=getContext();
        dbHelper=new WallpaperDbHelper(context);//初始化数据库
        database=dbHelper.getWritableDatabase();

        // Returning false tells the system that start-up failed.
        return database!=null;

    }

    //根据传入的条件进行分析查询


    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb=new SQLiteQueryBuilder();
        qb.setTables("wallpaper");//指定数据库表名

        // No grouping or having is applied; a null projection returns all columns.
        Cursor c=qb.query(database,projection,selection,selectionArgs,null,null,sortOrder);
        //注册内容视图改变时的监听，如果此cursor涉及数据库某ururi时，）
        c.setNotificationUri(getContext().getContentResolver(),uri);//发生uri发生变化时，后面的c的数据源也会变化
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId = database.insert("wallpaper", null, values);
        // SQLiteDatabase.insert returns -1 on failure, so a positive id means the row was added.
        // For example, id 7 gives contentUri with /7 appended.
        if (rowId > 0) {
            Uri _uri = ContentUris.withAppendedId(contentUri, rowId);
            //通知uri对应的改变，被观察到
            context.getContentResolver().notifyChange(contentUri, null);
            return _uri;
        }
        // Any failed insert reaches the caller as an SQLException.
        throw new SQLException("failed to insert row into " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = database.delete("wallpaper",selection ,selectionArgs);
        // Observers are notified even when count is 0.
        context.getContentResolver().notifyChange(contentUri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = database.update("wallpaper",  values,selection, selectionArgs);
        context.getContentResolver().notifyChange(contentUri, null);
        return count;
    }

    //根据uri,返回uri资源对象的MIME类型
    @Override
    public String getType(Uri uri) {
        // The same fixed string is returned for every uri.
        return "/videoWallpaper";
    }
}

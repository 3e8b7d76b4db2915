package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database with the single "wallpaper" table, one row per stored wallpaper config
 * (the encoded VideoProtos.ConfigData).
 */
public class WallpaperDbHelper extends SQLiteOpenHelper {
    public static final String TABLE = "wallpaper";
    public static final String COLUMN_CONFIG = "config";

    public WallpaperDbHelper(Context context) {
        super(context, "wallpaper.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_CONFIG + " BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

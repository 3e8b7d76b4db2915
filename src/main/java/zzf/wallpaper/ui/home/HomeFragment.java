/*
 * Queries the device's video media store in the background, keeps videos of suitable length whose
 * path matches the video pattern and whose file exists, and publishes the resulting Media list to
 * two shared view models. It also sets up the tabbed pager that the layout shows. Loader id 12 is
 * started in onCreate and destroyed once results arrive or when the fragment is destroyed, so each
 * creation of the fragment runs a single scan.
 */
package zzf.wallpaper.ui.home;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.BaseFragment;
import unnamed.FileUtils;
import unnamed.MainPagerAdapter;
import unnamed.MediaViewModel2;

import zzf.wallpaper.R;
import zzf.wallpaper.data.Media;

public class HomeFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private List<Media> mediaList;
    /**
     * Code reads columns by their index in this array: 1 path, 2 date added, 3 duration, 4 width,
     * 5 height, 6 title.
     */
    private static String[] PROJECTION = { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.TITLE };
    private LoaderManager loaderManager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    private void initTabs(View view) {
        MainPagerAdapter adapter = new MainPagerAdapter(this.activity, this.activity.getSupportFragmentManager());
        ViewPager pager = view.findViewById(R.id.pager);
        pager.setAdapter(adapter);
        TabLayout tabLayout = view.findViewById(R.id.layout_tab);
        tabLayout.setupWithViewPager(pager);
        View btn = view.findViewById(R.id.btn_gif);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openStore(activity, "com.smile.gifmaker");
            }
        });
        // The button gets its click handler but is then hidden, so it does not appear.
        btn.setVisibility(View.GONE);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Sorts newest first by date added, so the list keeps that order.
        return new CursorLoader(this.activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, PROJECTION[2] + " DESC ");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> mediaListLoader, Cursor cursor) {
        this.loadMedia(cursor);
    }

    private void loadMedia(Cursor cursor) {
        // A new list is built on every load, so observers are handed a fresh object rather than a
        // changed one.
        this.mediaList = new ArrayList();
        if (cursor.moveToFirst()) {
            do {
                long duration = cursor.getLong(cursor.getColumnIndexOrThrow(PROJECTION[3]));
                // only videos between 1 second and 2 minutes
                if (duration >= 1000L && duration <= 120000L) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[1]));
                    if (FileUtils.getVideoPattern().matcher(path).matches() && FileUtils.fileExists(path)) {
                        // MediaStore stores date added in seconds, so it is multiplied by 1000 to
                        // get milliseconds.
                        long added = cursor.getLong(cursor.getColumnIndexOrThrow(PROJECTION[2]));
                        int width = cursor.getInt(cursor.getColumnIndexOrThrow(PROJECTION[4]));
                        int height = cursor.getInt(cursor.getColumnIndexOrThrow(PROJECTION[5]));
                        Media mediaWallpaper = new Media(path, duration, added * 1000L, 2, width, height);
                        mediaWallpaper.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[6])));
                        this.mediaList.add(mediaWallpaper);
                    }
                }
            } while(cursor.moveToNext());
        }
        cursor.close();
        // Destroying the loader after the first result stops it from delivering the cursor again.
        this.loaderManager.destroyLoader(12);
        new ViewModelProvider(this.activity).get(MediaViewModel2.class).getMediaList().setValue(this.mediaList);
        // The same list is also set on a view model scoped to the application, so it can be read
        // beyond this activity.
        new ViewModelProvider((ViewModelStoreOwner) this.activity.getApplication()).get(MediaViewModel2.class).getMediaList().setValue(this.mediaList);

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void bindViews(View root) {
        initTabs(root);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mediaList = new ArrayList();
        this.loaderManager = LoaderManager.getInstance(this);
        // Starts the scan or reconnects to an existing one; results arrive in onLoadFinished.
        this.loaderManager.initLoader(12, null, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.loaderManager.destroyLoader(12);
    }
}

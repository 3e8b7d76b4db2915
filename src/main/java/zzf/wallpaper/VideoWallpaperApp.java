/*
 * Gives the whole process one ViewModelStore that lives as long as the application, and gets the
 * billing manager once in onCreate. It also holds the preview activity that was registered last,
 * so getPickedVideosOwner can hand that activity out as a view model owner.
 */
package zzf.wallpaper;

import android.app.Application;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import unnamed.BillingManager;
import zzf.wallpaper.ui.multi.MultiVideoPreviewActivity;

public class VideoWallpaperApp extends Application implements ViewModelStoreOwner {

    private BillingManager service;
    private String uniqueId = "YOUR_APP_KEY";
    private final ViewModelStore modelStore = new ViewModelStore();
    private MultiVideoPreviewActivity multiVideoPreviewActivity;

    @Override
    public ViewModelStore getViewModelStore() {
        return modelStore;
    }

    public void setMultiVideoPreviewActivity(MultiVideoPreviewActivity activity) {
        multiVideoPreviewActivity = activity;
    }

    /**
     * Returns null until setMultiVideoPreviewActivity has run. The activity itself is the owner,
     * so view models obtained through it are scoped to that activity and not to modelStore.
     */
    public ViewModelStoreOwner getPickedVideosOwner() {
        return multiVideoPreviewActivity;
    }
    public BillingManager getService() {
        return service;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        service = BillingManager.getInstance(this);
    }
}

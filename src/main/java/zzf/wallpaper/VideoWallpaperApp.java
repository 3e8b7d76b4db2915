package zzf.wallpaper;

import android.app.Application;

import unnamed.BillingManager;

public class VideoWallpaperApp extends Application {

    private BillingManager service;
    private String uniqueId = "YOUR_APP_KEY";
    public BillingManager getService() {
        return service;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        service = new BillingManager();
    }
}

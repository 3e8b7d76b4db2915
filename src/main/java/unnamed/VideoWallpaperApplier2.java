package unnamed;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;

import com.google.android.exoplayer2.C;

import java.util.ArrayList;
import java.util.List;

import zzf.wallpaper.data.Media;
import zzf.wallpaper.service.video.MyVideoWallpaperService;

/**
 * Handles setting a live video wallpaper.
 */
public class VideoWallpaperApplier2 extends ActivityHelper
{
    // region Variables

    // Properties
    private VideoData config;
    private VideoConfigBuilder builder;
    // endregion

    // region Methods

    // Life Cycle
    public VideoWallpaperApplier2(Activity activity)
    {
        // Mode 1 is set on the builder and again on the config it returns.
        this.activity = activity;
        this.builder = new VideoConfigBuilder();
        builder.setMode(1);
        config = builder.getVideoData();
        config.setMode(1);
    }

    // Wallpaper
    public void applyVideoWallpaper(double volume,boolean centerCrop, List<Media> mediaList)
    {
        String serviceName = null;
        WallpaperInfo info = WallpaperManager.getInstance(activity).getWallpaperInfo();
        // With no live wallpaper running, info is null and so is the service name.
        if (info != null)
        {
            serviceName = info.getServiceName();
        }
        // Check if the live wallpaper is set to our service.
        if (MyVideoWallpaperService.class.getName().equals(serviceName))
        {
            // Do not start a new wallpaper, instead inform
            // service that a preference changed.
            pushConfig(false, volume, centerCrop,mediaList);
            onWallpaperUpdated();
            closePage();
        }
        else
        {
            // Our service is not the active wallpaper: stored settings are reset, the new config
            // is saved, and the user is sent to the live wallpaper picker.
            WallpaperConfigHelper.resetConfig(activity);
            // Push the configuration to service.
            pushConfig(true,volume,centerCrop,mediaList);

            // Clear the wallpaper and open the live wallpaper picker.
            WallpaperHelper.clearWallpaper(activity);
            WallpaperHelper.openLiveWallpaperPicker(activity,1);
        }
    }

    /**
     * Only each clip's file path is recorded, in mediaList order.
     */
    private void pushConfig(boolean newWallpaper, double volume, boolean centerCrop, List<Media> mediaList)
    {
        config.setVolume(volume);
        // Scaling mode 2 means centre-crop; scaling mode 1 means fit.
        int scalingMode = centerCrop ? C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING : C.VIDEO_SCALING_MODE_SCALE_TO_FIT;
        config.setScalingMode(scalingMode);
        List<VideoClip> items = new ArrayList<VideoClip>();
        for (Media m :mediaList
             ) {
            VideoClip item = new VideoClip();
            item.setPath(m.getPath());
            items.add(item);
        }
        config.setClips(items);
        // A new wallpaper saves the config, while a running service gets an update instead.
        if (newWallpaper)
        {
            WallpaperConfigHelper.saveConfig(activity, builder);
        }
        else
        {
            WallpaperConfigHelper.updateConfig(activity, builder);
        }
    }
    // endregion
}

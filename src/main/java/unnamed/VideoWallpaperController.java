/*
 * Turns a chosen video path, trim range, volume and scaling choice into a single-clip config and
 * applies it as either the live wallpaper or the keyguard video. For the wallpaper: if another
 * wallpaper service is active, it checks storage permission, resets and saves the config, then
 * opens the picker aimed at the video service; if the video service is already active, it updates
 * the config, reports the change and closes the page. For the keyguard, the config is stored as
 * Base64 text in preferences before the keyguard service and activity are started.
 */
package unnamed;

import zzf.wallpaper.R;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.widget.Toast;

import com.google.android.exoplayer2.C;

import java.util.ArrayList;
import java.util.List;

import zzf.wallpaper.service.video.MyVideoWallpaperService;
import zzf.wallpaper.ui.keyguard.KeyguardActivity;
import zzf.wallpaper.ui.keyguard.KeyguardService;
import zzf.wallpaper.ui.third.ListenerGalleryVideoService;
import zzf.wallpaper.ui.third.ThirdVideoActivity;

/**
 * Holds one video config that both wallpaper and keyguard setters overwrite, with mode 1 and
 * single-clip mode 0 fixed at construction.
 */
public class VideoWallpaperController extends ActivityHelper<ThirdVideoActivity> {
    private VideoConfigBuilder videoBuilder;
    private VideoData videoConfig;

    public VideoWallpaperController(ThirdVideoActivity activity) {
        this.activity = activity;
        this.videoBuilder = new VideoConfigBuilder();
        this.videoBuilder.setMode(1);
        this.videoConfig = this.videoBuilder.getVideoData();
        this.videoConfig.setMode(0);
    }

    public void setVideoWallpaper(double volume, boolean centerCrop, String path, double startPos, double endPos) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this.activity);
        WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
        // getWallpaperInfo returns null for a static wallpaper, and a null name counts as "not the
        // video service".
        String serviceName = wallpaperInfo != null ? wallpaperInfo.getServiceName() : null;

        if (!MyVideoWallpaperService.class.getName().equals(serviceName)) {
            // Permission is checked only on this path; without it a toast is shown and nothing is
            // saved.
            if (!PermissionChecker2.hasPermission(this.activity)) {
                Toast.makeText(this.activity, R.string.video_permission_storage, Toast.LENGTH_SHORT).show();
                return;
            }
            // On this path the config is reset and then saved with saveConfig, not updateConfig,
            // before the picker is opened.
            WallpaperConfigHelper.resetConfig(this.activity);
            applyVideoConfig(true, volume, centerCrop, path, startPos, endPos);
            // Type 1 makes openLiveWallpaperPicker preselect MyVideoWallpaperService.
            WallpaperHelper.openLiveWallpaperPicker(this.activity, 1);
        } else {
            // The video service is already the wallpaper, so only the stored config is updated and
            // no picker opens.
            applyVideoConfig(false, volume, centerCrop, path, startPos, endPos);
            onWallpaperUpdated();
            closePage();
        }
    }

    private void applyVideoConfig(boolean isFreshStart, double volume, boolean centerCrop, String path, double startPos, double endPos) {
        // Both paths of setVideoWallpaper share this step; only the final save or update differs,
        // chosen by isFreshStart.
        this.videoConfig.setVolume(volume);

        // Centre-crop is scaling mode 2 and fit is mode 1.
        int scalingMode;
        if (centerCrop) {
            scalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING;
        } else {
            scalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT;
        }
        this.videoConfig.setScalingMode(scalingMode);

        VideoClip videoClip = new VideoClip();
        videoClip.setPath(path);
        videoClip.setStartTime(startPos);
        videoClip.setEndTime(endPos);

        List<VideoClip> clips = new ArrayList<>();
        clips.add(videoClip);
        // A new one-element list replaces any clips set by an earlier call.
        this.videoConfig.setClips(clips);

        if (isFreshStart) {
            WallpaperConfigHelper.saveConfig(this.activity, this.videoBuilder);
        } else {
            WallpaperConfigHelper.updateConfig(this.activity, this.videoBuilder);
        }
    }

    /**
     * Fills videoConfig with the same volume, scaling and clip steps as applyVideoConfig, but
     * stores the result for the keyguard instead of the wallpaper config.
     */
    public void showKeyguardVideo(double volume, boolean centerCrop, String path, double startPos, double endPos) {
        videoConfig.setVolume(volume);

        int scalingMode;
        if (centerCrop) {
            scalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING;
        } else {
            scalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT;
        }
        videoConfig.setScalingMode(scalingMode);

        VideoClip videoClip = new VideoClip();
        videoClip.setPath(path);
        videoClip.setStartTime(startPos);
        videoClip.setEndTime(endPos);

        List<VideoClip> clips = new ArrayList<>();
        clips.add(videoClip);
        videoConfig.setClips(clips);

        byte[] configData = videoConfig.toBytes();
        // SharedPreferences only stores text, so the serialized bytes are Base64-encoded.
        // Base64.DEFAULT inserts line breaks, so the reader must decode with a compatible flag.
        String configBase64 = new String(Base64.encode(configData, Base64.DEFAULT));

        // apply writes to disk asynchronously, but the in-memory preferences already hold the new
        // value when the service and activity start below.
        KeyguardPrefs.getPreferences(this.activity).edit().putString("videoDataKey", configBase64).apply();
        Intent serviceIntent = new Intent(this.activity, KeyguardService.class);
        this.activity.startService(serviceIntent);
        Intent activityIntent = new Intent(this.activity, KeyguardActivity.class);
        this.activity.startActivity(activityIntent);
    }

    public void stopListenerService(Context context) {
        // Stops the listener service that ApkServiceStarter starts when it launches an app.
        context.stopService(new Intent(context, ListenerGalleryVideoService.class));
    }
}

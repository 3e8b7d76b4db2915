/*
 * Applies a trimmed video as the live wallpaper, or as the keyguard video. applyVideoWallpaper
 * checks whether MyVideoWallpaperService is already the live wallpaper. If not, it needs a
 * permission, resets and saves a fresh config, then opens the live wallpaper picker; if so, it
 * updates the stored config and refreshes in place. Both paths fill the same single-clip videoData
 * from dataBuilder. saveAndStartKeyguard instead stores videoData as Base64 in the keyguard
 * preferences and starts the keyguard service and activity.
 */
package unnamed;

import zzf.wallpaper.R;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Intent;
import android.util.Base64;
import android.widget.Toast;

import com.google.android.exoplayer2.C;

import java.util.ArrayList;
import java.util.List;

import zzf.wallpaper.service.video.MyVideoWallpaperService;
import zzf.wallpaper.ui.keyguard.KeyguardActivity;
import zzf.wallpaper.ui.keyguard.KeyguardService;

public class VideoWallpaperApplier extends ActivityHelper {
    /**
     * One builder and its video data are reused across calls; each apply replaces the clip list
     * and the settings.
     */
    private VideoConfigBuilder dataBuilder;
    private VideoData videoData;

    /**
     * Mode 1 and single-clip mode 0 are fixed for every config this applier builds.
     */
    public VideoWallpaperApplier(Activity activity) {
        this.activity = activity;
        dataBuilder = new VideoConfigBuilder();
        dataBuilder.setMode(1);
        videoData = dataBuilder.getVideoData();
        videoData.setMode(0);
    }

    public void applyVideoWallpaper(double volume, boolean centerCrop, String inputPath, double startTime, double endTime) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
        WallpaperInfo info = wallpaperManager.getWallpaperInfo();
        String name = null;
        // getWallpaperInfo returns null when no live wallpaper is set, so name stays null and the
        // picker path runs.
        if (info != null) {
            name = info.getServiceName();
        }
        if (!MyVideoWallpaperService.class.getName().equals(name)) {
            // Without the permission nothing is stored and only the failure toast appears.
            if (!PermissionChecker2.hasPermission(activity)) {
                Toast.makeText(activity, R.string.video_wallpaper_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            WallpaperConfigHelper.resetConfig(activity);
            storeVideoSettings(true, volume, centerCrop, inputPath, startTime, endTime);
            // The current wallpaper is cleared only after the new config is saved, then the picker
            // opens.
            WallpaperHelper.clearWallpaper(activity);
            WallpaperHelper.openLiveWallpaperPicker(activity, 1);
        } else {
            storeVideoSettings(false, volume, centerCrop, inputPath, startTime, endTime);
            // The service is already the wallpaper, so it is only told of the update and the page
            // closes without the picker.
            onWallpaperUpdated();
            closePage();
        }
    }

    void saveAndStartKeyguard(double volume, boolean centerCrop, String inputPath, double startTime, double endTime) {
        videoData.setVolume(volume);
        // Scaling mode 2 means centerCrop is on and 1 means off; this mapping must match
        // storeVideoSettings.
        int scalingMode = centerCrop ? C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING : C.VIDEO_SCALING_MODE_SCALE_TO_FIT;
        videoData.setScalingMode(scalingMode);
        VideoClip videoClip = new VideoClip();
        videoClip.setPath(inputPath);
        videoClip.setStartTime(startTime);
        // The end time is a position in the video, like the start time, not the clip's length.
        videoClip.setEndTime(endTime);
        List<VideoClip> clips = new ArrayList<>();
        clips.add(videoClip);
        videoData.setClips(clips);
        // the keyguard reads the serialized video data back from the preferences
        byte[] bytes = videoData.toBytes();
        // The bytes become Base64 text because preferences hold strings; the key below must match
        // what the keyguard reads.
        String base64 = new String(Base64.encode(bytes, Base64.DEFAULT));
        KeyguardPrefs.getPreferences(activity).edit()
                .putString("videoDataKey", base64)
                .apply();
        // apply writes the in-memory preferences at once, so the service and activity started next
        // can already read the new data.
        Intent intent = new Intent(activity, KeyguardService.class);
        activity.startService(intent);
        Intent i = new Intent(activity, KeyguardActivity.class);
        activity.startActivity(i);
    }

    /**
     * newSet picks saveConfig for a fresh setup and updateConfig when the service is already the
     * active wallpaper.
     */
    private void storeVideoSettings(boolean newSet, double volume, boolean centerCrop, String inputPath, double startTime, double endTime) {
        videoData.setVolume(volume);
        int scalingMode = centerCrop ? C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING : C.VIDEO_SCALING_MODE_SCALE_TO_FIT;
        videoData.setScalingMode(scalingMode);
        VideoClip videoClip = new VideoClip();
        videoClip.setPath(inputPath);
        videoClip.setStartTime(startTime);
        videoClip.setEndTime(endTime);
        List<VideoClip> clips = new ArrayList<>();
        clips.add(videoClip);
        videoData.setClips(clips);

        // The config is written from dataBuilder, not videoData, so the settings above persist
        // only if getVideoData() shares state with the builder.
        if (newSet) {
            WallpaperConfigHelper.saveConfig(activity, dataBuilder);
        } else {
            WallpaperConfigHelper.updateConfig(activity, dataBuilder);
        }
    }

}

/*
 * Turns a chosen clip into a wallpaper setting. The volume, scaling mode and a single clip go into
 * one VideoData that lives in the builder and is reused by each call. If this app's video
 * wallpaper service is running, the config is updated; if not, it is reset and saved, the
 * wallpaper is cleared and the live-wallpaper picker opens with request code 1. saveVideoData
 * instead stores the data as Base64 in the keyguard preferences and starts the keyguard service
 * and activity. Download callbacks from S3Manager are passed on to the ApplyListener.
 */
package unnamed;

import zzf.wallpaper.R;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;
import android.widget.Toast;

import com.google.android.exoplayer2.C;

import java.util.ArrayList;
import java.util.List;

import zzf.wallpaper.service.video.MyVideoWallpaperService;
import zzf.wallpaper.ui.keyguard.KeyguardActivity;
import zzf.wallpaper.ui.keyguard.KeyguardService;

public class WallpaperApplier extends ActivityHelper implements S3Manager.DownloadCallback {

  private ApplyListener listener;
  private S3Manager manager;
  private VideoData data;
  private VideoConfigBuilder builder;

  /**
   * The builder and its data outlive each call; every call replaces the clip list with a single
   * clip.
   */
  WallpaperApplier(Activity activity) {
    this.activity = activity;
    builder = new VideoConfigBuilder();
    // Mode 1 and single-clip mode 0 set the default config that each apply or save then fills in.
    builder.setMode(1);
    data = builder.getVideoData();
    data.setMode(0);
    manager = S3Manager.getInstance();
  }

  void applyWallpaper(double volume, boolean centerCrop, String path, double start, double end) {
    String serviceName = null;
    WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
    WallpaperInfo info = wallpaperManager.getWallpaperInfo();
    if (info != null) {
      serviceName = info.getServiceName();
    }
    // The service name is null when no live wallpaper is set, so that case takes the else branch.
    if (MyVideoWallpaperService.class.getName().equals(serviceName)) {
      configure(false, volume, centerCrop, path, start, end);
      onWallpaperUpdated();
      closePage();
    } else {
      // Permission is checked only when a new wallpaper is to be set.
      if (!PermissionChecker2.hasPermission(activity)) {
        Toast.makeText(activity, R.string.no_permission, Toast.LENGTH_SHORT).show();
        return;
      }
      WallpaperConfigHelper.resetConfig(activity);
      configure(true, volume, centerCrop, path, start, end);
      WallpaperHelper.clearWallpaper(activity);
      WallpaperHelper.openLiveWallpaperPicker(activity, 1);
    }
  }

  void saveVideoData(double volume, boolean centerCrop, String path, double start, double end) {
    data.setVolume(volume);
    int mode = centerCrop ? C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING : C.VIDEO_SCALING_MODE_SCALE_TO_FIT;
    data.setScalingMode(mode);

    VideoClip clip = new VideoClip();
    clip.setPath(path);
    clip.setStartTime(start);
    clip.setEndTime(end);
    List<VideoClip> clips = new ArrayList<>();
    clips.add(clip);
    data.setClips(clips);

    byte[] bytes = data.toBytes();
    // Base64.DEFAULT breaks long output into lines, so a reader must decode with a matching flag.
    String text = new String(Base64.encode(bytes, Base64.DEFAULT));
    SharedPreferences sp = KeyguardPrefs.getPreferences(activity);
    sp.edit().putString("videoDataKey", text).apply();

    Intent intent = new Intent(activity, KeyguardService.class);
    activity.startService(intent);

    Intent intent2 = new Intent(activity, KeyguardActivity.class);
    activity.startActivity(intent2);
  }

  private void configure(boolean isNew, double volume, boolean centerCrop, String path, double start, double end) {
    data.setVolume(volume);
    int mode = centerCrop ? C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING : C.VIDEO_SCALING_MODE_SCALE_TO_FIT;
    data.setScalingMode(mode);
    VideoClip clip = new VideoClip();
    clip.setPath(path);
    clip.setStartTime(start);
    clip.setEndTime(end);
    List<VideoClip> clips = new ArrayList<>();
    clips.add(clip);
    data.setClips(clips);
    // A new wallpaper saves the config; a running one updates it.
    if (isNew) {
      WallpaperConfigHelper.saveConfig(activity, builder);
    } else {
      WallpaperConfigHelper.updateConfig(activity, builder);
    }
  }

  void loadVideo(VideoItem video) {
    manager.downloadVideo(video, this);
  }

  @Override
  public void onComplete(VideoItem video) {
    // The download callbacks are dropped when no listener is set.
    if (listener != null) {
      listener.onLoaded(video);
    }
  }

  @Override
  public void onError() {
    if (listener != null) {
      listener.onDownloadFailed();
    }
  }

  @Override
  public void onProgress(int percent, long downloadSize, long totalSize) {
    if (listener != null) {
      listener.onProgress(percent, downloadSize, totalSize);
    }
  }

  public void setListener(ApplyListener listener) {
    this.listener = listener;
  }

  public interface ApplyListener {
    void onLoaded(VideoItem video);
    void onDownloadFailed();
    void onProgress(int percent, long downloadSize, long totalSize);
  }
}

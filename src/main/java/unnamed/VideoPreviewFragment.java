/*
 * onCreate shows the host container and builds the applier and the message handler; bindViews then
 * builds a muted, looping player, wires the views, and either plays the local file or asks the
 * applier to download it and plays it in onLoaded. A repeating handler message polls the position
 * every 100 ms, moves the playhead and jumps back to the start marker when the end marker is
 * reached. The markers move in pixels between 0 and widthPx, and convertToValue and
 * convertToPixels map between pixels and milliseconds. Dragging a marker pauses playback;
 * releasing it resumes.
 */
package unnamed;

import zzf.wallpaper.R;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;

import zzf.wallpaper.widget.MarkerView;

/**
 * Shows a downloaded or cached video in a looping preview with draggable start and end markers,
 * then hands the chosen range, volume and scale mode to WallpaperApplier to apply or save.
 */
public class VideoPreviewFragment extends RangeMarkerBaseFragment
    implements Handler.Callback, WallpaperApplier.ApplyListener, MarkerView.DragListener {

  private AppCompatSeekBar volumeSeekBar;
  private SwitchCompat scaleSwitch;
  private SurfaceView previewSurface;
  private ImageView playButton;
  private View progressView;
  private VideoItem video;
  private File videoFile;
  private WallpaperApplier wallpaperApplier;
  private DataSource.Factory dataSourceFactory;
  private SimpleExoPlayer player;
  private VideoPlayerControl playbackController;
  private Handler handler;
  /**
   * Changed only by a tap on the surface; drags and onPause leave it as it is.
   */
  private boolean paused;
  private ViewGroup container;
  private RingerDialogFragment ringtoneDialog;
  /**
   * Last raw x of a drag, so onMove can work in deltas.
   */
  private float markerPosition;

  /**
   * Starts the player and the tick loop; pausePlayback removes the pending tick, so the loop
   * stops.
   */
  private void startPlayback() {
    playbackController.start();
    handler.sendEmptyMessage(1845);
  }

  private void pausePlayback() {
    playbackController.pause();
    handler.removeMessages(1845);
  }

  public VideoPreviewFragment(VideoItem video) {
    this.video = video;
  }

  private void playFile(File videoFile) {
    progressView.setVisibility(View.GONE);
    // Resets the markers and range before the source is prepared.
    setVideo(video);
    MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.fromFile(videoFile));

    player.prepare(mediaSource);
    startPlayback();
  }

  private void initPlayer() {
    player = new SimpleExoPlayer.Builder(activity).build();
    playbackController = new VideoPlayerControl(player);
    dataSourceFactory = new DefaultDataSourceFactory(activity, Util.getUserAgent(activity, "flywallpaper"));
    // Starts muted; volume follows the seek bar only after the user moves it.
    player.setVolume(0.0F);
    player.setRepeatMode(Player.REPEAT_MODE_ALL);
    player.addListener(new Player.EventListener() {
      @Override
      public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_ENDED) {
          // Stops the tick before the restart; startPlayback posts it again.
          handler.removeMessages(1845);
          // convertToValue maps a marker position to a playback position in milliseconds here,
          // which is then used as the seek target.
          int ms = convertToValue(minX);
          player.seekTo(ms);
          startPlayback();
        }
      }
    });
  }

  private void findViews() {
    View save = contentView.findViewById(R.id.saveView);
    volumeSeekBar = contentView.findViewById(R.id.sound);
    scaleSwitch = contentView.findViewById(R.id.fullScreen);
    contentView.findViewById(R.id.endView).setOnClickListener(VideoPreviewFragment::onEndViewClick);
    save.setOnClickListener(VideoPreviewFragment::onSaveViewClick);
    // Closes the preview: pops it off the back stack and empties and hides the container it was
    // added to.
    contentView.findViewById(R.id.apply).setOnClickListener(v -> {
      activity.getSupportFragmentManager().popBackStack();
      container.removeAllViews();
      container.setVisibility(View.GONE);
    });
    contentView.findViewById(R.id.doApply).setOnClickListener(this::applyWallpaper);
    contentView.findViewById(R.id.doSave).setOnClickListener(this::saveWallpaper);
    contentView.findViewById(R.id.startView).setOnClickListener(this::showRingtoneDialog);
    progressView = contentView.findViewById(R.id.progressView);
    progressView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Consumes every touch while the overlay shows.
        return true;
      }
    });
    bindSurface();
  }

  private static void onSaveViewClick(View view) {

  }

  private static void onEndViewClick(View view) {

  }

  /**
   * Progress 0..100 becomes volume 0.0..1.0, so 75 gives 0.75. The start and end of the range are
   * sent as positions; the activity stays open, so the live-wallpaper picker's result reaches it.
   */
  private void applyWallpaper(View button) {
    double volume = volumeSeekBar.getProgress() / 100F;
    String source = video.getLocalFile().getAbsolutePath();
    double start = convertToValue(minX);
    double end = convertToValue(maxX);
    wallpaperApplier.applyWallpaper(volume, scaleSwitch.isChecked(), source, start, end);
    Toast.makeText(activity, R.string.setting_wallpaper_success, Toast.LENGTH_LONG).show();
  }

  private void saveWallpaper(View button) {
    // Uses the same values as applyWallpaper, but stores them for the keyguard instead.
    double volume = volumeSeekBar.getProgress() / 100F;
    String source = video.getLocalFile().getAbsolutePath();
    double start = convertToValue(minX);
    double end = convertToValue(maxX);
    wallpaperApplier.saveVideoData(volume, scaleSwitch.isChecked(), source, start, end);
    Toast.makeText(activity, R.string.save_success, Toast.LENGTH_LONG).show();
    // Closes the host activity after saving.
    activity.finish();
  }

  private void showRingtoneDialog(View button) {
    boolean granted = PermissionChecker2.hasPermission(activity);
    // Without permission the dialog is not opened, and nothing tells the user.
    if (!granted) {
      return;
    }
    // Dismisses the previous dialog so only one is shown.
    if (ringtoneDialog != null) {
      ringtoneDialog.dismiss();
    }
    ringtoneDialog = new RingerDialogFragment();
    String path = video.getLocalFile().getAbsolutePath();
    double start = convertToValue(minX);
    double end = convertToValue(maxX);
    ringtoneDialog.setSource(path, start, end);
    ringtoneDialog.setListener(new RingerDialogFragment.RingerListener() {
      @Override
      public void onRecordStart() {
        progressView.setVisibility(View.VISIBLE);
      }

      @Override
      public void onRecordDone() {
        progressView.setVisibility(View.GONE);
      }

      @Override
      public void onDialogClosed() {

      }
    });
    ringtoneDialog.show((AppCompatActivity) activity);
  }

  private void loadOrDownload() {
    // Keeps the file so onLoaded can play it once a download ends.
    videoFile = video.getLocalFile();
    if (videoFile.exists()) {
      // The duration is stored on the video because setVideo reads maxValue back from it.
      maxValue = AudioEncoder.getDuration(activity, video.getLocalFile());
      video.setDuration(maxValue);
      playFile(videoFile);
    } else {
      wallpaperApplier.loadVideo(video);
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_video_preview;
  }

  @Override
  protected void bindViews(View contentView) {
    // The player must exist before findViews, because bindSurface attaches it to the surface.
    super.bindViews(contentView);
    initPlayer();
    findViews();
    setupSeekBars();
    loadOrDownload();
    AdManager.createAdView(contentView);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Takes the host's container and shows it; the close paths hide it again.
    container = activity.findViewById(R.id.container);
    container.setVisibility(View.VISIBLE);
    wallpaperApplier = new WallpaperApplier(activity);
    wallpaperApplier.setListener(this);
    handler = new Handler(this);
  }

  @Override
  public boolean handleMessage(Message msg) {
    if (msg.what == 1845) {
      currentValue = player.getCurrentPosition();
      if (currentValue >= convertToValue(maxX)) {
        // Drops any pending message and restarts only the player; the delayed message below is
        // the next, so one loop keeps running.
        handler.removeMessages(1845);
        int ms = convertToValue(minX);
        player.seekTo(ms);
        playbackController.start();
      } else {
        endLabel.setText(TimeFormatter.formatClock((long) currentValue));
        float pixel = (float) convertToPixels(currentValue);
        moveMarkers(pixel);
      }
      handler.sendEmptyMessageDelayed(1845, 100L);
      return true;
    } else {
      return false;
    }
  }

  @Override
  protected MarkerView.DragListener createMarkerListener() {
    return this;
  }

  private void setVideo(VideoItem video) {
    // The start marker goes to 0 at once; the end is set in initTrimRange, posted because the
    // handle's width is only known after layout.
    maxValue = video.getDuration();
    minX = 0;
    startMarkerParams.leftMargin = 0;
    startMarker.setLayoutParams(startMarkerParams);
    endMarkerParams.rightMargin = 0;
    endMarker.setLayoutParams(endMarkerParams);
    startHandle.post(() -> initTrimRange());
  }

  private void initTrimRange() {
    // The handle's width is the full track, so the end marker starts at the far end and the whole
    // video is selected.
    widthPx = startHandle.getWidth();
    maxX = widthPx;
    // startLabel shows the full length of the video.
    startLabel.setText(TimeFormatter.formatClock((long) maxValue));
    updateTimeLabel();
  }

  private void setupSeekBars() {
    volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
          player.setVolume(progress / 100F);
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {

      }
    });
    scaleSwitch.setOnCheckedChangeListener(this::onScaleChanged);
    updateLayout();
  }

  /**
   * Checked fills the surface and crops the overflow; unchecked fits the whole frame.
   */
  private void onScaleChanged(CompoundButton compoundButton, boolean isChecked) {
    if (isChecked) {
      player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
    } else {
      player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
    }
  }

  @Override
  protected void updateLayout() {

  }

  @Override
  public void onPause() {
    super.onPause();
    // Stops playback and the tick; `paused` is left as it was.
    pausePlayback();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The tick goes first, because handleMessage reads the player that is released next.
    handler.removeMessages(1845);
    player.stop();
    player.release();
    if (ringtoneDialog != null && ringtoneDialog.isAdded()) {
      ringtoneDialog.dismiss();
    }
  }

  private void moveMarkers(float x) {
    endLabel.setTranslationX(x);
    endHandle.setTranslationX(x);
  }

  private void updateTimeLabel() {
    // The selected length comes from the pixel gap between the markers.
    double selectedDuration = convertToValue(maxX - minX);
    String label = String.format(requireContext().getString(R.string.trim_range_description),
        TimeFormatter.formatClock((long) selectedDuration));
    durationLabel.setText(label);
  }

  @Override
  public void onDown(MarkerView marker, float rawX) {
    // Pauses so the tick does not move the playhead during a drag.
    markerPosition = rawX;
    pausePlayback();
  }

  /**
   * Works in pixel deltas between events. The start marker must stay at or above 0 and at or below
   * the end; the end must stay at or above the start and at or below the full width. A move that
   * would break these is ignored.
   */
  @Override
  public void onMove(MarkerView marker, float rawX) {
    // A move from raw x 200 to 212 gives a delta of 12; with minX at 100 the start goes to 112, if
    // that is still at or below maxX.
    int delta = (int) (rawX - markerPosition);
    markerPosition = rawX;
    switch (marker.getId()) {
      case R.id.startMarker:
        if (minX + delta > maxX || minX + delta < 0) {
          break;
        }
        minX += delta;
        startMarkerParams.leftMargin = (int) minX;
        startMarker.setLayoutParams(startMarkerParams);
        moveMarkers(minX);
        updateTimeLabel();
        // Seeks to the new start so its frame shows while dragging.
        currentValue = convertToValue(minX);
        endLabel.setText(TimeFormatter.formatClock((long) currentValue));
        player.seekTo((int) currentValue);
        break;
      case R.id.endMarker:
      case R.id.endHandle:
        if (maxX + delta < minX || maxX + delta > widthPx) {
          break;
        }
        maxX += delta;
        // The end marker's right margin is the space past maxX: width 900 and maxX 850 give 50.
        endMarkerParams.rightMargin = (int) (widthPx - maxX);
        endMarker.setLayoutParams(endMarkerParams);
        moveMarkers(maxX);
        updateTimeLabel();
        currentValue = convertToValue(maxX);
        endLabel.setText(TimeFormatter.formatClock((long) currentValue));
        player.seekTo((int) currentValue);
        break;
    }
  }

  @Override
  public void onUp(MarkerView marker, float rawX) {
    // Playback resumes on every release, whichever marker moved.
    startPlayback();
    switch (marker.getId()) {
      case R.id.startHandle:
        break;
      case R.id.endHandle:
        break;
    }
  }

  private void bindSurface() {
    previewSurface = contentView.findViewById(R.id.previewSurface);
    playButton = contentView.findViewById(R.id.doPlay);
    // The play icon shows only while a tap has paused playback.
    playButton.setVisibility(View.GONE);
    player.setVideoSurfaceView(previewSurface);
    previewSurface.setOnClickListener(this::togglePlayback);
  }

  /**
   * A tap while paused resumes playback.
   */
  private void togglePlayback(View view) {
    if (paused) {
      startPlayback();
      playButton.setVisibility(View.GONE);
      paused = false;
    } else {
      // Pausing by tap shows the play icon.
      pausePlayback();
      playButton.setVisibility(View.VISIBLE);
      paused = true;
    }
  }

  @Override
  public void onLoaded(VideoItem video) {
    this.maxValue = video.getDuration();
    playFile(videoFile);
  }

  /**
   * While the preview is still shown, tells the user and closes it as its close button does,
   * since there is nothing to play.
   */
  @Override
  public void onDownloadFailed() {
    Logger.log("download--onFail");
    // The callback can come after the fragment has been removed; then nothing is done.
    if (isAdded()) {
      Toast.makeText(activity, R.string.cloud_download_failed, Toast.LENGTH_LONG).show();
      activity.getSupportFragmentManager().popBackStack();
      container.removeAllViews();
      container.setVisibility(View.GONE);
    }
  }

  @Override
  public void onProgress(int progress, long bytesCurrent, long bytesTotal) {
    Logger.log("onProgress--bytesCurrent--" + bytesCurrent + "--bytesTotal--" + bytesTotal);
  }
}

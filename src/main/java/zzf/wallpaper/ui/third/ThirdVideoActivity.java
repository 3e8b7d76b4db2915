/*
 * Trimming screen for a local video whose path and duration come from intent extras. ExoPlayer
 * plays the file muted into a SurfaceView while the user drags the start and end markers to choose
 * a range. Message 1845 on progressHandler polls the playback position every 100 ms, moves the
 * cursor and time label, and seeks back to the start marker once the end marker's time is reached.
 * The range, volume and loop switch go to VideoWallpaperController to set a wallpaper or keyguard
 * video, or to RingerDialogFragment for export. Dragging a marker pauses playback and polling, and
 * releasing it resumes both.
 */
package zzf.wallpaper.ui.third;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;

import java.io.File;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import unnamed.AdManager;
import unnamed.VideoPlayerControl;
import unnamed.RingerDialogFragment;
import unnamed.VideoWallpaperController;
import unnamed.PermissionChecker2;
import unnamed.TimeFormatter;

import zzf.wallpaper.R;
import zzf.wallpaper.widget.MarkerView;

public class ThirdVideoActivity extends CutPreviewTextureViewBaseActivity
    implements Handler.Callback, RingerDialogFragment.RingerListener, MarkerView.DragListener {

  private String filePath;

  private SurfaceView videoSurface;
  private SimpleExoPlayer player;
  private AppCompatSeekBar seekBar;
  private SwitchCompat loopSwitch;
  private View closeButton;
  /**
   * Drives the polling loop with message 1845; it is handled in handleMessage, which reschedules
   * itself.
   */
  private Handler progressHandler;
  private View loadingView;
  private VideoPlayerControl playbackHelper;
  private DataSource.Factory dataSourceFactory;
  private VideoWallpaperController wallpaperController;

  private RingerDialogFragment exportTask;

  /**
   * Starts playback and posts the first poll immediately.
   */
  private void startProgressUpdates() {
    playbackHelper.start();
    progressHandler.sendEmptyMessage(1845);
  }

  /**
   * Pauses playback and removes the pending poll, ending the loop until the next start.
   */
  private void stopProgressUpdates() {
    playbackHelper.pause();
    progressHandler.removeMessages(1845);
  }

  /**
   * Needs filePath and progressHandler already set by onCreate, because the media source and the
   * end-of-playback listener use them.
   */
  private void initPlayer() {
    videoSurface = findViewById(R.id.video_surface);

    player = new SimpleExoPlayer.Builder(getApplicationContext()).build();
    playbackHelper = new VideoPlayerControl(player);

    dataSourceFactory =
        new DefaultDataSourceFactory(this, Util.getUserAgent(this, "flywallpaper"));

    final ProgressiveMediaSource mediaSource =
        new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.fromFile(new File(filePath)));
    player.prepare(mediaSource);

    // Playback starts silent; only user moves of the seek bar change the volume.
    player.setVolume(0.0F);
    player.setVideoSurfaceView(videoSurface);

    // 1: scale to fit (ExoPlayer's default; 0 is no scaling mode and fails in the video codec).
    player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
    player.addListener(
        new Player.EventListener() {
          @Override
          public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // state 4: playback reached the end, restart from the selected start
            if (playbackState == Player.STATE_ENDED) {
              // The pending poll is removed first so that startProgressUpdates does not leave two
              // loops running.
              progressHandler.removeMessages(1845);
              // After the end of the file, playback restarts at the start marker's time rather
              // than at zero.
              player.seekTo(toTimeMs(startPixel));
              startProgressUpdates();
            }
          }
        });
    startProgressUpdates();
  }

  /**
   * Applied in onResume and after the export dialog closes, because the system bars can come back
   * in between.
   */
  private void hideSystemUi() {
    getWindow()
        .getDecorView()
        .setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
  }

  private void initButtons() {
    seekBar = findViewById(R.id.seek_bar);
    loopSwitch = findViewById(R.id.loop_checkbox);
    closeButton = findViewById(R.id.action_close);
    loadingView = findViewById(R.id.loading_view);
    closeButton.setOnClickListener(v -> ignoreClick(v));
    findViewById(R.id.action_back).setOnClickListener(v -> onCloseClicked(v));
    findViewById(R.id.action_apply_video).setOnClickListener(v -> setVideoWallpaper(v));
    findViewById(R.id.action_select_keyguard).setOnClickListener(v -> showKeyguardVideo(v));
    findViewById(R.id.action_share).setOnClickListener(v -> onShareClicked(v));

  }

  private void onCloseClicked(View v) {
    finish();
  }

  private void setVideoWallpaper(View v) {
    // Seek bar progress maps to a volume fraction: 50 gives 0.5.
    float volume = seekBar.getProgress() / 100f;
    // Marker pixels are turned into milliseconds: on a 600px track of a 60000 ms video, startPixel
    // 100 gives 10000.
    double start = toTimeMs(startPixel);
    double end = toTimeMs(endPixel);
    wallpaperController.setVideoWallpaper(
        volume, loopSwitch.isChecked(), filePath, start, end);
    Toast.makeText(this, R.string.live_wallpaper_now_displaying_selected_video, Toast.LENGTH_LONG)
        .show();
  }

  private void showKeyguardVideo(View v) {
    float volume = seekBar.getProgress() / 100f;
    double start = toTimeMs(startPixel);
    double end = toTimeMs(endPixel);
    wallpaperController.showKeyguardVideo(volume, loopSwitch.isChecked(), filePath, start, end);
    Toast.makeText(this, R.string.set_wallpaper_unsupported, Toast.LENGTH_LONG)
        .show();
  }

  private void onShareClicked(View v) {
    // Without permission the share click does nothing.
    if (!PermissionChecker2.hasPermission(this)) {
      return;
    }
    final double startTime = toTimeMs(startPixel);
    final double endTime = toTimeMs(endPixel);

    // Any earlier export dialog is dismissed, so at most one is shown.
    if (exportTask != null) {
      exportTask.dismiss();
    }

    exportTask = new RingerDialogFragment();
    exportTask.setSource(filePath, startTime, endTime);
    exportTask.setListener(this);
    exportTask.show(this);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    filePath = intent.getStringExtra("intentPathKey");
    // A missing extra gives durationMs 0, and every pixel-to-time conversion then yields 0.
    durationMs = intent.getDoubleExtra("intentDurationKey", 0);
    wallpaperController = new VideoWallpaperController(this);
    // Messages on this handler are delivered to this activity's handleMessage.
    progressHandler = new Handler(this);
    // initButtons must come first, because initListeners attaches listeners to the seek bar and
    // loop switch that it looks up.
    initButtons();
    initListeners();
  }

  @Override
  public int getLayoutResId() {
    return R.layout.activity_video;
  }

  @Override
  protected MarkerView.DragListener createMarkerListener() {
    // The activity itself handles marker drags, so onDown, onMove and onUp below receive them.
    return this;
  }

  @Override
  protected void onPlayerReady() {
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The controller receives only the request and result codes, not the returned data.
    wallpaperController.onActivityResult(requestCode, resultCode);
  }

  @Override
  public void onResume() {
    super.onResume();
    wallpaperController.stopListenerService(this);
    hideSystemUi();
    // onPause stopped playback and the progress loop; the first resume finds them already running.
    if (!progressHandler.hasMessages(1845)) {
      startProgressUpdates();
    }
  }

  @Override
  public boolean handleMessage(Message msg) {
    switch (msg.what) {
      case 1845:
        {
          currentTime = player.getCurrentPosition();
          // Example: with endPixel 300 on a 600px track of a 60000 ms video, the end is 30000 ms,
          // so a position of 30050 seeks back to the start marker.
          if (currentTime >= toTimeMs(endPixel)) {
            progressHandler.removeMessages(1845);
            player.seekTo(toTimeMs(startPixel));
            playbackHelper.start();
          } else {
            currentTimeText.setText(TimeFormatter.formatClock((long) currentTime));
            moveProgressTo(toPixel(currentTime));
          }
          // Both branches reschedule, so the loop keeps running every 100 ms until message 1845 is
          // removed.
          progressHandler.sendEmptyMessageDelayed(1845, 100);
          return true;
        }
    }
    // Messages other than 1845 are reported as unhandled.
    return false;
  }

  private void resetMarkers() {
    // The start marker goes back to the left edge of the track.
    startPixel = 0;
    startParams.leftMargin = 0;
    startMarker.setLayoutParams(startParams);

    // A right margin of 0 puts the end marker at the right edge.
    endParams.rightMargin = 0;
    endMarker.setLayoutParams(endParams);

    // The track width is known only after layout, so it is read in a runnable posted to the
    // progress marker.
    progressMarker.post(() -> onTrackLaidOut());
  }

  /**
   * Until this runs, trackWidth and endPixel are 0.
   */
  private void onTrackLaidOut() {
    trackWidth = progressMarker.getWidth();
    // An end at the full width selects the whole video.
    endPixel = trackWidth;
    String strDuration = TimeFormatter.formatClock((long) durationMs);
    durationText.setText(strDuration);
    updateRangeText();
  }

  private void initListeners() {
    resetMarkers();
    seekBar.setOnSeekBarChangeListener(
        new SeekBar.OnSeekBarChangeListener() {
          @Override
          public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags change the volume, not programmatic progress updates.
            if (fromUser) {
              player.setVolume(progress / 100.0f);
            }
          }

          @Override
          public void onStartTrackingTouch(SeekBar seekBar) { }

          @Override
          public void onStopTrackingTouch(SeekBar seekBar) { }
        });
    loopSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onLoopToggled(buttonView, isChecked));

    // Called before the player exists; it does nothing in this class.
    onPlayerReady();
    initPlayer();

    AdManager.loadBanner(this);
  }

  private void onLoopToggled(CompoundButton buttonView, boolean isChecked) {
    if (isChecked) {
      // Repeat mode 2 when looping is on, 0 when it is off.
      player.setRepeatMode(Player.REPEAT_MODE_ALL);
    } else {
      player.setRepeatMode(Player.REPEAT_MODE_OFF);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    stopProgressUpdates();
  }

  /**
   * The pending poll is removed before the player is released, because handleMessage reads the
   * player's position.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    progressHandler.removeMessages(1845);
    player.stop();
    player.release();
    // The dialog is dismissed only if it is currently added.
    if (exportTask != null && exportTask.isAdded()) {
      exportTask.dismiss();
    }
  }

  /**
   * The cursor and the time label share one translation, so they move together.
   */
  private void moveProgressTo(float pixel) {
    currentTimeText.setTranslationX(pixel);
    cursorMarker.setTranslationX(pixel);
  }

  private void updateRangeText() {
    // The time shown is the span between the start and end markers.
    double rangeTime = toTimeMs(endPixel - startPixel);
    String rangeString = TimeFormatter.formatClock((long) rangeTime);
    String format = String.format(getResources().getString(R.string.selected_Time), rangeString);
    rangeText.setText(format);
  }

  /**
   * Pointer position from the previous drag event, so each onMove applies only the step since the
   * last one.
   */
  private float lastTouchX;

  @Override
  public void onDown(MarkerView view, float pixel) {
    // Polling and playback stop while a marker is held, so the loop cannot move the cursor during
    // the drag.
    lastTouchX = pixel;
    stopProgressUpdates();
  }

  @Override
  public void onMove(final MarkerView view, float pixel) {
    // The step is truncated to int and lastTouchX keeps the raw value: moving from 10.0 to 13.7
    // applies 3px, and the next step is measured from 13.7.
    int offsetPixel = (int) (pixel - lastTouchX);
    lastTouchX = pixel;

    switch (view.getId()) {
      case R.id.start_marker:
        {
          // The start marker stays at or above 0 and never moves past the end marker.
          if (startPixel + offsetPixel > endPixel || startPixel + offsetPixel < 0) {
            // A step that would cross the limits is dropped whole, leaving the marker where it
            // was.
            break;
          }

          startPixel += offsetPixel;
          // The start marker is placed by its left margin, so the margin equals startPixel.
          startParams.leftMargin = (int) startPixel;
          startMarker.setLayoutParams(startParams);
          moveProgressTo(startPixel);
          updateRangeText();
          currentTime = toTimeMs(startPixel);
          String strTime = TimeFormatter.formatClock((long) currentTime);
          currentTimeText.setText(strTime);
          // Seeking to the marker's time shows the frame at the new edge of the range.
          player.seekTo((long) currentTime);
          break;
        }
      case R.id.end_marker:
        {
          // The end marker stays at or below trackWidth and never moves before the start marker.
          if (startPixel > endPixel + offsetPixel || endPixel + offsetPixel > trackWidth) {
            // As with the start marker, an out-of-range step is dropped whole.
            break;
          }

          endPixel = endPixel + offsetPixel;
          // The end marker is placed from the right edge: on a 600px track, endPixel 450 gives a
          // right margin of 150.
          endParams.rightMargin = (int) (trackWidth - endPixel);
          endMarker.setLayoutParams(endParams);
          moveProgressTo(endPixel);
          updateRangeText();
          currentTime = toTimeMs(endPixel);
          String strTime = TimeFormatter.formatClock((long) currentTime);
          currentTimeText.setText(strTime);
          player.seekTo((long) currentTime);
          break;
        }
    }
  }

  @Override
  public void onUp(MarkerView view, float pixel) {
    // Playback and polling resume from wherever the last drag seeked the player.
    startProgressUpdates();
    view.getId();
  }

  @Override
  public void onRecordStart() {
    // The loading view stays visible from the start of recording until onRecordDone.
    loadingView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onRecordDone() {
    loadingView.setVisibility(View.GONE);
  }

  @Override
  public void onDialogClosed() {
    // Closing the dialog can bring back the system bars, so immersive mode is applied again.
    hideSystemUi();
  }

  private static void ignoreClick(View v) {
    // ignore the click
  }
}

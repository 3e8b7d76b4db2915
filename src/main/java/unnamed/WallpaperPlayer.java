/*
 * Plays the configured video wallpaper with ExoPlayer on a wallpaper Service's surface and reacts
 * to app and system broadcasts. The constructor loads the saved video data and creates both
 * receivers. setSurface builds a player. applySettings reloads the config and either updates
 * volume and scaling or rebuilds the player when the media differ. onSurfaceDestroyed releases the
 * player and unregisters both receivers. Screen events consult two flags: paused for power saving
 * and pausedFlag for the last start or pause made through setPlaying.
 */
package unnamed;

import android.app.PendingIntent;
import android.app.Service;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.view.Surface;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import zzf.wallpaper.service.video.MyAppBroadcastReceiver;
import zzf.wallpaper.service.video.MyGlobalBroadcastReceiver;
import zzf.wallpaper.service.video.MyVideoWallpaperService;
import zzf.wallpaper.ui.control.ControlActivity;

public class WallpaperPlayer implements MyAppBroadcastReceiver.ControlListener,
        MyGlobalBroadcastReceiver.ScreenListener {

    /**
     * Null before setSurface and after releasePlayer; most methods check it before use.
     */
    private SimpleExoPlayer player;
    /**
     * Wraps the current player and is replaced with a new one on every rebuild.
     */
    private VideoPlayerControl playerControl;
    private Surface surface;

    private DataSource.Factory dataSourceFactory;
    /**
     * Current video data (clips, clip mode, volume, scaling). onSettingsChanged compares it with
     * new data to decide between an update and a rebuild.
     */
    private VideoData settings;

    private Service service;
    private MyAppBroadcastReceiver appReceiver;
    private MyGlobalBroadcastReceiver globalReceiver;

    // Set while playback is held paused, so screen events do not resume it.
    private AtomicBoolean pausedFlag = new AtomicBoolean(false);

    // Power saving mode: playback stays paused.
    private boolean paused;

    /**
     * Both receivers take this object as their listener, so control and screen callbacks arrive
     * here.
     */
    public WallpaperPlayer(Service service) {
        this.service = service;
        settings = WallpaperConfigHelper.load(this.service).getVideoData();
        appReceiver = new MyAppBroadcastReceiver(service, this);
        globalReceiver = new MyGlobalBroadcastReceiver(service, this);
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        // Builds and starts a player for the new surface from the current settings.
        rebuildPlayer(false);
    }

    public void setPlaybackActive(boolean active) {
        // Power saving overrides the caller: while paused is set, even active = true pauses
        // playback.
        if (this.paused) {
            setPlaying(false);
        } else {
            setPlaying(active);
        }
    }

    public void onSurfaceDestroyed(Surface surface) {
        this.surface = surface;
        // The player is released before the receivers are unregistered, so broadcasts stop
        // arriving once the surface is gone.
        releasePlayer();

        appReceiver.unregister();
        globalReceiver.unregister();

    }

    public void applySettings() {
        // Loads the saved config through WallpaperConfigHelper on each call rather than reusing
        // the copy held in settings.
        onSettingsChanged(WallpaperConfigHelper.load(service).getVideoData());
    }

    /**
     * Order matters: the media source is set before volume, scaling and surface, and playback
     * starts last, after the player is fully set up.
     */
    private void rebuildPlayer(boolean releaseExisting) {
        // false for the first build from setSurface; true on a settings change, so the old player
        // is released before it is replaced.
        if (releaseExisting) {
            releasePlayer();
        }

        player = new SimpleExoPlayer.Builder(service).build();
        playerControl = new VideoPlayerControl(player);
        dataSourceFactory = new DefaultDataSourceFactory(service, Util.getUserAgent(service, "flywallpaper"));


        // In clip mode only the first clip's time range plays; otherwise every clip plays back to
        // back.
        if (settings.isClip()) {
            loadVideoClip();
        } else {
            loadVideoPlaylist();
        }


        double volume = settings.getVolume();
        player.setVolume((float) volume);
        // REPEAT_MODE_ALL loops the whole playlist, or the single clipped range.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.setVideoScalingMode(settings.getScalingMode());
        player.setVideoSurface(surface);

        // Starts right after building, even with power saving on; setPlaybackActive or a screen
        // event then decides whether it keeps playing.
        playerControl.start();
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void loadVideoPlaylist() {
        // Paths are added in list order, so playback follows the clip order.
        List<VideoClip> clips = settings.getClips();

        ArrayList<String> list = new ArrayList<>();

        for (VideoClip clip : clips) {
            list.add(clip.getPath());
        }

        ConcatenatingMediaSource concatenatingMediaSource = new ConcatenatingMediaSource();
        for (String path : list) {
            // Each path becomes a file URI for a progressive source built from the shared data
            // source factory.
            concatenatingMediaSource.addMediaSource(new ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(Uri.fromFile(new File(path))));
        }

        player.prepare(concatenatingMediaSource);
    }

    private void loadVideoClip() {
        List<VideoClip> clips = settings.getClips();
        // Uses only the first clip, so the list must not be empty.
        VideoClip videoClip = clips.get(0);
        String path = videoClip.getPath();
        // With no path, nothing is prepared and the player has no media.
        if (path == null) {
            return;
        }

        double startMs = videoClip.getStartTime();
        double endMs = videoClip.getEndTime();

        ProgressiveMediaSource.Factory factory = new ProgressiveMediaSource.Factory(dataSourceFactory);

        MediaSource mediaSource =
                factory.createMediaSource(Uri.fromFile(new File(path)));

        // Milliseconds become microseconds, truncated: a start of 1.5 ms gives 1500 and an end of
        // 2.0009 ms gives 2000.
        ClippingMediaSource clippingSource = new ClippingMediaSource(mediaSource,
                (long) (startMs * 1000),
                (long) (endMs * 1000));

        player.prepare(clippingSource);
    }

    void onSettingsChanged(VideoData newSettings) {
        List<VideoClip> clips = newSettings.getClips();
        // The first clip is read only to log its path, so the new list must not be empty.
        String path = clips.get(0).getPath();
        Logger.log(path);

        // Same media: only the playback parameters are updated.
        if (settings.sameContentAs(newSettings)) {
            settings = newSettings;
            applyPlaybackParams(newSettings);
            return;
        }

        // settings is replaced first because rebuildPlayer reads it; the old player is then
        // released and a new one built.
        settings = newSettings;
        rebuildPlayer(true /* releaseExisting */);
    }

    /**
     * Does nothing without a player, but the new values are already in settings, so the next build
     * uses them.
     */
    private void applyPlaybackParams(VideoData info) {
        double volume = info.getVolume();

        if (player != null) {
            player.setVolume((float) volume);
            player.setVideoScalingMode(info.getScalingMode());
        }
    }

    private void setPlaying(boolean playing) {
        if (player != null) {
            if (playing) {
                // pausedFlag records the last explicit state for the screen callbacks to read.
                pausedFlag.set(false);
                playerControl.start();
            } else {
                pausedFlag.set(true);
                playerControl.pause();
            }
        }
    }

    @Override
    public void onSavePowerChanged(boolean on) {
        // Stored before setPlaying so later screen events keep playback paused during power
        // saving; turning it off resumes at once, since setPlaying gets !on.
        paused = on;
        setPlaying(!on);
    }

    @Override
    public void onVoiceChanged(float value) {
        player.setVolume(value);
    }

    @Override
    public void onPictureScaleChanged(boolean on) {
        if (player == null) {
            return;
        }

        // true fills the surface and crops the overflow; false fits the whole frame inside the
        // surface.
        if (on) {
            player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        } else {
            player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        }
    }

    @Override
    public void onScreenOn() {
        // Resumes only when neither power saving nor an explicit pause is set. With power saving
        // on it pauses again, which also sets pausedFlag.
        if (!paused) {
            if (!pausedFlag.get()) {
                setPlaying(true);
            }
        } else {
            setPlaying(false);
        }
    }

    @Override
    public void onScreenOff() {
        // Pauses without setting pausedFlag: screen-off is no explicit pause, so screen-on and
        // unlock resume playback.
        if (player != null) {
            playerControl.pause();
        }
    }

    @Override
    public void onUserPresent() {
        // Same rule as onScreenOn, applied when the user unlocks the device.
        if (!paused) {
            if (!pausedFlag.get()) {
                setPlaying(true);
            }
        } else {
            setPlaying(false);
        }
    }

    @Override
    public void onOpenControl() {
        launchControlActivity();
    }

    private void launchControlActivity() {
        // Opens the control screen only when MyVideoWallpaperService is the active live wallpaper;
        // getWallpaperInfo returns null for a static wallpaper.
        WallpaperInfo info = WallpaperManager.getInstance(service).getWallpaperInfo();
        String serviceName = info != null ? info.getServiceName() : null;
        if (MyVideoWallpaperService.class.getName().equals(serviceName)) {
            Intent intent = new Intent(service, ControlActivity.class);
            // NEW_TASK is required because the activity is started from a Service rather than from
            // an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 0 and no flags; send throws CanceledException if the PendingIntent has
            // been cancelled.
            PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, intent, 0);
            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
    }
}

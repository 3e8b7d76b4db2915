package zzf.wallpaper.ui.keyguard;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;

import unnamed.VideoClip;
import unnamed.VideoData;
import unnamed.VideoDataStore;
import zzf.wallpaper.R;
import zzf.wallpaper.ui.base.BaseActivity;

/**
 * The lock-screen showing: shown over the lock screen, it plays the clip saved for the keyguard
 * (VideoDataStore, "videoDataKey") in a loop, from its start to its end. Back leaves it for the
 * system's lock screen. The clip is read each time the showing comes to the front, so a clip saved
 * later by any screen replaces the earlier one.
 */
public class KeyguardActivity extends BaseActivity {
    private SurfaceView videoView;
    private SimpleExoPlayer player;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        videoView = findViewById(R.id.keyguard_video);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_keyguard;
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoData videoData = new VideoDataStore(this).loadVideoData();
        // Nothing saved for the lock screen: there is nothing to show.
        if (videoData == null || videoData.getClips().isEmpty()) {
            finish();
            return;
        }
        VideoClip clip = videoData.getClips().get(0);
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "flywallpaper"));
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.fromFile(new File(clip.getPath())));

        player = new SimpleExoPlayer.Builder(this).build();
        // The clip's start and end are in milliseconds, as the wallpaper player reads them;
        // ClippingMediaSource takes microseconds.
        player.prepare(new ClippingMediaSource(mediaSource,
                (long) (clip.getStartTime() * 1000), (long) (clip.getEndTime() * 1000)));
        // Volume and the 1/2 slot (scaling mode) as the wallpaper player uses them.
        player.setVolume((float) videoData.getVolume());
        player.setVideoScalingMode(videoData.getScalingMode());
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.setVideoSurfaceView(videoView);
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.release();
            player = null;
        }
    }
}

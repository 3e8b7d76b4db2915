/*
 * Lets a MediaController drive an ExoPlayer. Start and pause only toggle the play-when-ready flag,
 * and isPlaying reports that flag, so it is true while playback is requested even if the player is
 * still buffering. Seeking is clamped to the known duration.
 */
package unnamed;

import android.widget.MediaController;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Adapts SimpleExoPlayer to MediaController, reporting times in milliseconds as int.
 */
public class VideoPlayerControl implements MediaController.MediaPlayerControl {

    private final SimpleExoPlayer player;

    public VideoPlayerControl(SimpleExoPlayer player) {
        this.player = player;
    }

    @Override
    public void start() {
        player.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        player.setPlayWhenReady(false);
    }

    @Override
    public int getDuration() {
        // C.TIME_UNSET is reported as 0. Other values are cast, so anything
        // above 2147483647 ms (about 24.8 days) wraps.
        return player.getDuration() == C.TIME_UNSET ? 0 : (int) player.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        // Checks getDuration(), not getCurrentPosition(), for that value before returning the
        // position.
        return player.getDuration() == C.TIME_UNSET ? 0 : (int) player.getCurrentPosition();
    }

    @Override
    public void seekTo(int timeMillis) {
        // With an unknown duration every seek goes to 0. Otherwise the target is clamped to
        // between 0 and the duration: with a duration of 10000, seekTo(12000) lands at 10000 and
        // seekTo(-5) at 0.
        long seekPosition = player.getDuration() == C.TIME_UNSET ? 0 : timeMillis;
        seekPosition = Math.max(0, seekPosition);
        seekPosition = Math.min(getDuration(), seekPosition);
        player.seekTo(seekPosition);
    }

    @Override
    public boolean isPlaying() {
        return player.getPlayWhenReady();
    }

    @Override
    public int getBufferPercentage() {
        return player.getBufferedPercentage();
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        // Any caller asking for the audio session id gets UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }
}

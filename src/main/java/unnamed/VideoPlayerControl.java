package unnamed;

import android.widget.MediaController;

/**
 * Adapts VideoPlayer to MediaController, reporting times in milliseconds as int.
 */
public class VideoPlayerControl implements MediaController.MediaPlayerControl {

    private final VideoPlayer player;

    public VideoPlayerControl(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void start() {
        player.b(true);
    }

    @Override
    public void pause() {
        player.b(false);
    }

    @Override
    public int getDuration() {
        // The value -9223372036854775807L is reported as 0. Other values are cast, so anything
        // above 2147483647 ms (about 24.8 days) wraps.
        return player.l() == -9223372036854775807L ? 0 : (int) player.l();
    }

    @Override
    public int getCurrentPosition() {
        // Checks l(), not m(), for that value before returning m().
        return player.l() == -9223372036854775807L ? 0 : (int) player.m();
    }

    @Override
    public void seekTo(int timeMillis) {
        // Clamps to [0, duration]. With duration 60000, 75000 seeks to 60000 and -5 seeks to 0.
        // With the special value it always seeks to 0.
        long seekPosition = player.l() == -9223372036854775807L ? 0 : timeMillis;
        seekPosition = Math.max(0, seekPosition);
        seekPosition = Math.min(getDuration(), seekPosition);
        player.a(seekPosition);
    }

    @Override
    public boolean isPlaying() {
        return player.h();
    }

    @Override
    public int getBufferPercentage() {
        return player.c();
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
        // Callers must not ask for the session id; this always throws.
        throw new UnsupportedOperationException();
    }
}

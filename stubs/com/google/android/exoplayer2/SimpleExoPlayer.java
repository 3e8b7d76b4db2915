// A small stand-in for ExoPlayer 2 (com.google.android.exoplayer:exoplayer 2.11, not served by the
// registry) that hands playback to android.media.MediaPlayer: one MediaPlayer for the item playing.
// prepare(MediaSource) reads the source's items (file, range); the range end and the repeat mode
// are honoured by polling the position while playing and by MediaPlayer's completion callback.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays a playlist through one android.media.MediaPlayer at a time, opening each item with the
 * blocking MediaPlayer.prepare() on the calling thread, whereas ExoPlayer prepares media off that
 * thread. A clipped range's end is only noticed by polling every 50 ms, so playback can run up to
 * about that long past the end, unlike ExoPlayer, which stops at the clip boundary.
 */
public class SimpleExoPlayer implements Player {

    public static final class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer(context);
        }
    }

    private static final String TAG = "SimpleExoPlayer";
    private static final long POLL_MS = 50;

    private final Context context;
    private final Handler handler;
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable poll = this::poll;
    private final Callbacks callbacks = new Callbacks();

    private MediaSource mediaSource;
    private List<MediaSource.Item> items = Collections.emptyList();
    private int windowIndex;
    private MediaSource.Item current;
    private MediaPlayer mediaPlayer;

    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private int repeatMode = REPEAT_MODE_OFF;
    private float volume = 1f;
    private int videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT;
    private int bufferedPercentage;
    private Surface surface;
    private SurfaceHolder surfaceHolder;

    private SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /** Plays the source from the start of its first item. */
    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        items = mediaSource.getItems();
        setState(STATE_BUFFERING);
        openItem(0, 0);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        updatePlaying();
        notifyState();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void seekTo(long positionMs) {
        seekTo(windowIndex, positionMs);
    }

    /** positionMs is counted from the start of the item's range. */
    public void seekTo(int windowIndex, long positionMs) {
        if (mediaSource == null) {
            return;
        }
        items = mediaSource.getItems();
        // An index past the playlist is ignored silently here, whereas ExoPlayer throws
        // IllegalSeekPositionException.
        if (windowIndex >= items.size()) {
            return;
        }
        if (windowIndex == this.windowIndex && mediaPlayer != null && items.get(windowIndex).equals(current)) {
            seekMediaPlayer(current.startMs + positionMs);
            setState(STATE_READY);
            updatePlaying();
        } else {
            openItem(windowIndex, positionMs);
        }
        notifyDiscontinuity(1);
    }

    /** The position in the current item's range, in milliseconds. */
    public long getCurrentPosition() {
        if (mediaPlayer == null) {
            return 0;
        }
        long position = Math.max(0, mediaPlayer.getCurrentPosition() - current.startMs);
        long duration = getDuration();
        return duration == C.TIME_UNSET ? position : Math.min(position, duration);
    }

    /** The length of the current item's range, in milliseconds, or C.TIME_UNSET. */
    public long getDuration() {
        if (mediaPlayer == null) {
            return C.TIME_UNSET;
        }
        long fileDuration = mediaPlayer.getDuration();
        long end = current.endMs >= 0 ? current.endMs : fileDuration;
        if (end < 0) {
            return C.TIME_UNSET;
        }
        return Math.max(0, end - current.startMs);
    }

    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    public int getBufferedPercentage() {
        return mediaPlayer == null ? 0 : bufferedPercentage;
    }

    /** C.VIDEO_SCALING_MODE_SCALE_TO_FIT (1) or ..._WITH_CROPPING (2), as MediaPlayer takes them. */
    public void setVideoScalingMode(int videoScalingMode) {
        this.videoScalingMode = videoScalingMode;
        if (mediaPlayer != null) {
            mediaPlayer.setVideoScalingMode(videoScalingMode);
        }
    }

    public void setVideoSurface(Surface surface) {
        clearVideoViews();
        setSurface(surface);
    }

    public void setVideoSurfaceView(SurfaceView surfaceView) {
        clearVideoViews();
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(callbacks);
        Surface holderSurface = surfaceHolder.getSurface();
        setSurface(holderSurface != null && holderSurface.isValid() ? holderSurface : null);
    }

    /** Back to STATE_IDLE; prepare plays again. */
    public void stop() {
        handler.removeCallbacks(poll);
        releaseMediaPlayer();
        mediaSource = null;
        items = Collections.emptyList();
        setState(STATE_IDLE);
    }

    public void release() {
        stop();
        clearVideoViews();
        setSurface(null);
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    // Playing the items.

    private void openItem(int index, long positionMs) {
        releaseMediaPlayer();
        if (index >= items.size()) {
            setState(STATE_ENDED);
            return;
        }
        windowIndex = index;
        current = items.get(index);
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(context, current.uri);
            player.setOnCompletionListener(mp -> onItemEnded());
            player.setOnBufferingUpdateListener((mp, percent) -> bufferedPercentage = percent);
            player.setSurface(surface);
            player.setVolume(volume, volume);
            player.prepare();
            player.setVideoScalingMode(videoScalingMode);
        } catch (IOException | RuntimeException e) {
            // ExoPlayer reports a source it cannot play as an error and stays idle; so does this.
            Log.w(TAG, "cannot play " + current.uri, e);
            player.release();
            // Listeners see only the move to STATE_IDLE here, whereas ExoPlayer also calls
            // onPlayerError.
            setState(STATE_IDLE);
            return;
        }
        mediaPlayer = player;
        // A local file is all there once prepared; a stream reports its share while it buffers.
        String scheme = current.uri.getScheme();
        bufferedPercentage = "http".equals(scheme) || "https".equals(scheme) ? 0 : 100;
        seekMediaPlayer(current.startMs + positionMs);
        setState(STATE_READY);
        updatePlaying();
    }

    private void seekMediaPlayer(long positionMs) {
        if (Build.VERSION.SDK_INT >= 26) {
            mediaPlayer.seekTo(positionMs, MediaPlayer.SEEK_CLOSEST);
        } else {
            mediaPlayer.seekTo((int) positionMs);
        }
    }

    /** Starts or pauses the MediaPlayer to match playWhenReady and the state. */
    private void updatePlaying() {
        handler.removeCallbacks(poll);
        if (mediaPlayer == null) {
            return;
        }
        if (playWhenReady && playbackState == STATE_READY) {
            mediaPlayer.start();
            handler.postDelayed(poll, POLL_MS);
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /** While playing: follows playlist changes and stops at the end of a clipped range. */
    private void poll() {
        if (mediaPlayer == null || mediaSource == null) {
            return;
        }
        items = mediaSource.getItems();
        if (items.isEmpty()) {
            releaseMediaPlayer();
            setState(STATE_ENDED);
            return;
        }
        if (windowIndex >= items.size() || !items.get(windowIndex).equals(current)) {
            // The item playing was removed or replaced: play what now stands at its place.
            openItem(Math.min(windowIndex, items.size() - 1), 0);
            notifyDiscontinuity(0);
            return;
        }
        if (current.endMs >= 0 && mediaPlayer.getCurrentPosition() >= current.endMs) {
            onItemEnded();
            return;
        }
        handler.postDelayed(poll, POLL_MS);
    }

    /** The end of the item's file or range: the next item, a repeat, or STATE_ENDED. */
    private void onItemEnded() {
        handler.removeCallbacks(poll);
        items = mediaSource != null ? mediaSource.getItems() : Collections.emptyList();
        int next = windowIndex + 1;
        if (repeatMode == REPEAT_MODE_ONE) {
            next = windowIndex;
        } else if (next >= items.size() && repeatMode == REPEAT_MODE_ALL) {
            next = 0;
        }
        if (next >= items.size()) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            setState(STATE_ENDED);
            return;
        }
        if (next == windowIndex && mediaPlayer != null && items.get(next).equals(current)) {
            seekMediaPlayer(current.startMs);
            updatePlaying();
        } else {
            openItem(next, 0);
        }
        notifyDiscontinuity(0);
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    // Listeners are told after the call returns, on the player's thread, as ExoPlayer does.

    private void setState(int state) {
        if (playbackState != state) {
            playbackState = state;
            notifyState();
        }
    }

    private void notifyState() {
        final boolean ready = playWhenReady;
        final int state = playbackState;
        handler.post(() -> {
            for (EventListener listener : listeners) {
                listener.onPlayerStateChanged(ready, state);
            }
        });
    }

    private void notifyDiscontinuity(final int reason) {
        handler.post(() -> {
            for (EventListener listener : listeners) {
                listener.onPositionDiscontinuity(reason);
            }
        });
    }

    // Video output.

    private void setSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    private void clearVideoViews() {
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(callbacks);
            surfaceHolder = null;
        }
    }

    private final class Callbacks implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            setSurface(holder.getSurface());
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            setSurface(null);
        }
    }
}

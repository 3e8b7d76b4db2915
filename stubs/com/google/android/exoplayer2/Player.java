// A small stand-in for ExoPlayer 2 (com.google.android.exoplayer:exoplayer 2.11, not served by the
// registry): the player constants and listener the app uses. SimpleExoPlayer hands playback to
// android.media.MediaPlayer.
package com.google.android.exoplayer2;

public interface Player {

    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    int REPEAT_MODE_OFF = 0;
    int REPEAT_MODE_ONE = 1;
    int REPEAT_MODE_ALL = 2;

    /** Called on the player's thread, after the change, as ExoPlayer does. */
    interface EventListener {

        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        /** reason 0: the next item (or the same one, repeating) began; 1: a seek. */
        default void onPositionDiscontinuity(int reason) {
        }
    }
}

// A small stand-in for ExoPlayer 2 (com.google.android.exoplayer:exoplayer 2.11, not served by the
// registry). A media source here is only a description of what to play: SimpleExoPlayer reads its
// items and plays each with android.media.MediaPlayer.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import java.util.List;

public interface MediaSource {

    /**
     * Not part of ExoPlayer's API: how this stand-in's player reads a source. The items to play, in
     * order; the app does not call it.
     */
    List<Item> getItems();

    /** Not part of ExoPlayer's API: one file and the range of it to play, in milliseconds. */
    final class Item {
        public final Uri uri;
        public final long startMs;
        /** -1: to the end of the file. */
        public final long endMs;

        public Item(Uri uri, long startMs, long endMs) {
            this.uri = uri;
            this.startMs = startMs;
            this.endMs = endMs;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Item)) {
                return false;
            }
            Item other = (Item) o;
            return uri.equals(other.uri) && startMs == other.startMs && endMs == other.endMs;
        }

        @Override
        public int hashCode() {
            return uri.hashCode() * 31 + (int) (startMs * 31 + endMs);
        }
    }
}

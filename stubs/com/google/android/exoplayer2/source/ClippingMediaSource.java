// A small stand-in for ExoPlayer 2 (com.google.android.exoplayer:exoplayer 2.11, not served by the
// registry): plays the range [startPositionUs, endPositionUs) of another source; SimpleExoPlayer
// stops or moves on when android.media.MediaPlayer reaches the end of the range.
package com.google.android.exoplayer2.source;

import java.util.ArrayList;
import java.util.List;

public final class ClippingMediaSource implements MediaSource {

    private final MediaSource mediaSource;
    private final long startPositionUs;
    private final long endPositionUs;

    public ClippingMediaSource(MediaSource mediaSource, long startPositionUs, long endPositionUs) {
        this.mediaSource = mediaSource;
        this.startPositionUs = startPositionUs;
        this.endPositionUs = endPositionUs;
    }

    @Override
    public List<Item> getItems() {
        List<Item> items = new ArrayList<>();
        for (Item item : mediaSource.getItems()) {
            long start = item.startMs + startPositionUs / 1000;
            long end = item.startMs + endPositionUs / 1000;
            if (item.endMs >= 0) {
                end = Math.min(end, item.endMs);
            }
            items.add(new Item(item.uri, start, end));
        }
        return items;
    }
}

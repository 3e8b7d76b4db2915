// A small stand-in for ExoPlayer 2 (com.google.android.exoplayer:exoplayer 2.11, not served by the
// registry): a playlist of sources. SimpleExoPlayer re-reads it while playing, so changes made
// after prepare take effect as in ExoPlayer.
package com.google.android.exoplayer2.source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class ConcatenatingMediaSource implements MediaSource {

    private final List<MediaSource> mediaSources = new ArrayList<>();

    public ConcatenatingMediaSource(MediaSource... mediaSources) {
        this.mediaSources.addAll(Arrays.asList(mediaSources));
    }

    public synchronized void addMediaSource(MediaSource mediaSource) {
        mediaSources.add(mediaSource);
    }

    public synchronized void addMediaSources(Collection<MediaSource> mediaSources) {
        this.mediaSources.addAll(mediaSources);
    }

    public synchronized void addMediaSources(int index, Collection<MediaSource> mediaSources) {
        this.mediaSources.addAll(index, mediaSources);
    }

    public synchronized void removeMediaSource(int index) {
        mediaSources.remove(index);
    }

    public synchronized void clear() {
        mediaSources.clear();
    }

    @Override
    public synchronized List<Item> getItems() {
        List<Item> items = new ArrayList<>();
        for (MediaSource mediaSource : mediaSources) {
            items.addAll(mediaSource.getItems());
        }
        return items;
    }
}

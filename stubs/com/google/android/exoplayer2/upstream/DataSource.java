// A small stand-in for ExoPlayer 2 (com.google.android.exoplayer:exoplayer 2.11, not served by the
// registry). android.media.MediaPlayer reads the media itself, so a data source is only the type
// that media source factories take.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}

// A small stand-in for ExoPlayer 2 (com.google.android.exoplayer:exoplayer 2.11, not served by the
// registry). android.media.MediaPlayer opens local files and content Uris itself, so this factory
// is only the value that ProgressiveMediaSource.Factory takes.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}

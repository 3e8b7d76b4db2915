// A small stand-in for ExoPlayer 2 (com.google.android.exoplayer:exoplayer 2.11, not served by the
// registry): the constants the app uses, under ExoPlayer's names and values.
package com.google.android.exoplayer2;

public final class C {

    /** An unknown or unset time or duration. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    /** The video fills the surface keeping its aspect ratio, with bars where it does not cover it. */
    public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT = 1;

    /** The video covers the surface keeping its aspect ratio, cropping what falls outside. */
    public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING = 2;

    private C() {
    }
}

// Stand-in for the media player library (no registry here serves it): the constant VideoPlayerView reads.
package com.google.android.exoplayer2;

public final class C {

    public static final int DEFAULT_BUFFER_SEGMENT_SIZE = 64 * 1024;
}

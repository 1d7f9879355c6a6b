// Stand-in for the media player library (no registry here serves it): the buffer allocator; the stand-in player
// buffers nothing.
package com.google.android.exoplayer2.upstream;

public class DefaultAllocator {

    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) {
    }
}

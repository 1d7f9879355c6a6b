// Stand-in for the media player library (no registry here serves it): the bandwidth meter; the stand-in player
// loads nothing to measure.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {
}

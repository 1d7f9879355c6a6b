// Stand-in for the media player library (no registry here serves it): the track selector; the stand-in player has
// one track to play.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}

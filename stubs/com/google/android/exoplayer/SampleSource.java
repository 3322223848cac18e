// Stand-in for ExoPlayer 1.x's sample source: it loads nothing.
package com.google.android.exoplayer;

public interface SampleSource {
}

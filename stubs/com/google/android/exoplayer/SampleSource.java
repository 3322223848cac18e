// Stand-in for ExoPlayer 1.x's sample source.
package com.google.android.exoplayer;

public interface SampleSource {
}

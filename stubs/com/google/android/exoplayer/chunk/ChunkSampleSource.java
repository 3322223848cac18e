// Stand-in for ExoPlayer 1.x's DASH sample source.
package com.google.android.exoplayer.chunk;

import android.content.Context;

import com.google.android.exoplayer.SampleSource;

public class ChunkSampleSource implements SampleSource {

    public ChunkSampleSource(Context context, String userAgent, String manifestUrl) {
    }
}

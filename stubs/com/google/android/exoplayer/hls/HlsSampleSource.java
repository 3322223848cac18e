// Stand-in for ExoPlayer 1.x's HLS sample source.
package com.google.android.exoplayer.hls;

import android.content.Context;

import com.google.android.exoplayer.SampleSource;

public class HlsSampleSource implements SampleSource {

    public HlsSampleSource(Context context, String userAgent, String url) {
    }
}

// Stand-in for ExoPlayer 1.x's HLS sample source: it loads nothing.
package com.google.android.exoplayer.hls;

import android.content.Context;

import com.google.android.exoplayer.SampleSource;

public class HlsSampleSource implements SampleSource {

    public HlsSampleSource(Context context, String userAgent, String url) {
    }
}

// Stand-in for ExoPlayer 1.x's media-file sample source.
package com.google.android.exoplayer.extractor;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer.SampleSource;

public class ExtractorSampleSource implements SampleSource {

    public ExtractorSampleSource(Context context, String userAgent, Uri uri) {
    }
}

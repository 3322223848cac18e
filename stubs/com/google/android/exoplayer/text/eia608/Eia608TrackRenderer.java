// Stand-in for ExoPlayer 1.x's EIA-608 caption renderer.
package com.google.android.exoplayer.text.eia608;

import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.text.TextRenderer;

public class Eia608TrackRenderer extends TrackRenderer {

    /**
     * Ignores both arguments, unlike ExoPlayer's caption-decoding renderer.
     */
    public Eia608TrackRenderer(SampleSource source, TextRenderer textRenderer) {
    }
}

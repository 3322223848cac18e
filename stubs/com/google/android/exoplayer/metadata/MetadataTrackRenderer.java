// Stand-in for ExoPlayer 1.x's metadata renderer.
package com.google.android.exoplayer.metadata;

import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.TrackRenderer;

public class MetadataTrackRenderer<T> extends TrackRenderer {

    public interface MetadataRenderer<T> {
        void onMetadata(T metadata);
    }

    /**
     * Stores neither argument, unlike ExoPlayer's renderer, which uses both.
     */
    public MetadataTrackRenderer(SampleSource source, MetadataRenderer<T> metadataRenderer) {
    }
}

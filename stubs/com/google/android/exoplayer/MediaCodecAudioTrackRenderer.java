// Stand-in for ExoPlayer 1.x's audio renderer.
package com.google.android.exoplayer;

import com.google.android.exoplayer.drm.StreamingDrmSessionManager;

public class MediaCodecAudioTrackRenderer extends MediaCodecTrackRenderer {

    /**
     * Discards its arguments; ExoPlayer's renderer plays the source's audio.
     */
    public MediaCodecAudioTrackRenderer(SampleSource source, StreamingDrmSessionManager drmSessionManager,
            int streamType) {
    }
}

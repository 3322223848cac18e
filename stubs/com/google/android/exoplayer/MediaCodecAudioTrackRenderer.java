// Stand-in for ExoPlayer 1.x's audio renderer: it decodes and plays nothing.
package com.google.android.exoplayer;

import com.google.android.exoplayer.drm.StreamingDrmSessionManager;

public class MediaCodecAudioTrackRenderer extends MediaCodecTrackRenderer {

    public MediaCodecAudioTrackRenderer(SampleSource source, StreamingDrmSessionManager drmSessionManager,
            int streamType) {
    }
}

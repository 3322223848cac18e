// Stand-in for ExoPlayer 1.x's video renderer.
package com.google.android.exoplayer;

import com.google.android.exoplayer.drm.StreamingDrmSessionManager;

public class MediaCodecVideoTrackRenderer extends MediaCodecTrackRenderer {

    public static final int MSG_SET_SURFACE = 1;

    public interface EventListener {
        void onDroppedFrames(int count, long elapsed);
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }

    /**
     * Keeps nothing and inherits an empty handleMessage, so surfaces and listener events go
     * nowhere, unlike in ExoPlayer.
     */
    public MediaCodecVideoTrackRenderer(SampleSource source, StreamingDrmSessionManager drmSessionManager,
            EventListener eventListener) {
    }
}

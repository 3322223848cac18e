/*
 * Builds a two-renderer set for a DASH URL under Widevine. It first makes a Widevine session
 * manager from the given DRM callback, then one chunk sample source that feeds a video and an
 * audio renderer, both of which use that session manager. If the device lacks Widevine support,
 * the UnsupportedDrmException goes to the player's onRenderersError and no renderers are passed
 * on.
 */
package com.quabetia.player.renderer;

import android.content.Context;
import android.media.AudioManager;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.chunk.ChunkSampleSource;
import com.google.android.exoplayer.drm.MediaDrmCallback;
import com.google.android.exoplayer.drm.StreamingDrmSessionManager;
import com.google.android.exoplayer.drm.UnsupportedDrmException;
import com.quabetia.player.ExoPlayerWrapper;
import com.quabetia.player.listener.RendererBuilder;

/** Builds the video and audio renderers of a DASH stream, protected by Widevine. */
public class DashRendererBuilder implements RendererBuilder {

    private final Context context;
    private final String userAgent;
    private final String url;
    private final MediaDrmCallback drmCallback;
    /**
     * Android audio stream the audio renderer plays on; music unless setStreamType is called
     * before building.
     */
    private int streamType = AudioManager.STREAM_MUSIC;

    public DashRendererBuilder(Context context, String userAgent, String url, MediaDrmCallback drmCallback) {
        this.context = context;
        this.userAgent = userAgent;
        this.url = url;
        this.drmCallback = drmCallback;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    @Override
    public void buildRenderers(ExoPlayerWrapper player) {
        StreamingDrmSessionManager drmSessionManager;
        try {
            drmSessionManager = StreamingDrmSessionManager.newWidevineInstance(drmCallback);
        } catch (UnsupportedDrmException e) {
            player.onRenderersError(e);
            return;
        }
        SampleSource sampleSource = new ChunkSampleSource(context, userAgent, url);
        // Video comes first, because ExoPlayerWrapper.onRenderers gives index 0 the surface; the
        // wrapper itself hears the video renderer's events.
        player.onRenderers(new TrackRenderer[] {
                new MediaCodecVideoTrackRenderer(sampleSource, drmSessionManager, player),
                new MediaCodecAudioTrackRenderer(sampleSource, drmSessionManager, streamType)});
    }
}

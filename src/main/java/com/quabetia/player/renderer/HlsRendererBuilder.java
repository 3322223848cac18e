/*
 * Builds four renderers over one HlsSampleSource for an HLS URL, with no DRM: video, audio,
 * EIA-608 captions and ID3 metadata. The wrapper is passed as the video event listener, as the
 * caption renderer's text output and as the metadata renderer's output, so captions reach its
 * onCues and ID3 frames reach its onMetadata.
 */
package com.quabetia.player.renderer;

import android.content.Context;
import android.media.AudioManager;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.hls.HlsSampleSource;
import com.google.android.exoplayer.metadata.MetadataTrackRenderer;
import com.google.android.exoplayer.text.eia608.Eia608TrackRenderer;
import com.quabetia.player.ExoPlayerWrapper;
import com.quabetia.player.listener.RendererBuilder;

/** Builds the video, audio, caption and ID3 metadata renderers of an HLS stream. */
public class HlsRendererBuilder implements RendererBuilder {

    private final Context context;
    private final String userAgent;
    private final String url;
    private int streamType = AudioManager.STREAM_MUSIC;

    public HlsRendererBuilder(Context context, String userAgent, String url) {
        this.context = context;
        this.userAgent = userAgent;
        this.url = url;
    }

    /**
     * Read only when buildRenderers runs.
     */
    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    @Override
    public void buildRenderers(ExoPlayerWrapper player) {
        SampleSource sampleSource = new HlsSampleSource(context, userAgent, url);
        // Four renderers, matching the four slots ExoPlayerWrapper creates its player with; video
        // stays first so it gets the surface.
        player.onRenderers(new TrackRenderer[] {
                new MediaCodecVideoTrackRenderer(sampleSource, null, player),
                new MediaCodecAudioTrackRenderer(sampleSource, null, streamType),
                new Eia608TrackRenderer(sampleSource, player),
                new MetadataTrackRenderer<>(sampleSource, player)});
    }
}

/*
 * Builds a video and an audio renderer over one ExtractorSampleSource for a media URI, with no DRM
 * session manager, and passes them straight to the player's onRenderers; unlike the DASH builder
 * it has no failure path of its own.
 */
package com.quabetia.player.renderer;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.quabetia.player.ExoPlayerWrapper;
import com.quabetia.player.listener.RendererBuilder;

/** Builds the video and audio renderers of a media file. */
public class ExtractorRendererBuilder implements RendererBuilder {

    private final Context context;
    private final String userAgent;
    private final Uri uri;
    private int streamType = AudioManager.STREAM_MUSIC;

    public ExtractorRendererBuilder(Context context, String userAgent, Uri uri) {
        this.context = context;
        this.userAgent = userAgent;
        this.uri = uri;
    }

    /**
     * Must be called before building to affect the audio renderer.
     */
    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    @Override
    public void buildRenderers(ExoPlayerWrapper player) {
        SampleSource sampleSource = new ExtractorSampleSource(context, userAgent, uri);
        // Video first, since ExoPlayerWrapper.onRenderers gives the surface to index 0; the
        // wrapper also hears the video renderer's events.
        player.onRenderers(new TrackRenderer[] {
                new MediaCodecVideoTrackRenderer(sampleSource, null, player),
                new MediaCodecAudioTrackRenderer(sampleSource, null, streamType)});
    }
}

/*
 * Owns one ExoPlayer and turns its callbacks into calls on this package's listener interfaces.
 * Renderers are built only once prepare() has been called and a RendererBuilder has been set, in
 * either order. The builder then calls back onRenderers, which records the first renderer as the
 * video one, hands it the stored surface and prepares the player, or it calls onRenderersError on
 * failure. Player state, error and video size events go to every added PlayerListener. Dropped
 * frames, captions, ID3 frames and renderer errors each go to the single listener set for them.
 */
package com.quabetia.player;

import android.view.Surface;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.metadata.MetadataTrackRenderer;
import com.google.android.exoplayer.metadata.id3.Id3Frame;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.text.TextRenderer;
import com.google.android.exoplayer.util.PlayerControl;
import com.quabetia.player.listener.InfoListener;
import com.quabetia.player.listener.InternalErrorListener;
import com.quabetia.player.listener.PlayerListener;
import com.quabetia.player.listener.RendererBuilder;

import java.util.ArrayList;
import java.util.List;

/** Wraps the ExoPlayer: builds its renderers and hands its events on to the listeners. */
public class ExoPlayerWrapper implements ExoPlayer.Listener,
        MediaCodecVideoTrackRenderer.EventListener,
        TextRenderer,
        MetadataTrackRenderer.MetadataRenderer<List<Id3Frame>> {

    public interface CaptionListener {
        void onCues(List<Cue> cues);
    }

    public interface Id3MetadataListener {
        void onId3Metadata(List<Id3Frame> metadata);
    }

    /**
     * Four renderer slots, the most any builder here passes (HLS: video, audio, captions,
     * metadata).
     */
    private final ExoPlayer player = ExoPlayer.Factory.newInstance(4);
    private final PlayerControl playerControl = new PlayerControl(player);
    private final List<PlayerListener> listeners = new ArrayList<>();

    private RendererBuilder rendererBuilder;
    /**
     * Set by prepare() and never cleared, so every later setRendererBuilder call rebuilds the
     * renderers at once.
     */
    private boolean prepared;
    /**
     * Null until the first onRenderers, so a surface set earlier is only stored until then.
     */
    private TrackRenderer videoRenderer;
    private Surface surface;

    private CaptionListener captionListener;
    private Id3MetadataListener id3MetadataListener;
    private InfoListener infoListener;
    private InternalErrorListener internalErrorListener;

    public ExoPlayerWrapper() {
        // Registered in the constructor, so state changes from the first prepare already reach the
        // PlayerListeners.
        player.addListener(this);
    }

    public PlayerControl getPlayerControl() {
        return playerControl;
    }

    public void addListener(PlayerListener listener) {
        listeners.add(listener);
    }

    public void setCaptionListener(CaptionListener listener) {
        captionListener = listener;
    }

    public void setMetadataListener(Id3MetadataListener listener) {
        id3MetadataListener = listener;
    }

    public void setInfoListener(InfoListener listener) {
        infoListener = listener;
    }

    public void setInternalErrorListener(InternalErrorListener listener) {
        internalErrorListener = listener;
    }

    public void setRendererBuilder(RendererBuilder rendererBuilder) {
        this.rendererBuilder = rendererBuilder;
        buildRenderers();
    }

    public void prepare() {
        prepared = true;
        buildRenderers();
    }

    private void buildRenderers() {
        // Either order works: setRendererBuilder before prepare only stores the builder and
        // prepare then builds, while prepare first waits for the builder.
        if (prepared && rendererBuilder != null) {
            rendererBuilder.buildRenderers(this);
        }
    }

    public void onRenderers(TrackRenderer[] renderers) {
        // Relies on each builder here listing its MediaCodecVideoTrackRenderer first, so the
        // surface goes to the video renderer.
        videoRenderer = renderers[0];
        // The surface goes to the renderer before the player is prepared, so a surface set before
        // building is applied now.
        pushSurface();
        player.prepare(renderers);
    }

    public void onRenderersError(Exception e) {
        // Renderer build failures go both to the internal error listener and, like playback
        // errors, to every PlayerListener.
        internalErrorListener.onRendererInitializationError(e);
        for (PlayerListener listener : listeners) {
            listener.onError(e);
        }
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        pushSurface();
    }

    public void blockingClearSurface() {
        // Sends a null surface to the video renderer through the same path as setSurface.
        setSurface(null);
    }

    private void pushSurface() {
        if (videoRenderer != null) {
            player.blockingSendMessage(videoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, surface);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    public boolean getPlayWhenReady() {
        return player.getPlayWhenReady();
    }

    public void restorePlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    public boolean isPlaying() {
        return playerControl.isPlaying();
    }

    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    public void release() {
        player.release();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        for (PlayerListener listener : listeners) {
            listener.onStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        for (PlayerListener listener : listeners) {
            listener.onError(e);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        for (PlayerListener listener : listeners) {
            listener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
        }
    }

    @Override
    public void onDroppedFrames(int count, long elapsed) {
        infoListener.onDroppedFrames(count, elapsed);
    }

    @Override
    public void onCues(List<Cue> cues) {
        captionListener.onCues(cues);
    }

    @Override
    public void onMetadata(List<Id3Frame> metadata) {
        id3MetadataListener.onId3Metadata(metadata);
    }
}

// Stand-in for ExoPlayer 1.x's engine: it renders nothing, so a prepared player stays preparing.
package com.google.android.exoplayer;

import java.util.ArrayList;
import java.util.List;

public final class ExoPlayer {

    public static final int STATE_IDLE = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_BUFFERING = 3;
    public static final int STATE_READY = 4;
    public static final int STATE_ENDED = 5;

    public interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);
        void onPlayerError(ExoPlaybackException error);
    }

    public interface ExoPlayerComponent {
        void handleMessage(int messageType, Object message);
    }

    public static final class Factory {
        public static ExoPlayer newInstance(int rendererCount) {
            return new ExoPlayer();
        }
    }

    private final List<Listener> listeners = new ArrayList<>();
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * Only moves to preparing and notifies; ExoPlayer's engine would prepare the renderers and go
     * on to buffering and ready.
     */
    public void prepare(TrackRenderer... renderers) {
        playbackState = STATE_PREPARING;
        notifyListeners();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            notifyListeners();
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(long positionMs) {
    }

    public void blockingSendMessage(ExoPlayerComponent target, int messageType, Object message) {
        // Runs the handler on the calling thread; ExoPlayer hands it to the playback thread and
        // waits.
        target.handleMessage(messageType, message);
    }

    public void release() {
        playbackState = STATE_IDLE;
        listeners.clear();
    }

    private void notifyListeners() {
        for (Listener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}

package com.quabetia.player;

import com.google.android.exoplayer.ExoPlayer;

import java.util.TimerTask;

/** Reports a timeout when the playback state, other than ready or ended, is the same as at the run before. */
public class PlaybackTimerTask extends TimerTask {

    public interface EventListener {
        void onPlaybackTimeout();
    }

    private final EventListener listener;
    private volatile int state;
    private int lastState = -1;

    public PlaybackTimerTask(EventListener listener) {
        this.listener = listener;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void run() {
        int current = state;
        if (current == lastState && current != ExoPlayer.STATE_READY && current != ExoPlayer.STATE_ENDED) {
            listener.onPlaybackTimeout();
        }
        lastState = current;
    }
}

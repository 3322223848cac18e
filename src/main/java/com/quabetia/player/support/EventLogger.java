/*
 * Logs each player, info and internal-error event under one tag. Each line is prefixed with the
 * seconds elapsed since startSession, measured on the elapsed-realtime clock. Before startSession
 * the start time is zero, so the prefix is the time since boot.
 */
package com.quabetia.player.support;

import android.os.SystemClock;
import android.util.Log;

import com.quabetia.player.listener.InfoListener;
import com.quabetia.player.listener.InternalErrorListener;
import com.quabetia.player.listener.PlayerListener;

/** Logs the player's events with the seconds since the session started. */
public class EventLogger implements PlayerListener, InfoListener, InternalErrorListener {

    private static final String TAG = "EventLogger";

    private long sessionStartTimeMs;

    public void startSession() {
        sessionStartTimeMs = SystemClock.elapsedRealtime();
    }

    public void endSession() {
        Log.d(TAG, time() + "end");
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        Log.d(TAG, time() + "state " + playWhenReady + ", " + playbackState);
    }

    @Override
    public void onError(Exception e) {
        Log.e(TAG, time() + "playerFailed", e);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // Only width and height are logged; rotation and pixel ratio are dropped.
        Log.d(TAG, time() + "videoSizeChanged " + width + "x" + height);
    }

    @Override
    public void onDroppedFrames(int count, long elapsed) {
        Log.d(TAG, time() + "droppedFrames " + count);
    }

    @Override
    public void onRendererInitializationError(Exception e) {
        Log.e(TAG, time() + "rendererInitError", e);
    }

    private String time() {
        // Example: a session started at 10000 ms and a call at 12500 ms give 2500 / 1000f = 2.5,
        // printed as "2.5s ".
        return (SystemClock.elapsedRealtime() - sessionStartTimeMs) / 1000f + "s ";
    }
}

package com.quabetia.player.support;

import android.os.SystemClock;
import android.util.Log;

import com.quabetia.player.listener.InfoListener;
import com.quabetia.player.listener.InternalErrorListener;
import com.quabetia.player.listener.PlayerListener;

import java.util.Locale;

/** Logs the player's events with the seconds since the session started. */
public class EventLogger implements PlayerListener, InfoListener, InternalErrorListener {

    private static final String TAG = "EventLogger";

    private long sessionStartTimeMs;

    public void startSession() {
        sessionStartTimeMs = SystemClock.elapsedRealtime();
        Log.d(TAG, "start [0]");
    }

    public void endSession() {
        Log.d(TAG, "end [" + getSessionTimeString() + "]");
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        Log.d(TAG, "state [" + getSessionTimeString() + ", " + playWhenReady + ", " + playbackState + "]");
    }

    @Override
    public void onError(Exception e) {
        Log.e(TAG, "playerFailed [" + getSessionTimeString() + "]", e);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        Log.d(TAG, "videoSizeChanged [" + getSessionTimeString() + ", " + width + ", " + height + ", "
                + unappliedRotationDegrees + ", " + pixelWidthHeightRatio + "]");
    }

    @Override
    public void onDroppedFrames(int count, long elapsed) {
        Log.d(TAG, "droppedFrames [" + getSessionTimeString() + ", " + count + "]");
    }

    @Override
    public void onRendererInitializationError(Exception e) {
        Log.e(TAG, "internalError [" + getSessionTimeString() + ", rendererInitError]", e);
    }

    private String getSessionTimeString() {
        return String.format(Locale.US, "%.2f", (SystemClock.elapsedRealtime() - sessionStartTimeMs) / 1000f);
    }
}

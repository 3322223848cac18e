// Stand-in for ExoPlayer 1.x's AudioCapabilitiesReceiver: it hears HDMI audio plug broadcasts.
package com.google.android.exoplayer.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

public final class AudioCapabilitiesReceiver extends BroadcastReceiver {

    public interface Listener {
        void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities);
    }

    private final Context context;
    private final Listener listener;

    public AudioCapabilitiesReceiver(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void register() {
        context.registerReceiver(this, new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG));
    }

    public void unregister() {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!isInitialStickyBroadcast()) {
            // Every broadcast notifies here with an empty object; ExoPlayer reads the capabilities
            // from the intent and notifies only on a change.
            listener.onAudioCapabilitiesChanged(new AudioCapabilities());
        }
    }
}

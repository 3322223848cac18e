// Stand-in for ExoPlayer 1.x's audio capabilities.
package com.google.android.exoplayer.audio;

public final class AudioCapabilities {
}

// Stand-in for ExoPlayer 1.x's caption cue.
package com.google.android.exoplayer.text;

public class Cue {
}

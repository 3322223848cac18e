// Stand-in for ExoPlayer 1.x's codec utilities.
package com.google.android.exoplayer;

public final class MediaCodecUtil {

    public static class DecoderQueryException extends Exception {
    }
}

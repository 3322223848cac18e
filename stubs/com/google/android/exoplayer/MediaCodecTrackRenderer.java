// Stand-in for ExoPlayer 1.x's MediaCodec renderer.
package com.google.android.exoplayer;

/**
 * Holds no decoding code, unlike ExoPlayer's, which drives a MediaCodec decoder.
 */
public abstract class MediaCodecTrackRenderer extends TrackRenderer {

    public static class DecoderInitializationException extends Exception {

        public final String mimeType;
        public final boolean secureDecoderRequired;
        public final String decoderName;

        public DecoderInitializationException(String mimeType, boolean secureDecoderRequired,
                String decoderName, Throwable cause) {
            super(cause);
            this.mimeType = mimeType;
            this.secureDecoderRequired = secureDecoderRequired;
            this.decoderName = decoderName;
        }
    }
}

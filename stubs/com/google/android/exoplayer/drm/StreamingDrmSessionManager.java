// Stand-in for ExoPlayer 1.x's DRM session manager: it opens no session.
package com.google.android.exoplayer.drm;

import com.google.android.exoplayer.util.Util;

public class StreamingDrmSessionManager {

    public static StreamingDrmSessionManager newWidevineInstance(MediaDrmCallback callback)
            throws UnsupportedDrmException {
        if (Util.SDK_INT < 18) {
            throw new UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME);
        }
        return new StreamingDrmSessionManager();
    }
}

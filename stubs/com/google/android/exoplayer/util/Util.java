// Stand-in for ExoPlayer 1.x's Util.
package com.google.android.exoplayer.util;

import android.content.Context;
import android.os.Build;

public final class Util {

    public static final int SDK_INT = Build.VERSION.SDK_INT;

    /**
     * Ignores context; ExoPlayer adds the app's version name.
     */
    public static String getUserAgent(Context context, String applicationName) {
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/1.5";
    }
}

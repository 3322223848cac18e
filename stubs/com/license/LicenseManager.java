// Stand-in for the licence service: it has no licence server, so it refuses every licence.
package com.license;

import android.content.Context;

public final class LicenseManager {

    private static final LicenseManager INSTANCE = new LicenseManager();

    public static LicenseManager getInstance() {
        return INSTANCE;
    }

    public LicenseInfo getLicense(Context context) throws LicenseNotFoundException, LicenseExpiredException {
        throw new LicenseNotFoundException();
    }
}

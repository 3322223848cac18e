// Stand-in for the licence service: it has no licence server, so it refuses every licence.
package com.license;

import android.content.Context;

public final class LicenseManager {

    public static LicenseManager getInstance() {
        return new LicenseManager();
    }

    public LicenseInfo getLicense(Context context) throws LicenseNotFoundException, LicenseExpiredException {
        throw new LicenseNotFoundException();
    }
}

// Stand-in for the licence service's licence details.
package com.license;

public final class LicenseInfo {

    private String packageName;

    public String getPackageName() {
        return packageName;
    }
}

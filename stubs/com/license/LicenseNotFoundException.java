// Stand-in for the licence service's exception.
package com.license;

public class LicenseNotFoundException extends Exception {
}

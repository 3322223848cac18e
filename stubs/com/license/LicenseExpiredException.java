// Stand-in for the licence service's exception.
package com.license;

public class LicenseExpiredException extends Exception {
}

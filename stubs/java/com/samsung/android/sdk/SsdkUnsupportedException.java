/*
 * Stand-in for the Samsung SDK's SsdkUnsupportedException (not served anywhere reachable): only
 * what the app names. Spass.initialize declares it; this stand-in never throws it.
 */
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {
}

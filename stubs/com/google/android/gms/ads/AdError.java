// Stand-in for the Mobile Ads SDK (not served here): an ad error.
package com.google.android.gms.ads;

/**
 * Holds no code or message, unlike the SDK's AdError.
 */
public class AdError {
}

// Stand-in for the Mobile Ads SDK (not served here): the status handed to the initialisation callback.
package com.google.android.gms.ads.initialization;

/**
 * No adapter status map, unlike the SDK.
 */
public final class InitializationStatus {
}

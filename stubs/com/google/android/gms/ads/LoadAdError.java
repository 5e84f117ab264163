// Stand-in for the Mobile Ads SDK (not served here): an error loading an ad.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}

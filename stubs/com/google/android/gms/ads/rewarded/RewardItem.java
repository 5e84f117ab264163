// Stand-in for the Mobile Ads SDK (not served here): the reward of a rewarded ad.
package com.google.android.gms.ads.rewarded;

/**
 * No amount or type, unlike the SDK's RewardItem.
 */
public final class RewardItem {
}

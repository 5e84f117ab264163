// Stand-in for the Mobile Ads SDK (not served here): a rewarded ad; a load delivers one unless there is no fill, showing it hands the reward first.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        if (noFill) callback.onAdFailedToLoad(new LoadAdError());
        else callback.onAdLoaded(new RewardedAd());
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        // Rewards before showing; the SDK rewards only once the user has watched.
        listener.onUserEarnedReward(new RewardItem());
        present(activity, "Rewarded ad");
    }
}

// Stand-in for the Mobile Ads SDK (not served here): an interstitial ad; a load delivers one unless there is no fill.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // Answers synchronously; the SDK loads over the network and answers later.
        if (noFill) callback.onAdFailedToLoad(new LoadAdError());
        else callback.onAdLoaded(new InterstitialAd());
    }

    public void show(Activity activity) {
        present(activity, "Interstitial ad");
    }
}

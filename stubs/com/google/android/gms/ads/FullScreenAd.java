// Stand-in for the Mobile Ads SDK (not served here): shared part of its full-screen ads, shown as a plain dialog;
// closing the dialog dismisses the ad.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public abstract class FullScreenAd {
    /** A test's own call may set it: the ad server then has no ad to fill a load with. */
    public static boolean noFill;
    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected void present(Activity activity, String label) {
        TextView text = new TextView(activity);
        text.setText(label);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.BLACK);
        text.setBackgroundColor(Color.parseColor("#FFD54F"));
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(text);
        // Only dismissal is reported; the SDK also calls onAdShowedFullScreenContent,
        // onAdImpression and onAdClicked.
        dialog.setOnDismissListener(d -> {
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
        dialog.show();
    }
}

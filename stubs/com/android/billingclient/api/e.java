// Stand-in for Play Billing (not served here): the connection listener.
package com.android.billingclient.api;

public interface e {
    void onBillingServiceDisconnected();

    void onBillingSetupFinished(i_2 billingResult);
}

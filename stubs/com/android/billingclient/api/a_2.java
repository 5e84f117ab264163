// Stand-in for Play Billing (not served here): the acknowledge listener.
package com.android.billingclient.api;

public interface a_2 {
    void onAcknowledgePurchaseResponse(i_2 billingResult);
}

// Stand-in for Play Billing (not served here): the product details listener.
package com.android.billingclient.api;

public interface j_2 {
    void onProductDetailsResponse(i_2 billingResult, p_2 result);
}

// Stand-in for Play Billing (not served here): a product's one-time purchase offer; a is its token.
package com.android.billingclient.api;

public class k_2 {
    public final String a;

    k_2(String offerToken) {
        a = offerToken;
    }
}

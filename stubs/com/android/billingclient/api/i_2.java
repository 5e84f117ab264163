// Stand-in for Play Billing (not served here): a billing result; a is the response code, 0 is OK.
package com.android.billingclient.api;

public class i_2 {
    public final int a;

    i_2(int responseCode) {
        a = responseCode;
    }
}

// Stand-in for Play Billing (not served here): a product of a details query: a its id, b its type.
package com.android.billingclient.api;

public class o_2 {
    public final String a;
    public final String b;

    public o_2(D.b_2 builder) {
        a = (String) builder.d;
        b = builder.e;
    }
}

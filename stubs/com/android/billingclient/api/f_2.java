// Stand-in for Play Billing (not served here): the product details params of a flow: a the details, b the offer token.
package com.android.billingclient.api;

public class f_2 {
    public final l_2 a;
    public final String b;

    public f_2(D.b_2 builder) {
        a = (l_2) builder.d;
        b = builder.e;
    }
}

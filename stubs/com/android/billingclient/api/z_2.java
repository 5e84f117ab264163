// Stand-in for Play Billing (not served here): the client variant the builder picks when b_2.a() is true.
package com.android.billingclient.api;

import android.content.Context;

public class z_2 extends d_2 {
    public z_2(B.e pendingPurchases, Context context, m_2 listener, b_2 builder) {
        super(pendingPurchases, context, listener, builder);
    }

    public z_2(B.e pendingPurchases, Context context, b_2 builder) {
        super(pendingPurchases, context, builder);
    }
}

// Stand-in for Play Billing (not served here): the client builder.
package com.android.billingclient.api;

import android.content.Context;

public class b_2 {
    public B.e a;
    public m_2 c;

    public b_2(Context context) {
    }

    /** Whether the alternative client is wanted: not by this stand-in. */
    public boolean a() {
        return false;
    }
}

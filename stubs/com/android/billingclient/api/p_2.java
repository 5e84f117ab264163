// Stand-in for Play Billing (not served here): the product details query result.
package com.android.billingclient.api;

import java.util.List;

public class p_2 {
    public final List<l_2> a;

    p_2(List<l_2> details) {
        a = details;
    }
}

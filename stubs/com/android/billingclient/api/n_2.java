// Stand-in for Play Billing (not served here): the product details query params.
package com.android.billingclient.api;

import java.util.List;

public class n_2 {
    public List<o_2> a;
}

// Stand-in for Play Billing (not served here): the billing client.
package com.android.billingclient.api;

import android.app.Activity;

public abstract class c_2 {
    /** Acknowledges a purchase. */
    public abstract void a(O.a_2 params, a_2 listener);

    /** Launches the billing flow. */
    public abstract i_2 b(Activity activity, g_2 params);

    /** Queries product details. */
    public abstract void c(n_2 params, j_2 listener);

    /** Starts the connection to the store. */
    public abstract void d(e listener);
}

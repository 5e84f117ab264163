// Stand-in for Play Billing (not served here): a purchase; c is its JSON.
package com.android.billingclient.api;

import org.json.JSONObject;

public class Purchase {
    public final JSONObject c;

    /**
     * Play Billing's Purchase is built from JSON text plus a signature; this one takes parsed JSON
     * only.
     */
    Purchase(JSONObject json) {
        c = json;
    }
}

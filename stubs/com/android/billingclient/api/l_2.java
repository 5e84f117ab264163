// Stand-in for Play Billing (not served here): the details of a product.
package com.android.billingclient.api;

public class l_2 {
    private final String productId;
    private final k_2 offer;

    l_2(String productId, String productType) {
        this.productId = productId;
        offer = "inapp".equals(productType) ? new k_2("offer-" + productId) : null;
    }

    /** The one-time purchase offer, or null. */
    public k_2 a() {
        return offer;
    }

    /** The product id. */
    public String f() {
        return productId;
    }
}

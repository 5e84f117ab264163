// Stand-in for Play Billing (not served here): the client, talking to an in-process store that answers unpaid
// (USER_CANCELED, no purchase) unless a test's own call to pays() made it pay.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class d_2 extends c_2 {
    static final int OK = 0, USER_CANCELED = 1, SERVICE_DISCONNECTED = -1, ITEM_NOT_OWNED = 8;
    private static volatile String payment;
    private static final Set<String> issuedTokens = new HashSet<>();
    private final m_2 listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    /**
     * Context and settings are ignored here; Play Billing uses the context to bind to the Play
     * Store.
     */
    public d_2(B.e pendingPurchases, Context context, m_2 listener, b_2 builder) {
        this.listener = listener;
    }

    public d_2(B.e pendingPurchases, Context context, b_2 builder) {
        this(pendingPurchases, context, null, builder);
    }

    /** A test's own call: the next billing flow is paid; extra purchase JSON fields (say a pending state) go in. */
    public static void pays(String extraPurchaseJson) {
        payment = extraPurchaseJson;
    }

    /** Whether the client is connected. */
    public boolean o() {
        return ready;
    }

    @Override
    public void d(e setupListener) {
        // Connects at once with OK; Play Billing must bind to the store service first and can
        // fail.
        ready = true;
        main.post(() -> setupListener.onBillingSetupFinished(new i_2(OK)));
    }

    @Override
    public void c(n_2 params, j_2 detailsListener) {
        List<l_2> details = new ArrayList<>();
        for (o_2 product : params.a) {
            details.add(new l_2(product.a, product.b));
        }
        main.post(() -> detailsListener.onProductDetailsResponse(new i_2(OK), new p_2(details)));
    }

    @Override
    public i_2 b(Activity activity, g_2 params) {
        String extra = payment;
        payment = null;
        // No purchase screen: the flow is paid only after pays(), and its token is random rather
        // than issued by Google Play.
        if (!ready) return new i_2(SERVICE_DISCONNECTED);
        List<Purchase> purchases = null;
        if (extra != null) {
            try {
                String token = UUID.randomUUID().toString();
                JSONObject json = new JSONObject(extra);
                json.put("productId", params.e.get(0).a.f()).put("purchaseToken", token);
                json.put("purchaseState", json.optInt("purchaseState", 0));
                json.put("acknowledged", json.optBoolean("acknowledged", false));
                synchronized (issuedTokens) {
                    issuedTokens.add(token);
                }
                purchases = Collections.singletonList(new Purchase(json));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
        i_2 result = new i_2(purchases == null ? USER_CANCELED : OK);
        List<Purchase> delivered = purchases;
        main.post(() -> listener.onPurchasesUpdated(result, delivered));
        return new i_2(OK);
    }

    @Override
    public void a(O.a_2 params, a_2 ackListener) {
        boolean issued;
        // Accepts any token issued in-process, with no server check, and never marks the purchase
        // acknowledged.
        synchronized (issuedTokens) {
            issued = issuedTokens.contains(params.b);
        }
        main.post(() -> ackListener.onAcknowledgePurchaseResponse(new i_2(issued ? OK : ITEM_NOT_OWNED)));
    }
}

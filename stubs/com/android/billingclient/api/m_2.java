// Stand-in for Play Billing (not served here): the purchases listener.
package com.android.billingclient.api;

import java.util.List;

public interface m_2 {
    void onPurchasesUpdated(i_2 billingResult, List<Purchase> purchases);
}

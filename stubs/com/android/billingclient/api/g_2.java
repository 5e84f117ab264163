// Stand-in for Play Billing (not served here): the billing flow params.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class g_2 {
    public boolean a;
    public String b;
    public String c;
    public K.l_2 d;
    public List<f_2> e;
    public ArrayList f;
    public boolean g;
}

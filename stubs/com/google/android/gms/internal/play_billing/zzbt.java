// Stand-in for Play Billing (not served here): its immutable list.
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class zzbt {
    public static <T> List<T> zzj(Collection<T> items) {
        return Collections.unmodifiableList(new ArrayList<>(items));
    }
}

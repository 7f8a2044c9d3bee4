// Stand-in for org.solovyev.android.checkout.Billing (Checkout 1.2.x). There is no store here: billing
// answers unpaid, and nothing is owned unless a test marks it.
package org.solovyev.android.checkout;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public final class Billing {
    private static final Set<String> OWNED = new HashSet<>();

    public Billing(Context context) {
    }

    /**
     * For tests only: marks the SKU as owned (or not) for every Billing. Nothing in the app calls
     * it. The state is static, so a test that sets it must clear it again.
     */
    public static void setOwnedForTest(String sku, boolean owned) {
        if (owned) {
            OWNED.add(sku);
        } else {
            OWNED.remove(sku);
        }
    }

    static boolean isOwned(String sku) {
        return OWNED.contains(sku);
    }
}

// Stand-in for org.solovyev.android.checkout.Sku (Checkout 1.2.x).
package org.solovyev.android.checkout;

public final class Sku {
    /** The product id, e.g. "teksto.removeads". */
    public final String code;

    Sku(String code) {
        this.code = code;
    }
}

// Stand-in for org.solovyev.android.checkout.Purchase (Checkout 1.2.x). A purchase exists only for a
// SKU a test has marked owned.
package org.solovyev.android.checkout;

public final class Purchase {
    /** The stand-in uses the SKU as the token. */
    public final String token;

    Purchase(String token) {
        this.token = token;
    }

    public enum State {
        /**
         * Holds only PURCHASED in this stub, while the library's State also has CANCELLED,
         * REFUNDED and EXPIRED.
         */
        PURCHASED
    }
}

// Stand-in for org.solovyev.android.checkout.ActivityCheckout (Checkout 1.2.x). There is no store
// here, so no purchase flow can start.
package org.solovyev.android.checkout;

import android.content.Intent;

public final class ActivityCheckout extends Checkout {
    /** The store's BILLING_UNAVAILABLE response code. */
    private static final int BILLING_UNAVAILABLE = 3;

    ActivityCheckout() {
    }

    /**
     * Ends at once in the listener's onError.
     */
    public void startPurchaseFlow(Sku sku, String payload, RequestListener<Purchase> listener) {
        listener.onError(BILLING_UNAVAILABLE, new Exception("Billing unavailable: there is no store"));
    }

    /**
     * Always false; the real one returns true for its own purchase requests.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}

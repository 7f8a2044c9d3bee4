// Stand-in for org.solovyev.android.checkout.BillingRequests (Checkout 1.2.x).
package org.solovyev.android.checkout;

public interface BillingRequests {
    void consume(String token, RequestListener<Object> listener);
}

// Stand-in for org.solovyev.android.checkout.Checkout (Checkout 1.2.x). There is no store here: every
// request is answered at once on the calling thread.
package org.solovyev.android.checkout;

import android.app.Activity;

import javax.annotation.Nonnull;

public class Checkout {
    Checkout() {
    }

    public static ActivityCheckout forActivity(Activity activity, Billing billing) {
        return new ActivityCheckout();
    }

    public void start() {
    }

    public void stop() {
    }

    /**
     * Billing is always ready; its consume request always succeeds.
     */
    public void whenReady(Listener listener) {
        listener.onReady((token, consumeListener) -> consumeListener.onSuccess(new Object()));
    }

    public Inventory loadInventory(Inventory.Request request, Inventory.Callback callback) {
        // Results come only through this callback; the returned Inventory has no methods to reload
        // or cancel.
        callback.onLoaded(new Inventory.Products(request));
        return new Inventory() {
        };
    }

    public interface Listener {
        void onReady(@Nonnull BillingRequests requests);
    }

    public abstract static class EmptyListener implements Listener {
        @Override
        public void onReady(@Nonnull BillingRequests requests) {
        }
    }
}

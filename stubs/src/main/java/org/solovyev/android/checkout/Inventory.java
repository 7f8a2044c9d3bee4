// Stand-in for org.solovyev.android.checkout.Inventory (Checkout 1.2.x). It answers unpaid: only the
// in-app product type is supported, each requested SKU is listed, and a SKU is purchased only when a
// test has marked it owned (Billing.setOwnedForTest).
package org.solovyev.android.checkout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

public interface Inventory {

    interface Callback {
        void onLoaded(@Nonnull Products products);
    }

    final class Request {
        final Map<String, List<String>> skus = new HashMap<>();

        private Request() {
        }

        public static Request create() {
            return new Request();
        }

        /**
         * Does nothing here; purchases come only from Billing's test set, not from the store.
         */
        public Request loadAllPurchases() {
            return this;
        }

        public Request loadSkus(String product, List<String> skus) {
            this.skus.put(product, skus);
            return this;
        }
    }

    final class Products {
        private final Request request;

        Products(Request request) {
            this.request = request;
        }

        public Product get(String product) {
            return new Product(product, request.skus.get(product));
        }
    }

    final class Product {
        public final boolean supported;
        private final List<Sku> skus = new ArrayList<>();

        Product(String product, List<String> codes) {
            // "subs" always reads unsupported here; a real store may support subscriptions.
            supported = "inapp".equals(product);
            if (supported && codes != null) {
                for (String code : codes) {
                    skus.add(new Sku(code));
                }
            }
        }

        public boolean isPurchased(String sku) {
            return supported && Billing.isOwned(sku);
        }

        public Purchase getPurchaseInState(Sku sku, Purchase.State state) {
            return isPurchased(sku.code) ? new Purchase(sku.code) : null;
        }

        public List<Sku> getSkus() {
            return skus;
        }
    }
}

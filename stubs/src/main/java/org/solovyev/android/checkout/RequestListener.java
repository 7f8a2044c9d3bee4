// Stand-in for org.solovyev.android.checkout.RequestListener (Checkout 1.2.x).
package org.solovyev.android.checkout;

import javax.annotation.Nonnull;

public interface RequestListener<R> {
    void onSuccess(@Nonnull R result);

    void onError(int response, @Nonnull Exception e);
}

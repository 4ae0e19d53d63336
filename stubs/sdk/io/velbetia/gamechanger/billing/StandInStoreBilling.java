// Stands in for the app store's billing client (buying a subscription through the store), which no
// registry serves. No store is reached and nothing is paid: every purchase comes back unpaid,
// unless a test's own call to completeNextPurchase() has the store take the next one.
package io.velbetia.gamechanger.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class StandInStoreBilling {

    /** Hears the purchase's token, or null when it was not paid. */
    public interface PurchaseListener {
        void onPurchase(String purchaseToken);
    }

    private static boolean completeNext;

    private StandInStoreBilling() {
    }

    /** For tests only: the next purchase is paid. */
    public static void completeNextPurchase() {
        completeNext = true;
    }

    public static void launchPurchase(Activity activity, String productId, PurchaseListener listener) {
        String token = completeNext ? UUID.randomUUID().toString() : null;
        completeNext = false;
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchase(token));
    }
}

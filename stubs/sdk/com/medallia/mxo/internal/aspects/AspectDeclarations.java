// Stand-in for the customer-engagement SDK's logging (not served by any registry).
package com.medallia.mxo.internal.aspects;

import android.util.Log;

public final class AspectDeclarations {

    private AspectDeclarations() {
    }

    public static void logDebug(String message) {
        Log.d("MXO", message);
    }

    public static void logError(Throwable error, String message) {
        Log.e("MXO", message, error);
    }
}

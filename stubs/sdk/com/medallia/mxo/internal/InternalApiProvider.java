// Stand-in for the customer-engagement SDK's internal API (not served by any registry): only the
// members the app calls. Its identity transfer passes the intent through unchanged.
package com.medallia.mxo.internal;

import com.medallia.mxo.internal.identity.transfer.IdentityTransferIntentCallHandler;

public final class InternalApiProvider {

    private InternalApiProvider() {
    }

    public static IdentityTransferIntentCallHandler getIdentityTransferIntentCallHandler() {
        return intent -> intent;
    }
}

// Stand-in for the customer-engagement SDK (not served by any registry): adds the visitor's
// identity to an intent that is about to be started.
package com.medallia.mxo.internal.identity.transfer;

import android.content.Intent;

public interface IdentityTransferIntentCallHandler {

    Intent handleIntentCall(Intent intent);
}

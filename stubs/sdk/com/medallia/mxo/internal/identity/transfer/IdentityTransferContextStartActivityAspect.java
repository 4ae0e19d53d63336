// Stand-in for the customer-engagement SDK's start-activity aspect (not served by any registry):
// only its instance is asked for.
package com.medallia.mxo.internal.identity.transfer;

public final class IdentityTransferContextStartActivityAspect {

    private static final IdentityTransferContextStartActivityAspect INSTANCE = new IdentityTransferContextStartActivityAspect();

    public static IdentityTransferContextStartActivityAspect aspectOf() {
        return INSTANCE;
    }
}

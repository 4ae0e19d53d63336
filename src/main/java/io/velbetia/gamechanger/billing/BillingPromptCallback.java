package io.velbetia.gamechanger.billing;

/**
 * Hears how a subscribe prompt ended.
 */
public interface BillingPromptCallback {
    void onSubscribeComplete();

    void onSubscribeFailed();
}

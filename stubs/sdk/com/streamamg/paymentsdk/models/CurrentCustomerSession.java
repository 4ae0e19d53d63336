// Stand-in for the video platform payment SDK's customer session model, which no registry serves:
// the fields the app reads.
package com.streamamg.paymentsdk.models;

public class CurrentCustomerSession {
    public String customerId;
    public String customerEntitlements;
    public Integer customerSubscriptionCount;
}

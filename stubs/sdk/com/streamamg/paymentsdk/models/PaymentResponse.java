// Stand-in for the video platform payment SDK's session-key reply, which no registry serves: the
// fields the app reads. A status of -1 is success.
package com.streamamg.paymentsdk.models;

public class PaymentResponse {
    public int status;
    public CurrentCustomerSession currentCustomerSession;
    public String kSession;
}

// Stand-in for Google Play Billing (not served here): a response code with a debug message.
package com.android.billingclient.api;

/**
 * Holds a response code; its debug message stays empty, since this builder lacks the library's
 * setDebugMessage.
 */
public class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    private BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() { return responseCode; }

    public String getDebugMessage() { return debugMessage; }

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        private int responseCode;
        private String debugMessage = "";

        public Builder setResponseCode(int responseCode) { this.responseCode = responseCode; return this; }

        public BillingResult build() { return new BillingResult(responseCode, debugMessage); }
    }
}

// Stand-in for Google Mobile Ads' AdRequest (the ads SDK is not served here).
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /**
         * The agent is dropped; the SDK's builder sends it.
         */
        public Builder setRequestAgent(String agent) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

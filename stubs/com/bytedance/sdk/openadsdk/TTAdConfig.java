/*
 * Stand-in for the CSJ (Pangle) ad SDK, which no registry serves. It serves no ad: the SDK starts,
 * and every load answers with an error, so the app's own fallbacks run.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    private String appId;
    private boolean personalized;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder personalized(boolean personalized) {
            config.personalized = personalized;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}

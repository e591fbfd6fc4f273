/*
 * Stand-in for the CSJ (Pangle) ad SDK, which no registry serves. It serves no ad: the SDK starts,
 * and every load answers with an error, so the app's own fallbacks run.
 */
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}

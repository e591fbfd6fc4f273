/*
 * Stand-in for the CSJ (Pangle) ad SDK, which no registry serves. It serves no ad: the SDK starts,
 * and every load answers with an error, so the app's own fallbacks run.
 */
package com.bytedance.sdk.openadsdk;

public class CSJAdError {

    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

/*
 * Stand-in for the CSJ (Pangle) ad SDK, which no registry serves. It serves no ad: the SDK starts,
 * and every load answers with an error, so the app's own fallbacks run.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTFullScreenVideoAd {

    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    void showFullScreenVideoAd(Activity activity);

    interface FullScreenVideoAdInteractionListener {
        void onAdClose();
    }
}

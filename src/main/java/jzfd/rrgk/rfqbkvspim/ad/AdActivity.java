/*
 * Ad base for screens. showVideoAd() plays a full-screen video ad and runs the close callback when
 * it closes, or runs the callback at once when ads are off, no video code id is stored, the SDK is
 * not ready or the video is held back. A load error also runs the callback. The static fields are
 * shared, since AdFragment calls the same static methods, so a video watched on one screen holds
 * back the next one anywhere. showExpressAd() clears and hides a container, then shows it again
 * only after an express ad loads while the activity is not finishing.
 */
package jzfd.rrgk.rfqbkvspim.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import jzfd.rrgk.rfqbkvspim.base.BaseActivity;

/**
 * A screen with ads. Every tap that opens something goes through showVideoAd(); the target opens
 * in adCloseCallBack(), which comes once the video closes or at once when none is shown.
 */
public abstract class AdActivity extends BaseActivity {

    /** When the last video ad closed, 0 for none this launch. */
    public static long lastWatchVideo = 0;
    public static long lastShowDialog = 0;
    /** At most one video ad a launch. */
    public static boolean onlyOneVideo = true;
    /** The least time between two video ads, in ms. */
    public static int AdDelay = 0;

    /**
     * Routes the close to adCloseCallBack(), which subclasses override to open their target.
     */
    protected void showVideoAd() {
        showVideoAd(this, this::adCloseCallBack);
    }

    protected void adCloseCallBack() {
    }

    protected void showSecondPageAd_TwoBanner(ViewGroup bannerView, ViewGroup bannerView2) {
        showExpressAd(this, AdConfig.getBannerCodeId(), bannerView);
        showExpressAd(this, AdConfig.getBannerCodeId(), bannerView2);
    }

    static void showVideoAd(Activity activity, Runnable onClose) {
        long now = System.currentTimeMillis();
        // Hold-back rule: after one video (lastWatchVideo > 0), the next is skipped while
        // onlyOneVideo is true; otherwise it is skipped only if fewer than AdDelay ms have passed.
        // With AdDelay 60000 and a close 30000 ms ago, onClose runs directly.
        if (AdConfig.adDisable || TextUtils.isEmpty(AdConfig.getVideoCodeId()) || !TTAdManagerHolder.isInitAndReady()
                || (lastWatchVideo > 0 && (onlyOneVideo || now - lastWatchVideo < AdDelay))) {
            onClose.run();
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getVideoCodeId())
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        // onClose runs on the error path and again after the video closes, so the caller's pending
        // target opens either way.
        TTAdManagerHolder.get().createAdNative(activity).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                onClose.run();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                ad.setFullScreenVideoAdInteractionListener(() -> {
                    // The close time is stored before the callback, so the next hold-back check
                    // already sees it.
                    lastWatchVideo = System.currentTimeMillis();
                    onClose.run();
                });
                ad.showFullScreenVideoAd(activity);
            }
        });
    }

    /**
     * Fills the container with an express ad, or hides it when there is none.
     */
    static void showExpressAd(Activity activity, String codeId, ViewGroup container) {
        if (container == null) {
            return;
        }
        // Cleared and hidden first, so the previous ad is gone while the new one loads, and a
        // disabled or failed load leaves the container hidden.
        container.removeAllViews();
        container.setVisibility(View.GONE);
        if (AdConfig.adDisable || TextUtils.isEmpty(codeId) || !TTAdManagerHolder.isInitAndReady()) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(UIUtils.px2dip(activity, container.getWidth()), 0)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        TTAdManagerHolder.get().createAdNative(activity).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                container.setVisibility(View.GONE);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // No view is added to a finishing activity or when the list is null or empty.
                if (ads == null || ads.isEmpty() || activity.isFinishing()) {
                    return;
                }
                // Only the first returned ad is rendered and added.
                ads.get(0).render();
                container.addView(ads.get(0).getExpressAdView());
                container.setVisibility(View.VISIBLE);
            }
        });
    }
}

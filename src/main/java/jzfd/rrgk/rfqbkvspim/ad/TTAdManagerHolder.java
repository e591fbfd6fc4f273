/*
 * Wraps the ad SDK. init() builds the config from the stored app id and the personalised-ads flag,
 * then starts the SDK with the caller's callback. The flag lives in its own preferences file and
 * defaults to true when never set. getNoticeState() is read in init() here, so a change saved
 * through updateNotice() reaches this config at the next init().
 */
package jzfd.rrgk.rfqbkvspim.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import jzfd.rrgk.rfqbkvspim.App;

/**
 * Starts the ad SDK and keeps the personalised-ads (个性化推荐) choice.
 */
public class TTAdManagerHolder {

    private static final String SP_NAME = "ad_notice";
    private static final String KEY_NOTICE = "notice";

    public static void init(TTAdSdk.Callback callback) {
        TTAdSdk.init(App.getContext(), new TTAdConfig.Builder()
                .appId(AdConfig.getAdAppId())
                .personalized(getNoticeState())
                .build());
        // start follows init, and the callback reports the outcome. Until the SDK is ready,
        // isInitAndReady() returns false and AdActivity skips its ads.
        TTAdSdk.start(callback);
    }

    public static boolean isInitAndReady() {
        return TTAdSdk.isSdkReady();
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static boolean getNoticeState() {
        return App.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_NOTICE, true);
    }

    public static void updateNotice(boolean open) {
        App.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_NOTICE, open).apply();
    }
}

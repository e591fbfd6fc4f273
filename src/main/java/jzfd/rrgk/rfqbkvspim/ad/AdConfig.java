package jzfd.rrgk.rfqbkvspim.ad;

import android.content.Context;
import android.content.SharedPreferences;

import jzfd.rrgk.rfqbkvspim.App;
import jzfd.rrgk.rfqbkvspim.R;

/**
 * 广告配置. The code ids come from the config service and are kept for the next launch, since
 * LauncherActivity reads them before this launch's answer arrives.
 */
public class AdConfig {

    public static final String UmengId = "";

    /** The service turned ads off, or no splash code id is known. */
    public static boolean adDisable = false;
    /** 广告模式 1..5, as the service's adMode gives it. */
    public static int vacation = 0;
    public static boolean isShowSplashAd = false;

    private static final String SP_NAME = "ad_config";

    private static SharedPreferences sp() {
        return App.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        return sp().getString(key, "");
    }

    private static void set(String key, String value) {
        sp().edit().putString(key, value == null ? "" : value).apply();
    }

    public static boolean isHuawei() {
        return "huawei".equals(App.getContext().getString(R.string.channel));
    }

    public static String getAdAppId() {
        return get("appId");
    }

    public static void setAdAppId(String value) {
        set("appId", value);
    }

    public static String getSplashCodeId() {
        return get("splash");
    }

    public static void setSplashCodeId(String value) {
        set("splash", value);
    }

    public static String getVideoCodeId() {
        return get("video");
    }

    public static void setVideoCodeId(String value) {
        set("video", value);
    }

    public static String getDialogCodeId() {
        return get("dialog");
    }

    public static void setDialogCodeId(String value) {
        set("dialog", value);
    }

    public static String getBannerCodeId() {
        return get("banner");
    }

    public static void setBannerCodeId(String value) {
        set("banner", value);
    }

    public static String getFeedCodeId() {
        return get("feed");
    }

    public static void setFeedCodeId(String value) {
        set("feed", value);
    }
}

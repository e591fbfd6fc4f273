/*
 * Startup screen that decides whether a splash ad runs before MainActivity opens. init() sends one
 * of two config requests to api/queryConfigByKey, picked by the stored ad app id and splash code
 * id. Each response writes shared static state in AdConfig and AdActivity (adDisable, vacation,
 * isShowSplashAd, AdDelay), then calls showMain(). After a 500 ms delay, showMain() either starts
 * analytics and the ad SDK and loads a splash ad, or goes straight to goToMainActivity(). The SDK
 * failure, splash load failure, render failure and ad close paths all end in goToMainActivity(),
 * which starts MainActivity and finishes this screen.
 */
package jzfd.rrgk.rfqbkvspim.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.ResourceObserver;

import java.util.Map;

import jzfd.rrgk.rfqbkvspim.MainActivity;
import jzfd.rrgk.rfqbkvspim.R;
import jzfd.rrgk.rfqbkvspim.ad.AdActivity;
import jzfd.rrgk.rfqbkvspim.ad.TTAdManagerHolder;
import jzfd.rrgk.rfqbkvspim.ad.UIUtils;
import jzfd.rrgk.rfqbkvspim.base.BaseActivity;
import jzfd.rrgk.rfqbkvspim.entity.AdConfigModel;

import rxhttp.wrapper.param.RxHttp;

import static jzfd.rrgk.rfqbkvspim.ad.AdConfig.UmengId;
import static jzfd.rrgk.rfqbkvspim.ad.AdConfig.adDisable;
import static jzfd.rrgk.rfqbkvspim.ad.AdConfig.getAdAppId;
import static jzfd.rrgk.rfqbkvspim.ad.AdConfig.getSplashCodeId;
import static jzfd.rrgk.rfqbkvspim.ad.AdConfig.isHuawei;
import static jzfd.rrgk.rfqbkvspim.ad.AdConfig.isShowSplashAd;
import static jzfd.rrgk.rfqbkvspim.ad.AdConfig.setAdAppId;
import static jzfd.rrgk.rfqbkvspim.ad.AdConfig.setBannerCodeId;
import static jzfd.rrgk.rfqbkvspim.ad.AdConfig.setDialogCodeId;
import static jzfd.rrgk.rfqbkvspim.ad.AdConfig.setFeedCodeId;
import static jzfd.rrgk.rfqbkvspim.ad.AdConfig.setSplashCodeId;
import static jzfd.rrgk.rfqbkvspim.ad.AdConfig.setVideoCodeId;
import static jzfd.rrgk.rfqbkvspim.ad.AdConfig.vacation;

public class LauncherActivity extends BaseActivity {
    /**
     * Timeout passed as the last argument of the SDK's loadSplashAd call.
     */
    private static final int AD_TIME_OUT = 5000;
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;
    /**
     * Attempt counter used by whichever config request init() chose. It starts at 1 and an error
     * retries while it is 1 or 2. So at most three requests are sent before showMain() runs with
     * whatever config is already stored.
     */
    private int loadCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window calls come before super.onCreate(), because requestWindowFeature has to run
        // before any content view is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_launcher;
    }


    @Override
    protected void init() {
        // If the launch intent only brought an existing task to the front, this screen closes at
        // once instead of running the ad flow again over the app already open.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Resets the shared AdActivity ad pacing state on each fresh pass through this screen.
        AdActivity.lastWatchVideo = 0;
        AdActivity.lastShowDialog = 0;
        AdActivity.onlyOneVideo = true;
        // With an app id other than "1" and a non-empty splash code id, config is fetched keyed by
        // that stored app id. Otherwise the fixed package key is queried, and that response also
        // stores the app id and every code id.
        if (!"1".equals(getAdAppId()) && !TextUtils.isEmpty(getSplashCodeId())) {
            Log.i("广告TAG","开始InitAdConfig");
            initAdConfig();
        } else {
            queryAdMethod();
        }
    }

    /**
     * Initialises analytics with UmengId and the channel string resource. It is only reached from
     * showMain() when ads are enabled, before the ad SDK starts.
     */
    private void initUmeng() {
        UMConfigure.init(this, UmengId, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * Disables the exit animation for every finish() of this screen, including the early exit in
     * init() and the one in goToMainActivity().
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }


    /**
     * Runs after either config request, on success, on a non-200 code or after the retries run
     * out. An empty splash code id forces adDisable first, so no SDK work is attempted without a
     * code to load.
     */
    private void showMain() {
        Log.i("广告TAG","showMain--"+adDisable);
        if (TextUtils.isEmpty(getSplashCodeId())) {
            adDisable = true;
        }
        // A Handler created here uses the current thread's looper. This is the main thread,
        // because the config responses are delivered through RxLife.toMain.
        new Handler().postDelayed(() -> {
            if (!adDisable) {
                initUmeng();
                Log.i("广告TAG","开始初始化");
                // Ad SDK start-up; its callback decides between loading the splash ad and going
                // straight to the main screen.
                TTAdManagerHolder.init(new TTAdSdk.Callback() {
                    @Override
                    public void success() {
                        Log.i("广告TAG","初始化成功");
                        // isShowSplashAd was set by the config response. When it is false, the SDK
                        // is still initialised for later screens but no splash is shown.
                        if (isShowSplashAd) {
                            loadSplashAd();
                        } else {
                            // Navigation is posted with runOnUiThread so the activity starts on
                            // the main thread, whatever thread delivers the SDK callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    goToMainActivity();
                                }
                            });
                        }
                    }

                    @Override
                    public void fail(int i, String s) {
                        Log.i("广告TAG","初始化失败");
                        // Marks ads off for the rest of the process, so later ad code sees the
                        // failed initialisation.
                        adDisable = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                goToMainActivity();
                            }
                        });
                    }
                });
            } else {
                goToMainActivity();
            }
        }, 500);
    }

    /**
     * Queries config with the fixed package key. On success it stores the app id and the five code
     * ids taken from obj, which lets later launches take the initAdConfig() path in init().
     */
    private void queryAdMethod() {
        RxHttp.postForm("api/queryConfigByKey")
                .add("key", "jzfd.rrgk.rfqbkvspim")
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel adConfigModel) {

                        // Only a 200 code with a non-null obj updates the stored ids and flags;
                        // other replies just settle adDisable.
                        if (adConfigModel.getCode() == 200) {
                            Map<String, String> obj = adConfigModel.getObj();
                            if (obj != null) {

                                setAdAppId(obj.get("appName"));
                                setSplashCodeId(obj.get("huawei"));
                                setVideoCodeId(obj.get("vivo"));
                                setDialogCodeId(obj.get("xiaomi"));
                                setBannerCodeId(obj.get("oppo"));
                                setFeedCodeId(obj.get("three"));

                                // In this branch adDisable is only ever set true, so a value set
                                // true earlier in the process is kept.
                                if (adConfigModel.getCloseAd() == 1) {
                                    adDisable = true;
                                }
                                // vacation starts from the model value. An adMode of "1" to "5"
                                // overrides it with that number, and any other or missing adMode
                                // keeps the model value.
                                vacation = adConfigModel.getVacation();
                                String adMode = obj.get("adMode");
                                if ("1".equals(adMode)) {
                                    vacation = 1;
                                } else if ("2".equals(adMode)) {
                                    vacation = 2;
                                } else if ("3".equals(adMode)) {
                                    vacation = 3;
                                } else if ("4".equals(adMode)) {
                                    vacation = 4;
                                } else if ("5".equals(adMode)) {
                                    vacation = 5;
                                }
                                String adDelay = obj.get("adDelay");
                                if (!TextUtils.isEmpty(adDelay)) {
                                    try {
                                        // adDelay is in minutes and is stored in milliseconds. For
                                        // example "5" gives 5 * 60 * 1000 = 300000. A non-numeric
                                        // value leaves AdDelay as it was.
                                        AdActivity.AdDelay = Integer.parseInt(adDelay) * 60 * 1000;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Splash is shown when "zol" is empty and vacation isn't 3.
                                // Otherwise it is suppressed only when isHuawei() is true. For
                                // example, an empty "zol" with vacation 3 shows the splash
                                // everywhere except where isHuawei() holds.
                                if (TextUtils.isEmpty(obj.get("zol")) && vacation != 3) {
                                    isShowSplashAd = true;
                                } else {
                                    if (isHuawei()) {
                                        isShowSplashAd = false;
                                    } else {
                                        isShowSplashAd = true;
                                    }
                                }

                            } else {
                                // Unlike the branch above, this assignment overwrites adDisable,
                                // so it becomes false whenever closeAd isn't 1.
                                adDisable = (adConfigModel.getCloseAd() == 1) ? true : false;
                            }

                        } else {
                            adDisable = (adConfigModel.getCloseAd() == 1) ? true : false;
                        }
                        // Continues startup after any response, whatever its code.
                        showMain();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the third failed request, startup continues with the existing
                        // stored config rather than retrying again.
                        if (loadCount > 2) {
                            showMain();
                        } else {
                            loadCount++;
                            queryAdMethod();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same flow as queryAdMethod(), but keyed by the stored app id and without updating the stored
     * code ids. It also applies an extra disable check on status and the channel entry.
     */
    private void initAdConfig() {
        RxHttp.postForm("api/queryConfigByKey")
                .add("key", getAdAppId())
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel adConfigModel) {
                        Log.i("广告TAG", "http--"+adConfigModel.toString());
                        if (adConfigModel.getCode() == 200) {
                            Map<String, String> obj = adConfigModel.getObj();
                            if (obj != null) {
                                // obj is looked up by the channel string resource. Ads are
                                // disabled when "status" is "0" and that entry equals the fixed
                                // value here, compared ignoring case.
                                if ("0".equals(obj.get("status")) && "2.0.1".equalsIgnoreCase(obj.get(getString(R.string.channel)))) {
                                    adDisable = true;
                                }
                                if (adConfigModel.getCloseAd() == 1) {
                                    adDisable = true;
                                }
                                vacation = adConfigModel.getVacation();
                                String adMode = obj.get("adMode");
                                if ("1".equals(adMode)) {
                                    vacation = 1;
                                } else if ("2".equals(adMode)) {
                                    vacation = 2;
                                } else if ("3".equals(adMode)) {
                                    vacation = 3;
                                } else if ("4".equals(adMode)) {
                                    vacation = 4;
                                } else if ("5".equals(adMode)) {
                                    vacation = 5;
                                }
                                String adDelay = obj.get("adDelay");
                                if (!TextUtils.isEmpty(adDelay)) {
                                    try {
                                        AdActivity.AdDelay = Integer.parseInt(adDelay) * 60 * 1000;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (TextUtils.isEmpty(obj.get("zol")) && vacation != 3) {
                                    isShowSplashAd = true;
                                } else {
                                    if (isHuawei()) {
                                        isShowSplashAd = false;
                                    } else {
                                        isShowSplashAd = true;
                                    }
                                }

                            } else {
                                // Overwrites adDisable, so a reply without obj turns ads back on
                                // unless closeAd is 1.
                                adDisable = (adConfigModel.getCloseAd() == 1) ? true : false;
                            }

                        } else {
                            adDisable = (adConfigModel.getCloseAd() == 1) ? true : false;
                        }
                        showMain();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadCount > 2) {
                            // Gives up after the third failure and runs showMain() with the stored
                            // config.
                            showMain();
                        } else {
                            loadCount++;
                            initAdConfig();
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 加载开屏广告
     */
    final void loadSplashAd() {
        // 是否初始化并可用
        if (!TTAdManagerHolder.isInitAndReady()) return;
        // The pixel sizes go to setImageAcceptedSize, and the dp sizes to
        // setExpressViewAcceptedSize, which expects dp. Height is converted to dp with px2dip,
        // while width has its own dp helper.
        int width = UIUtils.getScreenWidthInPx(this);
        int height = UIUtils.getScreenHeight(this);
        float widthDp = UIUtils.getScreenWidthDp(this);
        float height1 = UIUtils.px2dip(this, height);
        //step2:创建TTAdNative对象,用于调用广告请求接口
        //step3:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getSplashCodeId())
                //模板广告需要设置期望个性化模板广告的大小,单位dp,代码位是否属于个性化模板广告，请在穿山甲平台查看
                .setExpressViewAcceptedSize(widthDp, height1)
                .setImageAcceptedSize(width, height)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        // Load success is ignored. The ad is only shown once rendering succeeds, and a load or
        // render failure falls through to the main screen.
        TTAdManagerHolder.get().createAdNative(this).loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {

            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {

            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                Log.d("广告TAG", "onSplashLoadFail--" + csjAdError.getCode() + "--" + csjAdError.getMsg());
                goToMainActivity();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                // A null ad on render success returns without showing anything and without
                // navigating.
                if (csjSplashAd == null) {
                    return;
                }
                // The container is made visible only once there is a rendered ad to place in it.
                mSplashContainer.setVisibility(View.VISIBLE);
                csjSplashAd.showSplashView(mSplashContainer);
                //设置广告交互监听回调
                csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {

                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        //广告显示
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        //广告被用户点击
                        Log.d("广告TAG", "onAdClicked");
                    }

                    // Fires when the countdown ends or the ad is closed. This is the only way a
                    // shown splash leads on to MainActivity.
                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                        //广告倒计时结束或关闭
                        goToMainActivity();
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                Log.d("广告TAG", "csjAdError-:" + csjAdError.getCode() + "---" + csjAdError.getMsg());
                // A render failure goes on to the main screen the same way as a load failure.
                goToMainActivity();
            }
        }, AD_TIME_OUT);
    }

    /**
     * Starts MainActivity before finishing, so the task keeps a screen. Splash views are cleared
     * first, and the null check covers a container field that has been unbound.
     */
    final void goToMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPause() so analytics can track this screen's session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

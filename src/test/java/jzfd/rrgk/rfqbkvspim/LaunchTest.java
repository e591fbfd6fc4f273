/*
 * Robolectric tests of the launch path. StartActivity shows the consent dialog, and agreeing
 * starts LauncherActivity, which posts an ad-config request to the local MockWebServer and then
 * starts MainActivity. Agreement persists, so a later start skips the dialog; declining finishes
 * with no next activity and asks again next time. The config answer must land in the AdConfig and
 * AdActivity statics, and its appName becomes the key of the next request. Three server errors
 * still end in MainActivity. setUp starts the server and resets the statics that the launcher
 * writes.
 */
package jzfd.rrgk.rfqbkvspim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jzfd.rrgk.rfqbkvspim.activity.LauncherActivity;
import jzfd.rrgk.rfqbkvspim.activity.StartActivity;
import jzfd.rrgk.rfqbkvspim.activity.YuepuActivity;
import jzfd.rrgk.rfqbkvspim.ad.AdActivity;
import jzfd.rrgk.rfqbkvspim.ad.AdConfig;

/** The consent dialog, the launcher's ad-config query, and the way to the main window. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * The %d fills closeAd. Tests use 1 to expect ads disabled and 0 to expect them enabled. Under
     * the assertions below, the adDelay of 3 becomes 3 * 60 * 1000 = 180000 ms, and obj.appName is
     * the key of the next request.
     */
    private static final String CONFIG = "{\"code\":200,\"closeAd\":%d,\"vacation\":0,\"obj\":{\"appName\":\"5001\","
            + "\"huawei\":\"887\",\"vivo\":\"946\",\"xiaomi\":\"\",\"oppo\":\"947\",\"three\":\"948\",\"adMode\":\"2\",\"adDelay\":\"3\"}}";

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // startServer points RxHttp's base URL at this server; tearDown clears it again.
        server = Screens.startServer();
        AdConfig.adDisable = false;
        // Static values that a previous config answer may have changed.
        AdConfig.vacation = 0;
        AdActivity.AdDelay = 0;
    }

    @After
    public void tearDown() throws Exception {
        Screens.stopServer(server);
    }

    /**
     * On a first start nothing is started until agree is tapped. If agreement was stored earlier
     * in the same test, the launcher intent is already there. In both cases StartActivity must
     * finish.
     */
    private Intent launchStart() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        if (next == null) {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_privacy_agree).performClick();
            next = shadowOf(start).getNextStartedActivity();
        }
        assertTrue(start.isFinishing());
        return next;
    }

    /**
     * The config request is asynchronous, so this waits for the launcher's next activity instead
     * of reading it at once.
     */
    private Intent runLauncher(Intent intent) {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
        Intent main = Screens.nextStarted(launcher);
        assertTrue(launcher.isFinishing());
        return main;
    }

    @Test
    public void firstLaunchAsksConsentThenReachesMainAndLaterLaunchesSkipIt() throws Exception {
        server.enqueue(new MockResponse().setBody(String.format(CONFIG, 0)));
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Nothing is started while the dialog is waiting for an answer.
        assertNull(shadowOf(start).getNextStartedActivity());
        dialog.findViewById(R.id.btn_privacy_agree).performClick();
        Intent launcher = shadowOf(start).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), launcher.getComponent().getClassName());

        Intent main = runLauncher(launcher);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Before any config answer has been saved, the request key is the package name.
        assertEquals("key=jzfd.rrgk.rfqbkvspim", server.takeRequest().getBody().readUtf8());
        Robolectric.buildActivity(MainActivity.class, main).setup();

        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The same dialog object is still the latest one, which proves the second start created no
        // dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(LauncherActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decliningFinishesWithoutTheLauncher() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Refusing must not store anything, which the second start below checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_privacy_refuse).performClick();
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
        // not agreed: the next launch asks again
        Robolectric.buildActivity(StartActivity.class).setup();
        // This is the new dialog from the second start.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void configAnswerReachesAdConfigAndTheNextLaunchAsksWithTheSavedAppId() throws Exception {
        // closeAd 1: the answer turns ads off.
        server.enqueue(new MockResponse().setBody(String.format(CONFIG, 1)));
        runLauncher(launchStart());
        assertTrue(AdConfig.adDisable);
        assertEquals(2, AdConfig.vacation);
        assertEquals(3 * 60 * 1000, AdActivity.AdDelay);
        assertEquals("887", AdConfig.getSplashCodeId());
        assertEquals("946", AdConfig.getVideoCodeId());
        // Takes the first request, so the later takeRequest reads the second one.
        server.takeRequest();

        // The first answer left ads disabled; this clears that flag so the closeAd 0 answer can be
        // seen keeping them enabled.
        AdConfig.adDisable = false;
        server.enqueue(new MockResponse().setBody(String.format(CONFIG, 0)));
        Intent main = runLauncher(launchStart());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The key is now the appName value from the first answer, not the package name.
        assertEquals("key=5001", server.takeRequest().getBody().readUtf8());
        assertFalse(AdConfig.adDisable);

        // ads on, but none is served: a tap still opens its screen
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Ads are enabled but no ad is served in the test, and the tap must still start
        // YuepuActivity.
        Screens.page(home, 0).requireView().findViewById(R.id.qib1).performClick();
        assertEquals(YuepuActivity.class.getName(), Screens.nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void failingServerIsRetriedAndTheAppStillReachesMain() {
        // Three error responses. Exactly three requests means the first attempt plus two retries,
        // after which MainActivity is still started.
        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse().setResponseCode(500));
        }
        Intent main = runLauncher(launchStart());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(3, server.getRequestCount());
    }
}

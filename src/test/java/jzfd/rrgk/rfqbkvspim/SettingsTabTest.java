/*
 * Robolectric tests for the rows of the 设置 and 我的 pages in MainActivity and for the screens those
 * rows open. Clicking each row must start the expected activity, and PrivacyActivity must get a
 * "type" extra of 0 or 1. PrivacyActivity must load the page the mock server names, or fall back
 * to a bundled asset. The personalised-ads switch must survive into newly built activities, and
 * the feedback and about screens are checked too. setUp starts the server, turns ads back on and
 * builds the MainActivity that every tap reads started intents from; tearDown stops the server.
 */
package jzfd.rrgk.rfqbkvspim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jzfd.rrgk.rfqbkvspim.activity.AboutActivity;
import jzfd.rrgk.rfqbkvspim.activity.FeedbackActivity;
import jzfd.rrgk.rfqbkvspim.activity.PrivacyActivity;
import jzfd.rrgk.rfqbkvspim.activity.SetPersonalizedActivity;
import jzfd.rrgk.rfqbkvspim.ad.AdConfig;
import jzfd.rrgk.rfqbkvspim.ad.TTAdManagerHolder;

/** The 设置 and 我的 rows and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {

    /**
     * Started fresh in each setUp; the privacy test queues its responses here, and
     * PrivacyActivity's requests take them in queue order.
     */
    private MockWebServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer();
        // Reset before MainActivity is built, so each test starts with ads enabled whatever an
        // earlier test left in this static flag.
        AdConfig.adDisable = false;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        Screens.stopServer(server);
    }

    /**
     * Clicks the view with id row inside page and returns the Intent that Screens.nextStarted
     * reports for main, so each call takes the next started activity in click order.
     */
    private Intent tap(View page, int row) {
        page.findViewById(row).performClick();
        return Screens.nextStarted(main);
    }

    /**
     * A negative privacyType skips the extra check. The extra is read with a default of -1, so an
     * Intent with no "type" extra fails any check for 0 or 1.
     */
    private static void assertOpens(Class<? extends Activity> type, int privacyType, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        if (privacyType >= 0) {
            assertEquals(privacyType, intent.getIntExtra("type", -1));
        }
    }

    @Test
    public void eachRowOpensItsScreen() {
        // Page 5 holds the 设置 rows and page 6 the 我的 rows; the title check below confirms page 6.
        View set = Screens.page(main, 5).requireView();
        assertOpens(FeedbackActivity.class, -1, tap(set, R.id.qib_feedback));
        assertOpens(AboutActivity.class, -1, tap(set, R.id.qib_about));
        assertOpens(SetPersonalizedActivity.class, -1, tap(set, R.id.qib_ad_set));
        assertOpens(PrivacyActivity.class, 0, tap(set, R.id.qib_private));
        // The share row starts a chooser rather than a named component, so the text is checked on
        // the Intent wrapped in EXTRA_INTENT.
        Intent share = tap(set, R.id.qib_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains(main.getString(R.string.app_name)));

        View mine = Screens.page(main, 6).requireView();
        assertEquals("我的", ((com.qmuiteam.qmui.widget.QMUITopBarLayout) mine.findViewById(R.id.topBar)).getTopBar().getTitle().toString());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.qib_user_notice).getVisibility());
        // The same PrivacyActivity is opened with type 0 from layoutPrivacy and with type 1 from
        // policy. The privacy test shows that type 1 falls back to user_agreement.html and type 0
        // to privacy_policy.html.
        assertOpens(PrivacyActivity.class, 0, tap(mine, R.id.layoutPrivacy));
        assertOpens(FeedbackActivity.class, -1, tap(mine, R.id.feedback));
        assertOpens(PrivacyActivity.class, 1, tap(mine, R.id.policy));
    }

    /**
     * Waits until the WebView shadow records a load, because the URL depends on the server's reply
     * to the page request and is not known when setup returns.
     */
    private WebView privacy(int type) {
        Intent intent = new Intent(main, PrivacyActivity.class).putExtra("type", type);
        WebView web = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get().findViewById(R.id.webView);
        Screens.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        return web;
    }

    @Test
    public void privacyPageLoadsTheNamedPageElseTheBundledOne() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"\",\"obj\":{\"pageUrl\":\"policy/9.html\"}}"));
        assertEquals("http://advert.example/m/policy/9.html", shadowOf(privacy(0)).getLastLoadedUrl());
        // The request body is form-encoded: umengid carries the package name and channelId is 9.
        assertEquals("umengid=jzfd.rrgk.rfqbkvspim&channelId=9", server.takeRequest().getBody().readUtf8());

        // An HTTP 500 (transport failure) and a JSON code of 500 on an HTTP 200 both fall back to
        // the bundled asset chosen by type.
        server.enqueue(new MockResponse().setResponseCode(500));
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(privacy(0)).getLastLoadedUrl());
        server.enqueue(new MockResponse().setBody("{\"code\":500,\"msg\":\"\"}"));
        assertEquals("file:///android_asset/user_agreement.html", shadowOf(privacy(1)).getLastLoadedUrl());
        // Both bundled pages must define setCompany and textModify, checked by reading the raw
        // asset text.
        for (String page : new String[] {"privacy_policy.html", "user_agreement.html"}) {
            try (InputStream in = main.getAssets().open(page)) {
                String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                assertTrue(html.contains("function setCompany(") && html.contains("function textModify("));
            }
        }
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, via the Robolectric
     * shadow, so mipmap icons compare as ints.
     */
    private static int icon(View view, int id) {
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void personalisedAdsSwitchPersistsBothWaysAndBothScreensShowIt() {
        // The switch starts on. One click turns it off, both in TTAdManagerHolder and in the icon.
        SetPersonalizedActivity set = Robolectric.buildActivity(SetPersonalizedActivity.class).setup().get();
        assertEquals(R.mipmap.icon_set_notice_open, icon(set.getWindow().getDecorView(), R.id.qib_personalized_ad));
        set.findViewById(R.id.qib_personalized_ad).performClick();
        assertFalse(TTAdManagerHolder.getNoticeState());
        assertEquals(R.mipmap.icon_set_notice_close, icon(set.getWindow().getDecorView(), R.id.qib_personalized_ad));

        // A newly built MainActivity shows the closed icon, so the state is read back at creation
        // rather than kept in the first screen's views.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = Screens.page(again, 6).requireView();
        assertEquals(R.mipmap.icon_set_notice_close, icon(mine, R.id.qib_user_notice));
        // Clicking the 我的 row turns the switch on again with a toast, and a reopened
        // SetPersonalizedActivity shows the open icon.
        mine.findViewById(R.id.qib_user_notice).performClick();
        assertEquals("个性化推荐已开启", ShadowToast.getTextOfLatestToast());
        assertTrue(TTAdManagerHolder.getNoticeState());
        SetPersonalizedActivity reopened = Robolectric.buildActivity(SetPersonalizedActivity.class).setup().get();
        assertEquals(R.mipmap.icon_set_notice_open, icon(reopened.getWindow().getDecorView(), R.id.qib_personalized_ad));
    }

    @Test
    public void feedbackRefusesAnEmptyTextAndAboutShowsNameAndVersion() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Submitting an empty text only shows a toast and keeps the screen open. Any non-empty
        // text finishes it.
        feedback.findViewById(R.id.btn_feedback_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("调音器很好用");
        feedback.findViewById(R.id.btn_feedback_submit).performClick();
        assertTrue(feedback.isFinishing());

        // The about screen must show the app name and "版本 1.0" among its visible texts.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(Screens.texts(about.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList(main.getString(R.string.app_name), "版本 1.0")));
    }
}

package jzfd.rrgk.rfqbkvspim;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;

/** Test helpers: run the main looper as the app's host would, and read what a screen shows. */
public final class Screens {

    private Screens() {
    }

    /** Runs the main looper (delayed work too) until the condition holds, for up to 10 s. */
    public static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** A started stand-in for the app's server on this machine; RxHttp asks it until stopServer. */
    public static MockWebServer startServer() throws IOException {
        MockWebServer server = new MockWebServer();
        server.start();
        System.setProperty("rxhttp.baseUrl", server.url("/").toString());
        return server;
    }

    public static void stopServer(MockWebServer server) throws IOException {
        System.clearProperty("rxhttp.baseUrl");
        server.shutdown();
    }

    /** The next activity that this one starts, waiting for it. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** MainActivity's page at index, shown as a tab tap would. */
    public static Fragment page(MainActivity main, int index) {
        ViewPager2 pager = main.findViewById(R.id.view_pager);
        pager.setCurrentItem(index, false);
        Fragment[] page = new Fragment[1];
        idleUntil(() -> (page[0] = main.getSupportFragmentManager().findFragmentByTag("f" + index)) != null
                && page[0].isResumed());
        return page[0];
    }

    /** The title a QMUI top bar shows. */
    public static String title(Activity activity, int topBarId) {
        return ((QMUITopBarLayout) activity.findViewById(topBarId)).getTopBar().getTitle().toString();
    }

    /** The texts of the shown text views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

/*
 * Walks the app as a launcher start would. It builds StartActivity from a MAIN/LAUNCHER intent and
 * clicks agree in the privacy dialog StartActivity shows. It then builds each activity the
 * previous one starts until one is a MainActivity, printing each screen's class, title and visible
 * texts.
 */
package jzfd.rrgk.rfqbkvspim;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import jzfd.rrgk.rfqbkvspim.activity.StartActivity;

/**
 * The start: runs the app in its host as a user would, from the launcher to the main window,
 * printing each screen it reaches. README: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), StartActivity.class);
        Activity screen = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        print(screen);
        // The privacy dialog must already be showing once setup returns; a null here fails the
        // run.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("  dialog: " + Screens.texts(dialog.getWindow().getDecorView()));
        dialog.findViewById(R.id.btn_privacy_agree).performClick();
        while (!(screen instanceof MainActivity)) {
            Intent next = Screens.nextStarted(screen);
            // asSubclass throws ClassCastException if a started component is not an Activity,
            // rather than building it.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            print(screen);
        }
        // Lets posted work run before the final print, so MainActivity's texts are printed twice:
        // once right after setup and once after waiting.
        Screens.idleUntil(() -> true);
        print(screen);
    }

    private static void print(Activity activity) {
        System.out.println(activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\": "
                + Screens.texts(activity.getWindow().getDecorView()));
    }
}

/*
 * Tests the tuner, rhythm box and metronome, both as their own activities and as MainActivity
 * pages. ShadowAudioRecord feeds a synthetic sine into the microphone, and reflection reads
 * private fields: InstrumentChar's meter values and each tool's tick Handler. Every activity built
 * through show is kept in shown, so tearDown can pause, stop and destroy it. playing is cleared
 * first, so the fake microphone returns no samples to a recorder still running. Tests wait on
 * asynchronous UI changes with Screens.idleUntil.
 */
package jzfd.rrgk.rfqbkvspim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import jzfd.rrgk.rfqbkvspim.activity.Main1Activity;
import jzfd.rrgk.rfqbkvspim.activity.MetronomeActivity;
import jzfd.rrgk.rfqbkvspim.activity.RhythmActivity;
import jzfd.rrgk.rfqbkvspim.ad.AdConfig;
import jzfd.rrgk.rfqbkvspim.util.RecordPlayThread;
import jzfd.rrgk.rfqbkvspim.view.InstrumentChar;
import jzfd.rrgk.rfqbkvspim.view.MetronomeView;

/** The 工具 tab's tuner, rhythm box and metronome, and the 调音 and 节拍器 pages. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTabTest {

    /**
     * Shared with every audio source this test instance installs; tearDown sets it false to
     * silence them.
     */
    private final AtomicBoolean playing = new AtomicBoolean(true);
    /**
     * Only controllers built through show are here. Tests that build controllers directly close
     * those themselves.
     */
    private final List<ActivityController<?>> shown = new ArrayList<>();
    private MainActivity main;

    @Before
    public void setUp() {
        AdConfig.adDisable = false;
        // main goes through show, so it is torn down with the screens it opens.
        main = show(Robolectric.buildActivity(MainActivity.class));
    }

    /** Closes the screens a test opened, so that none of them records in a later test. */
    @After
    public void tearDown() {
        playing.set(false);
        // Every controller here was resumed by setup, so pause, stop, destroy is a valid lifecycle
        // order.
        shown.forEach(screen -> screen.pause().stop().destroy());
    }

    private <T extends Activity> T show(ActivityController<T> screen) {
        shown.add(screen);
        return screen.setup().get();
    }

    /** Opens the tool that the 工具 page's entry starts. */
    private <T extends Activity> T open(int entry, Class<T> type) {
        // Page 1 is the 工具 page. The activity is built from the Intent the click started, so it
        // gets whatever extras the entry set.
        Screens.page(main, 1).requireView().findViewById(entry).performClick();
        return show(Robolectric.buildActivity(type, Screens.nextStarted(main)));
    }

    /** The microphone hears a sine of hz once on is set, until the test ends. */
    private static void microphoneHears(double hz, AtomicBoolean on, AtomicBoolean playing) {
        // The phase lives in a one-element array so the anonymous source can advance it across
        // reads; the sine then runs on without a jump between buffers.
        double[] phase = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                if (!playing.get()) {
                    return 0;
                }
                for (int i = 0; i < size; i++) {
                    // Amplitude 8000 of the 32767 a short allows. While on is false, zeros are
                    // written but the phase still advances.
                    data[offset + i] = on.get() ? (short) (8000 * Math.sin(phase[0])) : 0;
                    // Each sample advances 2π·hz/44100 radians. At 110 Hz one cycle spans
                    // 44100/110 ≈ 401 samples.
                    phase[0] += 2 * Math.PI * hz / 44100;
                }
                return size;
            }
        });
    }

    /**
     * Reads a private double declared on InstrumentChar itself. A renamed field fails with
     * NoSuchFieldException.
     */
    private static double meter(InstrumentChar view, String field) throws Exception {
        Field f = InstrumentChar.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.getDouble(view);
    }

    @Test
    public void tunerTapPlaysTheStringAndAutoModeMarksTheHeardOne() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AtomicBoolean heard = new AtomicBoolean(false);
        // heard starts false, so the manual tap below is checked while the microphone hears
        // silence.
        microphoneHears(110.0, heard, playing);
        Main1Activity tuner = open(R.id.qib1, Main1Activity.class);
        TextView g = tuner.findViewById(R.id.qtv_main1_3g);
        TextView a = tuner.findViewById(R.id.qtv_main1_5a);
        // A manual tap gives background level 1 and sets the meter's value to 196.0, the standard
        // frequency of the G3 string.
        g.performClick();
        assertEquals(1, g.getBackground().getLevel());
        assertEquals(196.0, meter(tuner.findViewById(R.id.instrument_char), "value"), 0.001);

        ((SwitchCompat) tuner.findViewById(R.id.switch_main1)).setChecked(true);
        // Turning auto mode on clears the manual mark.
        assertEquals(0, g.getBackground().getLevel());
        heard.set(true);
        // Once the 110 Hz sine is heard, the A string is marked with level 2, which sets auto
        // detection apart from the manual level 1. value2 must come within 0.3 Hz of it.
        Screens.idleUntil(() -> a.getBackground().getLevel() == 2);
        assertEquals(0, g.getBackground().getLevel());
        assertEquals(110.0, meter(tuner.findViewById(R.id.instrument_char), "value2"), 0.3);
    }

    /** The recorder threads that are running now. */
    private static Set<Thread> recorders() {
        // Scans every live thread in the JVM, so recorders from any screen or page are counted.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof RecordPlayThread && t.isAlive()).collect(Collectors.toSet());
    }

    private static int newRecorders(Set<Thread> before) {
        Set<Thread> now = recorders();
        // now is a fresh set, so removing the snapshot leaves before unchanged and counts only
        // threads started since it was taken.
        now.removeAll(before);
        return now.size();
    }

    /** Whether the tick loop in owner's handler field has a tick pending. */
    private static boolean ticking(Object owner, String field) throws Exception {
        // getDeclaredField looks only at owner's own class, not its superclasses. hasMessages(0)
        // looks only for messages with what 0.
        Field f = owner.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return ((Handler) f.get(owner)).hasMessages(0);
    }

    @Test
    public void tunerRecordsOnlyWhileItsScreenOrPageIsShown() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        microphoneHears(110.0, new AtomicBoolean(false), playing);
        Set<Thread> before = recorders();
        ActivityController<Main1Activity> tuner = Robolectric.buildActivity(Main1Activity.class).setup();
        // After pause and resume exactly one new recorder must run, so recording restarts on
        // resume without a second thread being left behind.
        tuner.pause().resume();
        Screens.idleUntil(() -> newRecorders(before) == 1);
        tuner.pause().stop().destroy();
        Screens.idleUntil(() -> newRecorders(before) == 0);

        // Showing page 2 starts one recorder, and moving to page 0 must end it.
        Screens.page(main, 2);
        Screens.idleUntil(() -> newRecorders(before) == 1);
        Screens.page(main, 0);
        Screens.idleUntil(() -> newRecorders(before) == 0);
    }

    /** Starts the tool's beat, then closes the screen: no tick may stay queued. */
    private static void startThenClose(ActivityController<? extends Activity> tool) throws Exception {
        // Waits for start to be selected before checking, then requires a pending tick before the
        // close and none after it.
        View start = tool.get().findViewById(R.id.qib_start);
        start.performClick();
        Screens.idleUntil(start::isSelected);
        assertTrue(ticking(tool.get(), "mHandler"));
        tool.pause().stop().destroy();
        assertFalse(ticking(tool.get(), "mHandler"));
    }

    @Test
    public void tickLoopsEndWithTheirScreens() throws Exception {
        startThenClose(Robolectric.buildActivity(MetronomeActivity.class).setup());
        startThenClose(Robolectric.buildActivity(RhythmActivity.class).setup());

        ActivityController<MainActivity> other = Robolectric.buildActivity(MainActivity.class).setup();
        // The metronome page lives in a second MainActivity, and its Handler field is named
        // "handler", where the activities use "mHandler".
        Fragment page = Screens.page(other.get(), 3);
        page.requireView().findViewById(R.id.qib_main2_start).performClick();
        assertTrue(ticking(page, "handler"));
        other.pause().stop().destroy();
        assertFalse(ticking(page, "handler"));
        Screens.idleUntil(() -> true); // nothing left runs on the closed page's views
    }

    @Test
    public void metronomeDialStaysSquareAndReportsTheValueItSettlesOn() {
        MetronomeActivity metronome = show(Robolectric.buildActivity(MetronomeActivity.class));
        MetronomeView dial = metronome.findViewById(R.id.metronome_view);
        // Both passes use the exact width 340 with a larger AT_MOST height (600, then 700), and
        // the height must follow the width.
        int width = MeasureSpec.makeMeasureSpec(340, MeasureSpec.EXACTLY);
        dial.measure(width, MeasureSpec.makeMeasureSpec(600, MeasureSpec.AT_MOST));
        dial.measure(width, MeasureSpec.makeMeasureSpec(700, MeasureSpec.AT_MOST));
        assertEquals(340, dial.getMeasuredHeight());

        // One and a half turns anticlockwise from 120 take the value below 20.
        int[] told = {0};
        dial.setOnProgressChangeListener(progress -> told[0] = progress);
        long t = SystemClock.uptimeMillis();
        // Touch points lie on a circle of radius 120 round (170, 170), the centre of the 340-pixel
        // square. They go from 0 to -540 degrees in 5-degree steps: 109 events, the first an
        // ACTION_DOWN.
        for (int degrees = 0; degrees >= -540; degrees -= 5) {
            double a = Math.toRadians(degrees);
            dial.dispatchTouchEvent(MotionEvent.obtain(t, t, degrees == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    (float) (170 + 120 * Math.cos(a)), (float) (170 + 120 * Math.sin(a)), 0));
        }
        // While dragging, the reported value may drop below 20. Lifting the finger must report
        // exactly 20, so the value is raised to that bound when the drag ends.
        assertTrue(told[0] < 20);
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 170, 50, 0));
        assertEquals(20, told[0]);
    }

    @Test
    public void pitchOfAGeneratedSine() {
        // 4096 samples at 44100 Hz last about 92.9 ms, so 82.4 Hz gives about 7.65 cycles, and
        // detection must stay within 0.15 Hz. Silence must give zero or less.
        for (double hz : new double[] {82.4, 110.0, 329.6}) {
            short[] samples = new short[4096];
            for (int i = 0; i < samples.length; i++) {
                samples[i] = (short) (10000 * Math.sin(2 * Math.PI * hz * i / 44100));
            }
            assertEquals(hz, RecordPlayThread.detectPitch(samples, samples.length, 44100), 0.15);
        }
        assertTrue(RecordPlayThread.detectPitch(new short[4096], 4096, 44100) <= 0);
    }

    @Test
    public void rhythmBpmStopsAtItsBoundsAndTheDialogSetsTheTimeSignature() {
        RhythmActivity rhythm = open(R.id.qib2, RhythmActivity.class);
        TextView bpm = rhythm.findViewById(R.id.tv_bpm);
        Screens.idleUntil(() -> "120".equals(bpm.getText().toString()));
        rhythm.findViewById(R.id.qib_add).performClick();
        Screens.idleUntil(() -> "121".equals(bpm.getText().toString()));
        // Waiting between clicks lets the queued update run, so isEnabled reflects the new value.
        // Reducing stops at 20 and adding at 400.
        while (rhythm.findViewById(R.id.qib_reduce).isEnabled()) {
            rhythm.findViewById(R.id.qib_reduce).performClick();
            Screens.idleUntil(() -> true);
        }
        assertEquals("20", bpm.getText().toString());
        while (rhythm.findViewById(R.id.qib_add).isEnabled()) {
            rhythm.findViewById(R.id.qib_add).performClick();
            Screens.idleUntil(() -> true);
        }
        assertEquals("400", bpm.getText().toString());

        rhythm.findViewById(R.id.jp).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.wheel_view1)).setDefaultPosition(2);
        ((WheelView) dialog.findViewById(R.id.wheel_view2)).setDefaultPosition(3);
        // qib2 inside the dialog applies the wheel positions to the jp label and dismisses the
        // dialog.
        dialog.findViewById(R.id.qib2).performClick();
        assertEquals("3/8", ((TextView) rhythm.findViewById(R.id.jp)).getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void metronomeClampsBpmKeepsTheCountdownAndResizesTheBeats() {
        MetronomeActivity metronome = open(R.id.qib3, MetronomeActivity.class);
        EditText entry = metronome.findViewById(R.id.tv_bpm1);
        TextView bpm = metronome.findViewById(R.id.tv_bpm);
        // Typed values are clamped to 20..400. An empty entry keeps the last shown value.
        entry.setText("500");
        assertEquals("400", bpm.getText().toString());
        entry.setText("5");
        assertEquals("20", bpm.getText().toString());
        entry.setText("");
        assertEquals("20", bpm.getText().toString());

        // The countdown "3" carries over into a newly built MetronomeActivity. Clicking djs there
        // turns it off for the next one, which shows "".
        metronome.findViewById(R.id.djs).performClick();
        assertEquals("3", ((TextView) metronome.findViewById(R.id.count_down)).getText().toString());
        MetronomeActivity again = Robolectric.buildActivity(MetronomeActivity.class).setup().get();
        assertEquals("3", ((TextView) again.findViewById(R.id.count_down)).getText().toString());
        again.findViewById(R.id.djs).performClick();
        MetronomeActivity third = Robolectric.buildActivity(MetronomeActivity.class).setup().get();
        assertEquals("", ((TextView) third.findViewById(R.id.count_down)).getText().toString());

        metronome.findViewById(R.id.fl_time).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.wheel_view1)).setDefaultPosition(5);
        // The beat count follows the chosen signature: "6/4" gives six items in the beat list.
        dialog.findViewById(R.id.qib2).performClick();
        assertEquals("6/4", ((TextView) metronome.findViewById(R.id.tv_time)).getText().toString());
        assertEquals(6, ((RecyclerView) metronome.findViewById(R.id.recycler_metronome)).getAdapter().getItemCount());
    }

    @Test
    public void tunerPageTapSelectsTheStringAndAutoModeMarksTheHeardOne() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AtomicBoolean heard = new AtomicBoolean(false);
        // 329.6 Hz is the high E string. Tapping B sets the meter value to 246.9, and auto mode
        // must then mark E and clear B.
        microphoneHears(329.6, heard, playing);
        View page = Screens.page(main, 2).requireView();
        TextView b = page.findViewById(R.id.qtv_main1_2b);
        TextView e = page.findViewById(R.id.qtv_main1_1e);
        b.performClick();
        assertEquals(1, b.getBackground().getLevel());
        assertEquals(0, e.getBackground().getLevel());
        assertEquals(246.9, meter(page.findViewById(R.id.instrument_char), "value"), 0.001);

        ((SwitchCompat) page.findViewById(R.id.switch_main1)).setChecked(true);
        heard.set(true);
        Screens.idleUntil(() -> e.getBackground().getLevel() == 2);
        assertEquals(0, b.getBackground().getLevel());
    }

    @Test
    public void metronomePageBarsSetBpmIntervalAndVolumeAndStartToggles() {
        View page = Screens.page(main, 3).requireView();
        SeekBar bpm = page.findViewById(R.id.seek_bar_main2_bpm);
        // Start and stop tracking are called around setProgress as a drag would call them.
        // Progress 180 shows BPM 200 in both text views.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bpm).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bpm);
        bpm.setProgress(180);
        drag.onStopTrackingTouch(bpm);
        assertEquals("200", ((TextView) page.findViewById(R.id.tv_main2_bpm)).getText().toString());
        assertEquals("200", ((TextView) page.findViewById(R.id.tv_main2_bpm_dial)).getText().toString());

        View start = page.findViewById(R.id.qib_main2_start);
        View swing = page.findViewById(R.id.fl_main2_sb);
        start.performClick();
        assertTrue(start.isSelected());
        // While running, the swing animation lasts one beat: 60000 / 200 = 300 ms. Stopping
        // removes the animation.
        assertEquals(60000L / 200, swing.getAnimation().getDuration());
        start.performClick();
        assertFalse(start.isSelected());
        assertNull(swing.getAnimation());

        SeekBar volume = page.findViewById(R.id.seek_bar_main2_vol);
        // Moving the volume bar sets STREAM_MUSIC to the same level and shows that number.
        int level = volume.getMax() / 2 + 1;
        volume.setProgress(level);
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(level, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(String.valueOf(level), ((TextView) page.findViewById(R.id.tv_main2_vol)).getText().toString());
    }
}

package jzfd.rrgk.rfqbkvspim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jzfd.rrgk.rfqbkvspim.ad.AdConfig;

/** J5, J8: the 调音 and 节拍器 pages of the main window. */
@RunWith(RobolectricTestRunner.class)
public class TunerPagesTest {

    private final AtomicBoolean playing = new AtomicBoolean(true);
    private MainActivity main;

    @Before
    public void setUp() {
        AdConfig.adDisable = false;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        playing.set(false);
    }

    @Test
    public void tunerPageTapSelectsTheStringAndAutoModeMarksTheHeardOne() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AtomicBoolean heard = new AtomicBoolean(false);
        ToolsTabTest.microphoneHears(329.6, heard, playing);
        View page = Screens.page(main, 2).requireView();
        TextView b = page.findViewById(R.id.qtv_main1_2b);
        TextView e = page.findViewById(R.id.qtv_main1_1e);
        b.performClick();
        assertEquals(1, b.getBackground().getLevel());
        assertEquals(0, e.getBackground().getLevel());
        assertEquals(246.9, ToolsTabTest.meter(page.findViewById(R.id.instrument_char), "value"), 0.001);

        ((SwitchCompat) page.findViewById(R.id.switch_main1)).setChecked(true);
        heard.set(true);
        Screens.idleUntil(() -> e.getBackground().getLevel() == 2);
        assertEquals(0, b.getBackground().getLevel());
    }

    @Test
    public void metronomePageBarsSetBpmIntervalAndVolumeAndStartToggles() {
        View page = Screens.page(main, 3).requireView();
        SeekBar bpm = page.findViewById(R.id.seek_bar_main2_bpm);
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
        assertEquals((400 - 180) * 10L, swing.getAnimation().getDuration());
        start.performClick();
        assertFalse(start.isSelected());
        assertNull(swing.getAnimation());

        SeekBar volume = page.findViewById(R.id.seek_bar_main2_vol);
        int level = volume.getMax() / 2 + 1;
        volume.setProgress(level);
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(level, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(String.valueOf(level), ((TextView) page.findViewById(R.id.tv_main2_vol)).getText().toString());
    }
}

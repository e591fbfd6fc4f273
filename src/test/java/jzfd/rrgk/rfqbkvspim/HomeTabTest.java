/*
 * Robolectric tests for MainActivity's first page. The first button opens YuepuActivity, which
 * lists 60 database rows; tapping a row starts an image preview of its content with the download
 * button on. The second button opens VideoActivity with type 2, which lists 30 videos from a JSON
 * asset; tapping one plays it in SimplePlayer, where back leaves full screen before closing.
 * Expected values come from the same SQLdm and DataUtil calls the screens use. A last test checks
 * that the bundled data holds at least what the screens show.
 */
package jzfd.rrgk.rfqbkvspim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreviewActivity;

import com.xiao.nicevideoplayer.NiceVideoPlayer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jzfd.rrgk.rfqbkvspim.activity.SimplePlayer;
import jzfd.rrgk.rfqbkvspim.activity.VideoActivity;
import jzfd.rrgk.rfqbkvspim.activity.YuepuActivity;
import jzfd.rrgk.rfqbkvspim.ad.AdConfig;
import jzfd.rrgk.rfqbkvspim.entity.DataModel;
import jzfd.rrgk.rfqbkvspim.entity.TiktokBean;
import jzfd.rrgk.rfqbkvspim.util.DataUtil;
import jzfd.rrgk.rfqbkvspim.util.SQLdm;

/** The 首页 tab's sheet-music practice and tuning videos. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * Asset read both by the screen under test and by the test, for the expected values.
     */
    private static final String VIDEOS = "json/调音技巧.json";
    private MainActivity main;

    @Before
    public void setUp() {
        AdConfig.adDisable = false;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Waits for more than three laid-out rows, so the children tapped below exist.
     */
    private static RecyclerView shownList(android.app.Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        Screens.idleUntil(() -> list.getChildCount() > 3);
        return list;
    }

    @Test
    public void sheetMusicShowsSixtyRowsAndPreviewsTheTappedOne() {
        Screens.page(main, 0).requireView().findViewById(R.id.qib1).performClick();
        YuepuActivity screen = Robolectric.buildActivity(YuepuActivity.class, Screens.nextStarted(main)).setup().get();
        RecyclerView rv = shownList(screen, R.id.rv);
        // The screen shows 60 rows, while the database may hold more; the last test only requires
        // at least 60.
        assertEquals(60, rv.getAdapter().getItemCount());
        // Row 2 of the query is compared with child 2, assuming the list is at its top.
        DataModel row = SQLdm.queryTags().get(2);
        assertEquals(row.title, ((TextView) rv.getChildAt(2).findViewById(R.id.title)).getText().toString());
        assertEquals(row.movieType, ((TextView) rv.getChildAt(2).findViewById(R.id.tv_type)).getText().toString());

        rv.getChildAt(2).performClick();
        Intent preview = Screens.nextStarted(screen);
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(row.content, preview.getStringExtra(ImagePreviewActivity.EXTRA_IMAGE_URL));
        // The default is false, so this fails if the extra is missing.
        assertTrue(preview.getBooleanExtra(ImagePreviewActivity.EXTRA_SHOW_DOWN_BUTTON, false));
    }

    @Test
    public void tuningVideosShowThirtyRowsAndPlayTheTappedOne() {
        Screens.page(main, 0).requireView().findViewById(R.id.qib2).performClick();
        Intent intent = Screens.nextStarted(main);
        // Type 2 selects the tuning-video list and its title.
        assertEquals(2, intent.getIntExtra("type", -1));
        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        assertEquals("调音教学", Screens.title(screen, R.id.topBar));
        RecyclerView list = shownList(screen, R.id.list1);
        assertEquals(30, list.getAdapter().getItemCount());

        TiktokBean bean = DataUtil.getTiktokDataFromAssets(screen, VIDEOS).get(1);
        list.getChildAt(1).performClick();
        SimplePlayer player = Robolectric.buildActivity(SimplePlayer.class, Screens.nextStarted(screen)).setup().get();
        NiceVideoPlayer video = player.findViewById(R.id.video_player);
        assertEquals(bean.url, video.getUrl());
        // texts collects only visible, non-empty text views, so the title must actually be on
        // screen.
        assertTrue(Screens.texts(video).contains(bean.title));

        // back leaves full screen first, then the screen
        video.enterFullScreen();
        // The first back press only leaves full screen; the second one finishes the activity.
        player.onBackPressed();
        assertFalse(video.isFullScreen());
        assertFalse(player.isFinishing());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void bundledDataHoldsWhatTheScreensSlice() {
        List<DataModel> tags = SQLdm.queryTags();
        assertTrue(tags.size() >= 60);
        for (DataModel tag : tags.subList(0, 60)) {
            // Each shown row must point into the app's own assets.
            assertTrue(tag.content.startsWith("file:///android_asset/"));
        }
        List<TiktokBean> videos = DataUtil.getTiktokDataFromAssets(RuntimeEnvironment.getApplication(), VIDEOS);
        assertTrue(videos.size() >= 30);
        assertTrue(videos.get(29).url.startsWith("file:///android_asset/"));
        // A missing asset makes DataUtil catch the failure and return an empty list, not null.
        assertTrue(DataUtil.getTiktokDataFromAssets(RuntimeEnvironment.getApplication(), "json/none.json").isEmpty());
    }
}

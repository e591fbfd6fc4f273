/*
 * Tests parts that no screen reaches by building them directly. PickerMediaAdapter runs in a
 * RecyclerView inside an AboutActivity host, and FragmentAdapter titles and the ThisUtils asset
 * readers are checked on their own.
 */
package jzfd.rrgk.rfqbkvspim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jzfd.rrgk.rfqbkvspim.activity.AboutActivity;
import jzfd.rrgk.rfqbkvspim.adapter.FragmentAdapter;
import jzfd.rrgk.rfqbkvspim.adapter.PickerMediaAdapter;
import jzfd.rrgk.rfqbkvspim.base.BaseFragment;
import jzfd.rrgk.rfqbkvspim.entity.MediaModel;
import jzfd.rrgk.rfqbkvspim.fragment.BlankFragment;
import jzfd.rrgk.rfqbkvspim.util.ThisUtils;

/** PickerMediaAdapter's selection rule and the other parts no screen opens: their own rules. */
@RunWith(RobolectricTestRunner.class)
public class UnopenedPartsTest {

    @Test
    public void pickerTogglesUpToTheMaximumAndNamesItWithTheTappedKindsUnit() {
        // AboutActivity serves only as a host for the list and the limit dialogs.
        AboutActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        List<MediaModel> media = new ArrayList<>(Arrays.asList(new MediaModel("/a.jpg", 0, ""),
                new MediaModel("/b.mp3", 1, "00:12"), new MediaModel("/c.mp4", 2, "01:30"), new MediaModel("/d.jpg", 0, "")));
        // A limit of 2 counts selections of all kinds together.
        PickerMediaAdapter adapter = new PickerMediaAdapter(media, 2);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        // Waits until all four rows are laid out, so getChildAt can reach each one.
        Screens.idleUntil(() -> list.getChildCount() == 4);

        adapter.onItemClick(adapter, list.getChildAt(0), 0);
        adapter.onItemClick(adapter, list.getChildAt(1), 1);
        // Tapping the third item (kind 2) with two already selected leaves the selection as it
        // was. The dialog names the tapped item's kind, here the 视频 unit, and a later image tap
        // names the 图片 unit.
        adapter.onItemClick(adapter, list.getChildAt(2), 2);
        assertEquals(Arrays.asList(media.get(0), media.get(1)), adapter.getCheckModels());
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("最多2个视频！"));
        adapter.onItemClick(adapter, list.getChildAt(3), 3);
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("最多2张图片！"));

        // Unselecting item 1 frees a place for item 2. Tapping item 1 again while full gives the
        // 音频 message, and order follows selection: [0, 2].
        adapter.onItemClick(adapter, list.getChildAt(1), 1);
        adapter.onItemClick(adapter, list.getChildAt(2), 2);
        adapter.onItemClick(adapter, list.getChildAt(1), 1);
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("最多2个音频！"));
        assertEquals(Arrays.asList(media.get(0), media.get(2)), adapter.getCheckModels());
        Screens.idleUntil(() -> ((RadioButton) list.getChildAt(2).findViewById(R.id.rb_item)).isChecked());
        // Row 0, an image with an empty duration, hides tv_item.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_item).getVisibility());
    }

    @Test
    public void fragmentAdapterTitlesOnlyWithOneTitleAPage() {
        AboutActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ArrayList<BaseFragment> pages = new ArrayList<>(Arrays.asList(new BlankFragment(), new BlankFragment()));
        FragmentAdapter titled = new FragmentAdapter(host.getSupportFragmentManager(), pages, new ArrayList<>(Arrays.asList("一", "二")));
        assertEquals("二", titled.getPageTitle(1));
        // Titles are used only when there is one for each page; a single title for two pages gives
        // null. A null page list counts as 0.
        assertNull(new FragmentAdapter(host.getSupportFragmentManager(), pages, new ArrayList<>(Arrays.asList("一"))).getPageTitle(0));
        assertEquals(0, new FragmentAdapter(host.getSupportFragmentManager(), null).getCount());
    }

    @Test
    public void assetReadersWorkThroughTheAppContext() {
        // ThisUtils reads through the app context with no Context argument. Joining the lines with
        // no separator must equal the whole-string read, and a missing asset gives an empty list.
        String joined = ThisUtils.getStringFromAssets("privacy_policy.html");
        List<String> lines = ThisUtils.getStringListFromAssets("privacy_policy.html");
        assertTrue(lines.size() > 1);
        assertEquals(String.join("", lines), joined);
        assertTrue(ThisUtils.getStringListFromAssets("none.txt").isEmpty());
        assertEquals(Arrays.asList(40, 41, 42), ThisUtils.getMetronomeData(3));
    }
}

/*
 * Robolectric tests for MainActivity's page at index 4. A tap on a list row must start
 * PictureActivity with that article's image extra and title. Each of the three category images
 * must start MoreArticleActivity with its index as "type", a matching top-bar title and the
 * matching data list. PictureActivity started without an image must show an error toast and
 * finish. Each check goes through the real intent, then builds the started activity from it.
 */
package jzfd.rrgk.rfqbkvspim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jzfd.rrgk.rfqbkvspim.activity.MoreArticleActivity;
import jzfd.rrgk.rfqbkvspim.activity.PictureActivity;
import jzfd.rrgk.rfqbkvspim.ad.AdConfig;
import jzfd.rrgk.rfqbkvspim.entity.ArticleModel;

/** The 曲谱 tab's lists and the picture page. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTabTest {

    private MainActivity main;
    private View page;

    @Before
    public void setUp() {
        // Resets a static flag that other tests change, so every test starts with ads enabled.
        AdConfig.adDisable = false;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        page = Screens.page(main, 4).requireView();
    }

    /**
     * Waits until more than two rows are laid out, so children 1 and 2 exist before they are
     * tapped.
     */
    private static RecyclerView shownList(View root) {
        RecyclerView list = root.findViewById(R.id.list1);
        Screens.idleUntil(() -> list.getChildCount() > 2);
        return list;
    }

    /**
     * Checks both the intent extras and what the built PictureActivity shows in its top bar.
     */
    private static void assertPictureOf(ArticleModel item, Intent intent) {
        assertEquals(PictureActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(item.img, intent.getStringExtra("paramsPicture1"));
        PictureActivity picture = Robolectric.buildActivity(PictureActivity.class, intent).setup().get();
        assertEquals(item.title, Screens.title(picture, R.id.topBar));
    }

    @Test
    public void listTapOpensThePictureOfThatArticle() {
        // Child 1 is matched to item 1 of getData(), which relies on the list still being scrolled
        // to the top.
        shownList(page).getChildAt(1).performClick();
        assertPictureOf(ArticleModel.getData().get(1), Screens.nextStarted(main));
    }

    @Test
    public void categoryImageOpensItsListAndAGridTapItsPicture() {
        String[] titles = {"热门曲谱", "经典曲谱", "教你弹奏"};
        int[] images = {R.id.img1, R.id.img2, R.id.img3};
        // Image i must start the screen with type i, and i selects getData1, getData2 or getData3
        // as the expected list.
        for (int i = 0; i < 3; i++) {
            page.findViewById(images[i]).performClick();
            Intent intent = Screens.nextStarted(main);
            assertEquals(i, intent.getIntExtra("type", -1));
            MoreArticleActivity more = Robolectric.buildActivity(MoreArticleActivity.class, intent).setup().get();
            assertEquals(titles[i], Screens.title(more, R.id.topBar));
            List<ArticleModel> data = i == 0 ? ArticleModel.getData1() : i == 1 ? ArticleModel.getData2() : ArticleModel.getData3();
            RecyclerView grid = shownList(more.getWindow().getDecorView());
            assertEquals(data.size(), grid.getAdapter().getItemCount());
            // Only the second category also checks a tap, on its third grid cell.
            if (i == 1) {
                grid.getChildAt(2).performClick();
                assertPictureOf(data.get(2), Screens.nextStarted(more));
            }
        }
    }

    @Test
    public void pictureWithoutAPictureSaysSoAndCloses() {
        // Built with no intent, so no image extra is present.
        PictureActivity picture = Robolectric.buildActivity(PictureActivity.class).setup().get();
        assertEquals("图片错误！", ShadowToast.getTextOfLatestToast());
        assertTrue(picture.isFinishing());
    }
}

/*
 * Lists one of three fixed article sets in a two-column grid, chosen by the int "type" extra that
 * start() puts on the intent. init() sets the matching title and data. Tapping an item opens
 * PictureActivity with that article's image and title, and a banner ad is added through the
 * AdActivity base.
 */
package jzfd.rrgk.rfqbkvspim.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.R;

import jzfd.rrgk.rfqbkvspim.ad.AdActivity;
import jzfd.rrgk.rfqbkvspim.adapter.ArticleAdapter2;
import jzfd.rrgk.rfqbkvspim.decoration.GridSpaceItemDecoration;
import jzfd.rrgk.rfqbkvspim.entity.ArticleModel;

public class MoreArticleActivity extends AdActivity {
    /**
     * topBar and bannerView take their ids from the imported com.quexin.pickmedialib.R, while
     * list1 and the layout use the app's own R.
     */
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(jzfd.rrgk.rfqbkvspim.R.id.list1)
    RecyclerView list1;
    private ArticleAdapter2 adapter1;
    private ArticleModel model;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    public static void start(Context context, int flag) {
        Intent starter = new Intent(context, MoreArticleActivity.class);
        //0:热门曲谱 1:经典曲谱 2:教你弹奏
        starter.putExtra("type", flag);
        context.startActivity(starter);
    }

    @Override
    protected int getContentViewId() {
        return jzfd.rrgk.rfqbkvspim.R.layout.activity_more_article;
    }

    @Override
    protected void init() {

        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        list1.setLayoutManager(new GridLayoutManager(mActivity, 2));
        // Two columns match the GridLayoutManager span, with 15 dp spacing converted to pixels for
        // both gaps.
        list1.addItemDecoration(new GridSpaceItemDecoration(2, QMUIDisplayHelper.dp2px(mActivity, 15), QMUIDisplayHelper.dp2px(mActivity, 15)));
        // A missing extra gives -1, which matches no case. The title then stays unset and the grid
        // stays empty, since the adapter was created with null data.
        int type = getIntent().getIntExtra("type", -1);
        adapter1 = new ArticleAdapter2(null);
        list1.setAdapter(adapter1);
        switch (type) {
            case 0:
                topBar.setTitle("热门曲谱");
                adapter1.setNewInstance(ArticleModel.getData1());
                break;
            case 1:
                topBar.setTitle("经典曲谱");
                adapter1.setNewInstance(ArticleModel.getData2());
                break;
            case 2:
                topBar.setTitle("教你弹奏");
                adapter1.setNewInstance(ArticleModel.getData3());
                break;
        }
        adapter1.setOnItemClickListener((adapter, view, position) -> {
            // The tapped item is kept in the model field before its img and title are passed on.
            model = adapter1.getItem(position);
            PictureActivity.show(mContext, model.img, model.title);
        });
        showSecondPageAd_TwoBanner(bannerView, findViewById(R.id.listContainer));
    }
}

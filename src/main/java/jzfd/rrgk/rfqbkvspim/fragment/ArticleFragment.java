/*
 * Shows a top bar and a list of article items, and puts a video ad in front of each navigation. A
 * click on a list item or on one of three image buttons only records the choice, in model or in
 * clickPos, and then calls showVideoAd. fragmentAdClose later reads that choice and opens either
 * the more-articles screen or the picture viewer. It then clears both fields, so a later ad close
 * with no new click opens nothing.
 */
package jzfd.rrgk.rfqbkvspim.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import jzfd.rrgk.rfqbkvspim.R;
import jzfd.rrgk.rfqbkvspim.activity.MoreArticleActivity;
import jzfd.rrgk.rfqbkvspim.activity.PictureActivity;
import jzfd.rrgk.rfqbkvspim.ad.AdFragment;
import jzfd.rrgk.rfqbkvspim.adapter.ArticleAdapter;
import jzfd.rrgk.rfqbkvspim.entity.ArticleModel;

public class ArticleFragment extends AdFragment {
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.list1)
    RecyclerView list1;
    private ArticleAdapter adapter1;

    /**
     * Holds 0 to 2 for the tapped image button, or -1 when no button choice is pending; when both
     * are set, it takes precedence over model.
     */
    private int clickPos=-1;

    private ArticleModel model;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article;
    }

    @Override
    protected void init() {
        topBar.setTitle("曲谱");
        list1.setLayoutManager(new LinearLayoutManager(mContext));
        adapter1 = new ArticleAdapter(ArticleModel.getData());
        list1.setAdapter(adapter1);
        // Keeps the tapped item so that its image and title can be shown after the ad closes.
        adapter1.setOnItemClickListener((adapter, view, position) -> {
            model=adapter1.getItem(position);
            showVideoAd();
        });
    }

    @OnClick({R.id.img1, R.id.img2, R.id.img3})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img1:
                clickPos=0;
                break;
            case R.id.img2:
                clickPos=1;
                break;
            case R.id.img3:
                clickPos=2;
                break;
        }

        showVideoAd();
    }

    @Override
    protected void fragmentAdClose() {
        // Posting through topBar runs the navigation on the view's UI queue instead of inside the
        // ad-close callback.
        topBar.post(new Runnable() {
            @Override
            public void run() {
                if (clickPos!=-1)
                MoreArticleActivity.start(mContext,clickPos);
                else if (model!=null){
                    PictureActivity.show(mContext,model.img,model.title);
                }
                clickPos=-1;
                model=null;
            }
        });
    }
}

/*
 * Lists videos read from an assets file: startJump passes a type and a file path, init() turns
 * each TiktokBean in that file into a VideoModel, picks a title and a slice of the list by type,
 * and shows it in a RecyclerView. Tapping a row opens SimplePlayer with that row's title and url.
 */
package jzfd.rrgk.rfqbkvspim.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;
import java.util.List;

import jzfd.rrgk.rfqbkvspim.R;
import jzfd.rrgk.rfqbkvspim.ad.AdActivity;
import jzfd.rrgk.rfqbkvspim.adapter.VideoAdapter;
import jzfd.rrgk.rfqbkvspim.entity.TiktokBean;
import jzfd.rrgk.rfqbkvspim.entity.VideoModel;
import jzfd.rrgk.rfqbkvspim.util.DataUtil;

public class VideoActivity extends AdActivity {
    @BindView(R.id.list1)
    RecyclerView list1;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    private VideoAdapter adapter1;
    private String filePath;//资源路径

    private List<VideoModel> data = new ArrayList<>();
    private List<VideoModel> videoModels = new ArrayList<>();
    private VideoModel model;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_video;
    }

    public static void startJump(Context context, int i, String filePath) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("type", i);
        intent.putExtra("filePath", filePath);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        topBar.addLeftBackImageButton().setOnClickListener(view -> finish());
        list1.setLayoutManager(new LinearLayoutManager(mActivity));
        filePath = getIntent().getStringExtra("filePath");
        List<TiktokBean> tiktokDataFromAssets = DataUtil.getTiktokDataFromAssets(mContext, filePath);
        for (TiktokBean bean : tiktokDataFromAssets) {
            // Models keep the file's order, so the index ranges chosen below are positions in the
            // file.
            data.add(new VideoModel(bean.img, bean.title, bean.times, bean.url));
        }

        // With no "type" extra the screen behaves as type 0.
        int mType = getIntent().getIntExtra("type", 0);

        // Created empty and filled only once the slice for the type is chosen.
        adapter1 = new VideoAdapter(null);

        switch (mType) {
            case 4:
                topBar.setTitle("经典");
                // Types 3 and 4 both show the whole list and differ only in title.
                videoModels = data;
                break;
            case 0:
                topBar.setTitle("更多");
                // Types 0 and 2 take the first 20 or 30 items and type 1 everything from index 20,
                // so with 50 items type 1 shows 30; a file shorter than the bound makes subList
                // throw.
                videoModels = data.subList(0, 20);
                break;
            case 1:
                topBar.setTitle("热门");
                videoModels = data.subList(20, data.size());
                break;
            case 2:
                topBar.setTitle("调音教学");
                videoModels = data.subList(0, 30);
                break;
            case 3:
                topBar.setTitle("指弹");
                videoModels = data;
                break;
            // Any other type keeps the empty list videoModels started with and sets no title.
            default:
                break;
        }

        adapter1.setNewInstance(videoModels);

        list1.setAdapter(adapter1);

        adapter1.setOnItemClickListener((adapter, view, position) -> {
            // Position indexes the slice held by the adapter, so getItem reads from videoModels
            // rather than from the full data list.
            model = adapter1.getItem(position);
            SimplePlayer.playVideo(mActivity, model.title, model.url);
        });

        // The second banner container is looked up by id here instead of being a bound field.
        showSecondPageAd_TwoBanner(bannerView, findViewById(R.id.bannerView2));
    }

}

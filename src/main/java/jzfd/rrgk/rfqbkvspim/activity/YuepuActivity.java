/*
 * Sheet-music practice list: init() sets up a RecyclerView whose rows come from SQLdm.queryTags,
 * and a tapped row stores its image URL and calls showVideoAd(). When the ad closes,
 * adCloseCallBack opens the stored image in ImagePreview and then clears it, so each tap leads to
 * at most one preview.
 */
package jzfd.rrgk.rfqbkvspim.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.shinichi.library.ImagePreview;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;
import java.util.List;

import jzfd.rrgk.rfqbkvspim.R;
import jzfd.rrgk.rfqbkvspim.ad.AdActivity;
import jzfd.rrgk.rfqbkvspim.adapter.ImageAdapter2;
import jzfd.rrgk.rfqbkvspim.entity.DataModel;
import jzfd.rrgk.rfqbkvspim.util.SQLdm;

public class YuepuActivity extends AdActivity {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    private List<DataModel> data = new ArrayList<>();
    private ImageAdapter2 imageAdapter2;
    /**
     * Set on tap and consumed in adCloseCallBack; null means no image is waiting to be shown.
     */
    private String imageUrl;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_yuepu;
    }

    @Override
    protected void init() {
        topbar.setTitle("乐谱练习");
        topbar.addLeftBackImageButton().setOnClickListener(view -> finish());
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        imageAdapter2 = new ImageAdapter2();
        rv.setAdapter(imageAdapter2);
        imageAdapter2.setOnItemClickListener((adapter, view, position) -> {
            imageUrl = imageAdapter2.getItem(position).content;
            showVideoAd();
        });
        loadData();
    }

    @Override
    protected void adCloseCallBack() {
        super.adCloseCallBack();
        // Null when the ad closed without a pending tap, in which case no preview opens.
        if (imageUrl != null) {
            ImagePreview.getInstance()
                    .setContext(mActivity)
                    .setImage(imageUrl)
                    .setShowCloseButton(true)
                    .setShowDownButton(true)
                    .start();
            imageUrl = null;
        }
    }

    private void loadData() {
        rv.post(() -> {
            //加载数据库
            data = SQLdm.queryTags().subList(0, 60);
            // The rows reach the adapter half a second after the query has run.
            rv.postDelayed(() -> imageAdapter2.setNewInstance(data), 500);
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ButterKnife.bind(this);
    }
}

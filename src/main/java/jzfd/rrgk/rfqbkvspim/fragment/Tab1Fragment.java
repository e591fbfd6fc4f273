/*
 * Tab with a feed ad in fl_feed and two image buttons whose target screens open only after a video
 * ad. Each click stores its choice in clickFun and calls showVideoAd; the second button also
 * stores a JSON asset path. fragmentAdClose posts the navigation to the UI queue and resets
 * clickFun to -1.
 */
package jzfd.rrgk.rfqbkvspim.fragment;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import jzfd.rrgk.rfqbkvspim.R;
import jzfd.rrgk.rfqbkvspim.activity.VideoActivity;
import jzfd.rrgk.rfqbkvspim.activity.YuepuActivity;
import jzfd.rrgk.rfqbkvspim.ad.AdFragment;

public class Tab1Fragment extends AdFragment {
    @BindView(R.id.qib1)
    ImageView qib1;
    @BindView(R.id.qib2)
    ImageView qib2;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    private String filePath;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab1;
    }

    @Override
    protected void init() {
        showFeedAd(flFeed);
        qib1.setOnClickListener(v -> {
            clickFun=1;
            showVideoAd();
        });
        qib2.setOnClickListener(v -> {
            clickFun=2;
            // Only the second option passes filePath, together with clickFun 2, to
            // VideoActivity.startJump.
            filePath="json/调音技巧.json";
            showVideoAd();
        });
    }

    /**
     * -1 means no choice is pending, so an ad close while it is -1 opens nothing.
     */
    private int  clickFun=-1;

    @Override
    protected void fragmentAdClose() {
        flFeed.post(() -> {
            if (clickFun!=-1){
                switch (clickFun){
                    case 1:
                        startActivity(new Intent(mContext,YuepuActivity.class));
                        break;
                    case 2:
                        VideoActivity.startJump(mContext,clickFun,filePath);
                        break;
                }
            }
            clickFun=-1;
        });
    }
}

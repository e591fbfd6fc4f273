/*
 * Tab with a feed ad and three image buttons, each leading to a different screen only after a
 * video ad. A click stores 1, 2 or 3 in clickFun and calls showVideoAd. fragmentAdClose then
 * posts, through flFeed, a switch that starts the matching activity. It also resets clickFun, so a
 * later ad close without a new click opens nothing.
 */
package jzfd.rrgk.rfqbkvspim.fragment;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import jzfd.rrgk.rfqbkvspim.R;
import jzfd.rrgk.rfqbkvspim.activity.Main1Activity;
import jzfd.rrgk.rfqbkvspim.activity.MetronomeActivity;
import jzfd.rrgk.rfqbkvspim.activity.RhythmActivity;
import jzfd.rrgk.rfqbkvspim.ad.AdFragment;

public class Tab2Fragment extends AdFragment {
    @BindView(R.id.qib1)
    ImageView qib1;
    @BindView(R.id.qib2)
    ImageView qib2;
    @BindView(R.id.qib3)
    ImageView qib3;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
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
            showVideoAd();
        });
        qib3.setOnClickListener(v -> {
            clickFun=3;
            showVideoAd();
        });
    }

    private int  clickFun=-1;

    @Override
    protected void fragmentAdClose() {
        // Posting through flFeed runs the navigation on the view's UI queue after the current
        // work, instead of inside the ad-close callback.
        flFeed.post(() -> {
            if (clickFun!=-1){
                switch (clickFun){
                    case 1:
                        startActivity(new Intent(mContext,Main1Activity.class));

                        break;
                    case 2:
                        startActivity(new Intent(mContext,RhythmActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(mContext,MetronomeActivity.class));
                        break;
                }
            }
            clickFun=-1;
        });
    }
}

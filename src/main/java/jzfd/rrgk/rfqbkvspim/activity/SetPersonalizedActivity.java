/*
 * Settings screen with one toggle image for personalized ads: init() draws the icon from the state
 * kept by TTAdManagerHolder, and each click on the image flips that stored state and swaps the
 * icon to match, so the screen and the stored flag stay in step.
 */
package jzfd.rrgk.rfqbkvspim.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import jzfd.rrgk.rfqbkvspim.R;
import jzfd.rrgk.rfqbkvspim.ad.AdActivity;
import jzfd.rrgk.rfqbkvspim.ad.TTAdManagerHolder;

public class SetPersonalizedActivity extends AdActivity {
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.qib_personalized_ad)
    ImageView qibPersonalizedAd;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_set_personalized;
    }

    @OnClick({R.id.qib_personalized_ad})
    public void viewClick(View view) {
        if (view.getId() == R.id.qib_personalized_ad) {
            // When the stored state is on, the click turns it off: the icon becomes the closed one
            // and false is stored, so a later visit also starts with the closed icon.
            if (TTAdManagerHolder.getNoticeState()) {
                qibPersonalizedAd.setImageResource(R.mipmap.icon_set_notice_close);
                TTAdManagerHolder.updateNotice(false);
            } else {
                qibPersonalizedAd.setImageResource(R.mipmap.icon_set_notice_open);
                TTAdManagerHolder.updateNotice(true);
            }
        }
    }

    @Override
    protected void init() {
        //标题
        topBar.setTitle("设置").setTextColor(Color.BLACK);
        topBar.addLeftImageButton(R.mipmap.feed_black_back, R.id.top_bar_right_image).setOnClickListener(view -> finish());
        // On entry the icon mirrors the stored state, with true showing the open icon and false
        // the closed one.
        if (TTAdManagerHolder.getNoticeState()) {
            qibPersonalizedAd.setImageResource(R.mipmap.icon_set_notice_open);
        } else {
            qibPersonalizedAd.setImageResource(R.mipmap.icon_set_notice_close);
        }
    }
}

package jzfd.rrgk.rfqbkvspim.ad;

import android.view.ViewGroup;

import jzfd.rrgk.rfqbkvspim.base.BaseFragment;

/**
 * A page with ads: showVideoAd() ends in fragmentAdClose(), as AdActivity's does in
 * adCloseCallBack().
 */
public abstract class AdFragment extends BaseFragment {

    protected void showVideoAd() {
        AdActivity.showVideoAd(mActivity, this::fragmentAdClose);
    }

    protected void fragmentAdClose() {
    }

    protected void showFeedAd(ViewGroup container) {
        AdActivity.showExpressAd(mActivity, AdConfig.getFeedCodeId(), container);
    }
}

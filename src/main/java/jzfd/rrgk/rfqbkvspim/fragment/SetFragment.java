/*
 * Settings screen whose buttons each open one destination: feedback, about, personalized-ad
 * settings, the privacy policy, or a system share chooser carrying promotional text built around
 * the app name. viewClick tells the buttons apart by the clicked view's id. init is empty because
 * the binding already supplies the views.
 */
package jzfd.rrgk.rfqbkvspim.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import jzfd.rrgk.rfqbkvspim.R;
import jzfd.rrgk.rfqbkvspim.activity.AboutActivity;
import jzfd.rrgk.rfqbkvspim.activity.FeedbackActivity;
import jzfd.rrgk.rfqbkvspim.activity.PrivacyActivity;
import jzfd.rrgk.rfqbkvspim.activity.SetPersonalizedActivity;
import jzfd.rrgk.rfqbkvspim.ad.AdFragment;

public class SetFragment extends AdFragment {

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set;
    }

    @Override
    protected void init() {

    }

    @OnClick({R.id.qib_feedback, R.id.qib_about, R.id.qib_share, R.id.qib_ad_set, R.id.qib_private})
    public void viewClick(View view) {
        // Ids not listed in the cases fall through with no action.
        switch (view.getId()) {
            case R.id.qib_feedback:
                startActivity(new Intent(mActivity, FeedbackActivity.class));
                break;
            case R.id.qib_about:
                startActivity(new Intent(mActivity, AboutActivity.class));
                break;
            case R.id.qib_share:
                // The message is the fixed text with the app_name string inserted in the middle.
                shareString(mActivity, "这么有趣的APP,赶快搜索" + mActivity.getString(R.string.app_name) + "来下载体验下吧!");
                break;
            case R.id.qib_ad_set:
                startActivity(new Intent(mActivity, SetPersonalizedActivity.class));
                break;
            case R.id.qib_private:
                // Opens the privacy page in its ShowPolicy mode.
                PrivacyActivity.showRule(mActivity, PrivacyActivity.ShowPolicy);
                break;
        }
    }

    /**
     * Static, so any Context can share plain text; the chooser's title is the app name.
     */
    public static void shareString(Context context, String content) {
        // 使用隐式Intent，用户选择具体接收的应用。
        Intent share_intent = new Intent(Intent.ACTION_SEND);
        //设置分享文本内容的Type
        share_intent.setType("text/plain");
        //设置分享内容
        share_intent.putExtra(Intent.EXTRA_TEXT, content);
        share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(share_intent, context.getString(R.string.app_name)));
    }


}

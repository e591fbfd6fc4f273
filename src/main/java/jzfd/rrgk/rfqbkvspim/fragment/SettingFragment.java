/*
 * Settings screen with a personalized-recommendation toggle plus rows for the privacy policy, the
 * user agreement and feedback. init sets the toggle's icon from TTAdManagerHolder.getNoticeState.
 * Each tap flips the icon, stores the inverted state with updateNotice and shows a toast naming
 * the new state. The toggle is shown only for one value of the channel string resource.
 */
package jzfd.rrgk.rfqbkvspim.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import jzfd.rrgk.rfqbkvspim.R;
import jzfd.rrgk.rfqbkvspim.activity.FeedbackActivity;
import jzfd.rrgk.rfqbkvspim.activity.PrivacyActivity;
import jzfd.rrgk.rfqbkvspim.ad.TTAdManagerHolder;
import jzfd.rrgk.rfqbkvspim.base.BaseFragment;

public class SettingFragment extends BaseFragment {
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void init() {
        topBar.setTitle("我的");
        // The icon mirrors the stored state: the open icon when getNoticeState is true, the closed
        // icon otherwise.
        if (TTAdManagerHolder.getNoticeState()) {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
        } else {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
        }
        // Putting the literal first keeps the comparison null-tolerant; any other channel hides
        // the toggle with GONE, which also frees its layout space.
        if ("vivo".equals(getString(R.string.channel))) {
            qib_user_notice.setVisibility(View.VISIBLE);
        } else {
            qib_user_notice.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.qib_user_notice, R.id.layoutPrivacy, R.id.feedback, R.id.policy})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.qib_user_notice:
                // The branch reads the old state, so a tap while it is on stores false and a tap
                // while it is off stores true.
                if (TTAdManagerHolder.getNoticeState()) {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    TTAdManagerHolder.updateNotice(false);
                    Toast.makeText(getActivity(), "个性化推荐已关闭", Toast.LENGTH_SHORT).show();
                } else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    TTAdManagerHolder.updateNotice(true);
                    Toast.makeText(getActivity(), "个性化推荐已开启", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.layoutPrivacy:
                // The same PrivacyActivity opens in ShowPolicy or ShowUserAgreement mode depending
                // on which row was tapped.
                PrivacyActivity.showRule(getContext(), PrivacyActivity.ShowPolicy);
                break;
            case R.id.feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.policy:
                PrivacyActivity.showRule(getContext(), PrivacyActivity.ShowUserAgreement);
                break;
        }
    }
}

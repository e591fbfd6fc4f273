/*
 * Entry screen that offers the privacy dialog and then either opens LauncherActivity or closes.
 */
package jzfd.rrgk.rfqbkvspim.activity;

import android.content.Intent;

import jzfd.rrgk.rfqbkvspim.R;
import jzfd.rrgk.rfqbkvspim.base.BaseActivity;
import jzfd.rrgk.rfqbkvspim.view.PrivacyDialog;

public class StartActivity extends BaseActivity {


    @Override
    protected int getContentViewId() {
        return R.layout.activity_start;
    }

    @Override
    protected void init() {
        //展示弹窗
        if (!PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onYesClick() {
                startActivity(new Intent(mContext, LauncherActivity.class));
                finish();
            }

            @Override
            public void onNoClick() {
                // Declining closes this screen without opening the launcher.
                finish();
            }
        })) {
            // When showPrivacy returns false, the screen moves straight on to LauncherActivity
            // without waiting for a choice.
            startActivity(new Intent(StartActivity.this, LauncherActivity.class));
            finish();
        }
    }
}

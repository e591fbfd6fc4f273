/*
 * Base for screens. onCreate sets the subclass layout, binds views, sets the status-bar text
 * colour, then calls init() and initKotlinWidget() in that order, so both can use bound views.
 * onDestroy undoes the loading dialog, any EventBus registration and the view binding before the
 * platform teardown. Back presses go through doOnBackPressed(), which subclasses can override to
 * intercept them.
 */
package jzfd.rrgk.rfqbkvspim.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Every screen: sets the layout, binds the ButterKnife views, then runs init().
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    protected AppCompatActivity mActivity;
    private Unbinder unbinder;
    private QMUITipDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        setContentView(getContentViewId());
        // Binding must follow setContentView, since the views are looked up in the layout just
        // set.
        unbinder = ButterKnife.bind(this);
        // true, the default, gives dark status-bar text for light backgrounds; overriding to false
        // gives light text.
        if (isStatusTextBlack()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }
        init();
        initKotlinWidget();
    }

    protected abstract int getContentViewId();

    protected abstract void init();

    /**
     * For Kotlin screens that set up their synthetic views apart from init().
     */
    protected void initKotlinWidget() {
    }

    protected boolean isStatusTextBlack() {
        return true;
    }

    protected void registerEventBus() {
        // The check keeps a second call from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void showLoading(String msg) {
        // Any dialog still showing is dismissed first, so only one loading dialog is held and
        // later dismissed.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
        loadingDialog.show();
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }

    protected void doOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed before teardown so it does not outlive the window.
        hideLoading();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}

/*
 * Base for pages. onAttach stores the context and host activity, onCreateView inflates the layout
 * and binds views, and onViewCreated runs init() then initKotlinWidget(). onDestroyView releases
 * any EventBus registration and the binding, so when a page's view is rebuilt it binds fresh views
 * and init() runs again.
 */
package jzfd.rrgk.rfqbkvspim.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;

/**
 * Every page: inflates the layout, binds the ButterKnife views, then runs init() and
 * initKotlinWidget() once the view exists.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected FragmentActivity mActivity;
    private Unbinder unbinder;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        // requireActivity() throws when there is no host, so mActivity is set whenever onAttach
        // completes.
        mActivity = requireActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // false: the container only supplies layout params, and the view is returned for the
        // fragment manager to attach.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned, so the bound fields are already set.
        init();
        initKotlinWidget();
    }

    protected abstract int getLayoutId();

    protected void init() {
    }

    protected void initKotlinWidget() {
    }

    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The page is on screen: a pager keeps its other pages below RESUMED.
     */
    protected boolean isVisibleToUser() {
        return isResumed() && isVisible();
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
            // Nulled so that a later onDestroyView skips unbinding an already-cleared binding.
            unbinder = null;
        }
        super.onDestroyView();
    }
}

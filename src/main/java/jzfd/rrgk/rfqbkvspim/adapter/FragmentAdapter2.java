/*
 * Feeds a list of BaseFragment pages to a ViewPager2 through FragmentStateAdapter, hosted by
 * either an activity or a parent fragment. setupWithViewPager links a TabLayout to the pager with
 * TabLayoutMediator and names the tabs from the titles list when it has one entry per page. Unlike
 * FragmentAdapter, a null fragment list is not replaced, so the list must be non-null before the
 * pager asks for its count.
 */
package jzfd.rrgk.rfqbkvspim.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

import jzfd.rrgk.rfqbkvspim.base.BaseFragment;

public class FragmentAdapter2 extends FragmentStateAdapter {

    private final ArrayList<BaseFragment> fragments;
    private ArrayList<String> titles;

    public FragmentAdapter2(FragmentActivity activity, ArrayList<BaseFragment> fragments) {
        super(activity);
        this.fragments = fragments;
    }

    public FragmentAdapter2(FragmentActivity activity, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
        super(activity);
        this.fragments = fragments;
        this.titles = titles;
    }

    public FragmentAdapter2(Fragment fragment, ArrayList<BaseFragment> fragments) {
        super(fragment);
        this.fragments = fragments;
    }

    public FragmentAdapter2(Fragment fragment, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
        super(fragment);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the pre-built instance held at that position instead of creating a new fragment
        // each time.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    public void setupWithViewPager(TabLayout tabLayout, ViewPager2 viewPager2) {
        // The true argument makes the tabs follow changes in the adapter's data; when titles is
        // null or its size differs from the page count, the tabs are left without text.
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager2, true, (tab, position) -> {
            if (titles != null && titles.size() == fragments.size()) {
                tab.setText(titles.get(position));
            }
        });
        // Tabs appear only once attach runs, and attach requires viewPager2 to already have an
        // adapter, so call this after setting it.
        tabLayoutMediator.attach();
    }
}

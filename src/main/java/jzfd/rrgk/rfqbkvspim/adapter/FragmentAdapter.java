/*
 * Supplies a fixed list of BaseFragment pages to a ViewPager through FragmentPagerAdapter,
 * optionally with tab titles. A null fragment list becomes empty, so getCount returns 0 instead of
 * failing. Titles are used only when their count matches the pages; otherwise getPageTitle falls
 * back to the parent's default.
 */
package jzfd.rrgk.rfqbkvspim.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import jzfd.rrgk.rfqbkvspim.base.BaseFragment;

public class FragmentAdapter extends FragmentPagerAdapter {

    private ArrayList<BaseFragment> fragments;
    private ArrayList<String> titles;

    public FragmentAdapter(@NonNull FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
        if (this.fragments == null) this.fragments = new ArrayList<>();
    }

    public FragmentAdapter(@NonNull FragmentManager fm, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.fragments = fragments;
        if (this.fragments == null) this.fragments = new ArrayList<>();
        // Titles may stay null here; getPageTitle checks for that before use.
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // With 3 pages and 2 titles the size check fails and every page gets the superclass title,
        // which avoids an out-of-range get.
        if (titles != null && titles.size() == fragments.size()) {
            return titles.get(position);
        }
        return super.getPageTitle(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

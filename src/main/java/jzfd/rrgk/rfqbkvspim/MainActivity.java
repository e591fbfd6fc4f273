/*
 * Main screen that puts seven pages in a ViewPager2 and ties them to the tab layout through
 * FragmentAdapter2.
 */
package jzfd.rrgk.rfqbkvspim;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.Arrays;

import jzfd.rrgk.rfqbkvspim.adapter.FragmentAdapter2;
import jzfd.rrgk.rfqbkvspim.base.BaseActivity;
import jzfd.rrgk.rfqbkvspim.base.BaseFragment;
import jzfd.rrgk.rfqbkvspim.fragment.ArticleFragment;
import jzfd.rrgk.rfqbkvspim.fragment.Main1Fragment;
import jzfd.rrgk.rfqbkvspim.fragment.Main2Fragment;
import jzfd.rrgk.rfqbkvspim.fragment.SetFragment;
import jzfd.rrgk.rfqbkvspim.fragment.SettingFragment;
import jzfd.rrgk.rfqbkvspim.fragment.Tab1Fragment;
import jzfd.rrgk.rfqbkvspim.fragment.Tab2Fragment;

/**
 * 主界面: one page per tab.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        // Pages and titles are matched by index, so both lists must keep the same order and
        // length: index 0, Tab1Fragment, is 首页 and index 6, SettingFragment, is 我的.
        ArrayList<BaseFragment> fragments = new ArrayList<>(Arrays.asList(new Tab1Fragment(), new Tab2Fragment(),
                new Main1Fragment(), new Main2Fragment(), new ArticleFragment(), new SetFragment(), new SettingFragment()));
        ArrayList<String> titles = new ArrayList<>(Arrays.asList("首页", "工具", "调音", "节拍器", "曲谱", "设置", "我的"));
        ViewPager2 viewPager = findViewById(R.id.view_pager);
        FragmentAdapter2 adapter = new FragmentAdapter2(this, fragments, titles);
        viewPager.setAdapter(adapter);
        adapter.setupWithViewPager(findViewById(R.id.tab_layout), viewPager);
    }
}

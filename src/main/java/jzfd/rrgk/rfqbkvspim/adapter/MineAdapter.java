/*
 * Shows drawable icons in item_mine rows; each list item is a resource id that convert places on
 * the iv_item image view.
 */
package jzfd.rrgk.rfqbkvspim.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import jzfd.rrgk.rfqbkvspim.R;

public class MineAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public MineAdapter(List<Integer> icons) {
        super(R.layout.item_mine,icons);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer id) {
        helper.setImageResource(R.id.iv_item,id);
    }
}

/*
 * Shows drawable icons in login_item_mine rows; each item is itself a resource id, which convert
 * sets on the iv_item image view.
 */
package jzfd.rrgk.rfqbkvspim.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import jzfd.rrgk.rfqbkvspim.R;

public class LoginMineAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public LoginMineAdapter(List<Integer> icons) {
        super(R.layout.login_item_mine,icons);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer id) {
        helper.setImageResource(R.id.iv_item,id);
    }
}

/*
 * Binds article rows for the item_article2 layout: Glide loads each ArticleModel's img into the
 * img view, showing the ic_empty placeholder until it arrives, and the title goes into a text
 * view.
 */
package jzfd.rrgk.rfqbkvspim.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import jzfd.rrgk.rfqbkvspim.R;
import jzfd.rrgk.rfqbkvspim.entity.ArticleModel;

public class ArticleAdapter2 extends BaseQuickAdapter<ArticleModel, BaseViewHolder> {

    public ArticleAdapter2(List<ArticleModel> list) {
        // No field keeps the list here; rows are read through the base adapter.
        super(R.layout.item_article2, list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ArticleModel item) {
        //设置图片
        Glide.with(getContext())
                .load(item.img)
                .placeholder(R.mipmap.ic_empty)
                .into((ImageView) helper.findView(R.id.img));
        //标题
        helper.setText(R.id.title, item.title);
    }
}

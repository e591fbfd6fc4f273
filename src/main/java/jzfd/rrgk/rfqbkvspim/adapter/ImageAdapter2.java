/*
 * Binds DataModel rows to item_image2: Glide loads img into the iv view with ic_empty as the
 * placeholder, and title and movieType fill two text views.
 */
package jzfd.rrgk.rfqbkvspim.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import jzfd.rrgk.rfqbkvspim.R;
import jzfd.rrgk.rfqbkvspim.entity.DataModel;

public class ImageAdapter2 extends BaseQuickAdapter<DataModel, BaseViewHolder> {

    public ImageAdapter2() {
        // No initial list is passed, so rows appear only after data is supplied later through the
        // base adapter.
        super(R.layout.item_image2);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DataModel item) {
        //设置图片
        Glide.with(getContext())
                .load(item.img)
                .placeholder(R.mipmap.ic_empty)
                .into((ImageView) helper.findView(R.id.iv));
        //title
        helper.setText(R.id.title, item.title);
        //type
        helper.setText(R.id.tv_type, item.movieType);
    }
}

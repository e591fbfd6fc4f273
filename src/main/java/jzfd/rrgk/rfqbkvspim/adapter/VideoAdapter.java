/*
 * Binds VideoModel rows to item_video: Glide loads img into the img view with ic_empty shown until
 * it loads, title fills the title view and times fills postTime.
 */
package jzfd.rrgk.rfqbkvspim.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import jzfd.rrgk.rfqbkvspim.R;
import jzfd.rrgk.rfqbkvspim.entity.VideoModel;

public class VideoAdapter extends BaseQuickAdapter<VideoModel, BaseViewHolder> {

    public VideoAdapter(List<VideoModel> list) {
        super(R.layout.item_video, list);
    }

    /**
     * times is shown exactly as stored, with no date formatting done here.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, VideoModel item) {
        //设置图片
        Glide.with(getContext())
                .load(item.img)
                .placeholder(R.mipmap.ic_empty)
                .into((ImageView) helper.findView(R.id.img));
        //标题
        helper.setText(R.id.title, item.title);
        //时间
        helper.setText(R.id.postTime, item.times);
    }
}

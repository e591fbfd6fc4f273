/*
 * Lets the user pick up to a set number of media items from a grid. Each row shows an audio icon
 * or a Glide thumbnail, a radio button that reflects whether the item is in checkModels, and a
 * duration for items that are not images. The adapter is its own click listener: a tap toggles the
 * item in checkModels and rebinds that row, while a tap past the limit opens a dialog instead.
 * getCheckModels returns the selection list itself, in tap order.
 */
package jzfd.rrgk.rfqbkvspim.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.ArrayList;
import java.util.List;

import jzfd.rrgk.rfqbkvspim.R;
import jzfd.rrgk.rfqbkvspim.entity.MediaModel;

public class PickerMediaAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> implements OnItemClickListener {

    /**
     * Membership is tested with contains and remove, so selection depends on MediaModel equality
     * and survives rebinding.
     */
    private final ArrayList<MediaModel> checkModels = new ArrayList<>();
    private final int maxCheckSize;

    public PickerMediaAdapter(List<MediaModel> data, int maxSize) {
        super(R.layout.item_picker_media, data);
        setOnItemClickListener(this);
        maxCheckSize = maxSize;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MediaModel item) {
        //缩略图
        QMUIRadiusImageView2 imageView = helper.getView(R.id.qiv2_item);
        // Flag 1 is drawn as a fixed audio icon, centred without cropping; any other flag loads
        // its path as a cropped thumbnail.
        if (item.getFlag() == 1) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageResource(R.drawable.icon_audio);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            Glide.with(getContext())
                    .load(item.getPath())
                    .into(imageView);
        }

        //选中状态
        RadioButton radioButton = helper.getView(R.id.rb_item);
        // The radio button only mirrors state; it is set from checkModels on every bind, so
        // recycled rows do not keep an old tick.
        radioButton.clearFocus();
        radioButton.setChecked(checkModels.contains(item));

        //时长
        TextView textView = helper.getView(R.id.tv_item);
        // Flag 0 items hide the duration view, and every other flag shows getDuration.
        if (item.getFlag() == 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(item.getDuration());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        MediaModel model = getItem(position);
        if (checkModels.contains(model)) {
            checkModels.remove(model);
            notifyItemChanged(position);
        } else {
            // With maxCheckSize 9 and nine items chosen, a tenth tap shows the dialog and leaves
            // the selection unchanged; removing an item is allowed at any count.
            if (checkModels.size() < maxCheckSize) {
                checkModels.add(model);
                notifyItemChanged(position);
            } else {
                // The unit in the message follows the tapped item's flag: 0 for images, 1 for
                // audio, anything else for video.
                String unit = "";
                if (model.getFlag() == 0) {
                    unit = "张图片";
                } else if (model.getFlag() == 1) {
                    unit = "个音频";
                } else {
                    unit = "个视频";
                }
                new QMUIDialog.MessageDialogBuilder(getContext())
                        .setMessage("最多" + maxCheckSize + unit + "！")
                        .addAction("确定", (dialog, index) -> {
                            dialog.dismiss();
                        }).show();

            }
        }
    }

    public ArrayList<MediaModel> getCheckModels() {
        return checkModels;
    }
}

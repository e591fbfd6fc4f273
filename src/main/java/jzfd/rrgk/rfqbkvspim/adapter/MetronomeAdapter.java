/*
 * Draws the metronome beat cells and marks one of them as current. Items come from
 * ThisUtils.getMetronomeData sized to the beat count, and convert picks a selected or normal icon
 * by position, cycling through four icon pairs. updateSize rebuilds the data and span count when
 * the count changes.
 */
package jzfd.rrgk.rfqbkvspim.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import jzfd.rrgk.rfqbkvspim.R;
import jzfd.rrgk.rfqbkvspim.util.ThisUtils;

public class MetronomeAdapter extends BaseCheckPositionAdapter<Integer, BaseViewHolder> {

    private int mSize = 4;
    private final List<Integer> norIcons = new ArrayList<>();
    private final List<Integer> selIcons = new ArrayList<>();

    public MetronomeAdapter() {
        super(R.layout.item_metronome, ThisUtils.getMetronomeData(4));
        // NO_POSITION keeps every cell unselected until updateCheckPosition is called.
        baseCheckPosition = RecyclerView.NO_POSITION;
        norIcons.add(R.mipmap.ic_metronome_nor1);
        norIcons.add(R.mipmap.ic_metronome_nor2);
        norIcons.add(R.mipmap.ic_metronome_nor3);
        norIcons.add(R.mipmap.ic_metronome_nor4);
        selIcons.add(R.mipmap.ic_metronome_sel1);
        selIcons.add(R.mipmap.ic_metronome_sel2);
        selIcons.add(R.mipmap.ic_metronome_sel3);
        selIcons.add(R.mipmap.ic_metronome_sel4);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Integer item) {
        int position = getItemPosition(item);
        if (baseCheckPosition == position) {
            // position % 4 repeats the icon pairs: with 6 beats, cell 5 uses the second pair.
            helper.setImageResource(R.id.iv_item, selIcons.get(position % 4));
        } else {
            helper.setImageResource(R.id.iv_item, norIcons.get(position % 4));
        }
    }

    public void updateSize(int size) {
        if (mSize == size) return;
        mSize = size;
        // getRecyclerView needs the adapter to be attached already; the grid and data change only
        // with a GridLayoutManager, but mSize is stored in every case, so a repeat call with the
        // same size does nothing.
        RecyclerView.LayoutManager manager = getRecyclerView().getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanCount(mSize);
            setNewInstance(ThisUtils.getMetronomeData(mSize));
        }
    }
}

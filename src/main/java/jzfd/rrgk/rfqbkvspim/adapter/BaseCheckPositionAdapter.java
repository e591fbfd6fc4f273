/*
 * Base for lists with one highlighted row: the selected index lives in baseCheckPosition, which
 * subclasses read when binding, and updateCheckPosition moves it while redrawing only the old and
 * new rows.
 */
package jzfd.rrgk.rfqbkvspim.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class BaseCheckPositionAdapter<T, VH extends BaseViewHolder>
        extends BaseQuickAdapter<T, VH> {

    /**
     * Starts at 0 unless a subclass sets it; MetronomeAdapter sets NO_POSITION so that no row
     * begins selected.
     */
    protected int baseCheckPosition;

    /**
     *
     * @param layoutResId 布局的layoutResId
     * @param data 数据源
     * */
    public BaseCheckPositionAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    /**
     * 更新选择数据的位置
     *
     * @return 返回true表示更改成功
     * */
    public boolean updateCheckPosition(int position) {
        if (baseCheckPosition == position) {
            return false;
        }

        int lastCheckPosition = baseCheckPosition;
        baseCheckPosition = position;

        // Both rows are refreshed: moving from 1 to 3 rebinds row 1 to drop its highlight and row
        // 3 to gain it.
        notifyItemChanged(lastCheckPosition);
        notifyItemChanged(baseCheckPosition);
        return true;
    }
}

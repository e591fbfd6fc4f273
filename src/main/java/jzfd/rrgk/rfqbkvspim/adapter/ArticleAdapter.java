/*
 * Binds each ArticleModel's title into the item_article layout and hides the divider view on the
 * final row, so the list does not end with a separator line.
 */
package jzfd.rrgk.rfqbkvspim.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import jzfd.rrgk.rfqbkvspim.R;
import jzfd.rrgk.rfqbkvspim.entity.ArticleModel;

public class ArticleAdapter extends BaseQuickAdapter<ArticleModel, BaseViewHolder> {

    private List<ArticleModel> models;

    public ArticleAdapter(List<ArticleModel> models) {
        super(R.layout.item_article, models);
        this.models = models;
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleModel item) {
        helper.setText(R.id.title, item.title);
        // The position is compared with the size of the list passed in; with three articles only
        // position 2 hides the line, and INVISIBLE keeps its space, unlike GONE.
        if (helper.getAdapterPosition() == (models.size() - 1)) {
            helper.getView(R.id.line).setVisibility(View.INVISIBLE);
        } else {
            // This reset is needed because a recycled holder may still be INVISIBLE from an
            // earlier last row.
            helper.getView(R.id.line).setVisibility(View.VISIBLE);
        }
    }
}

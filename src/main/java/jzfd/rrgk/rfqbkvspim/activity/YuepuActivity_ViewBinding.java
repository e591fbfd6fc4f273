/*
 * Finds YuepuActivity's list and top bar under a root view and nulls both fields in unbind(),
 * which may run only once.
 */
package jzfd.rrgk.rfqbkvspim.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import jzfd.rrgk.rfqbkvspim.R;

public class YuepuActivity_ViewBinding implements Unbinder {
  private YuepuActivity target;

  public YuepuActivity_ViewBinding(YuepuActivity target) {
    // Defaults the search root to the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public YuepuActivity_ViewBinding(YuepuActivity target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
  }

  @Override
  public void unbind() {
    YuepuActivity target = this.target;
    // A second unbind() throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.topbar = null;
  }
}

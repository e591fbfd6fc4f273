/*
 * Assigns Tab1Fragment's fl_feed container and its qib1 and qib2 image views from the root view,
 * throwing if any id is missing or has another type. unbind nulls all three fields and throws if
 * called a second time. No click listeners are attached here, because the fragment sets its own in
 * init.
 */
package jzfd.rrgk.rfqbkvspim.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jzfd.rrgk.rfqbkvspim.R;

public class Tab1Fragment_ViewBinding implements Unbinder {
  private Tab1Fragment target;

  public Tab1Fragment_ViewBinding(Tab1Fragment target, View source) {
    this.target = target;

    target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
    target.qib1 = Utils.findRequiredViewAsType(source, R.id.qib1, "field 'qib1'", ImageView.class);
    target.qib2 = Utils.findRequiredViewAsType(source, R.id.qib2, "field 'qib2'", ImageView.class);
  }

  @Override
  public void unbind() {
    Tab1Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flFeed = null;
    target.qib1 = null;
    target.qib2 = null;
  }
}

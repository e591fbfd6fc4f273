/*
 * Finds SetPersonalizedActivity's top bar and toggle image under a root view and routes clicks on
 * the toggle to its viewClick method; unbind() nulls both fields, detaches the click listener and
 * may run only once.
 */
package jzfd.rrgk.rfqbkvspim.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import jzfd.rrgk.rfqbkvspim.R;

public class SetPersonalizedActivity_ViewBinding implements Unbinder {
  private SetPersonalizedActivity target;

  /**
   * Kept so unbind() can still remove the click listener after the activity's own field has been
   * nulled.
   */
  private View qibPersonalizedAdView;

  public SetPersonalizedActivity_ViewBinding(SetPersonalizedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetPersonalizedActivity_ViewBinding(final SetPersonalizedActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    View view;
    // The toggle is found once as a plain View and reused for both the typed field and the
    // listener, which is why the error text names both uses.
    view = Utils.findRequiredView(source, R.id.qib_personalized_ad, "field 'qibPersonalizedAd' and method 'viewClick'");
    target.qibPersonalizedAd = Utils.castView(view, R.id.qib_personalized_ad, "field 'qibPersonalizedAd'", ImageView.class);
    qibPersonalizedAdView = view;
    // The debouncing listener ignores clicks that arrive too close together, so a fast double tap
    // should not flip the setting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SetPersonalizedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.qibPersonalizedAd = null;

    // Detaching the listener stops a late click from reaching viewClick after the activity's
    // fields are null.
    qibPersonalizedAdView.setOnClickListener(null);
    qibPersonalizedAdView = null;
  }
}

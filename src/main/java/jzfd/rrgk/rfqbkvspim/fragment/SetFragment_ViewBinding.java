/*
 * Binds SetFragment's top bar and attaches one debouncing click listener to each of five buttons:
 * feedback, about, share, ad settings and privacy. All five forward to target.viewClick, which
 * tells them apart by view id. Each button view is stored in its own field so that unbind can
 * remove its listener later.
 */
package jzfd.rrgk.rfqbkvspim.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import jzfd.rrgk.rfqbkvspim.R;

public class SetFragment_ViewBinding implements Unbinder {
  private SetFragment target;

  private View feedbackView;

  private View aboutView;

  private View shareView;

  private View adSetView;

  private View privateView;

  public SetFragment_ViewBinding(final SetFragment target, View source) {
    this.target = target;

    // Throws if topBar is absent or is not a QMUITopBarLayout, so a layout that drops it fails at
    // bind time rather than later.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.qib_feedback, "method 'viewClick'");
    feedbackView = view;
    // The debouncing listener ignores further clicks until the main thread has run once after the
    // first, so a quick double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qib_about, "method 'viewClick'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qib_share, "method 'viewClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qib_ad_set, "method 'viewClick'");
    adSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qib_private, "method 'viewClick'");
    privateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetFragment target = this.target;
    // Calling unbind twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field and every listener leaves this binding holding no view or fragment after
    // unbind.
    target.topBar = null;

    feedbackView.setOnClickListener(null);
    feedbackView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    adSetView.setOnClickListener(null);
    adSetView = null;
    privateView.setOnClickListener(null);
    privateView = null;
  }
}

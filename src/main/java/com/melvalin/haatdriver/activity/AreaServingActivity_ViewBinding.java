/*
 * Connects the tvTitle and rvServing fields of AreaServingActivity to views in its layout, and
 * sends clicks on the back arrow to onViewClicked. unbind undoes this and can run only once.
 */
package com.melvalin.haatdriver.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvalin.haatdriver.R;

public class AreaServingActivity_ViewBinding implements Unbinder {
  private AreaServingActivity target;

  private View view7f090286;

  /**
   * Uses the window's decor view as the root when searching for the views.
   */
  public AreaServingActivity_ViewBinding(AreaServingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AreaServingActivity_ViewBinding(final AreaServingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.rvServing = Utils.findRequiredViewAsType(source, R.id.rvServing, "field 'rvServing'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view7f090286 = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive together before it calls
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AreaServingActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvServing = null;

    // The listener is removed and the reference dropped, so the binding no longer holds the back
    // arrow view.
    view7f090286.setOnClickListener(null);
    view7f090286 = null;
  }
}

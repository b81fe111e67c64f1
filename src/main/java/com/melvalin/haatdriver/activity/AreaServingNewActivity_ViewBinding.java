/*
 * Binds the tvTitle, tvBtnClear and rvServing fields of AreaServingNewActivity to its layout.
 * Clicks on tvBtnClear and on the back arrow both go to onViewClicked, which tells them apart by
 * view id. unbind clears the fields and detaches both listeners, and it can run only once.
 */
package com.melvalin.haatdriver.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvalin.haatdriver.R;

public class AreaServingNewActivity_ViewBinding implements Unbinder {
  private AreaServingNewActivity target;

  private View view7f090486;

  private View view7f090286;

  public AreaServingNewActivity_ViewBinding(AreaServingNewActivity target) {
    // Uses the window's decor view as the root when searching for the views.
    this(target, target.getWindow().getDecorView());
  }

  public AreaServingNewActivity_ViewBinding(final AreaServingNewActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // tvBtnClear is both a field and a click source. The view is looked up once, cast to TextView
    // for the field, and kept for its listener.
    view = Utils.findRequiredView(source, R.id.tvBtnClear, "field 'tvBtnClear' and method 'onViewClicked'");
    target.tvBtnClear = Utils.castView(view, R.id.tvBtnClear, "field 'tvBtnClear'", TextView.class);
    view7f090486 = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive together before it calls
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type.
    target.rvServing = Utils.findRequiredViewAsType(source, R.id.rvServing, "field 'rvServing'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view7f090286 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AreaServingNewActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvBtnClear = null;
    target.rvServing = null;

    // Both listeners are removed and their references dropped, so the binding keeps none of the
    // activity's views.
    view7f090486.setOnClickListener(null);
    view7f090486 = null;
    view7f090286.setOnClickListener(null);
    view7f090286 = null;
  }
}

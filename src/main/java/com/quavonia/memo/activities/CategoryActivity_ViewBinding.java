/*
 * Connects CategoryActivity to its layout. The constructor assigns toolbar, mRecyclerView and
 * llEmpty from required views, and attaches debounced click listeners that call
 * emptyViewClickHandler and fabClickHandler. unbind nulls those fields and listeners, and throws
 * if it is called a second time.
 */
package com.quavonia.memo.activities;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavonia.memo.R;

public class CategoryActivity_ViewBinding implements Unbinder {
  private CategoryActivity target;

  private View llEmptyView;

  private View fabView;

  public CategoryActivity_ViewBinding(CategoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CategoryActivity_ViewBinding(final CategoryActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // llEmpty is both a bound field and a click target, so the view is looked up once and then
    // cast to LinearLayout for the field, and the listener goes on that same view.
    view = Utils.findRequiredView(source, R.id.llEmpty, "field 'llEmpty' and method 'emptyViewClickHandler'");
    target.llEmpty = Utils.castView(view, R.id.llEmpty, "field 'llEmpty'", LinearLayout.class);
    llEmptyView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a fast double tap opens only one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emptyViewClickHandler();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab, "method 'fabClickHandler'");
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fabClickHandler();
      }
    });
  }

  @Override
  public void unbind() {
    CategoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mRecyclerView = null;
    target.llEmpty = null;

    llEmptyView.setOnClickListener(null);
    llEmptyView = null;
    fabView.setOnClickListener(null);
    fabView = null;
  }
}

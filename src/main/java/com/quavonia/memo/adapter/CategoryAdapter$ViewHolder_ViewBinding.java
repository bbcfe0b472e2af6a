/*
 * Binds a CategoryAdapter.ViewHolder to the views of its item layout. The constructor looks up the
 * title text and the menu icon by id, stores them in the holder's fields, and sends taps on the
 * icon to the holder's menuClickHandler. unbind reverses this and may run only once per binding.
 */
package com.quavonia.memo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavonia.memo.R;

public class CategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CategoryAdapter.ViewHolder target;

    private View imgMenuView;

    public CategoryAdapter$ViewHolder_ViewBinding(final CategoryAdapter.ViewHolder target, View source) {
        this.target = target;

        target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.imgMenu, "field 'imgMenu' and method 'menuClickHandler'");
        target.imgMenu = Utils.castView(view, R.id.imgMenu, "field 'imgMenu'", ImageView.class);
        // The view is kept here so that unbind can still detach its click listener after the
        // holder's imgMenu field has been nulled.
        imgMenuView = view;
        // The debouncing listener drops rapid repeat taps, so a quick burst of taps opens one
        // popup rather than several.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.menuClickHandler();
            }
        });
    }

    @Override
    public void unbind() {
        CategoryAdapter.ViewHolder target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textTitle = null;
        target.imgMenu = null;

        imgMenuView.setOnClickListener(null);
        imgMenuView = null;
    }
}

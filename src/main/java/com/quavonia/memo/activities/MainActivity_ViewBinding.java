/*
 * Connects MainActivity's toolbar and list fields to views under a root view and routes fab clicks
 * to fabClickHandler; unbind reverses each step, and a second unbind throws.
 */
package com.quavonia.memo.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavonia.memo.R;

/**
 * Fills toolbar and mRecyclerView on MainActivity, and wires the fab click to fabClickHandler.
 */
public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    private View fabView;

    public MainActivity_ViewBinding(MainActivity target) {
        // The one-argument form searches the activity's whole window from its decor view.
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        // A missing view, or one of another type, throws with the field named in the message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        fabView = Utils.findRequiredView(source, R.id.fab, "method 'fabClickHandler'");
        fabView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.fabClickHandler();
            }
        });
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.mRecyclerView = null;

        // Removing the listener and nulling the fields drops this binding's references to the
        // activity.
        fabView.setOnClickListener(null);
        fabView = null;
    }
}

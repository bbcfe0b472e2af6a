/*
 * Binds the activity's toolbar title, note title and note content views by id, and routes toolbar
 * title clicks to toolbarClick through a debouncing listener. The one-argument constructor uses
 * the window's decor view as the search root. unbind clears the fields and the listener, and it
 * may run only once.
 */
package com.quavonia.memo.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavonia.memo.R;

public class EditorActivity_ViewBinding implements Unbinder {
    private EditorActivity target;
    private View toolbarTitleView;

    public EditorActivity_ViewBinding(EditorActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public EditorActivity_ViewBinding(EditorActivity target, View source) {
        this.target = target;

        View view;
        // Fails if the view is absent from the layout; the message names both the field and the
        // click method bound to it.
        view = Utils.findRequiredView(source, R.id.toolbarTitle, "field 'toolbarTitle' and method 'toolbarClick'");
        target.toolbarTitle = Utils.castView(view, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
        toolbarTitleView = view;
        // The debouncing listener drops extra clicks that arrive in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toolbarClick();
            }
        });
        target.mNoteTitle = Utils.findRequiredViewAsType(source, R.id.editNoteTitle, "field 'mNoteTitle'", TextView.class);
        target.mNoteContent = Utils.findRequiredViewAsType(source, R.id.editNoteContent, "field 'mNoteContent'", TextView.class);
    }

    @Override
    public void unbind() {
        EditorActivity target = this.target;
        // A second call throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.mNoteTitle = null;
        target.mNoteContent = null;

        toolbarTitleView.setOnClickListener(null);
        toolbarTitleView = null;
    }
}

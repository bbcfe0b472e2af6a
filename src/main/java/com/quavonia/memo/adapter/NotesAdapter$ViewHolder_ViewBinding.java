/*
 * Fills the five view fields of a NotesAdapter.ViewHolder from its item layout by id and clears
 * them in unbind. No click listeners are attached here; NotesAdapter sets them itself on each
 * bind.
 */
package com.quavonia.memo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavonia.memo.R;

public class NotesAdapter$ViewHolder_ViewBinding implements Unbinder {
    private NotesAdapter.ViewHolder target;

    public NotesAdapter$ViewHolder_ViewBinding(NotesAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view is not of the
        // requested type, so a layout change fails at holder creation rather than later.
        target.mainView = Utils.findRequiredViewAsType(source, R.id.mainView, "field 'mainView'", LinearLayout.class);
        target.textNoteTitle = Utils.findRequiredViewAsType(source, R.id.textNoteTitle, "field 'textNoteTitle'", TextView.class);
        target.textNoteContent = Utils.findRequiredViewAsType(source, R.id.textNoteContent, "field 'textNoteContent'", TextView.class);
        target.textNoteHint = Utils.findRequiredViewAsType(source, R.id.textNoteHint, "field 'textNoteHint'", TextView.class);
        target.imgStar = Utils.findRequiredViewAsType(source, R.id.imgStar, "field 'imgStar'", ImageView.class);
    }

    @Override
    public void unbind() {
        NotesAdapter.ViewHolder target = this.target;
        // The first call nulls target, so calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainView = null;
        target.textNoteTitle = null;
        target.textNoteContent = null;
        target.textNoteHint = null;
        target.imgStar = null;
    }
}

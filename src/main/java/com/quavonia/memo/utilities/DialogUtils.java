/*
 * Shows a note's created and modified dates in a dialog with a single OK button that just
 * dismisses it.
 */
package com.quavonia.memo.utilities;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.quavonia.memo.R;
import com.quavonia.memo.database.NoteEntity;

import java.text.DateFormat;

public class DialogUtils {
    /**
     * Shows the note's created and modified dates.
     */
    public static void showNoteDetailDialog(Context context, NoteEntity noteEntity) {
        // The device's default date and time style and locale are used for both dates.
        DateFormat format = DateFormat.getDateTimeInstance();
        // The formatted dates fill the note_details string, created first.
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.action_details))
                .setMessage(context.getString(R.string.note_details,
                        format.format(noteEntity.getCreatedDate()),
                        format.format(noteEntity.getModifiedDate())))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}

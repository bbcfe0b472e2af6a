/*
 * Drives the backup screen end to end through the system document picker. The pick helper taps a
 * button, checks that the picker intent carries the expected action, and answers it with a uri.
 * The content resolver shadow serves registered streams for those uris, so backup bytes written to
 * one stream can be fed back in for a restore. The single test backs up, replaces the data,
 * restores, and then feeds two inputs that are not backups to show that a failed import leaves the
 * database as it was.
 */
package com.quavonia.memo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.quavonia.memo.activities.BackupActivity;
import com.quavonia.memo.database.CategoryEntity;
import com.quavonia.memo.database.NoteEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class BackupActivityTest extends AppTestCase {
    private BackupActivity activity;

    /**
     * Taps the button and answers its document picker with the uri.
     */
    private void pick(int button, String action, Uri uri) {
        waitFor(() -> true);
        activity.findViewById(button).performClick();
        // The button must have started the picker for a result; the action tells a create request
        // (backup) apart from an open request (restore).
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, picker.intent.getAction());
        // Delivers the chosen uri as if the user had picked it, which is what starts the actual
        // write or read.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private void restore(Uri uri, byte[] document) {
        // The resolver shadow hands out these bytes when the activity opens the uri for reading.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(document));
        pick(R.id.btnRestore, Intent.ACTION_OPEN_DOCUMENT, uri);
        // Restore asks for confirmation first, and nothing is replaced until the positive button
        // is pressed.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void backupIsRestoredAndAFileThatIsNoBackupDeletesNothing() throws IOException {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        insertNote("kept", "text", 1000, 2000, 1, false);
        db().categoryDao().insertCategory(new CategoryEntity("Work"));
        activity = Robolectric.buildActivity(BackupActivity.class).setup().get();

        Uri backup = Uri.parse("content://documents/backup");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Everything the backup writes lands in this buffer, whose bytes are replayed later as the
        // restore input.
        shadowOf(app.getContentResolver()).registerOutputStream(backup, written);
        pick(R.id.btnBackup, Intent.ACTION_CREATE_DOCUMENT, backup);
        waitFor(() -> "Backup saved".equals(ShadowToast.getTextOfLatestToast()));

        db().noteDao().deleteAll();
        db().categoryDao().deleteAll();
        // Wiping both tables and adding a different note means the single "kept" note after
        // restore proves the backup replaced the contents rather than merging into them.
        insertNote("later", "", 1000, 2000, 0, false);
        restore(backup, written.toByteArray());
        waitFor(() -> "Restore done".equals(ShadowToast.getTextOfLatestToast()));
        NoteEntity restored = db().noteDao().getAllNotesInDb().get(0);
        assertEquals(1, db().noteDao().getAllNotesInDb().size());
        assertEquals("kept", restored.getTitle());
        // The modified time of 2000 survives the round trip, so restoring does not stamp a fresh
        // time on the note.
        assertEquals(2000, restored.getModifiedDate().getTime());
        assertEquals("Work", db().categoryDao().getAllCategories().get(0).getTitle());

        // Plain text cannot be read as a backup; the counts staying at one note and one category
        // show the failed import deleted nothing.
        restore(Uri.parse("content://documents/text"), "just text".getBytes());
        waitFor(() -> "Import failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, db().noteDao().getAllNotesInDb().size());
        assertEquals(1, db().categoryDao().getAllCategories().size());

        ByteArrayOutputStream wrongTypes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(wrongTypes)) {
            // A valid object stream holding two lists, the first containing a String where a note
            // is expected, so the read succeeds but the element types are wrong.
            out.writeObject(new ArrayList<>(List.of(new ArrayList<>(List.of("not a note")), new ArrayList<>())));
        }
        // The previous toast already says "Import failed", so without a reset the wait below would
        // pass before this restore has run.
        ShadowToast.reset();
        restore(Uri.parse("content://documents/wrong"), wrongTypes.toByteArray());
        waitFor(() -> "Import failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("kept", db().noteDao().getAllNotesInDb().get(0).getTitle());

        // The information menu item shows a dialog explaining backup and restore.
        shadowOf(activity).clickMenuItem(R.id.action_information);
        assertEquals("Backup saves all notes and categories to a file you pick. Restore replaces them with those of a backup file.",
                text(latestDialog().getWindow().getDecorView(), android.R.id.message));
    }
}

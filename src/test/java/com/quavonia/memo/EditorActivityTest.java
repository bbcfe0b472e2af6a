/*
 * Tests the note editor through an ActivityController, whose pause step is what writes edits to
 * the database. Each test either opens a blank editor with the new-note extra or opens a stored
 * note by id, optionally flagged as trashed, and waits for its title to load. The saved helper
 * then reads the note back from the database to check what the editor stored. The tests cover when
 * a save happens and the revert, details, send, star, category, delete-forever and ad-banner
 * paths.
 */
package com.quavonia.memo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavonia.memo.activities.EditorActivity;
import com.quavonia.memo.database.CategoryEntity;
import com.quavonia.memo.database.NoteEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.util.Date;

public class EditorActivityTest extends AppTestCase {
    /**
     * The controller is kept so that tests can pause, resume or recreate the activity, since
     * pausing triggers the save.
     */
    private ActivityController<EditorActivity> editor;
    private TextView title;

    private void open(Intent intent) {
        editor = Robolectric.buildActivity(EditorActivity.class, intent).setup();
        // The title field is looked up once per open, so it belongs to the current activity
        // instance only.
        title = editor.get().findViewById(R.id.editNoteTitle);
    }

    /**
     * Opens the note and waits until it has loaded.
     */
    private void open(NoteEntity note, boolean trash) {
        open(new Intent(app, EditorActivity.class).putExtra("note_id_key", note.getId()).putExtra("trash_key", trash));
        // Waiting for the stored title to appear ensures the note has loaded before any edit, or
        // the load could overwrite the test's text.
        waitFor(() -> title.getText().toString().equals(note.getTitle()));
    }

    private NoteEntity saved(NoteEntity note) {
        // Reads the current row from the database; it returns null once the note has been deleted.
        return db().noteDao().getNoteById(note.getId());
    }

    private void clickDialogButton(int which) {
        latestDialog().getButton(which).performClick();
        // Many dialog actions update state after the click, so the helper waits before the test
        // goes on.
        waitFor(() -> true);
    }

    @Test
    public void blankNewNoteIsNotSavedButTextTypedAfterARotationIs() {
        open(new Intent(app, EditorActivity.class).putExtra("new_note_key", true));
        // A title made only of spaces counts as blank, so pausing stores nothing.
        title.setText("   ");
        editor.pause();
        assertTrue(db().noteDao().getAllNotesInDb().isEmpty());

        // Recreating stands in for a rotation; the text typed into the new instance must still be
        // saved on pause.
        editor.resume().recreate();
        ((TextView) editor.get().findViewById(R.id.editNoteTitle)).setText("Idea");
        editor.pause();
        assertEquals("Idea", db().noteDao().getAllNotesInDb().get(0).getTitle());
    }

    @Test
    public void unchangedNoteIsNotSavedButACaseChangeIsAndRevertDetailsAndSendUseTheLoadedNote() {
        NoteEntity note = insertNote("Plan", "steps", 1000, 2000, 0, false);
        open(note, false);
        editor.pause().resume();
        // Pausing without changes leaves the modified time at 2000, so an unchanged note is not
        // rewritten.
        assertEquals(2000, saved(note).getModifiedDate().getTime());

        title.setText("Changed");
        shadowOf(editor.get()).clickMenuItem(R.id.action_revert);
        // Confirming revert brings back the title as it was loaded, throwing away "Changed".
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Plan", title.getText().toString());

        shadowOf(editor.get()).clickMenuItem(R.id.action_details);
        DateFormat format = DateFormat.getDateTimeInstance();
        // The details dialog shows created and modified times in the default date-time format,
        // 1000 and 2000 here.
        assertEquals("Created: " + format.format(new Date(1000)) + "\nModified: " + format.format(new Date(2000)),
                text(latestDialog().getWindow().getDecorView(), android.R.id.message));

        shadowOf(editor.get()).clickMenuItem(R.id.action_send);
        Intent chooser = shadowOf(editor.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing goes through a chooser, and the real send intent is wrapped inside it as an
        // extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Plan", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("steps", send.getStringExtra(Intent.EXTRA_TEXT));

        // "plan" differs from "Plan" only in case, and it is still saved as a change.
        title.setText("plan");
        editor.pause();
        assertEquals("plan", saved(note).getTitle());
    }

    @Test
    public void starItemTogglesTheStarAndIsSaved() {
        NoteEntity note = insertNote("a", "b", 1000, 2000, 0, false);
        open(note, false);
        // The star menu item flips the flag, and the new value is written on the next pause.
        shadowOf(editor.get()).clickMenuItem(R.id.action_star);
        editor.pause();
        assertTrue(saved(note).getStar());
    }

    @Test
    public void toolbarTitlePicksRemovesAndAddsTheCategory() {
        // The insert returns the new row id, and the cast assumes it fits in an int.
        int work = (int) db().categoryDao().insertCategory(new CategoryEntity("Work"));
        NoteEntity note = insertNote("a", "b", 1000, 2000, work, false);
        open(note, false);
        TextView toolbarTitle = editor.get().findViewById(R.id.toolbarTitle);
        waitFor(() -> toolbarTitle.getText().toString().equals("Work"));

        toolbarTitle.performClick();
        // The negative button clears the category, so the toolbar shows "Uncategorised" and the
        // stored category id becomes 0.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Uncategorised", toolbarTitle.getText().toString());
        editor.pause().resume();
        assertEquals(0, saved(note).getCategoryId());

        toolbarTitle.performClick();
        // Position 0 of the category list is "Work", the only category so far.
        latestDialog().getListView().performItemClick(null, 0, 0);
        assertEquals("Work", toolbarTitle.getText().toString());

        toolbarTitle.performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The first positive click opens the new-category name dialog; confirming it while blank
        // gives the toast and adds nothing, so the count stays at 1.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db().categoryDao().getAllCategories().size());

        toolbarTitle.performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        find(latestDialog().getWindow().getDecorView(), EditText.class).setText("Home");
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> toolbarTitle.getText().toString().equals("Home"));
        editor.pause();
        // The new category "Home" is the second stored one, and the note now refers to its id.
        assertEquals("Home", db().categoryDao().getAllCategories().get(1).getTitle());
        assertEquals(db().categoryDao().getAllCategories().get(1).getId(), saved(note).getCategoryId());
    }

    @Test
    public void trashedNoteIsDeletedForeverAfterConfirm() {
        NoteEntity note = insertNote("a", "b", 1000, 2000, 0, true);
        open(note, true);
        // A note opened from the trash is read-only, so its title cannot take focus.
        assertFalse(title.isFocusable());
        shadowOf(editor.get()).clickMenuItem(R.id.action_delete_forever);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // After the confirmation the row is gone from the database and the editor closes.
        assertNull(saved(note));
        assertTrue(editor.get().isFinishing());
    }

    @Test
    public void adBannerGoesThroughTheStandInAndHidesWhenItFailsOrAdsAreRemoved() {
        open(new Intent(app, EditorActivity.class).putExtra("new_note_key", true));
        FrameLayout container = editor.get().findViewById(R.id.ad_view_container);
        // The banner is the container's first child. AdView.loadAd posts a failed-load callback to
        // the main looper, so the banner is hidden only after that callback runs, which is why the
        // test waits.
        waitFor(() -> container.getChildAt(0).getVisibility() == View.GONE);

        // commit() writes the flag synchronously, so the next editor sees ads as removed and never
        // adds a banner.
        app.getSharedPreferences("memo_preferences", 0).edit().putBoolean("ad_removed", true).commit();
        open(new Intent(app, EditorActivity.class).putExtra("new_note_key", true));
        FrameLayout hidden = editor.get().findViewById(R.id.ad_view_container);
        assertEquals(View.GONE, hidden.getVisibility());
        assertEquals(0, hidden.getChildCount());
    }
}

/*
 * Tests the main note list together with the editor it opens. The start helper launches the list,
 * and rows are read through small view helpers. Because rows load asynchronously, most checks poll
 * until the adapter has the expected row count or title. Tests follow the data as it moves between
 * the list, the editor, the search box, the sort and category menus, multi-select, and the trash
 * view, checking both the shown rows and the stored notes.
 */
package com.quavonia.memo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.quavonia.memo.activities.EditorActivity;
import com.quavonia.memo.activities.MainActivity;
import com.quavonia.memo.database.CategoryEntity;
import com.quavonia.memo.preferences.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.util.Date;

public class MainActivityTest extends AppTestCase {
    private MainActivity main;
    private RecyclerView list;

    private void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.findViewById(R.id.recycler_view);
    }

    /**
     * The item count is checked first so that reading row pos cannot run past the end of the list
     * while it is still loading.
     */
    private void waitForTitle(int pos, String title) {
        waitFor(() -> list.getAdapter().getItemCount() > pos
                && title.equals(text(row(list, pos), R.id.textNoteTitle)));
    }

    @Test
    public void startListsNotesNotInTrash() {
        // A note with an empty title is listed as "Untitled"; the trashed note must not appear, so
        // only one row is expected.
        insertNote("", "milk", 1000, 2000, 0, false);
        insertNote("old", "gone", 1000, 3000, 0, true);
        start();
        waitForRows(list, 1);
        View row = row(list, 0);
        assertEquals("Untitled", text(row, R.id.textNoteTitle));
        assertEquals("milk", text(row, R.id.textNoteContent));
        // The row hint shows the modified time of 2000 in the short date format, and an unstarred
        // note shows the empty-star icon.
        assertEquals(DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(2000)), text(row, R.id.textNoteHint));
        assertEquals(R.drawable.ic_un_star_black_24dp,
                shadowOf(((ImageView) row.findViewById(R.id.imgStar)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void addButtonOpensEditorThatSavesTheTypedNote() throws Exception {
        start();
        main.findViewById(R.id.fab).performClick();
        ActivityController<EditorActivity> editor = next(main);
        // The add button opens the editor with the new-note extra set.
        assertTrue(editor.getIntent().getBooleanExtra("new_note_key", false));
        ((TextView) editor.get().findViewById(R.id.editNoteContent)).setText("eggs");
        editor.pause();
        // The saved note has no title, so it shows up in the list as "Untitled" with its content.
        waitForTitle(0, "Untitled");
        assertEquals("eggs", text(row(list, 0), R.id.textNoteContent));
    }

    @Test
    public void tappedNoteOpensInEditorAndTheEditShowsInTheList() throws Exception {
        int id = insertNote("Plan", "a", 1000, 2000, 0, false).getId();
        start();
        waitForRows(list, 1);
        row(list, 0).performClick();
        ActivityController<EditorActivity> editor = next(main);
        // Tapping a row passes that note's id to the editor.
        assertEquals(id, editor.getIntent().getIntExtra("note_id_key", 0));
        TextView title = editor.get().findViewById(R.id.editNoteTitle);
        waitFor(() -> title.getText().toString().equals("Plan"));
        title.setText("Plan B");
        editor.pause();
        waitForTitle(0, "Plan B");
        assertEquals("Plan B", db().noteDao().getNoteById(id).getTitle());
    }

    @Test
    public void rowStarTogglesAndIsSaved() {
        int id = insertNote("a", "b", 1000, 2000, 0, false).getId();
        start();
        waitForRows(list, 1);
        row(list, 0).findViewById(R.id.imgStar).performClick();
        // The icon changes after the star is saved and the row is redrawn, so the test polls for
        // the filled-star drawable.
        waitFor(() -> shadowOf(((ImageView) row(list, 0).findViewById(R.id.imgStar)).getDrawable())
                .getCreatedFromResId() == R.drawable.ic_star_black_24dp);
        assertTrue(db().noteDao().getNoteById(id).getStar());
    }

    @Test
    public void searchFiltersIgnoringCaseAndHighlightsTheMatch() throws Exception {
        insertNote("Shopping List", "eggs", 1000, 3000, 0, false);
        insertNote("Work", "call", 1000, 2000, 0, false);
        start();
        waitForRows(list, 2);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // "LIST" matches "Shopping List" regardless of case, while "Work"/"call" is filtered out.
        search.setQuery("LIST", false);
        waitForRows(list, 1);
        Spanned title = (Spanned) ((TextView) row(list, 0).findViewById(R.id.textNoteTitle)).getText();
        TextAppearanceSpan span = title.getSpans(0, title.length(), TextAppearanceSpan.class)[0];
        // The highlight covers "List": "Shopping " is 9 characters, so the span runs from 9 to 13.
        assertEquals(9, title.getSpanStart(span));
        assertEquals(13, title.getSpanEnd(span));

        row(list, 0).performClick();
        EditorActivity editor = this.<EditorActivity>next(main).get();
        // The query goes to the editor as an extra, and the editor highlights matches in the
        // title, making it a Spanned.
        assertEquals("LIST", editor.getIntent().getStringExtra("search_text_key"));
        waitFor(() -> ((TextView) editor.findViewById(R.id.editNoteTitle)).getText() instanceof Spanned);

        search.setQuery("nothing like it", false);
        // A query that matches no note leaves zero rows.
        waitForRows(list, 0);
    }

    @Test
    public void sortByCreatedDateIsStoredAndOrdersTheList() {
        // By default the note with the later modified time comes first: "older" (9000) is above
        // "newer" (6000).
        insertNote("older", "", 1000, 9000, 0, false);
        insertNote("newer", "", 5000, 6000, 0, false);
        start();
        waitForTitle(0, "older");
        shadowOf(main).clickMenuItem(R.id.action_sort_created);
        // Choosing sort by created date is stored as type 1, after which "newer" (created 5000,
        // versus 1000) comes first.
        assertEquals(1, Preferences.getInstance().getNoteSortType(main));
        waitForTitle(0, "newer");
        // Under this sort the hint shows the created date, 5000, instead of the modified date.
        assertEquals(DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(5000)),
                text(row(list, 0), R.id.textNoteHint));
    }

    @Test
    public void categoryChoiceListsItsNotesAndNewNotesGetIt() throws Exception {
        int work = (int) db().categoryDao().insertCategory(new CategoryEntity("Work"));
        insertNote("report", "", 1000, 2000, work, false);
        insertNote("groceries", "", 1000, 3000, 0, false);
        start();
        waitForRows(list, 2);
        // The category dialog can open before its entries have loaded, so the dialog is dismissed
        // and reopened until it lists 2 entries.
        waitFor(() -> {
            shadowOf(main).clickMenuItem(R.id.action_category);
            boolean loaded = latestDialog().getListView().getCount() == 2;
            if (!loaded) latestDialog().dismiss();
            return loaded;
        });
        latestDialog().getListView().performItemClick(null, 1, 0);
        // Position 1 narrows the list to the single note in Work.
        waitForRows(list, 1);
        waitForTitle(0, "report");
        main.findViewById(R.id.fab).performClick();
        ActivityController<EditorActivity> editor = next(main);
        ((TextView) editor.get().findViewById(R.id.editNoteTitle)).setText("budget");
        editor.pause();
        // A note created while the list is narrowed appears in it, so it was given the chosen
        // category.
        waitForTitle(0, "budget");
    }

    @Test
    public void selectedNotesMoveToTrashTogether() {
        int a = insertNote("a", "", 1000, 3000, 0, false).getId();
        int b = insertNote("b", "", 1000, 2000, 0, false).getId();
        start();
        waitForRows(list, 2);
        // A long click starts selection, and a selected row is marked activated with the selected
        // background colour.
        row(list, 0).performLongClick();
        waitFor(() -> row(list, 0).isActivated());
        assertEquals(main.getResources().getColor(R.color.colorSelectedBackground),
                ((ColorDrawable) row(list, 0).getBackground()).getColor());
        row(list, 1).performClick();
        waitFor(() -> row(list, 1).isActivated());
        // While selecting, a tap adds the row to the selection instead of opening the editor.
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(main).clickMenuItem(R.id.action_move_to_trash);
        waitForRows(list, 0);
        // Moving to trash acts on every selected note at once.
        assertTrue(db().noteDao().getNoteById(a).getTrash());
        assertTrue(db().noteDao().getNoteById(b).getTrash());
    }

    @Test
    public void deletedNoteGoesToTrashAndOpensFromThereReadOnlyToBeRestored() throws Exception {
        int id = insertNote("old", "", 1000, 2000, 0, false).getId();
        start();
        waitForRows(list, 1);
        row(list, 0).performClick();
        ActivityController<EditorActivity> editor = next(main);
        waitFor(() -> text(editor.get().getWindow().getDecorView(), R.id.editNoteTitle).equals("old"));
        shadowOf(editor.get()).clickMenuItem(R.id.action_delete);
        // Delete in the editor moves the note to trash, shows a toast and closes the editor, so
        // the main list becomes empty.
        assertEquals("Note moved to trash", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.get().isFinishing());
        waitForRows(list, 0);

        shadowOf(main).clickMenuItem(R.id.action_trash);
        waitForRows(list, 1);
        row(list, 0).performClick();
        ActivityController<EditorActivity> trashed = next(main);
        // Rows opened from the trash view pass the trash flag, which makes the editor read-only.
        assertTrue(trashed.getIntent().getBooleanExtra("trash_key", false));
        waitFor(() -> !trashed.get().findViewById(R.id.editNoteTitle).isFocusable());
        shadowOf(trashed.get()).clickMenuItem(R.id.action_restore);
        // Restoring clears the trash flag at once, and the note leaves the trash view.
        assertFalse(db().noteDao().getNoteById(id).getTrash());
        waitForRows(list, 0);
    }
}

/*
 * Exercises the category screen's full create, rename and delete cycle. The answerDialog helper
 * types into the open dialog and confirms it. The rowMenu helper opens a row's overflow popup and
 * sends the chosen item straight to its listener. Along the way a note is linked to the category
 * so that deleting the category can be seen to move the note to no category.
 */
package com.quavonia.memo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.quavonia.memo.activities.CategoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

public class CategoryActivityTest extends AppTestCase {
    private RecyclerView list;

    /**
     * Types the input into the single text field of the latest dialog and confirms it.
     */
    private void answerDialog(String input) {
        find(latestDialog().getWindow().getDecorView(), EditText.class).setText(input);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    private void rowMenu(int itemId) {
        row(list, 0).findViewById(R.id.imgMenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the item, just as a tap on that menu entry
        // would be.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    @Test
    public void categoriesAreCreatedRenamedAndDeletedWithTheirNotesMovedToNone() {
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        list = activity.findViewById(R.id.recycler_view);
        View empty = activity.findViewById(R.id.llEmpty);
        // With no categories stored the empty-state view is shown instead of the list.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);

        empty.performClick();
        // A blank name is rejected with a toast and no category is created.
        answerDialog("");
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.fab).performClick();
        answerDialog("Work");
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, empty.getVisibility());
        // The stored id of "Work" is used to attach a note, so the later delete can be checked
        // against that note.
        int work = db().categoryDao().getAllCategories().get(0).getId();
        int noteId = insertNote("report", "", 1000, 2000, work, false).getId();

        rowMenu(R.id.action_rename);
        answerDialog("");
        // A blank rename is rejected as well and leaves the old title in place.
        assertEquals("Work", db().categoryDao().getAllCategories().get(0).getTitle());
        rowMenu(R.id.action_rename);
        answerDialog("Office");
        waitFor(() -> text(row(list, 0), R.id.textTitle).equals("Office"));
        // Renaming keeps the same id, so notes that refer to the category stay linked to it.
        assertEquals(work, db().categoryDao().getAllCategories().get(0).getId());

        rowMenu(R.id.action_delete);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the only category is deleted the empty view returns, and the note's category id is
        // reset to 0, the value used for notes without a category.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        waitFor(() -> db().noteDao().getNoteById(noteId).getCategoryId() == 0);
    }
}

/*
 * Checks that a home-screen widget shows the note chosen for it and follows later edits of that
 * note. Creating the widget through the shadow manager leaves its title blank. A configure intent
 * carrying the widget id then opens the note list in a picking mode, where a row tap binds that
 * note. Finally an editor session renames the note, and the widget view is polled until it shows
 * the new title.
 */
package com.quavonia.memo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavonia.memo.activities.EditorActivity;
import com.quavonia.memo.activities.MainActivity;
import com.quavonia.memo.database.NoteEntity;
import com.quavonia.memo.widgets.AppWidgetOne;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

public class AppWidgetOneTest extends AppTestCase {

    @Test
    public void configuredWidgetShowsItsNoteAndFollowsItsEdits() {
        NoteEntity note = insertNote("Plan", "steps", 1000, 2000, 0, false);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widgetId = widgets.createWidget(AppWidgetOne.class, R.layout.app_widget_one);
        // Before any note is picked the widget has nothing to show, so its title text is empty.
        assertEquals("", text(widgets.getViewFor(widgetId), R.id.widgetTitle));

        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // The configure action plus the widget id is what makes the list treat a row tap as a
        // choice for the widget rather than opening the editor.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, configure).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        waitForRows(list, 1);
        row(list, 0).performClick();
        // The list must finish with RESULT_OK and hand back the same widget id, or the widget host
        // would treat the configuration as cancelled.
        assertTrue(main.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
        assertEquals(widgetId, shadowOf(main).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertEquals("Plan", text(widgets.getViewFor(widgetId), R.id.widgetTitle));

        ActivityController<EditorActivity> editor = Robolectric.buildActivity(EditorActivity.class,
                new Intent(app, EditorActivity.class).putExtra("note_id_key", note.getId())).setup();
        TextView title = editor.get().findViewById(R.id.editNoteTitle);
        waitFor(() -> title.getText().toString().equals("Plan"));
        title.setText("Plan B");
        // Pausing the editor is what saves the edit, and the widget is refreshed afterwards, so
        // its title is polled rather than asserted at once.
        editor.pause();
        waitFor(() -> text(widgets.getViewFor(widgetId), R.id.widgetTitle).equals("Plan B"));
    }
}

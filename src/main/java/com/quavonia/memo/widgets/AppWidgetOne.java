/*
 * Draws home-screen widgets, each showing the title and content of the note id stored for it in
 * Preferences. The system update pass redraws every listed widget, while the custom broadcast
 * redraws only the widgets bound to the given note; MainActivity calls updateWidget directly after
 * binding one. Each draw reads the note synchronously from the database.
 */
package com.quavonia.memo.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.quavonia.memo.R;
import com.quavonia.memo.database.AppDatabase;
import com.quavonia.memo.database.NoteEntity;
import com.quavonia.memo.preferences.Preferences;

/**
 * A home-screen widget that shows the note picked for it in MainActivity. The editor's
 * action_update_widget broadcast redraws the widgets showing note_id_key.
 */
public class AppWidgetOne extends AppWidgetProvider {
    private static final String ACTION_UPDATE_WIDGET = "action_update_widget";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass dispatches the standard widget actions, such as update, to onUpdate.
        super.onReceive(context, intent);
        if (ACTION_UPDATE_WIDGET.equals(intent.getAction())) {
            // A missing extra gives 0, which matches widgets with no note picked, as
            // getWidgetNoteId also defaults to 0.
            int noteId = intent.getIntExtra("note_id_key", 0);
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            // Every widget of this provider is checked, so widgets 5 and 9 both showing note 12
            // are both redrawn.
            for (int appWidgetId : manager.getAppWidgetIds(new ComponentName(context, AppWidgetOne.class))) {
                if (Preferences.getInstance().getWidgetNoteId(context, appWidgetId) == noteId) {
                    updateWidget(context, manager, appWidgetId);
                }
            }
        }
    }

    /**
     * A note that no longer exists draws an empty widget.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        int noteId = Preferences.getInstance().getWidgetNoteId(context, appWidgetId);
        NoteEntity note = AppDatabase.getInstance(context).noteDao().getNoteById(noteId);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget_one);
        // Empty strings clear the texts when the note is gone.
        views.setTextViewText(R.id.widgetTitle, note == null ? "" : note.getTitle());
        views.setTextViewText(R.id.widgetContent, note == null ? "" : note.getContent());
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }
}

package com.quavonia.memo.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings: the note sort type (0 by modified date, 1 by created date), whether ads are
 * removed, and the note each home-screen widget shows.
 */
public class Preferences {
    private static final String PREFS_NAME = "memo_preferences";
    private static final String KEY_NOTE_SORT_TYPE = "note_sort_type";
    private static final String KEY_AD_REMOVED = "ad_removed";
    private static final String KEY_WIDGET_NOTE_ID = "widget_note_id_";
    private static final Preferences INSTANCE = new Preferences();

    public static Preferences getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getNoteSortType(Context context) {
        return prefs(context).getInt(KEY_NOTE_SORT_TYPE, 0);
    }

    public void setNoteSortType(Context context, int sortType) {
        prefs(context).edit().putInt(KEY_NOTE_SORT_TYPE, sortType).apply();
    }

    public boolean isAdRemoved(Context context) {
        return prefs(context).getBoolean(KEY_AD_REMOVED, false);
    }

    /**
     * 0 when no note was picked for the widget.
     */
    public int getWidgetNoteId(Context context, int appWidgetId) {
        return prefs(context).getInt(KEY_WIDGET_NOTE_ID + appWidgetId, 0);
    }

    public void setWidgetNoteId(Context context, int appWidgetId, int noteId) {
        prefs(context).edit().putInt(KEY_WIDGET_NOTE_ID + appWidgetId, noteId).apply();
    }
}

/*
 * Builds one Room database for the whole process on first request, holding notes and categories,
 * with Date columns handled by DateConverter.
 */
package com.quavonia.memo.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

/**
 * The app's one database. Main-thread queries are allowed, as the screens take the ids of
 * inserted rows at once.
 */
@Database(entities = {NoteEntity.class, CategoryEntity.class}, version = 1, exportSchema = false)
@TypeConverters(DateConverter.class)
public abstract class AppDatabase extends RoomDatabase {
    private static final String DATABASE_NAME = "memo.db";
    // volatile, together with the second null check under the lock, lets concurrent first callers
    // build just one instance and later callers skip the lock.
    private static volatile AppDatabase instance;

    public abstract NoteDao noteDao();

    public abstract CategoryDao categoryDao();

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // The application context is used so the shared instance holds no activity.
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            AppDatabase.class, DATABASE_NAME).allowMainThreadQueries().build();
                }
            }
        }
        return instance;
    }
}

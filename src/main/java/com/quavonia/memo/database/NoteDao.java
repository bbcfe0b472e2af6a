package com.quavonia.memo.database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * Lists are newest first: by modified date for sort type 0, by created date for sort type 1.
 */
@Dao
public interface NoteDao {
    /**
     * Replaces the row with the same id, so an edited note keeps its id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertNote(NoteEntity noteEntity);

    @Delete
    void deleteNote(NoteEntity noteEntity);

    @Query("DELETE FROM notes")
    void deleteAll();

    @Query("SELECT * FROM notes WHERE id = :id")
    NoteEntity getNoteById(int id);

    @Query("SELECT * FROM notes")
    List<NoteEntity> getAllNotesInDb();

    @Query("SELECT * FROM notes WHERE trash = :trash"
            + " ORDER BY CASE WHEN :sortType = 1 THEN createdDate ELSE modifiedDate END DESC")
    LiveData<List<NoteEntity>> getAllNotes(int trash, int sortType);

    @Query("SELECT * FROM notes WHERE categoryId = :categoryId AND trash = :trash"
            + " ORDER BY CASE WHEN :sortType = 1 THEN createdDate ELSE modifiedDate END DESC")
    LiveData<List<NoteEntity>> getAllNotesFromCategory(int categoryId, int trash, int sortType);
}

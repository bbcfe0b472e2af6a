package com.quavonia.memo.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.quavonia.memo.database.AppDatabase;
import com.quavonia.memo.database.NoteDao;
import com.quavonia.memo.database.NoteEntity;

import java.util.List;

/**
 * Note lists for the main screen. trash is 1 for the notes in trash, 0 for the others; sortType 0
 * orders by modified date, 1 by created date, newest first.
 */
public class MainViewModel extends AndroidViewModel {
    private final NoteDao mNoteDao;

    public MainViewModel(@NonNull Application application) {
        super(application);
        mNoteDao = AppDatabase.getInstance(application).noteDao();
    }

    public LiveData<List<NoteEntity>> getAllNotes(int trash, int sortType) {
        return mNoteDao.getAllNotes(trash, sortType);
    }

    public LiveData<List<NoteEntity>> getAllNotesFromCategory(int categoryId, int trash, int sortType) {
        return mNoteDao.getAllNotesFromCategory(categoryId, trash, sortType);
    }

    public long insertNote(NoteEntity noteEntity) {
        return mNoteDao.insertNote(noteEntity);
    }
}

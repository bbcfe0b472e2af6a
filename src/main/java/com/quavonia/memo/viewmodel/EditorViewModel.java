package com.quavonia.memo.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.quavonia.memo.database.AppDatabase;
import com.quavonia.memo.database.NoteDao;
import com.quavonia.memo.database.NoteEntity;

import java.util.Date;

/**
 * Holds the note the editor shows. Trash, restore and delete act on the loaded note.
 */
public class EditorViewModel extends AndroidViewModel {
    public final MutableLiveData<NoteEntity> mLiveNote = new MutableLiveData<>();
    private final NoteDao mNoteDao;

    public EditorViewModel(@NonNull Application application) {
        super(application);
        mNoteDao = AppDatabase.getInstance(application).noteDao();
    }

    public void loadData(int id) {
        mLiveNote.setValue(mNoteDao.getNoteById(id));
    }

    /**
     * Saves a new note when none is loaded; else the loaded note, keeping its id, created date and
     * trash flag. Returns the row id.
     */
    public long insertNote(String title, String content, int categoryId, boolean star) {
        NoteEntity loaded = mLiveNote.getValue();
        Date now = new Date();
        NoteEntity note = loaded == null
                ? new NoteEntity(0, title, content, now, now, star, categoryId, false)
                : new NoteEntity(loaded.getId(), title, content, loaded.getCreatedDate(), now,
                star, categoryId, loaded.getTrash());
        return mNoteDao.insertNote(note);
    }

    public void moveToTrash() {
        setTrash(true);
    }

    public void restoreNote() {
        setTrash(false);
    }

    private void setTrash(boolean trash) {
        NoteEntity loaded = mLiveNote.getValue();
        if (loaded != null) {
            loaded.setTrash(trash);
            mNoteDao.insertNote(loaded);
        }
    }

    public void deleteNote() {
        NoteEntity loaded = mLiveNote.getValue();
        if (loaded != null) {
            mNoteDao.deleteNote(loaded);
        }
    }
}

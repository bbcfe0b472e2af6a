/*
 * Shows notes from Room through MainViewModel, keeping the raw rows of the current query in mNotes
 * and filtering them by the search text into the adapter whenever rows arrive or the query text
 * changes. loadNotes swaps in a new LiveData query when the category, trash view or sort type
 * changes, dropping the old query's observers first so only one query feeds the list. A separate
 * observer keeps the categories for the picker dialog. A tap either edits the selection, binds the
 * note to the widget being configured and finishes, or opens the editor; the options menu drives
 * trash, sorting, category choice and the other screens.
 */
package com.quavonia.memo.activities;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavonia.memo.R;
import com.quavonia.memo.adapter.NotesAdapter;
import com.quavonia.memo.database.CategoryEntity;
import com.quavonia.memo.database.NoteEntity;
import com.quavonia.memo.preferences.Preferences;
import com.quavonia.memo.viewmodel.CategoryViewModel;
import com.quavonia.memo.viewmodel.MainViewModel;
import com.quavonia.memo.widgets.AppWidgetOne;

import java.util.ArrayList;
import java.util.List;

/**
 * The notes list: all notes, one category's or the trash, filtered by the search text. Started
 * to configure a widget, a tapped note becomes the widget's note.
 */
public class MainActivity extends AppCompatActivity implements NotesAdapter.OnClickListener {
    /**
     * Set by EditorActivity when it opens an existing note.
     */
    public static boolean isBackFromEditMode = false;

    /**
     * Both views are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Every row of the current query before search filtering; showNotes rebuilds the shown list
     * from it.
     */
    private final List<NoteEntity> mNotes = new ArrayList<>();
    /**
     * Kept in query order, so the picker's entry i maps to element i - 1 after the leading
     * all-notes entry.
     */
    private final List<CategoryEntity> mCategoryEntities = new ArrayList<>();
    private NotesAdapter mAdapter;
    private MainViewModel mViewModel;
    /**
     * The query being observed, held so loadNotes can detach it before swapping in another.
     */
    private LiveData<List<NoteEntity>> mLiveNotes;
    /**
     * -1 lists the notes of every category.
     */
    private int mCategoryId = -1;
    /**
     * 1 lists the notes in trash, 0 the others.
     */
    private int mTrash = 0;
    private String mSearchText = "";
    /**
     * Stays invalid unless the activity was started to configure a widget; onItemClick tests it to
     * pick the widget path.
     */
    private int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (AppWidgetManager.ACTION_APPWIDGET_CONFIGURE.equals(getIntent().getAction())) {
            // A missing extra leaves the id invalid, so taps then open the editor as usual.
            mAppWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            // Backing out leaves no widget.
            setResult(RESULT_CANCELED);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty; rows arrive through setList once the first query emits.
        mAdapter = new NotesAdapter(new ArrayList<>(), this);
        mAdapter.setOnClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        mViewModel = new ViewModelProvider(this).get(MainViewModel.class);
        new ViewModelProvider(this).get(CategoryViewModel.class).getAllCategories().observe(this, categories -> {
            mCategoryEntities.clear();
            mCategoryEntities.addAll(categories);
        });
        loadNotes();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An edit can reorder the list, so selected positions would point at other notes.
        if (isBackFromEditMode) {
            isBackFromEditMode = false;
            mAdapter.clearSelections();
        }
    }

    private void loadNotes() {
        // Without this the previous query would keep calling showNotes and overwrite the newly
        // chosen list.
        if (mLiveNotes != null) {
            mLiveNotes.removeObservers(this);
        }
        // The sort type is reread on every load, so a menu change takes effect on the reload that
        // follows it.
        int sortType = Preferences.getInstance().getNoteSortType(this);
        // For example category 3 with mTrash 1 lists category 3's trashed notes; -1 drops the
        // category filter.
        mLiveNotes = mCategoryId == -1 ? mViewModel.getAllNotes(mTrash, sortType)
                : mViewModel.getAllNotesFromCategory(mCategoryId, mTrash, sortType);
        // Each emission replaces mNotes whole and reapplies the current search.
        mLiveNotes.observe(this, notes -> {
            mNotes.clear();
            mNotes.addAll(notes);
            showNotes();
        });
    }

    /**
     * Shows the notes whose title or content holds the search text, ignoring case.
     */
    private void showNotes() {
        // Both sides are lowercased in the default locale, so "memo" matches "Memo"; an empty
        // search keeps every note.
        String search = mSearchText.toLowerCase();
        List<NoteEntity> shown = new ArrayList<>();
        for (NoteEntity note : mNotes) {
            if (note.getTitle().toLowerCase().contains(search)
                    || note.getContent().toLowerCase().contains(search)) {
                shown.add(note);
            }
        }
        mAdapter.setList(shown, mSearchText);
    }

    @OnClick(R.id.fab)
    void fabClickHandler() {
        Intent intent = new Intent(this, EditorActivity.class);
        // The new-note flag makes the editor start blank; a listed category is passed so the note
        // lands there.
        intent.putExtra("new_note_key", true);
        if (mCategoryId != -1) {
            intent.putExtra("category_id_key", mCategoryId);
        }
        startActivity(intent);
    }

    @Override
    public void onItemClick(View view, NoteEntity entity, int pos, String searchText) {
        // While any row is selected, a tap grows or shrinks the selection instead of opening the
        // note or binding it to the widget.
        if (mAdapter.getSelectedItemCount() > 0) {
            onItemLongClick(view, entity, pos);
        } else if (mAppWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            // The id is stored first because updateWidget reads it back from Preferences to draw.
            Preferences.getInstance().setWidgetNoteId(this, mAppWidgetId, entity.getId());
            AppWidgetOne.updateWidget(this, AppWidgetManager.getInstance(this), mAppWidgetId);
            // Confirming with the widget id replaces the cancel result set in onCreate.
            setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId));
            finish();
        } else {
            Intent intent = new Intent(this, EditorActivity.class);
            intent.putExtra("note_id_key", entity.getId());
            if (!searchText.isEmpty()) {
                intent.putExtra("search_text_key", searchText);
            }
            if (mTrash == 1) {
                intent.putExtra("trash_key", true);
            }
            startActivity(intent);
        }
    }

    @Override
    public void onStarClick(View view, NoteEntity entity, int pos) {
        // The star is flipped on the listed entity and written back; the insert replaces the row
        // with the same id and the observed query re-emits.
        entity.setStar(!entity.getStar());
        mViewModel.insertNote(entity);
    }

    @Override
    public void onItemLongClick(View view, NoteEntity entity, int pos) {
        mAdapter.toggleSelection(pos);
        // Rebuilding the menu shows the trash action exactly while something is selected.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.action_move_to_trash).setVisible(mAdapter.getSelectedItemCount() > 0);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to the SearchView, since filtering already
                // runs on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                mSearchText = newText;
                showNotes();
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_move_to_trash) {
            // Positions are read against the adapter's current list before clearSelections; the
            // rewritten rows reach the list when the query re-emits.
            for (int pos : mAdapter.getSelectedItems()) {
                NoteEntity note = mAdapter.getNote(pos);
                note.setTrash(true);
                mViewModel.insertNote(note);
            }
            mAdapter.clearSelections();
            invalidateOptionsMenu();
        } else if (id == R.id.action_sort_modified || id == R.id.action_sort_created) {
            // Created maps to 1 and modified to 0, the values the note queries order by.
            Preferences.getInstance().setNoteSortType(this, id == R.id.action_sort_created ? 1 : 0);
            loadNotes();
        } else if (id == R.id.action_category) {
            showCategoryDialog();
        } else if (id == R.id.action_trash) {
            // The trash view spans every category.
            showList(-1, 1, getString(R.string.menu_trash));
        } else if (id == R.id.action_categories) {
            startActivity(new Intent(this, CategoryActivity.class));
        } else if (id == R.id.action_backup) {
            startActivity(new Intent(this, BackupActivity.class));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Lists all notes, or the notes of the picked category.
     */
    private void showCategoryDialog() {
        // One slot more than the categories for the all-notes entry at index 0; two categories
        // give a length of 3.
        String[] names = new String[mCategoryEntities.size() + 1];
        names[0] = getString(R.string.menu_all_notes);
        for (int i = 0; i < mCategoryEntities.size(); i++) {
            names[i + 1] = mCategoryEntities.get(i).getTitle();
        }
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.dg_choose_category_title))
                .setItems(names, (dialog, which) -> {
                    if (which == 0) {
                        showList(-1, 0, getString(R.string.app_name));
                    } else {
                        // For which 2 this takes mCategoryEntities.get(1), and its name becomes
                        // the toolbar title.
                        showList(mCategoryEntities.get(which - 1).getId(), 0, names[which]);
                    }
                })
                .show();
    }

    private void showList(int categoryId, int trash, String title) {
        mCategoryId = categoryId;
        mTrash = trash;
        toolbar.setTitle(title);
        // Selections are cleared before the reload, since their positions refer to the old list.
        mAdapter.clearSelections();
        invalidateOptionsMenu();
        loadNotes();
    }
}

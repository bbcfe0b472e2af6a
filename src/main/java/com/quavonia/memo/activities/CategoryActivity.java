/*
 * Shows the list of categories and lets the user add, rename and delete them. A CategoryViewModel
 * supplies the categories as observable data. Each update refills one shared list that the adapter
 * was built on, refreshes the adapter, and switches between the list and an empty view. The add
 * and rename dialogs and the delete confirmation all write through the view model, and the
 * observer then redraws the list. Deleting a category also moves its notes to the default
 * category, through a MainViewModel created on first use.
 */
package com.quavonia.memo.activities;

import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavonia.memo.R;
import com.quavonia.memo.adapter.CategoryAdapter;
import com.quavonia.memo.database.CategoryEntity;
import com.quavonia.memo.database.NoteEntity;
import com.quavonia.memo.utilities.Utils;
import com.quavonia.memo.viewmodel.CategoryViewModel;
import com.quavonia.memo.viewmodel.MainViewModel;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends AppCompatActivity implements CategoryAdapter.ItemListener{

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.llEmpty)
    LinearLayout llEmpty;

    /**
     * The adapter holds this same list object, so the observer changes its contents in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private List<CategoryEntity> mCategoryEntities = new ArrayList<>();
    private CategoryAdapter mAdapter;
    private CategoryViewModel mViewModel;
    private MainViewModel mNoteViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        // Binding must come before the init steps, which use toolbar, mRecyclerView and llEmpty.
        ButterKnife.bind(this);
        initToolbar();
        initRecyclerView();
        initViewModel();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration
                = new DividerItemDecoration(mRecyclerView.getContext(), linearLayoutManager.getOrientation());
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initViewModel() {
        // Receives the full category list on every change. The first call creates the adapter,
        // with this activity as both context and ItemListener. Later calls only notify the
        // adapter, because the list it holds was already refilled above.
        Observer<List<CategoryEntity>> observer = list -> {
            mCategoryEntities.clear();
            mCategoryEntities.addAll(list);
            if (mAdapter == null) {
                mAdapter = new CategoryAdapter(mCategoryEntities, CategoryActivity.this, CategoryActivity.this);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }

            // empty view
            if (list.size() <= 0) {
                // An empty list hides the recycler and shows llEmpty, which is itself clickable so
                // the user can add the first category.
                mRecyclerView.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                llEmpty.setVisibility(View.GONE);
            }
        };
        // The view model is scoped to this activity, so the same instance survives configuration
        // changes, and observe ties the observer to this activity's lifecycle.
        mViewModel = new ViewModelProvider(this).get(CategoryViewModel.class);
        mViewModel.getAllCategories().observe(this, observer);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.fab)
    void fabClickHandler() {
        showCreateCategoryDialog();
    }

    @OnClick(R.id.llEmpty)
    void emptyViewClickHandler() {
        showCreateCategoryDialog();
    }

    /**
     * Both the floating button and the empty view open this dialog. The text field is added with
     * 20dp side margins, converted to pixels by Utils.dpToPx.
     */
    private void showCreateCategoryDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getString(R.string.dg_add_category_title));
        final EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // When the field gains focus, the dialog window asks for the soft keyboard to stay
        // visible, so the keyboard opens without an extra tap.
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (alertDialog.getWindow() != null)
                    alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });
        int margin = Utils.dpToPx(20);
        alertDialog.setView(editText, margin, 0, margin, 0);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(android.R.string.ok), (dialog, which) -> {
            CategoryEntity categoryEntity;
            String title = editText.getText().toString();
            // An empty title only shows a warning; the dialog still closes, because a positive
            // button set this way dismisses on click.
            if (title.equalsIgnoreCase("")) {
                Toast.makeText(CategoryActivity.this, getString(R.string.no_title_warning_msg), Toast.LENGTH_SHORT).show();
            } else {
                categoryEntity = new CategoryEntity(title);
                mViewModel.insertCategory(categoryEntity);
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(android.R.string.cancel), (dialog, which) -> dialog.cancel());

        alertDialog.show();
    }

    @Override
    public void onRenameCategory(CategoryEntity categoryEntity) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getString(R.string.dg_rename_category_title));
        final EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        editText.setHint(categoryEntity.getTitle());
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (alertDialog.getWindow() != null)
                    alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });
        int margin = Utils.dpToPx(20);
        alertDialog.setView(editText, margin, 0, margin, 0);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(android.R.string.ok), (dialog, which) -> {
            String title = editText.getText().toString();
            if (title.equalsIgnoreCase("")) {
                Toast.makeText(CategoryActivity.this, getString(R.string.no_title_warning_msg), Toast.LENGTH_SHORT).show();
            } else {
                categoryEntity.setTitle(title);
                mViewModel.insertCategory(categoryEntity);
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(android.R.string.cancel), (dialog, which) -> dialog.cancel());
        alertDialog.show();
    }

    /**
     * Asks for confirmation first. The yes handler then deletes the category and reassigns its
     * notes, in that order.
     */
    @Override
    public void onDeleteCategory(CategoryEntity categoryEntity) {
        // prompt confirm deletion
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.dg_delete_category_title))
                .setMessage(getString(R.string.dg_delete_category_msg))

                // Specifying a listener allows you to take an action before dismissing the dialog.
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    // Continue with delete operation
                    mViewModel.deleteCategory(categoryEntity);
                    // move the notes of this category to the default category
                    resetNoteCategoryToDefault(categoryEntity.getId());
                })

                // A null listener allows the button to dismiss the dialog and take no further action.
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    /**
     * Obtains the MainViewModel on first use and observes the notes of the deleted category. For
     * each list it receives, it sets every note's category id to 0 and writes the note back with
     * insertNote.
     */
    private void resetNoteCategoryToDefault(int categoryId){
        // move the notes of this category to the default category (id 0)
        if (mNoteViewModel == null) {
            mNoteViewModel = new ViewModelProvider(this).get(MainViewModel.class);
        }
        Observer<List<NoteEntity>> observer = noteEntities -> {
            if (noteEntities != null) {
                for (int i = 0; i < noteEntities.size(); i++) {
                    NoteEntity noteEntity = noteEntities.get(i);
                    noteEntity.setCategoryId(0);
                    mNoteViewModel.insertNote(noteEntity);
                }
            }
        };
        mNoteViewModel = new ViewModelProvider(this).get(MainViewModel.class);
        mNoteViewModel.getAllNotesFromCategory(categoryId,0,1).observe(this, observer);
    }
}

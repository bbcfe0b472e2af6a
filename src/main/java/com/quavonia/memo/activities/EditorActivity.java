/*
 * Lets the user create a note, edit a stored one, or view a trashed one, with intent extras
 * choosing the mode, the note id, the starting category and an optional search term to highlight.
 * A stored note arrives through the live note of EditorViewModel. Each emission fills the title,
 * content, category and star, and becomes the baseline for change checks, revert, details and
 * widget updates. The category list is observed so the toolbar can show the current category's
 * name. Changes are written in onPause only when something differs from the baseline. The id
 * returned by that save is kept so that onResume and a recreated activity reload the saved note as
 * an existing one.
 */
package com.quavonia.memo.activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavonia.memo.R;
import com.quavonia.memo.database.CategoryEntity;
import com.quavonia.memo.database.NoteEntity;
import com.quavonia.memo.preferences.Preferences;
import com.quavonia.memo.utilities.DialogUtils;
import com.quavonia.memo.utilities.Utils;
import com.quavonia.memo.viewmodel.CategoryViewModel;
import com.quavonia.memo.viewmodel.EditorViewModel;
import com.quavonia.memo.widgets.AppWidgetOne;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

public class EditorActivity extends AppCompatActivity {
    private static final String TAG = "EditorActivity_Debug";
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.editNoteTitle)
    TextView mNoteTitle;
    @BindView(R.id.editNoteContent)
    TextView mNoteContent;
    /**
     * Null until the options menu is inflated, and never set for trashed notes; toggleStar skips
     * its work while it is null.
     */
    private MenuItem menuItemStar;
    /**
     * Created only when ads are not removed, so it stays null otherwise and onDestroy checks it.
     */
    private AdView adView;

    /**
     * Holds the latest category list from the observer; categoryClick relies on its order matching
     * the dialog's item positions.
     */
    List<CategoryEntity> mCategoryEntities = new ArrayList<>();
    EditorViewModel mViewModel;
    CategoryViewModel mCategoryViewModel;

    /**
     * 0 means no category, and the toolbar shows the uncategorized label for it.
     */
    int mNoteCategoryId = 0;
    /**
     * -1 means nothing was saved or restored yet; otherwise it is the id returned by insertNote or
     * read back from saved state.
     */
    long tempNoteId = -1;
    /**
     * Last note emitted by the live note; null until the first emission.
     */
    NoteEntity mOriginalNote;
    boolean mNewNote;
    boolean mStar;

    @OnClick(R.id.toolbarTitle)
    void toolbarClick() {
        // A trashed note cannot change category, so the title click does nothing in trash mode.
        boolean isTrashNote = getIntent().getBooleanExtra("trash_key", false);
        if (!isTrashNote) {
            categoryClick();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes -1 when nothing has been saved, which initViewModel reads as "still a new note".
        outState.putLong("id", tempNoteId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        // Must run before the init methods below, because they use the bound title and content
        // views.
        ButterKnife.bind(this);
        initToolbar();
        initAd();
        initViewModel(savedInstanceState);
        initNoteTitleEditorActionListener();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initAd() {
        // The completion callback is empty; the banner below is requested without waiting for it.
        MobileAds.initialize(this, initializationStatus -> {
        });

        FrameLayout adContainerView = findViewById(R.id.ad_view_container);
        if (!Preferences.getInstance().isAdRemoved(this)) {
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.banner_detail));
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // Hides the banner when loading fails, so it takes no space.
                    adView.setVisibility(View.GONE);
                }
            });
            adContainerView.addView(adView);
            loadBanner();
        } else {
            adContainerView.setVisibility(View.GONE);
        }
    }

    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = Utils.getAdSize(this);
        // The banner must already be in its container (see initAd) or getLayoutParams would return
        // null; the height is fixed to the adaptive size before loading.
        adView.getLayoutParams().height = adSize.getHeightInPixels(this);
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    private void initViewModel(Bundle savedInstanceState) {
        mViewModel = new ViewModelProvider(this).get(EditorViewModel.class);
        // Every emission overwrites the title, content, category and star with the stored values;
        // null emissions leave the views as they are.
        mViewModel.mLiveNote.observe(this, noteEntity -> {
            if (noteEntity != null) {
                mNoteTitle.setText(noteEntity.getTitle());
                mNoteContent.setText(noteEntity.getContent());
                mNoteCategoryId = noteEntity.getCategoryId();
                mStar = noteEntity.getStar();
                // Has no effect until the menu exists; onCreateOptionsMenu applies the star icon
                // again once it does.
                toggleStar();
                // Replaces the plain text just set with highlighted text when a search term came
                // in the intent.
                hightlightSearchText(noteEntity);

                mOriginalNote = noteEntity;
            }
            // The category name can only be resolved once mNoteCategoryId is known, so the list is
            // observed after the note arrives.
            mCategoryViewModel = new ViewModelProvider(this).get(CategoryViewModel.class);
            mCategoryViewModel.getAllCategories().observe(this, categories -> {
                mCategoryEntities.clear();
                mCategoryEntities.addAll(categories);
                setCategoryText();
            });
        });

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras mNewNote stays false and the note is loaded by id.
            mNewNote = extras.getBoolean("new_note_key");
        }
        // A restored activity that saved a note is not treated as new; its id comes from the saved
        // state below. One that saved nothing (-1) stays new.
        if (savedInstanceState != null && savedInstanceState.getLong("id") != -1) {
            mNewNote = false;
        }

        if (mNewNote) {
            toolbarTitle.setText(getString(R.string.menu_un_category));
            // The opening screen can preset the category; the default 0 means none.
            mNoteCategoryId = getIntent().getIntExtra("category_id_key", 0);
            mNoteTitle.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mCategoryViewModel = new ViewModelProvider(this).get(CategoryViewModel.class);
            mCategoryViewModel.getAllCategories().observe(this, categories -> {
                mCategoryEntities.clear();
                mCategoryEntities.addAll(categories);
                setCategoryText();
            });
        } else {
            // 0 means no id was passed in the intent.
            int id = 0;
            if (extras != null) {
                id = extras.getInt("note_id_key");
            }
            // After recreation the id comes from saved state instead. Example: a new note saved as
            // id 7 and then rotated has no note_id_key, so id becomes 7 and tempNoteId keeps it.
            if (id == 0 && savedInstanceState != null) {
                id = (int) savedInstanceState.getLong("id");
                tempNoteId = id;
            }
            mViewModel.loadData(id);
            MainActivity.isBackFromEditMode = true;
            Log.d(TAG, "Load id: " + id);
        }
    }

    /**
     * Linear search of the cached list. It falls back to the uncategorized label when the id is 0
     * or not in the list, for example before the list has loaded.
     */
    private void setCategoryText() {
        if (mNoteCategoryId == 0) {
            toolbarTitle.setText(getString(R.string.menu_un_category));
        } else {
            for (int i = 0; i < mCategoryEntities.size(); i++) {
                if (mCategoryEntities.get(i).getId() == mNoteCategoryId) {
                    toolbarTitle.setText(mCategoryEntities.get(i).getTitle());
                    return;
                }
            }
            toolbarTitle.setText(getString(R.string.menu_un_category));
        }
    }

    private void initNoteTitleEditorActionListener() {
        // Makes the keyboard's action key "Next" on the title; handling it moves focus to the
        // content, and returning true consumes the action.
        mNoteTitle.setRawInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        mNoteTitle.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        mNoteTitle.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                mNoteContent.requestFocus();
                return true;
            }
            return false;
        });
    }

    /**
     * Bolds and recolors only the first case-insensitive match of the search term in the title and
     * in the content. Example: title "Shopping List" with term "list" gives start 9 and end 13, so
     * characters 9 to 12 are styled.
     */
    private void hightlightSearchText(NoteEntity noteEntity) {
        String searchText = getIntent().getStringExtra("search_text_key");
        if (searchText != null && !searchText.isEmpty()) {
            Log.d("Search", "Have search text: " + searchText);
            String titleText = noteEntity.getTitle();
            int startIndex = titleText.toLowerCase().indexOf(searchText.toLowerCase());
            // Computed even when there is no match, but used only when startIndex is not -1.
            int endIndex = startIndex + searchText.length();
            if (startIndex != -1) {
                //Yes, Search Title found
                Spannable spanText = new SpannableString(titleText);
                // A single color with an empty state set, so it applies in every view state.
                ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{}}, new int[]{
                        getResources().getColor(R.color.colorSearchText)
                });
                spanText.setSpan(new TextAppearanceSpan(null,
                        Typeface.BOLD, -1, colorStateList, null), startIndex, endIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mNoteTitle.setText(spanText);
            } else {
                //No, search title not found
                if (!TextUtils.isEmpty(titleText)) {
                    mNoteTitle.setText(titleText);
                }
            }

            String contentText = noteEntity.getContent();
            int contentStartIndex = contentText.toLowerCase().indexOf(searchText.toLowerCase());
            int contentEndIndex = contentStartIndex + searchText.length();
            if (contentStartIndex != -1) {
                //Yes, Search Content found
                Spannable spanText = new SpannableString(contentText);
                ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{}}, new int[]{
                        getResources().getColor(R.color.colorSearchText)
                });
                spanText.setSpan(new TextAppearanceSpan(null,
                        Typeface.BOLD, -1, colorStateList, null), contentStartIndex, contentEndIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mNoteContent.setText(spanText);
            } else {
                //No, Search Content not found
                mNoteContent.setText(contentText);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();

        // Trash mode gets its own menu, and turning off focus keeps the title and content from
        // being edited.
        boolean isTrashNote = getIntent().getBooleanExtra("trash_key", false);
        if (isTrashNote) {
            menuInflater.inflate(R.menu.menu_editor_trash, menu);

            mNoteTitle.setFocusable(false);
            mNoteContent.setFocusable(false);
        } else {
            menuInflater.inflate(R.menu.menu_editor, menu);
            menuItemStar = menu.findItem(R.id.action_star);
            // Applies the star icon now that the item exists, since the observer may already have
            // set mStar.
            toggleStar();
            if (mNewNote) {
                // Details and revert depend on mOriginalNote, which a note that was not stored
                // lacks.
                menu.findItem(R.id.action_details).setVisible(false);
                menu.findItem(R.id.action_revert).setVisible(false);
                menu.findItem(R.id.action_send).setVisible(false);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.action_delete) {
            moveNoteToTrash();
            return true;
        } else if (item.getItemId() == R.id.action_send) {
            Utils.sendNote(this, mNoteTitle.getText().toString(), mNoteContent.getText().toString());
            return true;
        } else if (item.getItemId() == R.id.action_revert) {
            revertNote();
            return true;
        } else if (item.getItemId() == R.id.action_details) {
            DialogUtils.showNoteDetailDialog(this, mOriginalNote);
            return true;
        } else if (item.getItemId() == R.id.action_star) {
            // Only flips the local flag and icon; saveNoteIfNecessary writes it on pause because
            // it compares the star.
            mStar = !mStar;
            toggleStar();
            return true;
        } else if (item.getItemId() == R.id.action_delete_forever) {
            deleteNoteForever();
            return true;
        } else if (item.getItemId() == R.id.action_restore) {
            restoreNoteFromTrash();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void toggleStar() {
        if (menuItemStar == null) return;
        if (mStar) {
            menuItemStar.setIcon(R.drawable.ic_star_white_24dp);
        } else {
            menuItemStar.setIcon(R.drawable.ic_un_star_white_24dp);
        }
    }

    private void deleteNoteForever() {
        // Deletion, the widget update and finishing all happen only when the user confirms.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.dg_delete_title))
                .setMessage(getString(R.string.dg_delete_note_permanently_message))
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    mViewModel.deleteNote();
                    updateWidget();
                    finish();
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    private void restoreNoteFromTrash() {
        mViewModel.restoreNote();
        updateWidget();
        finish();
    }

    private void moveNoteToTrash() {
        // A note that was never stored has nothing to trash, so the screen just closes.
        if (!mNewNote) {
            mViewModel.moveToTrash();
            updateWidget();
            Toast.makeText(this, getString(R.string.note_moved_to_trash), Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    /**
     * Puts the views and fields back to mOriginalNote after confirmation without writing anything.
     * The pause check then finds no difference, unless the text is edited again.
     */
    private void revertNote() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.dg_revert_title))
                .setMessage(getString(R.string.dg_revert_message))
                .setPositiveButton(android.R.string.yes,
                        (dialog, which) -> {
                            mNoteTitle.setText(mOriginalNote.getTitle());
                            mNoteContent.setText(mOriginalNote.getContent());
                            mNoteCategoryId = mOriginalNote.getCategoryId();
                            mStar = mOriginalNote.getStar();
                            toggleStar();
                            setCategoryText();
                        })
                .setNegativeButton(android.R.string.no, null).show();
    }

    private void categoryClick() {
        // The name array is built in list order, so the dialog's `which` index maps straight back
        // into mCategoryEntities.
        final String[] mCategoryName = new String[mCategoryEntities.size()];
        for (int i = 0; i < mCategoryEntities.size(); i++) {
            mCategoryName[i] = mCategoryEntities.get(i).getTitle();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dg_choose_category_title));
        builder.setItems(mCategoryName, (dialog, which) -> {
            mNoteCategoryId = mCategoryEntities.get(which).getId();
            setCategoryText();
        });
        builder.setNegativeButton(getString(R.string.dg_btn_remove_category), (dialog, which) -> {
            // Clears the category back to 0 (uncategorized).
            mNoteCategoryId = 0;
            setCategoryText();
        });
        builder.setPositiveButton(getString(R.string.add_category), (dialog, which) -> showCreateCategoryDialog());
        builder.show();
    }

    private void showCreateCategoryDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getString(R.string.dg_add_category_title));
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        input.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (alertDialog.getWindow() != null) {
                    // Keeps the keyboard open while the name field has focus.
                    alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        int px = Utils.dpToPx(20);
        // Leaves 20 dp of padding on the left and right of the field.
        alertDialog.setView(input, px, 0, px, 0);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(android.R.string.ok),
                (dialog, which) -> {
                    String title = input.getText().toString();
                    // Only an empty name is rejected; a name of spaces alone passes.
                    if (title.equalsIgnoreCase("")) {
                        Toast.makeText(EditorActivity.this, getString(R.string.no_title_warning_msg), Toast.LENGTH_SHORT).show();
                    } else {
                        // The new category's id becomes the note's category. The toolbar label
                        // follows when the category observer next delivers the list and calls
                        // setCategoryText.
                        mNoteCategoryId = (int) mCategoryViewModel.insertCategory(new CategoryEntity(title));
                    }
                });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().
                        getString(android.R.string.cancel),
                (dialog, which) -> dialog.cancel());
        alertDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        reloadNoteIfNecessary();
    }

    private void reloadNoteIfNecessary() {
        // When a new note was saved on an earlier pause, resuming loads it by that id and switches
        // to existing-note mode. Later pauses then compare against the loaded note.
        if (tempNoteId != -1 && mNewNote) {
            mViewModel.loadData((int) tempNoteId);
            mNewNote = false;
            Log.d(TAG, "Reload note");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving here covers every way of leaving the screen, including back, home and finish().
        saveNoteIfNecessary();
    }

    private void saveNoteIfNecessary() {
        if (mNewNote) {
            // A new note is stored only if its title or content has text other than spaces. A note
            // with only "   " in both is discarded.
            if (!mNoteTitle.getText().toString().trim().equals("")
                    || !mNoteContent.getText().toString().trim().equals("")) {
                saveNote();
            }
        } else {
            // No save happens before the existing note has loaded, since there is no baseline to
            // compare against.
            if (mOriginalNote != null) {
                // Title and content are compared exactly, so an edit that only changes letter case
                // is saved too.
                if (!mOriginalNote.getTitle().equals(mNoteTitle.getText().toString())
                        || !mOriginalNote.getContent().equals(mNoteContent.getText().toString())
                        || mOriginalNote.getStar() != mStar
                        || mOriginalNote.getCategoryId() != mNoteCategoryId) {
                    saveNote();
                }
            }
        }
    }

    private void saveNote() {
        // Keeps the returned id so onResume and onSaveInstanceState can treat the note as stored.
        tempNoteId = mViewModel.insertNote(mNoteTitle.getText().toString(),
                mNoteContent.getText().toString(), mNoteCategoryId, mStar);
        updateWidget();
        Log.d(TAG, "Saved");
    }

    private void updateWidget() {
        // The widget is told only about existing notes that have loaded, using the id of
        // mOriginalNote.
        if (!mNewNote) {
            if (mOriginalNote != null) {
                Intent intent = new Intent(this, AppWidgetOne.class);
                intent.setAction("action_update_widget");
                intent.putExtra("note_id_key", mOriginalNote.getId());
                sendBroadcast(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}

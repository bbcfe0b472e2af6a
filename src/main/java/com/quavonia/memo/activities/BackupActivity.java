/*
 * Lets the user back up all notes and categories to a document they pick, and restore them from
 * one. A button press checks the storage permission and opens the system document picker. The
 * chosen URI comes back through onActivityResult, which routes on the request code: a backup URI
 * starts ExportTask at once, while a restore URI first goes through a confirmation dialog and then
 * ImportTask. Both tasks do their work off the main thread. The progress bar is shown before each
 * task starts and hidden in its onPostExecute, which also toasts the result. Both tasks use one
 * payload layout: a list holding notes at index 0 and categories at index 1.
 */
package com.quavonia.memo.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavonia.memo.R;
import com.quavonia.memo.database.AppDatabase;
import com.quavonia.memo.database.CategoryEntity;
import com.quavonia.memo.database.NoteEntity;
import com.quavonia.memo.utilities.BackUpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BackupActivity extends AppCompatActivity {

    /**
     * These codes tell onActivityResult which picker returned, so they only need to differ from
     * each other.
     */
    private static final int REQUEST_CODE_OPEN_FILE_TO_RESTORE = 1001;
    private static final int REQUEST_CODE_CREATE_FILE_TO_BACKUP = 1002;

    /**
     * The tasks and the restore dialog toggle this bar, so it must be bound before any button can
     * start work.
     */
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);
        // This must run after setContentView, because it looks up the progress bar and button
        // views in the inflated layout.
        ButterKnife.bind(this);
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A cancelled picker gives a result code other than RESULT_OK or a null intent, and then
        // neither branch below runs.
        super.onActivityResult(requestCode, resultCode, data);

        // Restore
        if (requestCode == REQUEST_CODE_OPEN_FILE_TO_RESTORE && resultCode == RESULT_OK && data != null) {
            // The document selected by the user won't be returned in the intent.
            // Instead, a URI to that document will be contained in the return intent
            // provided to this method as a parameter.
            // Pull that URI using data.getData().
            Uri uri = data.getData();
            // confirm import data
            showConfirmRestoreDialog(uri);
        }

        // Backup
        if (requestCode == REQUEST_CODE_CREATE_FILE_TO_BACKUP && resultCode == RESULT_OK && data != null) {
            // Backup starts without a confirmation dialog, unlike restore, because export only
            // reads the database and leaves its contents unchanged.
            Uri uri = data.getData();
            // do backup
            progressBar.setVisibility(View.VISIBLE);
            // The URI is passed as the task parameter and read back as objects[0] in
            // doInBackground.
            new ExportTask().execute(uri);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_backup, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.action_information) {
            showInformationDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showInformationDialog(){
        androidx.appcompat.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dg_info_title));
        builder.setMessage(getString(R.string.dg_info_msg));
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();
    }

    /**
     * Returns true when writing to external storage may go ahead. On API 23 and later, without the
     * grant, it starts the system permission request and returns false at once, so the calling
     * button handler stops. After granting, the user presses the button again to continue.
     */
    private boolean isHasPermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                return false;
            }
        }
        return true;
    }

    @OnClick(R.id.btnBackup)
    public void backupLocal() {
        if (!isHasPermission()){
            return;
        }
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        // The suggested file name is backup_ followed by the current local time as
        // yyyyMMdd_HHmmss, so successive backups get names that differ down to the second.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        intent.putExtra(Intent.EXTRA_TITLE, "backup_" + simpleDateFormat.format(new Date()));
        startActivityForResult(intent, REQUEST_CODE_CREATE_FILE_TO_BACKUP);
    }

    @OnClick(R.id.btnRestore)
    public void restoreFromLocal() {
        if (!isHasPermission()){
            return;
        }
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, REQUEST_CODE_OPEN_FILE_TO_RESTORE);
    }

    /**
     * Restore replaces all stored notes and categories, so the user must confirm before ImportTask
     * starts; the URI is captured for the yes handler.
     */
    private void showConfirmRestoreDialog(final Uri uri) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.dg_confirm_restore_title))
                .setMessage(getString(R.string.dg_confirm_restore_msg))

                // Specifying a listener allows you to take an action before dismissing the dialog.
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    // Continue with restore operation
                    progressBar.setVisibility(View.VISIBLE);
                    new ImportTask().execute(uri);
                })

                // A null listener allows the button to dismiss the dialog and take no further action.
                .setNegativeButton(android.R.string.no, null)
                .show();
    }


    /**
     * Reads the backup through BackUpUtils and replaces the database contents with it. It returns
     * false for a null or empty list and for any exception, so every failure ends in the
     * import_failed toast. For example, a list with only one element throws on get(1) and also
     * returns false.
     */
    private class ImportTask extends AsyncTask<Object, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(Object... objects) {
            try {
                Uri uri = (Uri) objects[0];
                List<Object> list = BackUpUtils.importDataFromUri(BackupActivity.this, uri);
                if (list != null && list.size() > 0) {
                    // The indexes must match ExportTask: notes at 0 and categories at 1. The casts
                    // are unchecked, so a wrong element type fails only when it is used; the
                    // transaction below then undoes the deletes.
                    List<NoteEntity> noteEntityList = (List<NoteEntity>) list.get(0);
                    List<CategoryEntity> categoryEntityList = (List<CategoryEntity>) list.get(1);

                    // insert to db
                    AppDatabase appDatabase = AppDatabase.getInstance(BackupActivity.this);
                    appDatabase.runInTransaction(() -> {
                        // note
                        appDatabase.noteDao().deleteAll();
                        for (NoteEntity noteEntity : noteEntityList) {
                            appDatabase.noteDao().insertNote(noteEntity);
                        }
                        // category
                        appDatabase.categoryDao().deleteAll();
                        for (CategoryEntity categoryEntity : categoryEntityList) {
                            appDatabase.categoryDao().insertCategory(categoryEntity);
                        }
                    });
                    // Execution reaches this line only after the transaction returns without
                    // throwing.
                    return true;
                }
                return false;
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Runs on the main thread after doInBackground, so it can change the progress bar and show
         * a toast.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            // hide progressbar
            progressBar.setVisibility(View.GONE);

            if (result) {
                Toast.makeText(BackupActivity.this, getString(R.string.import_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(BackupActivity.this, getString(R.string.import_failed), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Reads every note and category on the background thread and packs them in the order
     * ImportTask expects. It returns whatever BackUpUtils.exportDataToUri reports about writing
     * them to the chosen URI.
     */
    private class ExportTask extends AsyncTask<Object, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(Object... objects) {
            AppDatabase appDatabase = AppDatabase.getInstance(BackupActivity.this);
            List<NoteEntity> noteEntityList = appDatabase.noteDao().getAllNotesInDb();
            List<CategoryEntity> categoryEntityList = appDatabase.categoryDao().getAllCategories();
            List<Object> listCombine = new ArrayList<>();
            listCombine.add(0, noteEntityList);
            listCombine.add(1, categoryEntityList);

            Uri uri = (Uri) objects[0];

            return BackUpUtils.exportDataToUri(BackupActivity.this, listCombine, uri);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // hide progressbar
            progressBar.setVisibility(View.GONE);

            if (result) {
                Toast.makeText(BackupActivity.this, getString(R.string.export_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(BackupActivity.this, getString(R.string.export_failed), Toast.LENGTH_SHORT).show();
            }

        }
    }
}

/*
 * Connects BackupActivity to its layout. The constructor looks up the progress bar and the two
 * buttons, and fails if an id is absent. It also gives each button a debounced listener that calls
 * backupLocal or restoreFromLocal on the activity. unbind reverses this and may be called only
 * once: the first call clears target, and a second call throws.
 */
package com.quavonia.memo.activities;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavonia.memo.R;

public class BackupActivity_ViewBinding implements Unbinder {
  private BackupActivity target;

  private View btnBackupView;

  private View btnRestoreView;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set.
   */
  public BackupActivity_ViewBinding(BackupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BackupActivity_ViewBinding(final BackupActivity target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btnBackup, "method 'backupLocal'");
    btnBackupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backupLocal();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRestore, "method 'restoreFromLocal'");
    btnRestoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.restoreFromLocal();
      }
    });
  }

  @Override
  public void unbind() {
    BackupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;

    btnBackupView.setOnClickListener(null);
    btnBackupView = null;
    btnRestoreView.setOnClickListener(null);
    btnRestoreView = null;
  }
}

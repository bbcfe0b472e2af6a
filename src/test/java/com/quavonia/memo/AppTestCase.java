/*
 * Base for Robolectric tests: helpers insert notes through the DAO, pump the main looper until
 * asynchronous results show, lay lists out to reach rows, follow started activities and fetch
 * dialogs and views. After each test the database is closed and two static singletons are cleared
 * by reflection, so the next test builds them anew for its own Application.
 */
package com.quavonia.memo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.quavonia.memo.database.AppDatabase;
import com.quavonia.memo.database.NoteEntity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.function.BooleanSupplier;

/**
 * Runs each test on a fresh app under Robolectric, with a fresh database.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected final Application app = RuntimeEnvironment.getApplication();

    protected AppDatabase db() {
        return AppDatabase.getInstance(app);
    }

    /**
     * Inserts with star off and returns the row read back, so the result carries the id the
     * database assigned.
     */
    protected NoteEntity insertNote(String title, String content, long created, long modified,
                                    int categoryId, boolean trash) {
        NoteEntity note = new NoteEntity(0, title, content, new Date(created), new Date(modified),
                false, categoryId, trash);
        // The long row id is narrowed to int, the type of NoteEntity's id.
        int id = (int) db().noteDao().insertNote(note);
        return db().noteDao().getNoteById(id);
    }

    /**
     * Runs the main looper until the condition holds: Room and AsyncTask work on other threads.
     */
    protected void waitFor(BooleanSupplier condition) {
        // Five-second deadline; each round drains the main looper, checks the condition, then
        // sleeps 10 ms so other threads can post.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The test fails once the deadline passes without the condition holding.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected void waitForRows(RecyclerView list, int count) {
        // Counts adapter items rather than laid-out children, so no layout is needed.
        waitFor(() -> list.getAdapter().getItemCount() == count);
    }

    /**
     * Lays the list out and gives the row at that position.
     */
    protected static View row(RecyclerView list, int pos) {
        // Zero specs measure unconstrained, then the fixed 1080 by 1920 layout creates the child
        // views; getChildAt counts attached children, which match adapter positions while the list
        // sits at its top.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(pos);
    }

    /**
     * Builds and starts the activity that `from` started last, with its intent.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> ActivityController<T> next(Activity from) throws Exception {
        // Pops the next started intent, so successive calls return successive activities; the
        // named class is built with that same intent and taken through setup.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    protected static AlertDialog latestDialog() {
        // A dialog of another type fails the cast.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static String text(View root, int id) {
        // The id must name a TextView under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The first view of that type in the tree, depth first.
     */
    protected static <T extends View> T find(View view, Class<T> type) {
        // The view itself is tested before its children, which are searched in order; null when
        // nothing matches.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @After
    public void closeDatabase() throws Exception {
        // Closing and nulling the singleton makes the next getInstance build a new instance.
        db().close();
        clearStatic(AppDatabase.class, "instance");
        // The view model factory keeps the first test's Application.
        clearStatic(ViewModelProvider.AndroidViewModelFactory.class, "sInstance");
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        // getDeclaredField reaches private fields; a renamed field fails with
        // NoSuchFieldException.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}

package com.quavonia.memo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.quavonia.memo.database.AppDatabase;
import com.quavonia.memo.database.NoteEntity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    protected NoteEntity insertNote(String title, String content, long created, long modified,
                                    int categoryId, boolean trash) {
        NoteEntity note = new NoteEntity(0, title, content, new Date(created), new Date(modified),
                false, categoryId, trash);
        int id = (int) db().noteDao().insertNote(note);
        return db().noteDao().getNoteById(id);
    }

    /**
     * Runs the main looper until the condition holds: Room and AsyncTask work on other threads.
     */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits until the list shows count rows and lays them out.
     */
    protected void waitForRows(RecyclerView list, int count) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }

    @After
    public void closeDatabase() throws Exception {
        db().close();
        clearStatic(AppDatabase.class, "instance");
        // The view model factory keeps the first test's Application.
        clearStatic(ViewModelProvider.AndroidViewModelFactory.class, "sInstance");
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}

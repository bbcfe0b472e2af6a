package com.quavonia.memo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavonia.memo.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.DateFormat;
import java.util.Date;

public class MainActivityTest extends AppTestCase {

    @Test
    public void startListsNotesNotInTrash() {
        insertNote("", "milk", 1000, 2000, 0, false);
        insertNote("old", "gone", 1000, 3000, 0, true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitForRows(list, 1);
        android.view.View row = list.getChildAt(0);
        assertEquals("Untitled", ((TextView) row.findViewById(R.id.textNoteTitle)).getText().toString());
        assertEquals("milk", ((TextView) row.findViewById(R.id.textNoteContent)).getText().toString());
        assertEquals(DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(2000)),
                ((TextView) row.findViewById(R.id.textNoteHint)).getText().toString());
        assertEquals(R.drawable.ic_un_star_black_24dp,
                shadowOf(((android.widget.ImageView) row.findViewById(R.id.imgStar)).getDrawable()).getCreatedFromResId());
    }
}

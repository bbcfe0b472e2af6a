/*
 * Displays notes in a RecyclerView and tracks a multi-selection by adapter position. Each bind
 * fills in the title, content, star icon and a short date, chosen as created or modified by the
 * saved sort preference. It also applies the selection highlight and routes taps, long presses and
 * star taps to an optional OnClickListener. When search text is set, the first case-insensitive
 * match in the title and in the content is shown bold and coloured. setList swaps the data and
 * redraws everything; the selection methods keep the set of positions that bind reads.
 */
package com.quavonia.memo.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavonia.memo.R;
import com.quavonia.memo.database.NoteEntity;
import com.quavonia.memo.preferences.Preferences;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.ViewHolder> {

    /**
     * Not final because setList replaces it.
     */
    private List<NoteEntity> mNotes;
    private Context mContext;
    /**
     * An empty or null value means no highlighting during bind.
     */
    private String searchText = "";
    /**
     * Keys are adapter positions. Only true values are stored, because toggling off deletes the
     * key, so size() equals the number of selected rows.
     */
    private SparseBooleanArray selected_items;
    private OnClickListener onClickListener = null;

    public NotesAdapter(List<NoteEntity> mNotes, Context context) {
        this.mNotes = mNotes;
        this.mContext = context;
        selected_items = new SparseBooleanArray();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(mNotes.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mNotes.size();
    }

    /**
     * Replaces the list reference and the search text, then redraws every row so titles, content
     * and highlights are recomputed.
     */
    public void setList(List<NoteEntity> notes, String searchVal) {
        this.mNotes = notes;
        this.searchText = searchVal;
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Example: on an empty set, toggling 3 stores 3 and the count becomes 1; toggling 3 again
     * removes it and the count returns to 0. Only that one row is redrawn.
     */
    public void toggleSelection(int pos) {
        if (selected_items.get(pos, false)) {
            selected_items.delete(pos);
        } else {
            selected_items.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    public void clearSelections() {
        selected_items.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selected_items.size();
    }

    /**
     * SparseBooleanArray keeps its keys sorted, so the positions come back in ascending order.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items =
                new ArrayList<>(selected_items.size());
        for (int i = 0; i < selected_items.size(); i++) {
            items.add(selected_items.keyAt(i));
        }
        return items;
    }

    public NoteEntity getNote(int position) {
        return mNotes.get(position);
    }

    public interface OnClickListener {
        void onItemClick(View view, NoteEntity entity, int pos, String searchText);

        void onStarClick(View view, NoteEntity entity, int pos);

        void onItemLongClick(View view, NoteEntity entity, int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mainView)
        LinearLayout mainView;
        @BindView(R.id.textNoteTitle)
        TextView textNoteTitle;
        @BindView(R.id.textNoteContent)
        TextView textNoteContent;
        @BindView(R.id.textNoteHint)
        TextView textNoteHint;
        @BindView(R.id.imgStar)
        ImageView imgStar;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The listeners below capture pos as it was at bind time. They report that position, not
         * one read when the tap happens.
         */
        void setData(NoteEntity entity, int pos) {
            if (TextUtils.isEmpty(entity.getTitle())) {
                textNoteTitle.setText(mContext.getString(R.string.default_title));
            } else {
                textNoteTitle.setText(entity.getTitle());
            }
            textNoteContent.setText(entity.getContent());
            if (entity.getStar()) {
                imgStar.setImageResource(R.drawable.ic_star_black_24dp);
            } else {
                imgStar.setImageResource(R.drawable.ic_un_star_black_24dp);
            }
            imgStar.setOnClickListener(v -> {
                if (onClickListener == null)
                    return;
                onClickListener.onStarClick(v, entity, pos);
            });
            // The preference is read on every bind, so a changed sort type shows up after the next
            // redraw.
            int sortType = Preferences.getInstance().getNoteSortType(mContext);
            Date modifiedDate;
            // sort type 1 shows the created date, otherwise the modified date
            if (sortType == 1) {
                modifiedDate = entity.getCreatedDate();
            } else if (sortType == 0) {
                modifiedDate = entity.getModifiedDate();
            } else {
                modifiedDate = entity.getModifiedDate();
            }
            // The SHORT date style follows the device locale.
            String dateString = DateFormat.getDateInstance(DateFormat.SHORT).format(modifiedDate);
            textNoteHint.setText(dateString);
            // make sure activated will stay highlighted
            mainView.setActivated(selected_items.get(pos, false));
            // listen for item single click
            mainView.setOnClickListener(v -> {
                if (onClickListener == null)
                    return;
                onClickListener.onItemClick(v, entity, pos, searchText);
            });
            // listen for long item click
            mainView.setOnLongClickListener(view -> {
                if (onClickListener == null)
                    return false;
                onClickListener.onItemLongClick(view, entity, pos);
                return true;
            });
            // highlight the item if it's selected
            toggleSelected(mainView, pos);
            // handle search here
            if (searchText != null && !searchText.isEmpty()) {
                Log.d("Search_Debug", "Have search text: " + searchText);
                String fullString = entity.getTitle();
                // Both strings are lowercased so matching ignores case, and indexOf finds only the
                // first match. Example: title "Shopping list" with search "LIST" gives sIndex 9
                // and eIndex 13, so the span covers "list".
                int sIndex = fullString.toLowerCase().indexOf(searchText.toLowerCase());
                int sCount = searchText.length();
                // eIndex is only used when sIndex is not -1.
                int eIndex = sIndex + sCount;
                if (sIndex != -1) {
                    Spannable spanString = new SpannableString(fullString);
                    // The single empty state set makes the colour apply in every view state.
                    ColorStateList myColor = new ColorStateList(new int[][]{new int[]{}}, new int[]{mContext.getResources().getColor(R.color.colorSearchText)});
                    // A null family and a size of -1 keep the view's own font and text size; only
                    // the style and colour change.
                    TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, myColor, null);
                    spanString.setSpan(highlightSpan, sIndex, eIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textNoteTitle.setText(spanString);
                } else {
                    // Without a match, the plain title is written back, with the same default
                    // title fallback as above, because an earlier bind of this recycled row may
                    // have left a span.
                    if (TextUtils.isEmpty(fullString)) {
                        textNoteTitle.setText(mContext.getString(R.string.default_title));
                    } else {
                        textNoteTitle.setText(fullString);
                    }
                }
                // The content match reuses sCount, since the search length is unchanged.
                fullString = entity.getContent();
                sIndex = fullString.toLowerCase().indexOf(searchText.toLowerCase());
                eIndex = sIndex + sCount;
                if (sIndex != -1) {
                    Spannable spanString = new SpannableString(fullString);
                    ColorStateList myColor = new ColorStateList(new int[][]{new int[]{}}, new int[]{mContext.getResources().getColor(R.color.colorSearchText)});
                    TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, myColor, null);
                    spanString.setSpan(highlightSpan, sIndex, eIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textNoteContent.setText(spanString);
                } else {
                    textNoteContent.setText(fullString);
                }
            }
        }
    }

    /**
     * Runs on every bind, so a recycled row never keeps the highlight of the note it showed
     * before.
     */
    private void toggleSelected(LinearLayout view, int pos) {
        if (selected_items.get(pos, false)) {
            view.setBackgroundColor(mContext.getResources().getColor(R.color.colorSelectedBackground));
        } else {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}

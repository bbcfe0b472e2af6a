/*
 * Shows a list of categories in a RecyclerView, one row per CategoryEntity with its title and a
 * menu icon. Tapping a row's icon opens a popup menu. Choosing delete or rename from it passes the
 * row's category to the ItemListener given at construction. The adapter keeps the caller's list
 * reference, so the caller's later changes appear once the adapter is notified.
 */
package com.quavonia.memo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavonia.memo.R;
import com.quavonia.memo.database.CategoryEntity;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    private final List<CategoryEntity> mCategories;
    private final Context mContext;
    private ItemListener mListener;

    /**
     * The context is used to build popup menus. The listener is called without a null check, so it
     * must be set before a menu item can be chosen.
     */
    public CategoryAdapter(List<CategoryEntity> mCategories, Context context, ItemListener listener) {
        this.mCategories = mCategories;
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(mCategories.get(position));
    }

    @Override
    public int getItemCount() {
        return mCategories.size();
    }

    public interface ItemListener {
        void onRenameCategory(CategoryEntity category);

        void onDeleteCategory(CategoryEntity category);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textTitle)
        TextView textTitle;
        @BindView(R.id.imgMenu)
        ImageView imgMenu;
        /**
         * Holds the category last bound to this holder. Holders are reused, so this changes on
         * every bind, and the menu actions always act on the row as it is currently shown.
         */
        CategoryEntity categoryEntity;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void setData(CategoryEntity category) {
            this.categoryEntity = category;
            textTitle.setText(categoryEntity.getTitle());
        }

        @OnClick(R.id.imgMenu)
        void menuClickHandler() {
            final PopupMenu popup = new PopupMenu(mContext, imgMenu);
            // Each branch returns false, so the listener call is the only effect. Menu items other
            // than delete and rename are ignored.
            popup.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.action_delete:
                        mListener.onDeleteCategory(categoryEntity);
                        return false;
                    case R.id.action_rename:
                        mListener.onRenameCategory(categoryEntity);
                        return false;
                    default:
                        break;
                }
                return false;
            });
            // The menu is inflated into a new popup on each tap, anchored to this row's icon.
            popup.inflate(R.menu.menu_category);
            popup.show();
        }
    }
}

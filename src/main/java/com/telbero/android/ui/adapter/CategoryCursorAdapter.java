/*
 * Cursor adapter for the category menu that inflates category_menu_item rows, caches their views
 * in a ViewHolder stored as the row's tag, and shows each category's icon and name. It tracks one
 * selected category id. bindView shows the selection indicator only on the row whose _id matches
 * that id, and setSelectedCategoryIdAndRefresh changes the id and redraws the list.
 */
package com.telbero.android.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import androidx.cursoradapter.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telbero.android.R;
import com.telbero.android.model.Category;

public class CategoryCursorAdapter extends CursorAdapter {

    /**
     * Starts at 0, so until a selection is set no row is marked unless a category has _id 0.
     */
    private int mSelectedCategoryId = 0;

    public CategoryCursorAdapter(Context context) {
        // No cursor is supplied yet and auto-requery is off, so rows appear only once a cursor is
        // given to the adapter.
        super(context, null, false);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.category_menu_item, null);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = getViewHolder(view);
        int categoryId = cursor.getInt(cursor.getColumnIndex("_id"));
        //显示选择的category
        if (categoryId == mSelectedCategoryId) {
            holder.selectionIndicator.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the indicator's space, so the row layout does not
            // shift between selected and unselected rows.
            holder.selectionIndicator.setVisibility(View.INVISIBLE);
        }
        //显示category名称
        String name = cursor.getString(cursor.getColumnIndex("name"));
        // The icon is a resource chosen by the category id, not loaded from the icon_url column.
        holder.icon.setImageResource(Category.categoryIconResourceId(categoryId));
        TextView categoryName = (TextView) view.findViewById(R.id.category_name);
        holder.name.setText(name);

    }

    public void setSelectedCategoryIdAndRefresh(int id) {
        mSelectedCategoryId = id;
        notifyDataSetChanged();
    }

    /**
     * The holder is created the first time a row is bound and reused whenever the list recycles
     * that row.
     */
    public ViewHolder getViewHolder(View parent) {
        ViewHolder holder = (ViewHolder) parent.getTag();
        if (holder == null) {
            holder = new ViewHolder(parent);
            parent.setTag(holder);
        }
        return holder;
    }

    static class ViewHolder {
        @Bind(R.id.category_icon)
        ImageView icon;
        @Bind(R.id.category_name)
        TextView name;
        @Bind(R.id.selection_indicator)
        View selectionIndicator;

        ViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }

}

/*
 * Feeds an AdapterView with order categories, one label per row, and highlights the row whose
 * position matches clickTemp. When a category's text is empty, the label falls back to a built-in
 * list indexed by position. The selection is changed only through setSecleText, and the highlight
 * follows on the next getView call for each row.
 */
package com.telbero.android.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telbero.android.R;
import com.telbero.android.ui.model.OrderTabsModel;

import java.util.ArrayList;

public class OrderTypeAdapter extends BaseAdapter{
    public Context mcontext;
    public ArrayList<OrderTabsModel.Category> mcatlist;
    /**
     * Position of the highlighted row; it starts at 0, so the first category is highlighted until
     * another position is set.
     */
    public int clickTemp = 0;
    /**
     * Fallback labels for positions 0 to 3, used only when the category at that position has empty
     * text.
     */
    public ArrayList<String> tempTextList = new ArrayList<>();

    public OrderTypeAdapter(Context mcontext, ArrayList<OrderTabsModel.Category> mcatlist) {
        super();
        this.mcontext = mcontext;
        this.mcatlist = mcatlist;
        tempTextList.add("全部分类");
        tempTextList.add("往下拍");
        tempTextList.add("超值购");
        tempTextList.add("一元券");
    }
    @Override
    public int getCount() {
        return mcatlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mcatlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row and its tagged ViewHolder when one is given, and inflates a new
        // row only when convertView is null.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mcontext, R.layout.item_order_type_layout, null);
            holder.text = (TextView) convertView.findViewById(R.id.item_order_type_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderTabsModel.Category category = mcatlist.get(position);
        // The fallback applies only within the four built-in labels. For example, position 5 with
        // empty text shows the category's own empty text.
        if (TextUtils.isEmpty(category.getText()) && position < tempTextList.size()){
            holder.text.setText(tempTextList.get(position));
        }else {
            holder.text.setText(category.getText());
        }
        // The highlight is reapplied on every call, so a recycled view never keeps the selected
        // style of another position.
        if (clickTemp == position) {
            holder.text.setTextColor(convertView.getResources().getColor(R.color.color_ff6d00));
            holder.text.setBackground(convertView.getResources().getDrawable(R.drawable.order_type_list_item_selbg));
        } else {
            holder.text.setTextColor(convertView.getResources().getColor(R.color.order_type_item_text_color));
            holder.text.setBackground(convertView.getResources().getDrawable(R.drawable.order_type_list_item_bg));
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView text;
    }
    /**
     * Only stores the position; rows already on screen are not redrawn until getView runs for them
     * again.
     */
    public void setSecleText (int clickPosition){
        this.clickTemp = clickPosition;
    }
}

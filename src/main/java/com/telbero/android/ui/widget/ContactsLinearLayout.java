/*
 * Lays contact names out as wrapping rows in two phases. setList adds one ContactsLabel per
 * contact, with the list index as its view id and this class as its measure listener.
 * onLableMeasured collects each reported width by index. Once there are as many widths as
 * contacts, createViews replaces those labels with horizontal rows filled left to right. Each row
 * keeps its running width in its tag, and a click on a row label reports the Contacts stored in
 * that label's tag.
 */
package com.telbero.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.telbero.android.R;
import com.telbero.android.model.Contacts;

import java.util.ArrayList;
import java.util.List;

public class ContactsLinearLayout extends LinearLayout implements
        ContactsLabel.OnMeasureListener, View.OnClickListener {
    public Context mContext;
    public List<Contacts> list;
    public int width;
    public List<Integer> wList = new ArrayList<>();
    public OnContactsClickListener onContactsClickListener;

    public ContactsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOnClickListener(this);
    }

    public void setList(List<Contacts> list) {
        // An empty list adds no labels, so no widths are reported, createViews never runs and the
        // layout stays empty and transparent.
        if (list.isEmpty()) {
            setBackgroundResource(android.R.color.transparent);
        } else {
            setBackgroundResource(R.drawable.gray_bd_shape);
        }
        this.list = list;
        wList.clear();
        removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            ContactsLabel lable = new ContactsLabel(mContext);
            lable.setText(list.get(i).name + "、");
            lable.setId(i);
            lable.setOnMeasureListener(this);
            addView(lable);
        }
    }

    private void createViews() {
        removeAllViews();
        LinearLayout linearLayout;
        // width2 is 20 dp in pixels, rounded, and is kept free at the end of each row. At density
        // 3 it is 60.5.
        float width2 = mContext.getResources().getDisplayMetrics().density * 20 + 0.5f;
        for (int i = 0; i < list.size(); i++) {
            // A new row starts for the first label or when the label does not fit. With width
            // 1080, a row at 900 and a label of 150, 1019.5 < 1050, so a new row is added.
            // Otherwise the last row is reused.
            if ((getChildCount() == 0)
                    || (getChildCount() > 0 && width - width2 < getLastLineWidth()
                    + wList.get(i))) {
                linearLayout = new LinearLayout(mContext);
                linearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                linearLayout.setPadding(5, 5, 5, 5);
                linearLayout.setOrientation(HORIZONTAL);
                addView(linearLayout);
            } else {
                linearLayout = (LinearLayout) getChildAt(getChildCount() - 1);
            }
            // Row labels have no measure listener, so placing them does not report widths again.
            ContactsLabel lable = new ContactsLabel(mContext);
            lable.setText(list.get(i).name + "、");
            lable.setTag(list.get(i));
            lable.setOnClickListener(this);
            linearLayout.addView(lable);
            addLineWidth(linearLayout, wList.get(i));
        }
    }

    /**
     * Adds the width to the running total stored as the row's tag. A row without a tag starts from
     * zero.
     */
    private void addLineWidth(View view, int width) {
        Object tag = view.getTag();
        if (tag != null) {
            width = width + Integer.parseInt(tag.toString());
        }
        view.setTag(width);
    }

    /**
     * Needs at least one child. Returns the last row's total, or 0 when it has no tag.
     */
    public int getLastLineWidth() {
        Object tag = getChildAt(getChildCount() - 1).getTag();
        if (tag == null) {
            return 0;
        } else {
            return Integer.parseInt(tag.toString());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width comes from the spec, so it is known before the labels measure on the first
        // pass. Only the first non-zero value is kept.
        if (width == 0 && MeasureSpec.getSize(widthMeasureSpec) > 0) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLableMeasured(int id, int width) {
        // createViews runs when the count of stored widths reaches the number of contacts.
        wList.add(id, width);
        if (wList.size() == list.size()) {
            createViews();
        }
    }

    @Override
    public void onClick(View v) {
        onContactsClickListener.onContactClick((Contacts) v.getTag());
    }

    public void setOnContactsClickListener(
            OnContactsClickListener onContactsClickListener) {
        this.onContactsClickListener = onContactsClickListener;
    }

    public interface OnContactsClickListener {
        void onContactClick(Contacts contacts);
    }

}

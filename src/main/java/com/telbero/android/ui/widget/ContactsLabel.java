/*
 * A single-line label with wrap-content linear layout parameters, a text-field background and
 * 5-pixel padding. After every measure pass it reports its id and measured width to an optional
 * listener, so a parent can place labels by width.
 */
package com.telbero.android.ui.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbero.android.R;

public class ContactsLabel extends TextView {
	public Context mContext;
	public OnMeasureListener onMeasureListener;
	public ContactsLabel(Context context) {
		super(context);
		mContext=context;
		LinearLayout.LayoutParams pss=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(pss);

		setBackgroundResource(R.drawable.abc_textfield_searchview_material);
		setPadding(5, 5, 5, 5);
		setSingleLine(true);
	}
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (onMeasureListener!=null) {
			onMeasureListener.onLableMeasured(getId(), getMeasuredWidth());
		}
	}
	public void setOnMeasureListener(
			OnMeasureListener onMeasureListener) {
		this.onMeasureListener = onMeasureListener;
	}
	public interface OnMeasureListener{
		void onLableMeasured(int id,int width);
	}
}

/*
 * Wraps one option parsed from JSON together with view state: whether it is selected and,
 * optionally, the ImageView that shows its check mark. fromNullImg and toNullImg convert to and
 * from SelectModelWithoutImg, which carries only content, required and id. Selection, the bound
 * view and hintStr are dropped when converting out and start at defaults when converting in.
 * setSelected keeps the flag and the bound image in step, so the view must be attached with
 * setImgCheckBox before selection changes can redraw it.
 */
package com.telbero.android.model;

import android.widget.ImageView;

import com.google.gson.annotations.SerializedName;
import com.telbero.android.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 退款异常情况 单选/多选
 */
public class SelectModel implements Serializable {

    //内容
    @SerializedName("content")
    public String name;

    //是否展示额外信息
    @SerializedName("required")
    public boolean isExtraRequeired;

    //选中情况
    public boolean isSelected;

    @SerializedName("id")
    public int id;

    /**
     * A live view reference read only by setSelected. While it is null, a selection change updates
     * the flag alone.
     */
    public ImageView imgCheckBox;

    public String hintStr;

    public SelectModel(String s) {
        this.name = s;
    }

    public SelectModel(String s, boolean isSelected) {
        this(s);
        this.isSelected = isSelected;
    }

    /**
     * Copies the name, the required flag and the id, so isSelected starts false and no view is
     * bound.
     */
    public SelectModel(SelectModelWithoutImg withoutImg) {
        this(withoutImg.name);
        this.isExtraRequeired = withoutImg.isExtraRequeired;
        this.id = withoutImg.id;
    }

    public int getFeedbackId() {
        return id;
    }

    public void setImgCheckBox(ImageView imgCheckBox) {
        this.imgCheckBox = imgCheckBox;
    }

    public boolean isExtraRequeired() {
        return isExtraRequeired;
    }

    public SelectModel() {

    }

    /**
     * Null or empty input gives a new empty list rather than null, so callers can iterate without
     * a check. Each element becomes a fresh SelectModel.
     */
    public static ArrayList<SelectModel> fromNullImg(ArrayList<SelectModelWithoutImg> models) {
        ArrayList<SelectModel> modelArrayList = new ArrayList<>();
        if (models != null && models.size() > 0) {
            Iterator iterator = models.iterator();
            while (iterator.hasNext()) {
                SelectModelWithoutImg model = (SelectModelWithoutImg) iterator.next();
                modelArrayList.add(new SelectModel(model));
            }
        }
        return modelArrayList;
    }

    /**
     * Only name, the required flag and id survive, so a round trip through fromNullImg loses
     * selection state, bound views and hint text.
     */
    public static ArrayList<SelectModelWithoutImg> toNullImg(ArrayList<SelectModel> models) {
        ArrayList<SelectModelWithoutImg> modelArrayList = new ArrayList<>();
        if (models != null && models.size() > 0) {
            Iterator iterator = models.iterator();
            while (iterator.hasNext()) {
                SelectModel model = (SelectModel) iterator.next();
                SelectModelWithoutImg withoutImg = new SelectModelWithoutImg();
                withoutImg.isExtraRequeired = model.isExtraRequeired;
                withoutImg.name = model.name;
                withoutImg.id = model.id;
                modelArrayList.add(withoutImg);
            }
        }
        return modelArrayList;
    }

    /**
     * Returns the content text, the same value toString gives.
     */
    public String getResult(){
        return this.name;
    }

    //设置是否选中该选项
    public void setSelected(boolean isSelected) {
        // The flag is set first so it holds even when no view is bound. The icon swap below runs
        // only after setImgCheckBox has supplied a view.
        this.isSelected = isSelected;
        if (imgCheckBox != null) {
            if (isSelected) {
                imgCheckBox.setImageResource(R.drawable.icon_circl_select);
            } else {
                imgCheckBox.setImageResource(R.drawable.select_form_order_ic_unselected);
            }
        }
    }

    @Override
    public String toString() {
        return this.name;
    }


}

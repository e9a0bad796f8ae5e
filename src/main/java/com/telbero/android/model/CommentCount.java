/*
 * Gson-mapped holder for a new-comment count, with getCount and setCount reading and writing the
 * same field.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommentCount implements Serializable {

    @SerializedName("new_comment_count")
    public int mCount;

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }
}

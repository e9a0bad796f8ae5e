package com.telbero.android.model;

import java.io.Serializable;

/**
 * One image found in the MediaStore: its id and file path.
 */
public class Photo implements Serializable {
    public int id;
    public String path;

    public Photo(int id, String path) {
        this.id = id;
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}

/*
 * Groups photos under a directory identified by id and name, with a cover path and the date added
 * kept alongside. Photos are appended through addPhoto and read back as paths, in insertion order,
 * by getPhotoPaths.
 */
package com.telbero.android.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoDirectory implements Serializable {
    public String id;
    public String name;
    public long dateAdded;
    public String coverPath;
    public List<Photo> photos = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void addPhoto(int imageId, String imagePath) {
        photos.add(new Photo(imageId, imagePath));
    }

    /**
     * Builds a new list on each call, so edits to the returned list do not touch photos.
     */
    public List<String> getPhotoPaths() {
        List<String> paths = new ArrayList<>(photos.size());
        for (Photo photo : photos) {
            paths.add(photo.getPath());
        }
        return paths;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    /**
     * Equality and hash both use only id and name, so two directories with different photos, cover
     * or date are equal and count as one entry in a HashSet. Null fields compare equal to null,
     * and hashCode treats them as 0.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj){
            return true;
        }
        if(!(obj instanceof PhotoDirectory)){
            return false;
        }
        PhotoDirectory item = (PhotoDirectory) obj;
        return TextUtils.equals(this.id , item.id) && TextUtils.equals(this.name , item.name);
    }
}

/*
 * Holds one image string and one list of strings, which Gson fills by the field names img and
 * official because neither field has an annotation.
 */
package com.telbero.android.model;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendModel implements Serializable {
    public String img;

    public ArrayList<String> official;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public ArrayList<String> getOfficial() {
        return official;
    }

    public void setOfficial(ArrayList<String> official) {
        this.official = official;
    }
}

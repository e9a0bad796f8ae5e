/*
 * Holds a refund warning read from JSON: a numeric level, a note and the options to show, with
 * getWarningLevel turning the number into the enum.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RefundWarning implements Serializable {
    public enum WarningLevel {
        //正常
        NORMAL,
        //警告
        WARING,
        CAVEAT,
    }

    @SerializedName("warning_level")
    public int warningLevel;

    @SerializedName("warning_note")
    public String warningNote;

    @SerializedName("list")
    public ArrayList<SelectModelWithoutImg> selectList;

    /**
     * Maps 0, 1 and 2 to NORMAL, WARING and CAVEAT in that order. Any other number, such as 3 or
     * -1, falls back to NORMAL, and so does a missing key, which leaves 0.
     */
    public WarningLevel getWarningLevel() {
        switch (warningLevel) {
            case 0:
                return WarningLevel.NORMAL;
            case 1:
                return WarningLevel.WARING;
            case 2:
                return WarningLevel.CAVEAT;
        }
        return WarningLevel.NORMAL;
    }

}

/*
 * Describes an app entry by package name, class name, label and icon, and parcels itself so it can
 * cross Android components. Only the three strings go into the parcel, in the order package,
 * class, app name. The Parcel constructor reads them back in that same order, so the icon comes
 * back null on the receiving side.
 */
package com.telbero.android.model;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class SelectBrowser implements Parcelable {

    public Drawable icon;
    public String packageName;
    public String className;
    public String appName;

    /**
     * Empty constructor for building an entry field by field through the setters.
     */
    public SelectBrowser(){
    }

    public String getAppName() {
        return appName;
    }

    public String getClassName() {
        return className;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The icon is skipped because a Drawable is not Parcelable, so any copy rebuilt from this
        // parcel has a null icon.
        dest.writeString(packageName);
        dest.writeString(className);
        dest.writeString(appName);
    }

    public static final Parcelable.Creator<SelectBrowser> CREATOR = new Parcelable.Creator<SelectBrowser>() {
        @Override
        public SelectBrowser createFromParcel(Parcel source) {
            return new SelectBrowser(source);
        }

        @Override
        public SelectBrowser[] newArray(int size) {
            return new SelectBrowser[size];
        }
    };

    /**
     * Must read in exactly the order writeToParcel writes. Swapping two reads would quietly swap
     * the values, for example putting the class name into packageName.
     */
    public SelectBrowser(Parcel in){
        packageName = in.readString();
        className = in.readString();
        appName = in.readString();
    }
}

/*
 * Pairs an integer view type with its payload; EMPTY, with type -1 and null data, is the adapter's
 * fallback for absent keys.
 */
package com.telbero.android.topic.model;

public class ModelType<T> {

    public final static ModelType EMPTY = new ModelType<>(-1, "", null);

    public final int type;

    public final T data;

    public ModelType(int type, T data) {
        this(type, "", data);
    }

    public ModelType(int type, String typeName, T data) {
        this.type = type;
        this.data = data;
    }
}

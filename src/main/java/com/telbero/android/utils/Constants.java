package com.telbero.android.utils;

import java.util.concurrent.atomic.AtomicInteger;

public class Constants {

    /**
     * Counts the location fixes handled since the app started.
     */
    public static final AtomicInteger counter = new AtomicInteger(0);
}

package com.telbero.android.common;

/**
 * A page of a paged list answer (total_page + list), the base of the list models.
 */
public class Page<T> extends BasePage<T> {
}

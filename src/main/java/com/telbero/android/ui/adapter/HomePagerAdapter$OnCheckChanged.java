/*
 * Declares an interface with no members, so implementers provide nothing.
 */
package com.telbero.android.ui.adapter;

public interface HomePagerAdapter$OnCheckChanged {}

package com.telbero.android.ui.fragment;

/**
 * Base of the item list pages held in a ViewPager; each page tracks its own visibility through
 * setUserVisibleHint.
 */
public abstract class ViewPagerBaseFragment extends BaseFragment {
}

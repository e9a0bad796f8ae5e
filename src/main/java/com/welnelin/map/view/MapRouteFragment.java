package com.welnelin.map.view;

import android.support.v4.app.Fragment;

/**
 * Has no behavior of its own beyond Fragment.
 */
public class MapRouteFragment extends Fragment {

}

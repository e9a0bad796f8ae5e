/*
 * Empty Fragment subclass that adds no views, state or behaviour.
 */
package com.welnelin.map.view;

import androidx.fragment.app.Fragment;

public class MapRouteFragment extends Fragment {

}

/*
 * Shows an array of outlets in a ListView: newInstance stores the array in the fragment arguments
 * under "outletsTag", and onViewCreated reads it back and hands it to OutletAdapter. The fragment
 * must be built through newInstance, as onViewCreated expects that bundle and a non-null array in
 * it.
 */
package com.telbero.android.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbero.android.R;
import com.telbero.android.model.Outlet;
import com.telbero.android.ui.adapter.OutletAdapter;

public class OutletsFragment extends BaseFragment {

    @BindView(R.id.lv_outlets)
    public ListView mLvOutlets;

    public Outlet[] outlets;

    public static Fragment newInstance(Outlet[] outlets) {
        Fragment fragment = new OutletsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArray("outletsTag", outlets);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_outlets, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Parcelable[] parcelableArray = getArguments().getParcelableArray("outletsTag");
        // The Bundle may hand back a Parcelable[] whose runtime type is not Outlet[], so casting
        // the whole array would throw ClassCastException; each element is cast on its own instead.
        outlets = new Outlet[parcelableArray.length];
        for (int i = 0; i < parcelableArray.length; i++) {
            outlets[i] = (Outlet) parcelableArray[i];
        }

        mLvOutlets.setAdapter(new OutletAdapter(getActivity(), outlets));
    }
}

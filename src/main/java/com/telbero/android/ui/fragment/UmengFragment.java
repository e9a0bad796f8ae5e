/*
 * Reports each page's visible period to Umeng analytics, naming the page by the host activity's
 * title. The page starts on resume and ends on pause, so each onPageStart is followed by a
 * matching onPageEnd.
 */
package com.telbero.android.ui.fragment;

import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;

public class UmengFragment extends Fragment {


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getActivity().getTitle().toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getActivity().getTitle().toString());
    }


}

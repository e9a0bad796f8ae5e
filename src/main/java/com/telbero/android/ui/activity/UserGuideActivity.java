/*
 * Shows a three-page guide in a ViewPager and hands the City from the launching intent to the last
 * page. Every touch the activity receives is passed to each registered listener before normal
 * dispatch. The pages are built once in onCreate. Callers add listeners to a plain list and must
 * remove them themselves.
 */
package com.telbero.android.ui.activity;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.telbero.android.R;
import com.telbero.android.model.City;
import com.telbero.android.ui.adapter.GuidePageAdapter;
import com.telbero.android.ui.fragment.GuideOneFragment;
import com.telbero.android.ui.fragment.GuideThreeFragment;
import com.telbero.android.ui.fragment.GuideTwoFragment;

import java.util.ArrayList;
import java.util.List;

public class UserGuideActivity extends BaseActivity {

    /**
     * Holds the pages in display order, and the adapter is given this same list, so index 0 is the
     * first page shown.
     */
    public List<Fragment> fragmentList = new ArrayList<>();
    public List<MyTouchListener> myTouchListeners = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide);
        // Null when the launcher sent nothing under this key; the value goes to the third page
        // unchanged.
        City city = getIntent().getParcelableExtra("city_extra");
        initGuidePage(city);
    }

    private void initGuidePage(City city) {
        Fragment fragment1 = GuideOneFragment.newInstance();
        Fragment fragment2 = GuideTwoFragment.newInstance();
        Fragment fragment3 = GuideThreeFragment.newInstance(city);

        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        fragmentList.add(fragment3);

        GuidePageAdapter adapter = new GuidePageAdapter(getSupportFragmentManager(),fragmentList);

        ViewPager pager = (ViewPager) findViewById(R.id.viewPager);
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
    }

    public int getCurrentItem() {
        ViewPager pager = (ViewPager) findViewById(R.id.viewPager);
        return pager.getCurrentItem();
    }

    public void registerMyTouchListener(MyTouchListener listener) {
        myTouchListeners.add(listener);
    }

    public void unRegisterMyTouchListener(MyTouchListener listener) {
        myTouchListeners.remove(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each listener sees the event first, but its boolean result is ignored, so no listener
        // can stop the activity's normal dispatch.
        for (MyTouchListener listener : myTouchListeners) {
            listener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface MyTouchListener {
        boolean onTouchEvent(MotionEvent event);
    }
}

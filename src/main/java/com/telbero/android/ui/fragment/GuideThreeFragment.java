/*
 * Shows the last guide page and opens city selection either when the background image is tapped or
 * on a left swipe. The city passed to newInstance is carried in the arguments and forwarded to
 * SelectCityActivity. Swipes are detected by a GestureDetector fed through a touch listener
 * registered with the host UserGuideActivity, so touches reach it from the activity rather than
 * from this fragment's views.
 */
package com.telbero.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welnelin.android.common.utils.DipUtil;
import com.telbero.android.R;
import com.telbero.android.model.City;
import com.telbero.android.ui.activity.SelectCityActivity;
import com.telbero.android.ui.activity.UserGuideActivity;
import com.telbero.android.utils.ActivityTransitions;

public class GuideThreeFragment extends BaseFragment implements GestureDetector.OnGestureListener
{
    public City city;
    public GestureDetector gestureDetector;

    /**
     * The city is stored in the arguments bundle under "city", so it survives recreation and is
     * read back in onCreateView.
     */
    public static Fragment newInstance(City city)
    {
        Fragment f = new GuideThreeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("city", city);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (getArguments() != null) {
            city = getArguments().getParcelable("city");
        }
        View rootView = inflater.inflate(R.layout.fragment_guide_three, container, false);
        ImageView bgImage = (ImageView) rootView.findViewById(R.id.guide_background_image);
        adjustImageHeight(bgImage);
        bgImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openSelectCity();
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // 为了响应左滑操作 使用手势
        gestureDetector = new GestureDetector(getActivity(), this);
        // 监听手势
        ((UserGuideActivity) getActivity()).registerMyTouchListener(touchListener);
    }

    /**
     * Registered in onViewCreated, it relies on gestureDetector, which onViewCreated creates just
     * before registering it.
     */
    public UserGuideActivity.MyTouchListener touchListener = new UserGuideActivity.MyTouchListener()
    {
        @Override
        public boolean onTouchEvent(MotionEvent event)
        {
            // distribute by gestureDetector
            return gestureDetector.onTouchEvent(event);
        }
    };

    public final void adjustImageHeight(View bgImage2)
    {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bgImage2.getLayoutParams();
        // Same ratio as the other pages: a 1080px wide screen gives 1080 × 2208 / 1242 = 1920.
        int height = width * 2208 / 1242;
        // 根据手机的屏幕宽度获取按比例后的高度
        params.height = height;
        params.width = width;
        bgImage2.setLayoutParams(params);
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e)
    {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e)
    {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        // A fling counts only while the host reports page 2, so flings on other pages are ignored
        // even though the listener stays registered.
        if (((UserGuideActivity) getActivity()).getCurrentItem() != 2) return false;
        // The fling must start more than 60dp to the right of where it ends. Example: if dp2px
        // gives 180 for 60dp, a fling from x 500 to x 300 (200px) qualifies.
        final float minXDistance = DipUtil.dp2px(getActivity(), 60f);
        float rawX = e1.getX();
        float rawX1 = e2.getX();
        float rawY = e1.getY();
        float rawY1 = e2.getY();

        // 向左滑
        if ((rawX - rawX1) > minXDistance && Math.abs(velocityX) > 0) {
            // 跳转到选择城市页面
            openSelectCity();
        }
        // Returns false in every case, whether or not city selection was opened.
        return false;
    }

    public final void openSelectCity()
    {
        // Nothing happens once the fragment has no activity.
        if (getActivity() == null) return;
        Intent intent = new Intent(getActivity(), SelectCityActivity.class);
        intent.putExtra("city_extra", city);
        startActivity(intent);
        // animation
        ActivityTransitions.exitTransition(getActivity());
        // The guide activity is finished after the new one starts, so going back does not return
        // to the guide.
        getActivity().finish();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }
}

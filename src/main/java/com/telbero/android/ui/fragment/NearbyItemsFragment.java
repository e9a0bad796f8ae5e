/*
 * Drives a home screen that shows category tabs over a ViewPager, with a collapsible notice banner
 * above them. onCreateView gets the request manager, binds the views (which also starts the notice
 * request) and loads categories for the application's current city. City and user-status events
 * arriving over EventBus reload the categories. Notices come back from the server along with the
 * server clock: loadNotice picks the first one not yet dismissed whose time window contains that
 * clock, showNotice reveals it, and dismissNotice stores the id as dismissed in preferences and
 * shows the next candidate a second later. Activity results are forwarded as EventBus events to
 * other subscribers.
 */
package com.telbero.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welnelin.android.arch.tracker.Tracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.api.CategoriesRequest;
import com.telbero.android.api.NotificationTopRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.common.ApiManager;
import com.telbero.android.common.ApiResultListener;
import com.telbero.android.common.LocateUtils;
import com.telbero.android.common.agreement.Agreement;
import com.telbero.android.common.agreement.AgreementDialog;
import com.telbero.android.event.CheckoutEvent;
import com.telbero.android.event.ItemDescEvent;
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.event.SelectCityEvent;
import com.telbero.android.model.Category;
import com.telbero.android.model.City;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.Item;
import com.telbero.android.model.NotificationTop;
import com.telbero.android.model.NotificationTopList;
import com.telbero.android.model.User;
import com.telbero.android.ui.activity.GeneralWebActivity;
import com.telbero.android.ui.activity.HomeActivity;
import com.telbero.android.ui.adapter.HomeTitleAdapter;
import com.telbero.android.ui.widget.PagerSlidingTabStrip;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.PreferenceUtils;
import com.telbero.android.utils.VolleyErrorHandler;
import com.telbero.android.utils.umeng.UmengEventWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 此Fragment已不用了
 */
@Deprecated
public class NearbyItemsFragment extends BaseFragment implements HomeActivity.OnCityChangeListener {
    public static double longitude;
    public static double latitude;
    public static String cityName;
    public List<Category> categories = new ArrayList<>();
    public ViewPager viewPager;
    public PagerSlidingTabStrip tabStrip;
    public RelativeLayout noticeLayout;
    public RelativeLayout noticeDismissArea;
    public HomeTitleAdapter adapter;
    public RequestManager requestManager;
    public NotificationTopList noticeList;
    /**
     * Ids of notices the user has dismissed. They are persisted as a JSON array under the "notice"
     * preference key and reloaded by each loadNotice call.
     */
    public ArrayList<Integer> noticeHid;
    /**
     * Id of the notice currently on screen, which dismissNotice adds to noticeHid.
     */
    public int noticeId;
    /**
     * Server clock from the last notice response. loadNotice compares notice start and end times
     * against it rather than against the device clock.
     */
    public long serverTime;
    public NotificationTop notice;
    /**
     * After loadNotice this is false only when a notice was picked, or when the list was empty and
     * the earlier value stayed. showNotice and the delayed runnable in dismissNotice display
     * nothing unless it is false.
     */
    public boolean noticeHidden;
    public TextView noticeTitle;
    public TextView noticeLink;
    public Handler handler = new Handler();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registration happens in onCreateView, so unregistering here stops events from reaching a
        // fragment that no longer has a view. The check covers the case where it was never
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, and results arriving after the fragment has left its activity, are
        // dropped.
        if (resultCode != Activity.RESULT_OK || getActivity() == null) {
            return;
        }
        // The two item request codes differ only in the code passed on in the ItemDescEvent, so
        // subscribers can tell them apart. The position defaults to -1 when the extra is absent.
        if (requestCode == 1254) {
            Item item = data.getParcelableExtra("com.telbero.android.EXTRA_ITEM");
            int pos = data.getIntExtra("com.telbero.android.EXTRA_POSITION", -1);
            ItemDescEvent event = new ItemDescEvent(item, pos, 1254);
            EventBus.getDefault().post(event);
        } else if (requestCode == 1255) {
            Item item = data.getParcelableExtra("com.telbero.android.EXTRA_ITEM");
            int pos = data.getIntExtra("com.telbero.android.EXTRA_POSITION", -1);
            ItemDescEvent event = new ItemDescEvent(item, pos, 1255);
            EventBus.getDefault().post(event);
        } else if (requestCode == 23467) {
            // A missing order id yields 0 in the CheckoutEvent.
            int orderId = data.getIntExtra("item_id",0);
            CheckoutEvent event = new CheckoutEvent(orderId);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_nearby_items, container, false);
        // The request manager must be set before initViews, which starts the notice request
        // through it, and before loadCategories, which returns early while it is null.
        initRequestManager();
        initViews(fragmentView);

        City city = AiQGApplication.getInstance().getCity();
        loadCategories(city);

        // EventBus throws when the same subscriber registers twice, so the check keeps a recreated
        // view from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return fragmentView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyEvent notifyEvent) {
        switch (notifyEvent.type) {
            case NotifyEvent.TYPE_CITY_CHANGED:
                City city = AiQGApplication.getInstance().getCity();
                changeCity(city);
                break;
            case NotifyEvent.TYPE_USER_STATUS_CHANGED:
                City city2 = AiQGApplication.getInstance().getCity();
                loadCategories(city2);
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // checkAgreement is asynchronous, and it returns at once when nobody is logged in.
        checkAgreement();
    }

    /**
     * 切换到所选城市，并重新加载分类
     *
     * @param city 新城市
     */
    public void changeCity(City city) {
        if (city == null) {
            return;
        }

        LocateUtils.setSelectedCity(city);
        // Posted as sticky so that subscribers registering later still receive the latest city. It
        // is a SelectCityEvent, not a NotifyEvent, so it does not re-enter onEvent here.
        EventBus.getDefault().postSticky(new SelectCityEvent(city));
        loadCategories(city);
    }

    /**
     * Recording the id before the collapse makes the following loadNotice skip this notice, so the
     * delayed call surfaces the next eligible one or nothing. It relies on noticeList already
     * being set, which holds when this is reached from the listeners installed by showNotice.
     */
    public final void dismissNotice() {
        noticeHid.add(noticeId);
        Gson gson = new Gson();
        String json = gson.toJson(noticeHid);
        PreferenceUtils.putString2("notice", json);

        AnimationSet set = new AnimationSet(true);
        // Scales the height from 1 to 0 over 500 ms while the width stays at 1, and fillAfter
        // keeps the collapsed state. The view is set GONE at the same moment.
        Animation anim = new ScaleAnimation(1f,1f,1f,0f);
        anim.setDuration(500);
        anim.setFillAfter(true);
        set.addAnimation(anim);
        noticeLayout.startAnimation(set);
        noticeLayout.setVisibility(View.GONE);

        // One second after dismissal, reloads the candidate and, if one is found, expands the
        // banner again from zero height. The dismiss and link listeners installed by showNotice
        // stay on the same views.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadNotice();

                if (!noticeHidden && notice != null) {
                    noticeId = notice.getId();
                    noticeTitle.setText(notice.getTitle());
                    noticeLayout.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(notice.getUrl())) {
                        noticeLink.setVisibility(View.GONE);
                    } else {
                        noticeLink.setVisibility(View.VISIBLE);
                    }

                    AnimationSet set = new AnimationSet(true);
                    Animation anim = new ScaleAnimation(1f, 1f, 0f, 1f);
                    anim.setDuration(500);
                    anim.setFillAfter(true);
                    set.addAnimation(anim);
                    noticeLayout.startAnimation(set);
                }
            }
        }, 1000);

        UmengEventWrapper.onNoticeClose(getActivity());
    }

    public void checkAgreement() {
        // Only logged-in users are asked; without one, no request is sent.
        if(User.getLoggedInUser() == null) {
            return;
        }
        ApiManager.get2("api/user/agreement_change", new HashMap<>(), new ApiResultListener<Agreement>() {
            @Override
            public void onResult(Envelope<Agreement> instance) {
                // Failed responses are ignored. The dialog appears only when the server reports
                // that confirmation is needed, and any throwable while showing it is printed and
                // swallowed.
                if(!instance.isSuccess()) {
                    return;
                }
                try {
                    if(instance.data != null && instance.data.isNeedConfirm()) {
                        new AgreementDialog().show(getActivity(), instance.data);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }, Agreement.class);
    }

    public final void initRequestManager() {
        requestManager = RequestManager.getInstance();
    }

    /**
     * 找出第一条未被关闭且在有效期内的通知
     */
    public final void loadNotice() {
        Gson gson = new Gson();
        // A missing preference gives a null string, which Gson parses to null, and that is
        // replaced below by an empty list.
        String json = PreferenceUtils.getString("notice", null);
        noticeHid = gson.fromJson(json, new TypeToken<List<Integer>>(){}.getType());
        if (noticeHid == null) {
            noticeHid = new ArrayList<>();
        }

        if (noticeHid != null) {
            // Example: hidden ids are [5], the notices are 5 and 7, and serverTime is 100. Notice
            // 5 matches a hidden id and is skipped. Notice 7, with start 50 and end 200, passes
            // the strict bounds and is picked, which ends the loop. With end 100 it would fail,
            // noticeHidden would become true and the search would move on.
            for (int i = 0; i < noticeList.getNotificationTops().size(); i++) {
                noticeHidden = false;
                for (int j = 0; j< noticeHid.size(); j++) {
                    if (noticeList.getNotificationTops().get(i).getId() == noticeHid.get(j)) {
                        noticeHidden = true;
                    }
                }
                if (!noticeHidden) {
                    if (noticeList.getNotificationTops().get(i).getStartTime() < serverTime
                            && noticeList.getNotificationTops().get(i).getEndTime() > serverTime) {
                        notice = noticeList.getNotificationTops().get(i);
                        break;
                    }
                }
                noticeHidden = true;
            }
        }

    }

    public final void showNotice() {
        loadNotice();
        // Shows the banner by expanding it from zero height over 500 ms, hides the link when the
        // notice has no URL, and installs the click listeners. Nothing is shown when no notice was
        // picked.
        if (!noticeHidden && notice != null) {
            noticeId = notice.getId();
            noticeLayout.setVisibility(View.VISIBLE);
            noticeTitle.setText(notice.getTitle());
            if (TextUtils.isEmpty(notice.getUrl())) {
                noticeLink.setVisibility(View.GONE);
            } else {
                noticeLink.setVisibility(View.VISIBLE);
            }

            AnimationSet set = new AnimationSet(true);
            Animation anim = new ScaleAnimation(1f, 1f, 0f, 1f);
            anim.setDuration(500);
            anim.setFillAfter(true);
            set.addAnimation(anim);
            noticeLayout.startAnimation(set);

            noticeDismissArea.setOnClickListener(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View v) {
                                                         dismissNotice();

                                                     }
                                                 });

            noticeLink.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      // Opens the notice URL in the in-app web page, then
                                                      // dismisses the notice the same way the close area
                                                      // does. The notice field is read at click time, so
                                                      // after a re-show this opens the current notice.
                                                      Intent intent = new Intent(getActivity(), GeneralWebActivity.class);
                                                      intent.putExtra("url", notice.getUrl());
                                                      intent.putExtra("title", "通知详情");
                                                      startActivity(intent);
                                                      ActivityTransitions.exitTransition(getActivity());
                                                      UmengEventWrapper.onNoticeDetailClick(getActivity());
                                                      dismissNotice();
                                                  }
                                              });
        }
    }

    public final void requestNotices() {
        NotificationTopRequest request = new NotificationTopRequest(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    Envelope<NotificationTopList> e = gson.fromJson(response, new TypeToken<Envelope<NotificationTopList>>() {
                    }.getType());
                    // Unsuccessful or empty responses leave the earlier notice state untouched.
                    // Parse errors are swallowed by the catch below, and network errors fall into
                    // the empty error listener.
                    if (!e.isSuccess() || e.data == null) {
                        return;
                    }
                    // Stored before showNotice so that its window checks use the server's time.
                    serverTime = e.status.serverTime;
                    noticeList = e.data;

                    showNotice();


                } catch (Exception e) {
                    // ignore
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // The request carries the logged-in user's id, otherwise the auto-login user's id,
        // otherwise no id at all.
        User user = User.getLoggedInUser();
        if (user == null) {
            user = User.getAutoLoginUser();
        }
        if (user != null) {
            request.setUserId(user.id);
        }
        requestManager.execute(request);
    }

    public final void initViews(View view) {
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tab_strip);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reports the switch to analytics and to the tracker with the city and category
                // names, using empty strings when either is null.
                UmengEventWrapper.onSwitchCategory(getActivity(), categories.get(position));
                Category category = categories.get(position);
                HashMap<String, Object> tracks = new HashMap<String, Object>();
                String cityName = "";
                String categoryName = "";
                City city = AiQGApplication.getInstance().getCity();
                if(city != null) {
                    cityName = city.name;
                }
                if(category != null) {
                    categoryName = category.name;
                }
                tracks.put("city", cityName);
                tracks.put("category", categoryName);
                Tracker.trackEventMap("fenlei", tracks);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager = (ViewPager) view.findViewById(R.id.pager);

        noticeLayout = (RelativeLayout) view.findViewById(R.id.notice_layout);
        noticeTitle = (TextView) view.findViewById(R.id.notice_title);
        noticeLink = (TextView) view.findViewById(R.id.notice_link);
        noticeDismissArea = (RelativeLayout) view.findViewById(R.id.notice_dismiss_area);
        // Called after the notice views are found, because the response handler's showNotice
        // writes to them.
        requestNotices();
    }


    public final void loadCategories(City city) {
        if(city == null || requestManager == null) {
            return;
        }
        CategoriesRequest.Builder builder = new CategoriesRequest.Builder();
        // The city only decides whether the call is made; the request itself carries the fixed
        // zone id 21.
        builder.setZoneId(21);
        builder.setListener(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Responses arriving after the fragment has left its activity, or while the
                // activity finishes, are dropped before any view is touched.
                if(getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                Gson gson = new Gson();
                Envelope<List<Category>> e = gson.fromJson(response, new TypeToken<Envelope<List<Category>>>(){}.getType());
                // Only status 10000 replaces the data; any other code leaves the current tabs as
                // they were.
                if(e.status.code == 10000){
                    categories.clear();
                    categories.addAll(e.data);
                    // A fresh adapter is built on each load and attached to the pager before the
                    // tab strip reads it.
                    adapter = new HomeTitleAdapter(getChildFragmentManager(), categories);

                    viewPager.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    tabStrip.setViewPager(viewPager);

                    // Every category with selected == 1 moves the pager, because the loop does not
                    // stop, so the last flagged category wins.
                    for (int i = 0; i < categories.size(); i++) {
                        if (categories.get(i).selected == 1) {
                            viewPager.setCurrentItem(i);
                        }
                    }

                }
            }
        });
        builder.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are passed to the shared error handler together with the
                // current activity.
                VolleyErrorHandler.handleError(getActivity(), error);
            }
        });

        CategoriesRequest request = builder.build();
        if(requestManager != null){
            requestManager.execute(request);
        }
    }
}

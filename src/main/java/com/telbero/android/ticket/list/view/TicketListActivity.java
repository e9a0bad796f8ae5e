/*
 * Hosts TicketListFragment and turns results from other screens into stored selections and
 * NotifyEvent broadcasts on EventBus, which the fragment handles by updating its title and
 * reloading. Request code 1311 comes from the location search screen that the fragment starts
 * through this activity, so its result arrives here rather than in the fragment.
 */
package com.telbero.android.ticket.list.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.welnelin.android.arch.tracker.TrackerActivity;
import com.telbero.android.R;
import com.telbero.android.common.LocateUtils;
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.model.City;

import org.greenrobot.eventbus.EventBus;

public class TicketListActivity extends TrackerActivity {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are dropped before the Intent is read, since such results may come
        // back with no data.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1212:
                EventBus.getDefault().post(new NotifyEvent(NotifyEvent.TYPE_SELECTED_AREA_CHANGED));
                break;
            case 1311:
                City searchCity = new City();
                // Missing coordinates default to 0, so an Intent without them gives a City at
                // latitude 0, longitude 0.
                searchCity.setLat(data.getDoubleExtra("com.telbero.android.EXTRA_LATITUDE", 0d));
                searchCity.setLng(data.getDoubleExtra("com.telbero.android.EXTRA_LONGITUDE", 0d));
                searchCity.setName(data.getStringExtra("com.telbero.android.EXTRA_ADDRESS"));
                LocateUtils.setSelectedArea(searchCity);
                EventBus.getDefault().post(new NotifyEvent(NotifyEvent.TYPE_SELECTED_AREA_CHANGED));
                break;
            case 2356:
                City city = data.getParcelableExtra("city_extra");
                // A missing city extra leaves the stored city unchanged, yet the change event
                // below is still posted.
                if (city != null) {
                    LocateUtils.setSelectedCity(city);
                }
                EventBus.getDefault().post(new NotifyEvent(NotifyEvent.TYPE_CITY_CHANGED));
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_list);
        // The light status bar flag exists from API 23, so older versions keep the default status
        // bar; LAYOUT_FULLSCREEN lets the content draw under the white status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getColor(R.color.white));
        }
        // On recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content, new TicketListFragment());
            ft.commit();
        }
    }
}

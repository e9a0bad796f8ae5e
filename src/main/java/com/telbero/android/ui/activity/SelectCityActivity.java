/*
 * Shows a city picker with three parts: a located-city row filled from location events, a short
 * list of recently picked cities kept in preferences as JSON, and a grid of every city read from
 * the city content provider through a CursorLoader sorted by weight. When opened with the SELECTED
 * extra, it first downloads the zone list and replaces the stored cities, then starts the loader
 * and location; otherwise the loader starts at once. Picking a city stores it on the application
 * object and then either opens HomeActivity or returns the city as a result. Provider lookups run
 * in SyncTask instances whose onPostExecute updates the views, and the recent list is written back
 * on every pause.
 */
package com.telbero.android.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnelin.android.arch.platform.permission.PermissionManager;
import com.welnelin.android.common.utils.AppUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.common.ApiManager;
import com.telbero.android.common.ApiResultListener;
import com.telbero.android.common.HttpUtils;
import com.telbero.android.common.SyncTask;
import com.telbero.android.dao.CityContract;
import com.telbero.android.dao.CityProviderHelper;
import com.telbero.android.event.LocationNotifyEvent;
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.location.AmapLocationService;
import com.telbero.android.model.City;
import com.telbero.android.model.Envelope;
import com.telbero.android.ui.adapter.LatestCityAdapter;
import com.telbero.android.ui.adapter.SelectCityAdapter;
import com.telbero.android.ui.widget.NoScrollGridView;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.ClassNameUtils;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.PreferenceUtils;
import com.telbero.android.utils.logdata.LogDataUtils;
import com.telbero.android.utils.umeng.UmengEventWrapper;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class SelectCityActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

    public static final int ACTIVITY_CODE = 2356;

    /**
     * Loader id that onCreateLoader recognises; any other id gets a null loader.
     */
    public static final int SELECT_CITY_LOADER_ID = 151;
    public static final String CITY_REQUEST_TAG = "city_request_tag";
    public static final String CATEGORY_REQUEST_TAG = "category_tag";
    /**
     * Preference key under which the recent-city list is stored as a Gson JSON array.
     */
    public static final String LATEST_SELECT_CITY = "latest_select_city";
    /**
     * Intent extra key; when true, the pick is returned through setResult instead of opening
     * HomeActivity, and the zone list is downloaded first.
     */
    public static final String SELECTED = "is_city_selected_once";
    /**
     * Request code for the system location settings screen, checked in onActivityResult.
     */
    public static final int GPS_RESULT = 1;
    /**
     * Maximum length of the recent-city list, enforced in addSelectCity and used to size the
     * lookup array in removeBadCity.
     */
    public static final int LIMIT_SIZE = 3;
    public static final String PARAM_IS_CITY_SELECTED = "param_is_city_selected";

    // 用来标记用户从哪里点击的切换城市（"我的" tab或"位置管理"），从而在友盟进行统计
    public static final String SELECT_ORIGIN = "select_origin";
    public static final String FROM = "open_from";
    /**
     * FROM_DASHBOARD and FROM_SEARCH are the selectOrigin values that setUmengClick maps to
     * statistics labels.
     */
    public static final String FROM_DASHBOARD = "from_dashboard";
    public static final String FROM_SEARCH = "from_search";

    @BindView(R.id.locateLayout)
    public LinearLayout mLocateLayout;

    @BindView(R.id.locateView)
    public TextView mLocateView;

    @BindView(R.id.locatedCityView)
    public TextView mLocatedCityView;

    @BindView(R.id.tv_latest)
    public TextView mLatestText;

    @BindView(R.id.gv_latest_city)
    public NoScrollGridView mLatestGrid;

    @BindView(R.id.city_select_layout)
    public NoScrollGridView mGridView;

    /**
     * Starts with a null cursor and receives its data in onLoadFinished.
     */
    public SelectCityAdapter mCityAdapter;
    public LatestCityAdapter mLatestAdapter;
    /**
     * The same list object is handed to mLatestAdapter, so changes made here appear after
     * notifyDataSetChanged.
     */
    public ArrayList<City> mLatestCityList = new ArrayList<>();
    /**
     * Located city: taken from the "city_extra" intent extra, then overwritten by each
     * LocationNotifyEvent lookup.
     */
    public City mCity;
    public boolean couldPopThisActivity;
    /**
     * Start time for the load-duration log; firstStart makes sure that log is written at most once
     * per instance.
     */
    public long currentTime;
    public String className;
    public boolean firstStart = true;
    public SyncTask mTask;
    public String selectOrigin;
    /**
     * Set once initLocatedCityView starts locating, so the zone-list callback does not start a
     * second location request.
     */
    private boolean locationStarted;

    /**
     * Inserts the city at the front unless a city with the same name is already present, then
     * trims to LIMIT_SIZE; for example, [A,B,C] plus D becomes [D,A,B,C] and the entry at index 3
     * (C) is dropped, leaving [D,A,B]. Callers must notify the adapter themselves.
     */
    private void addSelectCity(ArrayList<City> list, City city) {
        if (list == null || city == null) {
            return;
        }

        // Duplicates are matched by name; an existing entry keeps its place rather than moving to
        // the front.
        for (City c : list) {
            if (c.name.equals(city.name)) {
                return;
            }
        }

        list.add(0, city);
        if (list.size() > LIMIT_SIZE) {
            list.remove(LIMIT_SIZE);
        }

        mLatestText.setVisibility(View.VISIBLE);
        mLatestGrid.setVisibility(View.VISIBLE);
    }

    /**
     * If both location permissions are already held, this goes straight to the permission and
     * location flow. Otherwise the error text is shown without asking when HttpUtils reports a
     * rejection; if it does not, an explanation dialog comes first.
     */
    private void doLocation() {
        if (AppUtil.hasPermission(SelectCityActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) && AppUtil.hasPermission(SelectCityActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            doLocationNew();
        } else {
            if ((AppUtil.hasPermission(SelectCityActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) && AppUtil.hasPermission(SelectCityActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) || HttpUtils.isLocationPermissionRejected()) {
                mLocateView.setText(R.string.locating_error);
            } else {
                // Not cancelable, so the user must pick one of the two buttons.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.title_dialog)
                        .setMessage(R.string.msg_locate)
                        .setCancelable(false)
                        .setPositiveButton("去开启", (dialog, which) -> {
                            doLocationNew();
                        })
                        .setNegativeButton("取消", (dialog, which) -> {
                            mLocateView.setText(R.string.locating_error);
                            // Stores the refusal as a string preference.
                            PreferenceUtils.putString2("permission_location_rejected", "true");
                        })
                        .show();
            }
        }
    }

    /**
     * Asks for both location permissions through PermissionManager and starts the AMap location
     * service when they are granted; the located city reaches this screen only through the
     * LocationNotifyEvent handler. On refusal, a dialog offers to open the app's settings page.
     */
    private void doLocationNew() {
        PermissionManager.requestPermissions(this, new PermissionManager.OnPermissionListener() {
            @Override
            public void onPermissionResult(boolean result, String[] permissions, int[] grantResults, boolean[] trueOrFalse) {
                if (result) {
                    AmapLocationService.getInstance().startLocation();
                } else {
                    new AlertDialog.Builder(SelectCityActivity.this)
                            .setTitle(2131820842)
                            .setMessage(R.string.msg_allow_locate)
                            .setCancelable(false)
                            .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    PermissionManager.openAppSettings(SelectCityActivity.this);
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * With the GPS provider off, the row asks the user to turn on location and opens the settings
     * dialog when tapped. With GPS on, a city passed in the intent is shown directly; otherwise
     * the row shows the locating text and starts location.
     */
    private void initLocatedCityView() {
        if (!isGpsOn()) {
            mLocateView.setText(getResources().getString(R.string.open_sensor));
            mLocateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showGpsDialog();
                }
            });
        } else {
            if (mCity != null) {
                setLocatedCityView(mCity);
            } else {
                mLocateView.setText(getResources().getString(R.string.locating));
                locationStarted = true;
                doLocation();
            }
        }
    }

    /**
     * The recent grid's adapter is created before removeBadCity starts, because those tasks call
     * mLatestAdapter.notifyDataSetChanged in onPostExecute.
     */
    private void initViews() {
        initLocatedCityView();

        mLatestAdapter = new LatestCityAdapter(this, mLatestCityList);
        mLatestGrid.setAdapter(mLatestAdapter);
        mLatestGrid.setOnItemClickListener(this);
        removeBadCity(readLatestSelectCity());

        mCityAdapter = new SelectCityAdapter(this, null);
        mGridView.setAdapter(mCityAdapter);
        mGridView.setOnItemClickListener(this);
    }

    /**
     * Checks only GPS_PROVIDER, so a device with just network location counts as off; a
     * SecurityException is also treated as off.
     */
    private boolean isGpsOn() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gpsGone;
        try {
            gpsGone = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            gpsGone = false;
            e.printStackTrace();
        }
        return gpsGone;
    }

    /**
     * Stores the city on the application as both current city and area. It then either starts
     * HomeActivity with the city under "city_extra" or returns it to the caller with RESULT_OK,
     * depending on couldPopThisActivity, and plays the matching transition after finish.
     */
    private void onCitySelected(City city) {
        AiQGApplication.getInstance().putCity(city);
        AiQGApplication.getInstance().putArea(city);
        if (!couldPopThisActivity) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("city_extra", city);
            startActivity(intent);
            finish();
            ActivityTransitions.forward(this);
        } else {
            Intent data = new Intent();
            data.putExtra("city_extra", city);
            setResult(RESULT_OK, data);
            finish();
            ActivityTransitions.backward(this);
        }
    }

    /**
     * Returns an empty list rather than null when nothing parses from the stored preference.
     */
    private ArrayList<City> readLatestSelectCity() {
        Gson gson = new Gson();
        ArrayList<City> tempList = gson.fromJson(PreferenceUtils.getString(LATEST_SELECT_CITY, ""), new TypeToken<ArrayList<City>>() {
        }.getType());
        return tempList == null ? new ArrayList<>() : tempList;
    }

    /**
     * Looks each stored recent city up again in the provider by amapCityCode on a background task,
     * writing into a shared array at the city's stored position. Every task rebuilds
     * mLatestCityList from all non-null slots, so cities missing from the provider drop out and
     * the stored order is kept whatever order the tasks finish in. For example, stored [A,B,C]
     * with B missing gives slots [A',null,C'] and the list [A',C'].
     */
    private void removeBadCity(final ArrayList<City> latestCities) {
        final City[] results = new City[LIMIT_SIZE];
        for (int i = latestCities.size() - 1; i >= 0; i--) {
            // A final copy of the loop index is needed for capture by the anonymous task.
            final int index = i;
            mTask = new SyncTask<Object, Object, Object>() {
                @Override
                public Object doInBackground(Object... params) {
                    results[index] = CityProviderHelper.getCityByAmapCityId(SelectCityActivity.this, latestCities.get(index).amapCityCode);
                    return null;
                }

                @Override
                public void onPostExecute(Object o) {
                    // Each finishing task rebuilds from the whole array, so the list may show
                    // partial results until the last task completes.
                    mLatestCityList.clear();
                    for (City c : results) {
                        if (c != null) {
                            mLatestCityList.add(c);
                        }
                    }

                    // The recent section is only made visible here, never hidden.
                    if (mLatestCityList.size() != 0) {
                        mLatestText.setVisibility(View.VISIBLE);
                        mLatestGrid.setVisibility(View.VISIBLE);
                    }
                    mLatestAdapter.notifyDataSetChanged();
                }
            };
            CommonUtils.executeTask(mTask);
        }
    }

    /**
     * Looks the city up in the provider by amapCityCode on the calling thread. If it is found,
     * tapping the row adds it to the recent list, makes it the current city and posts a
     * city-changed NotifyEvent without closing the screen. If not, the row shows the
     * unsupported-city message and its click is removed.
     */
    private void setLocatedCityView(City city) {
        // The bound view is null before ButterKnife.bind and after its bindings are cleared.
        if (mLocatedCityView == null) {
            Timber.e("Should not be here!");
            return;
        }
        City c = CityProviderHelper.getCityByAmapCityId(this, city.amapCityCode);
        mLocateView.setText(getString(R.string.locate_city));

        if (c != null) {
            mLocatedCityView.setText(c.name);
            mLocateLayout.setOnClickListener(v -> {
                addSelectCity(mLatestCityList, c);
                mLatestAdapter.notifyDataSetChanged();
                // cityName is filled from name before storing, as in onItemClick.
                c.cityName = c.name;
                AiQGApplication.getInstance().putCity(c);
                EventBus.getDefault().post(new NotifyEvent(NotifyEvent.TYPE_CITY_CHANGED));
                setUmengClick();
            });
        } else {
            if (city.name != null) {
                mLocatedCityView.setText(getString(R.string.city_not_supported, city.name));
            }
            mLocateLayout.setOnClickListener(null);
        }
    }

    /**
     * Maps selectOrigin to the statistics label for a successful city switch; an empty or unknown
     * origin logs nothing.
     */
    private void setUmengClick() {
        if(TextUtils.isEmpty(selectOrigin)) {
            return;
        }

        switch (selectOrigin) {
            case FROM_SEARCH:
                UmengEventWrapper.onSwitchCitySuccess(this, "位置管理");
                break;
            case FROM_DASHBOARD:
                UmengEventWrapper.onSwitchCitySuccess(this, "我的tab");
                break;
        }
    }

    /**
     * Uses the framework AlertDialog. Confirming opens the system location settings with
     * GPS_RESULT so that onActivityResult can check GPS again when the user comes back.
     */
    private void showGpsDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage("打开定位功能");
        builder.setPositiveButton("确定",
                (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, GPS_RESULT);
                });

        builder.setNeutralButton("取消", (dialog, which) -> dialog.dismiss()
        );
        builder.show();
    }

    private void writeLatestSelectCity(ArrayList<City> list) {
        // An empty in-memory list never overwrites the stored one, for example when no lookup has
        // filled it yet.
        if (list.size() == 0) {
            return;
        }

        Gson gson = new Gson();
        String str = gson.toJson(list);
        PreferenceUtils.putString2(SelectCityActivity.LATEST_SELECT_CITY, str);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The settings screen does not set a result, so a return from it arrives as
        // RESULT_CANCELED.
        if (requestCode == GPS_RESULT && resultCode == RESULT_CANCELED) {
            if (isGpsOn()) {
                mLocateView.setText(getString(R.string.locating));
                // Removes the listener that opened the GPS dialog, so tapping the row while
                // locating does nothing.
                mLocateLayout.setOnClickListener(null);
                doLocation();
            } else {
                mLocateView.setText(getResources().getString(R.string.open_sensor));
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
            if (couldPopThisActivity) {
                ActivityTransitions.backward(this);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.selector_back_button);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        ButterKnife.bind(this);
        // firstStart is true on each new instance, so the timer starts from this onCreate.
        if (firstStart) {
            currentTime = System.currentTimeMillis();
            className = ClassNameUtils.getSimpleName(SelectCityActivity.class.getName());
        }

        mCity = getIntent().getParcelableExtra("city_extra");
        couldPopThisActivity = getIntent().getBooleanExtra(SELECTED, false);
        selectOrigin = getIntent().getStringExtra(SELECT_ORIGIN);
        mLatestGrid.setFocusable(false);
        mGridView.setFocusable(false);

        if (couldPopThisActivity) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Requests the zone list; the progress dialog is shown right after the call is issued
            // and is dismissed on every path of the callback.
            ApiManager.get2("api/zone", null, new ApiResultListener<City[]>() {
                @Override
                public void onResult(Envelope<City[]> envelope) {
                    // On failure or an empty array, only the dialog is dismissed and the loader is
                    // not started from here.
                    if (envelope.isSuccess() && envelope.data != null && envelope.data.length > 0) {
                        try {
                            // Only code 10000 replaces the stored cities; other success codes just
                            // dismiss the dialog.
                            if (envelope.code == 10000) {
                                // Deleting before inserting leaves the table holding exactly the
                                // downloaded list.
                                CityProviderHelper.deleteAllCities(SelectCityActivity.this);
                                CityProviderHelper.insertCities(SelectCityActivity.this
                                                , new ArrayList<>(Arrays.asList(envelope.data)));
                                if (firstStart) {
                                    firstStart = false;
                                    long duration = System.currentTimeMillis() - currentTime;
                                    LogDataUtils.logLoadDuration(className, duration);
                                }
                                // Started after the insert, so the grid reads the new table.
                                getSupportLoaderManager().initLoader(SELECT_CITY_LOADER_ID, null,
                                        SelectCityActivity.this);
                                if (!locationStarted) {
                                    doLocation();
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        } finally {
                            delayedDismissAndPost(null);
                        }
                    } else {
                        delayedDismissAndPost(null);
                    }
                }
            }, City[].class);

            showProgressDialog(R.string.loading_city);
        } else {
            getSupportLoaderManager().initLoader(SELECT_CITY_LOADER_ID, null, this);
        }

        // Runs in both branches.
        initViews();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        Loader<Cursor> loader;
        switch (i) {
            case SELECT_CITY_LOADER_ID:
                loader = new CursorLoader(this, CityContract.CONTENT_URI,
                        null, null, null, "weight asc");
                break;
            default:
                loader = null;
                break;
        }
        return loader;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread and acts only once initViews has created mCityAdapter. The lookup
     * overwrites mCity even with null, and the row is updated only when a city is found.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final LocationNotifyEvent event) {
        if (mCityAdapter != null) {
            mTask = new SyncTask<Object, Object, Object>() {
                @Override
                public Object doInBackground(Object... params) {
                    mCity = CityProviderHelper.getCityByAmapCityId(SelectCityActivity.this, event.cityCode);
                    return null;
                }

                @Override
                public void onPostExecute(Object o) {
                    if (mCity != null) {
                        setLocatedCityView(mCity);
                    }
                }
            };
            CommonUtils.executeTask(mTask);
        }
    }

    /**
     * Shared by both grids, which are told apart by adapter type. For the full grid, the city is
     * read from the cursor on the main thread; the task's background step is empty, so the updates
     * wait until onPostExecute. For the recent grid, the city is fetched again by amapCityCode in
     * the background and is not added to the recent list again.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        Adapter adapter = parent.getAdapter();
        // A one-element array lets the anonymous tasks hand back the city they find.
        final City[] tmp = new City[1];

        if (adapter instanceof SelectCityAdapter) {
            Cursor cursor = (Cursor) adapter.getItem(position);
            tmp[0] = CityProviderHelper.cityFromCursor(cursor);
            mTask = new SyncTask<Object, Object, Object>() {
                @Override
                public Object doInBackground(Object... params) {
                    return null;
                }

                @Override
                public void onPostExecute(Object o) {
                    if (tmp[0] == null) {
                        return;
                    }
                    addSelectCity(mLatestCityList, tmp[0]);
                    mLatestAdapter.notifyDataSetChanged();
                    tmp[0].cityName = tmp[0].name;
                    onCitySelected(tmp[0]);
                }
            };
            CommonUtils.executeTask(mTask);
            // The statistic is logged at click time, before the task finishes, even if no city
            // results.
            setUmengClick();
        } else {
            mTask = new SyncTask<Object, Object, Object>() {
                @Override
                public Object doInBackground(Object... params) {
                    tmp[0] = CityProviderHelper.getCityByAmapCityId(SelectCityActivity.this
                            , mLatestCityList.get(position).amapCityCode);
                    return null;
                }

                @Override
                public void onPostExecute(Object o) {
                    if (tmp[0] == null) {
                        return;
                    }
                    tmp[0].cityName = tmp[0].name;
                    onCitySelected(tmp[0]);
                }
            };
            CommonUtils.executeTask(mTask);
            setUmengClick();
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (mCity != null) {
            setLocatedCityView(mCity);
        }
        mCityAdapter.changeCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The adapter lets go of the cursor when the loader resets.
        mCityAdapter.changeCursor(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        writeLatestSelectCity(mLatestCityList);
        delayedDismissAndPost(null);
    }
}

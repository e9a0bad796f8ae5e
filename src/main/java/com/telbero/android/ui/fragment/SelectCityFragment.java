/*
 * Lets the user pick a city from a list backed by the local city table, then downloads that city's
 * categories and either opens the home screen or returns the city to the calling activity. When
 * created with the selected flag set, it first downloads the city list from the server and
 * rewrites the local table. Only after that does it attach the cursor adapter and start the
 * loader; otherwise it attaches them at once. Row clicks and location events resolve City objects
 * on background tasks, share the mCity field, and feed the adapter's located-city row. Both
 * network requests carry tags so that onStop can cancel them.
 */
package com.telbero.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.api.CategoriesRequest;
import com.telbero.android.api.CityRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.dao.CategoryProviderHelper;
import com.telbero.android.dao.CityContract;
import com.telbero.android.dao.CityProviderHelper;
import com.telbero.android.event.LocationEvent;
import com.telbero.android.location.AmapLocationService;
import com.telbero.android.model.Category;
import com.telbero.android.model.City;
import com.telbero.android.model.Envelope;
import com.telbero.android.ui.activity.HomeActivity;
import com.telbero.android.ui.adapter.CityCursorAdapter;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.DialogUtils;
import com.telbero.android.utils.VolleyErrorHandler;

import java.lang.reflect.Type;
import java.util.List;

public class SelectCityFragment extends BaseFragment
        implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {
    /**
     * Argument key read in onViewCreated to choose whether the city list is downloaded before the
     * loader starts.
     */
    private static final String PARAM_IS_CITY_SELECTED = "param_is_city_selected";
    private static final int SELECT_CITY_LOADER_ID = 151;

    /**
     * Tags let onStop cancel pending city and category requests as a group through the request
     * queue.
     */
    private static final String CITY_REQUEST_TAG     = "city_request_tag";
    private static final String CATEGORY_REQUEST_TAG = "category_tag";

    @Bind(R.id.pull_to_refresh_listview)
    ListView            mListView;
    private RequestManager mRequestManager;
    /**
     * The current city is seeded from the host activity's city_extra, then replaced by row clicks
     * and location events; loadCategories copies it before use.
     */
    private City        mCity;

    /**
     * Null until the list is wired, either in onViewCreated or after a successful city download;
     * onEvent checks for this before touching it.
     */
    private CityCursorAdapter mCityAdapter;

    /**
     * The flag is stored in the arguments bundle so it survives fragment recreation, and
     * onViewCreated reads it back.
     */
    public static Fragment newInstance(boolean isCitySelected) {
        Fragment    f    = new SelectCityFragment();
        Bundle args = new Bundle();
        args.putBoolean(PARAM_IS_CITY_SELECTED, isCitySelected);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_select_city, container, false);
        // Fills mListView through the generated view binder; onDestroyView undoes this.
        ButterKnife.bind(this, view);

        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The extra may be absent, in which case mCity stays null and onLoadFinished sets no
        // located city.
        mCity = getActivity().getIntent().getParcelableExtra("city_extra");
        mRequestManager = RequestManager.getInstance();

        if (getArguments().getBoolean(PARAM_IS_CITY_SELECTED, false)) {
            CityRequest request = buildCityRequest();
            request.setTag(CITY_REQUEST_TAG);
            // This branch sets up neither the adapter nor the loader; showCities does both once
            // the server list has been stored.
            mRequestManager.add(request);
            showProgressDialog(R.string.loading_city_list);
        } else {
            mCityAdapter = new CityCursorAdapter(getActivity());
            mListView.setAdapter(mCityAdapter);
            mListView.setOnItemClickListener(this);

            // Passing this as the callbacks routes the cursor to onLoadFinished, which uses
            // mCityAdapter, so the adapter must be created first.
            getLoaderManager().initLoader(SELECT_CITY_LOADER_ID, null, this);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return false;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
        switch (loaderId) {
            case SELECT_CITY_LOADER_ID:
                // Queries every row of the city table ordered by the weight column ascending, so
                // lower weights come first.
                return new CursorLoader(getActivity(), CityContract.CONTENT_URI,
                        null, null, null, "weight asc");
        }

        // Any other loader id gets no loader.
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Before the new cursor is shown, the adapter receives the located city's name and whether
        // a stored city has the same Amap code. This lookup runs on the calling thread.
        if (mCity != null) {
            mCityAdapter.setLocatedCity(mCity.name,
                    CityProviderHelper.getCityByAmapCityId(getActivity(), mCity.amapCityCode) != null);
        }
        mCityAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Dropping the cursor keeps the adapter from reading a cursor that the loader is about to
        // close.
        mCityAdapter.swapCursor(null);
    }

    @Override
    public void onStop() {
        super.onStop();

        // The manager is only assigned in onViewCreated, hence the null check. Cancelled Volley
        // requests are not delivered to their listeners, so no dialog handling or navigation
        // follows a stop.
        if (mRequestManager != null) {
            mRequestManager.getRequestQueue().cancelAll(CATEGORY_REQUEST_TAG);
            mRequestManager.getRequestQueue().cancelAll(CITY_REQUEST_TAG);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets mListView to null through the binder's unbind.
        ButterKnife.unbind(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

        // Row 0 is the located-city entry and responds only when the adapter reports it as
        // valuable; every other row always responds.
        if ((position != 0) || mCityAdapter.isLocatedCityValuable()) {
            CommonUtils.executeTask(new AsyncTask<Object, Object, Object>() {

                @Override
                protected Object doInBackground(Object... params) {
                    // The fragment may have detached before the background work runs.
                    if (getActivity() == null) {
                        return null;
                    }

                    // Adapter positions are shifted by one for the located row, so tapping
                    // position 3 reads cursor row 2. Row 0 instead looks up the stored city that
                    // matches mCity's Amap code.
                    if (position != 0) {
                        return CityProviderHelper.cityFromCursor(
                                (Cursor) mCityAdapter.getItem(position - 1));
                    } else if (mCity != null) {
                        return CityProviderHelper.getCityByAmapCityId(getActivity(),
                                mCity.amapCityCode);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object city) {
                    if ((getActivity() != null) && city != null) {
                        mCity = (City) city;

                        // The category is stored as null before the new city is stored, because
                        // categories are reloaded for that city next.
                        AiQGApplication.getInstance().putCategory(null);
                        AiQGApplication.getInstance().putCity(mCity);

                        loadCategories();
                    }
                }

            });

        }
    }

    private void loadCategories() {
        showProgressDialog(R.string.select_city_loading_categories);
        // Captured in a final local so the requested zone and the city passed on afterwards stay
        // the same, even if mCity changes while the request is pending.
        final City city = mCity;
        CategoriesRequest.Builder builder = new CategoriesRequest.Builder();
        builder.setZoneId(city.id);
        builder.setListener(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleCategories(response);
            }

            public void handleCategories(final String response) {
                CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<List<Category>>>() {

                    @Override
                    protected Envelope<List<Category>> doInBackground(Object... params) {
                        Gson gson = new Gson();
                        // The anonymous TypeToken keeps the full generic type
                        // Envelope<List<Category>> for Gson, which a plain class literal would
                        // lose.
                        Type type = new TypeToken<Envelope<List<Category>>>() {
                        }.getType();
                        // An empty response parses to null. The resulting NullPointerException on
                        // envelope.status is caught and null is returned, which showCategories
                        // then ignores.
                        Envelope<List<Category>> envelope = gson.fromJson(response, type);
                        try {
                            if (envelope.status.code == 10000) {
                                // The whole category table is replaced only on the success code;
                                // other codes leave it untouched.
                                CategoryProviderHelper.deleteAll(getActivity());
                                CategoryProviderHelper.insertAll(getActivity(), envelope.data);
                            }
                        } catch (NullPointerException e) {

                        }
                        return envelope;
                    }

                    @Override
                    protected void onPostExecute(final Envelope<List<Category>> envelope) {
                        showCategories(envelope);
                    }

                    protected void showCategories(final Envelope<List<Category>> envelope) {
                        // The result is handled through delayedDismissAndPost, pairing with the
                        // progress dialog shown at the start of loadCategories.
                        delayedDismissAndPost(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null || envelope == null) {
                                    return;
                                }
                                switch (envelope.status.code) {
                                    // 10000 marks a successful response
                                    case 10000:

                                        // Without the is_city_selected_once extra this is the
                                        // first selection, so the home screen is started with the
                                        // city and this activity is finished. Otherwise the city
                                        // is returned to the caller as an OK result.
                                        if (!getActivity().getIntent().getBooleanExtra("is_city_selected_once", false)) {

                                            Intent intent = new Intent(getActivity(), HomeActivity.class);
                                            intent.putExtra("city_extra", city);
                                            startActivity(intent);
                                            getActivity().finish();

                                            ActivityTransitions.forward(getActivity());
                                        }
                                        else {

                                            Intent intent = new Intent();
                                            intent.putExtra("city_extra", city);
                                            getActivity().setResult(Activity.RESULT_OK, intent);
                                            getActivity().finish();

                                            ActivityTransitions.back(getActivity());

                                            // The location service is stopped and then started
                                            // again, so it starts afresh after the city change.
                                            Intent locationService = new Intent(getActivity(), AmapLocationService.class);
                                            getActivity().stopService(locationService);
                                            getActivity().startService(locationService);
                                        }

                                        break;
                                    // Any other status code shows the server-error alert.
                                    default:
                                        DialogUtils.showAlert(getActivity(),
                                                getString(R.string.select_city_error_alert),
                                                getString(R.string.server_error));
                                        break;
                                }
                            }
                        });
                    }
                });
            }
        });
        builder.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Called with no runnable, and the error is reported straight away rather than
                // posted.
                delayedDismissAndPost(null);
                VolleyErrorHandler.handleError(getActivity(), error);
            }
        });
        CategoriesRequest request = builder.build();
        request.setTag(CATEGORY_REQUEST_TAG);
        mRequestManager.add(request);
    }

    private CityRequest buildCityRequest() {
        CityRequest.Builder builder = new CityRequest.Builder();
        builder.setListener(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleCities(response);
            }

            public void handleCities(final String response) {
                CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<List<City>>>() {
                    @Override
                    protected Envelope<List<City>> doInBackground(Object... params) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<Envelope<List<City>>>() {
                        }.getType();
                        Envelope<List<City>> envelope = gson.fromJson(response, type);
                        try {
                            // Cities are replaced wholesale only on success. The RuntimeException
                            // catch also covers a null envelope from an empty response and
                            // failures raised by the provider helpers; in each case the envelope
                            // is still returned.
                            if (envelope.status.code == 10000) {
                                CityProviderHelper.deleteAllCities(getActivity());
                                CityProviderHelper.insertCities(getActivity(), envelope.data);
                            }
                        } catch (RuntimeException e) {

                        }
                        return envelope;
                    }

                    @Override
                    protected void onPostExecute(final Envelope<List<City>> envelope) {
                        showCities(envelope);
                    }

                    protected void showCities(final Envelope<List<City>> envelope) {
                        delayedDismissAndPost(new Runnable() {
                            @Override
                            public void run() {
                                // A null envelope ends handling here, with nothing shown.
                                if (envelope == null) {
                                    return;
                                }
                                switch (envelope.status.code) {
                                    case 10000:
                                        // Only now is the list wired and the loader started, so
                                        // the loader reads the freshly stored cities; the location
                                        // service is then started.
                                        mCityAdapter = new CityCursorAdapter(getActivity());
                                        mListView.setAdapter(mCityAdapter);
                                        mListView.setOnItemClickListener(SelectCityFragment.this);

                                        getLoaderManager().initLoader(SELECT_CITY_LOADER_ID, null, SelectCityFragment.this);

                                        Intent locationService = new Intent(getActivity(), AmapLocationService.class);
                                        getActivity().startService(locationService);

                                        break;
                                    // Other codes leave the list without an adapter and show no
                                    // alert.
                                    default:
                                        break;
                                }
                            }
                        });
                    }
                });
            }
        });
        builder.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // Unlike the category error path, the error report is posted and skipped if the
                // fragment has already detached.
                delayedDismissAndPost(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            VolleyErrorHandler.handleError(getActivity(), error);
                        }
                    }
                });
            }
        });
        return builder.build();
    }

    /**
     * Resolves the event's city code against the local city table in the background; events are
     * ignored until mCityAdapter exists.
     */
    public void onEvent(LocationEvent event) {
        if (mCityAdapter != null) {
            // 将定位到的城市加入选择城市列表
            CommonUtils.executeTask(new AsyncTask<Object, Object, Object>() {

                @Override
                protected Object doInBackground(Object... params) {
                    if (getActivity() != null) {
                        return CityProviderHelper.getCityByAmapCityId(getActivity(), event.cityCode);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object city) {
                    // mCity is overwritten even when no stored city matches, and in that case the
                    // located row is left as it was.
                    mCity = (City) city;
                    if (mCity != null) {
                        // The flag comes from a second lookup by mCity's Amap code, run on the
                        // calling thread.
                        mCityAdapter.setLocatedCity(mCity.name,
                                CityProviderHelper.getCityByAmapCityId(getActivity(), mCity.amapCityCode) != null);
                    }
                }

            });
        }
    }
}

/*
 * Searches AMap points of interest for typed text and lets the user pick one as the current
 * location. searchPoi builds a query limited to the app's current city and starts an asynchronous
 * search, and onPoiSearched fills the list only when a result belongs to the latest query. A tap
 * returns the point straight to the host activity when its city code matches the located city.
 * Otherwise the tap stores the selection in fields and opens a confirm dialog with request code
 * 1211. Both dialog buttons then read those fields and go through setLocationResult, and Apply
 * also stores a new city first.
 */
package com.telbero.android.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.api.AddressSaveRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.base.CityManager;
import com.telbero.android.common.LocateUtils;
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.location.AmapLocationService;
import com.telbero.android.model.AppConfig;
import com.telbero.android.model.City;
import com.telbero.android.model.User;
import com.telbero.android.ui.adapter.SearchResultAdapter;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.umeng.UmengEventWrapper;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class LocationSearchFragment extends BaseFragment implements
        PoiSearch.OnPoiSearchListener,
		ISimpleDialogListener {

	/**
	 * Last result accepted by onPoiSearched; the click handler indexes its POI list by the tapped
	 * row, so it must match the adapter's data.
	 */
	public PoiResult poiResult;
	/**
	 * Query from the most recent searchPoi call; results whose query does not equal it are
	 * ignored.
	 */
	public PoiSearch.Query query;
	public PoiSearch mPoiSearch;
	public ListView listView;
	public TextView emptyView;
	/**
	 * Optional callback fired when the user touches a non-empty list, set through
	 * setOnScrollListener.
	 */
	public OnScrollListner scrollListener;

	public double latitude, longitude;//选中行的经纬度
	/**
	 * Title of the tapped POI, or its snippet when the title is empty; passed to setLocationResult
	 * by both dialog buttons.
	 */
	public String selectedAddress = "";

	/**
	 * Tapped POI, kept so the Apply button can read its city name after the dialog closes.
	 */
	public PoiItem selectedItem;
	/**
	 * AMap city code parsed from the tapped POI, with an empty code stored as 0; copied into the
	 * new City on Apply.
	 */
	public int amapCityCode;
	/**
	 * Configured city whose AMap code matched the tapped POI, or null when none did; reset on
	 * every tap that opens the dialog.
	 */
	private City matchedCity;

	public static LocationSearchFragment newInstance() {
		return new LocationSearchFragment();
	}

	/**
	 * Swaps in an adapter over an empty list to blank the rows; poiResult is left as it was.
	 */
	public void clearSearchResults() {
		if (listView != null) {
			listView.setAdapter(new SearchResultAdapter(
					new ArrayList<>(), getActivity()));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The list and empty-state views are kept in fields because the search callback and the
		// click handler update them later.
		View view = inflater.inflate(R.layout.fragment_location_search, null);
		listView = (ListView) view.findViewById(R.id.list);
		emptyView = (TextView) view.findViewById(R.id.empty);
		return view;
	}

	@Override
	public void onNegativeButtonClicked(int requestCode) {
		// Cancel keeps the current city but still reports the tapped point as the chosen location.
		if (requestCode == 1211){
			setLocationResult("" + selectedAddress, latitude, longitude);
		}
	}

	@Override
	public void onNeutralButtonClicked(int requestCode) {

	}

	/**
	 * POI 信息查询回调方法
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rcode) {
		// The search answers asynchronously, so the screen may already be closing or the fragment
		// detached; the result is then dropped.
		if (getActivity() != null && !getActivity().isFinishing() && !isDetached()) {
			if (result == null || result.getQuery() == null) {
				clearSearchResults();
				if (emptyView != null) {
					emptyView.setVisibility(View.VISIBLE);
				}
				return;
			}
			// A slower, earlier search can answer after a newer one, and only the current query's
			// answer may replace the list. Clearing the text installs an empty query, so late
			// answers to earlier text no longer match.
			if (result.getQuery().equals(query)) { // 是否是同一条
				poiResult = result;
				List<PoiItem> poiItems = poiResult.getPois(); // 取得第一页的poiitem数据，页数从数字0开始
				// Both a null and an empty POI list clear the rows and show the empty view.
				if (poiItems != null && poiItems.size() > 0) {
					if (listView == null) return;

					SearchResultAdapter adapter = new SearchResultAdapter(poiItems, getActivity());
					listView.setAdapter(adapter);
				} else {
					clearSearchResults();
					if (emptyView != null) {
						emptyView.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	@Override
	public void onPoiItemSearched(PoiItem poiItem, int rcode) {

	}

	@Override
	public void onPositiveButtonClicked(int requestCode) {
		// Apply switches city before reporting the location. The city id is taken from the
		// configured city the click handler matched, and is left unset when none matched.
		if (requestCode == 1211){
			// Only the tapped point's coordinates and names are copied, so the stored city centres
			// on the chosen POI.
			City city = new City();
			city.setLat(latitude);
			city.setLng(longitude);
			// selectedItem is set by the click handler before it opens this dialog, so it refers
			// to the tapped POI here.
			city.setName(selectedItem.getCityName());
			if (matchedCity != null) {
				city.setId(matchedCity.id);
			}
			city.setAmapCityCode(amapCityCode);
			// The city is stored before setLocationResult so the city switch is already in place
			// when the area and result are reported.
			AiQGApplication.getInstance().putCity(city);
			setLocationResult("" + selectedAddress, latitude, longitude);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView.setOnItemClickListener((adapterView, view1, i, l) -> {
            // Row position i indexes the same POI list the adapter was built from in
            // onPoiSearched.
            PoiItem poiItem = poiResult.getPois().get(i);
            // The address is sent to the server only for a logged-in user who is not in the
            // bound-but-not-logged-in state.
            if (User.getLoggedInUser() != null && !User.isBindAndNotLogin()) {
                saveAddress(poiItem);
            }

            City firstCity = LocateUtils.getLocatedCity();
            // With no located city the code is -1. No parsed code can be -1, because an empty code
            // becomes 0, so the tap always opens the dialog.
            int firstCityCode = firstCity != null ? firstCity.amapCityCode : -1;
            // The city code string is parsed as a decimal int, so leading zeros are dropped;
            // "0123" becomes 123.
            int currentCityCode = poiItem.getCityCode().isEmpty() ? 0 : Integer.parseInt(poiItem.getCityCode());

            latitude = poiItem.getLatLonPoint().getLatitude();
            longitude = poiItem.getLatLonPoint().getLongitude();
            selectedAddress = poiItem.getTitle();
            if (TextUtils.isEmpty(selectedAddress)) {
                selectedAddress = poiItem.getSnippet();
            }
            selectedItem = poiItem;
            // The area-changed event is posted as sticky on every tap, before the branch, so later
            // subscribers still receive it.
            EventBus.getDefault().postSticky(new NotifyEvent(NotifyEvent.TYPE_SELECTED_AREA_CHANGED));

            // amapCityCode keeps the original AMap code. The loop records the matching configured
            // city, and cityFlag records whether one was found.
            if (firstCityCode != currentCityCode) {
                amapCityCode = currentCityCode;
                boolean cityFlag = false;
                matchedCity = null;
                AppConfig appConfig = AppConfig.getConfig();
                if (appConfig != null && appConfig.cities != null && !appConfig.cities.isEmpty()) {
                    for (City city : appConfig.cities) {
                        if (city.amapCityCode == currentCityCode) {
                            cityFlag = true;
                            matchedCity = city;
                            break;
                        }
                    }
                }
                // The extra sentence is added only when no configured city uses the POI's code,
                // warning that the app is not available in that city.
                String tip = cityFlag ? "" : "并且所选地址所在城市当前未在乐享汇开通,";
                String message = "您选择的位置在" + poiItem.getCityName() + "，与之前选择的城市" + (firstCity != null ? firstCity.name : "") + "不一致，" + tip + "需要切换吗？";
                SimpleDialogFragment.SimpleDialogBuilder builder = SimpleDialogFragment.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                        .setTitle(R.string.notice)
                        .setMessage(message)
                        .setPositiveButtonText(R.string.apply)
                        .setNegativeButtonText(R.string.cancel)
                        .setNegativeButtonText("取消");
                builder.setSimpleListener(this);
                // 1211 is the code both button callbacks check, which lets them ignore other
                // dialogs that share this listener.
                builder.setRequestCode(1211);
                builder.show();

            } else {
                // Same city: the point goes straight back through the activity result, without
                // putArea, saveLocation or the sticky event from setLocationResult, and the
                // activity finishes.
                LatLonPoint latLng = poiItem.getLatLonPoint();
                String name = poiItem.getTitle();
                if (TextUtils.isEmpty(name)) {
                    name = poiItem.getSnippet();
                }
                Intent intent = new Intent();
                intent.putExtra("com.telbero.android.EXTRA_LONGITUDE", latLng.getLongitude());
                intent.putExtra("com.telbero.android.EXTRA_LATITUDE", latLng.getLatitude());
                intent.putExtra("com.telbero.android.EXTRA_ADDRESS", name);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                ActivityTransitions.enterTransition(getActivity());
            }
        });

		// Returning false leaves the touch unconsumed, so the list still scrolls and clicks while
		// the listener is told about it.
		listView.setOnTouchListener((view1, motionEvent) -> {
            if (scrollListener != null
                    && listView.getAdapter() != null && listView.getAdapter().getCount() > 0) {
                scrollListener.onScroll();
            }
            return false;
        });
	}

	public void setOnScrollListener(OnScrollListner listener) {
		scrollListener = listener;
	}

	public void searchPoi(String queryText) {
        // Empty text clears the rows and replaces query, so any search still running no longer
        // matches and its result is ignored.
        if (TextUtils.isEmpty(queryText)) {
            clearSearchResults();
            query = new PoiSearch.Query("", "", "");
            return;
        }
        City city = AiQGApplication.getInstance().getCity();
        // The search is limited to the current app city's name, or left open when no city is set.
        query = new PoiSearch.Query(queryText, "",
                city != null ? city.name : "");
        // Up to 50 POIs on page 0; no later page is requested.
        query.setPageSize(50);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页
        // A new PoiSearch is made per call with this fragment as listener, so results arrive in
        // onPoiSearched.
        mPoiSearch = new PoiSearch(AiQGApplication.getInstance(), query);
        mPoiSearch.setOnPoiSearchListener(this);
        mPoiSearch.searchPOIAsyn();
        // The empty view is hidden while searching and shown again by onPoiSearched if nothing
        // comes back.
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

	public interface OnScrollListner {
		void onScroll();
	}

	public final void saveAddress(PoiItem poiItem) {
		// The save request's response and error listeners do nothing, so the outcome never reaches
		// this screen.
		AddressSaveRequest addressSaveRequest = new AddressSaveRequest(response -> {
		}, error -> {
		});
		// The snippet is sent as the address and the title as the name.
		addressSaveRequest.setAddress(poiItem.getSnippet());
		addressSaveRequest.setLat(poiItem.getLatLonPoint().getLatitude());
		addressSaveRequest.setLng(poiItem.getLatLonPoint().getLongitude());
		addressSaveRequest.setName(poiItem.getTitle());
		RequestManager.getInstance().execute(addressSaveRequest);
	}

	/**
	 * Stores the point as the selected area, returns it to the host activity and closes the
	 * screen. It then saves the location, starts the AMap location service and logs an analytics
	 * event. Both dialog buttons end here.
	 */
	public void setLocationResult(String address, double latitude, double longitude){
        City gaode = new City();
        gaode.setLat(latitude);
        gaode.setLng(longitude);
        // An empty or null address becomes "" for both the stored area and the returned extra.
        gaode.setName((!TextUtils.isEmpty(address)) ? address : "");
        AiQGApplication.getInstance().putArea(gaode);
        EventBus.getDefault().postSticky(new NotifyEvent(NotifyEvent.TYPE_SELECTED_AREA_CHANGED));

        Intent intent = new Intent();
        intent.putExtra("com.telbero.android.EXTRA_LONGITUDE", longitude);
        intent.putExtra("com.telbero.android.EXTRA_LATITUDE", latitude);
        intent.putExtra("com.telbero.android.EXTRA_ADDRESS", !TextUtils.isEmpty(address) ? address : "");
        // The result is set before onBackPressed so the caller receives RESULT_OK with these
        // extras.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().onBackPressed();
        // The Location keeps the raw address argument, unlike the City and the intent extra, which
        // replace an empty one with "".
        com.telbero.android.model.Location loc = new com.telbero.android.model.Location(latitude, longitude, address);
        CityManager.getInstance().saveLocation(loc);
        AmapLocationService.getInstance().startLocation();
        Timber.tag("AmapLocationService").d("setLocationResult stop location service.");
        UmengEventWrapper.onLocationAddressClick(getActivity());
    }

}

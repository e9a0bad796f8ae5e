/*
 * A dialog that lists the business zones for a zone id and passes the tapped zone to a listener.
 * build() inflates the list with a progress bar as its empty view and starts loadZones(). The
 * response is parsed on a background task into an Envelope of Address entries, and onPostExecute
 * installs the adapter, shows the empty text, or toasts the server alert. A network error closes
 * the dialog without any message.
 */
package com.telbero.android.ui.fragment;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.api.BusinessZoneRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.model.Address;
import com.telbero.android.model.Envelope;
import com.telbero.android.ui.adapter.BusinessZoneAdapter;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.PreferenceUtils;

import eu.inmite.android.lib.dialogs.BaseDialogFragment;

import java.util.ArrayList;

/**
 * @description: 商圈
 */
public class BusinessZoneFragment extends BaseDialogFragment {
    public TextView emptyText;
    public ListView listView;
    public ProgressBar progressBar;
    public OnZoneSelected zoneSelectedListener;
    public BusinessZoneAdapter adapter;
    /**
     * The listener is created with the fragment, but it reads adapter, which is only set once a
     * non-empty response has arrived. Taps can only happen after that.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            dismiss();
            zoneSelectedListener.onZoneSelected(adapter.getItem(position));
        }
    };

    public static BusinessZoneFragment newInstance() {
        return new BusinessZoneFragment();
    }

    public void setOnZoneSelectedListener(OnZoneSelected listener) {
        this.zoneSelectedListener = listener;
    }

    @Override
    public Builder build(Builder builder) {
        builder.setTitle(2131689717);
        builder.setPositiveButton(2131689595, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        View content = getActivity().getLayoutInflater().inflate(2131427506, null);
        emptyText = (TextView) content.findViewById(R.id.empty_text);
        listView = (ListView) content.findViewById(R.id.list_view);

        progressBar = (ProgressBar) content.findViewById(android.R.id.empty);
        // The progress bar stands in for the missing adapter, so the spinner stays visible until
        // the zones load.
        listView.setEmptyView(progressBar);
        listView.setAdapter(null);
        listView.setOnItemClickListener(itemClickListener);

        builder.setView(content);
        loadZones();
        return builder;
    }

    public final void loadZones() {
        // The zone id is the stored "zone_id" preference, falling back to the current city's id,
        // and is sent as a string. For example, with no stored preference and a city id of 12, the
        // request carries "12".
        BusinessZoneRequest request = new BusinessZoneRequest(String.valueOf(PreferenceUtils.getInt("zone_id",
                AiQGApplication.getInstance().getCity().id)), new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<ArrayList<Address>>>() {
                    @Override
                    public Envelope<ArrayList<Address>> doInBackground(Object... objects) {
                        return new Gson().fromJson(response, new TypeToken<Envelope<ArrayList<Address>>>() {
                        }.getType());
                    }

                    @Override
                    public void onPostExecute(Envelope<ArrayList<Address>> result) {
                        if (result.isSuccess()) {
                            // For an empty result, the spinner is hidden and the empty text is
                            // made visible directly, while the list's empty view stays the
                            // progress bar.
                            if (result.isEmpty()) {
                                progressBar.setVisibility(View.GONE);
                                emptyText.setVisibility(View.VISIBLE);
                            } else {
                                adapter = new BusinessZoneAdapter(getActivity(), result.data);
                                listView.setAdapter(adapter);
                            }
                        } else {
                            // Invalid status
                            ToastUtils.showToast(result.status.alert);
                        }
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The dialog closes with no toast, so the user gets no reason for the failure.
                dismiss();
            }
        });
        RequestManager.getInstance().addRequest(request);
    }

    /**
     * Called with the tapped zone after the dialog has been dismissed.
     */
    public interface OnZoneSelected {
        void onZoneSelected(Address address);
    }
}

/*
 * A dialog that lists the user's saved addresses and hands the tapped one to a listener. build()
 * inflates the list, shows a progress bar as the empty view and starts loadAddresses() right away.
 * The Volley response is parsed into an Envelope of addresses on a background task, and
 * onPostExecute then either installs the adapter, shows the "no addresses" text, or toasts the
 * server alert and closes. Deletes arrive from the adapter through onAddressDelete and are sent as
 * separate requests.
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
import com.telbero.android.R;
import com.telbero.android.api.AddressBookDeleteRequest;
import com.telbero.android.api.AddressBookRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.model.Address;
import com.telbero.android.model.Envelope;
import com.telbero.android.ui.adapter.AddressBookAdapter;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.ResponseUtils;

import eu.inmite.android.lib.dialogs.BaseDialogFragment;

import java.util.ArrayList;

/**
 * @description: 地址簿
 */
public class AddressBookFragment extends BaseDialogFragment implements AddressBookAdapter.OnAddressDeleteListener {
    public TextView emptyText;
    public ListView listView;
    public ProgressBar progressBar;
    /**
     * This is called without a null check when an item is tapped, so it has to be set before the
     * dialog can show any rows.
     */
    public OnAddressSelected addressSelectedListener;
    public AddressBookAdapter adapter;

    public static AddressBookFragment newInstance() {
        return new AddressBookFragment();
    }

    public void setOnAddressSelectedListener(OnAddressSelected listener) {
        this.addressSelectedListener = listener;
    }

    @Override
    public Builder build(Builder builder) {
        builder.setTitle(2131689529);
        builder.setPositiveButton(2131689595, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        View content = getActivity().getLayoutInflater().inflate(2131427493, null);
        emptyText = (TextView) content.findViewById(R.id.empty_text);
        listView = (ListView) content.findViewById(R.id.list_view);

        // While the list has no adapter, the progress bar acts as its empty view, so the spinner
        // stays up until the load finishes.
        progressBar = (ProgressBar) content.findViewById(android.R.id.empty);
        listView.setEmptyView(progressBar);
        listView.setAdapter(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The dialog is dismissed before the listener is called. Rows exist only after the
                // adapter has been created, so adapter is non-null whenever a tap can happen.
                dismiss();
                addressSelectedListener.onAddressSelected(adapter.getItem(position));
            }
        });

        builder.setView(content);
        // Every call to build() sends a fresh request. The response callbacks write to the view
        // fields assigned just above.
        loadAddresses();
        return builder;
    }

    public final void loadAddresses() {
        AddressBookRequest request = new AddressBookRequest(new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                // Gson parsing runs in doInBackground, off the main thread. Only onPostExecute
                // touches views, and it runs back on the main thread.
                CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<ArrayList<Address>>>() {
                    @Override
                    public Envelope<ArrayList<Address>> doInBackground(Object... objects) {
                        return new Gson().fromJson(response, new TypeToken<Envelope<ArrayList<Address>>>() {
                        }.getType());
                    }

                    @Override
                    public void onPostExecute(Envelope<ArrayList<Address>> result) {
                        // There are three outcomes: a success with at least one address fills the
                        // list, a success with no addresses or an empty envelope shows the
                        // no-addresses text, and any other status toasts the server's alert and
                        // closes the dialog.
                        if (result.isSuccess()) {
                            if (result.data != null && result.data.size() != 0) {
                                adapter = new AddressBookAdapter(getActivity(), result.data, AddressBookFragment.this);
                                listView.setAdapter(adapter);
                                // The empty view is switched from the spinner to the text, so if
                                // rows are later removed the list shows the message instead of a
                                // loading spinner.
                                listView.setEmptyView(emptyText);
                            } else {
                                progressBar.setVisibility(View.GONE);
                                emptyText.setText(2131689661);
                                listView.setEmptyView(emptyText);
                            }
                        } else if (result.isEmpty()) {
                            progressBar.setVisibility(View.GONE);
                            emptyText.setText(2131689661);
                            listView.setEmptyView(emptyText);
                        } else { // Invalid status
                            ToastUtils.showToast(result.status.alert);
                            dismiss();
                        }
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure closes the dialog first, then shows the message that
                // ResponseUtils builds from the Volley error.
                dismiss();
                ToastUtils.showToast(ResponseUtils.getErrorMessage(getActivity(), volleyError));
            }
        });
        RequestManager.getInstance().addRequest(request);
    }

    @Override
    public void onAddressDelete(Address address) {
        // Success of the delete is not reported, a failure shows the error message, and the shown
        // list is not touched here.
        AddressBookDeleteRequest request = new AddressBookDeleteRequest(address.id, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The dialog may be closed by the time the failure arrives.
                if (getActivity() != null) {
                    ToastUtils.showToast(ResponseUtils.getErrorMessage(getActivity(), volleyError));
                }
            }
        });
        RequestManager.getInstance().addRequest(request);
    }

    /**
     * Called with the tapped Address after the dialog has already been dismissed.
     */
    public interface OnAddressSelected {
        void onAddressSelected(Address address);
    }
}

/*
 * Lets the user spend coins on exchange offers loaded from the server. onCreate reads the coin
 * balance from the DATA_TAG extra, and setUpViews shows it and requests the offer list. Each
 * parsed offer becomes a row whose button asks for confirmation and then calls doExchange. On
 * success, updateCoin fetches the profile to refresh the shown balance. Response strings are
 * parsed with Gson in doInBackground, a parse failure becomes null, and the latest requests are
 * kept in fields so onDestroy can cancel them.
 */
package com.telbero.android.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.R;
import com.telbero.android.api.CoinExchangeRequest;
import com.telbero.android.api.ExchangeListRequest;
import com.telbero.android.api.MyProfileRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.common.SyncTask;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.Exchange;
import com.telbero.android.model.User;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.ResponseUtils;

import java.util.ArrayList;

public class CoinsExchangeActivity extends BaseActivity {

    /**
     * Intent extra key for the coin balance passed in by the caller. It is read with getInt, so a
     * missing key gives 0.
     */
    public static final String DATA_TAG = "currentCoins";

    public LinearLayout layoutExchange;
    public TextView tvCoin;
    /**
     * Offers from the last successful list response; setExchangeView builds one row per entry.
     */
    public ArrayList<Exchange> exchangeList;
    /**
     * The balance shown at start. Updates after an exchange go straight to tvCoin and do not
     * change this field.
     */
    public int currentCoin;

    public RequestManager requestManager;

    /**
     * Only the most recent request of each kind is held here, and onDestroy cancels just these.
     */
    public ExchangeListRequest exchangeListRequest;
    public CoinExchangeRequest exchangeRequest;
    public MyProfileRequest myProfileRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coins_exchange);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_mutil_icon);
        // Without extras the screen closes and returns before setUpViews, so no views are wired
        // and no request is sent.
        if (getIntent().getExtras() == null) {
            finish();
            return;
        }
        currentCoin = getIntent().getExtras().getInt(DATA_TAG);
        requestManager = RequestManager.getInstance();
        setUpViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_exchange, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                break;
            // Menu action that opens the full coin records screen with the exit transition.
            case R.id.exchange:
                startActivity(new Intent(CoinsExchangeActivity.this, CoinAllRecordsActivity.class));
                ActivityTransitions.exitTransition(CoinsExchangeActivity.this);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels whichever of the three requests were created. Fields that were never assigned
        // stay null and are skipped.
        if (exchangeListRequest != null) {
            exchangeListRequest.cancel();
        }
        if (exchangeRequest != null) {
            exchangeRequest.cancel();
        }
        if (myProfileRequest != null) {
            myProfileRequest.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityTransitions.enterTransition(this);
    }

    private void setUpViews() {
        layoutExchange = (LinearLayout) findViewById(R.id.layout_exchange);
        tvCoin = (TextView) findViewById(R.id.tv_coin);
        tvCoin.setText(String.valueOf(currentCoin));
        Button btnTicket = (Button) findViewById(R.id.btn_ticket);
        btnTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ticket button returns to HomeActivity. CLEAR_TOP removes activities above an
                // existing HomeActivity in the task, and the "target" extra is set to "ticket".
                Intent intent = new Intent(CoinsExchangeActivity.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("target", "ticket");
                startActivity(intent);
            }
        });

        // The offer list is requested once per setUpViews call, that is, once per creation.
        exchangeListRequest = new ExchangeListRequest(new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<ArrayList<Exchange>>>() {
                    @Override
                    public Envelope<ArrayList<Exchange>> doInBackground(Object... params) {
                        // A response that fails to parse yields null, as in the profile parse in updateCoin.
                        try {
                            return new Gson().fromJson(response, new TypeToken<Envelope<ArrayList<Exchange>>>() {
                            }.getType());
                        }
                        catch (Throwable tr) {
                            return null;
                        }
                    }

                    @Override
                    public void onPostExecute(final Envelope<ArrayList<Exchange>> env) {
                        // Result handling goes through delayedDismissAndPost here, as in every
                        // response and error path of this screen except updateCoin.
                        delayedDismissAndPost(new Runnable() {
                            @Override
                            public void run() {
                                // Rows are built only when parsing worked, the status is success
                                // and data is present. Any other parsed envelope, including a
                                // success with null data, toasts its status message.
                                if (env != null && env.isSuccess() && env.data != null) {
                                    exchangeList = env.data;
                                    setExchangeView();
                                }
                                else if (env != null) {
                                    toast(env.status.message);
                                }
                            }
                        });
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                delayedDismissAndPost(new Runnable() {
                    @Override
                    public void run() {
                        toast(ResponseUtils.getErrorMessage(getApplicationContext(), error));
                    }
                });
            }
        });
        requestManager.execute(exchangeListRequest);
    }

    private void setExchangeView() {
        // Earlier rows are cleared so that a repeated call rebuilds the list instead of appending
        // to it.
        if (layoutExchange.getChildCount() > 0) {
            layoutExchange.removeAllViews();
        }
        for (int i = 0; i < exchangeList.size(); i++) {
            // Held in a final local so each row's listener exchanges its own offer; for example,
            // confirming on the third row passes exchangeList.get(2).
            final Exchange exchange = exchangeList.get(i);
            View exchangeView = getLayoutInflater().inflate(R.layout.item_exchange, null);

            TextView tvPrice = (TextView) exchangeView.findViewById(R.id.tv_price);
            TextView tvInfo = (TextView) exchangeView.findViewById(R.id.tv_info);
            TextView tvExchange = (TextView) exchangeView.findViewById(R.id.tv_exchange);

            tvPrice.setText(exchangeList.get(i).title);
            tvInfo.setText(exchangeList.get(i).description);
            // The button text is the exchange_need_coins string formatted with the offer's amount.
            tvExchange.setText(getString(R.string.exchange_need_coins, exchangeList.get(i).amount));
            tvExchange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap only opens a confirmation dialog. The exchange runs from its positive
                    // button, and the negative button has no listener and just closes the dialog.
                    new AlertDialog.Builder(CoinsExchangeActivity.this)
                            .setMessage("确认兑换现金券吗？")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    doExchange(exchange);
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
            });

            layoutExchange.addView(exchangeView);
        }
    }

    final void doExchange(Exchange exchange) {
        showProgressDialog(getString(R.string.pay_progress));
        exchangeRequest = new CoinExchangeRequest(new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<Object>>() {
                    @Override
                    public Envelope<Object> doInBackground(Object... params) {
                        try {
                            return new Gson().fromJson(response, new TypeToken<Envelope<Object>>() {
                            }.getType());
                        }
                        catch (Throwable tr) {
                            return null;
                        }
                    }

                    @Override
                    public void onPostExecute(final Envelope<Object> env) {
                        delayedDismissAndPost(new Runnable() {
                            @Override
                            public void run() {
                                // On success the balance is fetched again from the profile rather
                                // than being reduced locally by the offer amount.
                                if (env != null && env.isSuccess()) {
                                    ToastUtils.showMessageToast(getString(R.string.coin_exchange_successed));
                                    updateCoin();
                                }
                                else if (env != null) {
                                    ToastUtils.showMessageToast(env.status.message);
                                }
                            }
                        });
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                delayedDismissAndPost(new Runnable() {
                    @Override
                    public void run() {
                        toast(ResponseUtils.getErrorMessage(getApplicationContext(), error));
                    }
                });
            }
        });
        // The offer id is set after construction and must be in place before execute queues the
        // request.
        exchangeRequest.setExchangeId(exchange.id);
        requestManager.execute(exchangeRequest);
    }

    /**
     * Fetches the user's profile and writes its coin field into tvCoin.
     */
    private void updateCoin() {
        myProfileRequest = new MyProfileRequest(new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                CommonUtils.executeTask(new SyncTask<Object, Object, Envelope<User>>() {
                    @Override
                    public Envelope<User> doInBackground(Object... params) {
                        try {
                            return new Gson().fromJson(response, new TypeToken<Envelope<User>>() {
                            }.getType());
                        }
                        catch (Throwable tr) {
                            return null;
                        }
                    }

                    @Override
                    public void onPostExecute(Envelope<User> userEnvelope) {
                        // Only a parsed, successful envelope updates the balance. After a parse
                        // failure, an unsuccessful status or a network error, the old number
                        // stays.
                        if (userEnvelope != null && userEnvelope.isSuccess()) {
                            tvCoin.setText(String.valueOf(userEnvelope.data.coin));
                        }
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // do nothing
            }
        });
        requestManager.execute(myProfileRequest);
    }
}

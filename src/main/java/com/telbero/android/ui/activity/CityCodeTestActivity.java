/*
 * Test screen that looks up a city by a fixed city id and shows its name, or "Not found", in a
 * label. The lookup runs on a new background thread, and the result is posted back with
 * runOnUiThread because views may only be changed on the UI thread. The options menu is inflated,
 * and its settings item is consumed without any action.
 */
package com.telbero.android.ui.activity;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.telbero.android.R;
import com.telbero.android.dao.CityProviderHelper;
import com.telbero.android.model.City;

public class CityCodeTestActivity extends AppCompatActivity {

    /**
     * Passed as the city id to the helper lookup.
     */
    private static final int CITY_CODE_NANJING = 25;

    private TextView mCityCodeTestLabel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_code_test);
        mCityCodeTestLabel = (TextView) findViewById(R.id.hello);

        new Thread() {
            @Override
            public void run() {
                final City city = CityProviderHelper.getCityByAmapCityId(CityCodeTestActivity.this, CITY_CODE_NANJING);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result from the helper means no matching city.
                        if (city == null) {
                            mCityCodeTestLabel.setText("Not found");
                        }
                        else {
                            mCityCodeTestLabel.setText(city.name);
                        }
                    }
                });
            }
        }.start();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_city_code_test, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

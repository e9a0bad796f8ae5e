/*
 * Checks CityCodeTestActivity's lookup against the local city table, which is filled and emptied
 * through CityProviderHelper. The test first empties the table, expecting "Not found", and then
 * inserts one city, expecting its name. Each check builds a fresh activity and waits until the
 * label is no longer empty before reading it.
 */
package com.telbero.android.shops;

import static com.telbero.android.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.telbero.android.R;
import com.telbero.android.dao.CityProviderHelper;
import com.telbero.android.model.City;
import com.telbero.android.testing.AppTestSupport;
import com.telbero.android.ui.activity.CityCodeTestActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The developer screen that looks Nanjing (AMap city code 25) up in the app's local city table. */
@RunWith(RobolectricTestRunner.class)
public class CityCodeTestActivityTest {

    /**
     * Runs once before the class. The test still calls AppTestSupport.backend() itself.
     */
    @BeforeClass
    public static void startBackend() {
        AppTestSupport.backend();
    }

    @Test
    public void showsTheCityOfCode25FromTheLocalTableOrNotFound() {
        AppTestSupport.backend();
        // Emptying the table first keeps the result independent of cities stored by other tests,
        // so the first lookup must end in "Not found".
        CityProviderHelper.deleteAllCities(RuntimeEnvironment.getApplication());
        CityCodeTestActivity screen = Robolectric.buildActivity(CityCodeTestActivity.class).setup().get();
        TextView label = screen.findViewById(R.id.hello);
        // This wait relies on the label staying empty until the lookup writes to it.
        waitUntil("the lookup", () -> label.getText().length() > 0);
        assertEquals("Not found", label.getText().toString());

        City nanjing = new City();
        nanjing.id = 25;
        nanjing.name = "南京";
        // The inserted city's amapCityCode is 25, the code this screen looks up, so the second
        // screen must show its name.
        nanjing.amapCityCode = 25;
        CityProviderHelper.insertCities(RuntimeEnvironment.getApplication(), Collections.singletonList(nanjing));
        // A new activity is built so the lookup runs again against the filled table.
        CityCodeTestActivity again = Robolectric.buildActivity(CityCodeTestActivity.class).setup().get();
        TextView label2 = again.findViewById(R.id.hello);
        waitUntil("the lookup", () -> label2.getText().length() > 0);
        assertEquals("南京", label2.getText().toString());
    }
}

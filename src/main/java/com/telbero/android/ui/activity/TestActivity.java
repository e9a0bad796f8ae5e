/*
 * Exercises the log store and the Base64 encoder on each creation and prints the results to the
 * error log. It writes to the same Table_LogData that InternalAPI uses, so its rows stay in that
 * queue.
 */
package com.telbero.android.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telbero.android.internal.db.InternalAPISql;
import com.telbero.android.internal.tools.encode.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InternalAPISql sql = InternalAPISql.getInstance(this);
        // Each launch adds 25 rows and nothing here deletes any, so the printed count grows by 25
        // per launch unless other code removes rows in between.
        for (int i = 1; i <= 25; i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", "id=" + i);
                jsonObject.put("xxx", "xxxxxxxxxx");
            } catch (JSONException tr) {
                ThrowableExtension.printStackTrace(tr);
            }
            sql.insertLog(jsonObject);

        }
        // Bumps every row, including the 25 just added. Unless another insert runs in between, the
        // shouldUpload line below prints false.
        sql.incrementUploadTag();
        JSONArray array = sql.readAllLogs();
        Log.e("jsonArray", "jsonArray=" + array + ";count="+(array == null ? 0: array.length()));
        Log.e("是否50","=" + sql.shouldUpload());

        try {
            String test = "{\"id\":\"测试\"}";
            // getBytes uses the platform default charset, so the encoded text depends on that
            // charset.
            Log.e("dawd", "result =" + Base64.encode(test.getBytes()));
        } catch (Exception tr) {
            ThrowableExtension.printStackTrace(tr);
        }



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
}

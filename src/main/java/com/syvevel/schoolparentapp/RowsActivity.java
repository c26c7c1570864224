/*
 * Gives each data screen a shared life cycle: the subclass's onCreate calls init, which sets the
 * layout, title and back arrow, loads the child's ids and shows the progress layout, and then
 * starts a GetRowsTask with its endpoint and parameters. The task posts a JSON object in the
 * background and, back on the main thread, hides the progress layout and either hands the Response
 * array to the subclass's showRows or shows the no-data view or a toast. listHomeWork and text are
 * helpers for showRows.
 */
package com.syvevel.schoolparentapp;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvevel.schoolparentapp.Adapter.HomeWorkListAdapter;
import com.syvevel.schoolparentapp.Common.Connection;
import com.syvevel.schoolparentapp.Common.Utils;
import com.syvevel.schoolparentapp.Pojo.HomeWorkPojo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The part that Attendance, TimeTable, Message, StudentDetail and Fees share: a screen with the
 * back arrow that posts the stored child's ids to one endpoint and shows the reply's rows.
 */
public abstract class RowsActivity extends AppCompatActivity {
    Utils utils;
    /**
     * Empty until init loads them, so a task started before init would post empty ids.
     */
    String STU_ID="",CLASS_ID="",SECTION="";
    LinearLayout progress_lay;
    TextView nodata;

    /** Sets the layout and title and loads the stored child; subclasses call it from onCreate. */
    protected void init(int layout, String title) {
        setContentView(layout);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_arrow);
        utils = new Utils(getApplicationContext());
        STU_ID = utils.loadId();
        CLASS_ID = utils.loadClassID();
        SECTION = utils.loadSection();
        // The layout passed to init must contain progress_lay and nodata views, which the next
        // line and onPostExecute use.
        progress_lay = findViewById(R.id.progress_lay);
        nodata = findViewById(R.id.nodata);
        progress_lay.setVisibility(View.VISIBLE);
    }

    /** Shows the rows of a Success reply. */
    protected abstract void showRows(JSONArray rows) throws JSONException;

    /** Lists the rows as homework's rows, with the values under the keys given for each line. */
    void listHomeWork(JSONArray rows, String date, String title, String message) throws JSONException {
        // Builds a new list and adapter on every call, replacing whatever the list showed before;
        // the layout must contain a ListView with id list.
        ArrayList<HomeWorkPojo> data = new ArrayList<HomeWorkPojo>();
        for (int i = 0; i < rows.length(); i++) {
            HomeWorkPojo pojo = new HomeWorkPojo();
            pojo.setDate(text(rows.getJSONObject(i), date));
            pojo.setTitle(text(rows.getJSONObject(i), title));
            pojo.setMessage(text(rows.getJSONObject(i), message));
            data.add(pojo);
        }
        ((ListView) findViewById(R.id.list)).setAdapter(new HomeWorkListAdapter(this, R.layout.home_work_list_item, data));
    }

    /** A row's value, with a JSON null shown as "". */
    static String text(JSONObject row, String key) throws JSONException {
        // A JSON null comes back from getString as the text "null"; any value that reads null once
        // trimmed and compared without case, such as " NULL ", becomes "", while other values are
        // returned untrimmed. A missing key throws JSONException.
        return row.getString(key).trim().equalsIgnoreCase("null") ? "" : row.getString(key);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /** Posts its parameters, taken as key and value pairs, to the url. */
    class GetRowsTask extends AsyncTask<String, Void, String> {
        String url;

        GetRowsTask(String url) {
            this.url = url;
        }

        @Override
        protected String doInBackground(String... params) {
            String response = null;
            try {
                JSONObject input = new JSONObject();
                // Parameters pair up by position: execute("class_id", "5", "section", "A") becomes
                // {"class_id":"5","section":"A"}. An odd count reads past the end of the array and
                // lands in the catch, returning null.
                for (int i = 0; i < params.length; i += 2) {
                    input.put(params[i], params[i + 1]);
                }
                Log.i("Rows Input", url + "    " + input.toString());
                // Any failure, such as a timeout or an unreachable server, is caught and leaves
                // response null, which onPostExecute reports as a connection problem.
                response = new Connection().sendHttpPostjson2(url, input, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("Rows Res", "" + result);
            // Hidden in every outcome and before any parsing, so a malformed reply can't leave the
            // progress layout showing.
            progress_lay.setVisibility(View.GONE);
            try {
                if (result != null) {
                    // The reply must be a JSON array whose first object carries Status and
                    // Response; any other shape throws and lands in the catch below.
                    JSONObject obj = new JSONArray(result).getJSONObject(0);
                    // Both a status other than Success and a null Response count as no data;
                    // Response must be an array for showRows.
                    if (obj.getString("Status").equals("Success") && !obj.isNull("Response")) {
                        nodata.setVisibility(View.GONE);
                        showRows(obj.getJSONArray("Response"));
                    } else {
                        nodata.setVisibility(View.VISIBLE);
                    }
                } else {
                    // null only comes from doInBackground's catch, so it means the request failed.
                    Toast.makeText(getApplicationContext(), "Oops! Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Parse errors and exceptions from a subclass's showRows both end here as a toast;
                // the nodata view's visibility isn't changed.
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "No Data Found.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

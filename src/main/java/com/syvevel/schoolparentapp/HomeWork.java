/*
 * Shows a paged list of homework entries for the class and section stored by Utils. onCreate sets
 * up the toolbar and views, then starts the first GetHomeWorkTask. The scroll listener starts
 * another task whenever the user reaches the bottom of the list. Each task posts the current
 * offset and page size, and its onPostExecute appends the parsed rows to the shared data list. The
 * activity's fields carry the paging state between tasks: start, limit, scrollNeed and the
 * adapter. All tasks run one after another, because a new one starts only once the previous result
 * has reset scrollNeed.
 */
package com.syvevel.schoolparentapp;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvevel.schoolparentapp.Adapter.HomeWorkListAdapter;
import com.syvevel.schoolparentapp.Common.Appconstants;
import com.syvevel.schoolparentapp.Common.Connection;
import com.syvevel.schoolparentapp.Common.Utils;
import com.syvevel.schoolparentapp.Pojo.HomeWorkPojo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeWork extends AppCompatActivity{
    Utils utils;
    String STU_ID="",CLASS_ID="",SECTION="";
    LinearLayout progress_lay,retry_lay,paging_lay;
    TextView nodata,retry;
    ListView homework_list;
    /**
     * Offset and page size sent with each request. onCreate replaces the initial limit of 2 with
     * 20 before the first fetch. After each page that leaves data non-empty, start grows by limit,
     * e.g. 0, then 20, then 40.
     */
    int start=0,limit=2;
    ArrayList<HomeWorkPojo> data;HomeWorkPojo pojo;
    HomeWorkListAdapter adapter;
    int px;
    /**
     * scrollValue is true while the last row is on screen. scrollNeed blocks overlapping page
     * requests: it is cleared when a request starts and set again in onPostExecute.
     */
    private boolean scrollNeed,scrollValue;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work);

        utils=new Utils(getApplicationContext());
        // CLASS_ID and SECTION are sent with every request; all three values come from what Utils
        // has saved.
        STU_ID=utils.loadId();
        CLASS_ID=utils.loadClassID();
        SECTION=utils.loadSection();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Home Work");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_arrow);

        init();

        // Must run before the first GetHomeWorkTask so that the first request asks for rows 0 to
        // 19.
        start=0;limit=20;

        scrollNeed=true;
        progress_lay.setVisibility(View.VISIBLE);
        // Created here because onPostExecute appends to this list and the adapter is bound to this
        // same instance.
        data=new ArrayList<HomeWorkPojo>();
        new GetHomeWorkTask().execute();

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retry_lay.setVisibility(View.GONE);
                progress_lay.setVisibility(View.VISIBLE);
                // Clearing the adapter makes the next successful response build a new one around
                // the fresh list, since the old adapter would still point at the discarded list.
                // Retry is only offered while start is 0, so the offset needs no reset.
                adapter=null;
                data=new ArrayList<HomeWorkPojo>();
                new GetHomeWorkTask().execute();
            }
        });

        // 50dp converted to pixels; used as bottom padding so the paging footer does not cover the
        // last row.
        px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        // Load the next page once the list has been scrolled to the bottom
        homework_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Fires on any scroll state change, but loads only when the last row is visible, no
            // request is in flight and a first page has already arrived.
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                if (scrollValue && scrollNeed && data.size()>0) {
                    scrollNeed=false;
                    homework_list.setPadding(0, 0, 0, px);
                    paging_lay.setVisibility(View.VISIBLE);
                    new GetHomeWorkTask().execute();
                }
            }
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
                // True when the last item falls in the visible range, e.g. 20 items with first
                // visible 14 and 6 visible.
                if (totalItemCount == (firstVisibleItem + visibleItemCount))
                    scrollValue = true;
                else
                    scrollValue = false;
            }
        });

        onclick();
    }

    private void init(){
        progress_lay=findViewById(R.id.progress_lay);
        retry_lay=findViewById(R.id.retry_lay);
        paging_lay=findViewById(R.id.paging_lay);
        nodata=findViewById(R.id.nodata);
        retry=findViewById(R.id.retry);
        homework_list=findViewById(R.id.homework_list);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()){
            case R.id.logout:
                return true;
            case android.R.id.home:
                this.onBackPressed();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    private void onclick(){

    }

    /**
     * Posts start, limit, class_id and section as JSON to the homework endpoint. It hands the raw
     * response, or null on any exception, to onPostExecute on the UI thread.
     */
    private class GetHomeWorkTask extends AsyncTask<String , Void, String> {
        @Override
        protected void onPreExecute() {

            Log.i("GetInfoTask", "started");

        }

        @Override
        protected String doInBackground(String... params) {

            Connection con = new Connection();
            String response=null;
            try
            {
                JSONObject input = new JSONObject();
                input.put("start",""+start);
                input.put("limit", ""+limit);
                input.put("class_id",CLASS_ID);
                input.put("section",SECTION);
                response = con.sendHttpPostjson2(Appconstants.HOME_WORK,input,"");
                Log.i("HomeWork Input", Appconstants.HOME_WORK+"    "+input.toString());
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("HomeWork Res",""+result);
            // Every outcome hides all loading indicators, removes the footer padding and
            // re-enables paging.
            progress_lay.setVisibility(View.GONE);homework_list.setPadding(0,0,0,0);paging_lay.setVisibility(View.GONE);
            scrollNeed=true;
            try {
                if(result != null){
                    // The expected response is an array whose first object holds Status and, on
                    // success, a Response array of entries.
                    JSONArray array = new JSONArray(result);JSONObject obj = array.getJSONObject(0);
                    String Status = obj.getString("Status");
                    if(Status.equals("Success")) {
                        if(!obj.isNull("Response")) {
                            JSONArray array_resp = obj.getJSONArray("Response");
                            for (int i = 0; i < array_resp.length(); i++) {
                                JSONObject json_obj = array_resp.getJSONObject(i);
                                pojo = new HomeWorkPojo();
                                // A field holding the literal text null becomes empty. The message
                                // is also passed through Html.fromHtml so that markup is reduced
                                // to plain text.
                                pojo.setDate(json_obj.getString("date").toString().trim().equalsIgnoreCase("null")?"":json_obj.getString("date"));
                                pojo.setTitle(json_obj.getString("subject").toString().trim().equalsIgnoreCase("null")?"":json_obj.getString("subject"));
                                pojo.setMessage(json_obj.getString("message").toString().trim().equalsIgnoreCase("null")?"":Html.fromHtml(json_obj.getString("message")).toString());
                                data.add(pojo);
                            }
                            // The adapter keeps a reference to data, so later pages only need
                            // notifyDataSetChanged.
                            if(adapter==null){
                                adapter=new HomeWorkListAdapter(getApplicationContext(),R.layout.home_work_list_item,data);
                                homework_list.setAdapter(adapter);
                            }else {
                                adapter.notifyDataSetChanged();
                            }
                            // The offset advances only when the list holds rows, so an empty first
                            // page leaves start at 0.
                            if(data.size()>0){
                                nodata.setVisibility(View.GONE);
                                start=start+limit;
                            }else {
                                nodata.setVisibility(View.VISIBLE);
                            }
                        }else {
                            // Success without a Response array keeps the rows already shown and
                            // shows the empty message only if there are none.
                            if(data.size()>0) {
                                nodata.setVisibility(View.GONE);
                            }else {
                                nodata.setVisibility(View.VISIBLE);
                            }
                            retry_lay.setVisibility(View.GONE);
                        }
                    }else {
                        // A non-Success status after rows exist is treated as the end of the list.
                        if(data.size()>0) {
                            Toast.makeText(getApplicationContext(),"No More Data",Toast.LENGTH_SHORT).show();
                        }else {
                            nodata.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // A null result means the request failed. The retry panel appears only for the
                    // first page; later pages can be requested again by scrolling, since
                    // scrollNeed was reset above.
                    if(start==0){
                        retry_lay.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(),"Oops! Please check your internet connection and try again.",Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(getApplicationContext(),"Oops! Please check your internet connection and try again.",Toast.LENGTH_SHORT).show();
                    }
                }
            }
            catch(Exception e){
                e.printStackTrace();
                // Parse errors and missing keys are handled like a failed request.
                if(start==0){
                    retry_lay.setVisibility(View.VISIBLE);
                    Toast.makeText(getApplicationContext(),"No Data Found.",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(getApplicationContext(),"No Data Found.",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}

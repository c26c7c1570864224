/*
 * Posts the stored child's id to the fees endpoint and, on a successful reply, lists each fee in a
 * three-line homework row: fee name as subject, due date as date, and amount with status as
 * message.
 */
package com.syvevel.schoolparentapp;

import android.os.Bundle;
import android.widget.ListView;

import com.syvevel.schoolparentapp.Adapter.HomeWorkListAdapter;
import com.syvevel.schoolparentapp.Common.Appconstants;
import com.syvevel.schoolparentapp.Pojo.HomeWorkPojo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stored child's fees: the fee, its due date, and its amount with its status, in homework's
 * rows.
 */
public class Fees extends RowsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(R.layout.activity_list, "Fees");
        // init must come first: it loads STU_ID and shows the progress layout that the task hides
        // when it finishes.
        new GetRowsTask(Appconstants.FEES).execute("student_id", STU_ID);
    }

    @Override
    protected void showRows(JSONArray rows) throws JSONException {
        ArrayList<HomeWorkPojo> data = new ArrayList<HomeWorkPojo>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            HomeWorkPojo pojo = new HomeWorkPojo();
            pojo.setTitle(text(row, "fee"));
            pojo.setDate(text(row, "due_date"));
            // Joins two values into one line; for amount 500 and status Paid this shows "500
            // (Paid)", and a null amount shows " (Paid)".
            pojo.setMessage(text(row, "amount") + " (" + text(row, "status") + ")");
            data.add(pojo);
        }
        ((ListView) findViewById(R.id.list)).setAdapter(new HomeWorkListAdapter(this, R.layout.home_work_list_item, data));
    }
}

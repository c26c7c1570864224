/*
 * On creation, sets up the shared list screen, then posts the stored child's id to the attendance
 * endpoint; when the reply succeeds, RowsActivity hands its rows to showRows and each becomes a
 * two-column row.
 */
package com.syvevel.schoolparentapp;

import android.os.Bundle;
import android.widget.ListView;

import com.syvevel.schoolparentapp.Adapter.MarksListAdapter;
import com.syvevel.schoolparentapp.Common.Appconstants;
import com.syvevel.schoolparentapp.Pojo.MarksPojo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The stored child's attendance: a date and a status a row, in the marks rows' two columns.
 */
public class Attendance extends RowsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(R.layout.activity_list, "Attendance");
        // STU_ID is loaded by init, so init has to run first; the task reads its parameters as
        // key, value pairs.
        new GetRowsTask(Appconstants.ATTENDANCE).execute("student_id", STU_ID);
    }

    @Override
    protected void showRows(JSONArray rows) throws JSONException {
        ArrayList<MarksPojo> data = new ArrayList<MarksPojo>();
        for (int i = 0; i < rows.length(); i++) {
            MarksPojo pojo = new MarksPojo();
            // The date goes in the subject column and the status in the mark column; text turns a
            // JSON null into an empty string.
            pojo.setSubject(text(rows.getJSONObject(i), "date"));
            pojo.setMarks(text(rows.getJSONObject(i), "status"));
            data.add(pojo);
        }
        ((ListView) findViewById(R.id.list)).setAdapter(new MarksListAdapter(this, R.layout.marks_list_item, data));
    }
}

/*
 * Posts the stored child's class and section to the time table endpoint and lists the reply's
 * rows.
 */
package com.syvevel.schoolparentapp;

import android.os.Bundle;

import com.syvevel.schoolparentapp.Common.Appconstants;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The stored child's class time table: day, period and subject a row, in homework's rows.
 */
public class TimeTable extends RowsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(R.layout.activity_list, "Time Table");
        new GetRowsTask(Appconstants.TIME_TABLE).execute("class_id", CLASS_ID, "section", SECTION);
    }

    @Override
    protected void showRows(JSONArray rows) throws JSONException {
        // Day goes in the date line, period in the subject line and subject in the message line.
        listHomeWork(rows, "day", "period", "subject");
    }
}

/*
 * Posts the stored child's class and section to the message endpoint and shows each returned
 * message as a homework row.
 */
package com.syvevel.schoolparentapp;

import android.os.Bundle;

import com.syvevel.schoolparentapp.Common.Appconstants;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The messages to the stored child's class: date, subject and message a row, as homework's.
 */
public class Message extends RowsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(R.layout.activity_list, "Messages");
        // Messages are fetched by class and section, so STU_ID is not sent.
        new GetRowsTask(Appconstants.MESSAGE).execute("class_id", CLASS_ID, "section", SECTION);
    }

    @Override
    protected void showRows(JSONArray rows) throws JSONException {
        listHomeWork(rows, "date", "subject", "message");
    }
}

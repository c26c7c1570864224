/*
 * Posts the stored child's id to the student detail endpoint and fills six labelled TextViews from
 * the first row of the reply.
 */
package com.syvevel.schoolparentapp;

import android.os.Bundle;
import android.widget.TextView;

import com.syvevel.schoolparentapp.Common.Appconstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stored child's details, one labelled line each.
 */
public class StudentDetail extends RowsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(R.layout.activity_student_detail, "Student Detail");
        // This endpoint takes the id under the key id, while Attendance and Fees send it as
        // student_id.
        new GetRowsTask(Appconstants.STUDENT_DETAIL).execute("id", STU_ID);
    }

    @Override
    protected void showRows(JSONArray rows) throws JSONException {
        // Only the first row is used; an empty array throws JSONException, which the task turns
        // into a toast.
        JSONObject row = rows.getJSONObject(0);
        ((TextView) findViewById(R.id.student_name)).setText("Name : " + text(row, "student_name"));
        ((TextView) findViewById(R.id.class_id)).setText("Class : " + text(row, "class_id"));
        ((TextView) findViewById(R.id.section)).setText("Section : " + text(row, "section"));
        ((TextView) findViewById(R.id.gender)).setText("Gender : " + text(row, "gender"));
        ((TextView) findViewById(R.id.father_name)).setText("Father's Name : " + text(row, "father_name"));
        ((TextView) findViewById(R.id.mobile)).setText("Mobile : " + text(row, "mobile"));
    }
}

/*
 * Collects a feedback subject and message and posts them to the feedback endpoint from a
 * background AsyncTask, together with the student id, class id and section. Those three values are
 * read from Utils preferences once in onCreate. The views must be found (init) and the ids loaded
 * before onclick attaches the send listener, because that listener reads all of them. A
 * non-cancelable progress dialog and the button label mark the request in flight. onPostExecute
 * restores them and, on a "Success" status, opens HomePage.
 */
package com.syvevel.schoolparentapp;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syvevel.schoolparentapp.Common.Appconstants;
import com.syvevel.schoolparentapp.Common.Connection;
import com.syvevel.schoolparentapp.Common.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class Feedback extends AppCompatActivity {
    TextView send;
    EditText subject,message;
    Utils utils;
    /**
     * Read once in onCreate, so a preference change made while this screen is open is not seen
     * until the activity is created again.
     */
    String STU_ID="";
    String CLASS_ID="";
    String SECTION="";
    Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        getSupportActionBar().setTitle("Feedback");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_arrow);
        utils =new Utils(getApplicationContext());
        STU_ID = utils.loadId();
        CLASS_ID = utils.loadClassID();
        SECTION = utils.loadSection();
        // Must run before onclick, which sets a listener on send and reads subject and message.
        init();
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.progress_bar);
        // Blocks the back key while the request runs. Only onPostExecute dismisses it.
        dialog.setCancelable(false);
        onclick();
    }

    private void init()
    {
        subject = findViewById(R.id.sub);
        message = findViewById(R.id.mess);
        send = findViewById(R.id.send);
    }

    private void onclick()
    {
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Both checks run independently so both errors can show at once. Length is tested
                // before trimming: a subject of two spaces passes here (length 2) and is sent as
                // an empty string after the trim below.
                if(subject.getText().toString().length()<=0) {
                    subject.setError("Please Enter Subject");
                }
                if(message.getText().toString().length()<=0) {
                    message.setError("Please Enter Message");
                }

                if(subject.getText().toString().length()>0 && message.getText().toString().length()>0) {
                    send.setText("Processing . . .");
                    dialog.show();

                    // The task reads these by position: id, class_id, section, subject, message.
                    new FeedbackTask().execute(STU_ID,CLASS_ID,SECTION, subject.getText().toString().trim(),message.getText().toString().trim());
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    private class FeedbackTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            Log.i("Login Task", "started");
        }

        @Override
        protected String doInBackground(String... params) {
            Connection conn = new Connection();
            String response = null;
            try {
                JSONObject input = new JSONObject();
                input.put("id", params[0]);
                input.put("class_id", params[1]);
                input.put("section", params[2]);
                input.put("subject", params[3]);
                input.put("message", params[4]);
                Log.i("Login Input", Appconstants.FEEDBACK + "    " + input.toString());
                // A thrown exception leaves response null, which onPostExecute reports as a
                // connection problem rather than a server failure.
                response = conn.sendHttpPostjson2(Appconstants.FEEDBACK, input,"");
            }catch(Exception e){
                e.printStackTrace();
            }
            return response;
        }
        @Override
        protected void onPostExecute(String respon)
        {
            Log.i("Login resp", "" + respon);
            // Reset before parsing, so the button and overlay recover on every outcome, including
            // a parse error.
            send.setText("Send");
            if (dialog.isShowing() && dialog != null)
                dialog.dismiss();
            try
            {
                if (respon!=null)
                {
                    // Expects a JSON array whose first object holds "Status". A body that is not
                    // such an array, or lacks the key, lands in the catch.
                    JSONArray resArray = new JSONArray(respon);
                    JSONObject jsonObject =resArray.getJSONObject(0);
                    if (jsonObject.getString("Status").equals("Success"))
                    {
                        Toast.makeText(Feedback.this, "Your Feedback sent Successfully.", Toast.LENGTH_SHORT).show();
                        // HomePage is started without finish(), so this Feedback screen stays
                        // beneath it on the back stack.
                        Intent intent =new Intent(Feedback.this,HomePage.class);
                        startActivity(intent);

                    }
                    else
                    {
                        Toast.makeText(Feedback.this, "Failed to send Feedback.", Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Please check your internet connection and try again." , Toast.LENGTH_SHORT).show();
                }
            }catch(Exception e){
                e.printStackTrace();
                Toast.makeText(getApplicationContext(),"Oops! Something went wrong please try again." , Toast.LENGTH_SHORT).show();
            }
        }
    }
}

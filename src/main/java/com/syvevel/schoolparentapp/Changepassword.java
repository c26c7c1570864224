/*
 * Lets a user change their password. The username and a saved password value arrive as Intent
 * extras. The typed current password goes through Utils.passwordHash with the username, and the
 * result is compared with that saved value before anything is sent. Only when that check passes
 * and the two new-password fields match does a background AsyncTask post the old and new passwords
 * to the change-password endpoint. The progress Dialog and the button label are shared by the
 * click handler and the task: the handler shows "Saving . . ." and the dialog, and onPostExecute
 * restores both before it reads the reply. On a "Success" status the user is sent to Login.
 */
package com.syvevel.schoolparentapp;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syvevel.schoolparentapp.Common.Appconstants;
import com.syvevel.schoolparentapp.Common.Connection;
import com.syvevel.schoolparentapp.Common.Utils;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONArray;
import org.json.JSONObject;

public class Changepassword extends AppCompatActivity {
    TextView login;
    EditText curpass, newpass, conffirmpass;
    /**
     * Both default to empty strings, but onCreate replaces them with getStringExtra results, which
     * are null when the launching Intent lacks that extra.
     */
    String uname = "";
    String pass = "";
    Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);
        // Progress overlay shared with ChangePasswordTask. It is set up once here and only
        // onPostExecute dismisses it.
        dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A transparent window background means only the progress_bar layout is visible, not a
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));

        dialog.setContentView(R.layout.progress_bar);

        // Non-cancelable, so the back key cannot hide the overlay while the request is still
        // running.
        dialog.setCancelable(false);

        curpass = findViewById(R.id.currpass);
        newpass = findViewById(R.id.newpass);
        conffirmpass = findViewById(R.id.renewpass);
        login = findViewById(R.id.login);
        try
        {
            // HomePage's change-password menu item puts exactly these two keys, "uname" and
            // "pass", into the Intent.
            uname = getIntent().getStringExtra("uname");
            pass = getIntent().getStringExtra("pass");
        }
        catch (Exception e)
        {

        }
        login.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The checks run in a fixed order: empty fields, then the current-password hash,
                // then new vs confirm. Example: current "abc" hashing to the saved value, new
                // "x1", confirm "x2" reaches the mismatch toast and sends nothing.
                if(!curpass.getText().toString().isEmpty() && !newpass.getText().toString().isEmpty() && !conffirmpass.getText().toString().isEmpty())
                {
                    if (Utils.passwordHash(uname, curpass.getText().toString()).equals(pass))
                    {
                        if(newpass.getText().toString().equals(conffirmpass.getText().toString()))
                        {
                            login.setText("Saving . . .");
                            dialog.show();
                            // The task reads the parameters by position: [0] username, [1] current
                            // password as typed, [2] the confirmation text, which equals the new
                            // password at this point. The text is not trimmed, so spaces are part
                            // of the password.
                            new ChangePasswordTask().execute(uname,curpass.getText().toString(),conffirmpass.getText().toString());
                        }
                        else
                        {
                            Toast.makeText(Changepassword.this, "Password doesn't match", Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(Changepassword.this, "Incorrect current password", Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    // Each empty field gets its own error independently, so all empty fields are
                    // flagged in one click rather than only the first.
                    if(curpass.getText().toString().isEmpty()){
                        curpass.setError("This field cannot be empty");
                    }
                    if(newpass.getText().toString().isEmpty()){
                        newpass.setError("This field cannot be empty");
                    }
                    if(conffirmpass.getText().toString().isEmpty()){
                        conffirmpass.setError("This field cannot be empty");
                    }
                }
            }
        });

        // Runs on every edit, so the error shows whenever the field is cleared and disappears as
        // soon as one character is typed.
        curpass.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if(curpass.getText().toString().isEmpty()){
                    curpass.setError("This field cannot be empty");
                }
                else if(!curpass.getText().toString().isEmpty()) {
                    curpass.setError(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        newpass.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if(newpass.getText().toString().isEmpty()){
                    newpass.setError("This field cannot be empty");
                }
                else if(!newpass.getText().toString().isEmpty()) {
                    newpass.setError(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        conffirmpass.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if(conffirmpass.getText().toString().isEmpty()){
                    conffirmpass.setError("This field cannot be empty");
                }
                else if(!conffirmpass.getText().toString().isEmpty()) {
                    conffirmpass.setError(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Returns the raw response body, or null when building the request or the HTTP call throws.
     */
    private class ChangePasswordTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            Log.i("Login Task", "started");
        }

        @Override
        protected String doInBackground(String... params) {
            Connection conn = new Connection();
            String response = null;
            try {
                String token = FirebaseInstanceId.getInstance().getToken();
                Log.e("Token value",""+token);
                Log.e("Username",params[0]);
                JSONObject input = new JSONObject();
                // Field names here must match what the change-password endpoint reads. Note that
                // new_password takes params[2], the confirmation text.
                input.put("username", params[0]);
                input.put("new_password", params[2]);
                input.put("old_password", params[1] );
                Log.i("Login Input", Appconstants.CHANGE_PASSWORD);
                // Any exception before or during this call leaves response null, which
                // onPostExecute reports as "Something went wrong."
                response = conn.sendHttpPostjson2(Appconstants.CHANGE_PASSWORD, input,"");
            }catch(Exception e){
                e.printStackTrace();
            }
            return response;
        }
        @Override
        protected void onPostExecute(String respon)
        {
            Log.i("Login resp", "" + respon);
            // The label and overlay are reset before parsing, so the UI is released whatever the
            // outcome, including a malformed reply.
            login.setText("Save");
            if (dialog.isShowing() && dialog != null)
                dialog.dismiss();
            try
            {
                if (respon!=null)
                {
                    // Expects a JSON array whose first object holds "Status". For example,
                    // [{"Status":"Success"}] leads to Login. Any other status gives "Password not
                    // changed.", and a non-array body or a missing key falls into the catch below.
                    JSONArray resArray = new JSONArray(respon);
                    JSONObject jsonObject =resArray.getJSONObject(0);
                    if (jsonObject.getString("Status").equals("Success"))
                    {

                        // Finishing after starting Login removes this form from the back stack, so
                        // Back does not return to it.
                        Intent i = new Intent(Changepassword.this,Login.class);
                        startActivity(i);
                        finish();
                    }
                    else
                    {
                        Toast.makeText(Changepassword.this, "Password not changed.", Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    Toast.makeText(Changepassword.this, "Something went wrong.", Toast.LENGTH_LONG).show();
                }
            }catch(Exception e){
                e.printStackTrace();
                Log.e("Value error",e.toString());
                Toast.makeText(getApplicationContext(),"Oops! Something went wrong please try again." , Toast.LENGTH_SHORT).show();
            }
        }
    }
}

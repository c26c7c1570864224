/*
 * Handles the parent login screen and a startup check for a newer app version. onCreate builds a
 * shared progress dialog, starts PerformVersionTask and wires the login button. The button
 * validates the inputs and then runs LoginTask in the background. LoginTask stores credentials and
 * posts them with the device's messaging token. Its result either saves a single student's details
 * and opens HomePage, or gathers several students into parallel lists and opens Selectchild. The
 * text of the login button serves as the flag that keeps a second login from starting while one is
 * in progress.
 */
package com.syvevel.schoolparentapp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvevel.schoolparentapp.Common.Appconstants;
import com.syvevel.schoolparentapp.Common.Connection;
import com.syvevel.schoolparentapp.Common.Utils;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Login extends AppCompatActivity implements AdapterView.OnItemClickListener {
    TextView login,forgot_pass;
    EditText username,password;
    String UserName="",Password="";
    Utils utils;
    ListView list;
    List<String> val;
    /**
     * Login accepts only usernames matching this ten-digit pattern.
     */
    String MobilePattern = "[0-9]{10}";
    String NamePattern = "[a-zA-Z ]+";
    String RelationPattern = "[a-zA-Z -]+";
    String EmailPattern ="[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
    /**
     * Parallel lists: index i in each refers to the same student from the login response. They are
     * created as ArrayList in onCreate, so the casts made when building the Intent succeed.
     */
    List<String> stid;
    List<String> classid;
    List<String> sec;
    List<String> stnm;
    List<String> log;

    Dialog listDialog,dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        utils=new Utils(getApplicationContext());
        init();
        val = new ArrayList<String>();
        stid = new ArrayList<>();
        stnm = new ArrayList<>();
        classid = new ArrayList<>();
        sec = new ArrayList<>();
        log = new ArrayList<>();

        // Non-cancellable progress dialog shown while LoginTask runs and dismissed in its
        // onPostExecute.
        dialog = new Dialog(Login.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progress_bar);
        dialog.setCancelable(false);


        String[] values = new String[] {"Jack","Reigns", "Joseph" };

        val.addAll(Arrays.asList(values));

        // The version check starts at once and runs independently of any login attempt.
        new PerformVersionTask().execute();
        onclick();
    }
    /**
     * Builds and shows a cancellable dialog from the listdialog layout; it fills in no list data.
     */
    private void showdialog(){

        listDialog = new Dialog(Login.this);
        listDialog.setTitle("Select Item");

        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.listdialog, null, false);
        listDialog.setContentView(v);
        listDialog.setCancelable(true);

        listDialog.show();
    }
    private void init(){
        login = findViewById(R.id.login);
        forgot_pass = findViewById(R.id.forgot_pass);
        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        System.out.println("CLICK"+id);
    }

    private void onclick(){

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button text doubles as a busy flag. While it reads Processing, further taps
                // only show a toast, so only one LoginTask runs at a time.
                if(login.getText().toString().trim().equalsIgnoreCase("Login")) {
                    if (username.getText().toString().trim().length() <= 0) {
                        username.setError("Enter Username");
                    }
                    if (username.getText().toString().trim().length() > 0 ) {
                        if(!username.getText().toString().matches(MobilePattern)) {
                            username.setError("Enter Valid Username");
                        }
                    }
                    if (password.getText().toString().trim().length() <= 0) {
                        password.setError("Enter password ");
                    }
                    // Errors on each field are set independently. The request is sent only when
                    // the username matches the ten-digit pattern and the password is non-empty.
                    if (username.getText().toString().trim().length() > 0 ) {
                        if(username.getText().toString().matches(MobilePattern)) {
                            if (password.getText().toString().trim().length() > 0) {
                                UserName = username.getText().toString().trim();
                                Password = password.getText().toString().trim();
                                login.setText("Processing . . .");
                                dialog.show();
                                new LoginTask().execute(UserName, Password);
                            }
                        }
                    }
                }else{
                    Toast.makeText(Login.this, "Please wait Processing", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private class LoginTask extends AsyncTask<String , Void, String> {
        @Override
        protected void onPreExecute() {

            Log.i("Login Task", "started");

        }

        @Override
        protected String doInBackground(String... params) {

            String response=null;
            Connection conn = new Connection();
            try {
                // The device's Firebase messaging token is sent with the credentials.
                String token = FirebaseInstanceId.getInstance().getToken();
                Log.e("Token value",""+token);
                Log.e("Username",params[0]);
                // Stored before the request is made, whatever the server later answers.
                utils.savePreferences("uname",params[0]);
                utils.savePreferences("pass",Utils.passwordHash(params[0],params[1]));
                JSONObject input=new JSONObject();
                input.put("username",params[0]);
                input.put("password",params[1]);
                input.put("token",token);
                Log.i("Login Input", Appconstants.LOGIN);
                // Any exception leaves response null, which onPostExecute reports as a connection
                // problem.
                response = conn.sendHttpPostjson2(Appconstants.LOGIN,input,"");
            }
            catch(Exception e)
            {
                e.printStackTrace();

            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("Login resp",""+result);
            // Resetting the text clears the busy flag checked by the click handler.
            login.setText("Login");
            if(dialog.isShowing()){
                if(null != dialog){
                    dialog.dismiss();
                }
            }
            try {
                if(result != null){
                    // The response is an array whose first object holds Status, Response and a
                    // students array.
                    JSONArray array = new JSONArray(result);JSONObject obj = array.getJSONObject(0);
                    String Status = obj.getString("Status");
                    if(Status.equals("Success")){
                        JSONArray array_resp = obj.getJSONArray("students");

                        // With exactly one student, its details are saved and HomePage opens
                        // directly. Any other count goes to Selectchild so a child can be picked.
                        if(array_resp.length()==1) {
                            for (int i = 0; i < array_resp.length(); i++) {
                                JSONObject json_obj = array_resp.getJSONObject(i);
                                Log.e("ID VAl", json_obj.getString("id"));

                                utils.savePreferences("id", json_obj.getString("id"));
                                utils.savePreferences("stuname", json_obj.getString("student_name"));
                                utils.savePreferences("cnt",String.valueOf(array_resp.length()));
                                utils.savePreferences("class_id", json_obj.getString("class_id"));
                                // login=yes marks a completed sign-in in preferences.
                                utils.savePreferences("login","yes");
                                utils.savePreferences("section", json_obj.getString("section"));
                                Toast.makeText(Login.this, obj.getString("Response"), Toast.LENGTH_LONG).show();

                                Intent intent = new Intent(Login.this, HomePage.class);
                                startActivity(intent);
                                // finish removes Login from the back stack, so Back does not
                                // return to it.
                                finish();

                            }
                        }
                        else

                        {
                            // Each student's id, class, name and section are appended at the same
                            // index across the four lists, and cnt records how many students were
                            // returned. The toast runs once per student.
                            for (int i = 0; i < array_resp.length(); i++) {
                                JSONObject json_obj = array_resp.getJSONObject(i);
                                Log.e("ID VAl", json_obj.getString("id"));
                                utils.savePreferences("cnt",String.valueOf(array_resp.length()));
                                stid.add(json_obj.getString("id"));
                                classid.add(json_obj.getString("class_id"));
                                stnm.add(json_obj.getString("student_name"));
                                sec.add(json_obj.getString("section"));
                                System.out.println("Value of stnm"+stnm);

                                Toast.makeText(Login.this, obj.getString("Response"), Toast.LENGTH_LONG).show();
                            }
                            // The lists travel as string-array extras under the keys stid,
                            // classid, stnm and sec, which Selectchild must read by those names.
                            Intent intent = new Intent(Login.this, Selectchild.class);
                            intent.putStringArrayListExtra("stid", (ArrayList<String>) stid);
                            intent.putStringArrayListExtra("classid", (ArrayList<String>) classid);
                            intent.putStringArrayListExtra("stnm", (ArrayList<String>) stnm);
                            intent.putStringArrayListExtra("sec", (ArrayList<String>) sec);
                            startActivity(intent);
                            finish();
                        }
                    }else {
                        // Any Status other than Success is reported as a credentials failure.
                        Toast.makeText(Login.this,"Bad Credentials.", Toast.LENGTH_LONG).show();
                    }
                }else {
                    Toast.makeText(getApplicationContext(),"Please check your internet connection and try again.",Toast.LENGTH_SHORT).show();
                }
            }catch(Exception e){
                e.printStackTrace();
                Log.e("Value error",e.toString());
                Toast.makeText(getApplicationContext(),"Oops! Something went wrong please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Fetches the server's version number and returns the string true when an update prompt should
     * be shown.
     */
    private class PerformVersionTask extends AsyncTask<Void, String, String> {
        private int versionNumber;
        private AlertDialog dia;
        int Number;
        /**
         * Starts as false and is overwritten with the raw server body. It becomes true or false
         * only when Status is Success. A non-Success body is returned as it is, and onPostExecute
         * ignores it because it equals neither string.
         */
        String resp = "false";
        String versionname = "";
        @Override
        protected void onPreExecute() {
            Log.i("PerformVersionTask", "started");
        }
        @Override
        protected String doInBackground(Void... voids) {
            Log.i("PerformVersionTask", "center");

            Connection con = new Connection();
            try
            {
                resp= con.connStringResponse("http://parentportal.example/api_parent/version.php");
                Log.e("RESP VAl",resp);
                JSONArray array = new JSONArray(resp);JSONObject obj = array.getJSONObject(0);
                String Status = obj.getString("Status");
                if(Status.equals("Success")){
                    JSONArray array_resp = obj.getJSONArray("Response");
                    // Number is read only when Response has exactly one entry; otherwise it keeps
                    // its earlier value, which starts at 0.
                    if(array_resp.length()==1) {
                        for (int i = 0; i < array_resp.length(); i++) {
                            JSONObject json_obj = array_resp.getJSONObject(i);
                            Log.e("ID VAl", json_obj.getString("version"));
                            Number = Integer.parseInt(json_obj.getString("version"));

                        }
                    }
                    Log.e("Version",String.valueOf(Number));

                    PackageManager manager = Login.this.getPackageManager();
                    PackageInfo info = manager.getPackageInfo(Login.this.getPackageName(), 0);
                    // versionName is used only in the dialog text.
                    versionname = info.versionName;

                    // Any server version other than 2 prompts an update
                    if(2 == Number){
                        resp="false";
                    }else{
                        resp="true";
                    }
                }
                Log.e("Versionchecker",versionname+",   "+versionNumber+",   "+Number);
            }
            catch(Exception e)
            {
                Log.e("CATCH FUN",e.toString());
                e.printStackTrace();
                // Any failure, including a network or parse error, suppresses the prompt.
                resp = "false";
            }
            return  resp;
        }



        @Override
        protected void onPostExecute(String result) {

            Log.e("Performversionresp",result);
            if(result.equals("true")){
                try {
                // Non-cancellable, so the dialog closes only through the Later or Update buttons.
                final Dialog update = new Dialog(Login.this);
                update.requestWindowFeature(Window.FEATURE_NO_TITLE);
                update.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    View view = getLayoutInflater().inflate(R.layout.app_update_dialog, null);
                    TextView update_but = view.findViewById(R.id.update);
                    TextView later_but = view.findViewById(R.id.later);
                    TextView head_name = view.findViewById(R.id.titlename);
                    update.setContentView(view);
                    update.setCancelable(false);
                    update.show();
                    // The title joins a fixed prefix with the server number, e.g. Number 3 gives
                    // New Version 1.3.
                    head_name.setText("New Version 1."+Number);

                    TextView content = view.findViewById(R.id.content);
                    content.setText("You are using an older version of School kies ( version " +versionname+" ). Update now to get the latest features.");

                    later_but.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            update.dismiss();
                        }
                    });
                    update_but.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            update.dismiss();
                            // Opens the app's store listing through ACTION_VIEW in whichever app
                            // handles the URL.
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.syvevel.schoolparentapp&hl=en"));
                            startActivity(i);
                        }
                    });
                }catch (Exception e2){

                }
            }else if(result.equals("false")){

            }
        }
    }
}

/*
 * Main screen for the currently selected child. onCreate reads the child's name, the login
 * username, the saved password value and the child count from Utils preferences. It then restores
 * four parallel Gson-encoded string lists and wires the tiles that open feature screens. An
 * overflow popup handles change password, logout and switching child; all three set the "login"
 * preference to "no". Each creation also starts PerformVersionTask, which fetches a version number
 * from the server and, when it differs from the constant it is checked against, shows a
 * non-cancelable update dialog.
 */
package com.syvevel.schoolparentapp;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.syvevel.schoolparentapp.Common.Connection;
import com.syvevel.schoolparentapp.Common.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePage extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
    TextView attendance,marks,timetable,others,messages,title;
    TextView homework;
    TextView detail,fees,feedback;
    ImageView mnus;
    Utils utils;
    Dialog others_dialog;
    /**
     * Child count as a string. Exactly "1" hides the Change child menu item and sends that menu
     * case down the logout path.
     */
    String cnt="";
    String STU_nm="";
    String User_nm="";
    String pass="";
    /**
     * stid, stnm, classid and sec are parallel: the same index in each describes one child. They
     * start as empty lists so they are non-null even when nothing is stored, and they are handed
     * to Selectchild as a set.
     */
    List<String> stid;
    List<String> stnm;
    List<String> classid;
    List<String> sec;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);

        stid = new ArrayList<>();
        stnm = new ArrayList<>();
        classid = new ArrayList<>();
        sec = new ArrayList<>();
        utils = new Utils(getApplicationContext());
        STU_nm = utils.loadStuName();
        User_nm = utils.loaduserName();
        pass = utils.password();
        cnt = utils.loadcnt();

        Gson gson =new Gson();
        String strnmarr =utils.loadStuNamearr();
        String strstidarr =utils.loadStuidarr();
        String strclassidarr =utils.loadclassidarr();
        String strsectionarr =utils.loadsecarr();

        // A list is replaced only when its stored JSON is non-empty. For a List<String> target,
        // Gson builds an ArrayList, and the casts in onMenuItemClick rely on that.
        if (!strnmarr.isEmpty())
        {
            Type type = new TypeToken<List<String>>(){}.getType();
            stnm = gson.fromJson(strnmarr, type);
            System.out.println("STNM PREF" + stnm);
        }
        if (!strstidarr.isEmpty())
        {
            Type type = new TypeToken<List<String>>(){}.getType();
            stid = gson.fromJson(strstidarr, type);
            System.out.println("STNM PREF stid" + stid);
        }
        if (!strclassidarr.isEmpty())
        {
            Type type = new TypeToken<List<String>>(){}.getType();
            classid = gson.fromJson(strclassidarr, type);
            System.out.println("STNM PREF classid" + classid);
        }
        if (!strsectionarr.isEmpty())
        {
            Type type = new TypeToken<List<String>>(){}.getType();
            sec = gson.fromJson(strsectionarr, type);
            System.out.println("STNM PREF sec" + sec);
        }
        // init must run first because onclick sets listeners on the views it finds, and it also
        // shows STU_nm in the title.
        init();
        onclick();
        // Runs on every onCreate, so the update prompt can appear each time this screen is
        // recreated.
        new PerformVersionTask().execute();
    }
    private void init()
    {
        homework = findViewById(R.id.homework);
        attendance = findViewById(R.id.attendance);
        marks = findViewById(R.id.marks);
        timetable = findViewById(R.id.timetable);
        others = findViewById(R.id.others);
        messages = findViewById(R.id.messages);
        title = findViewById(R.id.textView);
        title.setText(STU_nm.toString());

        mnus = findViewById(R.id.mnu);

    }

    private void onclick()
    {
        mnus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("CLICK HERE","gg");
                // A new popup is built on each tap. Its item clicks go to this activity's
                // onMenuItemClick.
                PopupMenu popup = new PopupMenu(HomePage.this,v);
                popup.setOnMenuItemClickListener(HomePage.this);
                popup.inflate(R.menu.home_menu);

                MenuItem item = popup.getMenu().findItem(R.id.change);

                // "Change child" only makes sense with more than one child
                if (cnt.equals("1"))
                {
                    item.setVisible(false);
                }
                else
                {
                    item.setVisible(true);

                }
                popup.show();
            }
        });
        homework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("CLICK HERE2","gg");
                Intent intent = new Intent(HomePage.this,HomeWork.class);
                startActivity(intent);
            }
        });
        attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(HomePage.this,Attendance.class);
                startActivity(intent);
            }
        });
        marks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomePage.this,Marks.class);
                startActivity(intent);
            }
        });
        timetable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomePage.this,TimeTable.class);
                startActivity(intent);
            }
        });
        others.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OthersPopup();
            }
        });
        messages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(HomePage.this,Message.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Builds a new dialog on each call and stores it in others_dialog. The detail, fees and
     * feedback fields are repointed to that dialog's views, so the listeners below always close
     * the popup currently showing.
     */
    public void OthersPopup()
    {

        others_dialog = new Dialog(HomePage.this);
        others_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View v = getLayoutInflater().inflate(R.layout.others_popup, null);

        detail = v.findViewById(R.id.detail);
        fees = v.findViewById(R.id.fees);
        feedback = v.findViewById(R.id.feedback);

        others_dialog.setContentView(v);
        others_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        others_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        others_dialog.getWindow().getAttributes().windowAnimations = android.R.anim.fade_in;
        // Applied after setContentView so the popup fills the screen over the transparent
        // background.
        others_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        others_dialog.show();

        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before navigating, so it is not still open when the user
                // returns to this screen.
                others_dialog.dismiss();
                Intent i = new Intent(HomePage.this,StudentDetail.class);
                startActivity(i);
            }
        });

        fees.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                others_dialog.dismiss();
                Intent i = new Intent(HomePage.this,Fees.class);
                startActivity(i);
            }
        });
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                others_dialog.dismiss();
                Intent i = new Intent(HomePage.this,Feedback.class);
                startActivity(i);
            }
        });
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        switch (item.getItemId()) {

            case R.id.pass:
                // The "login" preference is set to "no" before leaving, but HomePage itself stays
                // on the back stack. The extra keys match what Changepassword reads.
                utils.savePreferences("login", "no");
                Intent i = new Intent(HomePage.this,Changepassword.class);
                i.putExtra("uname",User_nm);
                i.putExtra("pass",pass);
                startActivity(i);
                return true;
            case R.id.logout:
                Toast.makeText(getApplicationContext(),"Logout Sucessfully",Toast.LENGTH_LONG).show();
                // finish() only schedules the close. The preference write and the Login launch
                // below still run in this call.
                finish();
                utils.savePreferences("login", "no");
                Intent intent =new Intent(HomePage.this,Login.class);
                startActivity(intent);
                return true;
            case R.id.change:
                // The item is hidden when cnt is "1", and cnt is assigned only in onCreate. This
                // branch therefore repeats the logout steps.
                if (cnt.equals("1"))
                {
                    Toast.makeText(getApplicationContext(),"Logout Sucessfully",Toast.LENGTH_LONG).show();
                    finish();
                    utils.savePreferences("login", "no");
                    Intent intent1 =new Intent(HomePage.this,Login.class);
                    startActivity(intent1);
                }
                else
                {
                    finish();
                    utils.savePreferences("login", "no");
                    Intent intent1 =new Intent(HomePage.this,Selectchild.class);
                    // These casts depend on the lists being ArrayLists, either the empty ones from
                    // onCreate or the ones Gson built.
                    intent1.putStringArrayListExtra("stid", (ArrayList<String>) stid);
                    intent1.putStringArrayListExtra("classid", (ArrayList<String>) classid);
                    intent1.putStringArrayListExtra("stnm", (ArrayList<String>) stnm);
                    intent1.putStringArrayListExtra("sec", (ArrayList<String>) sec);
                    startActivity(intent1);
                }
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                // Returning false reports the item as unhandled.
                return false;
        }
    }

    /**
     * Result is the string "true" (show update prompt) or "false". It starts as "false" and any
     * exception resets it to "false", so the prompt only appears after a successful parse.
     */
    private class PerformVersionTask extends AsyncTask<Void, String, String> {
        String resp = "false";
        String versionname = "";
        int versionNumber;
        /**
         * Stays 0 unless the Response array has exactly one entry. For example, a "Success" reply
         * with an empty Response array leaves 0, which differs from the constant, so resp becomes
         * "true" and the title reads "New Version 1.0".
         */
        int Number;
        private AlertDialog dia;

        @Override
        protected void onPreExecute() {
            Log.i("PerformVersionTask",
                    "started");

        }

        @Override
        protected String doInBackground(Void... voids) {
            Connection conn = new Connection();

            Log.i("PerformVersionTask",
                    "center");

            try {

                resp = conn
                        .connStringResponse("http://schoolapp.example/api_parent/version.php");
                Log.e("RESP VAl", resp);
                // A null or non-array body throws inside this try, so the task still returns
                // "false".
                JSONArray jsonarray = new JSONArray(resp);
                JSONObject jsonobject = jsonarray.getJSONObject(0);
                String status = jsonobject.getString("Status");

                if (status.equals("Success")) {
                    JSONArray jsonarrayResp = jsonobject
                            .getJSONArray("Response");
                    if (jsonarrayResp.length() == 1) {
                        for (int i = 0; i < jsonarrayResp.length(); i++) {
                            JSONObject jsonobjectResp = jsonarrayResp
                                    .getJSONObject(i);
                            Log.e("ID VAl",
                                    jsonobjectResp.getString("version"));
                            // A non-numeric version string throws NumberFormatException, which is
                            // caught and yields "false".
                            Number = Integer.parseInt(jsonobjectResp.getString("version"));

                        }
                    }
                    Log.e("Version", String.valueOf(Number));
                    // The installed app's versionName is shown in the dialog text.
                    PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    versionname = packageInfo.versionName;
                    // any server version other than 2 means an update is available
                    if (2 == Number) {
                        resp = "false";
                    } else {
                        resp = "true";
                    }

                }
                Log.e("Versionchecker", versionname + ",   " + versionNumber + ",   " + Number);
            } catch (Exception e) {
                Log.e("CATCH FUN", e.toString());
                e.printStackTrace();
                resp = "false";
            }


            return resp;
        }

        @Override
        protected void onPostExecute(String response) {
            Log.e("Performversionresp",response);


            // Only the exact string "true" builds the dialog. The "false" branch does nothing.
            if (response.equals("true")) {
                try {

                    final Dialog dialog = new Dialog(HomePage.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    View vi = getLayoutInflater().inflate(R.layout.app_update_dialog, null);
                    TextView update = vi.findViewById(R.id.update);
                    TextView later = vi.findViewById(R.id.later);
                    TextView version = vi.findViewById(R.id.titlename);


                    dialog.setContentView(vi);
                    // Non-cancelable, so only the Later or Update buttons close it.
                    dialog.setCancelable(false);
                    dialog.show();
                    // Shows the server number after "1.". For example, Number 3 shows "New Version
                    // 1.3".
                    version.setText("New Version 1." + Number);
                    TextView con = vi.findViewById(R.id.content);
                    con.setText("You are using an older version of School kies ( version " + versionname + " ). Update now to get the latest features.");

                    later.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    update.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Opens this app's store listing through ACTION_VIEW, letting the
                            // system choose the handling app.
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.syvevel.schoolparentapp&hl=en"));
                            startActivity(browserIntent);
                        }
                    });
                }catch (Exception e){}
            }
            else if (response.equals("false")){}
        }

    }

}

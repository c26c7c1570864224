/*
 * Wraps the app's default shared preferences: an instance keeps a Context, writes string values by
 * key and reads each one back through a getter per key, with an empty string for any key never
 * saved. It also reports whether any network is connected and turns a user name and password into
 * a Base64 PBKDF2 hash. The getters fetch the default preferences again from the stored context
 * instead of using the field, but both point at the same default file, so values written by either
 * save method are seen by every load method.
 */
package com.syvevel.schoolparentapp.Common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class Utils {

    /**
     * Set once in the constructor and used only by the two save methods.
     */
    SharedPreferences sharedPreferences;
    Context _context;


    public  Utils(Context context)
    {
        this._context = context;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(_context);
    }
    /*
     * Internet Connection Checking
     */
    public boolean isConnectingToInternet(){
        // Returns false if this lookup gives null or no network info is reported. Otherwise it
        // returns true as soon as any entry is CONNECTED, so a network that is still connecting
        // counts as offline.
        ConnectivityManager connectivity = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null)
        {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }

        }
        return false;
    }

    public void savePreferences(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // commit writes synchronously, so a load straight after this call sees the new value. Its
        // boolean result is ignored, so a failed write goes unnoticed here.
        editor.commit();
    }


    /**
     * Same as savePreferences. Array-style entries are kept as one string, so the caller must
     * encode any list into a single value before saving it.
     */
    public void savePreferencesarray(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }
    public String loadId() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
        // An unset id and an id saved as an empty string both come back as "", so callers cannot
        // tell them apart.
        return prefs.getString("id", "");
    }

    public String loadLogin() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
        return prefs.getString("login", "");
    }

    public String loadnoti() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
        return prefs.getString("noti", "");
    }

    public String loadClassID() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
        return prefs.getString("class_id", "");
    }

    public String loadExamID() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
        return prefs.getString("exam_id", "");
    }


    public String loadStuId() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
        return prefs.getString("stuid", "");
    }

    public String loadcnt() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
        return prefs.getString("cnt", "");
    }


    public String loadStuName() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
        return prefs.getString("stuname", "");
    }

    public String loaduserName() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
        return prefs.getString("uname", "");
    }

    public String password() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
        return prefs.getString("pass", "");
    }

    // What is saved under "pass": the password's PBKDF2 hash, salted with the user name, never the
    // password itself.
    public static String passwordHash(String user, String password) {
        try {
            // The salt is the UTF-8 bytes of the user name, with 10000 iterations and a 256-bit
            // key. The same pair therefore always gives the same 32 bytes, which encode to 44
            // Base64 characters.
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), user.getBytes("UTF-8"), 10000, 256);
            return Base64.encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded(), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, such as a null user or password, returns an empty string instead of
            // throwing.
            return "";
        }
    }




    //Arrayloading

    public String loadStuNamearr() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
        // These array keys ("stnm", "stid") are separate entries from the single-value keys
        // "stuname" and "stuid", so saving one never changes the other.
        return prefs.getString("stnm", "");
    }

    public String loadStuidarr() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
        return prefs.getString("stid", "");
    }

    public String loadclassidarr() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
        return prefs.getString("classid", "");
    }

    public String loadsecarr() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
        return prefs.getString("sec", "");
    }



    public String loadGender() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
        return prefs.getString("gender", "");
    }

    public String loadImage() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
        return prefs.getString("image", "");
    }

    public String loadName() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
        return prefs.getString("name", "");
    }

    public String loadClassname() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
        return prefs.getString("classname", "");
    }

    public String loadSection() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
        return prefs.getString("section", "");
    }

    public String loadClass() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
        return prefs.getString("class", "");
    }

    public String loadgbv() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
        return prefs.getString("gbv", "");
    }
    public String loadCommition() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
        // As with every getter here, a key that was saved with a non-string value makes getString
        // throw ClassCastException instead of returning "".
        return prefs.getString("commition", "");
    }

}

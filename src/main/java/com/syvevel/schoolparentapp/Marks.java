/*
 * Hosts ExamsFragment in the container when first created and implements the listener interfaces
 * of both fragments. Back and the up arrow both go through onBackPressed, which pops the fragment
 * back stack before it lets the activity close.
 */
package com.syvevel.schoolparentapp;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.syvevel.schoolparentapp.Fragment.ExamsFragment;
import com.syvevel.schoolparentapp.Fragment.MarksFragment;

/**
 * Hosts the exam list and, for the tapped exam, its marks.
 */
public class Marks extends AppCompatActivity implements ExamsFragment.OnFragmentInteractionListener,
        MarksFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marks);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_arrow);
        // Only on a fresh start: after recreation the fragment manager restores the fragments
        // itself, and adding again would stack a second exam list.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.container, new ExamsFragment()).commit();
        }
    }

    /**
     * Public so that code outside the activity, such as a hosted fragment, can change the action
     * bar title.
     */
    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    /** Back (and the up arrow) return from an exam's marks to the exam list before leaving. */
    @Override
    public void onBackPressed() {
        // popBackStackImmediate returns false when nothing has been pushed onto the back stack,
        // and only then does the activity finish.
        if (!getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow takes the same path as the Back key.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}

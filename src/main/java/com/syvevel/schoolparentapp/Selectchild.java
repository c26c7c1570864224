/*
 * Receives four parallel lists from the intent (ids, class ids, names, sections) and shows the
 * names; tapping a name saves that child's values by index and the four whole lists as JSON, then
 * opens HomePage and finishes.
 */
package com.syvevel.schoolparentapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syvevel.schoolparentapp.Common.Utils;
import com.google.gson.Gson;

import java.util.List;

/**
 * Lists a parent's children; the picked one is stored as Login stores a single child, and the
 * lists are kept for HomePage's "change" item.
 */
public class Selectchild extends AppCompatActivity implements AdapterView.OnItemClickListener {
    Utils utils;
    ListView list;
    List<String> stid;
    List<String> classid;
    List<String> stnm;
    List<String> sec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectchild);
        utils = new Utils(getApplicationContext());

        Intent intent = getIntent();
        // The four lists must be the same length and in the same order, because one tapped
        // position indexes all of them; a missing extra gives null.
        stid = intent.getStringArrayListExtra("stid");
        classid = intent.getStringArrayListExtra("classid");
        stnm = intent.getStringArrayListExtra("stnm");
        sec = intent.getStringArrayListExtra("sec");

        list = findViewById(R.id.list);
        // Row positions match list indexes, so a tapped position picks the same child in every
        // list.
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, stnm));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For position 1, the second id, name, class id and section are the values saved.
        utils.savePreferences("id", stid.get(position));
        utils.savePreferences("stuname", stnm.get(position));
        utils.savePreferences("class_id", classid.get(position));
        utils.savePreferences("section", sec.get(position));
        utils.savePreferences("login", "yes");

        // Each whole list is stored as one JSON string, for example ["11","12"] for two ids.
        Gson gson = new Gson();
        utils.savePreferencesarray("stnm", gson.toJson(stnm));
        utils.savePreferencesarray("stid", gson.toJson(stid));
        utils.savePreferencesarray("classid", gson.toJson(classid));
        utils.savePreferencesarray("sec", gson.toJson(sec));

        // finish removes this screen, so Back from HomePage doesn't return to the picker.
        startActivity(new Intent(Selectchild.this, HomePage.class));
        finish();
    }
}

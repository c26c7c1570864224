/*
 * Binds HomeWorkPojo rows to a three-line row layout, setting date, subject and message on their
 * own TextViews. Fees, Message and TimeTable also list their rows through it by filling the same
 * three fields with other values.
 */
package com.syvevel.schoolparentapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syvevel.schoolparentapp.Pojo.HomeWorkPojo;
import com.syvevel.schoolparentapp.R;

import java.util.ArrayList;

/**
 * Shows each row's date, subject and message.
 */
public class HomeWorkListAdapter extends ArrayAdapter<HomeWorkPojo> {
    int resource;

    public HomeWorkListAdapter(Context context, int resource, ArrayList<HomeWorkPojo> data) {
        super(context, resource, data);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is and all three texts are overwritten, so no earlier
        // row's text survives; otherwise the constructor's layout is inflated without attaching it
        // to the list.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        HomeWorkPojo pojo = getItem(position);
        ((TextView) row.findViewById(R.id.date)).setText(pojo.getDate());
        ((TextView) row.findViewById(R.id.subject)).setText(pojo.getTitle());
        ((TextView) row.findViewById(R.id.message)).setText(pojo.getMessage());
        return row;
    }
}

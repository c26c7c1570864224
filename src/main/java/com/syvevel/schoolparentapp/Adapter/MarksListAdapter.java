/*
 * Binds MarksPojo rows to a two-column row, with the subject field in the subject view and the
 * marks field in the mark view. Attendance also uses it, putting a date and a status into those
 * two fields.
 */
package com.syvevel.schoolparentapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syvevel.schoolparentapp.Pojo.MarksPojo;
import com.syvevel.schoolparentapp.R;

import java.util.ArrayList;

/**
 * Shows each row's subject and mark.
 */
public class MarksListAdapter extends ArrayAdapter<MarksPojo> {
    int resource;

    public MarksListAdapter(Context context, int resource, ArrayList<MarksPojo> data) {
        super(context, resource, data);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates the layout only when no recycled row is offered; a reused row gets both texts
        // overwritten.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        MarksPojo pojo = getItem(position);
        ((TextView) row.findViewById(R.id.subject)).setText(pojo.getSubject());
        ((TextView) row.findViewById(R.id.mark)).setText(pojo.getMarks());
        return row;
    }
}

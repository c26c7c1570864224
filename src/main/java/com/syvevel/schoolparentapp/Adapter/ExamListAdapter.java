/*
 * Turns a list of MarksPojo exam rows into list rows that each show only the exam name, reusing a
 * recycled row view when the list offers one.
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
 * Shows each exam's name, which ExamsFragment stores with setExamName.
 */
public class ExamListAdapter extends ArrayAdapter<MarksPojo> {
    /**
     * The layout id given to the constructor, inflated for every row that has no recycled view; it
     * must contain a TextView with id exam.
     */
    int resource;

    public ExamListAdapter(Context context, int resource, ArrayList<MarksPojo> data) {
        super(context, resource, data);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        ((TextView) row.findViewById(R.id.exam)).setText(getItem(position).getExamName());
        return row;
    }
}

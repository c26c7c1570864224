/*
 * Shows the per-subject marks of one exam for the current student. onCreateView reads the exam id
 * from the "exam" argument, which ExamsFragment sets from the tapped exam, and loads the student
 * id, class id and section through Utils. It then starts GetMarksTask, which posts them to
 * Appconstants.MARK off the main thread and, back on the UI thread, fills marks_list through
 * MarksListAdapter. While the request runs the progress layout is shown. A failed call or an
 * unparsable reply shows the retry layout, and retry clears the rows and runs the task again.
 */
package com.syvevel.schoolparentapp.Fragment;

import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvevel.schoolparentapp.Adapter.MarksListAdapter;
import com.syvevel.schoolparentapp.Common.Appconstants;
import com.syvevel.schoolparentapp.Common.Connection;
import com.syvevel.schoolparentapp.Common.Utils;
import com.syvevel.schoolparentapp.Marks;
import com.syvevel.schoolparentapp.Pojo.MarksPojo;
import com.syvevel.schoolparentapp.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link MarksFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link MarksFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MarksFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Set in onAttach and cleared in onDetach, so onButtonPressed forwards a Uri only while the
     * fragment is attached.
     */
    private OnFragmentInteractionListener mListener;

    LinearLayout paging_lay,progress_lay,retry_lay;
    TextView nodata,retry;

    ListView marks_list;
    MarksListAdapter adapter;
    /**
     * Rows parsed from the last reply. It is replaced by a new list before each fetch, so a retry
     * never appends to the rows of an earlier attempt.
     */
    ArrayList<MarksPojo> data;
    MarksPojo pojo;
    View view;
    Utils utils;
    /**
     * Exam holds the exam id from the "exam" argument and stays null when there are no arguments.
     * ID and CLASS_ID are read on the task's background thread, so they are set before the task
     * starts.
     */
    String Exam,ID,CLASS_ID,SECTION;
    Bundle bundle;

    public MarksFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MarksFragment.
     */
    public static MarksFragment newInstance(String param1, String param2) {
        MarksFragment fragment = new MarksFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_marks, container, false);
        // Utils needs a context, so it is created only after the layout is inflated.
        utils=new Utils(view.getContext());
        bundle=getArguments();
        if (bundle!=null) {
            Exam = bundle.getString("exam");
        }
        // These loads happen before GetMarksTask is executed further down, because doInBackground
        // reads the fields without loading them itself.
        ID=utils.loadId();
        CLASS_ID=utils.loadClassID();
        SECTION=utils.loadSection();

        ((Marks)getActivity()).setActionBarTitle("Marks");
        init();

        data = new ArrayList<MarksPojo>();
        progress_lay.setVisibility(View.VISIBLE);
        new GetMarksTask().execute();

        // Retry hides the retry layout, shows progress and drops the old adapter and rows, so the
        // next reply rebuilds the list from scratch.
        retry.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              retry_lay.setVisibility(View.GONE);
              progress_lay.setVisibility(View.VISIBLE);
              adapter=null;
              data = new ArrayList<MarksPojo>();
              new GetMarksTask().execute();
          }
        });

        onclick();
        return view;
    }

    private void init() {
        progress_lay=view.findViewById(R.id.progress_lay);
        retry_lay=view.findViewById(R.id.retry_lay);
        paging_lay=view.findViewById(R.id.paging_lay);

        nodata=view.findViewById(R.id.nodata);
        retry=view.findViewById(R.id.retry);

        marks_list=view.findViewById(R.id.marks_list);
    }

    /**
     * No list item reacts to taps; the marks list is display-only.
     */
    private void onclick() {
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement the listener makes attaching fail with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * doInBackground runs the HTTP call off the UI thread; onPostExecute runs on the UI thread and
     * is the only place the views are changed.
     */
    private class GetMarksTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            Log.i("GetInfoTask", "started");
        }

        @Override
        protected String doInBackground(String... params) {
            // call the API in background and store the response in current variable
            String current = null;
            Connection connection = new Connection();
            try
            {
                JSONObject input = new JSONObject();
                // The body carries three keys, for example
                // {"student_id":"12","class_id":"4","exam_id":"7"}. org.json drops a key whose
                // value is null, so a missing exam id leaves exam_id out.
                input.put("student_id",ID);
                input.put("class_id",CLASS_ID);
                input.put("exam_id",Exam);
                // Any exception here leaves current null, and onPostExecute treats null as a
                // connection failure.
                current = connection.sendHttpPostjson2(Appconstants.MARK ,input,"");
                Log.i("Exams Input",Appconstants.MARK+"    "+input.toString());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return current;
        }

        @Override
        protected void onPostExecute(String response) {
            Log.i("Exams Res",""+response);
            // Progress is hidden first, on every outcome, before the reply is examined.
            progress_lay.setVisibility(View.GONE);

            try
            {
                if (response!= null)
                {
                    // The reply must be a JSON array whose first object has "Status" and
                    // "Response". An empty array or a missing Status throws, which lands in the
                    // catch block and shows retry.
                    JSONArray resp_array=new JSONArray(response);
                    JSONObject res_object=resp_array.getJSONObject(0);
                    String status=res_object.getString("Status");
                    // A Status other than "Success" shows the no-data text rather than the retry
                    // layout.
                    if (status.equals("Success"))
                    {
                        // A null or missing Response shows the no-data text.
                        if (!res_object.isNull("Response"))
                        {
                            JSONArray array=res_object.getJSONArray("Response");
                            for (int i=0;i<array.length();i++)
                            {
                                JSONObject object=array.getJSONObject(i);
                                pojo=new MarksPojo();

                                // A value reading as the text null, in any letter case and with
                                // spaces trimmed, is stored as empty; for example " NULL " becomes
                                // "". Any other value is stored untrimmed. A missing key throws
                                // and leads to retry.
                                pojo.setMarks(object.getString("mark").toString().trim().equalsIgnoreCase("null") ? "" : object.getString("mark"));
                                pojo.setSubject(object.getString("exam_subject").toString().trim().equalsIgnoreCase("null") ? "" : object.getString("exam_subject"));

                                data.add(pojo);
                            }
                            // With an empty Response array the loop adds nothing, so the list is
                            // empty and the no-data text is still hidden.
                            nodata.setVisibility(View.GONE);
                            // The adapter wraps the same data list that the loop filled.
                            adapter=new MarksListAdapter(view.getContext(),R.layout.marks_list_item,data);
                            marks_list.setAdapter(adapter);
                        }
                        else
                        {
                            nodata.setVisibility(View.VISIBLE);
                        }
                    }
                    else
                    {
                        nodata.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    // A null response comes only from a failed or thrown request, so it offers
                    // retry with a connection message.
                    retry_lay.setVisibility(View.VISIBLE);
                    Toast.makeText(view.getContext(), "Oops! Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e)
            {
                // Parse errors get the same retry layout and message as a missing response.
                e.printStackTrace();
                retry_lay.setVisibility(View.VISIBLE);
                Toast.makeText(view.getContext(), "Oops! Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}

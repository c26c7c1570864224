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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvevel.schoolparentapp.Adapter.ExamListAdapter;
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
 * {@link ExamsFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link ExamsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ExamsFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    LinearLayout paging_lay,progress_lay,retry_lay;
    TextView nodata,retry;

    ListView exam_list;
    ExamListAdapter adapter;
    ArrayList<MarksPojo> data;
    MarksPojo pojo;
    View view;
    Utils utils;
    String CLASS_ID="";
    MarksFragment marksFragment;

    public ExamsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ExamsFragment.
     */
    public static ExamsFragment newInstance(String param1, String param2) {
        ExamsFragment fragment = new ExamsFragment();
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
        view = inflater.inflate(R.layout.fragment_exams, container, false);
        // Utils needs a context, so it is created only after the layout is inflated. The class id
        // is loaded here because GetExamsTask reads CLASS_ID on its background thread. The host
        // activity must be Marks for the title cast that follows.
        utils=new Utils(view.getContext());
        CLASS_ID=utils.loadClassID();
        ((Marks)getActivity()).setActionBarTitle("Exams");
        // init() must run before any view field below is touched; the first load and the retry
        // listener both rely on the references it sets.
        init();

        // A fresh list for each load: the parse loop only appends, so reusing a filled list would
        // show rows twice.
        data = new ArrayList<MarksPojo>();
        progress_lay.setVisibility(View.VISIBLE);
        new GetExamsTask().execute();

        retry.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              retry_lay.setVisibility(View.GONE);
              progress_lay.setVisibility(View.VISIBLE);
              // Dropping the adapter and replacing data before re-running keeps a retry from
              // appending onto rows from an earlier load.
              adapter=null;
              data = new ArrayList<MarksPojo>();
              new GetExamsTask().execute();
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

        exam_list=view.findViewById(R.id.exam_list);
    }

    private void onclick() {
        exam_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                marksFragment=new MarksFragment();
                Bundle bundle=new Bundle();
                // Position i indexes data, the list the adapter was built from. The value passed
                // is the one parsed from the response's "exam_id" key (stored with setExamId), and
                // MarksFragment reads it back under the "exam" argument key and posts it as exam_id.
                bundle.putString("exam",data.get(i).getExamId());
                marksFragment.setArguments(bundle);
                // addToBackStack lets Back return to this exam list instead of leaving the
                // activity. R.id.container must be the fragment container in the host layout.
                getFragmentManager().beginTransaction().replace(R.id.container,marksFragment).addToBackStack(null).commit();
            }
        });
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; any other context fails at attach time.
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
     * Posts the stored class id to the exam endpoint and fills the exam list from the reply.
     */
    private class GetExamsTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            Log.i("GetInfoTask", "started");
        }

        @Override
        protected String doInBackground(String... params) {
            // call the API in background and store the response in current variable
            String current = null;
            // Any exception while building or sending the request leaves current null, which
            // onPostExecute handles as a connection failure.
            Connection connection = new Connection();
            try
            {
                JSONObject input = new JSONObject();
                input.put("class_id",CLASS_ID);
                current = connection.sendHttpPostjson2(Appconstants.EXAM ,input,"");
                Log.i("Exams Input",Appconstants.EXAM+"    "+input.toString());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return current;
        }

        @Override
        protected void onPostExecute(String response) {
            Log.i("HomeWork Res",""+response);
            // The spinner is hidden before parsing so it never stays visible, whichever branch
            // runs.
            progress_lay.setVisibility(View.GONE);

            try
            {
                if (response!= null)
                {
                    JSONArray resp_array=new JSONArray(response);
                    // Only the first element is read; the reply is expected as [{"Status": ...,
                    // "Response": [...]}].
                    JSONObject res_object=resp_array.getJSONObject(0);
                    String status=res_object.getString("Status");
                    // The match is case-sensitive; any other status, such as "success", shows the
                    // no-data text.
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

                                // A JSON null comes back from getString as the text "null" and is
                                // stored as "". The check trims, but a real value is stored
                                // untrimmed, so " 7 " stays " 7 ". A missing key throws and ends
                                // in the catch below.
                                pojo.setExamId(object.getString("exam_id").toString().trim().equalsIgnoreCase("null") ? "" : object.getString("exam_id"));
                                pojo.setExamName(object.getString("exam").toString().trim().equalsIgnoreCase("null") ? "" : object.getString("exam"));

                                data.add(pojo);
                            }
                            nodata.setVisibility(View.GONE);

                            adapter=new ExamListAdapter(view.getContext(),R.layout.exams_list_item,data);
                            exam_list.setAdapter(adapter);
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
                    retry_lay.setVisibility(View.VISIBLE);
                    Toast.makeText(view.getContext(), "Oops! Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Malformed JSON lands here and shows the same retry layout and message as a
                // failed request; rows added before the failure stay in data.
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

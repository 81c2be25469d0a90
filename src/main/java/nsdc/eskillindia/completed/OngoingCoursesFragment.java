/*
 * Fetches the signed-in user's ongoing courses and lists them with progress bars.
 * onActivityCreated finds the views, shows a progress dialog and starts loadOngoingCourses. That
 * method empties thirteen parallel lists and POSTs the session's user id, with an API key header,
 * through the app's shared Volley queue. On success it parses the results array into those lists
 * and hands them by reference to a new OngoingCourseAdapter; an empty array shows the no-course
 * text instead. A network failure shows a toast and a parse failure prints a stack trace; the
 * dialog is dismissed on each outcome except a response arriving after the fragment has left its
 * activity.
 */
package nsdc.eskillindia.completed;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import nsdc.eskillindia.R;
import nsdc.eskillindia.utils.ApiConstants;
import nsdc.eskillindia.utils.DialogUtils;
import nsdc.eskillindia.utils.NetworkChecker;
import nsdc.eskillindia.utils.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import nsdc.eskillindia.MyApplication;

//MARK:Ongoing Courses
public class OngoingCoursesFragment extends Fragment {
    private RecyclerView recyclerView;
    SessionManager prefs;
    OngoingCourseAdapter adapter;

    //MARK: Web service data's loading
    private ArrayList<String> courseNames = new ArrayList<>();
    private ArrayList<String> categories = new ArrayList<>();
    private ArrayList<String> fees = new ArrayList<>();
    private ArrayList<String> languages = new ArrayList<>();
    private ArrayList<String> durations = new ArrayList<>();
    private ArrayList<String> ratings = new ArrayList<>();
    private ArrayList<String> images = new ArrayList<>();
    private ArrayList<String> courseIdList =  new ArrayList<>();
    private ArrayList<Integer> progressValues =  new ArrayList<>();
    private ArrayList<String> approvedStatuses =  new ArrayList<>();
    private ArrayList<String> kpStatuses =  new ArrayList<>();
    private ArrayList<String> appCourseFlags =  new ArrayList<>();
    private ArrayList<String> kpNames =  new ArrayList<>();

    /**
     * Scratch values for the result being parsed; each pass of the loop overwrites them.
     */
    private String courseId;
    private String kpCourseId;
    private String courseName;
    private String category;
    private String language;
    private String fee;
    private String month;
    private String minutes;
    private String totalRating;
    private String imageLocation;
    private ProgressDialog progressDialog;
    private String approvedStatus;
    private String kpStatus;
    private String appCourseFlag;
    private String kpName;


    TextView emptyText;
    LinearLayoutManager layoutManager;
    /**
     * The current result's course_status, turned into a percentage in the loop.
     */
    int courseStatus;

    private boolean canLoad = true;
    private int pageStart = 0;
    private int pageSize = 15;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cast to RelativeLayout, so the activity_ongoing root must be one or this throws
        // ClassCastException.
        RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.activity_ongoing, container, false);
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Must run first: loadOngoingCourses shows the dialog created here, and the response
        // handler writes to the views found here.
        initViews();
        // loadOngoingCourses sets the message and shows the dialog again, so this call only puts
        // it up sooner.
        progressDialog.show();
        loadOngoingCourses();
    }

    //MARK:: Initialize Views
    public void initViews() {
        prefs = new SessionManager(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        // Looked up through the activity, which works because by onActivityCreated this fragment's
        // view is attached to it.
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerViewongoing);
        recyclerView.setHasFixedSize(true);
        emptyText  = (TextView) getActivity().findViewById(R.id.nocourse_ongoing);

    }

     /**
      * Carries over between results. A course_status outside 0 to 4 keeps the previous course's
      * value, so statuses 2 then 7 give 50 and 50. It is reset to 0 on each load.
      */
     int progressPercent = 0;
    //MARK: Load Ongoing Courses
    public void  loadOngoingCourses()
    {

        // Cleared first so a repeat load replaces rather than appends. An adapter from an earlier
        // load holds these same lists and sees them empty until the response refills them.
        courseIdList.clear();
        courseNames.clear();
        images.clear();
        languages.clear();
        durations.clear();
        fees.clear();
        ratings.clear();
        categories.clear();
        progressValues.clear();
        approvedStatuses.clear();
        kpStatuses.clear();
        appCourseFlags.clear();
        kpNames.clear();
        progressPercent = 0;

        // Pads minutes to two digits, so month "2" and minutes "5" become "2:05 hrs" after the
        // duration label.
        NumberFormat formatter = new DecimalFormat("00");
        final NetworkChecker n = new NetworkChecker(getActivity());
        // With no connection nothing is requested; the dialog is dismissed and a no-internet
        // dialog shown instead.
        if (n.isConnected()) {

            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            RequestQueue rq = MyApplication.getInstance().getRequestQueue();
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.userOngoingAllCoursePath;

            StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The response can arrive after the fragment has left its activity. Without
                    // this return, the getActivity() calls below would throw NullPointerException.
                    // The dialog is not dismissed on this path.
                    if (getActivity() == null) {
                        return;
                    }
                    try {

                        Log.d("responsewersdfstate", "" + response);
                        JSONObject obj = new JSONObject(response);
                        // A missing "results" key, or any missing field read below, throws
                        // JSONException and abandons the whole response.
                        JSONArray jsonArrayTop = obj.getJSONArray("results");

                        //MARK: Parse each course
                        for (int i = 0; i < jsonArrayTop.length(); i++) {
                            JSONObject jsobj = jsonArrayTop.getJSONObject(i);
                            courseId = jsobj.getString("course_id");
                            kpCourseId = jsobj.getString("kp_course_id");
                            courseName = jsobj.getString("course_name");
                            category = jsobj.getString("category");
                            language = jsobj.getString("course_language");
                            fee = jsobj.getString("coursefee");
                            month = jsobj.getString("course_month");
                            minutes = jsobj.getString("minutes");
                            totalRating = jsobj.getString("tot_rating");
                            imageLocation = jsobj.getString("image_location");
                            courseStatus = jsobj.getInt("course_status");
                            approvedStatus = jsobj.getString("approved_status");
                            kpStatus = jsobj.getString("kp_status");
                            appCourseFlag = jsobj.getString("app_course_flag");
                            kpName = jsobj.getString("kp_name");



                            //MARK: Progress Bar limit check
                            if (courseStatus == 0){
                                progressPercent = 0;
                            } else if (courseStatus == 1){
                                progressPercent = 25;
                            } else if (courseStatus == 2){
                                progressPercent = 50;
                            }else if (courseStatus == 3){
                                progressPercent = 75;
                            }else if (courseStatus == 4){
                                progressPercent = 100;
                            }
                            //MARK: Loading Server data's
                            courseIdList.add(courseId);
                            courseNames.add(courseName);
                            images.add(imageLocation);
                            languages.add(language);
                            // A non-numeric "minutes" throws NumberFormatException, which the
                            // catch below takes as it takes a JSON error.
                            durations.add(getActivity().getResources().getString(R.string.duaratxt) + " " + month + ":" + formatter.format(Integer.parseInt(minutes)) + " hrs");
                            fees.add(fee);
                            ratings.add(totalRating);
                            categories.add(category);
                            progressValues.add(progressPercent);
                            approvedStatuses.add(approvedStatus);
                            kpStatuses.add(kpStatus);
                            appCourseFlags.add(appCourseFlag);
                            kpNames.add(kpName);
                        }
                        // The layout manager and adapter are set only when there is at least one
                        // result. An empty result leaves any earlier adapter attached, with its
                        // now-empty lists.
                        if (jsonArrayTop.length()>0){
                            emptyText.setVisibility(View.GONE);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setHasFixedSize(true);
                            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                            recyclerView.setLayoutManager(layoutManager);
                            // Argument order matters. categories serve as sector ids and
                            // approvedStatuses as the status checked for "3". kpStatuses is the
                            // enabled flag checked for "0", appCourseFlags the banner flag and
                            // kpNames the store name.
                            adapter = new OngoingCourseAdapter(getActivity(),courseIdList,courseNames, images, languages,durations, fees, ratings,categories,progressValues,approvedStatuses,kpStatuses,appCourseFlags,kpNames);
                            recyclerView.setAdapter(adapter);
                        } else {
                            emptyText.setVisibility(View.VISIBLE);
                        }

                        progressDialog.dismiss();
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Every Volley failure, timeouts included, gets this same toast.
                    Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }


            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    // Logs the message and returns Volley's default result unchanged.
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> apiHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    // Every request carries this key header, built fresh on each call.
                    headers.put("x-api-key", ApiConstants.mobileApiKey);
                    return headers;
                }
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return apiHeaders();
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    HashMap<String, String> params = new HashMap<String, String>();
                    // Volley sends this as a form-encoded POST body, with the user id read from
                    // the session.
                    params.put("user_id", prefs.getUserId());
                    return params;
                }
            };
            // The request runs off the main thread, and Volley calls the listeners above on the
            // main thread when it finishes.
            rq.add(sr);
        }else {
            progressDialog.dismiss();
            DialogUtils.showNoInternetDialog(getActivity());
        }
    }
}

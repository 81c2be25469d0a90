/*
 * Shows a vertical list of course cards and fetches more rows from the same POST endpoint as the
 * user scrolls down. onActivityCreated finds the views, and then loadTopEnrolledCourses clears
 * eight parallel lists and requests the first batch. If that reply is not empty, it builds the
 * layout manager and the CourseCardAdapter over those lists. A scroll listener watches how near
 * the list is to its end and calls loadPagedCourses, which appends later rows to the same lists
 * and notifies the adapter. The loading flag and previousTotal are shared by the listener and the
 * request callbacks, so that scrolling does not start a new page request on every event.
 */
package nsdc.eskillindia.courses2;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nsdc.eskillindia.R;
import nsdc.eskillindia.utils.ApiConstants;
import nsdc.eskillindia.utils.DialogUtils;
import nsdc.eskillindia.utils.NetworkChecker;
import nsdc.eskillindia.utils.SessionManager;
import nsdc.eskillindia.MyApplication;

/**
 * Fragment that owns the course lists, the two Volley requests and the pagination state; its views
 * are looked up through the host activity.
 */
public class CoursePagingFragment extends Fragment {
    /**
     * Initialisation of Objects
     */
    CourseCardAdapter courseAdapter;
    /**
     * Created only in the first response, and only when it returned rows; the scroll listener and
     * the paging offset both read it, so they rely on that having happened.
     */
    LinearLayoutManager layoutManager;
    /**
     * Supplies the user_id POST parameter for both the first request and every page request.
     */
    SessionManager sessionManager;
    /**
     * variables used
     */
    private String topEnrolledCourseId, topEnrolledKpCourseId,topEnrolledCourseName,
            topEnrolledCategory,topEnrolledLanguage,topEnrolledFee,
            topEnrolledMonth,topEnrolledMinutes,  topEnrolledRating,topEnrolledImage,pageCourseId, pageKpCourseId,pageCourseName,
            pageCategory,pageLanguage,pageFee,pageMonth,pageMinutes,pageRating,pageImage;

    /**
     * Array lists initialized
     */
    private ArrayList<String> courseNames = new ArrayList<>();
    /**
     * Together with courseNames above, these eight lists are parallel: index i in each describes
     * the same course, so every append must touch all eight in the same order. The adapter holds
     * these same list objects, which is why they are cleared and appended to rather than replaced.
     */
    private ArrayList<String> categories = new ArrayList<>();
    private ArrayList<String> fees = new ArrayList<>();
    private ArrayList<String> languages = new ArrayList<>();
    private ArrayList<String> durations = new ArrayList<>();
    private ArrayList<String> ratings = new ArrayList<>();
    private ArrayList<String> imageLocations = new ArrayList<>();
    private ArrayList<String> courseIds = new ArrayList<>();
    /**
     * Progress Dialog initialization
     */
    private ProgressDialog progressDialog;

    /**
     * pagination functionality variables
     */

    private boolean loading = true;
    /**
     * Set on each downward scroll: firstVisibleItem holds the child count, lastVisibleItem the
     * adapter's total item count, and pastVisibleItems the position of the first visible row.
     */
    int pastVisibleItems, lastVisibleItem, firstVisibleItem;
    /**
     * Total item count seen when loading was last cleared; a page counts as arrived only once the
     * total grows past it.
     */
    private int previousTotal = 0;
    /**
     * A page is requested once the rows past the visible ones number no more than the first
     * visible position plus this value.
     */
    private int visibleThreshold = 15;



    /**
     * Found in the activity's view hierarchy by initViews, not in the layout from onCreateView.
     */
    private RecyclerView recyclerView;


    // Sets up the views, loads the first courses and starts the pagination listener
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The dialog and the views are created in initViews, so it must run before the dialog is
        // shown and before the listener is attached.
        super.onActivityCreated(savedInstanceState);
        initViews();
        progressDialog.show();
        // Starts the first request; the list stays empty until that asynchronous response arrives.
        loadTopEnrolledCourses();  //Method to load top enrolled courses to UI

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Log.d("paginationtesting1","Last Item Wow !");
                // Only downward scrolls (positive dy) can trigger a page load; upward scrolls and
                // dy of 0 do nothing.
                if (dy > 0) //check for scroll down
                {
                    Log.d("paginationtesting2","Last Item Wow !");
                    firstVisibleItem = layoutManager.getChildCount();
                    lastVisibleItem = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    Log.d("paginationtestvis",firstVisibleItem+"   Last Item Wow !");
                    Log.d("paginationtestpast",pastVisibleItems+"   Last Item Wow !");
                    Log.d("paginationtesttoa",lastVisibleItem+"    Last Item Wow !");
                    // Example: 20 rows are loaded, previousTotal is 0 and loading is true. The
                    // first scroll down sees 20 > 0, so loading is cleared and previousTotal
                    // becomes 20. Until a page adds rows the total stays at 20, loading stays
                    // true, and no second request goes out.
                    if (loading) {
                        if (lastVisibleItem > previousTotal) {
                            loading = false;
                            previousTotal = lastVisibleItem;
                        }
                    }
                    // Continuing the example with 5 children and first visible position 2: 20 − 5
                    // = 15 ≤ 2 + 15 = 17, so the next page is requested.
                    if (!loading && (lastVisibleItem - firstVisibleItem) <= (pastVisibleItems + visibleThreshold)) {
                        Log.i("Yaeye!", "end called");
                        loadPagedCourses();  //Method for pagination
                        // This is set right after the request is queued, not when the response
                        // arrives, and also when loadPagedCourses found no network; only the check
                        // above or a failed page request clears it.
                        loading = true;
                    }
                }
            }
        });
    }

    // Inflates the fragment layout
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Only the root is inflated here; the recycler view is fetched later through
        // getActivity().
        ConstraintLayout mainLayout = (ConstraintLayout) inflater.inflate(R.layout.activity_matenrol_course, container, false);
        return mainLayout;
    }

    /**
     * Method to load more courses on scroll
     */
    public void loadPagedCourses() {


        /**
         * Number format is to display course duration hours
         */
        NumberFormat formatter = new DecimalFormat("00");

        // Without a connection nothing is queued and only the no-internet dialog is shown.
        NetworkChecker networkChecker = new NetworkChecker(getActivity());
        if (networkChecker.isConnected()) {

            // The application-wide Volley queue delivers onResponse and onErrorResponse on the
            // main thread, so the lists and adapter are touched there.
            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            /**
             * Request for the next page of courses
             */
            StringRequest coursepagingRequest = new StringRequest(1,
                    ApiConstants.baseUrl + ApiConstants.apiPath +
                            ApiConstants.userTopEnrolledCoursePath,
                    new Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.d("responsewersdfstate", "" + lastVisibleItem);
                                JSONObject jObj = new JSONObject(response);
                                // Page replies carry their rows under "results", while the first
                                // reply uses "top_enrolled_courses".
                                JSONArray jsonArray = jObj.getJSONArray("results");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Every field must be present. A missing one throws
                                    // JSONException, which drops the rest of this page; rows
                                    // already appended stay, and courseAdapter.notifyDataSetChanged() is skipped.
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    /**
                                     * Course Details
                                     */
                                    pageCourseId = jsonObject.getString("course_id");
                                    pageKpCourseId = jsonObject.getString("kp_course_id");
                                    pageCourseName = jsonObject.getString("course_name");
                                    pageCategory = jsonObject.getString("category");
                                    pageLanguage = jsonObject.getString("course_language");
                                    pageFee = jsonObject.getString("coursefee");
                                    pageMonth = jsonObject.getString("course_month");
                                    pageMinutes = jsonObject.getString("minutes");
                                    pageRating = jsonObject.getString("tot_rating");
                                    pageImage = jsonObject.getString("image_location");

                                    // Appended to the lists the adapter already holds, so the new
                                    // rows follow the earlier ones once the adapter is notified.
                                    courseIds.add(pageCourseId);
                                    courseNames.add(pageCourseName);
                                    imageLocations.add(pageImage);
                                    languages.add(pageLanguage);
                                    // Minutes are padded to two digits: with course_month "2" and
                                    // minutes "5", the string becomes the duaratxt resource text
                                    // followed by "2:05 hrs".
                                    durations.add(getActivity().getResources().getString(R.string.duaratxt) + pageMonth + ":" + formatter.format(Integer.parseInt(pageMinutes)) + " hrs");
                                    fees.add(pageFee);
                                    ratings.add(pageRating);//Rating data
                                    categories.add(pageCategory);

                                }

                                Log.d("werwerwepoi", "" + courseNames);
                                // A single full refresh after the whole page is appended.
                                courseAdapter.notifyDataSetChanged();

                            } catch (JSONException jsonException) {
                                // A malformed page clears loading, so the next downward scroll can
                                // ask again.
                                loading = false;
                                jsonException.printStackTrace();
                            }
                        }
                    }, new ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Nothing is appended on failure; loading is cleared so a later scroll retries.
                    loading = false;
                    Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                }
            }) {
                // Logs the network error before the default handling
                @Override
                protected VolleyError parseNetworkError(VolleyError error) {
                    // Only the error message is logged; super keeps Volley's default parsing of
                    // the error.
                    String volleyError = "";
                    volleyError = error.getMessage();
                    Log.d("tag", "volleyError" + volleyError);
                    return super.parseNetworkError(error);
                }

                // Builds a fresh map carrying the API key header on each call.
                Map<String, String> buildHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("x-api-key", ApiConstants.mobileApiKey);
                    return headers;
                }

                // Request headers
                @Override
                public Map<String, String> getHeaders() {
                    return buildHeaders();
                }

                // POST parameters
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // The user id comes from the session at the moment Volley builds the body.
                    params.put("user_id", sessionManager.getUserId());
                    // The offset is read again from layoutManager when getParams() runs instead of reusing
                    // lastVisibleItem.
                    params.put("offset", String.valueOf(layoutManager.getItemCount()));
                    return params;
                }

            };

            /**
             * Send all the details to server
             */
            requestQueue.add(coursepagingRequest);

        } else
            DialogUtils.showNoInternetDialog(getActivity());

    }


    /**
     * method to initialize views
     */
    public void initViews(){

        /**
         * Initialize class objects
         */
        sessionManager=new SessionManager(getActivity());
        // Created here and shown by onActivityCreated before loadTopEnrolledCourses sets its
        // message.
        progressDialog = new ProgressDialog(getActivity());
        /**
         * Initialize views
         */
        recyclerView =  getActivity().findViewById(R.id.recyclViewmatienrcour);

        //Recycler view's configurations
        recyclerView.setHasFixedSize(true);
    }

    /**
     * method to load top enrolled courses to UI
     */
    public void loadTopEnrolledCourses() {

        /**
         * Clearing data
         */
        //clearing all array lists
        courseIds.clear();
        // Clearing first means a repeated call replaces the rows instead of duplicating them; the
        // same list objects are kept for the adapter.
        courseNames.clear();
        imageLocations.clear();
        languages.clear();
        durations.clear();
        fees.clear();
        ratings.clear();
        categories.clear();

        /**
         * Number format is to display course duration hours
         */
        NumberFormat formatter = new DecimalFormat("00");


        /**
         * Network checking and request creation
         */
        NetworkChecker networkChecker = new NetworkChecker(getActivity());
        // The no-connection branch below dismisses the dialog that onActivityCreated already
        // showed.
        if (networkChecker.isConnected()) {

            /**
             * Progress dialog the user that activity in processing.
             */
            progressDialog.setMessage("Please Wait...");
            // Non-cancelable and indeterminate, so the user waits until the response, an error or
            // a JSON failure dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();

            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            /**
             * Request for the top enrolled courses
             */
            StringRequest topEnrolledCoursesRequest = new StringRequest(1,
                    ApiConstants.baseUrl + ApiConstants.apiPath +
                            ApiConstants.userTopEnrolledCoursePath,
                    new Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // If the fragment has been detached, the response is dropped before
                            // the resources or the dialog are used.
                            if (getActivity() == null) return;
                            // Dismissed before parsing, so the dialog closes even when the JSON is
                            // malformed.
                            progressDialog.dismiss();
                            try {
                                Log.d("responsewersdfstate", "" + response);
                                JSONObject jObj = new JSONObject(response);
                                JSONArray jsonArray = jObj.getJSONArray("top_enrolled_courses");

                                // Each course's fields are read into the topEnrolled fields and
                                // then appended to all eight lists in the same order as the paging
                                // code.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    /**
                                     * Course Details
                                     */
                                    topEnrolledCourseId = jsonObject.getString("course_id");
                                    topEnrolledKpCourseId = jsonObject.getString("kp_course_id");
                                    topEnrolledCourseName = jsonObject.getString("course_name");
                                    topEnrolledCategory = jsonObject.getString("category");
                                    topEnrolledLanguage = jsonObject.getString("course_language");
                                    topEnrolledFee = jsonObject.getString("coursefee");
                                    topEnrolledMonth = jsonObject.getString("course_month");
                                    topEnrolledMinutes = jsonObject.getString("minutes");
                                    topEnrolledRating = jsonObject.getString("tot_rating");
                                    topEnrolledImage = jsonObject.getString("image_location");

                                    courseIds.add(topEnrolledCourseId);
                                    courseNames.add(topEnrolledCourseName);
                                    imageLocations.add(topEnrolledImage);
                                    languages.add(topEnrolledLanguage);
                                    // The same duration format as for pages: month, a colon,
                                    // two-digit minutes, then " hrs".
                                    durations.add(getActivity().getResources().getString(R.string.duaratxt) + topEnrolledMonth + ":" + formatter.format(Integer.parseInt(topEnrolledMinutes)) + " hrs");
                                    fees.add(topEnrolledFee);
                                    ratings.add(topEnrolledRating);
                                    categories.add(topEnrolledCategory);

                                }
                                // With an empty array no layout manager or adapter is set, so the
                                // list stays blank and later paging has no layoutManager to read.
                                if (jsonArray.length() > 0) {
                                    /**
                                     * Recycler view item animator
                                     */
                                    recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
                                    recyclerView.setHasFixedSize(true);
                                    /**
                                     * Recycler view layout manager defined
                                     */
                                    layoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
                                    recyclerView.setLayoutManager(layoutManager);


                                    /**
                                     * Courseadapater and recycler view is set at UI
                                     */
                                    courseAdapter = new CourseCardAdapter(getActivity(), courseIds, courseNames,
                                            imageLocations, languages, durations, fees, ratings, categories);
                                    recyclerView.setAdapter(courseAdapter);

                                }
                            } catch (JSONException jsonException) {
                                // The adapter is created only after the loop, so any JSON error
                                // leaves no adapter set, even if some rows were already appended.
                                jsonException.printStackTrace();
                                progressDialog.dismiss();

                            }
                        }
                    }, new ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a failed first load the lists stay cleared and no adapter is set.
                    Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();

                }
            }) {
                // Logs the network error before the default handling
                @Override
                protected VolleyError parseNetworkError(VolleyError error) {
                    Log.d("tag", "volleyError" + error.getMessage());
                    return super.parseNetworkError(error);
                }
                Map<String, String> buildHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("x-api-key", ApiConstants.mobileApiKey);
                    return headers;
                }

                // Request headers
                @Override
                public Map<String, String> getHeaders() {
                    return buildHeaders();
                }

                // POST parameters
                @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("user_id", sessionManager.getUserId());
                         // An empty offset is sent for the first batch; pages send the current
                         // item count instead.
                         params.put("offset","");
                        return params;
                    }

            };

            /**
             * Send all the details to server
             */
            requestQueue.add(topEnrolledCoursesRequest);


        } else {
            // Closes the dialog shown by onActivityCreated, since no request is queued here.
            progressDialog.dismiss();
            DialogUtils.showNoInternetDialog(getActivity());
        }


    }

    /**
     * Always returns true; nothing in this class reads it.
     */
    public boolean isTabSwipeEnabled() {
        return true;
    }
}

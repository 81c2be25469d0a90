/*
 * Shows the signed-in user's enrolled and interested courses in two RecyclerViews, switched by a
 * pair of tab labels. onActivityCreated looks up the views and then fires two POST requests
 * through the application-wide Volley queue. Each response is parsed into a set of parallel lists,
 * where index i in every list describes the same course, and those lists are handed by reference
 * to an adapter. The two fetches share one progress dialog and one empty-state label, and each
 * checks the other's id list to decide that label. Tapping an enrolled card stores the course id
 * in the session and swaps in CourseDetailsFragment.
 */
package nsdc.eskillindia.completed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.white.progressview.HorizontalProgressView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import nsdc.eskillindia.R;
import nsdc.eskillindia.course.CourseDetailsFragment;
import nsdc.eskillindia.database.MasterDataHelper;
import nsdc.eskillindia.utils.ApiConstants;
import nsdc.eskillindia.utils.DialogUtils;
import nsdc.eskillindia.utils.NetworkChecker;
import nsdc.eskillindia.utils.SessionManager;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import nsdc.eskillindia.MyApplication;

/**
 * Keeps no saved state; the layout is inflated in onCreateView, and views, listeners and data
 * loading are all wired in onActivityCreated.
 */
public class EnrollFragment extends Fragment {
    /**
     * Built anew on every non-empty enrolled response and given the enrolled lists themselves, not
     * copies of them.
     */
    EnrolledCourseAdapter courseAdapter;
    InterestedCourseAdapter interestedAdapter;
    SessionManager session;
    TextView interestedTab;
    RecyclerView enrolledRecyclerView, interestedRecyclerView;
    LinearLayoutManager enrolledLayoutManager, interestedLayoutManager;
    TextView noCourseText, enrolledTab;
    /**
     * courseStatus is the raw step of the row being parsed; progressPercent is the bar value
     * derived from it and is reset to 0 at the start of each enrolled fetch.
     */
    int courseStatus, progressPercent;
    String approvedStatus, kpStatus, appCourseFlag;
    private ProgressDialog progressDialog;
    /**
     * Scratch values for the enrolled row currently being parsed; only the lists below keep
     * results across rows.
     */
    private String courseId, kpCourseId, courseName, category, courseLanguage, courseFee,
            courseMonth, courseMinutes, totalRating, imageLocation, kpName;
    /**
     * Parallel lists for enrolled courses: each loop pass appends one entry to every list, so
     * equal indexes refer to the same course and all the lists keep the same size.
     */
    private ArrayList<String> enrolledNames = new ArrayList<>();
    private ArrayList<String> enrolledCategories = new ArrayList<>();
    private ArrayList<String> enrolledFees = new ArrayList<>();
    private ArrayList<String> enrolledLanguages = new ArrayList<>();
    private ArrayList<String> enrolledDurations = new ArrayList<>();
    private ArrayList<String> enrolledRatings = new ArrayList<>();
    private ArrayList<String> enrolledImages = new ArrayList<>();
    private ArrayList<String> enrolledCourseIds = new ArrayList<>();
    /**
     * Holds 0, 25, 50, 75 or 100 per course, derived from course_status, and is passed straight to
     * each row's progress bar.
     */
    private ArrayList<Integer> enrolledProgress = new ArrayList<>();
    private ArrayList<String> enrolledApprovedStatus = new ArrayList<>();
    private ArrayList<String> enrolledKpStatus = new ArrayList<>();
    private ArrayList<String> enrolledKpNames = new ArrayList<>();
    private boolean firstLoad = true;
    private int offset = 0, pageSize = 15;

    //For Interested
    private String interestedCourseId, interestedKpCourseId, interestedCourseName, interestedCategory, interestedLanguage, interestedFee,
            interestedMonth, interestedMinutes, interestedRating, interestedImageLocation, interestedApprovedStatus, interestedKpStatus;
    /**
     * Parallel lists for interested courses, filled in the same index order as the enrolled lists;
     * the interested parse also uses the appCourseFlag and kpName fields as scratch.
     */
    private ArrayList<String> interestedCourseIds = new ArrayList<>();
    private ArrayList<String> interestedNames = new ArrayList<>();
    private ArrayList<String> interestedImages = new ArrayList<>();
    private ArrayList<String> interestedLanguages = new ArrayList<>();
    private ArrayList<String> interestedDurations = new ArrayList<>();
    private ArrayList<String> interestedFees = new ArrayList<>();
    private ArrayList<String> interestedRatings = new ArrayList<>();
    private ArrayList<String> interestedCategories = new ArrayList<>();
    private ArrayList<String> interestedApprovedStatusList = new ArrayList<>();
    private ArrayList<String> interestedKpStatusList = new ArrayList<>();
    /**
     * enrolledFlags sits among the interested lists but belongs to the enrolled set: the enrolled
     * fetch clears and fills it.
     */
    private ArrayList<String> enrolledFlags = new ArrayList<>();
    private ArrayList<String> interestedFlags = new ArrayList<>();
    private ArrayList<String> interestedKpNames = new ArrayList<>();


    /**
     * Looks views up through the hosting activity rather than this fragment's own view, so it
     * works only once the inflated layout is attached; onActivityCreated calls it for that reason.
     * It also creates the session and the progress dialog that both fetches rely on.
     */
    public void initViews(){
        session = new SessionManager(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        enrolledRecyclerView = getActivity().findViewById(R.id.recyclerViewenrolled);
        // Tells the RecyclerView that item changes do not resize the view itself, so it can skip a
        // full relayout on updates.
        enrolledRecyclerView.setHasFixedSize(true);
        noCourseText = getActivity().findViewById(R.id.nocourse_enrolled);
        enrolledTab = getActivity().findViewById(R.id.enrollcour);
        interestedTab = getActivity().findViewById(R.id.intercour);
        interestedRecyclerView = getActivity().findViewById(R.id.recyclerViewinterested);
        interestedRecyclerView.setHasFixedSize(true);
    }

    /**
     * Clears the interested lists and, when online, POSTs the user id to load interested courses
     * asynchronously; results arrive in onResponse and nothing is returned. With no connection it
     * only shows the no-internet dialog and leaves the lists empty.
     */
    public void fetchInterestedCourses(){
        // The lists are emptied up front so that a repeat call does not append a second copy of
        // each course.
        interestedCourseIds.clear();
        interestedNames.clear();
        interestedImages.clear();
        interestedLanguages.clear();
        interestedDurations.clear();
        interestedFees.clear();
        interestedRatings.clear();
        interestedCategories.clear();
        interestedApprovedStatusList.clear();
        interestedKpStatusList.clear();
        interestedFlags.clear();
        interestedKpNames.clear();
        // Pads minutes to two digits: 5 becomes "05" and 45 stays "45".
        NumberFormat f = new DecimalFormat("00");
        NetworkChecker checker = new NetworkChecker(getActivity());
        if (checker.isConnected()) {
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            // A modal, non-cancelable dialog; the enrolled fetch shows this same instance, so
            // whichever response arrives first dismisses it.
            progressDialog.show();
            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.userInterestNonApiCoursePath;
            // Method 1 is Volley's POST, so the map from getParams below is sent as a form body.
            StringRequest stringRequest = new StringRequest(1, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The response can arrive after the fragment has been detached; returning here
                    // avoids calling getResources on a null activity.
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = null;
                        Log.d("responsewersdfstate", "" + response);
                        jsonObject = new JSONObject(response);
                        // A missing "results" key, or one that is not an array, raises
                        // JSONException, which the catch below handles.
                        JSONArray jsonArray = jsonObject.getJSONArray("results");
                        // Each field is read with getString, so a single missing key aborts the
                        // whole loop rather than only that row.
                        for (int index = 0; index < jsonArray.length(); index++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(index);
                            interestedCourseId = jsonObject1.getString("course_id");
                            interestedKpCourseId = jsonObject1.getString("kp_course_id");
                            interestedCourseName = jsonObject1.getString("course_name");
                            interestedCategory = jsonObject1.getString("category");
                            interestedLanguage = jsonObject1.getString("course_language");
                            interestedFee = jsonObject1.getString("coursefee");
                            interestedMonth = jsonObject1.getString("course_month");
                            interestedMinutes = jsonObject1.getString("minutes");
                            interestedRating = jsonObject1.getString("tot_rating");
                            interestedImageLocation = jsonObject1.getString("image_location");
                            interestedApprovedStatus = jsonObject1.getString("approved_status");
                            interestedKpStatus = jsonObject1.getString("kp_status");
                            appCourseFlag = jsonObject1.getString("app_course_flag");
                            kpName = jsonObject1.getString("kp_name");
                            interestedCourseIds.add(interestedCourseId);
                            interestedNames.add(interestedCourseName);
                            interestedImages.add(interestedImageLocation);
                            interestedLanguages.add(interestedLanguage);
                            // Example: course_month "2" and minutes "5" give the duration label, a
                            // space, then "2:05 hrs". A non-numeric minutes value throws
                            // NumberFormatException, which leaves the lists filled only up to the
                            // previous row and sets no adapter.
                            interestedDurations.add(getActivity().getResources().getString(R.string.duaratxt) + " " + interestedMonth + ":" + f.format(Integer.parseInt(interestedMinutes)) + " hrs");
                            interestedFees.add(interestedFee);
                            interestedRatings.add(interestedRating);
                            interestedCategories.add(interestedCategory);
                            interestedApprovedStatusList.add(interestedApprovedStatus);
                            interestedKpStatusList.add(interestedKpStatus);
                            interestedFlags.add(appCourseFlag);
                            interestedKpNames.add(kpName);
                        }
                        // Both fetches drive the same noCourseText, which shows only while
                        // neither list has a course.
                        if (jsonArray.length()> 0) {
                            noCourseText.setVisibility(View.GONE);
                            // The animator, layout manager and adapter are rebuilt on each
                            // non-empty response; the adapter receives these same list objects, so
                            // it binds whatever they hold at that moment.
                            interestedRecyclerView.setItemAnimator(new DefaultItemAnimator());
                            interestedRecyclerView.setHasFixedSize(true);
                            interestedLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                            interestedRecyclerView.setLayoutManager(interestedLayoutManager);
                            interestedAdapter = new InterestedCourseAdapter(getActivity(), interestedCourseIds, interestedNames, interestedImages, interestedLanguages, interestedDurations, interestedFees, interestedRatings, interestedCategories, interestedApprovedStatusList, interestedKpStatusList, interestedFlags, interestedKpNames);
                            interestedRecyclerView.setAdapter(interestedAdapter);
                        }else if (enrolledCourseIds.isEmpty()) {
                            noCourseText.setVisibility(View.VISIBLE);
                        }
                        // The dialog is dismissed both here and in the catch, so a parse failure
                        // does not leave the non-cancelable dialog on screen.
                        progressDialog.dismiss();
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any transport or HTTP error lands here; the lists stay as they were cleared
                    // at the start of the call.
                    Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                @Override
                public Map<String, String> getHeaders() {
                    return headers();
                }

                Map<String, String> headers() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("x-api-key", ApiConstants.mobileApiKey);
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("user_id", session.getUserId());
                    params.put("offset", "");
                    return params;
                }

            };
            // Queued on the application-wide queue; Volley delivers the callbacks later on the
            // main thread.
            requestQueue.add(stringRequest);
        } else {
            DialogUtils.showNoInternetDialog(getActivity());
        }
    }

    /**
     * Follows the same flow as fetchInterestedCourses against the enrolled-courses path, and
     * additionally turns each course_status into a progress percentage.
     */
    public void fetchEnrolledCourses() {
        enrolledCourseIds.clear();
        enrolledNames.clear();
        enrolledImages.clear();
        enrolledLanguages.clear();
        enrolledDurations.clear();
        enrolledFees.clear();
        enrolledRatings.clear();
        enrolledCategories.clear();
        enrolledProgress.clear();
        enrolledApprovedStatus.clear();
        enrolledKpStatus.clear();
        enrolledFlags.clear();
        enrolledKpNames.clear();
        // Reset once per fetch, not per row, so a row whose course_status is outside 0..4 keeps
        // the percentage of the row before it, or 0 if it is the first row.
        progressPercent = 0;
        NumberFormat f = new DecimalFormat("00");
        NetworkChecker checker = new NetworkChecker(getActivity());
        if (checker.isConnected()) {
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.userEnrolledAllCoursePath;
            StringRequest stringRequest = new StringRequest(1, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = null;
                        Log.d("responsewersdfstate", "" + response);
                        jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("results");
                        Log.d("Enrolled Courses Result"," "+jsonArray.length());
                        for (int index = 0; index < jsonArray.length(); index++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(index);
                            courseId = jsonObject1.getString("course_id");
                            kpCourseId = jsonObject1.getString("kp_course_id");
                            courseName = jsonObject1.getString("course_name");
                            category = jsonObject1.getString("category");
                            courseLanguage = jsonObject1.getString("course_language");
                            courseFee = jsonObject1.getString("coursefee");
                            courseMonth = jsonObject1.getString("course_month");
                            courseMinutes = jsonObject1.getString("minutes");
                            totalRating = jsonObject1.getString("tot_rating");
                            imageLocation = jsonObject1.getString("image_location");
                            // getInt accepts a JSON number or a numeric string; anything else
                            // throws JSONException and ends the parse.
                            courseStatus = jsonObject1.getInt("course_status");
                            approvedStatus = jsonObject1.getString("approved_status");
                            kpStatus = jsonObject1.getString("kp_status");
                            kpName = jsonObject1.getString("kp_name");
                            appCourseFlag = jsonObject1.getString("app_course_flag");

                            // Course status steps 0..4 map to the shown progress percentage
                            if (courseStatus == 0)
                                progressPercent = 0;
                            else if (courseStatus == 1)
                                progressPercent = 25;
                            else if (courseStatus == 2)
                                progressPercent = 50;
                            else if (courseStatus == 3)
                                progressPercent = 75;
                            else if (courseStatus == 4)
                                progressPercent = 100;

                            // Appends to every enrolled list in the same pass, which keeps the
                            // indexes aligned for the adapter.
                            enrolledCourseIds.add(courseId);
                            enrolledNames.add(courseName);
                            enrolledImages.add(imageLocation);
                            enrolledLanguages.add(courseLanguage);
                            // Built the same way as the interested duration: for example, month
                            // "1" and minutes "30" give the label followed by "1:30 hrs".
                            enrolledDurations.add(getActivity().getResources().getString(R.string.duaratxt) + " " + courseMonth + ":" + f.format(Integer.parseInt(courseMinutes)) + " hrs");
                            enrolledFees.add(courseFee);
                            enrolledRatings.add(totalRating);
                            enrolledCategories.add(category);
                            // Example: course_status 3 stores 75 here, and the adapter later sets
                            // the bar to 75.
                            enrolledProgress.add(progressPercent);
                            enrolledApprovedStatus.add(approvedStatus);
                            enrolledKpStatus.add(kpStatus);
                            enrolledFlags.add(appCourseFlag);
                            enrolledKpNames.add(kpName);
                        }
                        // Shares noCourseText with the interested fetch; it shows only while
                        // neither list has a course.
                        if (jsonArray.length() > 0) {
                            noCourseText.setVisibility(View.GONE);
                            enrolledRecyclerView.setItemAnimator(new DefaultItemAnimator());
                            enrolledRecyclerView.setHasFixedSize(true);
                            enrolledLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                            enrolledRecyclerView.setLayoutManager(enrolledLayoutManager);
                            // The constructor takes these lists positionally in this exact order;
                            // swapping two arguments of the same type would bind a column to the
                            // wrong field without any error.
                            courseAdapter = new EnrolledCourseAdapter(getActivity(), enrolledCourseIds, enrolledNames, enrolledImages, enrolledLanguages, enrolledDurations, enrolledFees, enrolledRatings, enrolledCategories, enrolledProgress, enrolledApprovedStatus, enrolledKpStatus, enrolledFlags, enrolledKpNames);
                            enrolledRecyclerView.setAdapter(courseAdapter);
                        }else if (interestedCourseIds.isEmpty()) {
                            noCourseText.setVisibility(View.VISIBLE);
                        }
                        progressDialog.dismiss();

                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Shows a toast and dismisses the shared dialog; the enrolled lists stay
                    // cleared.
                    Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                @Override
                public Map<String, String> getHeaders() {
                    return headers();
                }

                Map<String, String> headers() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("x-api-key", ApiConstants.mobileApiKey);
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("user_id", session.getUserId());
                    params.put("offset", "");
                    return params;
                }

            };
            // Sent on the same queue as the interested request, so the two responses may arrive in
            // either order.
            requestQueue.add(stringRequest);
        } else {
            DialogUtils.showNoInternetDialog(getActivity());
        }
    }

    /**
     * The cast requires the layout's root to be a RelativeLayout; any other root type would throw
     * ClassCastException. No view lookups happen here, because they wait for onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = (RelativeLayout) inflater.inflate(R.layout.activity_enrolled, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first, because both fetches use the session, the dialog and the views
        // it assigns.
        initViews();
        fetchEnrolledCourses();
        fetchInterestedCourses();
        // Starts on the enrolled list; the tab colors stay as the layout defines them until a tab
        // is tapped.
        enrolledRecyclerView.setVisibility(View.VISIBLE);
        interestedRecyclerView.setVisibility(View.GONE);
        // Each tab handler sets both tabs' colors and both lists' visibility, so any sequence of
        // taps leaves exactly one list visible and its tab highlighted.
        enrolledTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enrolledTab.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                interestedTab.setBackgroundColor(getResources().getColor(R.color.white));
                enrolledTab.setTextColor(getResources().getColor(R.color.white));
                interestedTab.setTextColor(getResources().getColor(R.color.textColorPrimary));
                enrolledRecyclerView.setVisibility(View.VISIBLE);
                interestedRecyclerView.setVisibility(View.GONE);
            }
        });
        interestedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enrolledTab.setBackgroundColor(getResources().getColor(R.color.white));
                interestedTab.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                interestedTab.setTextColor(getResources().getColor(R.color.white));
                enrolledTab.setTextColor(getResources().getColor(R.color.textColorPrimary));
                enrolledRecyclerView.setVisibility(View.GONE);
                interestedRecyclerView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Binds enrolled rows from parallel lists held by reference; getItemCount uses courseNames, so
     * every other list must be at least that long.
     */
    class EnrolledCourseAdapter extends RecyclerView.Adapter<EnrolledCourseAdapter.CourseViewHolder> {
        SessionManager session;
        MasterDataHelper databaseHelper;
        Context context;
        private ArrayList<String> courseIds, courseNames, courseImages, courseLanguages, courseDurations, courseFees, courseRatings, sectorIds, approvedStatuses, kpStatuses, appFlags;
        ArrayList<Integer> courseProgress;
        ArrayList<String> kpNames;


        /**
         * Stores references only, so later clear and add calls the fragment makes on those lists
         * change what this adapter sees.
         */
        public EnrolledCourseAdapter(Context context, ArrayList<String> courseIds, ArrayList<String> courseNames, ArrayList<String> courseImages, ArrayList<String> courseLanguages, ArrayList<String> courseDurations,
                                     ArrayList<String> courseFees, ArrayList<String> courseRatings, ArrayList<String> sectorIds, ArrayList<Integer> courseProgress, ArrayList<String> approvedStatuses, ArrayList<String> kpStatuses, ArrayList<String> appFlags, ArrayList<String> kpNames) {
            this.courseIds = courseIds;
            this.courseNames = courseNames;
            this.courseImages = courseImages;
            this.courseLanguages = courseLanguages;
            this.courseDurations = courseDurations;
            this.courseFees = courseFees;
            this.courseRatings = courseRatings;
            this.sectorIds = sectorIds;
            this.courseProgress = courseProgress;
            this.approvedStatuses = approvedStatuses;
            this.kpStatuses = kpStatuses;
            this.appFlags = appFlags;
            this.kpNames = kpNames;
            this.context = context;
        }

        @Override
        public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_enrolled, parent, false);
            return new CourseViewHolder(v);
        }

        @Override
        public void onBindViewHolder(CourseViewHolder holder, int position) {
            try {
                // A new SessionManager and MasterDataHelper are created on every bind; the helper
                // opens the local database "nsdc.sqlite" at version 1.
                session = new SessionManager(context);
                databaseHelper = new MasterDataHelper(context, "nsdc.sqlite", null, 1);
                holder.cardView.setPreventCornerOverlap(false);
                // The click handler reads the id from courseIdText at click time, so a recycled
                // holder always opens the course it currently shows.
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CourseDetailsFragment details=new CourseDetailsFragment();
                        // Stores "3" as the details number and the course id in the session before
                        // the details fragment is shown.
                        session.setCourseDetailsNumber("3");
                        session.setCourseId(holder.courseIdText.getText().toString());
                        // Requires the adapter's context to be an AppCompatActivity, which here is
                        // the fragment's activity. The transaction replaces the main container and
                        // is added to the back stack, so Back returns to this list.
                        FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.containermainactivity,details).addToBackStack(null);
                        transaction.commit();
                    }
                });
                holder.jobTitle.setText(this.courseNames.get(position));
                // The category string is parsed as an integer sector id and looked up in the local
                // database; for example, "12" gives the sector label followed by the name stored
                // for id 12.
                holder.sectorTitle.setText(context.getResources().getString(R.string.sector) + " " + databaseHelper.getSectorName(Integer.parseInt(sectorIds.get(position))));
                // Only the exact string "0" counts as free; any other text, such as "0.0", is
                // shown as a price after the rupee label.
                if (this.courseFees.get(position).equals("0")) {
                    holder.feeType.setText(context.getResources().getString(R.string.price) + " FREE");
                } else {
                    holder.feeType.setText(context.getResources().getString(R.string.price) + " " + context.getResources().getString(R.string.Rs) + courseFees.get(position));
                }
                // The language field is parsed as an integer id and resolved to a name the same
                // way the sector is.
                holder.languageText.setText(context.getResources().getString(R.string.langtxt) + " " + databaseHelper.getLanguageName(Integer.parseInt(courseLanguages.get(position))));
                holder.durationText.setText(courseDurations.get(position));
                holder.courseIdText.setText(courseIds.get(position));
                // The rating string becomes the star value, so "3.5" fills three and a half stars.
                holder.ratingBar.setRating(Float.parseFloat(courseRatings.get(position)));
                // Only the exact flag "1" shows the banner, whose text includes the row's kp_name.
                if (appFlags.get(position).equals("1")) {
                    holder.playAppLayout.setVisibility(View.VISIBLE);
                    holder.playAppText.setText("GET IT ON " + kpNames.get(position) + " APP");
                } else {
                    holder.playAppLayout.setVisibility(View.GONE);
                }

                // Takes the stored percentage, for example 50 for course_status 2.
                holder.progressBar.setProgress(courseProgress.get(position));
                // Either condition alone is enough: approved status "3" or kp status "0" shows the
                // bundled image and disables the card, so taps do nothing.
                if (approvedStatuses.get(position).equals("3") || kpStatuses.get(position).equals("0")) {
                    // Cancels any Glide load still pending for this recycled ImageView; otherwise
                    // it could finish later and overwrite the bundled image.
                    Glide.with(context).clear(holder.thumbnail);
                    holder.thumbnail.setImageResource(R.drawable.sm2);
                    holder.cardView.setEnabled(false);
                } else {
                    // Re-enabled explicitly because a recycled holder may have been disabled by an
                    // earlier row.
                    holder.cardView.setEnabled(true);
                    RequestOptions options = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.drawable.sm1);
                    // The URL is a fixed prefix from ApiConstants joined to image_location; sm1
                    // shows until the load finishes and the result is center-cropped.
                    Glide.with(context)
                            .load(ApiConstants.emptyValueD + courseImages.get(position))
                            .apply(options)
                            .into(holder.thumbnail);
                }
            }catch (IndexOutOfBoundsException e){
                // An index past the end of any list, as with lists of unequal length, stops the
                // bind for that row partway through and is only logged.
                Log.d("Exception_Enroll",e.toString());
            }

        }

        @Override
        public int getItemCount() {
            // The row count comes from courseNames alone; the fetch fills all the lists together,
            // so their sizes match.
            return this.courseNames.size();
        }

        /**
         * Looks up the row's views once per inflated item, so binding does no view lookups.
         */
        public class CourseViewHolder extends RecyclerView.ViewHolder {

            private CardView cardView;
            private TextView jobTitle, sectorTitle, feeType, languageText, durationText, courseIdText;
            private HorizontalProgressView progressBar;
            private ImageView thumbnail;
            private RatingBar ratingBar;
            /**
             * The play-app banner and its text, shown only for rows whose app flag is "1".
             */
            RelativeLayout playAppLayout;
            TextView playAppText;


            public CourseViewHolder(View itemView) {
                super(itemView);
                cardView = (CardView) itemView.findViewById(R.id.cardViewencom);
                jobTitle = (TextView) itemView.findViewById(R.id.jobtitleencom);
                sectorTitle = (TextView) itemView.findViewById(R.id.sectortitleencom);
                feeType = (TextView) itemView.findViewById(R.id.coursefeetypeencom);
                languageText = (TextView) itemView.findViewById(R.id.sectorlanencom);
                durationText = (TextView) itemView.findViewById(R.id.sectorduaencom);
                thumbnail = (ImageView) itemView.findViewById(R.id.courseimgencom);
                ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar1encom);
                courseIdText = (TextView) itemView.findViewById(R.id.courseidencom);
                // Assigned without a cast because findViewById infers the HorizontalProgressView
                // type from the field.
                progressBar = itemView.findViewById(R.id.progresscompsts);
                this.playAppLayout = (RelativeLayout)itemView.findViewById(R.id.rt_playapp);
                this.playAppText = (TextView) itemView.findViewById(R.id.txt_playapp);
            }


        }

    }

}

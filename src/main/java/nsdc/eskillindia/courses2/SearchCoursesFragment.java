/*
 * Loads a user's search-based course list from a POST endpoint into a vertical RecyclerView and
 * appends further pages as the user scrolls down. onActivityCreated runs initViews, then
 * fetchCourses, then attaches a scroll listener. fetchCourses clears eight parallel lists, fills
 * them from the "top_search_courses" array and creates the layout manager and SearchCourseAdapter
 * over them. loadMoreCourses, called from the listener, appends the next page to the same lists
 * and refreshes the adapter. The loading flag and previousTotalItemCount, shared by the listener
 * and the request callbacks, let at most one page request start per growth of the item count.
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import nsdc.eskillindia.R;
import nsdc.eskillindia.utils.ApiConstants;
import nsdc.eskillindia.utils.DialogUtils;
import nsdc.eskillindia.utils.NetworkChecker;
import nsdc.eskillindia.utils.SessionManager;
import nsdc.eskillindia.MyApplication;

public class SearchCoursesFragment extends Fragment{
    SearchCourseAdapter courseAdapter;
    SessionManager userSession;
    private String courseId;
    private String kpCourseId;
    private String courseName;
    private String category;
    private String courseLanguage;
    private String courseFee;
    private String courseMonth;
    private String minutes;
    private String totalRating;
    private String imageLocation;
    private String pagedCourseId;
    private String pagedKpCourseId;
    private String pagedCourseName;
    private String pagedCategory;
    private String pagedCourseLanguage;
    private String pagedCourseFee;
    private String pagedCourseMonth;
    private String pagedMinutes;
    private String pagedTotalRating;
    private String pagedImageLocation;
    private RecyclerView recyclerView;
    private ProgressDialog progressDialog;
    /**
     * Index-aligned lists: one loop pass adds one entry to each, so position i in every list
     * belongs to the same course.
     */
    private ArrayList<String> courseNames=new ArrayList<>();
    private ArrayList<String> categories=new ArrayList<>();
    private ArrayList<String> fees=new ArrayList<>();
    private ArrayList<String> languages=new ArrayList<>();
    private ArrayList<String> durations=new ArrayList<>();
    private ArrayList<String> ratings=new ArrayList<>();
    private ArrayList<String> imageLocations=new ArrayList<>();
    private ArrayList<String> courseIds =new ArrayList<>();
    LinearLayoutManager layoutManager;
    /**
     * Refreshed on every downward scroll: attached child views, adapter item count and first
     * visible position.
     */
    int pastVisibleItems, visibleItemCount, totalItemCount;
    /**
     * Starts true so that no page request can start before the first page has been seen in the
     * list.
     */
    private boolean loading = true;
    /**
     * Item count at the last observed page arrival; a larger count means the pending page has
     * landed.
     */
    private int previousTotalItemCount = 0;
    /**
     * How close, in items, the visible window may get to the end before another page is requested.
     */
    private int visibleThreshold = 15;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment manager attaches the returned view, hence attachToRoot false.
        ConstraintLayout layout = (ConstraintLayout) inflater.inflate(
                R.layout.activity_masearch_course, container, false);
        return layout;

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Creates progressDialog, userSession and recyclerView, which fetchCourses and the scroll
        // listener need.
        initViews();
        progressDialog.show();
        fetchCourses();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Log.d("paginationtesting1","Last Item Wow !");
                // Only a downward scroll (dy > 0) can start a page request.
                if (dy > 0) //check for scroll down
                {
                    Log.d("paginationtesting2","Last Item Wow !");
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    Log.d("paginationtestvis",visibleItemCount+ "   Last Item Wow !");
                    Log.d("paginationtestpast",pastVisibleItems+ "   Last Item Wow !");
                    Log.d("paginationtesttoa",totalItemCount+ "    Last Item Wow !");
                    if (loading)
                    {
                        // Worked example: with 30 items loaded and previousTotalItemCount 20 from
                        // the last page, 30 > 20 clears loading and records 30.
                        if (totalItemCount > previousTotalItemCount)
                        {
                            loading = false;
                            previousTotalItemCount = totalItemCount;
                        }
                    }
                    // Continuing with 6 visible rows and first position 10: 30 - 6 = 24 and 10 +
                    // 15 = 25, so 24 <= 25 requests the next page.
                    if (!loading && (totalItemCount - visibleItemCount)<= (pastVisibleItems  + visibleThreshold))
                    {
                        Log.i("Yaeye!", "end called");
                        loadMoreCourses();
                        // Blocks repeat requests until a later scroll sees the item count rise.
                        loading = true;
                    }
                }
            }
        });
    }

    public boolean isPaginationEnabled()
    {
        return true;
    }

    public void loadMoreCourses()
    {
        // Two-digit minutes, e.g. 7 becomes "07".
        final NumberFormat f = new DecimalFormat("00");
        // Resolved once when the call starts, so the response loop formats durations without
        // calling getActivity().
        final String durationLabel = getActivity().getResources().getString(R.string.duaratxt);
        if (new NetworkChecker(getActivity()).isNetworkAvailable()) {
            RequestQueue queue = MyApplication.getInstance().getRequestQueue();
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.userTopSearchCoursePath;




            StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.d("responsewersdfstate", "" + totalItemCount);
                        JSONObject jsonResponse = new JSONObject(response);
                        // This endpoint returns its courses under "top_search_courses"; a missing
                        // key throws JSONException.
                        JSONArray top_curated_courses = jsonResponse.getJSONArray("top_search_courses");

                        for (int i = 0; i < top_curated_courses.length(); i++) {
                            JSONObject explrObject1 = top_curated_courses.getJSONObject(i);

                            pagedCourseId = explrObject1.getString("course_id");
                            pagedKpCourseId = explrObject1.getString("kp_course_id");
                            pagedCourseName = explrObject1.getString("course_name");
                            pagedCategory = explrObject1.getString("category");
                            pagedCourseLanguage = explrObject1.getString("course_language");
                            pagedCourseFee = explrObject1.getString("coursefee");
                            pagedCourseMonth = explrObject1.getString("course_month");
                            pagedMinutes = explrObject1.getString("minutes");
                            pagedTotalRating = explrObject1.getString("tot_rating");
                            pagedImageLocation = explrObject1.getString("image_location");

                            courseIds.add(pagedCourseId);
                            courseNames.add(pagedCourseName);
                            imageLocations.add(pagedImageLocation);
                            languages.add(pagedCourseLanguage);
                            // e.g. course_month "2" and minutes "30" give the label followed by
                            // "2:30 hrs"; minutes must parse as an integer.
                            durations.add(durationLabel+pagedCourseMonth+":"+ f.format(Integer.parseInt(pagedMinutes))+" hrs");
                            fees.add(pagedCourseFee);
                            ratings.add(pagedTotalRating);
                            categories.add(pagedCategory);

                        }
                        Log.d("werwerwepoi",""+String.valueOf(courseNames));
                        // The appended lists are the ones given to courseAdapter in fetchCourses,
                        // so a full refresh shows the new rows.
                        courseAdapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        // Clearing loading lets the next downward scroll request this page again.
                        loading = false;
                        e.printStackTrace();
                    }

                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                    // Clearing loading after a failed request lets the next downward scroll retry.
                    loading = false;

                }
            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> apiHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    // API key header, sent on every request from this class.
                    headers.put("x-api-key", ApiConstants.mobileApiKey);

                    return headers;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return apiHeaders();
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // Results are chosen for the user id held in the session.
                    params.put("user_id", userSession.getUserId());
                    // The offset is layoutManager.getItemCount() at the moment Volley builds the request
                    // body, not at the moment loadMoreCourses was called.
                    params.put("offset", String.valueOf(layoutManager.getItemCount()));


                    return params;
                }




            };

            // Runs asynchronously; loading stays true until a response grows the item count.
            queue.add(jsonObjectRequest);




        }else{
            // No request is queued here; the listener still sets loading to true after this
            // returns.
            DialogUtils.showNoInternetDialog(getActivity());

        }
    }


    // Initialize
    public void initViews() {
        // Relies on getActivity() being non-null, which holds from onActivityCreated onward.
        userSession = new SessionManager(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        // Looked up through getActivity().findViewById, not in the view returned by onCreateView.
        recyclerView = getActivity().findViewById(R.id.recyclViewsearcour);
        this.recyclerView.setHasFixedSize(true);

    }

    public void fetchCourses() {
        // Clearing first makes a repeated call rebuild the list from its first page instead of
        // appending a copy of it.
        courseIds.clear();
        courseNames.clear();
        imageLocations.clear();
        languages.clear();
        durations.clear();
        fees.clear();
        ratings.clear();
        categories.clear();
        final NumberFormat f = new DecimalFormat("00");
        if (new NetworkChecker(getActivity()).isNetworkAvailable()) {

            // Non-cancelable; the response, error and no-network paths all dismiss it.
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();


            RequestQueue queue = MyApplication.getInstance().getRequestQueue();
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.userTopSearchCoursePath;

            StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Dismissed before parsing, so the dialog closes even when the body is
                    // malformed or the page is empty.
                    progressDialog.dismiss();
                    try {
                        Log.d("responsewersdfstate", "" + response);
                        JSONObject jsonResponse = new JSONObject(response);
                        JSONArray top_curated_courses = jsonResponse.getJSONArray("top_search_courses");

                        for (int i = 0; i < top_curated_courses.length(); i++) {
                            JSONObject explrObject1 = top_curated_courses.getJSONObject(i);

                            courseId = explrObject1.getString("course_id");
                            kpCourseId = explrObject1.getString("kp_course_id");
                            courseName = explrObject1.getString("course_name");
                            category = explrObject1.getString("category");
                            courseLanguage = explrObject1.getString("course_language");
                            courseFee = explrObject1.getString("coursefee");
                            courseMonth = explrObject1.getString("course_month");
                            minutes = explrObject1.getString("minutes");
                            totalRating = explrObject1.getString("tot_rating");
                            imageLocation = explrObject1.getString("image_location");

                            courseIds.add(courseId);
                            courseNames.add(courseName);
                            imageLocations.add(imageLocation);
                            languages.add(courseLanguage);
                            durations.add(getActivity().getResources().getString(R.string.duaratxt)+courseMonth+":"+ f.format(Integer.parseInt(minutes))+" hrs");
                            fees.add(courseFee);
                            ratings.add(totalRating);
                            categories.add(category);

                        }

                        // The layout manager and adapter exist only once the first page holds at
                        // least one course.
                        if (top_curated_courses.length() > 0) {
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setHasFixedSize(true);
                            // The scroll listener reads this field, so it counts items only after
                            // this assignment.
                            layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);

                            recyclerView.setLayoutManager(layoutManager);
                            courseAdapter = new SearchCourseAdapter(getActivity(), courseIds, courseNames, imageLocations, languages,
                                    durations, fees, ratings, categories);
                            recyclerView.setAdapter(courseAdapter);



                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The dialog was already dismissed at the top of onResponse; dismissing an
                        // already dismissed dialog has no visible effect.
                        progressDialog.dismiss();
                    }

                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> apiHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("x-api-key", ApiConstants.mobileApiKey);

                    return headers;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return apiHeaders();
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("user_id", userSession.getUserId());
                    // The first request sends an empty offset. loadMoreCourses sends
                    // layoutManager.getItemCount() instead.
                    params.put("offset", "");


                    return params;
                }




            };

            // Callbacks arrive on the main thread through the shared application queue, so views
            // and lists are changed there.
            queue.add(jsonObjectRequest);

        }else{
            // The dialog was shown in onActivityCreated before this check, so it is dismissed here
            // as well.
            progressDialog.dismiss();
            DialogUtils.showNoInternetDialog(getActivity());
        }

    }



}

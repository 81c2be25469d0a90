/*
 * Shows the signed-in user's bookmarked courses in a list, fetched page by page with a POST
 * carrying the user id and an offset. loadCourses(true) clears ten parallel lists and asks for the
 * first page. Each response appends one entry per course to every list, so index i across all of
 * them describes one course. The first page that has courses creates the layout manager and
 * adapter over these same lists. Later pages, requested by the scroll listener, only append and
 * notify the adapter.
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

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import nsdc.eskillindia.R;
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
 * Tab 3 of CourseTabsFragment: the user's bookmarked courses, paged like CompletedCoursesFragment
 * (first page with an empty offset, later pages from the scroll listener).
 */
public class BookmarkedFragment extends Fragment {

    BookmarkedCourseAdapter adapter;
    TextView noCourseText;
    LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private ProgressDialog progressDialog;
    /**
     * Parallel per-course columns, kept in step by index; the adapter is given these very list
     * objects, so appending to them and notifying is enough to show a new page.
     */
    private ArrayList<String> courseIds = new ArrayList<>();
    private ArrayList<String> courseNames = new ArrayList<>();
    private ArrayList<String> imageLocations = new ArrayList<>();
    private ArrayList<String> languages = new ArrayList<>();
    private ArrayList<String> durations = new ArrayList<>();
    private ArrayList<String> fees = new ArrayList<>();
    private ArrayList<String> ratings = new ArrayList<>();
    private ArrayList<String> categories = new ArrayList<>();
    private ArrayList<String> appCourseFlags = new ArrayList<>();
    private ArrayList<String> kpNames = new ArrayList<>();
    /**
     * Paging guard: lastLoadedItem is the item count when the last load was asked for, and
     * canLoadMore flips so that each growth of the list allows at most one further request.
     */
    private boolean canLoadMore = true;
    private int lastLoadedItem = 0;
    private int loadThreshold = 15;
    SessionManager session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the layout's root view to be a RelativeLayout.
        return (RelativeLayout) inflater.inflate(R.layout.activity_bookmarked, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first, since loadCourses uses the session and progress dialog it
        // creates.
        initViews();
        loadCourses(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    int childCount = layoutManager.getChildCount();
                    int itemCount = layoutManager.getItemCount();
                    int firstVisible = layoutManager.findFirstVisibleItemPosition();
                    // Only a list that has grown since the last request can arm a new one; while a
                    // page is still on its way the count is unchanged, so no duplicate request is
                    // made, and a page with no rows stops paging.
                    if (canLoadMore) {
                        if (itemCount > lastLoadedItem) {
                            canLoadMore = false;
                            lastLoadedItem = itemCount;
                        }
                    }
                    if (!canLoadMore) {
                        // Loads when the rows below the visible window are no more than
                        // firstVisible plus 15; with 40 rows, 8 on screen, 32 <= firstVisible + 15
                        // first holds at firstVisible 17.
                        if ((itemCount - childCount) <= (firstVisible + loadThreshold)) {
                            loadCourses(false);
                            canLoadMore = true;
                        }
                    }
                }
            }
        });
    }

    public void initViews() {
        session = new SessionManager(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        // Views are looked up through the activity, which holds the fragment's inflated layout by
        // this point.
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerViewbookmarked);
        recyclerView.setHasFixedSize(true);
        noCourseText = (TextView) getActivity().findViewById(R.id.nocourse_bookmarked);
    }

    /**
     * Loads the first page (firstPage true: lists cleared, offset "") or appends the next page
     * (offset = the number of rows already listed).
     */
    public void loadCourses(final boolean firstPage) {
        // Pads minutes to two digits, so course_month "2" and minutes "5" give "2:05 hrs".
        final NumberFormat nfDuration = new DecimalFormat("00");
        if (firstPage) {
            courseIds.clear();
            courseNames.clear();
            imageLocations.clear();
            languages.clear();
            durations.clear();
            fees.clear();
            ratings.clear();
            categories.clear();
            appCourseFlags.clear();
            kpNames.clear();
        }
        // When offline, no request is sent, and on a first page the lists stay cleared.
        if (new NetworkChecker(getActivity()).isNetworkAvailable()) {
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            String URL = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.userBookmarkedCoursePath;
            // Method 1 is Volley's POST, so getParams below is sent as the form body.
            requestQueue.add(new StringRequest(1, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The answer can arrive after the fragment has left its activity; it is then
                    // dropped, since the resources and views below need the activity.
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        JSONObject mainObject = new JSONObject(response);
                        // A missing "results" array or a missing course key throws JSONException,
                        // caught below, which dismisses the dialog and shows nothing new.
                        JSONArray coursesArray = mainObject.getJSONArray("results");
                        for (int i = 0; i < coursesArray.length(); i++) {
                            JSONObject courseObject = coursesArray.getJSONObject(i);
                            String courseId = courseObject.getString("course_id");
                            String courseName = courseObject.getString("course_name");
                            String category = courseObject.getString("category");
                            String language = courseObject.getString("course_language");
                            String fee = courseObject.getString("coursefee");
                            String courseMonth = courseObject.getString("course_month");
                            String minutes = courseObject.getString("minutes");
                            String totalRating = courseObject.getString("tot_rating");
                            String imageLocation = courseObject.getString("image_location");
                            String appCourseFlag = courseObject.getString("app_course_flag");
                            String kpName = courseObject.getString("kp_name");
                            courseIds.add(courseId);
                            courseNames.add(courseName);
                            imageLocations.add(imageLocation);
                            languages.add(language);
                            durations.add(getActivity().getResources().getString(R.string.duaratxt) + " " + courseMonth + ":" + nfDuration.format(Integer.parseInt(minutes)) + " hrs");
                            fees.add(fee);
                            ratings.add(totalRating);
                            categories.add(category);
                            appCourseFlags.add(appCourseFlag);
                            kpNames.add(kpName);
                        }
                        // Later pages reuse the adapter made for the first page, which already
                        // holds these lists.
                        if (!firstPage) {
                            adapter.notifyDataSetChanged();
                        } else if (coursesArray.length() > 0) {
                            noCourseText.setVisibility(View.GONE);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            // The layout manager is created only here, so the scroll listener and
                            // the offset of later pages rely on a first page that held at least
                            // one course.
                            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                            recyclerView.setLayoutManager(layoutManager);
                            // app_course_flag "1" shows the store banner (BookmarkedCourseAdapter statuses).
                            adapter = new BookmarkedCourseAdapter(getActivity(), courseIds, courseNames, imageLocations, languages, durations,
                                    fees, ratings, categories, appCourseFlags, kpNames);
                            recyclerView.setAdapter(adapter);
                        } else noCourseText.setVisibility(View.VISIBLE);
                        progressDialog.dismiss();
                    } catch (JSONException | NumberFormatException err) {
                        err.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors leave the lists as they were and only tell the user.
                    Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    // Logs the error, then leaves Volley's own handling unchanged.
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("x-api-key", ApiConstants.mobileApiKey);
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", session.getUserId());
                    // The offset is the number of rows already listed: after a first page of 10
                    // rows it is "10"; the first page sends an empty string.
                    params.put("offset", firstPage ? "" : String.valueOf(layoutManager.getItemCount()));
                    return params;
                }
            });
        } else {
            DialogUtils.showNoInternetDialog(getActivity());
        }
    }
}

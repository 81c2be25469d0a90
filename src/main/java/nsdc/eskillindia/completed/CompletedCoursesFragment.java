/*
 * Shows the signed-in user's completed courses in a RecyclerView, fetched page by page from a POST
 * endpoint. loadCourses empties eleven parallel lists and requests the first page with an empty
 * offset. If rows come back, it builds the layout manager and an adapter over those lists; if not,
 * it shows the no-course text. A scroll listener set up in onActivityCreated calls
 * loadMoreCourses, which posts the current item count as the offset, appends each returned row to
 * the same lists and notifies the adapter. One ProgressDialog is shown before a request is queued
 * and dismissed on success, on parse failure and on network error.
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

public class CompletedCoursesFragment extends Fragment {

    CompletedCourseAdapter adapter;
    TextView noCourseText;
    LinearLayoutManager layoutManager;
    /**
     * Scratch fields for one row: each loop iteration in either response handler overwrites them,
     * so after a page only the last row's values remain here, while the lists below hold every
     * row.
     */
    private String courseId;
    private String kpCourseId;
    private String courseName;
    private String category;
    private String language;
    private String fee;
    private String courseMonth;
    private String minutes;
    private String totalRating;
    private String imageLocation;
    private String approvedStatus;
    private String kpStatus;
    private String kpName;
    private RecyclerView recyclerView;
    private ProgressDialog progressDialog;
    /**
     * Eleven parallel lists with one entry per course, where index i in every list describes the
     * same course. The adapter is built over these very objects, so they are cleared and appended
     * in place rather than replaced.
     */
    private ArrayList<String> courseNames = new ArrayList<>();
    private ArrayList<String> categories = new ArrayList<>();
    private ArrayList<String> fees = new ArrayList<>();
    private ArrayList<String> languages = new ArrayList<>();
    private ArrayList<String> durations = new ArrayList<>();
    private ArrayList<String> ratings = new ArrayList<>();
    private ArrayList<String> imageLocations = new ArrayList<>();
    private ArrayList<String> courseIds = new ArrayList<>();
    private ArrayList<String> approvedStatuses = new ArrayList<>();
    private ArrayList<String> kpStatuses = new ArrayList<>();
    private ArrayList<String> kpNames = new ArrayList<>();
    /**
     * Paging state for the scroll listener: canLoadMore false means a load is armed for the item
     * count stored in lastLoadedItem, and loadThreshold widens the trigger window by 15 rows.
     */
    private boolean canLoadMore = true;
    private int lastLoadedItem = 0;
    private int loadThreshold = 15;
    /**
     * Refreshed on each downward scroll: firstVisibleItem holds the layout manager's attached
     * child count, lastVisibleItem its total item count and firstCompletelyVisibleItem the first
     * visible position.
     */
    int firstVisibleItem, lastVisibleItem;
    int firstCompletelyVisibleItem;
    SessionManager session;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run before loadCourses, which uses the session and progress dialog it
        // creates.
        initViews();
        progressDialog.show();
        loadCourses();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked. Example: with 10 items, 6 attached children
                // and position 0 first visible, 10 exceeds lastLoadedItem 0, so canLoadMore turns
                // false and lastLoadedItem becomes 10; then 10 - 6 = 4 is at most 0 + 15, so one
                // page is requested and canLoadMore resets. Later scrolls skip the arming block
                // until the item count passes 10, so each item count triggers at most one request.
                if (dy > 0) {
                    firstVisibleItem = layoutManager.getChildCount();
                    lastVisibleItem = layoutManager.getItemCount();
                    firstCompletelyVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    if (canLoadMore) {
                        if (lastVisibleItem > lastLoadedItem) {
                            canLoadMore = false;
                            lastLoadedItem = lastVisibleItem;
                        }
                    }
                    if (!canLoadMore) {
                        if ((lastVisibleItem - firstVisibleItem) <= (firstCompletelyVisibleItem + loadThreshold)) {
                            loadMoreCourses();
                            canLoadMore = true;
                        }
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a RelativeLayout or the cast throws; passing false leaves
        // attaching the view to container to the fragment manager.
        return (RelativeLayout) inflater.inflate(R.layout.activity_completed, container, false);
    }

    public void loadMoreCourses() {
        // Pads minutes to at least two digits: 5 becomes 05, while 120 stays 120.
        NumberFormat nfDuration = new DecimalFormat("00");
        Log.d("NumberFormat",nfDuration.toString());
        // Offline, no request is queued and the no-internet dialog is shown instead.
        if (new NetworkChecker(getActivity()).isNetworkAvailable()) {
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            com.android.volley.RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            String URL = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.userCompletedCoursePath;
            // method 1 = POST
            requestQueue.add(new StringRequest(1, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // A response can arrive after the fragment is detached; with no activity the
                    // string resource for the duration text is unavailable, so the page is
                    // dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        Log.d("responsewersdfstate", "" + layoutManager.getItemCount());
                        JSONObject mainkObject = new JSONObject(response);
                        // A missing results key or missing row field throws JSONException, which
                        // is caught below.
                        JSONArray coursesArray = mainkObject.getJSONArray("results");
                        for (int i = 0; i < coursesArray.length(); i++) {
                            JSONObject courseObject = coursesArray.getJSONObject(i);
                            courseId = courseObject.getString("course_id");
                            kpCourseId = courseObject.getString("kp_course_id");
                            courseName = courseObject.getString("course_name");
                            category = courseObject.getString("category");
                            language = courseObject.getString("course_language");
                            fee = courseObject.getString("coursefee");
                            courseMonth = courseObject.getString("course_month");
                            minutes = courseObject.getString("minutes");
                            totalRating = String.valueOf(courseObject.getString("tot_rating"));
                            imageLocation = String.valueOf(courseObject.getString("image_location"));
                            approvedStatus = String.valueOf(courseObject.getString("approved_status"));
                            kpStatus = String.valueOf(courseObject.getString("kp_status"));
                            kpName = String.valueOf(courseObject.getString("kp_name"));
                            // Uses the same month:MM layout as loadCourses. It goes first, so a
                            // minutes value that is not a number stops the row before any list
                            // grows.
                            durations.add(getActivity().getResources().getString(R.string.duaratxt) + " " + courseMonth + ":" + nfDuration.format(Integer.parseInt(minutes)) + "hr");
                            // Rows are appended after the existing ones, so positions already
                            // bound keep their index.
                            courseIds.add(courseId);
                            courseNames.add(courseName);
                            imageLocations.add(imageLocation);
                            languages.add(language);
                            fees.add(fee);
                            ratings.add(totalRating);
                            categories.add(category);
                            approvedStatuses.add(approvedStatus);
                            kpStatuses.add(kpStatus);
                            kpNames.add(kpName);
                        }
                        // Rebinds every row, since the appended range is not reported separately.
                        adapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                    } catch (JSONException | NumberFormatException err) {
                        err.printStackTrace();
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

                // Every request carries the mobile API key in the x-api-key header, and getHeaders
                // rebuilds the map on each call.
                Map<String, String> buildHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("x-api-key", ApiConstants.mobileApiKey);
                    return headers;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return buildHeaders();
                }

                @Override
                protected Map<String, String> getParams() {
                    // For this POST request Volley form-encodes these pairs into the request body.
                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", session.getUserId());
                    // The offset is read from layoutManager.getItemCount() each time getParams() runs, not when
                    // loadMoreCourses is called, so it reflects the list at that moment.
                    params.put("offset",String.valueOf(layoutManager.getItemCount()));
                    Log.d("user_id", session.getUserId());
                    Log.d("offset",String.valueOf(layoutManager.getItemCount()));
                    return params;
                }
            });
        } else {
            DialogUtils.showNoInternetDialog(getActivity());
        }

    }

    /**
     * Views are looked up in the activity's hierarchy rather than the fragment's own view, so the
     * inflated layout must already be attached, which holds by onActivityCreated. setHasFixedSize
     * tells RecyclerView that adapter changes do not alter its own size.
     */
    public void initViews() {
        session = new SessionManager(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerViewcompleted);
        recyclerView.setHasFixedSize(true);
        noCourseText = (TextView) getActivity().findViewById(R.id.nocourse_completed);

    }

    /**
     * Clears all eleven lists before checking the network, so a reload starts from no rows even
     * when offline; a non-empty first page then rebuilds the layout manager and adapter.
     */
    public void loadCourses() {
        NumberFormat nfDuration = new DecimalFormat("00");

        courseIds.clear();
        courseNames.clear();
        imageLocations.clear();
        languages.clear();
        durations.clear();
        fees.clear();
        ratings.clear();
        categories.clear();
        approvedStatuses.clear();
        kpStatuses.clear();
        kpNames.clear();


        if (new NetworkChecker(getActivity()).isNetworkAvailable()) {
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            com.android.volley.RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            String URL = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.userCompletedCoursePath;
            // method 1 = POST
            requestQueue.add(new StringRequest(1, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Same detach guard as in loadMoreCourses, since the duration text below needs
                    // the activity's resources.
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        Log.d("responsewersdfstate",""+response);
                        JSONObject mainObject = new JSONObject(response);
                        JSONArray coursesArray = mainObject.getJSONArray("results");
                        for (int i = 0; i < coursesArray.length(); i++) {
                            JSONObject courseObject = coursesArray.getJSONObject(i);
                            courseId = courseObject.getString("course_id");
                            kpCourseId = courseObject.getString("kp_course_id");
                            courseName = courseObject.getString("course_name");
                            category = courseObject.getString("category");
                            language = courseObject.getString("course_language");
                            fee = courseObject.getString("coursefee");
                            courseMonth = courseObject.getString("course_month");
                            minutes = courseObject.getString("minutes");
                            totalRating = String.valueOf(courseObject.getString("tot_rating"));
                            imageLocation = String.valueOf(courseObject.getString("image_location"));
                            approvedStatus = String.valueOf(courseObject.getString("approved_status"));
                            kpStatus = String.valueOf(courseObject.getString("kp_status"));
                            kpName = String.valueOf(courseObject.getString("kp_name"));
                            courseIds.add(courseId);
                            courseNames.add(courseName);
                            imageLocations.add(imageLocation);
                            languages.add(language);
                            // Example: course_month 3 and minutes 5 give the duration string, a
                            // space, then 3:05 hrs. A non-numeric minutes value throws here, after
                            // four lists have already grown for this row.
                            durations.add(getActivity().getResources().getString(R.string.duaratxt) + " " + courseMonth + ":" + nfDuration.format(Integer.parseInt(minutes)) + " hrs");
                            fees.add(fee);
                            ratings.add(totalRating);
                            categories.add(category);
                            approvedStatuses.add(approvedStatus);
                            kpStatuses.add(kpStatus);
                            kpNames.add(kpName);
                        }
                        // Only a non-empty first page builds the view stack. A fresh
                        // LinearLayoutManager replaces the field that the scroll listener reads,
                        // and an empty result only makes noCourseText visible.
                        if (coursesArray.length() > 0) {
                            noCourseText.setVisibility(View.GONE);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setHasFixedSize(true);
                            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                            recyclerView.setLayoutManager(layoutManager);
                            // The adapter gets these same list objects. loadMoreCourses appends to
                            // them and then calls adapter.notifyDataSetChanged().
                            adapter = new CompletedCourseAdapter(getActivity(), courseIds, courseNames, imageLocations, languages, durations,
                                    fees, ratings, categories, approvedStatuses, kpStatuses, kpNames);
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
                    Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> buildHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("x-api-key", ApiConstants.mobileApiKey);
                    return headers;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return buildHeaders();
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", session.getUserId());
                    // The first page sends an empty offset, while later pages send a position from
                    // layoutManager.getItemCount().
                    params.put("offset","");
                    return params;
                }
            });
        } else {
            // onActivityCreated shows the dialog before calling loadCourses, so the offline path
            // must dismiss it here.
            progressDialog.dismiss();
            DialogUtils.showNoInternetDialog(getActivity());
        }
    }
}

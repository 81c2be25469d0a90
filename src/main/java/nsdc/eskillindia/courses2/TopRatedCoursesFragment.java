/*
 * Shows a vertical list of top rated courses fetched by POST from the rated-courses endpoint, and
 * appends further pages as the user scrolls down. loadCourses clears eight parallel lists, fills
 * them from the first response, and only then creates the layout manager and a TopCourseAdapter
 * that shares those lists. The scroll listener decides when the next page is due, and
 * loadMoreCourses posts the current item count as an offset, appends the returned rows to the same
 * lists and calls notifyDataSetChanged. The loading flag and previousTotal, shared by the listener
 * and the response handlers, stop the listener from asking for a new page while one is pending.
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
 * Fragment listing the top rated courses; more courses are loaded as the list is scrolled.
 */

public class TopRatedCoursesFragment extends Fragment {
    /**
     * Blocks the screen while the first page loads; only the loadCourses paths dismiss it.
     */
    private ProgressDialog progressDialog;
    private RecyclerView recyclerView;
    private String category;
    private String fee;
    private String month;
    /**
     * Created only after a first page with at least one row arrives; loadMoreCourses calls
     * notifyDataSetChanged on it.
     */
    TopCourseAdapter adapter;
    SessionManager session;
    /**
     * These single-value fields hold one row's parsed values before they are appended to the
     * lists.
     */
    private String rating;

    private String minutes;

    private String courseName;

    private String language;

    private String courseId;
    private String kpCourseId;

    private String imageLocation;
    /**
     * Assigned only when the first page has rows; both the scroll listener and the offset in
     * loadMoreCourses read it.
     */
    LinearLayoutManager layoutManager;
    int firstVisibleItem;
    int visibleItemCount;
    /**
     * Shared by reference with the adapter, and index n across all eight lists describes one
     * course. categories is passed to the adapter in its sector-id slot.
     */
    private ArrayList<String> courseNames = new ArrayList<>();
    private ArrayList<String> categories = new ArrayList<>();
    private ArrayList<String> fees = new ArrayList<>();
    private ArrayList<String> languages = new ArrayList<>();
    private ArrayList<String> durations = new ArrayList<>();
    private ArrayList<String> ratings = new ArrayList<>();
    private ArrayList<String> imageLocations = new ArrayList<>();
    private ArrayList<String> courseIds = new ArrayList<>();
    int totalItemCount;
    /**
     * Set to the row count of the latest response.
     */
    int resultCount=0;
    /**
     * Starts true, so no extra page is requested until the first page raises the item count above
     * previousTotal's starting value of 0.
     */
    private boolean loading = true;
     private int previousTotal = 0;
    /**
     * Number of rows left below the visible window at which the next page is requested.
     */
    private int visibleThreshold = 15;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first: it creates the dialog shown next and the recyclerView the
        // listener is attached to.
        initViews();
        progressDialog.show();
        loadCourses();

        // Attached before any layout manager exists; it acts only on scroll events, which need
        // rows on screen.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Only downward movement can trigger a page load; a dy of zero or less is ignored.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();


                    // A page counts as arrived only when the item count grows past previousTotal.
                    // If a request is offline or returns no rows, the count never grows, loading
                    // stays true and no further page is requested. A failed or unreadable page
                    // clears it.
                    if (loading) {
                        if (totalItemCount > previousTotal) {
                            loading = false;
                            previousTotal = totalItemCount;
                        }
                    }
                    // Example: with 20 rows, 5 visible and the first visible at index 0, 20 - 5 =
                    // 15 is at most 0 + 15, so the next page is requested. Setting loading to true
                    // makes later scroll events wait until the count grows again.
                    if (!loading && (totalItemCount - visibleItemCount)
                            <= (firstVisibleItem + visibleThreshold)) {
                       loadMoreCourses();
                        loading = true;
                    }
                }
            }
        });
    }

    /**
     * Appends one more page to the existing lists; it neither clears them nor touches the progress
     * dialog.
     */
    public void loadMoreCourses() {
        // Pads minutes to two digits, so month "3" with minutes "5" becomes "Duration : 3:05 hrs".
        NumberFormat formatter = new DecimalFormat("00");
        boolean isConnectedToInternet = new NetworkChecker(getActivity()).isConnected();
        // When offline, only the no-internet dialog is shown and no request is queued.
        if (isConnectedToInternet) {

            com.android.volley.RequestQueue rq = MyApplication.getInstance().getRequestQueue();

            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.ratedCoursesPath;

            // POST request
            com.android.volley.toolbox.StringRequest sq = new com.android.volley.toolbox.StringRequest(1, url, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {

                        Log.d("responsewersdfstate", ""+totalItemCount);
                        JSONObject jsonObject = new JSONObject(response);

                        // A response without a results array throws JSONException, which clears
                        // loading so a later scroll can retry.
                        JSONArray jsonArray = jsonObject.getJSONArray("results");
                        resultCount=jsonArray.length();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject content = jsonArray.getJSONObject(i);
                            // A missing key makes getString throw JSONException, which ends the
                            // loop. Rows already appended stay in the lists, and adapter.notifyDataSetChanged() is
                            // skipped.
                            courseId = content.getString("course_id");
                            kpCourseId = content.getString("kp_course_id");

                            courseName = content.getString("course_name");

                            category = content.getString("category");
                            language = content.getString("course_language");
                            fee = content.getString("coursefee");
                            month = content.getString("course_month");
                            minutes = content.getString("minutes");
                            rating = content.getString("tot_rating");
                            imageLocation = content.getString("image_location");
                            courseIds.add(courseId);
                            courseNames.add(courseName);
                            imageLocations.add(imageLocation);
                            languages.add(language);
                            // Unlike loadCourses, the label here is a literal rather than the
                            // duaratxt resource. minutes must be an integer string, because the
                            // NumberFormatException that Integer.parseInt throws is not a
                            // JSONException.
                            durations.add("Duration : " + month + ":" + formatter.format(Integer.parseInt(minutes)) + " hrs");
                            fees.add(fee);
                            ratings.add(rating);
                            categories.add(category);
                        }

                       // The adapter holds these same lists, so this rebinds the new rows. The
                       // larger item count then lets the scroll listener clear loading.
                       adapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        loading = false;
                        e.printStackTrace();
                    }

                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {
                    Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                    // Clearing loading lets the next downward scroll request the same offset
                    // again.
                    loading = false;
                }
            }) {
                @Override
                protected com.android.volley.VolleyError parseNetworkError(com.android.volley.VolleyError volleyError) {
                    // Logs the network failure before Volley passes the error on to
                    // onErrorResponse.
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> buildHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    // Each request sends the mobile API key in the x-api-key header.
                    headers.put("x-api-key", ApiConstants.mobileApiKey);
                    return headers;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return buildHeaders();
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // The offset is read inside getParams() from layoutManager.getItemCount(), the same call the
                    // scroll listener stores in totalItemCount.
                    params.put("offset",""+layoutManager.getItemCount());

                    return params;
                }
            };

            // Queued on the application-wide request queue; Volley delivers the response callbacks
            // later on the main thread.
            rq.add(sq);

        } else {
            DialogUtils.showNoInternetDialog(getActivity());
        }

    }

    /**
     * Looks the list up in the activity's view tree, which works because onActivityCreated runs
     * after onCreateView has inflated this fragment's layout.
     */
    public void initViews() {

        session = new SessionManager(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerViewtopcourse);
        // Fixed size tells RecyclerView that changes to the items do not resize the list itself.
        recyclerView.setHasFixedSize(true);
    }

    /**
     * Fetches the first page. Clearing the lists first keeps their indexes aligned if this runs
     * again.
     */
    public void loadCourses() {

        NumberFormat formatter = new DecimalFormat("00");
        // Reads the duration prefix from the duaratxt resource once, before the request, for use
        // inside the response handler.
        final String durationPrefix = getActivity().getResources().getString(R.string.duaratxt);
        courseIds.clear();
        courseNames.clear();
        imageLocations.clear();
        languages.clear();
        durations.clear();
        fees.clear();
        ratings.clear();
        categories.clear();
        boolean isConnectedToInternet = new NetworkChecker(getActivity()).isConnected();
        if (isConnectedToInternet) {
            // Non-cancelable and indeterminate, the dialog stays up until a response, an error or
            // a parse failure dismisses it.
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();

            com.android.volley.RequestQueue rq = MyApplication.getInstance().getRequestQueue();

            String url = ApiConstants.baseUrl + ApiConstants.apiPath +  ApiConstants.ratedCoursesPath;

            // POST request
            com.android.volley.toolbox.StringRequest sq = new com.android.volley.toolbox.StringRequest(1, url, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {

                        Log.d("responsewersdfstate", "" + response);
                        JSONObject jsonObject = new JSONObject(response);


                        JSONArray jsonArray = jsonObject.getJSONArray("results");
                        resultCount = jsonArray.length();
                        Log.d("werwerwepoi", "" + resultCount);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject content = jsonArray.getJSONObject(i);
                            courseId = content.getString("course_id");
                            kpCourseId = content.getString("kp_course_id");

                            courseName = content.getString("course_name");

                            category = content.getString("category");
                            language = content.getString("course_language");
                            fee = content.getString("coursefee");
                            month = content.getString("course_month");
                            minutes = content.getString("minutes");
                            rating = content.getString("tot_rating");
                            imageLocation = content.getString("image_location");
                            courseIds.add(courseId);
                            courseNames.add(courseName);
                            imageLocations.add(imageLocation);
                            languages.add(language);
                            durations.add(durationPrefix + month + ":" + formatter.format(Integer.parseInt(minutes)) + " hrs");
                            fees.add(fee);
                            ratings.add(rating);
                            categories.add(category);
                        }
                        // Dismissed before the empty check, so an empty results array still closes
                        // the dialog but leaves the list with no layout manager or adapter.
                        progressDialog.dismiss();
                        if (jsonArray.length() > 0) {
                            recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
                            recyclerView.setHasFixedSize(true);
                            // vertical list
                            layoutManager = new LinearLayoutManager(getActivity(), 1, false);
                            recyclerView.setLayoutManager(layoutManager);
                            // Arguments follow the adapter's constructor order. categories fills
                            // the sector-id slot, so each category is parsed there as an integer
                            // sector id.
                            adapter = new TopCourseAdapter(getActivity(), courseIds, courseNames,imageLocations,languages,durations,fees,ratings,categories);
                            recyclerView.setAdapter(adapter);
                        }
                    } catch (JSONException e) {
                        // A parse failure before this point skips adapter setup, so the list stays
                        // empty apart from closing the dialog.
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }

                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {
                    Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected com.android.volley.VolleyError parseNetworkError(com.android.volley.VolleyError volleyError) {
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
                    Map<String, String> params = new HashMap<String, String>();
                    // The first page sends a single entry with an empty key and an empty value,
                    // and no offset.
                    params.put("", "");

                    return params;
                }
            };

            rq.add(sq);

        } else {
            // Dismisses the dialog that onActivityCreated showed before calling this method.
            progressDialog.dismiss();
            DialogUtils.showNoInternetDialog(getActivity());
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment manager attaches the returned view to the
        // container.
        ConstraintLayout rel_layout = (ConstraintLayout) inflater.inflate(R.layout.activity_topcourses, container, false);

        return rel_layout;
    }

}

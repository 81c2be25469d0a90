/*
 * Shows a vertical list of courses from the popular-courses endpoint and requests further pages as
 * the user scrolls down. onActivityCreated finds the RecyclerView, calls loadCourses for the first
 * page, and adds a scroll listener that calls fetchRelatedCourses near the end of the list. Both
 * methods POST to the same URL with an x-api-key header and an offset, read the "results" array,
 * and fill the same eight parallel lists. loadCourses clears the lists and creates the layout
 * manager and adapter, while fetchRelatedCourses appends to them and notifies the adapter. The
 * isLoading and previousTotal fields hold back the next page request until the item count grows or
 * a request fails.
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

public class RelatedCoursesFragment extends Fragment {
    private ProgressDialog progressDialog;
    private RecyclerView recyclerView;
    RelatedCourseAdapter adapter;
    /**
     * Hold the fields of the entry loadCourses is parsing; each course overwrites them before its
     * values are copied into the lists.
     */
    private String courseId, kpCourseId, courseName, category, courseLanguage, courseFee, courseMonth, durationMinutes, totalRating, imageLocation;
    /**
     * Same role for the entries parsed by fetchRelatedCourses.
     */
    private String relatedCourseId, relatedKpCourseId, relatedCourseName, relatedCategory, relatedLanguage, relatedFee, relatedMonth, relatedMinutes, relatedRating, relatedImageLocation;
    /**
     * Index i of every list belongs to the same course. These list objects are the ones given to
     * the adapter, so later pages are appended into them rather than replacing them.
     */
    private ArrayList<String> courseNames = new ArrayList<>();
    private ArrayList<String> categories = new ArrayList<>();
    private ArrayList<String> fees = new ArrayList<>();
    private ArrayList<String> languages = new ArrayList<>();
    private ArrayList<String> durations = new ArrayList<>();
    private ArrayList<String> ratings = new ArrayList<>();
    private ArrayList<String> imageLocations = new ArrayList<>();
    private ArrayList<String> courseIds = new ArrayList<>();
    /**
     * Starts true, so the first page must arrive and raise the item count above previousTotal
     * before scrolling can request another.
     */
    private boolean isLoading = true;
    int pastVisibleItems, visibleItemCount, totalItemCount;
    /**
     * Item count recorded when the last awaited page arrived; a page counts as arrived once the
     * count rises above this.
     */
    private int previousTotal = 0;
    /**
     * How many rows may remain below the visible ones before the next page is requested.
     */
    private int visibleThreshold = 15;
    /**
     * Assigned only when the first page returns at least one course; the scroll listener and
     * fetchRelatedCourses read it.
     */
    LinearLayoutManager layoutManager;
    SessionManager session;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews has to run first, since it creates the progress dialog and finds the
        // RecyclerView that the next lines use.
        initViews();
        progressDialog.show();
        loadCourses();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Log.d("paginationtesting1", "Last Item Wow !");
                // Only downward scrolls (dy > 0) can start a page load.
                if (dy > 0) //check for scroll down
                {
                    Log.d("paginationtesting2", "Last Item Wow !");
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    Log.d("paginationtestvis", visibleItemCount + "   Last Item Wow !");
                    Log.d("paginationtestpast", pastVisibleItems + "   Last Item Wow !");
                    Log.d("paginationtesttoa", totalItemCount + "    Last Item Wow !");
                    if (isLoading) {
                        // A count above previousTotal means the awaited page has been added.
                        // Example: a first page of 20 gives 20 > 0, so isLoading becomes false and
                        // previousTotal becomes 20.
                        if (totalItemCount > previousTotal) {
                            isLoading = false;
                            previousTotal = totalItemCount;
                        }
                    }
                    if (isLoading==false)
                    {
                        // Example: total 20, visible 6, first visible 0 gives 14 <= 15, so a
                        // request goes out at once. With total 40 and visible 6, it fires once the
                        // first visible position reaches 19.
                        if ((totalItemCount - visibleItemCount)
                                <= (pastVisibleItems + visibleThreshold)) {
                            Log.i("Yaeye!", "end called");
                            //Do pagination.. i.e. fetch new data
                            fetchRelatedCourses();
                            // Set after the call; the response arrives asynchronously, so this
                            // runs before either listener can clear the flag. If a page adds no
                            // rows, the total never exceeds previousTotal and no further page is
                            // requested.
                            isLoading = true;
                        }
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ConstraintLayout innerLayout = (ConstraintLayout) inflater.inflate(R.layout.activity_relatedcourses, container, false);
        return innerLayout;
    }

    /**
     * Requests the page after the rows already shown and appends it to the shared lists. It relies
     * on loadCourses having set layoutManager and adapter.
     */
    public void fetchRelatedCourses() {
        String popularCoursesUrl;
        NumberFormat formatter;
        // Pads minutes to two digits: month "3" with minutes "5" becomes the duration label
        // followed by "3:05 hrs".
        formatter = new DecimalFormat("00");
        NetworkChecker networkChecker = new NetworkChecker(getActivity());
        if (networkChecker.isConnected()) {
            com.android.volley.RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            // Same endpoint as loadCourses; only the offset parameter differs.
            popularCoursesUrl = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.popularCoursesPath;
            com.android.volley.Response.Listener<String> popularCoursesListener = new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // A response that arrives after the fragment has left its activity is ignored,
                    // because getActivity() is needed for resources below.
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        Log.d("responsewersdfstate",totalItemCount+"");
                        JSONObject jsonObject = new JSONObject(response);
                        // The body must be a JSON object holding a "results" array, or
                        // JSONException is thrown and handled below.
                        JSONArray responseArray = jsonObject.getJSONArray("results");
                        // Rows are appended, never replaced. A missing key raises JSONException
                        // before that course is added, so rows added earlier in this page stay and
                        // adapter.notifyDataSetChanged() is not called.
                        for (int currentIndex = 0; currentIndex < responseArray.length(); currentIndex++) {
                            JSONObject relatedCourse = responseArray.getJSONObject(currentIndex);
                            relatedCourseId = relatedCourse.getString("course_id");
                            relatedKpCourseId = relatedCourse.getString("kp_course_id");
                            relatedCourseName = relatedCourse.getString("course_name");
                            relatedCategory = relatedCourse.getString("category");
                            relatedLanguage = relatedCourse.getString("course_language");
                            relatedFee = relatedCourse.getString("coursefee");
                            relatedMonth = relatedCourse.getString("course_month");
                            relatedMinutes = relatedCourse.getString("minutes");
                            relatedRating = relatedCourse.getString("tot_rating");
                            relatedImageLocation = relatedCourse.getString("image_location");
                            courseIds.add(relatedCourseId);
                            courseNames.add(relatedCourseName);
                            imageLocations.add(relatedImageLocation);
                            languages.add(relatedLanguage);
                            // Minutes must be an integer string; Integer.parseInt otherwise throws
                            // NumberFormatException, which the JSONException catch does not
                            // handle.
                            durations.add(getActivity().getResources().getString(R.string.duaratxt) + relatedMonth + ":" + (formatter.format(Integer.parseInt(relatedMinutes)) + " hrs"));
                            fees.add(relatedFee);
                            ratings.add(relatedRating);
                            categories.add(relatedCategory);
                        }
                        Log.d("werwerwepoi", String.valueOf(courseNames));
                        // Redraws from the shared lists that now include this page's rows.
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        // Clearing the flag lets the next downward scroll try again.
                        isLoading = false;
                        e.printStackTrace();
                    }
                }
            };

            com.android.volley.Response.ErrorListener errorListener = new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError responseError) {
                    // On a Volley error, a toast is shown and the flag is cleared so a later
                    // scroll can retry.
                    Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                    isLoading = false;
                }
            };

            // Method 1 is Volley's POST, so the map from getParams is sent as a form body.
            com.android.volley.toolbox.StringRequest popularCoursesRequest = new com.android.volley.toolbox.StringRequest(1, popularCoursesUrl, popularCoursesListener, errorListener) {
                @Override
                protected com.android.volley.VolleyError parseNetworkError(com.android.volley.VolleyError error) {
                    Log.d("tag", "volleyError" + error.getMessage());
                    return super.parseNetworkError(error);
                }

                Map<String, String> apiHeaders() {
                    Map<String, String> apiHeaders = new HashMap<>();
                    apiHeaders.put("x-api-key", ApiConstants.mobileApiKey);

                    return apiHeaders;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return apiHeaders();
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> postParams = new HashMap<>();
                    // The offset is the layout manager's item count, read when Volley builds the
                    // request body.
                    postParams.put("offset", String.valueOf(layoutManager.getItemCount()));
                    return postParams;
                }
            };
            requestQueue.add(popularCoursesRequest);
        } else {
            // With no connection no request is sent, and the caller still sets isLoading to true.
            DialogUtils.showNoInternetDialog(getActivity());
        }

    }



    public void initViews() {
        session = new SessionManager(getActivity());
        // Created here but configured and shown by loadCourses.
        progressDialog = new ProgressDialog(getActivity());

        // Found through the activity rather than the fragment's own view, so the layout must
        // already be attached, as it is by onActivityCreated.
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerViewrelatedcourse);
        recyclerView.setHasFixedSize(true);


    }

    /**
     * Loads the first page from scratch: it empties the lists, refills them from the response and
     * builds the adapter.
     */
    public void loadCourses() {
        String popularCoursesUrl;
        NumberFormat formatter;
        // All eight lists are cleared together so their indexes stay aligned before the first page
        // is added.
        courseIds.clear();
        courseNames.clear();
        imageLocations.clear();
        languages.clear();
        durations.clear();
        fees.clear();
        ratings.clear();
        categories.clear();
        formatter = new DecimalFormat("00");
        NetworkChecker networkChecker = new NetworkChecker(getActivity());
        if (networkChecker.isConnected()) {
            progressDialog.setMessage("Please Wait...");
            // Non-cancelable; it is dismissed on success, on a JSON failure and on a network
            // error, or at once when there is no connection.
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();

            com.android.volley.RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            popularCoursesUrl = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.popularCoursesPath;
            com.android.volley.Response.Listener<String> popularCoursesListener = new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        // Unlike fetchRelatedCourses, the raw response is logged here.
                        Log.d("responsewersdfstate",response+"");
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray responseArray = jsonObject.getJSONArray("results");

                        for (int currentIndex = 0; currentIndex < responseArray.length(); currentIndex++) {
                            JSONObject relatedCourse = responseArray.getJSONObject(currentIndex);
                            courseId = relatedCourse.getString("course_id");
                            kpCourseId = relatedCourse.getString("kp_course_id");
                            courseName = relatedCourse.getString("course_name");
                            category = relatedCourse.getString("category");
                            courseLanguage = relatedCourse.getString("course_language");
                            courseFee = relatedCourse.getString("coursefee");
                            courseMonth = relatedCourse.getString("course_month");
                            durationMinutes = relatedCourse.getString("minutes");
                            totalRating = relatedCourse.getString("tot_rating");
                            imageLocation = relatedCourse.getString("image_location");
                            courseIds.add(courseId);
                            courseNames.add(courseName);
                            imageLocations.add(imageLocation);
                            languages.add(courseLanguage);
                            durations.add(getActivity().getResources().getString(R.string.duaratxt) + courseMonth + ":" + (formatter.format(Integer.parseInt(durationMinutes)) + " hrs"));
                            fees.add(courseFee);
                            ratings.add(totalRating);
                            categories.add(category);
                        }
                        // An empty results array sets no layout manager or adapter, so the list
                        // stays empty and the scroll listener has nothing to page through.
                        if(responseArray.length()>0)
                        {
                            recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
                            recyclerView.setHasFixedSize(true);
                            // Orientation 1 is vertical; false means not reversed.
                            layoutManager = new LinearLayoutManager(getActivity(), 1,false);
                            recyclerView.setLayoutManager(layoutManager);
                            // Hands over the same list objects that fetchRelatedCourses appends
                            // to, so its notifyDataSetChanged call can show new rows.
                            adapter = new RelatedCourseAdapter(getActivity(),courseIds,courseNames, imageLocations, languages, durations, fees, ratings, categories);
                            recyclerView.setAdapter(adapter);

                        }
                        progressDialog.dismiss();
                    } catch (JSONException e) {
                        // An exception while parsing leaves the lists partly filled and skips
                        // creating the adapter.
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
            };

            com.android.volley.Response.ErrorListener errorListener = new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError responseError) {
                    // The dialog is dismissed after the toast so the screen does not stay blocked.
                    Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            };

            com.android.volley.toolbox.StringRequest popularCoursesRequest = new com.android.volley.toolbox.StringRequest(1, popularCoursesUrl, popularCoursesListener, errorListener) {
                @Override
                protected com.android.volley.VolleyError parseNetworkError(com.android.volley.VolleyError error) {
                    Log.d("tag", "volleyError" + error.getMessage());
                    return super.parseNetworkError(error);
                }

                Map<String, String> apiHeaders() {
                    Map<String, String> apiHeaders = new HashMap<>();
                    apiHeaders.put("x-api-key", ApiConstants.mobileApiKey);

                    return apiHeaders;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return apiHeaders();
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> postParams = new HashMap<>();
                    // The first page is requested with an empty offset, unlike the numeric offset
                    // sent by fetchRelatedCourses.
                    postParams.put("offset", "");
                    return postParams;
                }
            };
            requestQueue.add(popularCoursesRequest);
        } else {
            // Dismisses the dialog shown in onActivityCreated before the no-internet dialog
            // appears.
            progressDialog.dismiss();
            DialogUtils.showNoInternetDialog(getActivity());
        }
    }
}

/*
 * A fragment that shows a vertical list of courses fetched from the server, loaded a page at a
 * time. refreshCourses clears eight parallel lists, posts the user id with an empty offset, fills
 * the lists from the "results" array, and then creates the layout manager and adapter. A scroll
 * listener watches downward scrolls and calls loadNextPage near the end of the list. loadNextPage
 * posts the current item count as the offset, appends the new rows to the same lists and notifies
 * the adapter. The loading flag and previousTotal stop a second page request while one is still
 * pending.
 */
package nsdc.eskillindia.courses;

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

public class InterestCourseFragment extends Fragment
{
   /**
    * Scratch holders that each response loop overwrites for every JSON item before copying the
    * values into the lists below; they keep only the last item's values.
    */
   private String courseId = null;
    private String kpCourseId = null;
    private String courseName = null;
    private String category = null;
    private String courseLanguage = null;
    private String courseFee = null;
    private String courseMonth = null;
    private String minutes = null;
    private String totalRating = null;
    private String imageLocation = null;
    /**
     * Parallel lists: entry i of each list describes the same course, so every list must get
     * exactly one add per parsed item, in the same loop pass.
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
     * Created only by refreshCourses when the first response has at least one result; loadNextPage
     * calls notifyDataSetChanged on it.
     */
    MaterialCourseAdapter courseAdapter;
    private RecyclerView recyclerView;
    private ProgressDialog progressDialog;
    SessionManager sessionManager;
    /**
     * Set together with the adapter; loadNextPage reads its item count as the paging offset.
     */
    LinearLayoutManager layoutManager;
    /**
     * True from the start until the first downward scroll sees more items than previousTotal; it
     * is set true again after each page request and false on a request or parse failure.
     */
    private boolean loading = true;
    /**
     * Refreshed from the layout manager on every downward scroll before the paging test.
     */
    int visibleItems, pastItems, totalItems;
    /**
     * Item count recorded when loading last cleared; the count must grow past it before another
     * page can be requested.
     */
    private int previousTotal = 0;
    /**
     * How many items before the end the next page is requested.
     */
    private int visibleThreshold = 15;

    @Override
    public View onCreateView(LayoutInflater bibo, ViewGroup boji, Bundle koko) {
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view itself.
        ConstraintLayout v=(ConstraintLayout)bibo.inflate(R.layout.activity_interest_course, boji, false);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first: refreshCourses uses the progress dialog and session manager it
        // creates.
        initViews();
        progressDialog.show();
        refreshCourses();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                Log.d("paginationtesting1", "Last Item Wow !");

                // Only downward scrolls can bring the end of the list closer, so upward scrolls
                // are ignored.
                if (dy > 0){
                    Log.d("paginationtesting2", "Last Item Wow !");

                    visibleItems = layoutManager.getChildCount();
                    totalItems = layoutManager.getItemCount();
                    pastItems = layoutManager.findFirstVisibleItemPosition();


                    Log.d("paginationtestvis",visibleItems + "   Last Item Wow !");
                    Log.d("paginationtestpast",pastItems + "   Last Item Wow !");
                    Log.d("paginationtesttoa",totalItems + "    Last Item Wow !");


                    // When the item count has grown since the last request, the pending page has
                    // arrived, so paging is allowed again. For example, 20 items with
                    // previousTotal 0 clear loading and record 20.
                    if (loading) {
                        if (totalItems > previousTotal) {
                            loading = false;
                            previousTotal = totalItems;
                        }
                    }
                    // Loads when the items not yet shown fit within the threshold. With 20 items,
                    // 5 visible and the first visible item at 0, 20 - 5 = 15 <= 0 + 15, so the
                    // next page is requested.
                    if (!loading && (totalItems - visibleItems)
                            <= (pastItems + visibleThreshold)) {
                        Log.i("Yaeye!", "end called");

                        loadNextPage();

                        // Blocks further requests until a larger item count or an error clears the
                        // flag.
                        loading = true;
                    }
                }



            }
        });
    }

    /**
     * Fetches the next page and appends it to the existing lists. The server is told where to
     * start by the offset parameter, which is built in getParams.
     */
    public void loadNextPage(){
        // Pads minutes to two digits, so "5" becomes "05".
        final NumberFormat formatter = new DecimalFormat("00");

        // ---- check internet connection----
        NetworkChecker netChecker = new NetworkChecker(getActivity());
        if (netChecker.isConnected()){
            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.userTopCuratedCoursePath;
            // Method 1 is Volley's POST, so the map from getParams is sent as the form body.
            StringRequest stringRequest = new StringRequest(1, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    // The fragment may be detached by the time the response arrives; the loop
                    // below needs the activity for string resources.
                    if (getActivity() == null) {
                        return;
                    }
                    try{
                        Log.d("responsewersdfstate", totalItems + "");
                        JSONObject json = new JSONObject(response);
                        JSONArray series = json.getJSONArray("results");
                        // An empty results array adds nothing, but the adapter is still notified.
                        for (int i = 0; i < series.length(); i++) {
                            JSONObject obj = series.getJSONObject(i);
                            courseId = obj.getString("course_id");
                            kpCourseId = obj.getString("kp_course_id");
                            courseName = obj.getString("course_name");
                            category = obj.getString("category");
                            courseLanguage = obj.getString("course_language");
                            courseFee = obj.getString("coursefee");
                            courseMonth = obj.getString("course_month");
                            minutes = obj.getString("minutes");
                            totalRating = obj.getString("tot_rating");
                            imageLocation = obj.getString("image_location");

                            courseIds.add(courseId);
                            courseNames.add(courseName);
                            imageLocations.add(imageLocation);
                            languages.add(courseLanguage);
                            // Builds the duration label from the duaratxt resource. courseMonth
                            // "2" and minutes "5" give "<duaratxt> 2:05 hrs".
                            durations.add(getActivity().getResources().getString(R.string.duaratxt)+" "+courseMonth + ":" + formatter.format(Integer.parseInt(minutes)) + " hrs");
                            fees.add(courseFee);
                            ratings.add(totalRating);
                            categories.add(category);
                            Log.d("werwerpoipoipoi", String.valueOf(ratings) + "");


                        }
                        Log.d("werwerwepoi", String.valueOf(courseNames) + "");

                        // Redraws the list from the lists that were just extended.
                        courseAdapter.notifyDataSetChanged();
                    } catch (JSONException ex){
                        // Clearing the flag lets the next downward scroll retry the page.
                        loading = false;
                        ex.printStackTrace();
                    }






                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                    // Same retry reset as on a parse failure; the toast tells the user the request
                    // failed.
                    loading = false;


                }
            }){
                // Logs the error message, then keeps Volley's default error parsing.
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag", "volleyError"+volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                // Shared by getHeaders() so every request carries the x-api-key header.
                Map<String, String> apiHeaders()
                {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("x-api-key", ApiConstants.mobileApiKey);
                    return params;
                }
                @Override
                public Map<String, String> getHeaders()
                {
                    return apiHeaders();
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("user_id", sessionManager.getUserId());
                    // The offset is the number of items already in the list when the body is
                    // built. With 20 rows shown, the server is asked to start at "20".
                    params.put("offset",String.valueOf(layoutManager.getItemCount()));
                    return params;
                }
            };
            // The callbacks run later on the main thread; loading was already set to true by the
            // caller.
            requestQueue.add(stringRequest);
        } else
            DialogUtils.showNoInternetDialog(getActivity());



    }


    /**
     * Creates the session manager and progress dialog and finds the list view. It must run after
     * the activity's view hierarchy contains the fragment's layout, because the lookup goes
     * through the activity.
     */
    public void initViews(){
        sessionManager = new SessionManager(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        // Looked up through the activity rather than the fragment's own view.
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclViewinteenrcour);
        recyclerView.setHasFixedSize(true);
    }

    /**
     * Loads the first page, replacing any rows already held.
     */
    public void refreshCourses() {
        // All eight lists are cleared together so they stay index-aligned and a refresh adds no
        // duplicate rows.
        courseIds.clear();
        courseNames.clear();
        imageLocations.clear();
        languages.clear();
        durations.clear();
        fees.clear();
        ratings.clear();
        categories.clear();

        final NumberFormat formatter = new DecimalFormat("00");
        // ---- check internet connection----
        NetworkChecker netChecker = new NetworkChecker(getActivity());
        if (netChecker.isConnected()) {
            // A modal, non-cancelable spinner. Every branch below dismisses it: success, parse
            // failure, network error, and no connection.
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();

            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.userTopCuratedCoursePath;
            StringRequest stringRequest = new StringRequest(1, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        Log.d("responsewersdfstate", response + "");
                        JSONObject json = new JSONObject(response);
                        JSONArray series = json.getJSONArray("results");
                        for (int i = 0; i < series.length(); i++) {
                            JSONObject obj = series.getJSONObject(i);
                            courseId = obj.getString("course_id");
                            kpCourseId = obj.getString("kp_course_id");
                            courseName = obj.getString("course_name");
                            category = obj.getString("category");
                            courseLanguage = obj.getString("course_language");
                            courseFee = obj.getString("coursefee");
                            courseMonth = obj.getString("course_month");
                            minutes = obj.getString("minutes");
                            totalRating = obj.getString("tot_rating");
                            imageLocation = obj.getString("image_location");

                            courseIds.add(courseId);
                            courseNames.add(courseName);
                            imageLocations.add(imageLocation);
                            languages.add(courseLanguage);
                            durations.add(getActivity().getResources().getString(R.string.duaratxt)+" "+courseMonth + ":" + formatter.format(Integer.parseInt(minutes)) + " hrs");
                            fees.add(courseFee);
                            ratings.add(totalRating);
                            categories.add(category);
                            Log.d("werwerpoipoipoi", String.valueOf(ratings) + "");


                        }

                        // With zero results no layout manager or adapter is set, so the list stays
                        // empty and loadNextPage has no adapter to notify.
                        if(series.length() > 0){
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setHasFixedSize(true);
                                // A fresh vertical, non-reversed layout manager. The scroll
                                // listener and loadNextPage read their counts from this field.
                                layoutManager=new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
                                recyclerView.setLayoutManager(layoutManager);
                                courseAdapter = new MaterialCourseAdapter(getActivity(), courseIds, courseNames, imageLocations, languages, durations, fees,ratings,categories);
                                recyclerView.setAdapter(courseAdapter);
                        }
                        // Dismissed only after the adapter is in place, so the user never sees a
                        // half-built list.
                        progressDialog.dismiss();

                    }
                    catch (JSONException ex) {
                        ex.printStackTrace();
                        // On a parse failure the dialog is still dismissed so the screen is not
                        // left blocked; any rows parsed before the error stay in the lists.
                        progressDialog.dismiss();
                    }




                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                    // Dismissing here keeps the non-cancelable dialog from blocking the screen
                    // after a failed request.
                    progressDialog.dismiss();


                }
            }){
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag", "volleyError"+volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> apiHeaders()
                {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("x-api-key", ApiConstants.mobileApiKey);
                    return params;
                }
                @Override
                public Map<String, String> getHeaders()
                {
                    return apiHeaders();
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("user_id", sessionManager.getUserId());
                    // An empty offset asks for the first page; page requests send the current item
                    // count instead.
                    params.put("offset","");
                    return params;
                }
            };
            requestQueue.add(stringRequest);
        } else {
            // Dismissed here because onActivityCreated already showed the dialog before this
            // check.
            progressDialog.dismiss();
            DialogUtils.showNoInternetDialog(getActivity());
        }


    }

}

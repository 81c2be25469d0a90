/*
 * Fragment that lists the courses of one sector, chosen by the sector id kept in the session, and
 * fetches them page by page from the sector course-list endpoint as the user scrolls.
 * reloadCourses clears ten parallel lists, posts a request with an empty offset and, when rows
 * arrive, creates the layout manager and adapter. loadMoreCourses then posts the current item
 * count as offset and appends further rows. Both requests copy each JSON result into the same
 * index of every list, so index i of every list describes one course. The heading shows a sector
 * name read from the local SQLite master data, in English or Hindi word order.
 */
package nsdc.eskillindia.adapter;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nsdc.eskillindia.R;
import nsdc.eskillindia.database.MasterDataHelper;
import nsdc.eskillindia.utils.ApiConstants;
import nsdc.eskillindia.utils.DialogUtils;
import nsdc.eskillindia.utils.NetworkChecker;
import nsdc.eskillindia.utils.SessionManager;
import nsdc.eskillindia.MyApplication;

public class SectorCoursesFragment extends Fragment {

    private ProgressDialog progressDialog;
    SessionManager preferenceManager;
    private RecyclerView recyclerView;
    TextView sectorNameText,noCourseText;
    SectorCourseAdapter adapter;
    /**
     * Scratch values for the row being parsed; each response loop overwrites them for every result
     * before copying them into the lists below.
     */
    private String courseId,kpCourseId,courseName,category,courseLanguage,imageLocation,courseFee,rating,courseMonth,minutes,kpName;
    /**
     * Parallel lists: position i in each one belongs to the same course, in the order the server
     * returned it. Only reloadCourses clears them.
     */
    private ArrayList<String> courseNames=new ArrayList<>();
    private ArrayList<String> categories=new ArrayList<>();
    private ArrayList<String> fees=new ArrayList<>();
    private ArrayList<String> languages=new ArrayList<>();
    private ArrayList<String> durations=new ArrayList<>();
    private ArrayList<String> ratings=new ArrayList<>();
    private ArrayList<String> imageLocations=new ArrayList<>();
    private ArrayList<String> courseIds=new ArrayList<>();
    private ArrayList<String> courseFlags=new ArrayList<>();
    private ArrayList<String> kpNames=new ArrayList<>();
    LinearLayoutManager layoutManager;
    /**
     * Scroll measurements, refreshed on every downward scroll; hasResults is set to 1 once any row
     * has been parsed.
     */
    int visibleItemCount,totalItemCount,firstVisiblePosition,hasResults = 0;
    /**
     * readyToLoad and lastItemCount let one page request fire for each growth of the list. The
     * flag is lowered when the item count exceeds the count last recorded, and raised again right
     * after a request is sent.
     */
    private boolean readyToLoad = true;
    /**
     * loadThreshold widens the scroll window that triggers the next page by 15 items.
     */
    private int lastItemCount = 0,loadThreshold = 15;
    Locale locale;
    BottomNavigationView bottomNavigationView;
    MasterDataHelper dbHelper;

    public SectorCoursesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        RelativeLayout relativeLayout= (RelativeLayout) inflater.inflate(R.layout.activity_sectorbased, container, false);

        // Inflated without attaching; the framework adds the view to container itself.
        return relativeLayout;
    }

    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initViews must run first, because reloadCourses uses the session and progress dialog it
        // creates. dbHelper is built before applyLanguage, which reads the sector name from it.
        // The network response arrives later, on the main thread.
        initViews();
        bottomNavigationView.setVisibility(View.VISIBLE);
        reloadCourses();
        dbHelper = new MasterDataHelper(getActivity(), "nsdc.sqlite", null, 1);
        applyLanguage(preferenceManager.getLang());

        // Load the next page when the end of the list comes near
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (dy > 0) can trigger a load.
                if(dy > 0) {
                    firstVisiblePosition = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    visibleItemCount = layoutManager.findFirstVisibleItemPosition();

                    // Example: on the first downward scroll, with 20 items and lastItemCount 0,
                    // the load is armed (readyToLoad false, lastItemCount 20). Once the window
                    // test passes, one request is sent and readyToLoad goes back to true. Later
                    // scrolls while the count is still 20 fail the 20 > 20 test, so no second
                    // request is sent until the new page raises the count, say to 40.
                    if (readyToLoad && totalItemCount > lastItemCount) {
                        readyToLoad = false;
                        lastItemCount = totalItemCount;
                    }

                    // Window test on the values measured above. With 20 items, 8 attached children
                    // and a first position of 0, 20 - 8 = 12 and 12 <= 0 + 15, so the next page is
                    // requested.
                    if (!readyToLoad && (totalItemCount - firstVisiblePosition) <= (visibleItemCount + loadThreshold)) {
                        loadMoreCourses();
                        readyToLoad = true;
                    }
                }
            }
        });
    }

    public void loadMoreCourses(){

        // Pads minutes to at least two digits: 5 becomes 05, and 125 stays 125.
        final NumberFormat formatter = new DecimalFormat("00");
        NetworkChecker networkChecker=new NetworkChecker(getActivity());
        // Without a connection, no request is queued and the no-internet dialog is shown instead.
        if (networkChecker.isConnected()) {
            RequestQueue queue = MyApplication.getInstance().getRequestQueue();
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.sectorBasedCourseListPath;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The response can arrive after the fragment has been detached. getActivity()
                    // is then null, and it is needed for the duration label, so the page is
                    // dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        Log.d("rewersdfstatebookmark", "" + response);
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("results");
                        // Each result is appended after the existing rows. An empty results array
                        // adds nothing and leaves the list as it is.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject newsObject = jsonArray.getJSONObject(i);
                            hasResults =1;
                            courseId=newsObject.getString("course_id");
                            kpCourseId=newsObject.getString("kp_course_id");
                            courseName=newsObject.getString("course_name");
                            category=newsObject.getString("category");
                            courseLanguage=newsObject.getString("course_language");
                            courseFee=newsObject.getString("coursefee");
                            courseMonth=newsObject.getString("course_month");
                            minutes=newsObject.getString("minutes");
                            rating=newsObject.getString("tot_rating");
                            imageLocation=newsObject.getString("image_location");
                            String course_app_flag=newsObject.getString("app_course_flag");
                            kpName=newsObject.getString("kp_name");

                            courseIds.add(courseId);
                            courseNames.add(courseName);
                            imageLocations.add(imageLocation);
                            languages.add(courseLanguage);
                            // Duration label: the localized prefix, the course_month value, a
                            // colon, the padded minutes and " hrs". For example, course_month 2
                            // and minutes 5 give the prefix followed by "2:05 hrs".
                            durations.add(getActivity().getResources().getString(R.string.duaratxt)+courseMonth+":"+formatter.format(Integer.parseInt(minutes))+" hrs");
                            fees.add(courseFee);
                            ratings.add(rating);
                            categories.add(category);
                            courseFlags.add(course_app_flag);
                            kpNames.add(kpName);
                        }
                        // Asks the adapter to rebind every row; this relies on the adapter created
                        // by a reloadCourses call that returned rows.
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        // A missing key or a malformed body stops parsing. Rows appended before
                        // the failure stay in the lists, and the adapter is not notified.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Only shows a short toast; the list is left unchanged.
                    Toast.makeText(getActivity(),"Network Error",Toast.LENGTH_SHORT).show();
                }
            }) {

                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    // Logs the error message, then keeps Volley's default handling.
                    Log.d("tag","volleyError"+volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> getApiHeaders() {
                    Map<String, String> headers = new HashMap<>();

                    // Every request carries the app's API key in the x-api-key header.
                    headers.put("x-api-key", ApiConstants.mobileApiKey);

                    return headers;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return getApiHeaders();
                }


                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map=new HashMap<>();

                    // The offset is the number of rows already in the list, read when Volley
                    // builds the POST body.
                    int  off=layoutManager.getItemCount();
                    // The sector id comes from the session, the same value used for the heading.
                    map.put("sector_id", String.valueOf(preferenceManager.getSectorIdParti()));
                    map.put("offset",String.valueOf(off));
                    return map;
                }
            };



            queue.add(stringRequest);

        }else {
            DialogUtils.showNoInternetDialog(getActivity());
        }
    }
    /**
     * Views are looked up through getActivity(), not this fragment's inflated layout. This must run before
     * anything that uses these fields.
     */
    public void initViews(){
        preferenceManager=new SessionManager(getActivity());
        progressDialog=new ProgressDialog(getActivity());
        recyclerView=(RecyclerView) getActivity().findViewById(R.id.recyclerViewsectorbas);
        noCourseText=(TextView) getActivity().findViewById(R.id.nocourse_sectorbased);
        sectorNameText=(TextView) getActivity().findViewById(R.id.secnamedis);
        bottomNavigationView=(BottomNavigationView) getActivity().findViewById(R.id.navigationView);
    }

    public void reloadCourses(){
        // Clearing first makes this a full refresh, so repeated calls do not duplicate rows.
        courseIds.clear();
        courseNames.clear();
        imageLocations.clear();
        languages.clear();
        durations.clear();
        fees.clear();
        ratings.clear();
        categories.clear();
        courseFlags.clear();
        kpNames.clear();
        final NumberFormat formatter = new DecimalFormat("00");

        NetworkChecker networkChecker=new NetworkChecker(getActivity());
        if (networkChecker.isConnected()) {
            // Non-cancelable spinner; the success, parse-failure and error paths below each
            // dismiss it.
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            RequestQueue queue = MyApplication.getInstance().getRequestQueue();
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.sectorBasedCourseListPath;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.d("rewersdfstatebookmark", "" + response);
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("results");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject newsObject = jsonArray.getJSONObject(i);

                            hasResults =1;
                            courseId=newsObject.getString("course_id");
                            kpCourseId=newsObject.getString("kp_course_id");
                            courseName=newsObject.getString("course_name");
                            category=newsObject.getString("category");
                            courseLanguage=newsObject.getString("course_language");
                            courseFee=newsObject.getString("coursefee");
                            courseMonth=newsObject.getString("course_month");
                            minutes=newsObject.getString("minutes");
                            rating=newsObject.getString("tot_rating");
                            imageLocation=newsObject.getString("image_location");
                            String course_app_flag=newsObject.getString("app_course_flag");
                            kpName=newsObject.getString("kp_name");

                            courseIds.add(courseId);
                            courseNames.add(courseName);
                            imageLocations.add(imageLocation);
                            languages.add(courseLanguage);
                            durations.add(getActivity().getResources().getString(R.string.duaratxt)+courseMonth+":"+formatter.format(Integer.parseInt(minutes))+" hrs");
                            fees.add(courseFee);
                            ratings.add(rating);
                            categories.add(category);
                            courseFlags.add(course_app_flag);
                            kpNames.add(kpName);
                        }

                        // The layout manager and adapter are created only when this first request
                        // returns rows. loadMoreCourses and the scroll listener both use them.
                        if(jsonArray.length()>0){
                            noCourseText.setVisibility(View.GONE);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setHasFixedSize(true);
                            layoutManager= new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
                            recyclerView.setLayoutManager(layoutManager);
                            adapter=new SectorCourseAdapter(getActivity(),courseIds,courseNames,imageLocations,languages,durations,fees,ratings,categories,courseFlags,kpNames);
                            recyclerView.setAdapter(adapter);
                        }else {
                            // No rows: the empty message is shown and the recycler view is not
                            // touched.
                            noCourseText.setVisibility(View.VISIBLE);
                        }
                        progressDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Dismissed here as well, so the non-cancelable dialog does not stay up
                        // after a parse failure.
                        progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Shows a toast, then clears the spinner so the screen is usable again.
                    Toast.makeText(getActivity(),"Network Error",Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }) {

                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag","volleyError"+volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> getApiHeaders() {
                    Map<String, String> headers = new HashMap<>();

                    headers.put("x-api-key", ApiConstants.mobileApiKey);

                    return headers;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return getApiHeaders();
                }


                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map=new HashMap<>();

                    map.put("sector_id", String.valueOf(preferenceManager.getSectorIdParti()));
                    // An empty offset marks this as the first request, unlike the numeric offset
                    // that loadMoreCourses sends.
                    map.put("offset","");
                    return map;
                }
            };

            queue.add(stringRequest);


        }else {
            DialogUtils.showNoInternetDialog(getActivity());
        }
    }

    public void applyLanguage(String lang){
        // Switches the locale of the fragment's Resources so later string lookups use lang, then
        // rebuilds the heading.
        locale = new Locale(lang);
        Resources resources =getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration,displayMetrics);
        // English order is the coursefrom prefix, the upper-cased short sector name, then the
        // coursefromsector suffix. Hindi puts the name first, followed by coursefrom. Any other
        // language code leaves the heading unchanged.
        if(lang.equals("en")){
            sectorNameText.setText(getActivity().getResources().getString(R.string.coursefrom)+" "+dbHelper.getShortSector(preferenceManager.getSectorIdParti()).toUpperCase()+" "+getActivity().getResources().getString(R.string.coursefromsector));
        }else if(lang.equals("hi")){
            sectorNameText.setText(dbHelper.getShortSector(preferenceManager.getSectorIdParti()).toUpperCase()+" "+getActivity().getResources().getString(R.string.coursefrom));
        }
    }
}

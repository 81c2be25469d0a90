/*
 * Shows the courses related to the cp id and course id stored in the session, loaded page by page
 * from one endpoint. onActivityCreated finds the views, then loadCourses clears ten parallel lists
 * and the paging state and POSTs with an empty offset. When rows come back, it builds a
 * LinearLayoutManager and a CourseCpAdapter over those lists. A scroll listener calls
 * loadMoreCourses near the end of the list; that method POSTs the current item count as offset,
 * appends each row to the same lists and calls notifyDataSetChanged. readyToLoad is shared by the
 * listener, by loadCourses, which resets it, and by loadMoreCourses' callbacks, which clear it on
 * failure.
 */
package nsdc.eskillindia.course;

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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.text.DecimalFormat;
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

public class CourseOfferFragment extends Fragment{

    /**
     * Per-row scratch values, overwritten on each pass of a response loop; only the copies
     * appended to the lists last beyond a pass.
     */
    private String courseId, kpCourseId, courseName, courseFee,totalRating,imageLocation,category,courseLanguage,courseMonth,minutes,kpName;
    private RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    private ProgressDialog progressDialog;
    CourseCpAdapter adapter;
    /**
     * These same list objects are given to CourseCpAdapter when loadCourses builds it.
     * loadMoreCourses appends to them and then calls notifyDataSetChanged rather than making a new
     * adapter.
     */
    private ArrayList<String> courseNameList = new ArrayList<>(), courseFeeList = new ArrayList<>(),ratingList = new ArrayList<>(),
            imageList = new ArrayList<>(), courseIdList = new ArrayList<>();

    TextView noCourseText,courseTitleText;
    SessionManager session;
    private ArrayList<String> categoryList = new ArrayList<>(), languageList = new ArrayList<>(),durationList = new ArrayList<>(),flagList= new ArrayList<>(),
            kpNameList = new ArrayList<>();
    BottomNavigationView bottomNav;
    /**
     * readyToLoad and previousTotal gate paging. A request is allowed only after the item count
     * grows past previousTotal, which is the count seen when the last load was armed.
     */
    private boolean readyToLoad = true;
    private int previousTotal = 0;
    /**
     * Filled from the layout manager on each downward scroll and read only by the paging check.
     */
    int visibleCount, totalCount, firstVisibleItem;
    /**
     * How many items beyond the visible ones may remain before the next page is requested.
     */
    private int loadThreshold = 15;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // initViews must come first, since loadCourses and the title line use the session and the
        // dialog that it creates.
        initViews();
        // The bottom navigation is looked up in the activity and made visible each time this
        // screen's view is set up.
        bottomNav.setVisibility(View.VISIBLE);
        loadCourses();
        courseTitleText.setText(getActivity().getResources().getString(R.string.courseoffer) + " " + session.getCpNameOff());
        // Loads the next page when scrolling down close to the end of the list
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked. Upward scrolls and the zero-delta call that
                // follows a layout pass never load.
                if (dy > 0) {
                    visibleCount = layoutManager.getChildCount();
                    totalCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    // Arming needs the item count to exceed previousTotal. While a page is in
                    // flight, or after a page with no rows, the count stays equal and no new
                    // request starts.
                    if (readyToLoad) {
                        if (totalCount > previousTotal) {
                            readyToLoad = false;
                            previousTotal = totalCount;
                        }
                    }

                    // Example: a first page of 20 rows, with 8 visible and the top item at 0, arms
                    // with previousTotal 20; then 20 - 8 = 12 <= 0 + 15, so it loads at once.
                    // After 10 more rows arrive, a total of 30 arms again. The next load waits
                    // until 30 - 8 = 22 <= firstVisibleItem + 15, that is, until the top item
                    // reaches 7.
                    if (!readyToLoad && (totalCount - visibleCount) <= (firstVisibleItem + loadThreshold)) {
                        loadMoreCourses();
                        // readyToLoad is set back to true as soon as the request is queued, so
                        // repeated scrolls cannot send a second request until the item count
                        // grows.
                        readyToLoad = true;
                    }
                }
            }
        });

    }



    @Override
    public View onCreateView  (LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.offer_course_cp, container, false);
        // The cast throws ClassCastException unless the inflated layout's root is a
        // RelativeLayout.
        return (RelativeLayout) view;
    }


    public void loadMoreCourses() {
        // The "00" pattern pads minutes to two digits. For example, course_month 2 and minutes 5
        // give "...2:05 hrs". A non-numeric minutes value throws NumberFormatException, which the
        // catch handles as it handles a JSON error.
        DecimalFormat formatter = new DecimalFormat("00");
        if (new NetworkChecker(getActivity()).isConnected()) {
            RequestQueue queue = MyApplication.getInstance().getRequestQueue();
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.cpRelatedCoursesMobilePath;
            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The reply can arrive after the fragment has left its activity; returning
                    // here stops the getActivity() resource lookup in the loop from failing on
                    // null.
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        Log.d("responsewersdfstate", "" + session.getCpIdOff()+"      "+session.getCourseId());
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray dataArray = jsonObject.getJSONArray("results");

                        for(int i=0;i<dataArray.length();i++) {
                                JSONObject dataObj = dataArray.getJSONObject(i);
                                // Every key read with getString is required and throws
                                // JSONException when absent. app_course_flag and kp_name, further
                                // down, use optString and fall back to a default instead.
                                courseId = dataObj.getString("course_id");
                                kpCourseId = dataObj.getString("kp_course_id");
                                courseName = dataObj.getString("course_name");
                                category = dataObj.getString("category");
                                courseLanguage = dataObj.getString("course_language");
                                courseFee = dataObj.getString("coursefee");
                                courseMonth = dataObj.getString("course_month");
                                minutes = dataObj.getString("minutes");
                                totalRating = dataObj.getString("tot_rating");
                                imageLocation = dataObj.getString("image_location");

                                // The duration goes first, so a minutes value that is not a
                                // number stops the row before any list grows.
                                durationList.add(getActivity().getResources().getString(R.string.duaratxt) + courseMonth + ":" + formatter.format(Integer.parseInt(minutes)) + " hrs");
                                courseIdList.add(courseId);
                                courseNameList.add(courseName);
                                imageList.add(imageLocation);
                                courseFeeList.add(courseFee);
                                ratingList.add(totalRating);
                                languageList.add(courseLanguage);
                                categoryList.add(category);
                                flagList.add(dataObj.optString("app_course_flag"));
                                kpNameList.add(dataObj.optString("kp_name"));
                        }
                        // The adapter is notified once, after the whole page has been appended.
                        adapter.notifyDataSetChanged();

                    } catch (JSONException | NumberFormatException e) {
                        // With readyToLoad false and an unchanged item count, the next downward
                        // scroll within the threshold calls loadMoreCourses again with the same
                        // offset. The network error path below does the same.
                        readyToLoad = false;
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                    readyToLoad = false;
                }
            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError error) {
                    Log.d("tag", "volleyError" + error.getMessage());
                    return super.parseNetworkError(error);
                }

                Map<String, String> getApiHeaders() {
                    Map<String, String> apiHeaders = new HashMap<>();
                    apiHeaders.put("x-api-key", ApiConstants.mobileApiKey);
                    return apiHeaders;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return getApiHeaders();
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("cp_id", session.getCpIdOff());
                    params.put("course_id", session.getCourseId());
                    // The offset is the current item count, read when Volley builds the body.
                    // After a first page of 20 rows it is "20", which asks for rows past those
                    // already listed.
                    params.put("offset", String.valueOf(layoutManager.getItemCount()));
                    return params;
                };
            };
            queue.add(request);
        } else {
            DialogUtils.showNoInternetDialog(getActivity());
        }

    }

    public void initViews(){
        session = new SessionManager(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        recyclerView  = (RecyclerView) getActivity().findViewById(R.id.recyclerViewcp);
        // setHasFixedSize tells the RecyclerView that adapter changes don't alter its own size, so
        // it can skip a full re-measure on updates.
        recyclerView.setHasFixedSize(true);
        noCourseText =  getActivity().findViewById(R.id.nocourse_cpoff);
        courseTitleText =  getActivity().findViewById(R.id.cpname);
        bottomNav = (BottomNavigationView) getActivity().findViewById(R.id.navigationView);

    }

    public void loadCourses(){

        // Clearing the lists first means that a repeat call starts from empty lists instead of
        // adding a second copy of the first page.
        courseIdList.clear();
        courseNameList.clear();
        imageList.clear();
        courseFeeList.clear();
        ratingList.clear();
        flagList.clear();
        languageList.clear();
        durationList.clear();
        categoryList.clear();
        kpNameList.clear();
        // The paging state resets along with the lists, so the first scroll after this load arms
        // against a count of zero.
        previousTotal = 0;
        readyToLoad = true;
        // Each call makes its own two-digit formatter, which the response callback captures.
        DecimalFormat formatter = new DecimalFormat("00");
        if (new NetworkChecker(getActivity()).isConnected()) {
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            RequestQueue queue = MyApplication.getInstance().getRequestQueue();
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.cpRelatedCoursesMobilePath;
            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.d("responsewersdfstate", "" + session.getCpIdOff()+"      "+session.getCourseId());
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray dataArray = jsonObject.getJSONArray("results");

                        for(int i=0;i<dataArray.length();i++) {
                            JSONObject dataObj = dataArray.getJSONObject(i);
                            courseId = dataObj.getString("course_id");
                            kpCourseId = dataObj.getString("kp_course_id");
                            courseName = dataObj.getString("course_name");
                            category = dataObj.getString("category");
                            courseLanguage = dataObj.getString("course_language");
                            courseFee = dataObj.getString("coursefee");
                            courseMonth = dataObj.getString("course_month");
                            minutes = dataObj.getString("minutes");
                            totalRating = dataObj.getString("tot_rating");
                            imageLocation = dataObj.getString("image_location");
                            // Unlike loadMoreCourses, this loop reads app_course_flag and kp_name
                            // with getString. A first-page row lacking either key sends the whole
                            // reply to the catch.
                            String flag = dataObj.getString("app_course_flag");
                            kpName = dataObj.getString("kp_name");

                                courseIdList.add(courseId);
                                courseNameList.add(courseName);
                                imageList.add(imageLocation);
                                courseFeeList.add(courseFee);
                                ratingList.add(totalRating);
                                languageList.add(courseLanguage);
                                durationList.add(getActivity().getResources().getString(R.string.duaratxt) + courseMonth + ":" + formatter.format(Integer.parseInt(minutes)) + " hrs");
                                categoryList.add(category);
                                flagList.add(flag);
                                kpNameList.add(kpName);

                        }
                        // With no rows, neither a layout manager nor an adapter is set and only
                        // the no-course text is shown; with rows, that text is hidden.
                        if (dataArray.length()>0){
                            noCourseText.setVisibility(View.GONE);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setHasFixedSize(true);
                            // A fresh LinearLayoutManager is made on each non-empty load. The
                            // scroll listener and loadMoreCourses read the layoutManager field, so
                            // they use this newest instance.
                            layoutManager = new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL, false);
                            recyclerView.setLayoutManager(layoutManager);
                            adapter = new CourseCpAdapter(getActivity(), courseIdList, courseNameList, imageList,
                                    courseFeeList, ratingList,languageList,durationList,categoryList,flagList,kpNameList);
                            recyclerView.setAdapter(adapter);
                        }else{
                            noCourseText.setVisibility(View.VISIBLE);
                        }
                        // The dialog is dismissed in the empty and non-empty cases alike; the
                        // catch and error paths also dismiss it.
                        progressDialog.dismiss();

                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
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
                protected VolleyError parseNetworkError(VolleyError error) {
                    Log.d("tag", "volleyError" + error.getMessage());
                    return super.parseNetworkError(error);
                }

                Map<String, String> getApiHeaders() {
                    Map<String, String> apiHeaders = new HashMap<>();
                    apiHeaders.put("x-api-key", ApiConstants.mobileApiKey);
                    return apiHeaders;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return getApiHeaders();
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("cp_id", session.getCpIdOff());
                    params.put("course_id", session.getCourseId());
                    // The first request sends an empty offset, whereas loadMoreCourses sends the
                    // current item count.
                    params.put("offset", "");
                    return params;
                };
            };
            queue.add(request);
        } else {
            DialogUtils.showNoInternetDialog(getActivity());
        }

    }

    public boolean handleBackPress(){
        // Pops the top entry of the activity's fragment back stack and returns true even when the
        // stack holds nothing to pop.
        getActivity().getSupportFragmentManager().popBackStack();
        Log.d("slkdjfklj","sldkfjlskjdf");
        return true;
    }
}

/*
 * Lists courses from the kpRelatedCourses endpoint for the kp id and course id in SessionManager,
 * adding pages as the user scrolls. onActivityCreated finds views through the host activity, then
 * loadCourses clears the shared per-course lists and posts a first request with an empty offset.
 * When that request returns results, loadCourses creates the LinearLayoutManager and a
 * CourseKpAdapter over those same list instances. The scroll listener calls loadMoreCourses, which
 * posts the current item count as offset, appends to the lists and notifies the adapter. The
 * loading and previousTotal fields let only one page be requested each time the list grows.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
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

public class KpCourseFragment extends Fragment {
    SessionManager session;
    /**
     * Scratch values overwritten for each JSON result; the adapter only sees the copies added to
     * the lists.
     */
    private String courseId, kpCourseId,courseName, courseFee, totalRating, imageLocation, category, courseLanguage, courseMonth,
            minutes,kpName ;

    private RecyclerView recyclerView;
    TextView noCourseText,kpNameText;
    LinearLayoutManager layoutManager;
    /**
     * These lists plus those below form one row per index; the adapter holds these exact
     * instances, so they are cleared and appended in place, never reassigned.
     */
    private ArrayList<String> courseNames = new ArrayList(),feeList = new ArrayList();

    private ProgressDialog progressDialog;
    private ArrayList<String> ratingList = new ArrayList();
    private ArrayList<String> imageUrlList = new ArrayList();
    private ArrayList<String> courseIdList = new ArrayList();
    private ArrayList<String> categoryList = new ArrayList();
    private ArrayList<String> languageList = new ArrayList();
    private ArrayList<String> durationList = new ArrayList();
    private ArrayList<String> appFlagList = new ArrayList();
    private ArrayList<String> kpNameList = new ArrayList();
    CourseKpAdapter adapter;
    /**
     * onScrolled stores the attached child count in firstVisibleItem and the first visible
     * position in lastVisibleItem.
     */
    int totalItemCount, lastVisibleItem, firstVisibleItem;
    /**
     * Starts true so the first downward scroll only records previousTotal before any paging
     * decision.
     */
    private boolean loading = true;
    private int previousTotal = 0;
    private int visibleThreshold = 15;
    BottomNavigationView bottomNavigation;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first: loadCourses uses the session and progress dialog it creates.
        initViews();
        loadCourses();
        bottomNavigation.setVisibility(View.VISIBLE);
        // The header joins the courseoffer string and the kp name stored in the session with a
        // space.
        kpNameText.setText(getActivity().getResources().getString(R.string.courseoffer) + " " + session.getKpNameOff());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Upward or sideways scrolls (dy <= 0) never trigger paging.
                if (dy > 0) //check for scroll down
                {
                    firstVisibleItem = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    Log.d("paginationtestvis", firstVisibleItem + "   Last Item Wow !");
                    Log.d("paginationtestpast", lastVisibleItem + "   Last Item Wow !");
                    Log.d("paginationtesttoa", totalItemCount + "    Last Item Wow !");
                    if (loading) {
                        // The item count grew past the last recorded total, meaning the previous
                        // page has been added, so another request is allowed.
                        if (totalItemCount > previousTotal) {
                            loading = false;
                            previousTotal = totalItemCount;
                        }
                    }
                    // A page is requested when the unattached items number no more than the first
                    // visible position plus 15. With 20 items, 6 attached and position 0 first, 14
                    // <= 15 loads a page; with 40 items, 6 attached and position 10 first, 34 > 25
                    // does not.
                    if (!loading && (totalItemCount - firstVisibleItem) <= (lastVisibleItem + visibleThreshold)) {
                        //load next items


                        loadMoreCourses();

                        // Set right after the call, so later scrolls wait for the count to exceed
                        // previousTotal. A page with no results never grows the count, so paging
                        // stops there.
                        loading = true;
                    }
                }
            }
        });

    }

    /**
     * Pops the activity's fragment back stack and returns true to report the back event handled.
     */
    public boolean handleBackPress() {
        getActivity().getSupportFragmentManager().popBackStack();

        Log.d("slkdjfklj","sldkfjlskjdf");
        return true; //indicate you consumed the back event

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates offer_course_kp; initViews later finds the views through the activity.
        RelativeLayout relativeLayout = (RelativeLayout) inflater.
                inflate(R.layout.offer_course_kp, container, false);
        return relativeLayout;

    }

    public void loadMoreCourses() {
        // "00" pads minutes to at least two digits: "5" becomes "05", "125" stays "125".
        NumberFormat formatter = new DecimalFormat("00");
        // With no connection only the dialog shows and loading stays true, so scrolling asks again
        // only after the item count grows, and only loadCourses can make it grow.
        final NetworkChecker checker = new NetworkChecker(getActivity());
        if (checker.isConnected()) {
            final RequestQueue queue = MyApplication.getInstance().getRequestQueue();
            final String URL = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.kpRelatedCoursesMobilePath;
            // Method 1 is Volley's POST, so getParams below becomes the form body.
            final StringRequest postRequest = new StringRequest
                    (1, URL, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {

                                Log.d("responsewersdfstate", session.getKpIdOff() + "      " + session.getCourseId());
                                JSONObject responseJson = new JSONObject(response);
                                JSONArray jsonArray = responseJson.getJSONArray("results");
                                // Each result is appended after the rows already shown, keeping
                                // one index per course across all lists.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    final JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    courseId = jsonObject.getString("course_id");
                                    kpCourseId = jsonObject.getString("kp_course_id");
                                    courseName = jsonObject.getString("course_name");
                                    category = jsonObject.getString("category");
                                    courseLanguage = jsonObject.getString("course_language");
                                    courseFee = jsonObject.getString("coursefee");
                                    courseMonth = jsonObject.getString("course_month");
                                    minutes = jsonObject.getString("minutes");
                                    totalRating = jsonObject.getString("tot_rating");
                                    imageLocation = jsonObject.getString("image_location");
                                    // optString does not throw when app_course_flag or kp_name is
                                    // absent, unlike the getString calls for the other fields; a
                                    // flag other than "1" leaves the banner hidden.
                                    String appFlag = jsonObject.optString("app_course_flag");
                                    courseIdList.add(courseId);
                                    courseNames.add(courseName);
                                    imageUrlList.add(imageLocation);
                                    feeList.add(courseFee);
                                    ratingList.add(totalRating);
                                    languageList.add(courseLanguage);
                                    // The text is duaratxt, the month value, a colon, the padded
                                    // minutes and " hrs", so month "2" and minutes "5" give "2:05
                                    // hrs" after the label; minutes must parse as int.
                                    durationList.add(getActivity().getResources().getString(R.string.duaratxt) + courseMonth + ":" + formatter.format(Integer.parseInt(minutes)) + " hrs");
                                    categoryList.add(category);
                                    // keep the per-item lists aligned so the adapter can bind the new positions
                                    appFlagList.add(appFlag);
                                    kpNameList.add(jsonObject.optString("kp_name"));
                                }
                                // A full refresh is enough because the adapter reads these same
                                // lists; this needs the adapter that loadCourses creates when its
                                // results are non-empty.
                                adapter.notifyDataSetChanged();


                            } catch (JSONException e) {
                                // A malformed response clears the flag, so the next downward
                                // scroll that meets the threshold sends the request again.
                                loading = false;

                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                            // As with a parse failure, the next qualifying scroll retries.
                            loading = false;

                        }
                    }


            ) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {

                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                // Every request carries ApiConstants.mobileApiKey in the x-api-key header.
                Map<String, String> buildHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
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
                    params.put("kp_id", session.getKpIdOff());
                    params.put("course_id", session.getCourseId());
                    params.put("cp_id", "");
                    // The offset is the number of items the layout manager already holds, so "20"
                    // is sent after a first page of twenty.
                    params.put("offset",String.valueOf(layoutManager.getItemCount()));
                    return params;
                }
            };

            queue.add(postRequest);
        } else {
            DialogUtils.showNoInternetDialog(getActivity());

        }
    }

    /**
     * Views are found through getActivity(), not this fragment's own view, so they must already exist there
     * when onActivityCreated runs.
     */
    public void initViews() {

        // Each call creates a fresh SessionManager and ProgressDialog bound to the host activity.
        session = new SessionManager(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerViewkp);
        noCourseText = (TextView) getActivity().findViewById(R.id.nocourse_kpoff);
        kpNameText = (TextView) getActivity().findViewById(R.id.kpname);
        bottomNavigation = (BottomNavigationView) getActivity().findViewById(R.id.navigationView);


    }

    public void loadCourses() {
        // The lists are cleared rather than reassigned, so an adapter already holding them still
        // sees the same instances.
        courseIdList.clear();
        courseNames.clear();
        imageUrlList.clear();
        feeList.clear();
        ratingList.clear();
        languageList.clear();
        durationList.clear();
        categoryList.clear();
        appFlagList.clear();
        kpNameList.clear();
        // Pads minutes to two digits, the same as in loadMoreCourses.
        NumberFormat formatter = new DecimalFormat("00");
        final NetworkChecker checker = new NetworkChecker(getActivity());
        if (checker.isConnected()) {
            // The dialog is not cancelable, so it stays until the response or error listener
            // dismisses it.
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            final RequestQueue queue = MyApplication.getInstance().getRequestQueue();
            final String URL = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.kpRelatedCoursesMobilePath;
            final StringRequest postRequest = new StringRequest
                    (1, URL, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {

                                // Logs the kp id and course id that getParams sends, as read from
                                // the session when the response arrives.
                                Log.d("responsewersdfstate", session.getKpIdOff() + "      " + session.getCourseId());
                                JSONObject responseJson = new JSONObject(response);
                                JSONArray jsonArray = responseJson.getJSONArray("results");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    final JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    courseId = jsonObject.getString("course_id");
                                    kpCourseId = jsonObject.getString("kp_course_id");
                                    courseName = jsonObject.getString("course_name");
                                    category = jsonObject.getString("category");
                                    courseLanguage = jsonObject.getString("course_language");
                                    courseFee = jsonObject.getString("coursefee");
                                    courseMonth = jsonObject.getString("course_month");
                                    minutes = jsonObject.getString("minutes");
                                    totalRating = jsonObject.getString("tot_rating");
                                    imageLocation = jsonObject.getString("image_location");
                                    kpName = jsonObject.getString("kp_name");
                                    // Here getString throws on a missing key. The exception sends
                                    // the whole response to the catch, so rows added before it
                                    // stay in the lists, but this call creates no adapter.
                                    String appFlag = jsonObject.getString("app_course_flag");
                                    courseIdList.add(courseId);
                                    courseNames.add(courseName);
                                    imageUrlList.add(imageLocation);
                                    feeList.add(courseFee);
                                    ratingList.add(totalRating);
                                    languageList.add(courseLanguage);
                                    durationList.add(getActivity().getResources().getString(R.string.duaratxt) + courseMonth + ":" + formatter.format(Integer.parseInt(minutes)) + " hrs");
                                    categoryList.add(category);
                                    appFlagList.add(appFlag);
                                    kpNameList.add(kpName);
                                }
                                // The layout manager and adapter are created only when at least
                                // one result arrived; with none, only the no-course text is shown.
                                if (jsonArray.length() > 0) {
                                    noCourseText.setVisibility(View.GONE);
                                    recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
                                    // Fixed size tells RecyclerView that item changes do not alter
                                    // its own dimensions, so it can skip re-measuring itself.
                                    recyclerView.setHasFixedSize(true);

                                    layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                                    recyclerView.setLayoutManager(layoutManager);

                                    // Argument order matters: categoryList fills the sector-id
                                    // slot, so category values must be numeric sector ids, and
                                    // kpNameList becomes the store name in the banner text.
                                    adapter = new CourseKpAdapter(getActivity(), courseIdList, courseNames, imageUrlList, feeList, ratingList, languageList, durationList, categoryList,appFlagList,kpNameList);
                                    recyclerView.setAdapter(adapter);


                                } else {
                                    noCourseText.setVisibility(View.VISIBLE);
                                }
                                progressDialog.dismiss();
                            } catch (JSONException e) {

                                e.printStackTrace();
                                // The dialog is dismissed on the parse-failure path as well as
                                // after success, so the screen is never left blocked.
                                progressDialog.dismiss();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network error the lists stay empty and no adapter is set; only
                            // the toast and dismissal happen.
                            Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    }


            ) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {

                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> buildHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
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
                    params.put("kp_id", session.getKpIdOff());
                    params.put("course_id", session.getCourseId());
                    params.put("cp_id", "");
                    // Sent empty for the first page, whereas loadMoreCourses sends the current
                    // item count.
                    params.put("offset", "");
                    return params;
                }
            };

            queue.add(postRequest);
        } else {
            DialogUtils.showNoInternetDialog(getActivity());

        }
    }
}

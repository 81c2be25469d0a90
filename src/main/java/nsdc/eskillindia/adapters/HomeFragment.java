/*
 * Builds the signed-in home screen. It fills four horizontal course rails and a banner pager from
 * POST requests on the app's shared Volley queue. It may open a rating dialog for course ids the
 * server returns. It sends partner-program taps to a coupon, course-list or course-details screen,
 * depending on the user's enrollment. onActivityCreated must call bindViews before any loader,
 * because bindViews creates the lists, session manager and progress dialog those loaders use. Each
 * section keeps its courses in parallel string lists that are handed to its adapter. Related
 * courses load only after the top-courses answer parses, while the other requests start together
 * and share one progress dialog.
 */
package nsdc.eskillindia.adapters;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.relex.circleindicator.CircleIndicator;

import nsdc.eskillindia.R;
import nsdc.eskillindia.britannia.BritanniaCourseFragment;
import nsdc.eskillindia.britannia.CouponFragment;
import nsdc.eskillindia.coupon2.CouponValidateFragment;
import nsdc.eskillindia.coupon2.OngoingCoursesFragment;
import nsdc.eskillindia.course.CourseDetailsFragment;
import nsdc.eskillindia.covid.CovidListFragment;
import nsdc.eskillindia.utils.ApiConstants;
import nsdc.eskillindia.utils.DialogUtils;
import nsdc.eskillindia.utils.NetworkChecker;
import nsdc.eskillindia.utils.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import nsdc.eskillindia.MyApplication;

/**
 * Screen state lives in fields rather than locals because the anonymous Volley listeners read and
 * write it after the loader method that created them has returned. Several loaders therefore touch
 * the same fields, such as the progress dialog and the scratch strings.
 */
public class HomeFragment extends  Fragment {


    ImageView closeFeedbackButton;
    TextView giveRatingText;
    /**
     * Built once in onActivityCreated around the rating list layout. loadRatingStatus shows it
     * when the server returns at least one course id. Because it is not cancelable, the close
     * button wired in onActivityCreated is the only control shown here that dismisses it.
     */
    Dialog feedbackDialog;
    TopCourseAdapter interestCoursesAdapter;
    TopCourseAdapter2 relatedCoursesAdapter;
    RecyclerView enrolledCoursesRecycler,interestCoursesRecycler,feedbackRecycler,searchCoursesRecycler,topCoursesRecycler, relatedCoursesRecycler;
    PopularCourseAdapter topCoursesAdapter;
    ArrayList<String> ratingBuffer;
    SearchCourseAdapter searchCoursesAdapter;

    /**
     * Parallel per-section lists for the top, interest, search and related sections. Index i in
     * each list of one section describes the same course. Every parse loop must append to all of a
     * section's lists in the same order, or the adapter will pair one course's name with another's
     * fee, image or duration.
     */
    ArrayList<String> topCourseNames,  topDurations, topFees, topRatings, relatedFlags,
    interestCourseNames, relatedCourseIds,ratedCourseIds, interestDurations, interestFees, interestRatings, interestCourseIds,interestFlags, searchDurations,
    searchFees, searchRatings, searchCourseIds,searchFlags, relatedCourseNames,topFlags;
    ArrayList<String> staleListU, staleListV, staleListW;
    ArrayList<String> staleListX, staleListY, staleListZ;
    ArrayList<String> unusedListA, unusedListB;
    /**
     * Recreated on every loadBanners call, so a pager adapter built from an earlier response keeps
     * the list object it was given and never sees later additions.
     */
    ArrayList<String> topCourseImages,relatedCourseImages, topLanguages, relatedLanguages, interestCourseImages,interestLanguages, searchCourseImages, searchLanguages, bannerImageUrls;
    ArrayList<String> relatedRatings, relatedFees, relatedDurations, topCourseIds, searchCourseNames;
    /**
     * Cleared and refilled with four bundled drawable ids on each banner response, then passed to
     * the pager adapter alongside the URL list.
     */
    ArrayList<Integer> bannerDrawableIds;
    /**
     * Per-row scratch values. Each parse loop overwrites them for every JSON row before appending
     * to the lists, so after a loop they hold the last row's values. checkEnrollment also writes
     * topCourseId to pass the chosen course to the session manager, and the search loop writes the
     * interest fields, so a field's name does not tie it to one section.
     */
    String topCourseId, topKpCourseId, topCourseName, topLanguage, topFee, topMonth, topMinutes, topRating, topImage,topFlag, couponCodeId, interestCourseId,interestKpCourseId, interestCourseName, interestLanguage, interestFee, interestMonth, interestMinutes, interestRating, interestImage,interestFlag, searchMinutes, searchRating, searchImage,searchFlag, relatedCourseId, relatedKpCourseId, relatedCourseName, relatedLanguage, relatedFee, relatedMonth, relatedMinutes, relatedRating, relatedImage,relatedFlag, ratingCourseId;
    /**
     * Scratch values written only by the interest-course parse loop, one set per row, before they
     * are appended to the interest lists.
     */
    String interestCourseId2,interestKpCourseId2, interestCourseName2, interestLanguage2, interestFee2, interestMonth2;
    RelativeLayout interestLayout, searchLayout, topLayout, relatedLayout,homeEmptyLayout,stripLayout;
    CircleIndicator bannerIndicator;
    /**
     * Session store created in bindViews. It supplies the user id for request bodies and holds the
     * feedback flag, contest id, coupon id, course id and course-details number that this screen
     * writes before navigating.
     */
    SessionManager prefs;
    String couponCode;
    boolean isActive = true;
    AppCompatSpinner programSpinner;
    /**
     * One progress dialog shared by the top, interest, search, related and enrollment requests. A
     * second show() while it is up has no extra effect, and any handler that dismisses it hides it
     * for all pending requests.
     */
    ProgressDialog loadingDialog;

    Toolbar toolbar;
    int selectedIndex = 0;
    boolean isRefreshing = false;
    BottomNavigationView bottomNav;
    /**
     * Filled from the enrollment response's status and Message keys. Only responseSuccess decides
     * which screen opens next.
     */
    String responseMessage;
    boolean responseSuccess = false;
    ViewPager bannerPager;
    ReviewAdapter feedbackAdapter;

    /**
     * Returns true unconditionally and changes no state, so every call gets the same answer.
     */
    public boolean handleBackPress() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // The layout is inflated with attachToRoot false because the fragment manager adds the
        // returned root to the container itself. Attaching here would give the view a parent
        // before that add.
        RelativeLayout rl = (RelativeLayout) inflater.inflate(R.layout.homeactivitycoursera, container, false);



        return rl;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Locks the host activity, not just this fragment, to portrait. The lock stays after this
        // screen is replaced unless another screen changes it.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must run first: it creates every list, the session manager and the progress dialog that
        // the dialog setup, the loaders and the listeners below rely on.
        bindViews();
        bottomNav.setVisibility(View.VISIBLE);
        // The dialog and its views are created before loadRatingStatus runs, because that
        // request's response shows this dialog and fills feedbackRecycler.
        feedbackDialog = new Dialog(getActivity());
        feedbackDialog.setContentView(R.layout.userfeedbackrecy);
        feedbackDialog.setCancelable(false);
        // Stretches the dialog window to the full screen width while its height follows the rating
        // list content.
        feedbackDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        closeFeedbackButton = (ImageView) feedbackDialog.findViewById(R.id.cancelrating);
        feedbackRecycler = (RecyclerView) feedbackDialog.findViewById(R.id.feedbackid);



        // The rating check runs only while the stored feedback id is 0. Once the close button sets
        // it to 1, later creations of this screen skip the request for as long as the session
        // manager keeps that value.
        if(prefs.getFeedbackId() == 0){
            loadRatingStatus();
        }




        // These four requests are queued back to back and their responses can arrive in any order.
        // loadRelatedCourses is not started here because loadTopCourses starts it from its own
        // success handler.
        loadTopCourses();
        loadInterestCourses();
        loadSearchCourses();
        loadBanners();

        // The toolbar belongs to the host activity, so this visibility change outlasts the
        // fragment until another screen changes it.
        toolbar.setVisibility(View.VISIBLE);




        closeFeedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records that the user dismissed the rating prompt, which stops onActivityCreated
                // from requesting the rating status again.
                prefs.setFeedbackId(1);
                feedbackDialog.dismiss();
            }
        });

        stripLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the strip always checks enrollment for the first partner campaign code,
                // whatever the spinner shows. checkEnrollment also stores that code as the current
                // contest id.
                checkEnrollment(prefs.getUserId(), ApiConstants.firstPartnerCampaignCode);
            }
        });

        // Spinner positions map to campaign codes: 1 to the first partner code, 2 to the third and
        // 3 to the fourth. Position 0 is the placeholder label.
        ArrayList<String> items = new ArrayList<>();

        items.add("Select the Program");
        items.add("AIF");
        items.add("NTPC");
        items.add("SBI");
        ArrayAdapter<String> programAdapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_list_item_1, items);
        // The closed spinner draws the chosen entry with simple_list_item_1, while the open list
        // uses the standard spinner drop-down row.
        programAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        programSpinner.setAdapter(programAdapter);

        programSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> selectedView, View selectedItemView, int position, long id) {

                // A Spinner reports its initial selection when it is first laid out. That lands on
                // position 0, so no enrollment check starts when the screen opens. Picking the
                // already-selected entry again does not call this method.
                if (position == 1) {

                    prefs.setContestId(ApiConstants.firstPartnerCampaignCode);

                }
                else if (position == 2){

                    prefs.setContestId(ApiConstants.thirdPartnerCampaignCode);
                }
                else if (position == 3){

                    prefs.setContestId(ApiConstants.fourthPartnerCampaignCode);
                }
                else {
                    // The placeholder entry starts nothing
                    return;
                }
                // Reached only for positions 1 to 3, after the contest id has been stored. The
                // check reads the code back from the session manager rather than using a local
                // value.
                checkEnrollment(prefs.getUserId(), prefs.getContestId());

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });


    }






    /**
     * Asks the server which courses the user should rate. A non-empty answer shows the rating
     * dialog listing those course ids, and an empty answer dismisses it. Without a connection it
     * shows the no-internet dialog and sends nothing.
     */
    public void loadRatingStatus(){

        // Cleared before the request so that a repeated call does not append the same course ids
        // twice to the list the dialog adapter uses.
        ratedCourseIds.clear();
        ratingBuffer.clear();


        NetworkChecker networkChecker = new NetworkChecker(getActivity());
        if (networkChecker.isConnected()) {


            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.userRatingStatusPath;
            // Method code 1 is Volley's POST, so the getParams map below is sent as a form-encoded
            // body.
            StringRequest stringRequest = new StringRequest(1, url,
                              new Response.Listener<String>() {
                @Override
                @SuppressLint("WrongConstant")
                public void onResponse(String response) {

                    try {
                        Log.d("responsewersdfstate", response + "");
                        JSONObject jsonObject = new JSONObject(response);
                        // getJSONArray throws JSONException when rating_status is missing or not
                        // an array. The catch below only prints it, so the dialog then stays
                        // hidden.
                        JSONArray jsonArray = jsonObject.getJSONArray("rating_status");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            ratingCourseId = jsonObject1.getString("course_id");

                            ratedCourseIds.add(ratingCourseId);

                        }


                        // Any returned id opens the dialog. For example, two ids give a two-row
                        // list, each row built by ReviewAdapter from one entry of ratedCourseIds.
                        if (jsonArray.length()>0){
                            feedbackDialog.show();
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

                            feedbackRecycler.setLayoutManager(linearLayoutManager);
                            feedbackRecycler.setItemAnimator(new DefaultItemAnimator());

                            // This vertical manager replaces the one set just above, so the rating
                            // list lays out vertically without reversal.
                            LinearLayoutManager layoutManager
                                    = new LinearLayoutManager(
                                    getActivity(), LinearLayoutManager.VERTICAL, false);
                            feedbackRecycler.setLayoutManager(layoutManager);
                            // The adapter receives the ratedCourseIds list object that this method
                            // clears at its start.
                            feedbackAdapter = new ReviewAdapter(getActivity(), ratedCourseIds);
                            feedbackRecycler.setAdapter(feedbackAdapter);

                        }
                        else if(jsonArray.length()==0){

                            Log.d("responsewrarisdf", "finish");

                            feedbackDialog.dismiss();

                        }




                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request only shows a short toast. The feedback id stays 0, so the
                    // check runs again on the next creation of this screen.
                    Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();

                }


            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    // Logs the raw error message before Volley's default parsing, which is
                    // returned unchanged.
                    Log.d("tag", "volleyError" + volleyError.getMessage() + "");
                    return super.parseNetworkError(volleyError);
                }

                /**
                 * Passing some request headers
                 */

                Map<String, String> apiKeyHeaders() {
                    Map<String, String> headers = new HashMap<>();

                    headers.put("x-api-key", ApiConstants.mobileApiKey);

                    return headers;
                }

                // Every request from this screen carries the mobile API key in the x-api-key
                // header.
                @Override
                public Map<String, String> getHeaders() {
                    return apiKeyHeaders();
                }

                /**
                 * Passing some request parameters
                 */
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> stringStringMap = new HashMap<>();

                    // The body carries only the signed-in user's id from the session manager.
                    stringStringMap.put("user_id", prefs.getUserId());

                    return stringStringMap;
                }
            };


            requestQueue.add(stringRequest);


        } else {
            DialogUtils.showNoInternetDialog(getActivity());
        }
    }

    /**
     * Asks the server for the user's coupon and course enrollment in one partner campaign and
     * opens the matching screen. Successful answers lead to course details, a course list or a
     * coupon screen, depending on how many enrolled and available courses come back. Unsuccessful
     * ones lead to a coupon entry screen. userId and contestId are captured by the request's
     * getParams and by the response branches.
     */
    private void checkEnrollment(String userId, String contestId) {
        // Stores the campaign code before the request, so the code stays recorded in the session
        // manager even if the request fails or no connection exists.
        prefs.setContestId(contestId);
        NetworkChecker networkChecker = new NetworkChecker(getActivity());
        if (networkChecker.isConnected()) {
            // The dialog is not cancelable, so the user waits until a response handler dismisses
            // it. The handlers below dismiss it on parse, success, failure and network-error
            // paths, once the activity check has passed.
            loadingDialog.setMessage("Please Wait...");
            loadingDialog.setCancelable(false);
            loadingDialog.setIndeterminate(true);
            loadingDialog.show();

            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.couponCoursesPath;
            StringRequest stringRequest = new StringRequest(1, url,
                                          new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // An answer that comes while the user is in another app still opens its
                    // screen, which shows on return. One that comes after this screen is gone
                    // opens nothing.
                    if (getActivity() == null) {
                        return;
                    }

                    try {
                        Log.d("res_contest_home", response + "");
                        JSONObject jsonObject = new JSONObject(response);
                        // status and Message are read for every answer. If either key is missing,
                        // JSONException skips all navigation and jumps to the catch, which only
                        // dismisses the dialog.
                        responseSuccess = jsonObject.getBoolean("status");
                        responseMessage = jsonObject.getString("Message");

                        if(responseSuccess){
                            // The coupon fields and both course arrays are read only when status
                            // is true. A missing key throws before any screen opens.
                            couponCode = jsonObject.getString("Coupon_code");
                            couponCodeId = jsonObject.getString("Coupon_code_id");

                            Log.d("ResponseHome", responseSuccess + responseMessage);

                            JSONArray enrolledCoursesArray = jsonObject.getJSONArray("enrolled_course");
                            JSONArray availableCoursesArray = jsonObject.getJSONArray("available_course");
                            // The session manager receives the coupon code id, not the Coupon_code
                            // string, which is kept only in the couponCode field.
                            prefs.setCouponCode(couponCodeId);

                            // The response is matched against the contest id literals, not the
                            // ApiConstants names. A successful answer for any id outside the
                            // listed literals opens no screen, and only the final dismiss runs.
                            if (contestId.equals("AIF2020WF")){
                                // Any enrollment counts: with three enrolled courses, the first
                                // one's course_id opens course details, and the others are ignored
                                // on this branch.
                                if (enrolledCoursesArray.length() > 0) {
                                    Log.d("EnrollData", enrolledCoursesArray.length() + "");


                                    JSONObject jsonObject1 = enrolledCoursesArray.getJSONObject(0);

                                    topCourseId = jsonObject1.getString("course_id");


                                    Fragment courseDetailsFragment = new CourseDetailsFragment();
                                    // The course-details number and course id are written to the
                                    // session manager before the transaction commits, so both are
                                    // stored before the new fragment is created.
                                    prefs.setCourseDetailsNumber("4");
                                    prefs.setCourseId(topCourseId);
                                    FragmentTransaction transaction = ((AppCompatActivity) getActivity()).getSupportFragmentManager().beginTransaction();
                                    transaction.replace(R.id.containermainactivity, courseDetailsFragment).addToBackStack(null);

                                    // commitAllowingStateLoss lets the commit go through even if
                                    // the activity state has already been saved, at the cost of
                                    // the transaction being dropped if that saved state is
                                    // restored later.
                                    transaction.commitAllowingStateLoss();


                                } else {

                                    // With no enrollment, one available course opens its details
                                    // directly. Two or more open BritanniaCourseFragment, and none
                                    // opens CouponFragment.
                                    if (availableCoursesArray.length() > 0){
                                        if (availableCoursesArray.length() == 1){
                                            Log.d("Available", availableCoursesArray.toString() + "");


                                            JSONObject jsonObject1 = availableCoursesArray.getJSONObject(0);

                                            topCourseId = jsonObject1.getString("course_id");

                                            Fragment courseDetailsFragment = new CourseDetailsFragment();
                                            prefs.setCourseDetailsNumber("4");
                                            prefs.setCourseId(topCourseId);


                                            FragmentTransaction transaction = ((AppCompatActivity) getActivity()).getSupportFragmentManager().beginTransaction();
                                            transaction.replace(R.id.containermainactivity, courseDetailsFragment).addToBackStack(null);
                                            transaction.commitAllowingStateLoss();

                                        }
                                        else {

                                            Log.d("Available", availableCoursesArray.toString() + "");
                                            Fragment courseFragment = new BritanniaCourseFragment();
                                            FragmentTransaction transaction = ((AppCompatActivity) getActivity()).getSupportFragmentManager().beginTransaction();
                                            transaction.replace(R.id.containermainactivity, courseFragment).addToBackStack(null);
                                            transaction.commitAllowingStateLoss();

                                        }
                                    }

                                    else {

                                        Fragment courseFragment = new CouponFragment();
                                        FragmentTransaction transaction = ((AppCompatActivity) getActivity()).getSupportFragmentManager().beginTransaction();
                                        transaction.replace(R.id.containermainactivity, courseFragment).addToBackStack(null);
                                        transaction.commitAllowingStateLoss();
                                    }

                                }
                                // Dismissed here and again after the outer if. A second dismiss of
                                // a dialog that is no longer showing is harmless.
                                loadingDialog.dismiss();
                            }

                            else if (contestId.equals("POW2021WF") || contestId.equals("NTPC2021WF") || contestId.equals("SBI2021WF")){
                                // For the other three literals, exactly one enrolled course opens
                                // its details and more than one opens OngoingCoursesFragment. Only
                                // an empty enrolled list falls through to the available courses.
                                if (enrolledCoursesArray.length() > 0) {
                                    if (enrolledCoursesArray.length() == 1) {

                                        Log.d("EnrollData", enrolledCoursesArray.length() + "");


                                        JSONObject jsonObject1 = enrolledCoursesArray.getJSONObject(0);

                                        topCourseId = jsonObject1.getString("course_id");


                                        Fragment courseDetailsFragment = new CourseDetailsFragment();
                                        prefs.setCourseDetailsNumber("4");
                                        prefs.setCourseId(topCourseId);
                                        FragmentTransaction transaction = ((AppCompatActivity) getActivity()).getSupportFragmentManager().beginTransaction();
                                        transaction.replace(R.id.containermainactivity, courseDetailsFragment).addToBackStack(null);
                                        transaction.commitAllowingStateLoss();
                                    } else if (enrolledCoursesArray.length() > 1){
                                        Log.d("Available", availableCoursesArray.toString() + "");
                                        Fragment courseFragment = new OngoingCoursesFragment();
                                        FragmentTransaction transaction = ((AppCompatActivity) getActivity()).getSupportFragmentManager().beginTransaction();
                                        transaction.replace(R.id.containermainactivity, courseFragment).addToBackStack(null);
                                        transaction.commitAllowingStateLoss();
                                    }

                                } else {

                                    // Same split as the enrolled case: one available course opens
                                    // details, and several open OngoingCoursesFragment. For
                                    // example, available length 4 with enrolled length 0 leads to
                                    // the course list.
                                    if (availableCoursesArray.length() > 0){
                                        if (availableCoursesArray.length() == 1){
                                            Log.d("Available", availableCoursesArray.toString() + "");


                                            JSONObject jsonObject1 = availableCoursesArray.getJSONObject(0);

                                            topCourseId = jsonObject1.getString("course_id");

                                            Fragment courseDetailsFragment = new CourseDetailsFragment();
                                            prefs.setCourseDetailsNumber("4");
                                            prefs.setCourseId(topCourseId);


                                            FragmentTransaction transaction = ((AppCompatActivity) getActivity()).getSupportFragmentManager().beginTransaction();
                                            transaction.replace(R.id.containermainactivity, courseDetailsFragment).addToBackStack(null);
                                            transaction.commitAllowingStateLoss();

                                        }
                                        else {

                                            Log.d("Available", availableCoursesArray.toString() + "");
                                            Fragment courseFragment = new OngoingCoursesFragment();
                                            FragmentTransaction transaction = ((AppCompatActivity) getActivity()).getSupportFragmentManager().beginTransaction();
                                            transaction.replace(R.id.containermainactivity, courseFragment).addToBackStack(null);
                                            transaction.commitAllowingStateLoss();

                                        }
                                    }
                                    else {

                                        // No enrolled and no available courses leads to coupon
                                        // validation for these three contests, where the first
                                        // contest's branch used CouponFragment.
                                        Fragment courseFragment = new CouponValidateFragment();
                                        FragmentTransaction transaction = ((AppCompatActivity) getActivity()).getSupportFragmentManager().beginTransaction();
                                        transaction.replace(R.id.containermainactivity, courseFragment).addToBackStack(null);
                                        transaction.commitAllowingStateLoss();
                                    }

                                }
                                loadingDialog.dismiss();
                            }
                        }
                        else {

                            // With status false, the screen depends only on the contest literal:
                            // the first opens CouponFragment and the other three open
                            // CouponValidateFragment. Nothing in the response beyond status and
                            // Message is read on this path.
                            if (contestId.equals("AIF2020WF")){
                                Fragment couponFragment = new CouponFragment();
                                FragmentTransaction transaction = ((AppCompatActivity) getActivity()).getSupportFragmentManager().beginTransaction();
                                transaction.replace(R.id.containermainactivity, couponFragment).addToBackStack(null);
                                transaction.commitAllowingStateLoss();
                            }
                            else if (contestId.equals("POW2021WF") || contestId.equals("NTPC2021WF") || contestId.equals("SBI2021WF")){
                                Fragment couponFragment = new CouponValidateFragment();
                                FragmentTransaction transaction = ((AppCompatActivity) getActivity()).getSupportFragmentManager().beginTransaction();
                                transaction.replace(R.id.containermainactivity, couponFragment).addToBackStack(null);
                                transaction.commitAllowingStateLoss();
                            }

                        }
                        // Reached after every branch of the parse that did not throw, including
                        // successful answers whose contest id matched no literal.
                        loadingDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        loadingDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network failure, the user stays on the home screen with a toast, and
                    // the contest id stored at the start of the method is kept.
                    Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();

                    loadingDialog.dismiss();

                }


            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage() + "");
                    return super.parseNetworkError(volleyError);
                }

                /**
                 * Passing some request headers
                 */

                Map<String, String> apiKeyHeaders() {
                    Map<String, String> headers = new HashMap<>();

                    headers.put("x-api-key", ApiConstants.mobileApiKey);

                    return headers;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return apiKeyHeaders();
                }

                /**
                 * Passing some request parameters
                 */
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> stringStringMap = new HashMap<>();

                    // Both values come from the method's arguments, captured when the request
                    // object was built, not from the session manager at send time.
                    stringStringMap.put("user_id", userId);
                    stringStringMap.put("contest_id", contestId);


                    return stringStringMap;
                }
            };


            requestQueue.add(stringRequest);


        } else {
            DialogUtils.showNoInternetDialog(getActivity());
        }


    }


    /**
     * Loads the interest rail: it parses up to seven courses from top_curated_courses into the
     * interest lists and shows them in a horizontal TopCourseAdapter. The section is hidden when
     * fewer than two courses come back. Offline it closes the shared dialog and shows the
     * no-internet dialog.
     */
    public void loadInterestCourses() {

        staleListU.clear();
        staleListV.clear();
        staleListW.clear();
        staleListX.clear();
        staleListY.clear();
        staleListZ.clear();


        // The shared dialog is shown before the connectivity check, which is why the offline
        // branch below must dismiss it again.
        loadingDialog.setMessage("Please Wait...");
        loadingDialog.setCancelable(false);
        loadingDialog.setIndeterminate(true);
        loadingDialog.show();



        // The "00" pattern pads minutes to at least two digits, so 5 becomes 05 while 125 stays
        // 125.
        NumberFormat formatter = new DecimalFormat("00");
        NetworkChecker networkChecker = new NetworkChecker(getActivity());
        if (networkChecker.isConnected()) {


            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.userTopCuratedCoursePath;
            StringRequest stringRequest = new StringRequest(1, url,
                              new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("top_curated_courses");
                        Log.d("responsewehomepage", response + "" + prefs.getUserId());
                        // Up to six rows are read in full. Larger arrays take the second branch,
                        // whose loop reads indices 0 to 6, so a ten-course answer fills seven
                        // entries in each list.
                        if (jsonArray.length()<=6){
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                interestCourseId2 = jsonObject1.getString("course_id");
                                interestKpCourseId2 = jsonObject1.getString("kp_course_id");
                                interestCourseName2 = jsonObject1.getString("course_name");
                                interestLanguage2 = jsonObject1.getString("course_language");
                                interestFee2 = jsonObject1.getString("coursefee");
                                interestMonth2 = jsonObject1.getString("course_month");
                                interestMinutes = jsonObject1.getString("minutes");
                                interestRating = jsonObject1.getString("tot_rating");
                                interestImage = jsonObject1.getString("image_location");
                                // Rows without app_course_flag get "0", so the flag list always
                                // stays the same length as the other interest lists.
                                if(jsonObject1.has("app_course_flag")){

                                    interestFlag = jsonObject1.getString("app_course_flag");


                                }
                                else {
                                    interestFlag = "0";

                                }





                                interestFlags.add(interestFlag);
                                interestCourseIds.add(interestCourseId2);
                                interestCourseNames.add(interestCourseName2);
                                interestCourseImages.add(interestImage);
                                interestLanguages.add(interestLanguage2);
                                // Builds the label as months, a colon, padded minutes and " hrs".
                                // For example, course_month "2" with minutes "5" gives "2:05 hrs".
                                // minutes must be an integer string for Integer.parseInt to accept
                                // it.
                                interestDurations.add(interestMonth2 +":"+ formatter.format(Integer.parseInt(interestMinutes)) +" hrs");
                                interestFees.add(interestFee2);
                                interestRatings.add(interestRating);
                                Log.d("werwerpoipoipoi", interestRatings + "");


                            }

                        }
                        else {
                            // The inclusive bound gives seven iterations. This branch is reached
                            // only when the array holds more than six rows, so index 6 always
                            // exists.
                            for (int i = 0; i <= 6; i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                interestCourseId2 = jsonObject1.getString("course_id");
                                interestKpCourseId2 = jsonObject1.getString("kp_course_id");
                                interestCourseName2 = jsonObject1.getString("course_name");
                                interestLanguage2 = jsonObject1.getString("course_language");
                                interestFee2 = jsonObject1.getString("coursefee");
                                interestMonth2 = jsonObject1.getString("course_month");
                                interestMinutes = jsonObject1.getString("minutes");
                                interestRating = jsonObject1.getString("tot_rating");
                                interestImage = jsonObject1.getString("image_location");
                                if(jsonObject1.has("app_course_flag")){

                                    interestFlag = jsonObject1.getString("app_course_flag");


                                }
                                else {
                                    interestFlag = "0";

                                }




                                interestFlags.add(interestFlag);
                                interestCourseIds.add(interestCourseId2);
                                interestCourseNames.add(interestCourseName2);
                                interestCourseImages.add(interestImage);
                                interestLanguages.add(interestLanguage2);
                                interestDurations.add(interestMonth2 +":"+ formatter.format(Integer.parseInt(interestMinutes)) +" hrs");
                                interestFees.add(interestFee2);
                                interestRatings.add(interestRating);
                                Log.d("werwerpoipoipoi", interestRatings + "");


                            }

                        }



                        // The rail needs at least two courses. With exactly one, the lists still
                        // hold that course, but the section is hidden and no adapter is set.
                        if (jsonArray.length() > 1) {

                            interestLayout.setVisibility(View.VISIBLE);

                            // The vertical manager set here is replaced a few lines below by a
                            // horizontal one, which is what the rail uses.
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

                            interestCoursesRecycler.setLayoutManager(linearLayoutManager);
                            interestCoursesRecycler.setItemAnimator(new DefaultItemAnimator());
                            interestCoursesRecycler.setHasFixedSize(true);
                            LinearLayoutManager layoutManager
                                    = new LinearLayoutManager(
                                    getActivity(), LinearLayoutManager.HORIZONTAL, false);
                            interestCoursesRecycler.setLayoutManager(layoutManager);
                            // The adapter receives the interest lists in the order name, image,
                            // language, duration, fee, rating, id, flag, matching the order of the
                            // appends above.
                            interestCoursesAdapter = new TopCourseAdapter(getActivity(), interestCourseNames, interestCourseImages, interestLanguages, interestDurations, interestFees, interestRatings,interestCourseIds,interestFlags);
                            interestCoursesRecycler.setAdapter(interestCoursesAdapter);
                            // On this path the shared dialog is dismissed only when the rail is
                            // shown. The other loaders' handlers also dismiss the same dialog.
                            loadingDialog.dismiss();


                        } else {

                            interestLayout.setVisibility(View.GONE);

                        }



                    } catch (JSONException e) {
                        e.printStackTrace();
                        loadingDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();

                    loadingDialog.dismiss();

                }


            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage() + "");
                    return super.parseNetworkError(volleyError);
                }

                /**
                 * Passing some request headers
                 */

                Map<String, String> apiKeyHeaders() {
                    Map<String, String> headers = new HashMap<>();

                    headers.put("x-api-key", ApiConstants.mobileApiKey);

                    return headers;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return apiKeyHeaders();
                }

                /**
                 * Passing some request parameters
                 */
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> stringStringMap = new HashMap<>();

                    // Sends the user id with an offset field that is left blank.
                    stringStringMap.put("user_id", prefs.getUserId());
                    stringStringMap.put("offset", "");


                    return stringStringMap;
                }
            };


            requestQueue.add(stringRequest);


        } else {
            loadingDialog.dismiss();
            DialogUtils.showNoInternetDialog(getActivity());
        }
    }

    /**
     * Loads the popular-courses rail from the results array into the top lists and then starts
     * loadRelatedCourses. The related rail therefore waits for this answer. A parse failure or
     * network error here also means the related request is never sent.
     */
    public void loadTopCourses() {

            // topCourseIds is not among the lists cleared here, while the parse loop appends to it
            // together with the rest.
            topCourseNames.clear();
            topCourseImages.clear();
            topLanguages.clear();
            topDurations.clear();
            topFees.clear();
            topRatings.clear();
            topFlags.clear();


            loadingDialog.setMessage("Please Wait...");
            loadingDialog.setCancelable(false);
            loadingDialog.setIndeterminate(true);
            loadingDialog.show();

            NumberFormat formatter = new DecimalFormat("00");
            NetworkChecker networkChecker = new NetworkChecker(getActivity());
            if (networkChecker.isConnected()) {


                RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
                String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.popularCoursesPath;
                StringRequest stringRequest = new StringRequest(1, url,
                                                      new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            Log.d("responsewehomepage", response+ "");
                            JSONObject jsonObject = new JSONObject(response);
                            // This endpoint returns its courses under results, where the interest
                            // and search endpoints use their own array names.
                            JSONArray jsonArray = jsonObject.getJSONArray("results");

                            // The same cap applies as in the interest loader: six or fewer rows
                            // are read in full, and anything larger is cut to the first seven.
                            if (jsonArray.length()<=6){
                                for (int i = 0; i< jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);


                                    topCourseId = jsonObject1.getString("course_id");
                                    topKpCourseId = jsonObject1.getString("kp_course_id");
                                    topCourseName =jsonObject1.getString("course_name");
                                    topLanguage = jsonObject1.getString("course_language");
                                    topFee = jsonObject1.getString("coursefee");
                                    topMonth = jsonObject1.getString("course_month");
                                    topMinutes = jsonObject1.getString("minutes");
                                    topRating = jsonObject1.getString("tot_rating");
                                    topImage = jsonObject1.getString("image_location");

                                    if(jsonObject1.has("app_course_flag")){

                                        topFlag = jsonObject1.getString("app_course_flag");


                                    }
                                    else {
                                        topFlag = "0";

                                    }




                                    topFlags.add(topFlag);

                                    topCourseIds.add(topCourseId);
                                    topCourseNames.add(topCourseName);
                                    topCourseImages.add(topImage);
                                    topLanguages.add(topLanguage);
                                    // Same duration label as the other rails. For example,
                                    // course_month "1" with minutes "30" gives "1:30 hrs".
                                    topDurations.add(topMonth +":"+ formatter.format(Integer.parseInt(topMinutes)) +" hrs");
                                    topFees.add(topFee);
                                    topRatings.add(topRating);
                                    Log.d("werwerpoipoipoi", topRatings + "");

                                }
                            }
                            else {
                                for (int i = 0; i<= 6; i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);


                                    topCourseId = jsonObject1.getString("course_id");
                                    topKpCourseId = jsonObject1.getString("kp_course_id");
                                    topCourseName =jsonObject1.getString("course_name");
                                    topLanguage = jsonObject1.getString("course_language");
                                    topFee = jsonObject1.getString("coursefee");
                                    topMonth = jsonObject1.getString("course_month");
                                    topMinutes = jsonObject1.getString("minutes");
                                    topRating = jsonObject1.getString("tot_rating");
                                    topImage = jsonObject1.getString("image_location");

                                    if(jsonObject1.has("app_course_flag")){

                                        topFlag = jsonObject1.getString("app_course_flag");


                                    }
                                    else {
                                        topFlag = "0";

                                    }




                                    topFlags.add(topFlag);

                                    topCourseIds.add(topCourseId);
                                    topCourseNames.add(topCourseName);
                                    topCourseImages.add(topImage);
                                    topLanguages.add(topLanguage);
                                    topDurations.add(topMonth +":"+ formatter.format(Integer.parseInt(topMinutes)) +" hrs");
                                    topFees.add(topFee);
                                    topRatings.add(topRating);
                                    Log.d("werwerpoipoipoi", topRatings + "");

                                }
                            }

                            // A single popular course leaves the top rail hidden, though its
                            // values are already in the lists.
                            if (jsonArray.length() > 1) {

                                topLayout.setVisibility(View.VISIBLE);

                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

                                topCoursesRecycler.setLayoutManager(linearLayoutManager);
                                topCoursesRecycler.setItemAnimator(new DefaultItemAnimator());
                                topCoursesRecycler.setHasFixedSize(true);
                                LinearLayoutManager layoutManager
                                        = new LinearLayoutManager(
                                        getActivity(), LinearLayoutManager.HORIZONTAL, false);
                                topCoursesRecycler.setLayoutManager(layoutManager);
                                // PopularCourseAdapter receives the top lists in the same order
                                // the loop appends them.
                                topCoursesAdapter = new PopularCourseAdapter(getActivity(), topCourseNames, topCourseImages, topLanguages, topDurations, topFees, topRatings,topCourseIds,topFlags);
                                topCoursesRecycler.setAdapter(topCoursesAdapter);

                            }

                            else {

                                topLayout.setVisibility(View.GONE);

                            }



                            // Runs only after this response parsed without a JSONException. The
                            // related loader shows the shared dialog again and dismisses it when
                            // its own answer arrives.
                            loadRelatedCourses();


                        } catch (JSONException e) {
                            e.printStackTrace();
                            loadingDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error here stops the chain, so the related rail is not
                        // requested on this pass.
                        Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();

                        loadingDialog.dismiss();

                    }


                }) {
                    @Override
                    protected VolleyError parseNetworkError(VolleyError volleyError) {
                        Log.d("tag", "volleyError" + volleyError.getMessage() + "");
                        return super.parseNetworkError(volleyError);
                    }

                    /**
                     * Passing some request headers
                     */

                    Map<String, String> apiKeyHeaders() {
                        Map<String, String> headers = new HashMap<>();

                        headers.put("x-api-key", ApiConstants.mobileApiKey);

                        return headers;
                    }

                    @Override
                    public Map<String, String> getHeaders() {
                        return apiKeyHeaders();
                    }

                    /**
                     * Passing some request parameters
                     */
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> stringStringMap = new HashMap<>();

                        // Unlike the other course loaders, this body sends no user id.
                        stringStringMap.put("", "");
                        return stringStringMap;
                    }
                };


                requestQueue.add(stringRequest);


            } else {
                loadingDialog.dismiss();
                DialogUtils.showNoInternetDialog(getActivity());
            }

    }



    /**
     * Loads the top-search rail: it parses up to seven courses from top_search_courses into the
     * search lists and shows them through SearchCourseAdapter when at least two arrive. Offline it
     * dismisses the shared dialog and shows the no-internet dialog.
     */
    public void loadSearchCourses() {

        // searchCourseIds is not among the lists cleared here, while the parse loop appends to it
        // together with the others.
        searchCourseNames.clear();
        searchCourseImages.clear();
        searchLanguages.clear();
        searchDurations.clear();
        searchFees.clear();
        searchRatings.clear();
        searchFlags.clear();



        loadingDialog.setMessage("Please Wait...");
        loadingDialog.setCancelable(false);
        loadingDialog.setIndeterminate(true);
        loadingDialog.show();

        NumberFormat formatter = new DecimalFormat("00");
        NetworkChecker networkChecker = new NetworkChecker(getActivity());
        if (networkChecker.isConnected()) {


            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.userTopSearchCoursePath;
            StringRequest stringRequest = new StringRequest(1, url,
                              new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("top_search_courses");
                        Log.d("searchmatching", response + "" + prefs.getUserId());

                        // Six or fewer rows are read in full. Larger arrays are cut to indices 0
                        // to 6, so twenty search results become seven entries.
                        if (jsonArray.length()<=6){
                            for (int i = 0; i< jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                // The search parse writes the interestCourseId,
                                // interestKpCourseId, interestCourseName, interestLanguage,
                                // interestFee and interestMonth fields as row scratch. Their
                                // values after this loop come from the last search row, not from
                                // the interest loader.
                                interestCourseId = jsonObject1.getString("course_id");

                                interestKpCourseId = jsonObject1.getString("kp_course_id");
                                interestCourseName =jsonObject1.getString("course_name");
                                interestLanguage = jsonObject1.getString("course_language");
                                interestFee = jsonObject1.getString("coursefee");
                                interestMonth = jsonObject1.getString("course_month");
                                searchMinutes = jsonObject1.getString("minutes");
                                searchRating = jsonObject1.getString("tot_rating");
                                searchImage = jsonObject1.getString("image_location");
                                if(jsonObject1.has("app_course_flag")){

                                    searchFlag = jsonObject1.getString("app_course_flag");


                                }
                                else {
                                    searchFlag = "0";

                                }




                                searchFlags.add(searchFlag);
                                searchCourseIds.add(interestCourseId);
                                searchCourseNames.add(interestCourseName);
                                searchCourseImages.add(searchImage);
                                searchLanguages.add(interestLanguage);
                                // Minutes are padded to two digits: course_month "3" with minutes
                                // "0" gives "3:00 hrs".
                                searchDurations.add(interestMonth +":"+formatter.format(Integer.parseInt(searchMinutes)) +" hrs");
                                searchFees.add(interestFee);
                                searchRatings.add(searchRating);
                                Log.d("werwerpoipoipoi", searchRatings + "");

                            }

                        }
                        else {
                            for (int i = 0; i<= 6; i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);


                                interestCourseId = jsonObject1.getString("course_id");
                                interestKpCourseId = jsonObject1.getString("kp_course_id");
                                interestCourseName =jsonObject1.getString("course_name");
                                interestLanguage = jsonObject1.getString("course_language");
                                interestFee = jsonObject1.getString("coursefee");
                                interestMonth = jsonObject1.getString("course_month");
                                searchMinutes = jsonObject1.getString("minutes");
                                searchRating = jsonObject1.getString("tot_rating");
                                searchImage = jsonObject1.getString("image_location");

                                if(jsonObject1.has("app_course_flag")){

                                    searchFlag = jsonObject1.getString("app_course_flag");


                                }
                                else {
                                    searchFlag = "0";

                                }



                                searchFlags.add(searchFlag);

                                searchCourseIds.add(interestCourseId);

                                searchCourseNames.add(interestCourseName);
                                searchCourseImages.add(searchImage);
                                searchLanguages.add(interestLanguage);
                                searchDurations.add(interestMonth +":"+formatter.format(Integer.parseInt(searchMinutes)) +" hrs");
                                searchFees.add(interestFee);
                                searchRatings.add(searchRating);
                                Log.d("werwerpoipoipoi", searchRatings + "");
                            }
                        }

                        // A single search result leaves the section hidden even though its values
                        // were appended to the lists.
                        if (jsonArray.length() > 1) {
                            // There Are Courses To Display

                            searchLayout.setVisibility(View.VISIBLE);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

                            searchCoursesRecycler.setLayoutManager(linearLayoutManager);
                            searchCoursesRecycler.setItemAnimator(new DefaultItemAnimator());
                            searchCoursesRecycler.setHasFixedSize(true);
                            LinearLayoutManager layoutManager
                                    = new LinearLayoutManager(
                                    getActivity(), LinearLayoutManager.HORIZONTAL, false);
                            searchCoursesRecycler.setLayoutManager(layoutManager);
                            // The adapter receives the search lists in the same order as the
                            // appends, so each index still describes one course.
                            searchCoursesAdapter = new SearchCourseAdapter(getActivity(), searchCourseNames, searchCourseImages, searchLanguages, searchDurations, searchFees, searchRatings,searchCourseIds,searchFlags);
                            searchCoursesRecycler.setAdapter(searchCoursesAdapter);
                            loadingDialog.dismiss();

                        } else {
                            // Hide Layout or Don't Create Adapter
                            searchLayout.setVisibility(View.GONE);

                        }



                    } catch (JSONException e) {
                        e.printStackTrace();
                        loadingDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();

                    loadingDialog.dismiss();

                }


            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage() + "");
                    return super.parseNetworkError(volleyError);
                }

                /**
                 * Passing some request headers
                 */

                Map<String, String> apiKeyHeaders() {
                    Map<String, String> headers = new HashMap<>();

                    headers.put("x-api-key", ApiConstants.mobileApiKey);

                    return headers;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return apiKeyHeaders();
                }

                /**
                 * Passing some request parameters
                 */
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> stringStringMap = new HashMap<>();

                    stringStringMap.put("user_id", prefs.getUserId());
                    // Like the interest request, the body carries the user id and a blank offset
                    // field.
                    stringStringMap.put("offset", "");


                    return stringStringMap;
                }
            };


            requestQueue.add(stringRequest);


        } else {
            loadingDialog.dismiss();
            DialogUtils.showNoInternetDialog(getActivity());
        }

    }



    /**
     * Loads the rated-courses rail for the user into the related lists. It is called from
     * loadTopCourses after that response parses, not from onActivityCreated. When it shows the
     * rail, it also shows the homeEmptyLayout block, and it dismisses the shared dialog after any
     * parse that does not throw.
     */
    public void loadRelatedCourses(){

        // relatedCourseIds is not among the lists cleared here, while the parse loop appends to
        // it.
        relatedCourseNames.clear();
        relatedCourseImages.clear();
        relatedLanguages.clear();
        relatedDurations.clear();
        relatedFees.clear();
        relatedRatings.clear();
        relatedFlags.clear();


        loadingDialog.setMessage("Please Wait...");
        loadingDialog.setCancelable(false);
        loadingDialog.setIndeterminate(true);
        loadingDialog.show();

        NumberFormat formatter = new DecimalFormat("00");
        NetworkChecker networkChecker = new NetworkChecker(getActivity());
        if (networkChecker.isConnected()) {


            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.ratedCoursesPath;
            StringRequest stringRequest = new StringRequest(1, url,
                              new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        Log.d("responsewersdfstate", response+ "");
                        JSONObject jsonObject = new JSONObject(response);


                        JSONArray jsonArray = jsonObject.getJSONArray("results");


                        // The same seven-row cap as the other rails: an eight-course answer takes
                        // the second branch and fills indices 0 to 6.
                        if (jsonArray.length() <= 6){
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                relatedCourseId = jsonObject1.getString("course_id");


                                relatedKpCourseId = jsonObject1.getString("kp_course_id");
                                relatedCourseName =jsonObject1.getString("course_name");
                                relatedLanguage = jsonObject1.getString("course_language");
                                relatedFee = jsonObject1.getString("coursefee");
                                relatedMonth = jsonObject1.getString("course_month");
                                relatedMinutes = jsonObject1.getString("minutes");

                                relatedRating = jsonObject1.getString("tot_rating");
                                relatedImage = jsonObject1.getString("image_location");


                                if(jsonObject1.has("app_course_flag")){

                                    relatedFlag = jsonObject1.getString("app_course_flag");


                                }
                                else {
                                    relatedFlag = "0";

                                }



                                relatedFlags.add(relatedFlag);
                                relatedCourseIds.add(relatedCourseId);
                                relatedCourseNames.add(relatedCourseName);
                                relatedCourseImages.add(relatedImage);
                                relatedLanguages.add(relatedLanguage);
                                // Builds the same month:minutes label. For example, "4" and "45"
                                // give "4:45 hrs".
                                relatedDurations.add(relatedMonth +":"+formatter.format(Integer.parseInt(relatedMinutes)) +" hrs");
                                relatedFees.add(relatedFee);
                                relatedRatings.add(relatedRating);
                                Log.d("poipipiwersdf", relatedRatings + "");
                            }

                        }
                        else {
                            for (int i = 0; i <= 6; i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                relatedCourseId = jsonObject1.getString("course_id");


                                relatedKpCourseId = jsonObject1.getString("kp_course_id");
                                relatedCourseName =jsonObject1.getString("course_name");
                                relatedLanguage = jsonObject1.getString("course_language");
                                relatedFee = jsonObject1.getString("coursefee");
                                relatedMonth = jsonObject1.getString("course_month");
                                relatedMinutes = jsonObject1.getString("minutes");

                                relatedRating = jsonObject1.getString("tot_rating");
                                relatedImage = jsonObject1.getString("image_location");


                                if(jsonObject1.has("app_course_flag")){

                                    relatedFlag = jsonObject1.getString("app_course_flag");


                                }
                                else {
                                    relatedFlag = "0";

                                }



                                relatedFlags.add(relatedFlag);
                                relatedCourseIds.add(relatedCourseId);
                                relatedCourseNames.add(relatedCourseName);
                                relatedCourseImages.add(relatedImage);
                                relatedLanguages.add(relatedLanguage);
                                relatedDurations.add(relatedMonth +":"+formatter.format(Integer.parseInt(relatedMinutes)) +" hrs");
                                relatedFees.add(relatedFee);
                                relatedRatings.add(relatedRating);
                                Log.d("poipipiwersdf", relatedRatings + "");
                            }

                        }



                        // At least two related courses are needed to show the rail. Fewer hide the
                        // section and leave homeEmptyLayout unchanged.
                        if (jsonArray.length() > 1) {

                            relatedLayout.setVisibility(View.VISIBLE);


                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

                            relatedCoursesRecycler.setLayoutManager(linearLayoutManager);
                            relatedCoursesRecycler.setItemAnimator(new DefaultItemAnimator());
                            relatedCoursesRecycler.setHasFixedSize(true);
                            LinearLayoutManager layoutManager
                                    = new LinearLayoutManager(
                                    getActivity(), LinearLayoutManager.HORIZONTAL, false);
                            relatedCoursesRecycler.setLayoutManager(layoutManager);
                            // This rail uses TopCourseAdapter2, which is given the related lists
                            // in the same order as the other adapters.
                            relatedCoursesAdapter = new TopCourseAdapter2(getActivity(), relatedCourseNames, relatedCourseImages, relatedLanguages, relatedDurations, relatedFees, relatedRatings,relatedCourseIds,relatedFlags);
                            relatedCoursesRecycler.setAdapter(relatedCoursesAdapter);
                            // homeEmptyLayout becomes visible only together with the related rail
                            // on this path. No code in this class hides it again.
                            homeEmptyLayout.setVisibility(View.VISIBLE);

                        } else {
                            // Hide Layout or Don't Create Adapter
                            relatedLayout.setVisibility(View.GONE);

                        }


                        // Unlike the interest and search handlers, this one dismisses the dialog
                        // whether or not the rail was shown.
                        loadingDialog.dismiss();



                    } catch (JSONException e) {
                        e.printStackTrace();
                        loadingDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();

                    loadingDialog.dismiss();

                }


            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage() + "");
                    return super.parseNetworkError(volleyError);
                }

                /**
                 * Passing some request headers
                 */

                Map<String, String> apiKeyHeaders() {
                    Map<String, String> headers = new HashMap<>();

                    headers.put("x-api-key", ApiConstants.mobileApiKey);

                    return headers;
                }

               

                @Override
                public Map<String, String> getHeaders() {
                    return apiKeyHeaders();
                }

                /**
                 * Passing some request parameters
                 */
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> stringStringMap = new HashMap<>();

                    // The body carries only the user id.
                    stringStringMap.put("user_id", prefs.getUserId());

                    return stringStringMap;
                }
            };


            requestQueue.add(stringRequest);


        } else {
            loadingDialog.dismiss();
            DialogUtils.showNoInternetDialog(getActivity());
        }
    }



    /**
     * Looks up the screen's views and creates every list, the session manager and the progress
     * dialog. All view lookups go through the activity, so the ids must be unique in the
     * activity's whole view hierarchy, and each lookup returns the first matching view. It must
     * run before any loader, because those loaders clear and append to the lists created here.
     */
    public void bindViews() {
        topCoursesRecycler = getActivity().findViewById(R.id.recyclerViewTop);
        relatedCoursesRecycler = getActivity().findViewById(R.id.recyclerViewrerelated);
        topCourseNames = new ArrayList<>();
        topCourseImages = new ArrayList<>();
        toolbar = getActivity().findViewById(R.id.mainactivitytoolbar);
        // A new SessionManager is created for this fragment each time bindViews runs.
        prefs = new SessionManager(getActivity());
        // The dialog is tied to the activity, so it can outlive this fragment if the fragment is
        // replaced while a request is still pending.
        loadingDialog = new ProgressDialog(getActivity());
        topLanguages = new ArrayList<>();
        topDurations = new ArrayList<>();
        topFees = new ArrayList<>();
        topRatings = new ArrayList<>();
        topFlags = new ArrayList<>();
        relatedFlags = new ArrayList<>();
        interestFlags = new ArrayList<>();
        unusedListB = new ArrayList<>();
        searchFlags = new ArrayList<>();



        relatedCourseNames = new ArrayList<>();
        relatedCourseImages = new ArrayList<>();
        relatedLanguages = new ArrayList<>();
        relatedDurations  = new ArrayList<>();
        relatedFees  = new ArrayList<>();
        relatedRatings = new ArrayList<>();



        topCourseIds = new ArrayList<>();
        relatedCourseIds = new ArrayList<>();
        ratedCourseIds = new ArrayList<>();
        ratingBuffer = new ArrayList<>();




        // The pager and its indicator come from the activity layout, and loadBanners attaches an
        // adapter to them only after a non-empty banner answer.
        bannerPager = getActivity().findViewById(R.id.pager);

        bannerIndicator = getActivity().findViewById(R.id.indicator);
        staleListU = new ArrayList<>();
        staleListV = new ArrayList<>();
        staleListW = new ArrayList<>();
        staleListX = new ArrayList<>();
        staleListY = new ArrayList<>();
        staleListZ = new ArrayList<>();

        unusedListA = new ArrayList<>();


        enrolledCoursesRecycler = getActivity().findViewById(R.id.recyclerViewenrolled);
        interestCourseNames = new ArrayList<>();
        interestCourseImages = new ArrayList<>();
        interestLanguages = new ArrayList<>();
        interestDurations = new ArrayList<>();
        interestFees = new ArrayList<>();
        interestRatings = new ArrayList<>();
        interestCourseIds = new ArrayList<>();
        interestCoursesRecycler = getActivity().findViewById(R.id.recyclerViewinterest);
        searchCourseNames = new ArrayList<>();
        searchCourseImages = new ArrayList<>();
        searchLanguages = new ArrayList<>();
        searchDurations  = new ArrayList<>();
        searchFees  = new ArrayList<>();
        searchRatings = new ArrayList<>();

        searchCourseIds = new ArrayList<>();
        bannerDrawableIds = new ArrayList<>();

        searchCoursesRecycler = getActivity().findViewById(R.id.recyclerViewser);
        interestLayout = getActivity().findViewById(R.id.layoutintcourse);
        searchLayout = getActivity().findViewById(R.id.layoutcoursese);
        homeEmptyLayout = getActivity().findViewById(R.id.relhomewoc);
        topLayout = getActivity().findViewById(R.id.layouttopcourse);
        relatedLayout = getActivity().findViewById(R.id.layoutrelcourse);
        // The tap target for the first partner campaign, wired in onActivityCreated to
        // checkEnrollment.
        stripLayout = getActivity().findViewById(R.id.strip_image);

        bottomNav = getActivity().findViewById(R.id.navigationView);
        giveRatingText = getActivity().findViewById(R.id.plsgiverate);


        // The program spinner whose entries and selection listener are set in onActivityCreated.
        programSpinner = getActivity().findViewById(R.id.strip_spinner);




    }


    /**
     * Fetches banner image paths and, when at least one comes back, builds a new pager adapter and
     * links the circle indicator to the pager. Failures show a toast or print the parse error, and
     * leave the pager as it was. It does not use the shared progress dialog.
     */
    public void loadBanners() {
        bannerDrawableIds.clear();
        // A fresh list is created on every call, so the clear on the next line finds it already
        // empty.
        bannerImageUrls = new ArrayList<>();
        bannerImageUrls.clear();


        NetworkChecker networkChecker = new NetworkChecker(getActivity());
        if (networkChecker.isConnected()) {


            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.bannerImagesPath;
            StringRequest stringRequest = new StringRequest(1, url,
                                  new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        Log.d("respobanner", response+ "");
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("results");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            // Each row's image value is a path that the pager adapter appends to
                            // ApiConstants.baseUrl when it loads the image.
                            bannerImageUrls.add(jsonObject1.getString("image"));
                        }

                        // Four bundled drawables are appended on every response, after the
                        // drawable list was cleared at the start of loadBanners.
                        bannerDrawableIds.add(R.drawable.bannerimg5);
                        bannerDrawableIds.add(R.drawable.bannerimg2);
                        bannerDrawableIds.add(R.drawable.bannerimg3);
                        bannerDrawableIds.add(R.drawable.bannerimg4);


                        // With zero banner paths no adapter is set, so the pager keeps whatever
                        // adapter, if any, it already had.
                        if (jsonArray.length() > 0) {


                            // The adapter is built with the current drawable and URL lists. Its
                            // page count follows the URL list, so three paths give three pages.
                            bannerPager.setAdapter(new BannerPagerAdapter(getActivity(), bannerDrawableIds, bannerImageUrls));
                            // Links the dots to the pager after the adapter is set, so the
                            // indicator sizes itself from that adapter's count.
                            bannerIndicator.setViewPager(bannerPager);
                            Log.d("respobanner", bannerDrawableIds + "" );


                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();

                }


            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage() + "");
                    return super.parseNetworkError(volleyError);
                }

                /**
                 * Passing some request headers
                 */

                Map<String, String> apiKeyHeaders() {
                    Map<String, String> headers = new HashMap<>();

                    headers.put("x-api-key", ApiConstants.mobileApiKey);

                    return headers;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return apiKeyHeaders();
                }

                /**
                 * Passing some request parameters
                 */
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> stringStringMap = new HashMap<>();

                    // The user id is sent under a key made of a single space rather than under
                    // user_id.
                    stringStringMap.put(" ", prefs.getUserId());

                    return stringStringMap;
                }
            };


            requestQueue.add(stringRequest);


        } else {
            DialogUtils.showNoInternetDialog(getActivity());
        }
    }

    /**
     * Pager adapter for the banner strip. Each page inflates the banner layout, loads one server
     * image with Picasso and opens a screen on tap depending on the page's position. Page views
     * are added to and removed from the pager container by instantiateItem and destroyItem.
     */
    class BannerPagerAdapter extends PagerAdapter

    {
        ArrayList<Integer> bannerIds;
        ArrayList<String> bannerUrls;
        Context context;
        LayoutInflater inflater;
        ImageView bannerImage;
        /**
         * Keeps references to the lists it is given and takes a LayoutInflater from the context's
         * system service.
         */
        public BannerPagerAdapter(Context context,
                                  ArrayList<Integer> ids, ArrayList<String> urls) {

            this.context = context;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.bannerIds = ids;
            this.bannerUrls = urls;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires the root of activity_dashboard_banner to be a RelativeLayout;
            // instantiateItem returns that root as the page key.
            container.removeView((RelativeLayout) object);

        }

        @Override
        public int getCount() {
            // The page count comes from the URL list, not the drawable list, so pages exist only
            // for server banners.
            return bannerUrls.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // Inflated without attaching; the view is added to the container explicitly once the
            // image load has started.
            View view =  inflater.inflate(R.layout.activity_dashboard_banner, container, false);
            // The adapter holds the image view in a field that each instantiateItem call
            // overwrites with the newest page's image view.
            bannerImage = (ImageView) view.findViewById(R.id.imagebanner);
            Log.d("imgbanner", ApiConstants.baseUrl + bannerUrls.get(position)+ "");
            // NO_CACHE skips Picasso's memory cache on both read and write, and NO_STORE keeps the
            // download out of the disk cache, so every page creation fetches the image again.
            Picasso.with(getActivity())
                    .load(ApiConstants.baseUrl + bannerUrls.get(position))
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_STORE)
                    .into(bannerImage, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {

                            // If the download fails, the image view gets the sm1 drawable as its
                            // background.
                            bannerImage.setBackgroundResource(R.drawable.sm1);
                        }
                    });
            // The page must be added to the container before it is returned, because the pager
            // expects instantiateItem to have placed the view.
            container.addView(view);

            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("LogImage", position + "");
                    // Taps depend on the captured page position: page 0 opens CovidListFragment,
                    // page 2 runs the enrollment check for the first partner campaign, and other
                    // positions do nothing.
                    if (position == 0){


                        Fragment someFrag = new CovidListFragment();
                        FragmentTransaction transaction = ((AppCompatActivity) getActivity()).getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.containermainactivity, someFrag).addToBackStack(null);
                        // Uses commit(), which throws if the activity state has already been
                        // saved, unlike the commitAllowingStateLoss calls used for the enrollment
                        // results.
                        transaction.commit();
                    }
                    else if (position == 1){

                    }

                    else if (position == 2){
                        checkEnrollment(prefs.getUserId(), ApiConstants.firstPartnerCampaignCode);


                    }

                }
            });

            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches by identity with the RelativeLayout returned from instantiateItem, which is
            // the same view added to the container.
            return view == ((RelativeLayout) object);
        }


    }



}

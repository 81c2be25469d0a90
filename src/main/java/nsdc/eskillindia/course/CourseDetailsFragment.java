/*
 * Shows one course's details and runs its enroll, bookmark, feedback and non-API interest actions
 * as POST requests on the app's shared Volley queue. onActivityCreated binds views from the host
 * activity, applies the saved language, clears the stored enrollment session and starts a chain in
 * which each reply makes the next call. The chain runs bookmark status, then feedback, then course
 * details, then the KP and CP profiles plus either the completion status or the non-API enroll
 * status. One ProgressDialog field is shown first and passed down the chain, and the final replies
 * dismiss it. Parsed values such as appCourseFlag and orgName stay in fields that click handlers
 * read later.
 */
package nsdc.eskillindia.course;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.devs.readmoreoption.ReadMoreOption;
import com.shashank.sony.fancydialoglib.Animation;
import com.shashank.sony.fancydialoglib.FancyAlertDialog;
import com.shashank.sony.fancydialoglib.FancyAlertDialogListener;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import nsdc.eskillindia.FeedbackAdapter;
import nsdc.eskillindia.FeedbackFragment;
import nsdc.eskillindia.R;
import nsdc.eskillindia.database.MasterDataHelper;
import nsdc.eskillindia.utils.ApiConstants;
import nsdc.eskillindia.utils.DialogUtils;
import nsdc.eskillindia.utils.EnrollmentSessionManager;
import nsdc.eskillindia.utils.NetworkChecker;
import nsdc.eskillindia.utils.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import nsdc.eskillindia.MyApplication;

/**
 * The fragment takes no arguments. Every request reads the course and user ids from
 * SessionManager, so the course shown is whichever course id was stored there before this screen
 * opened.
 */
public class CourseDetailsFragment extends Fragment {

    /**
     * Value views filled from the course-details, KP and CP replies. The views ending in Two
     * receive the same text as their partners, so both partner card rows stay in step.
     */
    TextView titleCourseText, campusCourseSectorText, langPriceText, descriptionText, courseNameText, languageText,
            durationText, sectorText, qpText, rupeesText, availabilityText, certificationText, degreeText,
            nsqfLevelText, kpNameText, cpNameText, averageRatingText, commentRequiredText, viewCommentsText, stripText,
        kpNameTextTwo,  cpNameTextTwo;

    // Label text views
    TextView knowPartLabel, providerLabel, knowPartBothLabel, contactProviderBothLabel, courseDescLabel,
            courseInfoLabel, nameLabel, langLabel, durationLabel, sectorLabel, priceLabel, availLabel, prequalLabel,
            reviewLabel, averageRatingLabel, qpLabel, certificationLabel, nsqfLabel, leaveLabel, playAppText;

    /**
     * courseBannerImage and the four logo views are filled by Glide from a prefix in ApiConstants
     * followed by a path taken from a reply; each shows a placeholder drawable while loading.
     */
    ImageView blackBackImage, downArrowImage, cpLogoImage, kpLogoImage, kpLogoImageTwo, cpLogoImageTwo, courseBannerImage;
    /**
     * authorDisplayStatus decides whether kpLineCard and cpLineCard are visible. Each of the four
     * cards opens the KP course list or the course offer screen when tapped, and nonApiCard holds
     * the non-API message text.
     */
    CardView kpLineCard, cpLineCard, kpLineTwoCard, cpLineTwoCard, nonApiCard;
    /**
     * courseInfoToggle expands or collapses the course info block. bookmarkToggle starts from the
     * server's bookmark state and sends an add or remove request when clicked.
     */
    ToggleButton courseInfoToggle, bookmarkToggle;
    /**
     * verifyKpCpLine is shown only for authorDisplayStatus "3". commentSection visibility is set
     * by the completion and non-API status replies and by a successful interest request.
     */
    LinearLayout courseInfoLayout, verifyKpCpLine, commentSection;
    /**
     * qpLayout, nsqfLayout and certificateLayout hide when their value is empty or "0".
     * couponCourse picks one of the two strip layouts, and playAppLayout appears for app courses
     * in loadEnrollStatus.
     */
    RelativeLayout qpLayout, nsqfLayout, certificateLayout, stripImageLayout, stripPowerLayout, playAppLayout;

    /**
     * enrollButton and topEnrollButton start the profile fetch and hand-off to SsoFragment.
     * nonApiButton and nonApiButtonBottom send the non-API interest request, and the app bar
     * listener swaps enrollButton and nonApiButtonBottom as the bar collapses.
     */
    Button enrollButton, submitCommentButton, topEnrollButton, nonApiButton, nonApiButtonBottom;
    /**
     * The click check trims this text, but submitComment sends it untrimmed as course_feedback.
     */
    EditText commentEdit;
    RecyclerView feedRecycler;
    /**
     * Three parallel lists in which index i of each holds the user id, text and date of one
     * feedback entry. FeedbackAdapter receives all three together.
     */
    ArrayList<String> feedUserIds, feedbacks, feedDates;

    /**
     * One dialog for the whole screen. loadBookmarkStatus, loadEnrollStatus, the bookmark toggle
     * and submitComment show it, and the reply that ends the current step dismisses it.
     */
    ProgressDialog progressDialog;

    /**
     * Both views belong to the host activity. This screen shows the toolbar with an empty title
     * and hides the bottom navigation.
     */
    Toolbar mainToolbar;
    BottomNavigationView bottomNav;

    /**
     * Maps numeric ids from replies to language, sector, education and qualification names, and
     * holds the city table that loadCityName clears. onActivityCreated creates it before any
     * request runs, because the reply handlers call it.
     */
    MasterDataHelper dbHelper;
    /**
     * Cleared in every onActivityCreated and refilled by loadCourseDetails with the course id,
     * name, KP course id, link, key and iv.
     */
    EnrollmentSessionManager courseDataHelper;

    /**
     * Built in setLocale from the language code saved in the session.
     */
    Locale locale;

    /**
     * Author id of the course from the details reply. loadCpDetails receives it as the CP id when
     * authorDisplayStatus is "2" or "3".
     */
    private String authorId;

    SessionManager sessionPrefs;

    /**
     * courseId and courseName are parsed from the details reply and passed to
     * saveCourseEnrollment.
     */
    private String courseId, courseName;
    /**
     * Scratch fields written by the reply loops. Each loop overwrites them on every element, so
     * after a loop they hold the last element's values. In loadCityName, courseCode and stateName
     * hold each district's code and name.
     */
    String feedUserId, feedbackText, feedCreatedAt, sponsorFlag, couponCourse, nonApiKpId, nonApiKpEmail, courseCode, stateName,
        firstName, surname, dob, gender, email, mobile, eduQualification, eduDetail, state, city, courseUrl, pincode,
        caste, address1, address2, kpEmail, message;

    /**
     * Course and partner fields filled by loadCourseDetails, loadKpDetails and loadCpDetails. They
     * stay null until those replies arrive. The non-API click handlers and loadEnrollStatus read
     * appCourseFlag, appCourseUrl and orgName from here.
     */
    private String qp, courseLanguage, courseFee, courseMonth, minutes, totalRating, imageLocation, courseLink, courseDescription,
        courseKpId, courseAvailability, certificationFee, preQualification, nsqfLevels, authorDisplayStatus, authorName, logoUrl,
        partnerId, orgName, profileLocation, startDate, endDate, kpCourseId, category, appCourseFlag, appCourseUrl, cpAuthorId;

    /**
     * enrolled holds the status flag of the feedback submit reply. interestShown holds the flag of
     * either non-API enroll reply.
     */
    Boolean enrolled, interestShown;

    /**
     * Rebuilt on each feedback load that returns at least one entry.
     */
    FeedbackAdapter feedAdapter;
    LinearLayoutManager feedLayoutManager;

    /**
     * bookmarkStatusText holds the raw bookmark_status string. bookmarkSet and bookmarkMessage
     * hold the status and Message of the add or remove reply.
     */
    private String bookmarkStatusText;
    Boolean bookmarkSet;
    /**
     * completionResult and enrollResult hold the raw results strings that choose button texts.
     * bookmarkMessage is toasted when a bookmark change reports false.
     */
    private String completionResult, enrollResult, bookmarkMessage;

    /**
     * Static, so the last key and iv parsed by any instance are shared by all instances and
     * outlive the fragment.
     */
    private static String encryptKey = "", cipherIv;

    /**
     * Public no-argument constructor, which the fragment manager needs to recreate the fragment;
     * all setup happens in onActivityCreated.
     */
    public CourseDetailsFragment() {

    }

    /**
     * Looks up every view through getActivity().findViewById rather than the inflated root, so it
     * works only once this fragment's layout sits in the activity's view tree, as it does when
     * onActivityCreated calls it. It also creates sessionPrefs, the dialog, the three feedback
     * lists and courseDataHelper, so setLocale, clearSession and the load chain must run after it.
     */
    public void initViews() {

        // Created first because setLocale, the reply handlers and every getParams read the user
        // id, course id and language from it.
        sessionPrefs = new SessionManager(getActivity());

        // Toolbar, app bar and bottom navigation are activity views; this lookup returns null if
        // the host layout lacks them.
        mainToolbar = getActivity().findViewById(R.id.mainactivitytoolbar);
        courseInfoToggle = getActivity().findViewById(R.id.togglecourseinfo);
        courseInfoLayout = getActivity().findViewById(R.id.linearcourseinfo);
        downArrowImage = getActivity().findViewById(R.id.imgdown);
        bookmarkToggle = getActivity().findViewById(R.id.bookmarkid);
        courseBannerImage = getActivity().findViewById(R.id.im_banner_course);
        enrollButton = getActivity().findViewById(R.id.btn);
        topEnrollButton = getActivity().findViewById(R.id.btntopenroll);
        blackBackImage = getActivity().findViewById(R.id.blackback);
        kpLineCard = getActivity().findViewById(R.id.kpline);
        cpLineCard = getActivity().findViewById(R.id.cpline);
        kpLineTwoCard = getActivity().findViewById(R.id.kplinetwo);
        cpLineTwoCard = getActivity().findViewById(R.id.cplinetwo);
        // Created once here. Every later show and dismiss in this class refers to this instance,
        // either through the field or through a parameter that was given this field.
        progressDialog = new ProgressDialog(getActivity());
        titleCourseText = getActivity().findViewById(R.id.titlecourse);
        campusCourseSectorText = getActivity().findViewById(R.id.campuscoursesector);
        langPriceText = getActivity().findViewById(R.id.langidpriceid);
        descriptionText = getActivity().findViewById(R.id.description);
        courseNameText = getActivity().findViewById(R.id.coursenametxt);
        languageText = getActivity().findViewById(R.id.languagetxt);
        durationText = getActivity().findViewById(R.id.durationtxt);
        sectorText = getActivity().findViewById(R.id.sectortxt);
        qpText = getActivity().findViewById(R.id.qptxt);
        rupeesText = getActivity().findViewById(R.id.rupeestext);
        availabilityText = getActivity().findViewById(R.id.availabilitytxt);
        certificationText = getActivity().findViewById(R.id.cerificationavail);
        degreeText = getActivity().findViewById(R.id.degreetxt);
        nsqfLevelText = getActivity().findViewById(R.id.nsqfleveltxt);
        averageRatingText = getActivity().findViewById(R.id.averagerating);
        qpLayout = getActivity().findViewById(R.id.qpvisible);
        nsqfLayout = getActivity().findViewById(R.id.nsqfrel);
        certificateLayout = getActivity().findViewById(R.id.certirel);
        kpLogoImage = getActivity().findViewById(R.id.kpnameimg);
        cpLogoImage = getActivity().findViewById(R.id.cpnameimg);
        kpLogoImageTwo = getActivity().findViewById(R.id.kpnameimgtwo);
        cpLogoImageTwo = getActivity().findViewById(R.id.cpnameimgtwo);
        kpNameText = getActivity().findViewById(R.id.kpnametxt);
        cpNameText = getActivity().findViewById(R.id.cpnametxt);
        kpNameTextTwo = getActivity().findViewById(R.id.kpnametxttwo);
        cpNameTextTwo = getActivity().findViewById(R.id.cpnametxttwo);
        // feedbackLayout and nonApiMessageText are declared near the end of the class but bound
        // here with the other views.
        feedbackLayout = getActivity().findViewById(R.id.rerere);
        submitCommentButton = getActivity().findViewById(R.id.submitbtncmt);
        commentEdit = getActivity().findViewById(R.id.commentcourse);
        commentRequiredText = getActivity().findViewById(R.id.cmtreq);
        viewCommentsText = getActivity().findViewById(R.id.viewcmt);
        commentSection = getActivity().findViewById(R.id.comsec);
        feedRecycler = getActivity().findViewById(R.id.recyclerViewfeedet);
        verifyKpCpLine = getActivity().findViewById(R.id.verkpcpline);
        nonApiButton = getActivity().findViewById(R.id.nonapibtn);
        nonApiButtonBottom = getActivity().findViewById(R.id.btnnonapi);
        nonApiMessageText = getActivity().findViewById(R.id.msgnoapi);
        // Created empty here; loadFeedback clears and refills them on each call.
        feedUserIds = new ArrayList<>();
        feedbacks = new ArrayList<>();
        feedDates = new ArrayList<>();
        // The bottom navigation of the host, hidden by onActivityCreated while this screen shows.
        bottomNav = getActivity().findViewById(R.id.navigationView);
        nonApiCard = getActivity().findViewById(R.id.cardvienonapi);

        // courseDataHelper has to exist before onActivityCreated calls clearSession and before
        // loadCourseDetails saves the enrollment.
        courseDataHelper = new EnrollmentSessionManager(getActivity());

        knowPartLabel = getActivity().findViewById(R.id.knwpart);
        providerLabel = getActivity().findViewById(R.id.cnparov);
        knowPartBothLabel = getActivity().findViewById(R.id.knpartboth);
        contactProviderBothLabel = getActivity().findViewById(R.id.contprobth);
        courseDescLabel = getActivity().findViewById(R.id.corsdes);
        courseInfoLabel = getActivity().findViewById(R.id.coursinfo);
        nameLabel = getActivity().findViewById(R.id.nametxt);
        langLabel = getActivity().findViewById(R.id.langtxt);
        durationLabel = getActivity().findViewById(R.id.duatxt);
        sectorLabel = getActivity().findViewById(R.id.sectortxtlabel);
        priceLabel = getActivity().findViewById(R.id.pricetxtlabel);
        availLabel = getActivity().findViewById(R.id.availlabel);
        prequalLabel = getActivity().findViewById(R.id.prequalibel);
        reviewLabel = getActivity().findViewById(R.id.coursereviewtext);
        averageRatingLabel = getActivity().findViewById(R.id.averageratingtext);
        qpLabel = getActivity().findViewById(R.id.qplabel);
        certificationLabel = getActivity().findViewById(R.id.certiviavail);
        nsqfLabel = getActivity().findViewById(R.id.nsqflabel);
        leaveLabel = getActivity().findViewById(R.id.leaveid);

        // The two strip layouts and stripText make up the banner strip that loadCourseDetails
        // picks by couponCourse.
        stripImageLayout = getActivity().findViewById(R.id.strip_image);
        stripPowerLayout = getActivity().findViewById(R.id.strip_image_power);
        stripText = getActivity().findViewById(R.id.strip_txt);
        // playAppLayout and playAppText form the app download row, which only loadEnrollStatus
        // shows.
        playAppLayout = getActivity().findViewById(R.id.rt_playapp);
        playAppText = getActivity().findViewById(R.id.txt_playapp);
    }

    /**
     * First link of the load chain. It shows the blocking dialog and posts the user id and course
     * id. On success it sets the toggle and calls loadFeedback with the same dialog. A JSON or
     * network error dismisses the dialog and ends the chain, so feedback and course details are
     * not loaded in that case.
     */
    public void loadBookmarkStatus() {

        NetworkChecker net = new NetworkChecker(getActivity());
        boolean networkAvailable = net.isNetworkAvailable();
        if (networkAvailable) {

            // Not cancelable and indeterminate, so the screen stays blocked until a later link in
            // the chain dismisses the dialog.
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();

            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.userBookmarkStatusPath;
            // Method 1 is Volley's POST, so the map from getParams below is sent as a form-encoded
            // body.
            StringRequest stringRequest = new StringRequest(1, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jObject = new JSONObject(response);
                                Log.d("mnnnbb", "" + response);
                                // getString throws JSONException when bookmark_status is missing;
                                // the catch then dismisses the dialog.
                                bookmarkStatusText = jObject.getString("bookmark_status");

                                // Only the exact text "0" clears the toggle. Any other value,
                                // including "null", checks it and shows the filled icon.
                                if (bookmarkStatusText.equals("0")) {
                                    bookmarkToggle.setChecked(false);
                                    bookmarkToggle.setBackgroundResource(R.drawable.ic_bookmark_border_black_24dp);
                                } else {
                                    bookmarkToggle.setChecked(true);
                                    bookmarkToggle.setBackgroundResource(R.drawable.ic_bookmark_black_24dp);
                                }

                                // Passing the dialog on keeps it visible while feedback and course
                                // details load; loadFeedback's reply continues with
                                // loadCourseDetails.
                                loadFeedback(progressDialog);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A transport error toasts and dismisses the dialog, and the chain stops here.
                    Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }

            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                @Override
                public Map<String, String> getHeaders()  {
                    // Every request in this class sends the mobile API key as the x-api-key
                    // header.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("x-api-key", ApiConstants.mobileApiKey);
                    return params;
                }

                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();
                    // The body key is "courseid" without an underscore, as in the bookmark add and
                    // remove calls, while the status, feedback and enroll calls use "course_id".
                    params.put("user_id", sessionPrefs.getUserId());
                    params.put("courseid", sessionPrefs.getCourseId());
                    return params;

                }
            };
            requestQueue.add(stringRequest);

        } else {
            // Without a connection the chain does not start, and the dismiss has no shown dialog
            // to hide yet.
            DialogUtils.showNoInternetDialog(getActivity());
            progressDialog.dismiss();
        }
    }

    /**
     * Finds the name of district districtId within state statecode and stores it as the session
     * city. dbHelper's city table is cleared before the network check, so it is emptied even when
     * offline. The reply arrives later, so the enroll handlers that call this method switch
     * fragments without waiting for it.
     */
    public void loadCityName(String statecode, String districtId)
    {
        dbHelper.clearCities();
        NetworkChecker net = new NetworkChecker(getActivity());
        boolean networkAvailable = net.isNetworkAvailable();
        if (networkAvailable) {

            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.stateBasedDistrictListPath;
            StringRequest stringRequest = new StringRequest(1, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.d("responsewersdfstate", "" + response);
                                JSONObject jObject = new JSONObject(response);
                                // The full district list of the state comes back; the match
                                // against districtId is done here on the client.
                                JSONArray jsonarry = jObject.getJSONArray("results");
                                for (int j = 0; j < jsonarry.length(); j++) {
                                    JSONObject objposition = jsonarry.getJSONObject(j);

                                    courseCode = objposition.getString("code");
                                    stateName = objposition.getString("name");

                                    // Codes are compared as strings. For example, with districtId
                                    // "12" and codes "10" and "12", the second name is stored;
                                    // "012" would not match "12". With no match, setCity is not
                                    // called and the earlier session value remains.
                                    if (courseCode.equals(districtId)) {
                                        Log.d("weruyiewr", stateName);
                                        sessionPrefs.setCity(stateName);
                                    }

                                }
                            } catch (JSONException e) {
                                // A parse error is only logged, because this method uses no
                                // dialog.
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
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                @Override
                public Map<String, String> getHeaders()  {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("x-api-key", ApiConstants.mobileApiKey);
                    return params;
                }

                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();
                    // Only state_id is sent, since the district choice happens locally in the
                    // reply loop.
                    params.put("state_id", statecode);

                    return params;

                }
            };
            requestQueue.add(stringRequest);

        } else {
            DialogUtils.showNoInternetDialog(getActivity());
        }
    }


    /**
     * Third link of the chain. It posts the session course id, reads the top-level flags and the
     * results array, and fills the course views. It then branches twice: authorDisplayStatus picks
     * the KP and CP loaders, and nonApiKpId picks loadCourseCompletion or loadEnrollStatus. Those
     * methods receive the dialog and dismiss it when their replies land.
     */
    public void loadCourseDetails(ProgressDialog progressDialog) {

        // Pads the minutes to two digits for the duration text. For example, 5 becomes "05" and 45
        // stays "45"; 125 prints as "125", because the pattern sets only a minimum width.
        final NumberFormat f = new DecimalFormat("00");
        NetworkChecker net = new NetworkChecker(getActivity());
        boolean networkAvailable = net.isNetworkAvailable();
        if (networkAvailable) {


            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.singleCourseDetailsPath;
            StringRequest stringRequest = new StringRequest(1, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.d("sdfhkshdfkh", "" + response);
                                JSONObject jObject = new JSONObject(response);
                                JSONArray jsonarry = jObject.getJSONArray("results");
                                // These top-level keys are required. A missing key throws
                                // JSONException before any view is filled, which dismisses the
                                // dialog and stops the chain.
                                nonApiKpId = jObject.getString("nonapikp");
                                nonApiKpEmail = jObject.getString("nonapikpemailid");
                                sponsorFlag = jObject.getString("britannai");
                                couponCourse = jObject.getString("couponcourse");
                                appCourseFlag = jObject.getString("app_course_flag");
                                appCourseUrl = jObject.getString("app_course_url");

                                Log.d("weruy", nonApiKpId + nonApiKpEmail);

                                // Each element overwrites the same fields, so with several results
                                // the views show the last one. saveCourseEnrollment and the two
                                // session setters run once for each element.
                                for (int j = 0; j < jsonarry.length(); j++) {
                                    JSONObject objposition = jsonarry.getJSONObject(j);

                                    courseId = objposition.getString("course_id");
                                    kpCourseId = objposition.getString("kp_course_id");
                                    courseName = objposition.getString("course_name");
                                    category = objposition.getString("category");
                                    authorId = objposition.getString("author_id");
                                    qp = objposition.getString("qp");
                                    courseLanguage = objposition.getString("course_language");
                                    courseFee = objposition.getString("coursefee");
                                    courseMonth = objposition.getString("course_month");
                                    minutes = objposition.getString("minutes");
                                    totalRating = objposition.getString("tot_rating");
                                    imageLocation = objposition.getString("image_location");
                                    courseLink = objposition.getString("course_link");
                                    courseDescription = objposition.getString("description");
                                    courseKpId = objposition.getString("kp_id");
                                    courseAvailability = objposition.getString("course_availabilty");
                                    certificationFee = objposition.getString("certificationfee_av");
                                    preQualification = objposition.getString("pre_qualification");
                                    nsqfLevels = objposition.getString("nsqf_levels");
                                    authorDisplayStatus = objposition.getString("authordisplay_status");
                                    startDate = objposition.getString("start_date");
                                    endDate = objposition.getString("end_date");

                                    // The key and iv are copied into static fields of ApiConstants
                                    // and into courseDataHelper, so they outlive this fragment.
                                    encryptKey = objposition.getString("encrypt_key");
                                    cipherIv = objposition.getString("iv");

                                    ApiConstants.emptyValueL = encryptKey;
                                    ApiConstants.emptyValueM = cipherIv;

                                    courseDataHelper.saveCourseEnrollment(courseId, courseName, kpCourseId, courseLink, encryptKey, cipherIv);
                                    // setViewBtn stores nonApiKpId. The app bar listener reads it
                                    // back through getViewBtn to choose between enrollButton and
                                    // nonApiButtonBottom.
                                    sessionPrefs.setNokEmail(nonApiKpEmail);
                                    sessionPrefs.setViewBtn(nonApiKpId);

                                }

                                // "1" shows the KP card only, "2" the CP card only, and "3" shows
                                // verifyKpCpLine and runs both loaders at once. Each loader
                                // dismisses the shared dialog, as does the status request started
                                // further down, so the dialog closes at the first of those
                                // replies. Any other value loads no profile, and orgName keeps its
                                // earlier value.
                                switch (authorDisplayStatus){
                                    case "1":
                                        kpLineCard.setVisibility(View.VISIBLE);
                                        cpLineCard.setVisibility(View.GONE);
                                        verifyKpCpLine.setVisibility(View.GONE);
                                        loadKpDetails(courseKpId, progressDialog);
                                        break;

                                    case "2":
                                        kpLineCard.setVisibility(View.GONE);
                                        cpLineCard.setVisibility(View.VISIBLE);
                                        verifyKpCpLine.setVisibility(View.GONE);
                                        loadCpDetails(authorId, progressDialog);
                                        break;

                                    case "3":
                                        kpLineCard.setVisibility(View.GONE);
                                        cpLineCard.setVisibility(View.GONE);
                                        verifyKpCpLine.setVisibility(View.VISIBLE);
                                        loadKpDetails(courseKpId, progressDialog);
                                        loadCpDetails(authorId, progressDialog);
                                        break;
                                }

                                // "1" shows strip_image, "2" shows strip_image_power, and any
                                // other value, including "null", hides both strips.
                                if(couponCourse.equals("1"))
                                {
                                    stripImageLayout.setVisibility(View.VISIBLE);
                                    stripPowerLayout.setVisibility(View.GONE);
                                } else if(couponCourse.equals("2")){
                                    stripImageLayout.setVisibility(View.GONE);
                                    stripPowerLayout.setVisibility(View.VISIBLE);
                                } else {
                                    stripImageLayout.setVisibility(View.GONE);
                                    stripPowerLayout.setVisibility(View.GONE);
                                }

                                titleCourseText.setText(courseName);
                                descriptionText.setText(courseDescription);
                                courseNameText.setText(courseName);
                                // courseLanguage, minutes, category and preQualification must be
                                // integer strings. Integer.parseInt throws NumberFormatException,
                                // which the handler below takes as it takes a JSON error. A JSON
                                // null, which arrives as the text "null", fails the same way.
                                languageText.setText(dbHelper.getLanguage(Integer.parseInt(courseLanguage)));
                                // For example, courseMonth "3" and minutes "7" give "3:07 hours".
                                // courseMonth is used as received and is not parsed.
                                durationText.setText(courseMonth + ":" + f.format(Integer.parseInt(minutes)) + " hours");
                                sectorText.setText(dbHelper.getShortSector(Integer.parseInt(category)));
                                campusCourseSectorText.setText(getActivity().getResources().getString(R.string.sector) + dbHelper.getShortSector(Integer.parseInt(category)));
                                // The fee has to be exactly "0" to show FREE. "1500" shows the Rs
                                // resource followed by 1500, and "0.00" would show Rs0.00.
                                if (courseFee.equals("0")) {
                                    langPriceText.setText(getActivity().getResources().getString(R.string.langtxt) + dbHelper.getLanguage(Integer.parseInt(courseLanguage)) +
                                            " | " + getActivity().getResources().getString(R.string.price) + "FREE");
                                    rupeesText.setText("FREE");

                                } else {
                                    langPriceText.setText(getActivity().getResources().getString(R.string.langtxt) + dbHelper.getLanguage(Integer.parseInt(courseLanguage)) +
                                            " | " + getActivity().getResources().getString(R.string.price) + getActivity().getResources().getString(R.string.Rs) + courseFee);
                                    rupeesText.setText(getActivity().getResources().getString(R.string.Rs) + courseFee);
                                }

                                // "1" shows full-time availability and "2" shows the start and end
                                // dates. Any other value leaves availabilityText with whatever
                                // text it already had.
                                if (courseAvailability.equals("1")) {
                                    availabilityText.setText("Available full time");
                                } else if (courseAvailability.equals("2")) {
                                    availabilityText.setText("Limit time Availability " +
                                            "\nStart Date: " + startDate +
                                            "End Date: " + endDate);
                                }

                                // Any value other than "0", including "null", shows the
                                // certificate row as Available.
                                if (!certificationFee.equals("0")) {

                                    certificateLayout.setVisibility(View.VISIBLE);
                                    certificationText.setText("Available");

                                } else {
                                    certificateLayout.setVisibility(View.GONE);
                                    certificationText.setText("Not Available");
                                }

                                // preQualification is parsed as an education type id, like the
                                // other ids. nsqfLevels is shown as raw text.
                                degreeText.setText(dbHelper.getEducationType(Integer.parseInt(preQualification)));
                                nsqfLevelText.setText(nsqfLevels);

                                averageRatingText.setText(totalRating);

                                // qp is hidden when it is empty or the text "null", which is how
                                // getString returns a JSON null. The text is set either way, so
                                // the hidden view still holds the raw value.
                                if (!qp.equals("") && !qp.equals("null") && qp != null) {
                                    qpLayout.setVisibility(View.VISIBLE);
                                    qpText.setText(qp);
                                } else {
                                    qpLayout.setVisibility(View.GONE);
                                    qpText.setText(qp);
                                }

                                // Same empty-or-"null" rule as qp, applied to the NSQF row.
                                if (!nsqfLevels.equals("") && !nsqfLevels.equals("null") && nsqfLevels != null) {
                                    nsqfLevelText.setText(nsqfLevels);
                                    nsqfLayout.setVisibility(View.VISIBLE);
                                } else {
                                    nsqfLevelText.setText(nsqfLevels);
                                    nsqfLayout.setVisibility(View.GONE);
                                }

                                // The banner URL is ApiConstants.emptyValueD followed by
                                // image_location from the reply. sm1 shows while the image loads,
                                // and centerCrop fills the banner.
                                RequestOptions options = new RequestOptions()
                                        .centerCrop()
                                        .placeholder(R.drawable.sm1);

                                Glide.with(getContext())
                                        .load(ApiConstants.emptyValueD + imageLocation)
                                        .apply(options)
                                        .into(courseBannerImage);

                                // The feedback block becomes visible only after a successful
                                // parse, together with the course views above.
                                feedbackLayout.setVisibility(View.VISIBLE);
                                Log.d("lengthlength", descriptionText.getText().length() + "");
                                // Descriptions over 300 characters get ReadMoreOption, cut at 150
                                // characters with View more and View less labels; shorter ones
                                // keep the plain text set above. For example, a 320-character
                                // description shows its first 150 characters and a View more link.
                                if (descriptionText.getText().length() > 300) {

                                    ReadMoreOption expTextView = new ReadMoreOption.Builder(getActivity())
                                            .textLength(150)
                                            .moreLabel("View more")
                                            .lessLabel("View less")
                                            .moreLabelColor(R.color.colorPrimary)
                                            .lessLabelColor(R.color.colorPrimary)
                                            .build();
                                    expTextView.addReadMoreTo(descriptionText, courseDescription);
                                }

                                // "0" takes the regular enroll path and "1" the non-API interest
                                // path. Any other value starts neither request, so only the KP or
                                // CP loaders are left to dismiss the dialog.
                                if (nonApiKpId.equals("0")) {

                                    loadCourseCompletion(progressDialog);
                                } else if(nonApiKpId.equals("1")){

                                    loadEnrollStatus(progressDialog);
                                }

                            } catch (JSONException | NumberFormatException e) {
                                // A JSON or number error dismisses the dialog, and no further
                                // step of the chain runs.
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
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                @Override
                public Map<String, String> getHeaders()  {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("x-api-key", ApiConstants.mobileApiKey);
                    return params;
                }

                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();
                    params.put("courseid", sessionPrefs.getCourseId());
                    return params;

                }
            };
            requestQueue.add(stringRequest);

        } else {
            DialogUtils.showNoInternetDialog(getActivity());
            progressDialog.dismiss();
        }
    }

    /**
     * Loads the CP profile for cpIdKp and saves each element's name and author id to session. It
     * then sets both CP name views and both CP logos from the last element and dismisses the
     * dialog. The logo URL is ApiConstants.emptyValueF followed by the logo path from the reply.
     */
    public void loadCpDetails(String cpIdKp, ProgressDialog progressDialog) {

        NetworkChecker net = new NetworkChecker(getActivity());
        boolean networkAvailable = net.isNetworkAvailable();
        if (networkAvailable) {


            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.cpProfileDetailsPath;
            StringRequest stringRequest = new StringRequest(1, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jObject = new JSONObject(response);
                                JSONArray jsonarry = jObject.getJSONArray("results");
                                Log.d("resdpoipipipio", cpIdKp + ",  -> " + response);
                                for (int j = 0; j < jsonarry.length(); j++) {
                                    JSONObject objposition = jsonarry.getJSONObject(j);

                                    // cpAuthorId is kept apart from authorId, so the course's own
                                    // author field is not overwritten here.
                                    cpAuthorId = objposition.getString("author_id");
                                    authorName = objposition.getString("author_name");
                                    logoUrl = objposition.getString("logo");

                                    sessionPrefs.setCpNameAndIdOff(authorName, cpAuthorId);

                                }

                                // Uses the values the loop left behind. With an empty results
                                // array, authorName and logoUrl keep their earlier values.
                                cpNameText.setText(authorName);
                                cpNameTextTwo.setText(authorName);

                                RequestOptions options = new RequestOptions()
                                        .placeholder(R.drawable.defaultkp);

                                Glide.with(getContext())
                                        .load(ApiConstants.emptyValueF + logoUrl)
                                        .apply(options)
                                        .into(cpLogoImage);

                                RequestOptions option = new RequestOptions()
                                        .placeholder(R.drawable.defaultkp);

                                Glide.with(getContext())
                                        .load(ApiConstants.emptyValueF + logoUrl)
                                        .apply(option)
                                        .into(cpLogoImageTwo);

                                // Dismissing here ends the chain for authorDisplayStatus "2",
                                // unless the status request already closed the dialog.
                                progressDialog.dismiss();

                            } catch (JSONException e) {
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
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                @Override
                public Map<String, String> getHeaders()  {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("x-api-key", ApiConstants.mobileApiKey);
                    return params;
                }

                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();
                    params.put("cp_id", cpIdKp);
                    return params;
                }
            };
            requestQueue.add(stringRequest);

        } else {
            DialogUtils.showNoInternetDialog(getActivity());
            this.progressDialog.dismiss();
        }
    }

    /**
     * Regular-course status step, reached when nonApiKpId is "0". It shows topEnrollButton, hides
     * the non-API controls, and sets the button text and comment visibility from the results
     * string. "4" shows completed with comments, the text "null" shows enroll now without
     * comments, and any other text, such as "2", shows continue learning with comments.
     */
    public void loadCourseCompletion(ProgressDialog progressDialog) {

        NetworkChecker net = new NetworkChecker(getActivity());
        boolean networkAvailable = net.isNetworkAvailable();
        if (networkAvailable) {


            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.userEnrollStatusPath;
            StringRequest stringRequest = new StringRequest(1, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jObject = new JSONObject(response);
                                Log.d("mnnnbb", "" + response);
                                // A JSON null in results arrives as the text "null", which is what
                                // the middle branch below looks for.
                                completionResult = jObject.getString("results");

                                // The non-API controls are hidden first, so this screen shows only
                                // the regular enroll controls on this path.
                                topEnrollButton.setVisibility(View.VISIBLE);
                                nonApiButton.setVisibility(View.GONE);
                                nonApiCard.setVisibility(View.GONE);

                                if (completionResult.equals("4")) {
                                    enrollButton.setText(getActivity().getResources().getString(R.string.completed));
                                    topEnrollButton.setText(getActivity().getResources().getString(R.string.completed));
                                    commentSection.setVisibility(View.VISIBLE);
                                } else if (completionResult.equals("4") || completionResult.equals("null") ||
                                        completionResult.equals(null) || completionResult == null) {

                                    if (completionResult.equals("null") || completionResult.equals(null) || completionResult == null) {
                                        enrollButton.setText(getActivity().getResources().getString(R.string.enroll_now));
                                        topEnrollButton.setText(getActivity().getResources().getString(R.string.enroll_now));
                                        commentSection.setVisibility(View.GONE);
                                    }

                                } else {

                                    enrollButton.setText(getActivity().getResources().getString(R.string.continue_learn));
                                    topEnrollButton.setText(getActivity().getResources().getString(R.string.continue_learn));
                                    commentSection.setVisibility(View.VISIBLE);
                                }

                                // Last dismiss on the regular path, after the text and visibility
                                // are updated.
                                progressDialog.dismiss();

                            } catch (JSONException e) {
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
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                @Override
                public Map<String, String> getHeaders()  {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("x-api-key", ApiConstants.mobileApiKey);
                    return params;
                }

                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", sessionPrefs.getUserId());
                    params.put("course_id", sessionPrefs.getCourseId());
                    return params;

                }
            };
            requestQueue.add(stringRequest);

        } else {
            DialogUtils.showNoInternetDialog(getActivity());
            progressDialog.dismiss();
        }
    }

    /**
     * Second link of the chain. It clears the three feedback lists, posts the user id and course
     * id with an empty offset, keeps at most the first two entries for the preview, and then calls
     * loadCourseDetails with the same dialog. For example, 5 entries fill the lists with two items
     * and show the view-comments link; 2 entries show both and hide the link; 0 entries set no
     * adapter and hide the link.
     */
    public void loadFeedback(ProgressDialog progressDialog) {
        // Clearing first keeps a reload from adding to the previous entries.
        feedUserIds.clear();
        feedbacks.clear();
        feedDates.clear();

        NetworkChecker net = new NetworkChecker(getActivity());
        boolean networkAvailable = net.isNetworkAvailable();
        if (networkAvailable) {


            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.userCourseFeedbackMobilePath;
            StringRequest stringRequest = new StringRequest(1, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jObject = new JSONObject(response);
                                JSONArray jsonarry = jObject.getJSONArray("get_user_feedback_mobile");
                                // Both branches read the same three keys. The first caps the loop
                                // at two, so the preview lists hold at most two entries.
                                if (jsonarry.length() >= 2) {


                                    for (int j = 0; j < 2; j++) {
                                        JSONObject objposition = jsonarry.getJSONObject(j);

                                        feedUserId = objposition.getString("user_id");
                                        feedbackText = objposition.getString("feedback");
                                        feedCreatedAt = objposition.getString("created_at");

                                        feedUserIds.add(feedUserId);
                                        feedbacks.add(feedbackText);
                                        feedDates.add(feedCreatedAt);
                                    }
                                } else {
                                    for (int j = 0; j < jsonarry.length(); j++) {
                                        JSONObject objposition = jsonarry.getJSONObject(j);

                                        feedUserId = objposition.getString("user_id");
                                        feedbackText = objposition.getString("feedback");
                                        feedCreatedAt = objposition.getString("created_at");

                                        feedUserIds.add(feedUserId);
                                        feedbacks.add(feedbackText);
                                        feedDates.add(feedCreatedAt);
                                    }
                                }

                                Log.d("kljieu", "" + response);
                                // The recycler is set up only when there is at least one entry,
                                // and it builds a new adapter on each such load.
                                if (jsonarry.length() > 0) {
                                    feedRecycler.setItemAnimator(new DefaultItemAnimator());
                                    feedRecycler.setHasFixedSize(true);
                                    feedLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                    feedRecycler.setLayoutManager(feedLayoutManager);
                                    feedAdapter = new FeedbackAdapter(getActivity(), feedUserIds, feedbacks, feedDates);
                                    feedRecycler.setAdapter(feedAdapter);
                                }
                                // The link appears only when the server returned more than the two
                                // entries shown; exactly two hides it.
                                if (jsonarry.length() > 2) {
                                    viewCommentsText.setVisibility(View.VISIBLE);
                                } else {
                                    viewCommentsText.setVisibility(View.GONE);
                                }
                                // Called only after a successful parse. A feedback JSON error
                                // dismisses the dialog, and course details are then not loaded.
                                loadCourseDetails(progressDialog);
                            } catch (JSONException e) {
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
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                @Override
                public Map<String, String> getHeaders()  {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("x-api-key", ApiConstants.mobileApiKey);
                    return params;
                }

                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", sessionPrefs.getUserId());
                    params.put("course_id", sessionPrefs.getCourseId());
                    params.put("offset", "");
                    return params;

                }
            };
            requestQueue.add(stringRequest);

        } else {
            DialogUtils.showNoInternetDialog(getActivity());
            progressDialog.dismiss();
        }
    }

    /**
     * Runs the setup in a fixed order. dbHelper comes first because the reply handlers use it, and
     * initViews comes next because setLocale and clearSession use the fields it creates. Then come
     * the toolbar, the app bar listener, the load chain and the click listeners. Volley delivers
     * replies on the main thread, so the listeners are attached before any reply is handled.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The database name and version are passed as fixed values to the MasterDataHelper
        // constructor.
        dbHelper = new MasterDataHelper(getActivity(), "nsdc.sqlite", null, 1);

        initViews();

        // Must follow initViews, because setLocale reads the language from sessionPrefs and
        // re-sets the bound labels.
        setLocale(sessionPrefs.getLang());

        // Clears enrollment data from an earlier course, so only the values that this screen's
        // loadCourseDetails saves remain.
        courseDataHelper.clearSession();

        mainToolbar.setVisibility(View.VISIBLE);
        mainToolbar.setTitle("");

        bottomNav.setVisibility(View.GONE);

        CollapsingToolbarLayout collapsingToolbarLayout = getActivity().findViewById(R.id.toolbar_layout);
        collapsingToolbarLayout.setTitle(" ");

        // Swap the enroll buttons when the app bar is fully collapsed or expanded again
        AppBarLayout appBarLayout = getActivity().findViewById(R.id.app_bar);
        // scrollRange is read on the first callback and cached. verticalOffset runs from 0 when
        // expanded to minus the total range when collapsed, so with a range of 400 an offset of
        // -400 sums to 0 and counts as collapsed. The collapsed flag makes the else branch run
        // once per expansion, not on every scroll step.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean collapsed = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    collapsed = true;

                    // viewBtn holds the nonApiKpId saved by loadCourseDetails. Anything but "0"
                    // shows the non-API bottom button, and "0" shows the regular enroll button.
                    if (!sessionPrefs.getViewBtn().equals("0")) {
                        enrollButton.setVisibility(View.GONE);
                        nonApiButtonBottom.setVisibility(View.VISIBLE);
                    } else {
                        enrollButton.setVisibility(View.VISIBLE);
                        nonApiButtonBottom.setVisibility(View.GONE);
                    }
                } else if (collapsed) {
                    collapsed = false;
                    if (!sessionPrefs.getViewBtn().equals("0")) {
                        enrollButton.setVisibility(View.GONE);
                    } else {
                        enrollButton.setVisibility(View.GONE);
                    }
                    nonApiButtonBottom.setVisibility(View.GONE);
                }
            }
        });

        // Starts the load chain. The setup below runs before any reply is handled.
        loadBookmarkStatus();

        // Fixed HTML text for the strip. The paragraph separator flag puts a single line break
        // between paragraphs.
        stripText.setText(Html.fromHtml("Example Org - Example Foundation Online Skilling Program for Indian Youth.", Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));

        // isChecked is read after the click has flipped it. An unchecked toggle opens the info
        // block with an up arrow, and a checked one closes it.
        courseInfoToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!((ToggleButton) view).isChecked()) {
                    downArrowImage.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
                    courseInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    downArrowImage.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                    courseInfoLayout.setVisibility(View.GONE);
                }
            }
        });

        // Asks for confirmation in a non-cancellable dialog. Cancel does nothing. Ok records the
        // enroll time and fetches the user's profile; when at least one profile record comes back,
        // it copies the record to session and opens SsoFragment.
        enrollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FancyAlertDialog.Builder builder = new FancyAlertDialog.Builder(getActivity())
                        .setTitle(getResources().getString(R.string.redirect))
                        .setBackgroundColor(R.color.black)
                        .isCancellable(false)
                        .setAnimation(Animation.POP)
                        .setNegativeBtn("Cancel", new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {

                            }
                        })
                        .setPositiveBtn("Ok", new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {

                                // Formatted in the device's default time zone and locale, and
                                // saved before the network check, so it is stored even when the
                                // request is not sent.
                                String strDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                                Log.d("peroipewirpieroi", strDate);
                                sessionPrefs.setTimeEnroll(strDate);

                                NetworkChecker net = new NetworkChecker(getActivity());
                                boolean networkAvailable = net.isNetworkAvailable();
                                if (networkAvailable) {

                                    RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
                                    String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.userAllDetailsPath;
                                    StringRequest stringRequest = new StringRequest(1, url,
                                            new Response.Listener<String>() {
                                                @Override
                                                public void onResponse(String response) {
                                                    // The reply can arrive after the user has left this
                                                    // screen. With no activity the fragment switch below
                                                    // cannot run, so the reply is dropped.
                                                    if (getActivity() == null) {
                                                        return;
                                                    }
                                                    try {

                                                        Log.d("responsesearch", response + "");
                                                        JSONObject jObject = new JSONObject(response);
                                                        JSONArray jsonarry = jObject.getJSONArray("results");

                                                        Log.d("pwesonaldetaila", jsonarry + "");

                                                        // Each element overwrites the profile fields and
                                                        // starts its own loadCityName call, so the session
                                                        // gets the last element's values.
                                                        for (int j = 0; j < jsonarry.length(); j++) {
                                                            JSONObject objposition = jsonarry.getJSONObject(j);

                                                            firstName = objposition.getString("name");
                                                            surname = objposition.getString("surname");
                                                            dob = objposition.getString("dob");
                                                            gender = objposition.getString("gender");
                                                            email = objposition.getString("email");
                                                            mobile = objposition.getString("mobile");
                                                            eduQualification = objposition.getString("edu_qualification");
                                                            eduDetail = objposition.getString("edu_detail");
                                                            state = objposition.getString("state");
                                                            city = objposition.getString("city");
                                                            pincode = objposition.getString("pincode");
                                                            caste = objposition.getString("caste");
                                                            address1 = objposition.getString("address1");
                                                            address2 = objposition.getString("address12");

                                                            // Fires a separate district request. Its setCity can
                                                            // land after SsoFragment is already showing.
                                                            loadCityName(state, city);

                                                            // A profile without a qualification holds "" or
                                                            // "null", which parseInt cannot read.
                                                            if (!eduQualification.equals("") && !eduQualification.equals("null")) {
                                                                Log.d("weru", dbHelper.getQualificationName(Integer.parseInt(eduQualification)) + "sdfjkjh");
                                                            }
                                                            Log.d("likjulkju", "weoir" + pincode);

                                                        }

                                                        // Only a non-empty results array leads to
                                                        // SsoFragment. An empty one leaves the user on this
                                                        // screen with no message.
                                                        if (jsonarry.length() > 0) {

                                                            sessionPrefs.setCanName(firstName);
                                                            sessionPrefs.setLastName(surname);
                                                            sessionPrefs.setMailIdEnroll(email);
                                                            sessionPrefs.setDob(dob);
                                                            sessionPrefs.setGender(gender);
                                                            sessionPrefs.setMobileNumber(mobile);
                                                            sessionPrefs.setCaste(caste);
                                                            sessionPrefs.setQualifi(eduQualification);
                                                            sessionPrefs.setPinCode(pincode);
                                                            sessionPrefs.setEduDet(eduDetail);
                                                            sessionPrefs.setState(state);
                                                            sessionPrefs.setAddress1(address1);
                                                            sessionPrefs.setAddress2(address2);

                                                            // addToBackStack lets Back return to these course
                                                            // details.
                                                            SsoFragment ssoFragment = new SsoFragment();
                                                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                                            fragmentTransaction.replace(R.id.containermainactivity, ssoFragment).addToBackStack(null);
                                                            fragmentTransaction.commit();
                                                        }


                                                    } catch (JSONException e) {
                                                        // A parse error is only logged. This flow does not
                                                        // show progressDialog, so there is nothing to
                                                        // dismiss.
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
                                            Log.d("tag", "volleyError" + volleyError.getMessage());
                                            return super.parseNetworkError(volleyError);
                                        }

                                        @Override
                                        public Map<String, String> getHeaders()  {
                                            Map<String, String> params = new HashMap<String, String>();
                                            params.put("x-api-key", ApiConstants.mobileApiKey);
                                            return params;
                                        }

                                        @Override
                                        protected Map<String, String> getParams() {

                                            Map<String, String> params = new HashMap<>();
                                            // Only user_id is sent; the course id reaches the next
                                            // screen through the session.
                                            params.put("user_id", sessionPrefs.getUserId());

                                            return params;

                                        }
                                    };
                                    requestQueue.add(stringRequest);

                                } else {
                                    DialogUtils.showNoInternetDialog(getActivity());
                                }
                            }
                        });
                builder.build();
            }
        });

        // Same flow as enrollButton. It differs only in the dialog background colour and in
        // logging the state instead of the qualification name, so keep the two handlers in step
        // when changing either.
        topEnrollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FancyAlertDialog.Builder builder = new FancyAlertDialog.Builder(getActivity())
                        .setTitle(getResources().getString(R.string.redirect))
                        .setBackgroundColor(R.color.black_54)
                        .isCancellable(false)
                        .setAnimation(Animation.POP)
                        .setNegativeBtn("Cancel", new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {

                            }
                        })
                        .setPositiveBtn("Ok", new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {

                                String strDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                                Log.d("peroipewirpieroi", strDate);
                                sessionPrefs.setTimeEnroll(strDate);

                                NetworkChecker net = new NetworkChecker(getActivity());
                                boolean networkAvailable = net.isNetworkAvailable();
                                if (networkAvailable) {


                                    RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
                                    String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.userAllDetailsPath;
                                    StringRequest stringRequest = new StringRequest(1, url,
                                            new Response.Listener<String>() {
                                                @Override
                                                public void onResponse(String response) {
                                                    // Same detached-fragment guard as in the bottom
                                                    // enroll handler.
                                                    if (getActivity() == null) {
                                                        return;
                                                    }
                                                    try {

                                                        Log.d("responsesearch", response + "");
                                                        JSONObject jObject = new JSONObject(response);
                                                        JSONArray jsonarry = jObject.getJSONArray("results");

                                                        Log.d("pwesonaldetaila", jsonarry + "");

                                                        for (int j = 0; j < jsonarry.length(); j++) {
                                                            JSONObject objposition = jsonarry.getJSONObject(j);

                                                            firstName = objposition.getString("name");
                                                            surname = objposition.getString("surname");
                                                            dob = objposition.getString("dob");
                                                            gender = objposition.getString("gender");
                                                            email = objposition.getString("email");
                                                            mobile = objposition.getString("mobile");
                                                            eduQualification = objposition.getString("edu_qualification");
                                                            eduDetail = objposition.getString("edu_detail");
                                                            state = objposition.getString("state");
                                                            city = objposition.getString("city");
                                                            pincode = objposition.getString("pincode");
                                                            caste = objposition.getString("caste");
                                                            address1 = objposition.getString("address1");
                                                            address2 = objposition.getString("address12");

                                                            loadCityName(state, city);

                                                            Log.d("sweruiio", state);

                                                        }

                                                        if (jsonarry.length() > 0) {

                                                            sessionPrefs.setCanName(firstName);
                                                            sessionPrefs.setLastName(surname);
                                                            sessionPrefs.setMailIdEnroll(email);
                                                            sessionPrefs.setDob(dob);
                                                            sessionPrefs.setGender(gender);
                                                            sessionPrefs.setMobileNumber(mobile);
                                                            sessionPrefs.setCaste(caste);
                                                            sessionPrefs.setQualifi(eduQualification);
                                                            sessionPrefs.setPinCode(pincode);
                                                            sessionPrefs.setEduDet(eduDetail);
                                                            sessionPrefs.setState(state);
                                                            sessionPrefs.setAddress1(address1);
                                                            sessionPrefs.setAddress2(address2);

                                                            SsoFragment ssoFragment = new SsoFragment();
                                                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                                            fragmentTransaction.replace(R.id.containermainactivity, ssoFragment).addToBackStack(null);
                                                            fragmentTransaction.commit();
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
                                            Log.d("tag", "volleyError" + volleyError.getMessage());
                                            return super.parseNetworkError(volleyError);
                                        }

                                        @Override
                                        public Map<String, String> getHeaders()  {
                                            Map<String, String> params = new HashMap<String, String>();
                                            params.put("x-api-key", ApiConstants.mobileApiKey);
                                            return params;
                                        }

                                        @Override
                                        protected Map<String, String> getParams() {

                                            Map<String, String> params = new HashMap<>();
                                            params.put("user_id", sessionPrefs.getUserId());

                                            return params;

                                        }
                                    };
                                    requestQueue.add(stringRequest);

                                } else {
                                    DialogUtils.showNoInternetDialog(getActivity());
                                }

                            }
                        });
                builder.build();
            }
        });

        // Non Api course details
        nonApiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if(appCourseFlag.equals("0")){

                    Log.d("APP_FLAG", "nonapiweb");

                    NetworkChecker net = new NetworkChecker(getActivity());
                    boolean networkAvailable = net.isNetworkAvailable();
                    if (networkAvailable) {


                        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
                        String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.nonApiKpEnrollPath;
                        StringRequest stringRequest = new StringRequest(1, url,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            Log.d("nonapiweb", response + sessionPrefs.getNok());
                                            JSONObject jObject = new JSONObject(response);
                                            // status, message, kp_email and course_url are all
                                            // read before status is checked, so a reply missing
                                            // any of them goes to the catch even when status is
                                            // false.
                                            interestShown = jObject.getJSONObject("results").getBoolean("status");
                                            message = jObject.getJSONObject("results").getString("message");
                                            kpEmail = jObject.getJSONObject("results").getString("kp_email");
                                            courseUrl = jObject.getJSONObject("results").getString("course_url");

                                            if (interestShown) {

                                                // The saved URL is what the visit message in
                                                // loadEnrollStatus shows on the reloaded screen.
                                                sessionPrefs.setNonUrl(courseUrl);

                                                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();

                                                // A fresh CourseDetailsFragment runs the whole load
                                                // chain again, so loadEnrollStatus shows the new
                                                // interest state. It is pushed on the back stack, so
                                                // Back returns to the previous copy of this screen.
                                                CourseDetailsFragment courseDetailsFragment = new CourseDetailsFragment();
                                                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                                fragmentTransaction.replace(R.id.containermainactivity, courseDetailsFragment).addToBackStack(null);
                                                fragmentTransaction.commit();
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
                                Log.d("tag", "volleyError" + volleyError.getMessage());
                                return super.parseNetworkError(volleyError);
                            }

                            @Override
                            public Map<String, String> getHeaders()  {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("x-api-key", ApiConstants.mobileApiKey);
                                return params;
                            }

                            @Override
                            protected Map<String, String> getParams() {

                                Map<String, String> params = new HashMap<>();
                                params.put("user_id", sessionPrefs.getUserId());
                                params.put("course_id", sessionPrefs.getCourseId());
                                // kp_id is whatever getKpIdOff returns. enroll_status is the
                                // results string that loadEnrollStatus saved with setNok.
                                params.put("kp_id", sessionPrefs.getKpIdOff());
                                params.put("enroll_status", sessionPrefs.getNok());
                                return params;

                            }
                        };
                        requestQueue.add(stringRequest);

                    } else {
                        DialogUtils.showNoInternetDialog(getActivity());
                    }

                } else {

                    Log.d("APP_FLAG", "nonapiapp");

                    NetworkChecker net = new NetworkChecker(getActivity());
                    boolean networkAvailable = net.isNetworkAvailable();
                    if (networkAvailable) {


                        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
                        String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.appCourseEnrollPath;
                        StringRequest stringRequest = new StringRequest(1, url,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            Log.d("nonapiapp", response + sessionPrefs.getNok());
                                            JSONObject jObject = new JSONObject(response);
                                            interestShown = jObject.getJSONObject("results").getBoolean("status");
                                            message = jObject.getJSONObject("results").getString("message");
                                            kpEmail = jObject.getJSONObject("results").getString("kp_email");
                                            courseUrl = jObject.getJSONObject("results").getString("course_url");

                                            if (interestShown) {

                                                sessionPrefs.setNonUrl(courseUrl);
                                                // Replaces the email saved by loadCourseDetails with
                                                // the kp_email from this reply, and the message
                                                // below then shows it.
                                                sessionPrefs.setNokEmail(kpEmail);


                                                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                                                // Updates the screen in place rather than reloading,
                                                // and disables both buttons so the request cannot be
                                                // sent again from this screen.
                                                nonApiButton.setText("Interest Shown");
                                                nonApiButtonBottom.setText("Interest Shown");
                                                nonApiButton.setEnabled(false);
                                                nonApiButtonBottom.setEnabled(false);
                                                commentSection.setVisibility(View.VISIBLE);
                                                nonApiCard.setVisibility(View.VISIBLE);



                                                // Inside this branch the flag is not "0". "1" shows
                                                // the app message built from orgName and opens
                                                // appCourseUrl, while any other value shows the
                                                // visit-URL message. orgName is whatever
                                                // loadKpDetails last stored, and string
                                                // concatenation prints "null" if it is unset.
                                                if(appCourseFlag.equals("1")){

                                                    nonApiMessageText.setText("Dear Candidate,\n\n" +
                                                            "Thank you for showing interest in the course.\n" +
                                                            "The Course available on " + orgName + " APP. Your are requested to download the APP from Google Playstore to proceed with further with registeration\n" +
                                                            "For further assistance please write to us at " + sessionPrefs.getNokEmail());

                                                    // ACTION_VIEW with the app_course_url from the
                                                    // course details lets the system pick the app that
                                                    // opens it.
                                                    Intent playstoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appCourseUrl));
                                                    startActivity(playstoreIntent);
                                                } else {


                                                    nonApiMessageText.setText("Dear Candidate,\n\n" +
                                                            "Thank you for showing interest in the course.\n" +
                                                            "Kindly visit " + sessionPrefs.getNonUrl() + " to complete the registration and enrollment process for the course.\n" +
                                                            "For further assistance please write to us at " + sessionPrefs.getNokEmail());

                                                }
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
                                Log.d("tag", "volleyError" + volleyError.getMessage());
                                return super.parseNetworkError(volleyError);
                            }

                            @Override
                            public Map<String, String> getHeaders()  {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("x-api-key", ApiConstants.mobileApiKey);
                                return params;
                            }

                            @Override
                            protected Map<String, String> getParams() {

                                Map<String, String> params = new HashMap<>();
                                params.put("user_id", sessionPrefs.getUserId());
                                params.put("course_id", sessionPrefs.getCourseId());
                                params.put("kp_id", sessionPrefs.getKpIdOff());
                                params.put("enroll_status", sessionPrefs.getNok());
                                return params;

                            }
                        };
                        requestQueue.add(stringRequest);

                    } else {
                        DialogUtils.showNoInternetDialog(getActivity());
                    }
                }


            }
        });

        // Copy of nonApiButton's handler for the bottom button. It sends the same parameters and
        // updates both buttons, so either button reflects the other's result.
        nonApiButtonBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (appCourseFlag.equals("0")) {

                    Log.d("APP_FLAG", "nonapiweb");

                    NetworkChecker net = new NetworkChecker(getActivity());
                    boolean networkAvailable = net.isNetworkAvailable();
                    if (networkAvailable) {


                        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
                        String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.nonApiKpEnrollPath;
                        StringRequest stringRequest = new StringRequest(1, url,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            Log.d("nonapiweb", response + sessionPrefs.getNok());
                                            JSONObject jObject = new JSONObject(response);
                                            interestShown = jObject.getJSONObject("results").getBoolean("status");
                                            message = jObject.getJSONObject("results").getString("message");
                                            kpEmail = jObject.getJSONObject("results").getString("kp_email");
                                            courseUrl = jObject.getJSONObject("results").getString("course_url");

                                            if (interestShown) {

                                                // As in the top handler, a successful web-course
                                                // interest stores the URL and reloads the screen.
                                                sessionPrefs.setNonUrl(courseUrl);

                                                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();

                                                CourseDetailsFragment courseDetailsFragment = new CourseDetailsFragment();
                                                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                                fragmentTransaction.replace(R.id.containermainactivity, courseDetailsFragment).addToBackStack(null);
                                                fragmentTransaction.commit();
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
                                Log.d("tag", "volleyError" + volleyError.getMessage());
                                return super.parseNetworkError(volleyError);
                            }

                            @Override
                            public Map<String, String> getHeaders()  {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("x-api-key", ApiConstants.mobileApiKey);
                                return params;
                            }

                            @Override
                            protected Map<String, String> getParams() {

                                Map<String, String> params = new HashMap<>();
                                params.put("user_id", sessionPrefs.getUserId());
                                params.put("course_id", sessionPrefs.getCourseId());
                                params.put("kp_id", sessionPrefs.getKpIdOff());
                                params.put("enroll_status", sessionPrefs.getNok());
                                return params;

                            }
                        };
                        requestQueue.add(stringRequest);

                    } else {
                        DialogUtils.showNoInternetDialog(getActivity());
                    }
                } else {

                    Log.d("APP_FLAG", "nonapiapp");

                    NetworkChecker net = new NetworkChecker(getActivity());
                    boolean networkAvailable = net.isNetworkAvailable();
                    if (networkAvailable) {


                        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
                        String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.appCourseEnrollPath;
                        StringRequest stringRequest = new StringRequest(1, url,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            Log.d("nonapiapp", response + sessionPrefs.getNok());
                                            JSONObject jObject = new JSONObject(response);
                                            interestShown = jObject.getJSONObject("results").getBoolean("status");
                                            message = jObject.getJSONObject("results").getString("message");
                                            kpEmail = jObject.getJSONObject("results").getString("kp_email");
                                            courseUrl = jObject.getJSONObject("results").getString("course_url");

                                            if (interestShown) {

                                                // As in the top handler, the app-course reply's
                                                // email replaces the one from loadCourseDetails.
                                                sessionPrefs.setNonUrl(courseUrl);
                                                sessionPrefs.setNokEmail(kpEmail);

                                                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                                                nonApiButton.setText("Interest Shown");
                                                nonApiButtonBottom.setText("Interest Shown");
                                                nonApiButton.setEnabled(false);
                                                nonApiButtonBottom.setEnabled(false);
                                                commentSection.setVisibility(View.VISIBLE);
                                                nonApiCard.setVisibility(View.VISIBLE);


                                                if (appCourseFlag.equals("1")) {

                                                    nonApiMessageText.setText("Dear Candidate,\n\n" +
                                                            "Thank you for showing interest in the course.\n" +
                                                            "The Course available on " + orgName + " APP. Your are requested to download the APP from Google Playstore to proceed with further with registeration\n" +
                                                            "For further assistance please write to us at " + sessionPrefs.getNokEmail());

                                                    Intent playstoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appCourseUrl));
                                                    startActivity(playstoreIntent);
                                                } else {


                                                    nonApiMessageText.setText("Dear Candidate,\n\n" +
                                                            "Thank you for showing interest in the course.\n" +
                                                            "Kindly visit " + sessionPrefs.getNonUrl() + " to complete the registration and enrollment process for the course.\n" +
                                                            "For further assistance please write to us at " + sessionPrefs.getNokEmail());

                                                }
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
                                Log.d("tag", "volleyError" + volleyError.getMessage());
                                return super.parseNetworkError(volleyError);
                            }

                            @Override
                            public Map<String, String> getHeaders()  {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("x-api-key", ApiConstants.mobileApiKey);
                                return params;
                            }

                            @Override
                            protected Map<String, String> getParams() {

                                Map<String, String> params = new HashMap<>();
                                params.put("user_id", sessionPrefs.getUserId());
                                params.put("course_id", sessionPrefs.getCourseId());
                                params.put("kp_id", sessionPrefs.getKpIdOff());
                                params.put("enroll_status", sessionPrefs.getNok());
                                return params;

                            }
                        };
                        requestQueue.add(stringRequest);

                    } else {
                        DialogUtils.showNoInternetDialog(getActivity());
                    }
                }
            }
        });


        // Only a blank or whitespace-only comment shows the required notice. Any other text hides
        // it and calls submitComment.
        submitCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (commentEdit.getText().toString().trim().equals("")) {
                    commentRequiredText.setVisibility(View.VISIBLE);
                } else {
                    commentRequiredText.setVisibility(View.GONE);
                    submitComment();
                }

            }
        });

        viewCommentsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the full feedback list. The preview here shows at most two entries.
                FeedbackFragment feedbackFragment = new FeedbackFragment();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.containermainactivity, feedbackFragment).addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        // The click has already flipped isChecked, so unchecked means remove and checked means
        // add. On success only the icon changes. On a false status the server's Message is
        // toasted, and the toggle keeps the checked state the click set.
        bookmarkToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!((ToggleButton) view).isChecked()) {

                    // Remove bookmark
                    NetworkChecker net = new NetworkChecker(getActivity());
                    boolean networkAvailable = net.isNetworkAvailable();
                    if (networkAvailable) {

                        progressDialog.setMessage("Please Wait...");
                        progressDialog.setCancelable(false);
                        progressDialog.setIndeterminate(true);
                        progressDialog.show();

                        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
                        String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.userBookmarkRemoveCoursePath;
                        StringRequest stringRequest = new StringRequest(1, url,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            Log.d("responsewersdfstate", "" + response);
                                            JSONObject jObject = new JSONObject(response);
                                            // The key is "Message" with a capital M, unlike the
                                            // lowercase "message" read by the non-API enroll
                                            // replies.
                                            bookmarkSet = jObject.getJSONObject("results").getBoolean("status");
                                            bookmarkMessage = jObject.getJSONObject("results").getString("Message");

                                            // The icon changes only when the server confirms the
                                            // change.
                                            if (bookmarkSet) {
                                                bookmarkToggle.setBackgroundResource(R.drawable.ic_bookmark_border_black_24dp);
                                            } else {
                                                Toast.makeText(getActivity(), bookmarkMessage, Toast.LENGTH_LONG).show();
                                            }

                                            progressDialog.dismiss();
                                        } catch (JSONException e) {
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
                            protected VolleyError parseNetworkError(VolleyError volleyError) {
                                Log.d("tag", "volleyError" + volleyError.getMessage());
                                return super.parseNetworkError(volleyError);
                            }

                            @Override
                            public Map<String, String> getHeaders()  {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("x-api-key", ApiConstants.mobileApiKey);
                                return params;
                            }

                            @Override
                            protected Map<String, String> getParams() {

                                Map<String, String> params = new HashMap<>();
                                params.put("user_id", sessionPrefs.getUserId());
                                // Sends "courseid", matching loadBookmarkStatus rather than the
                                // "course_id" used by the status and feedback calls.
                                params.put("courseid", sessionPrefs.getCourseId());
                                return params;

                            }
                        };
                        requestQueue.add(stringRequest);

                    } else {
                        DialogUtils.showNoInternetDialog(getActivity());
                        progressDialog.dismiss();
                    }

                } else {
                    // Add bookmark
                    NetworkChecker net = new NetworkChecker(getActivity());
                    boolean networkAvailable = net.isNetworkAvailable();
                    if (networkAvailable) {

                        progressDialog.setMessage("Please Wait...");
                        progressDialog.setCancelable(false);
                        progressDialog.setIndeterminate(true);
                        progressDialog.show();

                        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
                        String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.userBookmarkCoursePath;
                        StringRequest stringRequest = new StringRequest(1, url,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            Log.d("responsewersdfstate", "" + response);
                                            JSONObject jObject = new JSONObject(response);
                                            // Same reply shape as the remove call: results.status
                                            // and results.Message.
                                            bookmarkSet = jObject.getJSONObject("results").getBoolean("status");
                                            bookmarkMessage = jObject.getJSONObject("results").getString("Message");

                                            if (bookmarkSet) {
                                                bookmarkToggle.setBackgroundResource(R.drawable.ic_bookmark_black_24dp);
                                            } else {
                                                Toast.makeText(getActivity(), bookmarkMessage, Toast.LENGTH_LONG).show();
                                            }

                                            progressDialog.dismiss();
                                        } catch (JSONException e) {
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
                            protected VolleyError parseNetworkError(VolleyError volleyError) {
                                Log.d("tag", "volleyError" + volleyError.getMessage());
                                return super.parseNetworkError(volleyError);
                            }

                            @Override
                            public Map<String, String> getHeaders()  {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("x-api-key", ApiConstants.mobileApiKey);
                                return params;
                            }

                            @Override
                            protected Map<String, String> getParams() {

                                Map<String, String> params = new HashMap<>();
                                params.put("user_id", sessionPrefs.getUserId());
                                params.put("courseid", sessionPrefs.getCourseId());
                                return params;

                            }
                        };
                        requestQueue.add(stringRequest);

                    } else {
                        DialogUtils.showNoInternetDialog(getActivity());
                        progressDialog.dismiss();
                    }
                }
            }
        });

        //onClicks for kp and cp card view
        kpLineCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both KP cards open KpCourseFragment. That screen gets no arguments from here, so
                // it relies on session values such as the KP id that loadKpDetails saved.
                KpCourseFragment kpCourseFragment = new KpCourseFragment();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.containermainactivity, kpCourseFragment).addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        cpLineCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both CP cards open CourseOfferFragment, again without arguments.
                CourseOfferFragment courseOfferFragment = new CourseOfferFragment();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.containermainactivity, courseOfferFragment).addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        // Second KP card, in the row used with verifyKpCpLine; it behaves like kpLineCard.
        kpLineTwoCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                KpCourseFragment kpCourseFragment = new KpCourseFragment();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.containermainactivity, kpCourseFragment).addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        // Second CP card, in the same row; it behaves like cpLineCard.
        cpLineTwoCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CourseOfferFragment courseOfferFragment = new CourseOfferFragment();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.containermainactivity, courseOfferFragment).addToBackStack(null);
                fragmentTransaction.commit();
            }
        });


    }


    /**
     * Loads the KP profile for kpId and saves each element's org name and id to session. It then
     * sets both KP names and logos from the last element and dismisses the dialog. The logo URL is
     * ApiConstants.emptyValueE followed by profile_location. orgName set here is reused in the
     * non-API app messages.
     */
    public void loadKpDetails(final String kpId, ProgressDialog progressDialog) {

        NetworkChecker net = new NetworkChecker(getActivity());
        boolean networkAvailable = net.isNetworkAvailable();
        if (networkAvailable) {


            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.kpProfileDetailsPath;
            StringRequest stringRequest = new StringRequest(1, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Logged before parsing, so even a reply that fails to parse shows up
                            // in the log.
                            Log.d("resdpoipipipio", response);
                            try {
                                JSONObject jObject = new JSONObject(response);
                                JSONArray jsonarry = jObject.getJSONArray("results");
                                for (int j = 0; j < jsonarry.length(); j++) {
                                    JSONObject objposition = jsonarry.getJSONObject(j);

                                    partnerId = objposition.getString("kp_id");
                                    orgName = objposition.getString("org_name");
                                    profileLocation = objposition.getString("profile_location");

                                    // The session KP id saved here is what the non-API enroll
                                    // handlers later send as kp_id.
                                    sessionPrefs.setKpNameAndIdOff(orgName, partnerId);

                                }

                                Log.d("resdpoipipipio", orgName + response);

                                kpNameText.setText(orgName);
                                kpNameTextTwo.setText(orgName);

                                RequestOptions options = new RequestOptions()
                                        .placeholder(R.drawable.defaultkp);

                                Glide.with(getContext())
                                        .load(ApiConstants.emptyValueE + profileLocation)
                                        .apply(options)
                                        .into(kpLogoImage);

                                RequestOptions option = new RequestOptions()
                                        .placeholder(R.drawable.defaultkp);

                                Glide.with(getContext())
                                        .load(ApiConstants.emptyValueE + profileLocation)
                                        .apply(option)
                                        .into(kpLogoImageTwo);

                                // Dismissing here ends the chain for authorDisplayStatus "1",
                                // unless the status request closed the dialog first.
                                progressDialog.dismiss();

                            } catch (JSONException e) {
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
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                @Override
                public Map<String, String> getHeaders()  {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("x-api-key", ApiConstants.mobileApiKey);
                    return params;
                }

                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();
                    params.put("kp_id", kpId);
                    return params;
                }
            };
            requestQueue.add(stringRequest);

        } else {
            DialogUtils.showNoInternetDialog(getActivity());
            progressDialog.dismiss();
        }
    }

    //Non Api course status
    public void loadEnrollStatus(ProgressDialog dialog) {

        // Non-API status step, reached when nonApiKpId is "1". It shows the dialog field again and
        // posts the user id and course id. It saves the results string with setNok, so the non-API
        // buttons can send it as enroll_status. "1" shows the interest-shown state with a message
        // and, for app courses, the download row; anything else offers Enroll Now.
        NetworkChecker net = new NetworkChecker(getActivity());
        boolean networkAvailable = net.isNetworkAvailable();
        if (networkAvailable) {

            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();

            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.userEnrollNonApiStatusPath;
            StringRequest stringRequest = new StringRequest(1, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jObject = new JSONObject(response);
                                Log.d("mnnnbb", "" + response);
                                enrollResult = jObject.getString("results");

                                topEnrollButton.setVisibility(View.GONE);
                                nonApiButton.setVisibility(View.VISIBLE);
                                // Saved before branching, so the next interest request sends this
                                // exact string as enroll_status.
                                sessionPrefs.setNok(enrollResult);

                                if (enrollResult.equals("1")) {
                                    nonApiButton.setText("Interest Shown");
                                    nonApiButtonBottom.setText("Interest Shown");
                                    nonApiButton.setEnabled(false);
                                    nonApiButtonBottom.setEnabled(false);
                                    commentSection.setVisibility(View.VISIBLE);
                                    nonApiCard.setVisibility(View.VISIBLE);

                                    // orgName comes from loadKpDetails, which runs at the same
                                    // time as this request, so the text uses whatever orgName
                                    // holds when this reply lands.
                                    if (appCourseFlag.equals("1")) {

                                        nonApiMessageText.setText("Dear Candidate,\n\n" +
                                                "Thank you for showing interest in the course.\n" +
                                                "The Course available on " + orgName + " APP. Your are requested to download the APP from Google Playstore to proceed with further with registeration\n" +
                                                "For further assistance please write to us at " + sessionPrefs.getNokEmail());

                                    } else {

                                        nonApiMessageText.setText("Dear Candidate,\n\n" +
                                                "Thank you for showing interest in the course.\n" +
                                                "Kindly visit " + sessionPrefs.getNonUrl() + " to complete the registration and enrollment process for the course.\n" +
                                                "For further assistance please write to us at " + sessionPrefs.getNokEmail());

                                    }

                                    // Only app courses, flagged "1", show the download row; its
                                    // label also uses orgName.
                                    if (appCourseFlag.equals("1")) {
                                        playAppLayout.setVisibility(View.VISIBLE);
                                        playAppText.setText("GET IT ON " + orgName + " APP");
                                    } else {
                                        playAppLayout.setVisibility(View.GONE);
                                    }

                                    Log.d("Courseflag", appCourseFlag);

                                } else {

                                    sessionPrefs.setNok(enrollResult);

                                    // Any result other than "1" re-enables both buttons and hides
                                    // the message card, while keeping comments visible.
                                    nonApiButton.setText("Enroll Now");
                                    nonApiButtonBottom.setText("Enroll Now");
                                    commentSection.setVisibility(View.VISIBLE);
                                    nonApiCard.setVisibility(View.GONE);
                                    nonApiButton.setEnabled(true);
                                    nonApiButtonBottom.setEnabled(true);
                                }

                                // Last dismiss on the non-API path.
                                progressDialog.dismiss();

                            } catch (JSONException e) {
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
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                @Override
                public Map<String, String> getHeaders()  {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("x-api-key", ApiConstants.mobileApiKey);
                    return params;
                }

                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", sessionPrefs.getUserId());
                    params.put("course_id", sessionPrefs.getCourseId());
                    return params;

                }
            };
            requestQueue.add(stringRequest);

        } else {
            DialogUtils.showNoInternetDialog(getActivity());
            progressDialog.dismiss();
        }
    }

    /**
     * Pops the top entry off the activity's back stack and returns true to report the back action
     * as handled.
     */
    public boolean navigateBack() {

        getActivity().getSupportFragmentManager().popBackStack();
        Log.d("slkdjfklj", "sldkfjlskjdf");
        return true;
    }


    /**
     * Posts the comment as course_feedback. A true status replaces this screen with a fresh
     * fragment, so loadFeedback runs again. A false status only dismisses the dialog and leaves
     * the text in the box.
     */
    public void submitComment() {

        NetworkChecker net = new NetworkChecker(getActivity());
        boolean networkAvailable = net.isNetworkAvailable();
        if (networkAvailable) {

            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();

            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.userFeedbackPath;
            StringRequest stringRequest = new StringRequest(1, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jObject = new JSONObject(response);
                                Log.d("sdfwerwrewerw", "" + response);
                                // The status flag lands in the field named enrolled, although it
                                // comes from the feedback reply.
                                enrolled = jObject.getJSONObject("results").getBoolean("status");

                                if (enrolled) {

                                    // The reload is pushed on the back stack, so Back shows the
                                    // screen as it was before the comment.
                                    CourseDetailsFragment courseDetailsFragment = new CourseDetailsFragment();
                                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                    fragmentTransaction.replace(R.id.containermainactivity, courseDetailsFragment).addToBackStack(null);
                                    fragmentTransaction.commit();

                                }

                                progressDialog.dismiss();

                            } catch (JSONException e) {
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
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                @Override
                public Map<String, String> getHeaders()  {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("x-api-key", ApiConstants.mobileApiKey);
                    return params;
                }

                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", sessionPrefs.getUserId());
                    params.put("course_id", sessionPrefs.getCourseId());
                    // Sent as typed; the trim in the click handler is used only for the empty
                    // check.
                    params.put("course_feedback", commentEdit.getText().toString());
                    return params;

                }
            };
            requestQueue.add(stringRequest);

        } else {
            DialogUtils.showNoInternetDialog(getActivity());
            progressDialog.dismiss();
        }
    }

    /**
     * Bound in initViews. The non-API paths write the interest-shown message into it.
     */
    TextView nonApiMessageText;

    /**
     * Switches the activity's Resources to the given language by updating their configuration,
     * then re-sets each label from its string resource so the labels use the new locale. It needs
     * initViews first, because every label field is bound there. Values filled from replies are
     * not re-set here.
     */
    public void setLocale(String lang) {
        locale = new Locale(lang);
        Resources resources = getActivity().getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        // Changes the activity's Resources, so later getString calls in this class, such as the
        // sector and price prefixes, also resolve in the new locale.
        resources.updateConfiguration(configuration, displayMetrics);

        knowPartLabel.setText(R.string.knpart);
        providerLabel.setText(R.string.cnprov);
        knowPartBothLabel.setText(R.string.knpart);
        contactProviderBothLabel.setText(R.string.cnprov);
        courseDescLabel.setText(R.string.coursdes);
        courseInfoLabel.setText(R.string.coursinfo);
        nameLabel.setText(R.string.name);
        langLabel.setText(R.string.langtxt);
        durationLabel.setText(R.string.duaratxt);
        sectorLabel.setText(R.string.sector);
        priceLabel.setText(R.string.price);
        availLabel.setText(R.string.availlabel);
        prequalLabel.setText(R.string.prequali);
        reviewLabel.setText(R.string.crsfeed);
        averageRatingLabel.setText(R.string.avgrati);
        qpLabel.setText(R.string.qp);
        certificationLabel.setText(R.string.certiavai);
        nsqfLabel.setText(R.string.nsqf);
        commentRequiredText.setText(R.string.requiredfield);
        submitCommentButton.setText(R.string.submit);
        leaveLabel.setText(R.string.leaveid);
        commentEdit.setHint(R.string.entermsg);
    }

    /**
     * Only inflates the layout; views are bound later in onActivityCreated through the activity.
     * attachToRoot is false because the fragment manager adds the returned view to the container.
     * The cast requires the layout's root to be a CoordinatorLayout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CoordinatorLayout rootView = (CoordinatorLayout) inflater.inflate(R.layout.activity_coursedetails, container, false);

        return rootView;
    }

    /**
     * Feedback block, shown only after the course details parse.
     */
    RelativeLayout feedbackLayout;
}

/*
 * Opens an enrolled course's page inside an embedded WebView by posting an encrypted JSON payload
 * that describes the signed-in candidate and the course. A first POST request asks the server how
 * this course is entered; its status, type, sso_type, coupon_course and contest_id values pick
 * which payload shape is built. When the stored SSO type is "3", a second POST fetches extra
 * candidate and centre details, copies them into the enrollment store, and then builds the
 * payload. Each branch empties and refills the shared params object and then calls
 * loadEncryptedPage, which encrypts it, posts it to the course link, and wires the WebView
 * callbacks and the back key.
 */
package nsdc.eskillindia.course;

import android.app.ProgressDialog;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import nsdc.eskillindia.R;
import nsdc.eskillindia.crypto.AesCipher;
import nsdc.eskillindia.database.MasterDataHelper;
import nsdc.eskillindia.utils.ApiConstants;
import nsdc.eskillindia.utils.DialogUtils;
import nsdc.eskillindia.utils.EnrollmentSessionManager;
import nsdc.eskillindia.utils.NetworkChecker;
import nsdc.eskillindia.utils.SessionManager;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
import nsdc.eskillindia.MyApplication;

/**
 * Fragment whose work is driven from onActivityCreated: it needs its layout inflated first and the
 * enrollment and session stores already holding the chosen course and the logged-in candidate.
 */
public class SsoFragment extends Fragment {

    /**
     * WebView inside this fragment's layout; configured in onActivityCreated and later loaded by
     * loadEncryptedPage, so loadEncryptedPage must not run before onActivityCreated has assigned
     * it.
     */
    WebView webView;
    /**
     * Spinner shown while the server calls and the first page load run; dismissed in
     * onPageFinished, or five seconds after an in-page navigation.
     */
    ProgressDialog progressDialog;
    SessionManager userSession;
    Toolbar toolbar;
    BottomNavigationView bottomNavigation;

    /**
     * Filled from the first server response and read again later inside the fetchSsoDetails
     * callback, so that callback depends on the first request having completed.
     */
    String message, userType, ssoType, couponCourse, contestId;
    boolean loginStatus;
    /**
     * Shared payload: every branch clears it, puts its own keys, then calls loadEncryptedPage,
     * which serializes whatever it holds at that moment.
     */
    JSONObject params;
    /**
     * Holds the enrolled course's id, name, partner course id and link, and after fetchSsoDetails
     * also the per-candidate centre and batch values read back into the payload.
     */
    EnrollmentSessionManager courseData;
    /**
     * Values copied from the second server response before being stored in courseData;
     * eduQualification and caste are instead derived from master-data lookups by the payload
     * branches.
     */
    String eduQualification, caste, centerCandidateId, schemeName, candId, salutation, trainingType, educationAttained, candidateDistrict, candidatePincode, category, sectorName, subsectorName, jobRole, assessmentStatus, certificateStatus, result, partnerId, partnerName, locationId, tcName, tcState, tcDistrict, tcAddress, locationSpoc, locationSpocMobile, locationSpocEmail, smartCenterBatchId, sdmsBatchId, dob;

    /**
     * Master-data lookups that turn numeric ids kept in the session (qualification, gender, state,
     * caste) into the names put in the payload.
     */
    MasterDataHelper dbHelper;

    /**
     * Runs after onCreateView, so the fragment's views already exist; it configures the WebView,
     * then starts the first request whose callback decides the rest of the flow.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Opened here so the response callbacks can resolve ids to names while building payloads.
        dbHelper = new MasterDataHelper(getActivity(), "nsdc.sqlite", null, 1);

        // On API level 27 and below the system chooses the orientation; on newer levels the screen
        // is locked to portrait.
        if (Build.VERSION.SDK_INT <= 27)
            getActivity().setRequestedOrientation(SCREEN_ORIENTATION_UNSPECIFIED);
        else
            getActivity().setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT);

        userSession = new SessionManager(getActivity());
        toolbar = getActivity().findViewById(R.id.mainactivitytoolbar);
        bottomNavigation = getActivity().findViewById(R.id.navigationView);

        courseData = new EnrollmentSessionManager(getActivity().getApplicationContext());
        Log.d("weproip", courseData.getEncryptedKey());
        progressDialog = new ProgressDialog(getActivity());
        params = new JSONObject();
        progressDialog.setMessage("Please Wait...");
        // Cancelable, so the user can dismiss the spinner with back even if no page ever finishes.
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        // Toolbar Changes
        toolbar.setVisibility(View.GONE);
        // Cleared as well as hidden so no earlier screen title shows if the toolbar is made
        // visible again.
        toolbar.setTitle("");


        // Looked up through the activity because by now the fragment's inflated view is attached
        // to it.
        webView = getActivity().findViewById(R.id.webView);
        // JavaScript and DOM storage are turned on so script-driven course pages and their local
        // storage work.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Cache and history are cleared, and with LOAD_NO_CACHE below every visit fetches fresh
        // content and starts with nothing to go back to.
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearMatches();
        // Lets page scripts open windows without a user gesture.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Without a connection only the no-internet dialog is shown; no request is sent and
        // nothing is loaded.
        NetworkChecker nc = new NetworkChecker(getActivity());
        if (nc.isConnected()) {


            // Uses the app-wide Volley queue so the request outlives this method.
            RequestQueue myRequest = MyApplication.getInstance().getRequestQueue();
            // This request returns how the current course is entered (status, type, sso_type,
            // coupon flag, contest id).
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.courseSchemeKpAllSsoPath;
            // POST request
            StringRequest myStringRequest = new StringRequest(1, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.d("courserallsso", "" + response);
                                // Any missing key under "results", or a body that is not JSON,
                                // throws JSONException; it is caught at the end, so no page is
                                // loaded in that case.
                                JSONObject jsonEnrollment = new JSONObject(response);
                                // getBoolean accepts a JSON boolean or the strings "true"/"false";
                                // other values throw JSONException.
                                loginStatus = jsonEnrollment.getJSONObject("results").getBoolean("status");
                                message = jsonEnrollment.getJSONObject("results").getString("message");
                                userType = jsonEnrollment.getJSONObject("results").getString("type");
                                ssoType = jsonEnrollment.getJSONObject("results").getString("sso_type");
                                couponCourse = jsonEnrollment.getJSONObject("results").getString("coupon_course");
                                contestId = jsonEnrollment.getJSONObject("results").getString("contest_id");

                                // When status is false none of the branches runs and
                                // loadEncryptedPage is never called.
                                if (loginStatus == true) {
                                    Log.d("courserallssotry", userSession.getTypeSso());
                                    // The type is stored first and the check below reads it back
                                    // from the session, so the branch depends on what setSsoTypeKp
                                    // stored.
                                    userSession.setSsoTypeKp(userType, ssoType);
                                    // Stored type "3" needs the extra candidate details, so
                                    // building the payload moves to the fetchSsoDetails callback;
                                    // any other stored type builds it here from session and course
                                    // data.
                                    if (userSession.getTypeSso().equals("3")) {
                                        Log.d("SSOLogin", "Usertype 3");
                                        fetchSsoDetails();
                                    } else {
                                        Log.d("SSOLogin", "Usertype 9");
                                        // sso_type "1" sends the full personal profile; "0" sends
                                        // the shorter course payload; any other value loads
                                        // nothing.
                                        if (ssoType.equals("1")) {
                                            Log.d("SSOLogin", "Amirtha KP sso_type -> 1");
                                            // clear previously built parameters
                                            Iterator<String> itr = params.keys();
                                            while (itr.hasNext()) {
                                                params.remove(params.keys().next());
                                            }
                                            // The short-circuit || keeps parseInt from ever seeing
                                            // "" or "null"; only when the lookup returns a name is
                                            // it used, so "" in the session gives an empty
                                            // edu_qualification.
                                            if (userSession.getQualifi().equals("") || userSession.getQualifi().equals("null") || dbHelper.getQualificationName(Integer.parseInt(userSession.getQualifi())) == null) {
                                                eduQualification = "";
                                            } else {
                                                eduQualification = dbHelper.getQualificationName(Integer.parseInt(userSession.getQualifi()));
                                            }
                                            try {
                                                // JSONObject.put throws JSONException only for a
                                                // null key or a non-finite number, so the catch
                                                // below only logs and the page still loads with the
                                                // keys put so far.
                                                params.put("candidate_id", userSession.getUserId());
                                                params.put("candidate_name", userSession.getCanName());
                                                params.put("last_name", userSession.getLastName());
                                                params.put("course_id", courseData.getCourseIdEnroll());
                                                params.put("course_name", courseData.getCourseNameEnroll());
                                                params.put("kp_course_id", courseData.getKpCourseEnroll());
                                                params.put("time_stamp", userSession.getTimeEnroll());
                                                params.put("candidate_email", userSession.getMailIdEnroll());
                                                params.put("dob", userSession.getDob());
                                                // Session gender and state ids are parsed as
                                                // integers and looked up; the names, not the ids,
                                                // are sent.
                                                params.put("gender", dbHelper.getGenderName(Integer.parseInt(userSession.getGender())));
                                                // caste is sent as the field currently holds it;
                                                // this branch never assigns it.
                                                params.put("caste", caste);
                                                params.put("mobile", userSession.getMobileNumber());
                                                params.put("address1", userSession.getAddress1());
                                                params.put("address2", userSession.getAddress2());
                                                params.put("city", userSession.getCity());
                                                params.put("state", dbHelper.getStateName(Integer.parseInt(userSession.getState())));
                                                params.put("candidate_pincode", userSession.getPinCode());
                                                params.put("edu_qualification", eduQualification);
                                                params.put("edu_detail", userSession.getEduDet());
                                                Log.d("JSONAPI798", params + "");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            // Encrypts and posts the payload just built; must
                                            // follow the puts above, since params is read at call
                                            // time.
                                            loadEncryptedPage();
                                        } else if (ssoType.equals("0")) {
                                            // coupon_course "1" adds the coupon code, scheme id
                                            // and batch code to the base course keys.
                                            if (couponCourse.equals("1")) {
                                                Log.d("SSOLogin", "Other KP course sso_type -> 0, coupon enrolled course");
                                                Iterator<String> itr = params.keys();
                                                while (itr.hasNext()) {
                                                    params.remove(params.keys().next());
                                                }
                                                try {
                                                    params.put("candidate_id", userSession.getUserId());
                                                    params.put("candidate_name", userSession.getCanName());
                                                    params.put("last_name", userSession.getLastName());
                                                    params.put("course_id", courseData.getCourseIdEnroll());
                                                    params.put("course_name", courseData.getCourseNameEnroll());
                                                    params.put("kp_course_id", courseData.getKpCourseEnroll());
                                                    params.put("time_stamp", userSession.getTimeEnroll());
                                                    params.put("candidate_email", userSession.getMailIdEnroll());
                                                    params.put("coupon_code", userSession.getCouponCode());
                                                    // The contest id from the first response is sent
                                                    // under the scheme_id key.
                                                    params.put("scheme_id", contestId);
                                                    // Empty batch code here because this path does not
                                                    // fetch the candidate's batch; the fetchSsoDetails
                                                    // path sends the stored batch id instead.
                                                    params.put("batch_code","");
                                                    Log.d("JSONAPINormal", params + "");
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                loadEncryptedPage();
                                            } else {
                                                // General course: only the eight base candidate and
                                                // course keys are sent.
                                                Log.d("SSOLogin", "Other KP course sso_type -> 0, general course");
                                                Iterator<String> itr = params.keys();
                                                while (itr.hasNext()) {
                                                    params.remove(params.keys().next());
                                                }
                                                try {
                                                    params.put("candidate_id", userSession.getUserId());
                                                    params.put("candidate_name", userSession.getCanName());
                                                    params.put("last_name", userSession.getLastName());
                                                    params.put("course_id", courseData.getCourseIdEnroll());
                                                    params.put("course_name", courseData.getCourseNameEnroll());
                                                    params.put("kp_course_id", courseData.getKpCourseEnroll());
                                                    params.put("time_stamp", userSession.getTimeEnroll());
                                                    params.put("candidate_email", userSession.getMailIdEnroll());
                                                    Log.d("JSONAPINormal", params + "");
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                loadEncryptedPage();
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a failed request the user only sees a toast; the spinner stays until they
                    // cancel it.
                    Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                // Every request made here carries the mobile API key header.
                Map<String, String> buildHeaders() {
                    Map<String, String> hashtablebuild = new HashMap<>();
                    hashtablebuild.put("x-api-key", ApiConstants.mobileApiKey);

                    return hashtablebuild;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return buildHeaders();
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("course_id", courseData.getCourseIdEnroll());
                    return params;
                }
            };
            // Queued asynchronously; the listener above runs later on the main thread.
            myRequest.add(myStringRequest);
        } else {
            // Shown instead of sending the request when NetworkChecker reports no connection.
            DialogUtils.showNoInternetDialog(getActivity());
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cast requires activity_wbe's root to be a ConstraintLayout; the WebView inside it is
        // looked up later from onActivityCreated.
        return (ConstraintLayout) inflater.inflate(R.layout.activity_wbe, container, false);
    }

    /**
     * Called only from the first response's callback when the stored type is "3"; it reads
     * userType, ssoType, couponCourse and contestId set there, so it must not be called before
     * that response arrives.
     */
    public void fetchSsoDetails() {
        Log.d("responsesearch", "getsso");

        NetworkChecker nc = new NetworkChecker(getActivity());
        if (nc.isConnected()) {
            RequestQueue myRequest = MyApplication.getInstance().getRequestQueue();
            // This request is keyed by user id and returns the candidate's centre, batch, scheme
            // and assessment details.
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.sdmnDataPath;
            // POST request
            StringRequest myStringRequest = new StringRequest(1, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.d("SSOlogin", "" + response);
                                // As in the first request, any missing key throws JSONException
                                // and the catch below stops the flow with nothing loaded.
                                JSONObject jsonEnrollment = new JSONObject(response);
                                centerCandidateId = jsonEnrollment.getJSONObject("results").getString("center_candidate_id");
                                schemeName = jsonEnrollment.getJSONObject("results").getString("scheme_name");
                                candId = jsonEnrollment.getJSONObject("results").getString("cand_id");
                                salutation = jsonEnrollment.getJSONObject("results").getString("salutation");
                                trainingType = jsonEnrollment.getJSONObject("results").getString("training_type");
                                educationAttained = jsonEnrollment.getJSONObject("results").getString("education_attained");
                                candidateDistrict = jsonEnrollment.getJSONObject("results").getString("candidate_district");
                                candidatePincode = jsonEnrollment.getJSONObject("results").getString("candidate_pincode");
                                category = jsonEnrollment.getJSONObject("results").getString("category");
                                sectorName = jsonEnrollment.getJSONObject("results").getString("sector_name");
                                subsectorName = jsonEnrollment.getJSONObject("results").getString("subsector_name");
                                jobRole = jsonEnrollment.getJSONObject("results").getString("job_role");
                                assessmentStatus = jsonEnrollment.getJSONObject("results").getString("assessment_status");
                                certificateStatus = jsonEnrollment.getJSONObject("results").getString("certificate_status");
                                result = jsonEnrollment.getJSONObject("results").getString("result");
                                partnerId = jsonEnrollment.getJSONObject("results").getString("partner_id");
                                partnerName = jsonEnrollment.getJSONObject("results").getString("partner_name");
                                locationId = jsonEnrollment.getJSONObject("results").getString("location_id");
                                tcName = jsonEnrollment.getJSONObject("results").getString("tc_name");
                                tcState = jsonEnrollment.getJSONObject("results").getString("tc_state");
                                tcDistrict = jsonEnrollment.getJSONObject("results").getString("tc_district");
                                tcAddress = jsonEnrollment.getJSONObject("results").getString("tc_address");
                                locationSpoc = jsonEnrollment.getJSONObject("results").getString("location_spoc");
                                locationSpocMobile = jsonEnrollment.getJSONObject("results").getString("location_spoc_mobile");
                                locationSpocEmail = jsonEnrollment.getJSONObject("results").getString("location_spoc_email");
                                smartCenterBatchId = jsonEnrollment.getJSONObject("results").getString("smart_center_batch_id");
                                sdmsBatchId = jsonEnrollment.getJSONObject("results").getString("sdms_batch_id");
                                dob = jsonEnrollment.getJSONObject("results").getString("dob");
                                Log.d("weruiwoeuroiw", candId + "sdfjsdf");

                                // The response values are stored in courseData and then read back
                                // from it below, so the payload carries whatever the store returns
                                // for each key.
                                courseData.setSdCanId1(centerCandidateId);
                                courseData.setSdCandiScheme(schemeName);
                                courseData.setSdCandiId(candId);
                                courseData.setSdSalutation(salutation);
                                courseData.setSdTrainingType(trainingType);
                                courseData.setSdEducation(educationAttained);
                                courseData.setSdCandiDistrict(candidateDistrict);
                                courseData.setCandiPin(candidatePincode);
                                courseData.setSdCat(category);
                                courseData.setSdSec(sectorName);
                                courseData.setSdSubSec(subsectorName);
                                courseData.setSdJobRole(jobRole);
                                courseData.setSdAss(assessmentStatus);
                                courseData.setSdCer(certificateStatus);
                                courseData.setSdResult(result);
                                courseData.setSdPart(partnerId);
                                courseData.setSdPartName(partnerName);
                                courseData.setSdLoc(locationId);
                                courseData.setSdTcName(tcName);
                                courseData.setSdState(tcState);
                                courseData.setSdDis(tcDistrict);
                                courseData.setSdTcAdd(tcAddress);
                                courseData.setSdLocSpoc(locationSpoc);
                                courseData.setSdLocSpocMobi(locationSpocMobile);
                                courseData.setSdLocSpocEmail(locationSpocEmail);
                                courseData.setSdBatchCenId(smartCenterBatchId);
                                courseData.setSdBatId(sdmsBatchId);
                                courseData.setSdDbo(dob);
                                Log.d("weruiwoeuroiw", courseData.getSdLocSpocMobi() + "sdfjsdf");
                                Log.d("weruiwoeuroiw", courseData.getSdLocSpoc() + "sdfjsdf");

                                // userType "PMAM" with sso_type "1" sends the full profile plus
                                // every detail from the second response; the same sso_type for
                                // other types sends the personal profile only.
                                if (userType.equals("PMAM") && ssoType.equals("1")) {
                                    Log.d("SSOLogin", "User -> PMAM, sso_type -> 1");
                                    Iterator<String> itr = params.keys();
                                    while (itr.hasNext()) {
                                        params.remove(params.keys().next());
                                    }
                                    if (userSession.getQualifi().equals("") || userSession.getQualifi().equals("null") || dbHelper.getQualificationName(Integer.parseInt(userSession.getQualifi())) == null) {
                                        eduQualification = "";
                                    } else {
                                        eduQualification = dbHelper.getQualificationName(Integer.parseInt(userSession.getQualifi()));
                                    }
                                    // The caste id is parsed and looked up twice: once to test for
                                    // null, once to take the name.
                                    if (dbHelper.getCasteName(Integer.parseInt(userSession.getCaste())) == null) {
                                        // JSONObject.NULL converts to the four-letter string
                                        // "null", so an unknown caste id is sent as the text
                                        // "null", not as a JSON null.
                                        caste = String.valueOf(JSONObject.NULL);
                                    } else {
                                        caste = dbHelper.getCasteName(Integer.parseInt(userSession.getCaste()));
                                    }
                                    try {
                                        params.put("candidate_id", userSession.getUserId());
                                        params.put("candidate_name", userSession.getCanName());
                                        params.put("last_name", userSession.getLastName());
                                        params.put("course_id", courseData.getCourseIdEnroll());
                                        params.put("course_name", courseData.getCourseNameEnroll());
                                        params.put("kp_course_id", courseData.getKpCourseEnroll());
                                        params.put("time_stamp", userSession.getTimeEnroll());
                                        params.put("candidate_email", userSession.getMailIdEnroll());
                                        // Keys from here to dob come from the values just stored
                                        // by fetchSsoDetails.
                                        params.put("center_candidate_id", courseData.getSdCanId1());
                                        params.put("scheme_name", courseData.getSdCandiScheme());
                                        params.put("cand_id", courseData.getSdCandiId());
                                        params.put("salutation", courseData.getSdSalutation());
                                        params.put("training_type", courseData.getSdTrainingType());
                                        params.put("education_attained", courseData.getSdEducation());
                                        params.put("candidate_district", courseData.getSdCandiDistrict());
                                        // candidate_pincode is put again further down;
                                        // JSONObject.put replaces an existing key, so the value
                                        // sent is the session pin code, not this one.
                                        params.put("candidate_pincode", courseData.getCandiPin());
                                        params.put("category", courseData.getSdCat());
                                        params.put("sector_name", courseData.getSdSec());
                                        params.put("subsector_name", courseData.getSdSubSec());
                                        params.put("job_role", courseData.getSdJobRole());
                                        params.put("assessment_status", courseData.getSdAss());
                                        params.put("certificate_status", courseData.getSdCer());
                                        params.put("result", courseData.getSdResult());
                                        params.put("partner_id", courseData.getSdPart());
                                        params.put("partner_name", courseData.getSdPartName());
                                        params.put("location_id", courseData.getSdLoc());
                                        params.put("tc_name", courseData.getSdTcName());
                                        params.put("tc_state", courseData.getSdState());
                                        params.put("tc_district", courseData.getSdDis());
                                        params.put("tc_address", courseData.getSdTcAdd());
                                        params.put("location_spoc", courseData.getSdLocSpoc());
                                        params.put("location_spoc_mobile", courseData.getSdLocSpocMobi());
                                        params.put("location_spoc_email", courseData.getSdLocSpocEmail());
                                        params.put("smart_center_batch_id", courseData.getSdBatchCenId());
                                        params.put("sdms_batch_id", courseData.getSdBatId());
                                        // dob here comes from the second response, whereas the
                                        // non-PMAM branch sends the session's dob.
                                        params.put("dob", courseData.getSdDbo());
                                        params.put("gender", dbHelper.getGenderName(Integer.parseInt(userSession.getGender())));
                                        params.put("caste", caste);
                                        params.put("mobile", userSession.getMobileNumber());
                                        params.put("address1", userSession.getAddress1());
                                        params.put("address2", userSession.getAddress2());
                                        params.put("city", userSession.getCity());
                                        params.put("state", dbHelper.getStateName(Integer.parseInt(userSession.getState())));
                                        params.put("candidate_pincode", userSession.getPinCode());
                                        params.put("edu_qualification", eduQualification);
                                        params.put("edu_detail", userSession.getEduDet());
                                        Log.d("JSONAPI133", params + "");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    loadEncryptedPage();
                                } else if (ssoType.equals("1")) {
                                    Log.d("SSOLogin", "Non PMAM course, sso_type -> 1");
                                    Iterator<String> itr = params.keys();
                                    while (itr.hasNext()) {
                                        params.remove(params.keys().next());
                                    }
                                    if (userSession.getQualifi().equals("") || userSession.getQualifi().equals("null") || dbHelper.getQualificationName(Integer.parseInt(userSession.getQualifi())) == null) {
                                        eduQualification = "";
                                    } else {
                                        eduQualification = dbHelper.getQualificationName(Integer.parseInt(userSession.getQualifi()));
                                    }
                                    try {
                                        params.put("candidate_id", userSession.getUserId());
                                        params.put("candidate_name", userSession.getCanName());
                                        params.put("last_name", userSession.getLastName());
                                        params.put("course_id", courseData.getCourseIdEnroll());
                                        params.put("course_name", courseData.getCourseNameEnroll());
                                        params.put("kp_course_id", courseData.getKpCourseEnroll());
                                        params.put("time_stamp", userSession.getTimeEnroll());
                                        params.put("candidate_email", userSession.getMailIdEnroll());
                                        params.put("dob", userSession.getDob());
                                        params.put("gender", dbHelper.getGenderName(Integer.parseInt(userSession.getGender())));
                                        // caste is sent as the field holds it; only the PMAM
                                        // branch above assigns it.
                                        params.put("caste", caste);
                                        params.put("mobile", userSession.getMobileNumber());
                                        params.put("address1", userSession.getAddress1());
                                        params.put("address2", userSession.getAddress2());
                                        params.put("city", userSession.getCity());
                                        params.put("state", dbHelper.getStateName(Integer.parseInt(userSession.getState())));
                                        params.put("candidate_pincode", userSession.getPinCode());
                                        params.put("edu_qualification", eduQualification);
                                        params.put("edu_detail", userSession.getEduDet());
                                        Log.d("JSONAPI798", params + "");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    loadEncryptedPage();
                                } else if (ssoType.equals("0")) {
                                    if (couponCourse.equals("1")) {
                                        Log.d("SSOLogin", "Other KP course sso_type -> 0, coupon enrolled course");
                                        Iterator<String> itr = params.keys();
                                        while (itr.hasNext()) {
                                            params.remove(params.keys().next());
                                        }
                                        try {
                                            params.put("candidate_id", userSession.getUserId());
                                            params.put("candidate_name", userSession.getCanName());
                                            params.put("last_name", userSession.getLastName());
                                            params.put("course_id", courseData.getCourseIdEnroll());
                                            params.put("course_name", courseData.getCourseNameEnroll());
                                            params.put("kp_course_id", courseData.getKpCourseEnroll());
                                            params.put("time_stamp", userSession.getTimeEnroll());
                                            params.put("candidate_email", userSession.getMailIdEnroll());
                                            params.put("coupon_code", userSession.getCouponCode());
                                            params.put("scheme_id", contestId);
                                            // Unlike the direct path, the coupon payload here
                                            // carries the batch id just received from the second
                                            // request.
                                            params.put("batch_code",courseData.getSdBatId());

                                            Log.d("JSONAPINormal", params + "");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        loadEncryptedPage();
                                    } else {
                                        Log.d("SSOLogin", "Other KP course sso_type -> 0, General course");
                                        Iterator<String> itr = params.keys();
                                        while (itr.hasNext()) {
                                            params.remove(params.keys().next());
                                        }
                                        try {
                                            params.put("candidate_id", userSession.getUserId());
                                            params.put("candidate_name", userSession.getCanName());
                                            params.put("last_name", userSession.getLastName());
                                            params.put("course_id", courseData.getCourseIdEnroll());
                                            params.put("course_name", courseData.getCourseNameEnroll());
                                            params.put("kp_course_id", courseData.getKpCourseEnroll());
                                            params.put("time_stamp", userSession.getTimeEnroll());
                                            params.put("candidate_email", userSession.getMailIdEnroll());
                                            Log.d("JSONAPINormal", params + "");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        loadEncryptedPage();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Logged twice, as a stack trace and as a tagged message, so a
                                // missing response key shows under this tag.
                                Log.d("checkcheck", e.toString() + "");
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failure shows a toast only; no payload is built and nothing loads.
                    Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                }
            }
            ) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> buildHeaders() {
                    Map<String, String> hashtablebuild = new HashMap<>();
                    hashtablebuild.put("x-api-key", ApiConstants.mobileApiKey);

                    return hashtablebuild;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return buildHeaders();
                }

                @Override
                protected Map<String, String> getParams() {
                    // This request is keyed by the session user id, not the course id.
                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", userSession.getUserId());
                    return params;
                }
            };
            myRequest.add(myStringRequest);
        } else {
            DialogUtils.showNoInternetDialog(getActivity());
        }
    }


    /**
     * Final step of every branch: turns params into the form the course site receives, posts it,
     * and installs the WebView client and back-key handling.
     */
    public void loadEncryptedPage() {
        Log.d("JSONAPI", params+"");
        // Serialized now, so it reflects exactly the keys the calling branch put.
        String jsonData = params.toString();
        AesCipher cipher = new AesCipher();
        // The JSON text is encrypted with AesCipher and the resulting string becomes the
        // encrypt_data form value.
        String encryptedKeyString = cipher.encrypt(jsonData);
        Log.d("encrypteddata", encryptedKeyString);
        // The decrypted copy goes only to the log and does not change what is posted.
        String decryptedKeyString = cipher.decrypt(encryptedKeyString);
        Log.d("decrypteddata", decryptedKeyString);

        // Above API level 21 third-party cookies are allowed for this WebView; API 21 and below
        // fall back to accepting cookies in general.
        if (Build.VERSION.SDK_INT > 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }
        // If encoding threw, postData would remain null; UTF-8 is a charset every Java platform
        // must support, so the catch is not expected to run.
        String postData = null;
        try {
            // URL-encoding keeps characters in the encrypted string such as +, / and = from
            // breaking the form body.
            postData = "encrypt_data=" + URLEncoder.encode(encryptedKeyString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // postUrl sends the bytes as a form POST to the course link, so the site receives the
        // encrypted payload as the encrypt_data field.
        webView.postUrl(courseData.getCourseLinkEnroll(), EncodingUtils.getBytes(postData, "UTF-8"));
        Log.d("sdfklj", courseData.getCourseLinkEnroll());
        Log.d("sdfklj", webView.getUrl());
        // Installed on each call of loadEncryptedPage, replacing any earlier client.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                // History is cleared on every loaded resource so the site's own redirects do not
                // pile up as back-stack entries.
                view.clearHistory();
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The first finished page ends the spinner started in onActivityCreated.
                progressDialog.dismiss();
                view.clearHistory();
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Log.d("responseerror", error.getDescription().toString() + "  ");
                // This overload is called for failed requests on any resource the page loads, not
                // only the main page, so one page can raise several toasts.
                Toast.makeText(getActivity(), "Your Internet Connection May not be active Or " + error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Hands the certificate error to the default WebViewClient handling, which cancels
                // the request instead of proceeding.
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                // Scheduled rather than run at once so the spinner gets up to five seconds before
                // it is dismissed on a link click.
                Runnable progressRunnable = new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                };
                // The no-argument Handler binds to the current thread's looper; this callback runs
                // on the main thread, so the dismissal runs there too.
                Handler pdCanceller = new Handler();
                pdCanceller.postDelayed(progressRunnable, 5000);
                // Loads the clicked link in this same WebView, so navigation stays inside the app.
                view.loadUrl(request.getUrl().toString());
                return false;
            }
        });

        // Back-key handling: the WebView's history is cleared on each resource load, so most
        // presses fall through to leaving the screen.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only key-down events are examined; every other action, such as the matching
                // key-up, reaches the final return and is consumed.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:

                            // Either way the cache and history are cleared and the bottom
                            // navigation shown again before leaving the page.
                            if (webView.canGoBack()) {
                                webView.clearCache(true);
                                webView.clearHistory();
                                bottomNavigation.setVisibility(View.VISIBLE);
                                Log.d("backworked", webView.getUrl());
                                // Runs only when the WebView still holds a previous entry at the
                                // moment of the press.
                                webView.goBack();

                            } else {
                                webView.clearCache(true);
                                webView.clearHistory();
                                bottomNavigation.setVisibility(View.VISIBLE);
                                // With nothing to go back to, the press is passed to the activity,
                                // which leaves this fragment.
                                getActivity().onBackPressed();

                            }
                            // Returning true marks the back press as handled so the WebView does
                            // not act on it again.
                            return true;
                    }
                    // other keys pressed down are left to the default handling
                    return false;
                }

                // Consuming non-down events stops the key-up half of a back press from being
                // handled a second time.
                return true;
            }

        });
    }
}

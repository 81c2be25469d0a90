/*
 * Lets the signed-in user redeem a coupon code for a partner campaign and then opens a course
 * screen. The submit button posts the trimmed code and the session's user id to the coupon
 * endpoint. On a true status, the returned course count is saved in the session for that user and
 * checkEnrollment runs. checkEnrollment posts to the coupon-courses endpoint and reads the
 * enrolled and available course arrays. From them it swaps the main container for either a course
 * detail screen or a course list. Both requests share one ProgressDialog and SessionManager and
 * send the same api-key header.
 */
package nsdc.eskillindia.britannia;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import nsdc.eskillindia.R;
import nsdc.eskillindia.course.CourseDetailsFragment;
import nsdc.eskillindia.utils.ApiConstants;
import nsdc.eskillindia.utils.DialogUtils;
import nsdc.eskillindia.utils.NetworkChecker;
import nsdc.eskillindia.utils.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import nsdc.eskillindia.MyApplication;

public class CouponFragment extends Fragment {
    /**
     * These views are found through the activity rather than the fragment's root view, so they are
     * only usable once onActivityCreated has run.
     */
    EditText couponEditText;
    Button submitButton;
    /**
     * Both request paths reuse this one dialog: each calls show before sending and dismiss from
     * its callbacks.
     */
    private ProgressDialog progressDialog;
    ImageView bannerImage;
    TextView stripText;
    SessionManager session;
    /**
     * Holds the Course_count string from a successful redemption; it is then written to the
     * session under the current user id.
     */
    String courseCount;
    /**
     * The response handlers overwrite these fields; the click handler sends its own local
     * couponCode, not this field.
     */
    String message,couponCode,courseId;
    boolean statusSuccess = false;
    boolean couponStatus = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Lookup through the activity works here because the layout returned by onCreateView is
        // already attached when onActivityCreated runs.
        couponEditText = (EditText) getActivity().findViewById(R.id.coupon_edttxt);
        submitButton = (Button) getActivity().findViewById(R.id.submitcoupcode);
        bannerImage = (ImageView) getActivity().findViewById(R.id.imagebanner);
        stripText = (TextView) getActivity().findViewById(R.id.strip_txt);
        // Glide loads the bundled banner drawable into the image view asynchronously, off the
        // setup path.
        Glide.with(getActivity()).load(R.drawable.aifbanner_size).into(bannerImage);
        session = new SessionManager(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        String strip_txt="Example Agency and Sample Trust(ST) collaborate to provide digital skilling opportunities to 1 lakh Indian youth.";
        String tmp = strip_txt + " <u>click here</u>";
        // Html.fromHtml turns the u tag into an underline span, so only the trailing words appear
        // underlined.
        stripText.setText(Html.fromHtml(tmp));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local shadows the couponCode field, and getParams below captures it at
                // click time. Trimming turns input like "   " into "", which takes the prompt
                // branch.
                String couponCode=couponEditText.getText().toString().trim();

                if(couponCode!=null && !couponCode.isEmpty() ){
                        // Connectivity is checked before the dialog appears, so an offline tap
                        // shows only the no-internet dialog.
                        if (new NetworkChecker(getActivity()).isConnected()) {

                            progressDialog.setMessage("Please Wait...");
                            // The dialog is not cancelable, so the user cannot close it by tapping
                            // outside or pressing Back; only the callbacks below dismiss it.
                            progressDialog.setCancelable(false);
                            progressDialog.setIndeterminate(true);
                            progressDialog.show();
                            //Creating a string request
                            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
                            final String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.partnerCouponCodePath;

                            // Method code 1 is Volley's POST, so the map from getParams is sent as
                            // a form-encoded body.
                            final StringRequest contactRequest = new StringRequest(1, url, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        Log.d("responsewersdfstate",response+"   ->    "+url);
                                        JSONObject jsonObject = new JSONObject(response);
                                        // getBoolean and getString throw JSONException when a key
                                        // is missing or has the wrong type; the catch below then
                                        // only dismisses the dialog.
                                        statusSuccess = jsonObject.getBoolean("status");
                                        message = jsonObject.getString("Message");

                                        if (statusSuccess) {
                                            // Course_count is read only on success, so a failed
                                            // reply never needs that key.
                                            courseCount=jsonObject.getString("Course_count");
                                            session.setCouponCodeFor(session.getUserId(),courseCount);
                                            // Starts the second request, which decides where the
                                            // user goes next.
                                            checkEnrollment(session.getUserId());
                                            progressDialog.dismiss();
                                        }else{
                                            // On a false status, the server's Message text is
                                            // shown as the toast.
                                            DialogUtils.showToast(getActivity(),message);
                                            progressDialog.dismiss();

                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        progressDialog.dismiss();
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Every Volley failure, such as a timeout or a non-2xx reply,
                                    // ends with the same generic toast.
                                    Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();

                                    progressDialog.dismiss();

                                }
                            }) {
                                @Override
                                protected VolleyError parseNetworkError(VolleyError volleyError) {
                                    Log.d("tag", "volleyError" + volleyError.getMessage());
                                    return super.parseNetworkError(volleyError);
                                }

                                // Builds a new map on each call that holds only the x-api-key
                                // header; getHeaders returns it.
                                Map<String, String> apiHeaders() {

                                    HashMap<String, String> headers = new HashMap<String, String>();
                                    headers.put("x-api-key", ApiConstants.mobileApiKey);
                                    return headers;
                                }
                                @Override
                                public Map<String, String> getHeaders() {
                                    return apiHeaders();
                                }

                                @Override
                                protected Map<String, String> getParams() {
                                    HashMap<String, String> params = new HashMap<String, String>();
                                    params.put("user_id", session.getUserId());
                                    params.put("contest_id", ApiConstants.firstPartnerCampaignCode);
                                    params.put("coupon_code", couponCode);
                                    return params;
                                }

                            };
                            // The queue is shared application-wide and sends the request
                            // asynchronously; Volley delivers the listener callbacks on the main
                            // thread.
                            requestQueue.add(contactRequest);
                        }else{
                            DialogUtils.showNoInternetDialog(getActivity());

                        }

                }else{
                    DialogUtils.showToast(getActivity(), "Enter Coupon Code");
                }
            }
        });

    }

    /**
     * Asks the server which campaign courses the user is enrolled in or may take, then navigates.
     * It only sends when connected, and it only navigates when the reply's status is true.
     */
    private void checkEnrollment(String userId) {
        if (new NetworkChecker(getActivity()).isConnected()) {

            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            //Creating a string request
            RequestQueue requestQueue2 = MyApplication.getInstance().getRequestQueue();
            final String url2 = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.couponCoursesPath;
            // Copied into a final local so the anonymous request's getParams can read it.
            final String finalUserId = userId;
            final StringRequest contactRequest2 = new StringRequest(1, url2, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // If the fragment has been detached before the reply arrives, getActivity is
                    // null, and the handler returns without touching the UI or the dialog.
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        Log.d("couponcode_response", "" + response);
                        JSONObject jsonObject = new JSONObject(response);
                        couponStatus = jsonObject.getBoolean("status");
                        message = jsonObject.getString("Message");
                        // All five keys must be present; a missing array throws and lands in the
                        // catch.
                        couponCode = jsonObject.getString("Coupon_code");
                        JSONArray EnrollmentData = jsonObject.getJSONArray("enrolled_course");
                        JSONArray ArrayFreeCourse = jsonObject.getJSONArray("available_course");

                        // With a false status, none of the branches below runs.
                        if (couponStatus) {
                            // An enrolled course takes priority over available ones: the first
                            // enrolled entry's course_id is opened.
                            if (EnrollmentData.length() > 0) {
                                Log.d("couponcode_EnrollData", "" + EnrollmentData.length());
                                courseId = EnrollmentData.getJSONObject(0).getString("course_id");
                                Fragment nextFragment = new CourseDetailsFragment();
                                // The detail number and course id are stored in the session before
                                // the transaction commits.
                                session.setCourseDetailsNumber("4");
                                session.setCourseId(courseId);
                                FragmentTransaction transaction = ((AppCompatActivity) getActivity()).getSupportFragmentManager().beginTransaction();

                                // Adding to the back stack lets Back return to this coupon screen.
                                transaction.replace(R.id.containermainactivity, nextFragment).addToBackStack(null);
                                transaction.commit();
                                progressDialog.dismiss();
                            } else {
                                progressDialog.dismiss();
                                FragmentTransaction transaction;

                                // The choice depends on the available count: with exactly 1 entry
                                // the detail screen opens for that course; with 0, or with 2 or
                                // more, the list fragment opens instead.
                                if (ArrayFreeCourse.length() == 1) {
                                    courseId = ArrayFreeCourse.getJSONObject(0).getString("course_id");
                                    Log.d("couponcode_Available1", "" + courseId + ", ->" + ArrayFreeCourse.toString());
                                    Fragment nextFragment = new CourseDetailsFragment();
                                    session.setCourseDetailsNumber("4");
                                    session.setCourseId(courseId);
                                    transaction = ((AppCompatActivity) getActivity()).getSupportFragmentManager().beginTransaction();
                                    transaction.replace(R.id.containermainactivity, nextFragment).addToBackStack(null);

                                } else {

                                    Log.d("couponcode_Available2", "" + ArrayFreeCourse.toString());
                                    // Unlike the detail branch, this one sets no course id in the
                                    // session.
                                    Fragment nextFragment = new BritanniaCourseFragment();
                                    transaction = ((AppCompatActivity) getActivity()).getSupportFragmentManager().beginTransaction();
                                    transaction.replace(R.id.containermainactivity, nextFragment).addToBackStack(null);
                                }
                                // One commit serves both branches, since each assigns transaction
                                // first.
                                transaction.commit();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // getActivity is not checked here, unlike in the success handler.
                    Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> apiHeaders() {

                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("x-api-key", ApiConstants.mobileApiKey);
                    return headers;
                }
                @Override
                public Map<String, String> getHeaders() {
                    return apiHeaders();
                }

                @Override
                protected Map<String, String> getParams() {
                    HashMap<String, String> params = new HashMap<String, String>();
                    // Only the user and campaign are sent; this endpoint gets no coupon_code.
                    params.put("user_id", finalUserId);
                    params.put("contest_id", ApiConstants.firstPartnerCampaignCode);
                    return params;
                }

            };
            requestQueue2.add(contactRequest2);
        }else{
            DialogUtils.showNoInternetDialog(getActivity());

        }

    }


    /**
     * The layout is inflated without attaching it; the fragment manager adds the returned view to
     * the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_coupon, container, false);
    }

    /**
     * Returns true unconditionally; it reads no state.
     */
    public boolean allowsNavigation() {
        return true;
    }
}

/*
 * Lets a user redeem a typed coupon code and then sends them to a course screen. Tapping submit
 * trims the text and, when a network is present, POSTs it with the session's user and contest ids.
 * A true status saves the returned Course_count for that user and chains into loadEnrollment,
 * which POSTs again for the coupon's courses. That second reply picks the next fragment: the first
 * enrolled course's details, the only available course's details, or the ongoing-courses list.
 * Both requests share one ProgressDialog, the message field and validStatus, which the first reply
 * sets before the second request is queued.
 */
package nsdc.eskillindia.coupon2;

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

import com.android.volley.Request;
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

public class CouponValidateFragment extends Fragment {
    EditText couponEdit;
    Button submitButton;
    /**
     * message holds the Message text of whichever reply came last. courseCount, couponCode and
     * enrolledCourseId are copied from the replies, and enrolledCourseId is the id written to the
     * session before course details open.
     */
    String message,courseCount,couponCode,enrolledCourseId;
    private ProgressDialog progressDialog;
    SessionManager session;
    /**
     * validStatus is written by the validation reply and read again inside loadEnrollment's reply,
     * where it decides whether any navigation happens. enrollStatus holds the status field of the
     * course reply.
     */
    boolean enrollStatus =false,validStatus = false;
    ImageView bannerImage;
    TextView stripText;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views are looked up through the activity. This works because by onActivityCreated the
        // layout inflated in onCreateView is attached to the activity's view tree.
        super.onActivityCreated(savedInstanceState);
        couponEdit =  getActivity().findViewById(R.id.coupon_edttxt);
        submitButton =  getActivity().findViewById(R.id.submitcoupcode);
        bannerImage =  getActivity().findViewById(R.id.imagebanner);
        stripText =  getActivity().findViewById(R.id.strip_txt);
        Glide.with(getActivity()).load(R.drawable.powerbanner).into(bannerImage);
        session = new SessionManager(getActivity());
        // One ProgressDialog is created here and reused by both requests, each of which sets its
        // message and shows it again.
        progressDialog = new ProgressDialog(getActivity());

        // Html.fromHtml renders the <u> markup, so the trailing words appear underlined.
        stripText.setText(Html.fromHtml("Example Training Board and Sample Learning Trust(SLT) collaborate to provide digital skilling opportunities to 1 lakh Indian youth. <u>click here</u>"));

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes input of only spaces count as empty, so it gets the "Enter Coupon
                // Code" toast and no request is sent.
                final String couponValue = couponEdit.getText().toString().trim();
                if (couponValue == null || couponValue.isEmpty()) {
                    DialogUtils.showToast(getActivity(), "Enter Coupon Code");
                } else if (new NetworkChecker(getActivity()).isConnected()) {
                    // The dialog is non-cancelable and indeterminate, so the screen stays blocked
                    // until a callback dismisses it. Every path of this request calls dismiss:
                    // success, rejection, parse failure and network error.
                    progressDialog.setMessage("Please Wait...");
                    progressDialog.setCancelable(false);
                    progressDialog.setIndeterminate(true);
                    progressDialog.show();
                    RequestQueue queue = MyApplication.getInstance().getRequestQueue();
                    String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.validCouponCodePath;
                    StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.d("responsewersdfstate", "" + response + "   ->    " + url);
                                // getBoolean and getString throw JSONException for a missing
                                // status or Message key. Such a reply only closes the dialog in
                                // the catch and shows no toast.
                                JSONObject jsonObject = new JSONObject(response);
                                validStatus = jsonObject.getBoolean("status");
                                message = jsonObject.getString("Message");
                                if (validStatus) {
                                    // Course_count is stored for the current user id before
                                    // loadEnrollment runs. The dialog is dismissed first, and
                                    // loadEnrollment shows it again for its own request.
                                    courseCount = jsonObject.getString("Course_count");
                                    session.setCouponCodeFor(session.getUserId(), courseCount);
                                    progressDialog.dismiss();
                                    loadEnrollment(session.getUserId());
                                } else {
                                    // On a false status the server's Message becomes the toast
                                    // text, so the user sees the reason the server gave.
                                    DialogUtils.showToast(getActivity(), message);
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
                            Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    }) {
                        @Override
                        protected VolleyError parseNetworkError(VolleyError error) {
                            Log.d("tag", "volleyError" + error.getMessage());
                            return super.parseNetworkError(error);
                        }

                        // Every request carries the mobile API key in an x-api-key header.
                        // getHeaders builds a new map on each call.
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
                            // Volley calls getParams while building the form body, so the user and
                            // contest ids are read from the session at send time. couponValue is
                            // the trimmed text captured when the button was tapped.
                            Map<String, String> params = new HashMap<>();
                            params.put("user_id", session.getUserId());
                            params.put("contest_id", session.getContestId());
                            params.put("coupon_code", couponValue);
                            return params;
                        }

                        ;
                    };
                    queue.add(request);
                } else {
                    // With no network the progress dialog never opens and only the no-internet
                    // dialog is shown.
                    DialogUtils.showNoInternetDialog(getActivity());
                }


            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_power_coupon_vaildate, container,false);
    }

    /**
     * Always returns true; no state of this screen is checked.
     */
    public boolean canGoBack() {
        return true;
    }

    // Opens the course details for an enrolled (or single available) course, otherwise the course list
    private void loadEnrollment(final String userId){
        // Set up like the validation request, except that the posted user id comes from the
        // argument instead of a fresh session read, and no coupon code is sent.
        if (new NetworkChecker(getActivity()).isConnected()) {
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            RequestQueue queue = MyApplication.getInstance().getRequestQueue();
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.couponCoursesPath;
            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.d("couponcode_response", "" + response);
                        JSONObject jsonObject = new JSONObject(response);
                        // All five keys are read with throwing getters before any branch runs. A
                        // reply missing even an array that the chosen branch would not use goes to
                        // the catch, which closes the dialog and opens nothing.
                        enrollStatus = jsonObject.getBoolean("status");
                        message = jsonObject.getString("Message");
                        couponCode = jsonObject.getString("Coupon_code");
                        JSONArray enrollArray = jsonObject.getJSONArray("enrolled_course");
                        JSONArray availableArray = jsonObject.getJSONArray("available_course");

                        // This tests validStatus from the validation reply, not the enrollStatus
                        // just parsed here. loadEnrollment is only called after validStatus was
                        // set to true.
                        if (validStatus){
                            // Only the first enrolled course is used: with two enrolled entries,
                            // the course_id at index 0 opens.
                            if(enrollArray.length()>0){
                                Log.d("couponcode_EnrollData", "" + enrollArray.length());
                                JSONObject enrolObj = enrollArray.getJSONObject(0);
                                enrolledCourseId = enrolObj.getString("course_id");

                                Fragment detailsFragment = new CourseDetailsFragment();
                                // The mode string "4" and the course id go into the session before
                                // the transaction, not into fragment arguments.
                                session.setCourseDetailsNumber("4");
                                session.setCourseId(enrolledCourseId);
                                FragmentTransaction pt = ((AppCompatActivity) getActivity()).getSupportFragmentManager().beginTransaction();
                                // replace with addToBackStack keeps this coupon screen on the back
                                // stack, so Back returns here from the next screen.
                                pt.replace(R.id.containermainactivity, detailsFragment).addToBackStack(null);
                                pt.commit();
                                progressDialog.dismiss();
                            }else{
                                // The dialog is closed before choosing between the two screens, so
                                // both branches below leave it dismissed.
                                progressDialog.dismiss();
                                // Exactly one available course opens its details directly; zero,
                                // or two or more, open OngoingCoursesFragment instead. For
                                // example, an empty enrolled array and three available courses
                                // lead to the list.
                                if (availableArray.length()==1){
                                    JSONObject availObj = availableArray.getJSONObject(0);
                                    enrolledCourseId = availObj.getString("course_id");
                                    Log.d("couponcode_Available1", enrolledCourseId+", ->"+availableArray.toString());
                                    Fragment detailsFragment = new CourseDetailsFragment();
                                    session.setCourseDetailsNumber("4");
                                    session.setCourseId(enrolledCourseId);
                                    FragmentTransaction pt = ((AppCompatActivity) getActivity()).getSupportFragmentManager().beginTransaction();
                                    pt.replace(R.id.containermainactivity, detailsFragment).addToBackStack(null);
                                    pt.commit();
                                }else{
                                    Log.d("couponcode_Available2", availableArray.toString());
                                    Fragment detailsFragment = new OngoingCoursesFragment();
                                    FragmentTransaction pt = ((AppCompatActivity) getActivity()).getSupportFragmentManager().beginTransaction();
                                    pt.replace(R.id.containermainactivity, detailsFragment).addToBackStack(null);
                                    pt.commit();
                                }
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
                    params.put("user_id", userId);
                    params.put("contest_id", session.getContestId());
                    return params;
                }

                ;
            };
            queue.add(request);
        } else {
            DialogUtils.showNoInternetDialog(getActivity());
        }
    }


}

/*
 * Lets a signed-in user redeem a contest coupon and then sends them to a course screen. Once the
 * activity is created, the fragment finds its views, loads the banner and wires the apply button.
 * A tap posts the trimmed code with the session's user id to the coupon-validation endpoint. When
 * that reply's status is true, the course count is saved in the session and checkEnrollment posts
 * the user id to the coupon-courses endpoint; that reply picks between the course details screen
 * and the contest course list. Both requests share one progress dialog, the session and the
 * couponStatus flag, which the first reply must set before the second reply will route anywhere.
 */
package nsdc.eskillindia.coupon;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import nsdc.eskillindia.R;
import nsdc.eskillindia.course.CourseDetailsFragment;
import nsdc.eskillindia.fragments.coupon.ContestCourseFragment;
import nsdc.eskillindia.utils.ApiConstants;
import nsdc.eskillindia.utils.DialogUtils;
import nsdc.eskillindia.utils.NetworkChecker;
import nsdc.eskillindia.utils.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import nsdc.eskillindia.MyApplication;

/**
 * Views are found through the activity rather than the inflated view, so these fields stay null
 * until onActivityCreated has run.
 */
public class CouponFragment extends Fragment {

    EditText couponInput;
    Button applyButton;
    ImageView bannerView;
    TextView stripView;
    private ProgressDialog progressDialog;
    SessionManager session;
    /**
     * Course_count string from a successful validation reply, saved to the session under the user
     * id.
     */
    String courseCount;
    String message;
    /**
     * Set from the validation reply; the coupon-courses reply navigates only while this is true.
     */
    boolean couponStatus = false;
    boolean enrollStatus = false;
    String couponCode;
    String courseId;

    // Checks the user's enrolled and available courses and opens the matching screen.
    private void checkEnrollment(String userId) {
        // Without a connection no request is queued, and only the no-internet dialog is shown.
        if (new NetworkChecker(getActivity()).isConnected()) {
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            // Not cancelable, so the dialog stays up until a reply or error handler dismisses it.
            progressDialog.show();

            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.couponCoursesPath;

            // Method 1 is Volley's POST; the form body comes from getParams and the key header
            // from getHeaders below.
            requestQueue.add(new com.android.volley.toolbox.StringRequest(1, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String loginPhoneMessage) {
                    try {
                        Log.d("responsewersdfstate", "" + loginPhoneMessage);
                        // Any missing key below throws JSONException, which the catch turns into a
                        // dismissed dialog and no navigation.
                        JSONObject loginPhoneObject = new JSONObject(loginPhoneMessage);
                        enrollStatus = loginPhoneObject.getBoolean("status");
                        message = loginPhoneObject.getString("Message");
                        couponCode = loginPhoneObject.getString("Coupon_code");
                        JSONArray enroll_Course = loginPhoneObject.getJSONArray("enrolled_course");
                        JSONArray avilable_Course = loginPhoneObject.getJSONArray("available_course");

                        // Routing runs only when the validation reply set couponStatus true, which
                        // onClick does just before calling this method.
                        if (couponStatus){

                            // An enrolled course takes priority over available ones; with two
                            // enrolled entries, only the first entry's course_id is used.
                            if (enroll_Course.length()>0){

                                Log.d("EnrollData",""+enroll_Course.length());
                                courseId = enroll_Course.getJSONObject(0).getString("course_id");

                                CourseDetailsFragment enrolledfragment = new CourseDetailsFragment();
                                // Details number "4" and the course id are written to the session
                                // before the transaction, so the session already holds them when
                                // CourseDetailsFragment replaces this screen.
                                session.setCourseDetailsNumber("4");
                                session.setCourseId(courseId);

                                FragmentTransaction transaction = ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportFragmentManager().beginTransaction();
                                // addToBackStack lets the back button return to the coupon screen.
                                transaction.replace(R.id.containermainactivity,enrolledfragment).addToBackStack(null);
                                transaction.commit();

                            }else if(avilable_Course.length()==1){

                                // Reached with no enrolled course and exactly one available
                                // course, which opens straight into its details, like an enrolled
                                // one.
                                Log.d("Available",""+avilable_Course.toString());

                                courseId = avilable_Course.getJSONObject(0).getString("course_id");
                                CourseDetailsFragment enrolledfragment = new CourseDetailsFragment();
                                session.setCourseDetailsNumber("4");
                                session.setCourseId(courseId);
                                FragmentTransaction transaction = ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportFragmentManager().beginTransaction();
                                transaction.replace(R.id.containermainactivity,enrolledfragment).addToBackStack(null);
                                transaction.commit();

                            }else {
                                // Any other count of available courses, such as 0 or 3, shows the
                                // contest course list instead of a single course.
                                Log.d("Available",""+avilable_Course.toString());
                                ContestCourseFragment challangefrag = new ContestCourseFragment();
                                FragmentTransaction transaction = ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportFragmentManager().beginTransaction();
                                transaction.replace(R.id.containermainactivity,challangefrag).addToBackStack(null);
                                transaction.commit();
                            }
                            progressDialog.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }

                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {
                    // Volley calls this for timeouts, lost connections and error status codes
                    // alike, so the toast does not tell them apart.
                    Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }

            }) {
                @Override
                protected com.android.volley.VolleyError parseNetworkError(com.android.volley.VolleyError volleyError) {
                    // Only logs the message; Volley's default parsing is kept.
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                @Override
                public Map<String, String> getHeaders() {
                    return apiHeaders();
                }

                Map<String, String> apiHeaders() {
                    final Map<String, String> params = new HashMap<>();
                    // Each request in this fragment sends the same API key header taken from
                    // ApiConstants.
                    params.put("x-api-key", ApiConstants.mobileApiKey);
                    return params;
                }

                @Override
                protected Map<String, String> getParams() {
                    final Map<String, String> params = new HashMap<>();
                    // userId is the session id passed in by the validation reply handler.
                    params.put("user_id", userId);
                    return params;
                }
            });

        } else {
            DialogUtils.showNoInternetDialog(getActivity());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The lookups go through the activity's view tree, which by now contains this fragment's
        // layout from onCreateView.
        couponInput = getActivity().findViewById(R.id.coupon_edttxt);
        applyButton = getActivity().findViewById(R.id.submitcoupcode);
        bannerView = (ImageView) getActivity().findViewById(R.id.imagebanner);
        stripView = (TextView)getActivity().findViewById(R.id.strip_txt);
        // Glide loads the banner drawable into the image view.
        com.bumptech.glide.Glide.with(getActivity()).load(R.drawable.bannerimg5).into(bannerView);

        // The session supplies the user id for both requests and receives the coupon and course
        // values.
        session = new SessionManager(getActivity());

        // One dialog is created here and reused by both requests.
        progressDialog = new ProgressDialog(getActivity());
        // Html.fromHtml turns the inline markup and entities into styled text for the strip.
        stripView.setText(Html.fromHtml("Example Biscuits <span style=\"text-decoration: underline;\">&lsquo;<strong><b>My Start Up</b></strong>&rsquo;</span> Contest 2.0 &mdash; Skilling powered by <strong>LearnHub</strong>"));
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Trimmed, so input made only of spaces counts as empty and shows the prompt
                // below.
                String couponCodeText = couponInput.getText().toString().trim();
                if (couponCodeText != null && !couponCodeText.isEmpty()) {
                if (new NetworkChecker(getActivity()).isConnected()) {

                        progressDialog.setMessage("Please Wait...");
                        progressDialog.setCancelable(false);
                        progressDialog.setIndeterminate(true);
                        progressDialog.show();

                        // The request queue is shared application-wide and taken from
                        // MyApplication.
                        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
                        String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.validCouponCodePath;

                        requestQueue.add(new com.android.volley.toolbox.StringRequest(1, url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String loginPhoneMessage) {
                                try {
                                    Log.d("responsewersdfstate", "" + loginPhoneMessage);
                                    JSONObject loginPhoneObject = new JSONObject(loginPhoneMessage);
                                    // Kept in the field so the checkEnrollment reply can check it
                                    // later.
                                    couponStatus = loginPhoneObject.getBoolean("status");
                                    message = loginPhoneObject.getString("Message");
                                    if(couponStatus){
                                        // Course_count is read only on success; a missing key
                                        // falls to the catch, which dismisses the dialog.
                                        courseCount = loginPhoneObject.getString("Course_count");
                                        // The course count is saved for the current user id before
                                        // any routing happens.
                                        session.setCouponCodeFor(session.getUserId(), courseCount);
                                        // Dismissed here because checkEnrollment shows the same
                                        // dialog again for its own request.
                                        progressDialog.dismiss();
                                        checkEnrollment(session.getUserId());
                                    }else {
                                        // A false status shows the server's Message text as a
                                        // toast and stays on this screen.
                                        DialogUtils.showToast(getActivity(),message);
                                        progressDialog.dismiss();
                                    }

                                } catch (JSONException e) {
                                    progressDialog.dismiss();
                                    e.printStackTrace();
                                }

                            }

                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(com.android.volley.VolleyError error) {
                                // Same generic toast as the coupon-courses request; the dialog is
                                // closed so the user can retry.
                                Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }

                        }) {
                            @Override
                            protected com.android.volley.VolleyError parseNetworkError(com.android.volley.VolleyError volleyError) {
                                Log.d("tag", "volleyError" + volleyError.getMessage());
                                return super.parseNetworkError(volleyError);
                            }

                            @Override
                            public Map<String, String> getHeaders() {
                                return apiHeaders();
                            }

                            Map<String, String> apiHeaders() {
                                final Map<String, String> params = new HashMap<>();
                                params.put("x-api-key", ApiConstants.mobileApiKey);
                                return params;
                            }

                            @Override
                            protected Map<String, String> getParams() {
                                final Map<String, String> params = new HashMap<>();
                                // The session user id and the entered code are posted together as
                                // form fields.
                                params.put("user_id", session.getUserId());
                                params.put("coupon_code", couponCodeText);
                                return params;
                            }
                        });

                    } else {
                        DialogUtils.showNoInternetDialog(getActivity());
                    }
                }else {
                    // Empty input never reaches the network check or a request.
                    DialogUtils.showToast(getActivity(),"Enter Coupon Code");
                }

            }
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the view to the container
        // itself.
        View v = inflater.inflate(R.layout.fragment_coupon, container, false);
        return v;
    }

    /**
     * Returns true in every case; no state affects it.
     */
    public boolean isBackEnabled() {
        return true;
    }
}

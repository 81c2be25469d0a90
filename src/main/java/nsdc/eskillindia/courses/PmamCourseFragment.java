/*
 * Builds a screen that greets a trainee with their enrolment details, shows a pager of bundled
 * banner images and lists a handful of courses, each fetched through a Volley POST request that
 * carries an x-api-key header. Once the activity exists, views and lists are bound first, then
 * three requests are queued independently, and each response callback fills fields or lists and
 * updates its own part of the screen. The progress dialog is one shared object: the course loader
 * shows it, and the banner, course and enrolment callbacks dismiss it. Tapping the first banner
 * sends a further request whose reply decides which fragment replaces this one in the main
 * container.
 */
package nsdc.eskillindia.courses;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.relex.circleindicator.CircleIndicator;

import nsdc.eskillindia.R;
import nsdc.eskillindia.adapter.CourseSearchFragment;
import nsdc.eskillindia.coupon.CouponFragment;
import nsdc.eskillindia.fragments.coupon.ContestCourseFragment;
import nsdc.eskillindia.course.CourseDetailsFragment;
import nsdc.eskillindia.utils.ApiConstants;
import nsdc.eskillindia.utils.DialogUtils;
import nsdc.eskillindia.utils.NetworkChecker;
import nsdc.eskillindia.utils.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import nsdc.eskillindia.MyApplication;

public class PmamCourseFragment extends Fragment {

    RecyclerView recyclerView;
    TextView pmamText;
    ViewPager bannerPager;
    CircleIndicator bannerIndicator;
    /**
     * Supplies the user id sent by the requests and the name in the greeting; it is created in
     * bindViews, so nothing that reads it may run before that call.
     */
    SessionManager session;
    /**
     * Holds drawable resource ids, not URLs; it is filled only inside the banner response and
     * passed by reference to BannerAdapter.
     */
    ArrayList<Integer> bannerImages;

    /**
     * Scratch values overwritten on every parsed course row, and courseId again by the enrolment
     * reply; after a callback only the last assignment remains.
     */
    String courseId, kpCourseId, courseName, courseLanguage, courseFee, courseMonth, minutes, totalRating, imageLocation;
    /**
     * Parallel lists: index i in every list describes the same course, so the parser must append
     * to each list once per row, in step, before the lists reach TopCourseAdapter.
     */
    ArrayList<String> courseNames, courseImages, courseLanguages, courseDurations, courseFees, courseRatings, courseIds;
    /**
     * One dialog shared by the course load and the enrolment lookup; whichever callback finishes
     * first may close it for both.
     */
    ProgressDialog progressDialog;

    TopCourseAdapter courseAdapter;
    String couponCode;
    TextView catalogLink;

    /**
     * Filled from the results object of the enrolment-details reply; status is boxed but assigned
     * from getBoolean, so it is non-null whenever the greeting code unboxes it.
     */
    String schemeName,jobRole,tcName,trainingType,sdmsBatchId;
    Boolean status;
    @Override
    @SuppressLint("ResourceType")
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Must come first, because it creates the session, dialog and lists that every loader
        // touches; a loader called earlier would hit null fields.
        bindViews();
        // The loaders only queue requests and return at once, so their replies may arrive in any
        // order; the banner callback also dismisses the shared dialog, which can close it before
        // the course list has arrived.
        loadBanners();
        loadSsoDetails();
        loadAvailableCourses();

        // Opens the search screen in place of this one; addToBackStack(null) lets Back return
        // here.
        catalogLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseSearchFragment courseSearchFragment = new CourseSearchFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.containermainactivity, courseSearchFragment).addToBackStack(null);
                transaction.commit();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment manager attaches the returned
        // view; the cast requires the root of pmamcourse to be a RelativeLayout, or a
        // ClassCastException follows.
        RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.pmamcourse, container, false);

        return rootView;
    }

    /**
     * POSTs the user id and, when results.status in the reply is true, fills the greeting with the
     * scheme, job role, training type, centre name and batch id from that reply; with no
     * connection it only shows the no-internet dialog.
     */
    public void loadSsoDetails() {
        Log.d("responsesearch","getsso");
        if (new NetworkChecker(getActivity()).isConnected()) {

            RequestQueue queue = MyApplication.getInstance().getRequestQueue();

            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.sdmnDataPath;

            queue.add(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    // The reply can arrive after the fragment is detached; getActivity() is then
                    // null and the resource lookups below would fail, so the callback stops here.
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        JSONObject searchRes = new JSONObject(s);
                        // Each getter throws JSONException when its key is missing, so one absent
                        // field skips every later assignment and the greeting is left as it was.
                        status=searchRes.getJSONObject("results").getBoolean("status");
                        schemeName=searchRes.getJSONObject("results").getString("scheme_name");
                        trainingType=searchRes.getJSONObject("results").getString("training_type");
                        jobRole=searchRes.getJSONObject("results").getString("job_role");
                        tcName=searchRes.getJSONObject("results").getString("tc_name");
                        sdmsBatchId=searchRes.getJSONObject("results").getString("sdms_batch_id");
                        // When status is false the text view keeps whatever the layout gave it.
                        if (status){

                            // The text is "Hi", the session name and a comma, then a line break,
                            // then the pmam strings alternating with the reply values in order,
                            // each piece separated by one space.
                            pmamText.setText("Hi "+session.getCanName()+", "+"\n"+
                                    getActivity().getResources().getString(R.string.pmam)+" "+schemeName+" "+getActivity().getString(R.string.pmam2)+" "+jobRole+" "
                                    +getActivity().getResources().getString(R.string.pmam3)+" "+trainingType+" "
                                    +getActivity().getResources().getString(R.string.pmam4)+" "+tcName+" "
                                    +getActivity().getResources().getString(R.string.pmam5)+" "+sdmsBatchId+" "
                                    +getActivity().getResources().getString(R.string.pmam6));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.d("checkcheck", "" +e.toString());

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Only a toast; this request never shows the progress dialog, so there is
                    // nothing to dismiss here.
                    Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();

                }
            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    // Logs the message, then returns what Volley would have produced anyway, so
                    // error handling is unchanged.
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                // Plain helper that getHeaders returns; each request builds its own single
                // x-api-key header map.
                Map<String, String> Header() {
                    Map<String, String> params = new HashMap<>();
                    params.put("x-api-key", ApiConstants.mobileApiKey);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return Header();
                }

                @Override
                protected Map<String, String> getParams() {
                    // Sent as form fields of the POST body; Volley asks for them when it builds
                    // the body, so the session is read at send time, not when the request is
                    // queued.
                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", session.getUserId());
                    return params;
                }
            });

        } else {
            DialogUtils.showNoInternetDialog(getActivity());
        }


    }

    /**
     * Looks views up through the activity rather than the fragment's own root, which works only
     * once the fragment layout is attached, and creates fresh empty lists and a new dialog, so a
     * second call would discard earlier results.
     */
    public void bindViews() {
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerViewToppmam);
        pmamText=(TextView)getActivity().findViewById(R.id.pmamtxt);
        bannerPager = (ViewPager) getActivity().findViewById(R.id.pagerpmam);
        bannerIndicator = (CircleIndicator) getActivity().findViewById(R.id.indicatorpmam);
        session = new SessionManager(getActivity());
        bannerImages = new ArrayList<Integer>();

        progressDialog = new ProgressDialog(getActivity());

        courseNames = new ArrayList<String>();
        courseImages = new ArrayList<String>();
        courseLanguages = new ArrayList<String>();
        courseDurations = new ArrayList<String>();
        courseFees = new ArrayList<String>();
        courseRatings = new ArrayList<String>();
        courseIds = new ArrayList<String>();

        catalogLink = (TextView) getActivity().findViewById(R.id.catloglink);
    }

    /**
     * Clears the id list at call time, then queues a POST with the user id; the reply is checked
     * only for a non-empty results array, and the four bundled drawables are what the pager shows.
     */
    public void loadBanners() {
        bannerImages.clear();

        if (new NetworkChecker(getActivity()).isConnected()) {

            RequestQueue queue = MyApplication.getInstance().getRequestQueue();

            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.bannerImagesPath;

            queue.add(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    // Same detach guard as in loadSsoDetails; the pager and dialog calls below
                    // need a live activity.
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        Log.d("respobanner", "" + s);
                        JSONObject bannerResponce = new JSONObject(s);
                        JSONArray bannerArray = bannerResponce.getJSONArray("results");

                        // The banners shown are bundled drawables; the response only decides whether they are shown
                        bannerImages.add(R.drawable.bannerimg5);
                        bannerImages.add(R.drawable.bannerimg2);
                        bannerImages.add(R.drawable.bannerimg3);
                        bannerImages.add(R.drawable.bannerimg4);

                        // With an empty results array the ids are still added but no adapter is
                        // set, so the pager stays blank and the indicator is not linked.
                        if (bannerArray.length() > 0) {
                            bannerPager.setAdapter(new BannerAdapter(getActivity(), bannerImages));
                            // Linked after setAdapter so the indicator has the four pages to
                            // count.
                            bannerIndicator.setViewPager(bannerPager);
                            Log.d("respobanner", "" + bannerImages);
                        }
                        // Dismisses the dialog shown by loadAvailableCourses, whether or not
                        // banners were set.
                        progressDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> Header() {
                    Map<String, String> params = new HashMap<>();
                    params.put("x-api-key", ApiConstants.mobileApiKey);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {

                    return Header();
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", session.getUserId());
                    return params;
                }
            });
        } else {
            // On this path no request is made, so the dialog is dismissed here and the pager stays
            // empty.
            DialogUtils.showNoInternetDialog(getActivity());
            progressDialog.dismiss();
        }
    }

    /**
     * Shows the shared dialog, POSTs for the course list, fills the parallel lists with at most
     * seven rows, then builds a horizontal list backed by TopCourseAdapter.
     */
    public void loadAvailableCourses() {
        courseNames.clear();
        courseImages.clear();
        courseLanguages.clear();
        courseDurations.clear();
        courseFees.clear();
        courseRatings.clear();

        // Shown before the connectivity check, so every exit path below, including no connection,
        // has to dismiss it; setCancelable(false) stops the user closing it by hand.
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();

        // Pads minutes to at least two digits: 5 becomes 05, 45 stays 45 and 120 stays 120.
        final NumberFormat toDoubleDigits = new DecimalFormat("00");

        if (new NetworkChecker(getActivity()).isConnected()) {

            RequestQueue queue = MyApplication.getInstance().getRequestQueue();

            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.pmamCoursesPath;

            queue.add(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    try {
                        Log.d("responsewehomepage", "" + s);
                        JSONObject homeResObj = new JSONObject(s);
                        JSONArray jsonArray = homeResObj.getJSONArray("results");

                        JSONObject jsonObject = null;

                        // Five or fewer rows are all taken; longer arrays go to the capped loop.
                        // Example: 4 rows give 4 courses, 6 rows give 6, and 12 rows give 7.
                        if (jsonArray.length() <= 5) {
                            for (int i = 0; i < jsonArray.length(); ++i) {
                                jsonObject = jsonArray.getJSONObject(i);
                                courseId = jsonObject.getString("course_id");
                                kpCourseId = jsonObject.getString("kp_course_id");
                                courseName = jsonObject.getString("course_name");
                                courseLanguage = jsonObject.getString("course_language");
                                courseFee = jsonObject.getString("coursefee");
                                courseMonth = jsonObject.getString("course_month");
                                minutes = jsonObject.getString("minutes");
                                totalRating = jsonObject.getString("tot_rating");
                                imageLocation = jsonObject.getString("image_location");


                                // All seven lists are appended together so their indexes stay
                                // aligned.
                                courseIds.add(courseId);
                                courseNames.add(courseName);
                                courseImages.add(imageLocation);
                                courseLanguages.add(courseLanguage);
                                // Duration text is months, a colon, two-digit minutes and " hrs":
                                // course_month 3 with minutes 5 gives "3:05 hrs"; parseInt needs
                                // minutes to be a whole-number string.
                                courseDurations.add(courseMonth + ":" + toDoubleDigits.format(Integer.parseInt(minutes)) + " hrs");
                                courseFees.add(courseFee);
                                courseRatings.add(totalRating);

                                Log.d("werwerpoipoipoi", "" + courseRatings);
                            }
                        } else {
                            // Show at most the first seven courses
                            for (int i = 0; i <= 6 && i < jsonArray.length(); ++i) {
                                jsonObject = jsonArray.getJSONObject(i);
                                courseId = jsonObject.getString("course_id");
                                kpCourseId = jsonObject.getString("kp_course_id");
                                courseName = jsonObject.getString("course_name");
                                courseLanguage = jsonObject.getString("course_language");
                                courseFee = jsonObject.getString("coursefee");
                                courseMonth = jsonObject.getString("course_month");
                                minutes = jsonObject.getString("minutes");
                                totalRating = jsonObject.getString("tot_rating");
                                imageLocation = jsonObject.getString("image_location");


                                // Same aligned appends as in the first loop; both loops must
                                // change together to keep the lists matched.
                                courseIds.add(courseId);
                                courseNames.add(courseName);
                                courseImages.add(imageLocation);
                                courseLanguages.add(courseLanguage);
                                courseDurations.add(courseMonth + ":" + toDoubleDigits.format(Integer.parseInt(minutes)) + " hrs");
                                courseFees.add(courseFee);
                                courseRatings.add(totalRating);

                                Log.d("werwerpoipoipoi", "" + courseRatings);
                            }
                        }

                        // The list is set up only when results exist. The dialog goes either way,
                        // as the banner request may have failed and left it up.
                        if (jsonArray.length() > 0) {
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            // Lets RecyclerView skip resizing itself when the adapter's contents
                            // change.
                            recyclerView.setHasFixedSize(true);

                            // Replaces the vertical manager set above, so the list scrolls
                            // horizontally.
                            LinearLayoutManager topCourseLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                            recyclerView.setLayoutManager(topCourseLayoutManager);

                            // Initialise adapter
                            courseAdapter = new TopCourseAdapter(getActivity(), courseNames, courseImages, courseLanguages, courseDurations, courseFees, courseRatings, courseIds);
                            recyclerView.setAdapter(courseAdapter);
                        }
                        // Reached on both the empty and non-empty paths, so the dialog never stays
                        // up after a parsed reply.
                        progressDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                    // Closes the dialog, since no success path will run after a failed request.
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> Header() {
                    Map<String, String> params = new HashMap<>();
                    params.put("x-api-key", ApiConstants.mobileApiKey);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {

                    return Header();
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("", "");
                    return params;
                }
            });
        } else {
            // Dismissed before the no-internet dialog appears, so only that dialog stays on
            // screen.
            progressDialog.dismiss();
            DialogUtils.showNoInternetDialog(getActivity());
        }
    }

    /**
     * Pages through drawable ids, inflating one banner layout per page; only the first page reacts
     * to a tap.
     */
    class BannerAdapter extends PagerAdapter {
        Context context;
        ImageView bannerView;
        LayoutInflater inflater;
        ArrayList<Integer> images;

        public BannerAdapter(Context context, ArrayList<Integer> images) {
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.images = images;
        }

        @Override
        public int getCount() {
            // Reads the shared list directly, so its size when the pager asks decides the page
            // count.
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated root as the page key, so this identity check
            // works only when that root is the view; the cast requires the root of
            // activity_dashboard_banner to be a RelativeLayout.
            return view == ((RelativeLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = inflater.inflate(R.layout.activity_dashboard_banner, container, false);

            // bannerView is a field overwritten by every page, so it points only at the most
            // recently created page.
            bannerView = (ImageView) itemView.findViewById(R.id.imagebanner);

            Log.d("imgllsdkf", "" + String.valueOf(images.get(position)));

            // Loads a local drawable id; the adapter's context is the same activity passed in at
            // construction.
            Glide.with(getActivity()).load(images.get(position)).into(bannerView);

            // Add the banner page to the ViewPager
            container.addView(itemView);

            // position is final and captured per page, so each listener keeps its own index even
            // though bannerView is shared.
            bannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("LogImage", "" + position);
                    // Only the first banner starts the enrolment lookup; taps on pages 1 to 3 are
                    // just logged.
                    if (position == 0) {
                        openEnrolledCourse(session.getUserId());
                    }
                }
            });
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same root view that instantiateItem added and returned.
            container.removeView((RelativeLayout) object);
        }
    }

    boolean enabled = true;

    boolean loading = false;
    /**
     * Hold the status and message of the latest enrolment reply; each response overwrites them.
     */
    boolean success = false;
    String message;

    /**
     * Shows the dialog, POSTs the given user id and replaces this fragment in the main container
     * based on the reply: a false status, or no enrolled and no available courses, opens
     * CouponFragment; the first enrolled course, or exactly one available course, opens
     * CourseDetailsFragment; two or more available courses open ContestCourseFragment.
     */
    private void openEnrolledCourse(final String userId) {

        if (new NetworkChecker(getActivity()).isConnected()) {

            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();

            RequestQueue queue = MyApplication.getInstance().getRequestQueue();

            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.couponCoursesPath;

            queue.add(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    try {
                        Log.d("res_sponsor_home", "" + s);
                        JSONObject resObj = new JSONObject(s);
                        // Both keys are read before the branch, so a reply without Message throws
                        // even when status is false; no fragment is shown then, and the catch
                        // dismisses the dialog.
                        success = resObj.getBoolean("status");
                        message = resObj.getString("Message");
                        // Every branch below assigns the transaction before its commit.
                        FragmentTransaction transaction;
                        if (success) {
                            // Coupon_code and both course arrays are read only when status is
                            // true; if one is missing the catch runs and navigation is skipped.
                            couponCode = resObj.getString("Coupon_code");

                            Log.d("ResponseHome", success + message);

                            JSONArray enrolledArray = resObj.getJSONArray("enrolled_course");
                            JSONArray availableArray = resObj.getJSONArray("available_course");


                            // Enrolled courses take precedence over available ones; with several
                            // enrolled, only the first is opened.
                            if (enrolledArray.length() > 0) {

                                Log.d("EnrollData", "" + enrolledArray.length());

                                JSONObject jsonObject = enrolledArray.getJSONObject(0);
                                courseId = jsonObject.getString("course_id");


                                CourseDetailsFragment courseDetailsFragment = new CourseDetailsFragment();
                                // The details number and course id are written to the session
                                // before the transaction, so they are in place by the time
                                // CourseDetailsFragment is shown.
                                session.setCourseDetailsNumber("4");
                                session.setCourseId(courseId);
                                transaction = ((AppCompatActivity) getActivity()).getSupportFragmentManager().beginTransaction();
                                transaction.replace(R.id.containermainactivity, courseDetailsFragment).addToBackStack(null);

                            } else if (availableArray.length() > 0) {
                                // Exactly one available course opens its details directly; with
                                // more, ContestCourseFragment is shown and no course id is stored.
                                if (availableArray.length() == 1) {
                                    Log.d("Available", "" + availableArray.toString());

                                    JSONObject jsonObject = availableArray.getJSONObject(0);
                                    courseId = jsonObject.getString("course_id");


                                    CourseDetailsFragment courseDetailsFragment = new CourseDetailsFragment();
                                    session.setCourseDetailsNumber("4");
                                    session.setCourseId(courseId);
                                    transaction = ((AppCompatActivity) getActivity()).getSupportFragmentManager().beginTransaction();
                                    transaction.replace(R.id.containermainactivity, courseDetailsFragment).addToBackStack(null);
                                } else {

                                    Log.d("Available", "" + availableArray.toString());

                                    ContestCourseFragment sponsorCourseFragment = new ContestCourseFragment();
                                    transaction = ((AppCompatActivity) getActivity()).getSupportFragmentManager().beginTransaction();
                                    transaction.replace(R.id.containermainactivity, sponsorCourseFragment).addToBackStack(null);
                                }
                            } else {
                                // Success with both arrays empty falls back to the same screen as
                                // a false status.
                                CouponFragment courseDetailsFragment = new CouponFragment();
                                transaction = ((AppCompatActivity) getActivity()).getSupportFragmentManager().beginTransaction();
                                transaction.replace(R.id.containermainactivity, courseDetailsFragment).addToBackStack(null);
                            }
                            transaction.commit();
                            progressDialog.dismiss();
                        } else {
                            CouponFragment courseDetailsFragment = new CouponFragment();
                            transaction = ((AppCompatActivity) getActivity()).getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.containermainactivity, courseDetailsFragment).addToBackStack(null);
                            transaction.commit();
                        }
                        // Runs on both branches; calling dismiss on a dialog that is no longer
                        // showing has no effect.
                        progressDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> Header() {
                    Map<String, String> params = new HashMap<>();
                    params.put("x-api-key", ApiConstants.mobileApiKey);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {

                    return Header();
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // userId is the argument captured when openEnrolledCourse was called, not a
                    // fresh read from the session.
                    params.put("user_id", userId);
                    return params;
                }
            });

        } else {
            // No progress dialog is up on this path, since the show call sits inside the connected
            // branch.
            DialogUtils.showNoInternetDialog(getActivity());
        }
    }
}

/*
 * Shows the coupon contest courses for the signed-in user. loadCourses posts the user id to the
 * coupon courses endpoint with Volley, parses the available_course array into eleven parallel
 * lists that share one index per course, and builds CourseAdapter over those same lists. Scrolling
 * down calls loadMoreCourses, which posts the current item count as offset, appends the returned
 * rows to the same lists and refreshes the adapter. initViews must run before loadCourses, and
 * layoutManager and adapter exist only after a first response with at least one course.
 */
package nsdc.eskillindia.fragments.coupon;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.white.progressview.HorizontalProgressView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nsdc.eskillindia.R;
import nsdc.eskillindia.course.CourseDetailsFragment;
import nsdc.eskillindia.database.MasterDataHelper;
import nsdc.eskillindia.utils.ApiConstants;
import nsdc.eskillindia.utils.DialogUtils;
import nsdc.eskillindia.utils.NetworkChecker;
import nsdc.eskillindia.utils.SessionManager;
import nsdc.eskillindia.MyApplication;

public class ContestCourseFragment extends Fragment {

    /**
     * Scratch values for the course being parsed; each loop iteration overwrites them before their
     * values are copied into the lists.
     */
    private String courseId;
    private String kpCourseId;
    private String courseName;
    private String category;
    private String courseLanguage;
    private String courseFee;
    private String courseMonth;
    private String minutes;
    private String totalRating;
    private String imageLocation;
    private String approvedStatus;
    private String kpStatus;
    private RecyclerView recyclerView;
    private ProgressDialog progressDialog;
    SessionManager preferences;

    CourseAdapter adapter;
    /**
     * Parallel lists: index i in every list describes the same course, so each row must be added
     * to all of them and all of them must be cleared together.
     */
    private ArrayList<String> courseNames = new ArrayList<>();
    private ArrayList<String> categories = new ArrayList<>();
    private ArrayList<String> fees = new ArrayList<>();
    private ArrayList<String> languages = new ArrayList<>();
    private ArrayList<String> durations = new ArrayList<>();
    private ArrayList<String> ratings = new ArrayList<>();
    private ArrayList<String> images = new ArrayList<>();
    private ArrayList<String> courseIds = new ArrayList<>();
    private ArrayList<Integer> progressValues = new ArrayList<>();
    private ArrayList<String> approvedStatuses = new ArrayList<>();
    private ArrayList<String> kpStatuses = new ArrayList<>();
    /**
     * canLoadMore and previousMaxItems gate paging: a new page is requested only after the item
     * count has grown past the count seen at the last request, so repeated scroll events cannot
     * fire several loads for the same offset.
     */
    private boolean canLoadMore = true;
    private int previousMaxItems = 0;
    /**
     * How many rows beyond the first visible index still count as near the end; see the trace in
     * onScrolled.
     */
    private int loadThreshold = 15;
    TextView noCourseView;
    LinearLayoutManager layoutManager;
    int courseStatus;
    /**
     * Kept between rows: a course_status outside 0 to 4 leaves the previous course's percentage in
     * place.
     */
    int progressPercent = 0;
    int firstVisiblePosition;
    int childCount;
    int lastVisiblePosition;
    ImageView bannerImage;
    TextView stripText;
    TextView headerText;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The layout is returned as inflated; its child views are looked up later in initViews,
        // once it is attached.
        RelativeLayout userLayout = (RelativeLayout) inflater.inflate(R.layout.activity_britannaicourse, container, false);

        return userLayout;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must come first, because loadCourses and the lines below use progressDialog,
        // preferences and the views it finds.
        initViews();


        progressDialog.show();
        loadCourses();
        // Html.fromHtml turns the inline markup and entities into styled text for the strip and
        // the header.
        stripText.setText(Html.fromHtml("Sunrise Biscuits <span style=\"text-decoration: underline;\">&lsquo;<strong><b>My Start Up</b></strong>&rsquo;</span> Contest 2.0 &mdash; Skilling powered by <strong>SkillHub</strong>"));
        headerText.setText(Html.fromHtml("Dear Contestants, <br /><br />The course - &lsquo;<span style=\"text-decoration: underline;\"><strong>Enabling Women Entrepreneurs - I</strong></span>&rsquo; is available in two languages : English and Hindi. Kindly proceed by selecting the course in a language of choice.<br /><br />Best wishes as you embark on the journey of skill enhancement."));
        Glide.with(getActivity()).load(R.drawable.bannerimg5).into(bannerImage);

        // Loads the next page of courses when the list is scrolled close to its end.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can bring the end into view, so upward scrolls are
                // ignored.
                if(dy>0){
                    // Here firstVisiblePosition holds the number of attached rows, childCount the
                    // total number of items, and lastVisiblePosition the index of the first
                    // visible row.
                    firstVisiblePosition = layoutManager.getChildCount();
                    childCount = layoutManager.getItemCount();
                    lastVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    if (canLoadMore) {

                        // The first growth of the list since the last request arms a load by
                        // clearing canLoadMore. Example: with 20 items and previousMaxItems 0,
                        // canLoadMore becomes false and previousMaxItems becomes 20.
                        if ((childCount) > previousMaxItems) {
                            canLoadMore=false;
                            previousMaxItems=childCount;
                        }
                    }
                    if (!canLoadMore) {
                        // Loads when the total minus the attached rows is at most the first
                        // visible index plus loadThreshold. With 20 items, 5 attached and first
                        // index 0, 15 <= 15 holds, so the next page is requested. After that page
                        // adds 10 rows (30 items), 25 <= index + 15 holds only once the first
                        // visible index reaches 10.
                        if ((childCount - firstVisiblePosition) <= (lastVisiblePosition + loadThreshold)
                        ) {
                            loadMoreCourses();
                            // Setting canLoadMore back to true stops further requests until
                            // getItemCount exceeds previousMaxItems again, so a page with no rows
                            // ends paging.
                            canLoadMore=true;
                        }
                    }
                }
            }
        });

    }

    public boolean isScrollLoadEnabled() {
        return true;
    }

    public void loadMoreCourses() {

        // Pads minutes to two digits, so 5 becomes 05 in the duration text.
        NumberFormat formatter = new DecimalFormat("00");
        NetworkChecker networkChecker=new NetworkChecker(getActivity());

        // Without a network connection nothing is requested and the lists stay as they are.
        if(networkChecker.isNetworkAvailable()){

            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();

            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.couponCoursesPath;
            // Method 1 is Volley's POST, so the map from getParams below is sent as the form body.
            com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(1, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response)   {
                    try {
                        Log.d("responsesunrise", "" + layoutManager.getItemCount());
                        JSONObject jsonObject = new JSONObject(response);
                        // A missing available_course key or any missing field below throws
                        // JSONException. Rows appended before that point stay in the lists, and
                        // notifyDataSetChanged is skipped.
                        JSONArray courseArray = jsonObject.getJSONArray("available_course");
                        for (int i = 0; i < courseArray.length(); i++) {

                            JSONObject courseObject = courseArray.getJSONObject(i);
                            courseId = courseObject.getString("course_id");
                            kpCourseId = courseObject.getString("kp_course_id");
                            courseName = courseObject.getString("course_name");
                            category = courseObject.getString("category");
                            courseLanguage = courseObject.getString("course_language");
                            courseFee = courseObject.getString("coursefee");
                            courseMonth = courseObject.getString("course_month");
                            minutes = courseObject.getString("minutes");
                            totalRating = courseObject.getString("tot_rating");
                            imageLocation = courseObject.getString("image_location");
                            courseStatus = courseObject.getInt("course_status");
                            approvedStatus = courseObject.getString("approved_status");

                            // course_status 0 to 4 maps to 0, 25, 50, 75 and 100 percent for the
                            // progress bar.
                            if (courseStatus == 0) {

                                progressPercent = 0;
                            } else if (courseStatus == 1) {
                                progressPercent = 25;
                            } else if (courseStatus == 2) {
                                progressPercent = 50;
                            } else if (courseStatus == 3) {
                                progressPercent = 75;
                            } else if (courseStatus == 4) {
                                progressPercent = 100;
                            }
                            courseIds.add(courseId);
                            courseNames.add(courseName);
                            images.add(imageLocation);
                            languages.add(courseLanguage);
                            // minutes must parse as an integer; course_month 2 with minutes 5
                            // gives the duration label followed by 2:05hr.
                            durations.add(getActivity().getResources().getString(R.string.duaratxt) + " " + courseMonth + ":" + formatter.format(Integer.parseInt(minutes)) + "hr");
                            fees.add(courseFee);
                            ratings.add(totalRating);
                            categories.add(category);
                            progressValues.add(progressPercent);
                            approvedStatuses.add(approvedStatus);
                            kpStatuses.add(courseObject.getString("kp_status"));

                        }
                        // The adapter holds these same list objects, so a full refresh is enough
                        // to show the appended rows.
                        adapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        e.printStackTrace();


                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {

                    // The item count does not grow after a failure, so the scroll gate will not
                    // request this page again.
                    Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();



                }
            }) {
                @Override
                protected com.android.volley.VolleyError parseNetworkError(com.android.volley.VolleyError volleyError) {
                    // Logs the error message, then keeps Volley's default error parsing.
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                /**
                 * Change the request header value.
                 */

                Map<String, String> createHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    // Both requests in this class send the mobile API key in this header.
                    headers.put("x-api-key", ApiConstants.mobileApiKey);
                    return headers;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return createHeaders(); }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", preferences.getUserId());
                    // offset is the number of rows already held, so the server can return the rows
                    // that follow them. It is read when Volley builds the request body.
                    params.put("offset", String.valueOf(layoutManager.getItemCount()));
                    return params;
                }
            };
            requestQueue.add(stringRequest);
        }
        else {
            DialogUtils.showNoInternetDialog(getActivity());
        }

    }




    /**
     * Binds row i of the parallel lists to an item_course_ongoing card. The adapter stores
     * references to the fragment's own lists, not copies, so rows appended by loadMoreCourses
     * appear after notifyDataSetChanged.
     */
    class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseViewHolder> {
        private ArrayList<String> titles;
        private ArrayList<String> sectors;
        private ArrayList<String> languages;
        private ArrayList<String> durations;
        private ArrayList<String> fees;
        private ArrayList<String> ratings;
        private ArrayList<String> images;
        private ArrayList<String> courseNames;
        Context context;
        ArrayList<Integer> progressValues;
        private ArrayList<String> approvedStatuses;
        private ArrayList<String> kpStatuses;
        SessionManager preferences;
        MasterDataHelper databaseHelper;

        /**
         * The parameter order differs from the field names: loadCourses passes courseIds as
         * couseName, so the courseNames field holds ids and titles holds the displayed names.
         */
        public CourseAdapter(Context context, ArrayList<String> couseName, ArrayList<String> courseTitles, ArrayList<String> courseImages, ArrayList<String> Languages, ArrayList<String> Durations, ArrayList<String> Fees, ArrayList<String> Ratings, ArrayList<String> Sector, ArrayList<Integer> Progress, ArrayList<String> ApprovedStatus, ArrayList<String> KpApproveStatus) {
            this.courseNames = couseName;
            this.titles = courseTitles;
            this.images = courseImages;
            this.languages = Languages;
            this.durations = Durations;
            this.fees = Fees;
            this.ratings = Ratings;
            this.sectors = Sector;
            this.progressValues = Progress;
            this.approvedStatuses = ApprovedStatus;
            this.kpStatuses = KpApproveStatus;
            Log.d("SunriseCouse",""+couseName.size());
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // The row count follows titles, and every other list is read at the same positions.
            return titles.size();
        }

        @Override
        public void onBindViewHolder(final CourseViewHolder holder, final int position) {
            try {
                // A SessionManager and a MasterDataHelper are created on each bind; they serve the
                // click handler and the sector and language lookups.
                preferences=new SessionManager(context);
                databaseHelper=new MasterDataHelper(context, "nsdc.sqlite", null, 1);
                holder.cardView.setPreventCornerOverlap(false);
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        CourseDetailsFragment hello=new CourseDetailsFragment();
                        preferences.setCourseDetailsNumber("4");
                        // The id is read from the hidden courseIdText at click time, so it matches
                        // whatever row this recycled holder shows now.
                        preferences.setCourseId(holder.courseIdText.getText().toString());
                        // context must be an AppCompatActivity, and the fragment passes
                        // getActivity(). addToBackStack lets Back return to this list.
                        FragmentTransaction transaction = ((androidx.appcompat.app.AppCompatActivity)context).getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.containermainactivity, hello).addToBackStack(null);
                        transaction.commit();
                    }

                });

                Log.d("SunriseCouse",titles.get(position));
                holder.titleText.setText(titles.get(position));
                // category and course_language hold integer codes that are looked up in
                // MasterDataHelper; a non-numeric code throws NumberFormatException.
                holder.sectorText.setText(context.getResources().getString(R.string.sector) + " " + databaseHelper.getShortSector(Integer.parseInt(sectors.get(position))));
                // A fee of exactly "0" shows FREE; any other string is shown after the price and
                // currency labels.
                if(fees.get(position).equals("0")) {
                    holder.feeText.setText(context.getResources().getString(R.string.price) + " FREE");
                }
                else {
                    holder.feeText.setText(context.getResources().getString(R.string.price) + " " + context.getResources().getString(R.string.Rs) + fees.get(position));
                }
                holder.languageText.setText(context.getResources().getString(R.string.langtxt) + " " + databaseHelper.getLanguage(Integer.parseInt(languages.get(position))));
                holder.durationText.setText(durations.get(position));
                holder.courseIdText.setText(courseNames.get(position));
                // tot_rating must parse as a float.
                holder.ratingBar.setRating(Float.parseFloat(ratings.get(position)));
                holder.progressBar.setProgress(progressValues.get(position));

                // Courses with approved_status 3 or kp_status 0 show a fixed image and cannot be
                // opened.
                if (approvedStatuses.get(position).equals("3") || kpStatuses.get(position).equals("0")) {
                    // Clearing cancels any Glide load still pending for this recycled view, so
                    // that load cannot replace the fixed image later.
                    Glide.with(context).clear(holder.courseImage);
                    holder.courseImage.setImageResource(R.drawable.sm2);
                    holder.cardView.setEnabled(false);
                } else {
                    // The card is re-enabled explicitly because a recycled card may have been
                    // disabled for an earlier row.
                    holder.cardView.setEnabled(true);
                    com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                             .centerCrop()
                            .placeholder(R.drawable.sm1);
                    // The image URL is a constant prefix joined with image_location, and sm1 shows
                    // while it loads.
                    Glide.with(context).load(ApiConstants.emptyValueD + images.get(position)).apply(requestOptions).into(holder.courseImage);
                }


            }
            catch (IndexOutOfBoundsException e){
                // If a list is shorter than titles, get throws here, and the row keeps whatever it
                // showed for its previous position in the fields not yet set.
                Log.d("Exception_Ongoing",e.toString());
            }

        }

        @Override
        public CourseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_course_ongoing, viewGroup, false);
            return new CourseViewHolder(view);
        }

        public class CourseViewHolder extends RecyclerView.ViewHolder {

            private TextView titleText,sectorText,feeText,languageText,durationText,courseIdText;
            private RatingBar ratingBar;
            private ImageView courseImage;
            private CardView cardView;
            private HorizontalProgressView progressBar;

            public CourseViewHolder(View itemView) {
                super(itemView);

                // Views are looked up once per holder and reused on each bind.
                cardView=(CardView) itemView.findViewById(R.id.cardViewong);
                titleText =(TextView)itemView.findViewById(R.id.jobtitleong);
                sectorText =(TextView)itemView.findViewById(R.id.sectortitleong);
                feeText =(TextView) itemView.findViewById(R.id.coursefeetypeong);
                languageText=(TextView) itemView.findViewById(R.id.sectorlanong);
                durationText=(TextView)itemView.findViewById(R.id.sectorduaong);
                courseImage=(ImageView) itemView.findViewById(R.id.courseimgong);
                ratingBar=(RatingBar)itemView.findViewById(R.id.ratingBar1ong);
                courseIdText=(TextView)itemView.findViewById(R.id.courseidong);
                progressBar=(HorizontalProgressView)itemView.findViewById(R.id.progresscompstsong);

            }
        }
    }


    /**
     * Views are found through the activity rather than through the inflated layout, which works
     * only once the fragment view is attached, as it is in onActivityCreated. requireNonNull
     * throws if the fragment has no activity.
     */
    public void initViews(){
        preferences=new SessionManager(getActivity());
        progressDialog=new ProgressDialog(getActivity());
        recyclerView = (RecyclerView)Objects.requireNonNull(getActivity()).findViewById(R.id.recyclerViewBritannia);
        recyclerView.setHasFixedSize(true);
        noCourseView = (TextView)getActivity().findViewById(R.id.nocourse_ongoing);
        bannerImage=(ImageView)getActivity().findViewById(R.id.imagebanner);
        stripText=(TextView)getActivity().findViewById(R.id.strip_txt);
        headerText=(TextView)getActivity().findViewById(R.id.dritannaiheader);
    }

    public void loadCourses() {
        // All parallel lists are emptied together, so their indexes stay aligned before the first
        // page is added again.
        courseIds.clear();
        courseNames.clear();
        images.clear();
        languages.clear();
        durations.clear();
        fees.clear();
        ratings.clear();
        categories.clear();
        progressValues.clear();
        approvedStatuses.clear();
        kpStatuses.clear();
        progressPercent = 0;

        NumberFormat formatter = new DecimalFormat("00");
        NetworkChecker networkChecker = new NetworkChecker(getActivity());

        if (networkChecker.isNetworkAvailable()) {
            // The dialog cannot be cancelled by the user; it is dismissed on success, on a parse
            // failure and on a network error.
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();

            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();

            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.couponCoursesPath;
            com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(1, url, new Response.Listener<String>() {


                    @Override
                public void onResponse(String response) {

                    // A response that arrives after the fragment has left its activity is dropped,
                    // since getActivity() is needed for resources and views.
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        Log.d("responsesunrise", "" + response);
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray courseArray = jsonObject.getJSONArray("available_course");
                        Log.d("JSONARRAySUNRISE",courseArray+" ");
                        for (int i = 0; i < courseArray.length(); i++) {

                            JSONObject courseObject = courseArray.getJSONObject(i);
                            courseId = courseObject.getString("course_id");
                            Log.d("JSONARRAySUNRISE",courseId+" ");
                            kpCourseId = courseObject.getString("kp_course_id");
                            courseName = courseObject.getString("course_name");
                            category = courseObject.getString("category");
                            courseLanguage = courseObject.getString("course_language");
                            courseFee = courseObject.getString("coursefee");
                            courseMonth = courseObject.getString("course_month");
                            minutes = courseObject.getString("minutes");
                            totalRating = courseObject.getString("tot_rating");
                            imageLocation = courseObject.getString("image_location");
                            courseStatus = courseObject.getInt("course_status");
                            approvedStatus = courseObject.getString("approved_status");
                            kpStatus = courseObject.getString("kp_status");

                            if (courseStatus == 0) {

                                progressPercent = 0;
                            } else if (courseStatus == 1) {
                                progressPercent = 25;
                            } else if (courseStatus == 2) {
                                progressPercent = 50;
                            } else if (courseStatus == 3) {
                                progressPercent = 75;
                            } else if (courseStatus == 4) {
                                progressPercent = 100;
                            }
                            courseIds.add(courseId);
                            courseNames.add(courseName);
                            images.add(imageLocation);
                            languages.add(courseLanguage);
                            durations.add(getActivity().getResources().getString(R.string.duaratxt) + " " + courseMonth + ":" + formatter.format(Integer.parseInt(minutes)) + " hrs");
                            fees.add(courseFee);
                            ratings.add(totalRating);
                            categories.add(category);
                            progressValues.add(progressPercent);
                            approvedStatuses.add(approvedStatus);
                            kpStatuses.add(kpStatus);


                        }
                        // Only a non-empty first page creates layoutManager and the adapter. With
                        // zero courses noCourseView is shown and both are left as they were.
                        if(courseArray.length()>0) {
                            Log.d("AdapterCall",""+courseArray.length());
                            noCourseView.setVisibility(View.GONE);
                    recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Orientation 1 is vertical, and the list is not reversed.
                    layoutManager = new LinearLayoutManager(getActivity(), 1, false);
                    recyclerView.setLayoutManager(layoutManager);
                    // The same list objects are handed over, so later appends from loadMoreCourses
                    // reach this adapter.
                    adapter = new CourseAdapter(getActivity(), courseIds, courseNames, images, languages, durations, fees, ratings, categories, progressValues, approvedStatuses, kpStatuses);
                    recyclerView.setAdapter(adapter);

                        }
                        else {
                            noCourseView.setVisibility(View.VISIBLE);
                        }

                        progressDialog.dismiss();



                    } catch (JSONException e) {
                        // Dismissing here too keeps the non-cancelable dialog from staying on
                        // screen after a malformed response.
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }

                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {
                    Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected com.android.volley.VolleyError parseNetworkError(com.android.volley.VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                /**
                 * Change the request header value.
                 */

                Map<String, String> createHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("x-api-key", ApiConstants.mobileApiKey);
                    return headers;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return createHeaders(); }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // Unlike loadMoreCourses, no offset is sent, so this request gets the first
                    // page.
                    params.put("user_id", preferences.getUserId());
                    return params;
                }
            };
            requestQueue.add(stringRequest);
        } else {
            // Dismissed because onActivityCreated showed the dialog before calling this method.
            progressDialog.dismiss();
            DialogUtils.showNoInternetDialog(getActivity());
        }


    }





}

/*
 * Shows a paged list of partner courses in a RecyclerView, fetched by POST from the
 * partner-courses endpoint with the user id and a campaign code. loadCourses empties eleven
 * parallel lists and fetches the first page. If that page has rows, it builds the layout manager
 * and a CourseAdapter that holds those same list objects. loadMoreCourses later appends further
 * pages to the lists, sending the current item count as offset, and calls notifyDataSetChanged; a
 * scroll listener decides when to call it, using the loading flag and previousTotal. Each row's
 * card opens CourseDetailsFragment with the course id saved in the session, unless the row's
 * approval and kp status disable it.
 */
package nsdc.eskillindia.britannia;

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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.white.progressview.HorizontalProgressView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.bumptech.glide.Glide;

import nsdc.eskillindia.R;
import nsdc.eskillindia.course.CourseDetailsFragment;
import nsdc.eskillindia.database.MasterDataHelper;
import nsdc.eskillindia.utils.ApiConstants;
import nsdc.eskillindia.utils.DialogUtils;
import nsdc.eskillindia.utils.NetworkChecker;
import nsdc.eskillindia.utils.SessionManager;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import nsdc.eskillindia.MyApplication;

public class BritanniaCourseFragment extends Fragment {
    private RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    CourseAdapter adapter;
    private ProgressDialog progressDialog;
    TextView noCourseText;
    int courseStatus;
    SessionManager preferenceManager;
    /**
     * Eleven parallel lists, one entry per course, so index i in each describes the same course.
     * Both parse loops append to every list together, only after all of a row's fields were read.
     * The adapter keeps references to these same objects.
     */
    private ArrayList<String> courseNames = new ArrayList<>(), categories = new ArrayList<>();
    private ArrayList<String> fees = new ArrayList<>(), languages = new ArrayList<>();
    private ArrayList<String> durations = new ArrayList<>(), ratings = new ArrayList<>();
    private ArrayList<String> courseImages = new ArrayList<>();
    private ArrayList<String> courseIds = new ArrayList<>();
    private ArrayList<Integer> progressValues = new ArrayList<>();
    private ArrayList<String> approvedStatuses = new ArrayList<>();
    private ArrayList<String> kpStatuses = new ArrayList<>();

    /**
     * Scratch fields that the parse loops overwrite for each JSON row; they hold only the last row
     * parsed.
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
    private String approvedStatus, kpStatus;

    /**
     * True while a page is awaited. The scroll listener sets it false once the item count grows
     * past previousTotal, and the error paths of loadMoreCourses also clear it so a later scroll
     * can request again.
     */
    private boolean loading = true;
    int totalItemCount;
    /**
     * Item count recorded when the last page arrived; loadCourses resets it to 0 so the first page
     * counts as growth.
     */
    private int previousTotal = 0;

    /**
     * How close to the end of the list, in rows, the next page is requested.
     */
    private int visibleThreshold = 15;
    /**
     * Used as named: the scroll listener stores the layout's child count in firstVisibleItem and
     * the first visible position in visibleCount.
     */
    int firstVisibleItem, visibleCount;
    ImageView bannerImage;
    TextView stripText, headerText;

    /**
     * Carries over between rows: a course_status outside 0..4 matches no branch, so that row keeps
     * the previous row's value.
     */
    int progress = 0;

    /**
     * Runs once the activity's views exist, which initViews needs because it looks them up through
     * getActivity(). The dialog is shown before loadCourses so it is already up while the first
     * page loads. loadCourses dismisses it when offline, on the response, or on an error.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        progressDialog.show();
        loadCourses();
        stripText.setText(Html.fromHtml("Acme Learning Board and Northwind Trust(NT) collaborate to provide digital skilling opportunities to 1 lakh Indian youth. <u>click here</u>"));
        // Glide loads the bundled banner drawable, tied to the activity's lifecycle.
        Glide.with(getActivity()).load(R.drawable.aifbanner_size).into(bannerImage);
        // Requests the next page once the list is scrolled close to its end
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger a new page.
                if (dy > 0) {
                    firstVisibleItem = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    visibleCount = layoutManager.findFirstVisibleItemPosition();
                    // A larger item count than before means the requested page has arrived, so
                    // another request is allowed.
                    if (loading) {
                        if (totalItemCount > previousTotal) {
                            loading = false;
                            previousTotal = totalItemCount;
                        }
                    }
                    // Requests a page when the item count minus the attached child count is at
                    // most the first visible position plus 15. Example: 20 items, 5 children and
                    // first visible 0 give 15 <= 15, so the next page is fetched. Setting loading
                    // true blocks repeats until the count grows again. A page with no rows never
                    // grows the count, so loading stays true and no further page is requested.
                    if (!loading && (totalItemCount - firstVisibleItem) <= (visibleCount + visibleThreshold)) {

                        loadMoreCourses();
                        loading = true;
                    }
                }
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View ll = inflater.inflate(R.layout.activity_britannaicourse, container, false);
        return ll;
    }

    public boolean canLoadMore() {
        return true;
    }

    /**
     * Fetches the next page and appends it to the shared lists. It depends on layoutManager and
     * adapter, which only a non-empty first page in loadCourses creates.
     */
    public void loadMoreCourses() {
        // Pads minutes to two digits, so 5 is written as 05.
        NumberFormat hrf = new DecimalFormat("00");
        if (new NetworkChecker(getActivity()).isConnected()) {
            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            String URLGET = ApiConstants.baseUrl + ApiConstants.apiPath +
                    ApiConstants.partnerCoursesPath;
            // 1 = POST
            com.android.volley.toolbox.StringRequest fetchRequest = new com.android.volley.toolbox.StringRequest(1, URLGET,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {

                                // The response can arrive after the fragment is detached.
                                // getActivity() is then null, and the duration string, which needs
                                // resources, cannot be built.
                                if (getActivity() == null) {
                                    return;
                                }
                                Log.d("responsebritannia", "" + layoutManager.getItemCount());
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray jsonArray = jsonObject.getJSONArray("available_course");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jsonObject = jsonArray.getJSONObject(i);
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
                                    courseStatus = jsonObject.getInt("course_status");
                                    approvedStatus = jsonObject.getString("approved_status");
                                    kpStatus = jsonObject.getString("kp_status");

                                    // Course status 0..4 maps to a progress of 0..100 percent
                                    if (courseStatus == 0) {
                                        progress = 0;
                                    } else if (courseStatus == 1) {
                                        progress = 25;
                                    } else if (courseStatus == 2) {
                                        progress = 50;
                                    } else if (courseStatus == 3) {
                                        progress = 75;
                                    } else if (courseStatus == 4) {
                                        progress = 100;
                                    }

                                    courseIds.add(courseId);
                                    courseNames.add(courseName);
                                    courseImages.add(imageLocation);
                                    languages.add(courseLanguage);
                                    // Example: course_month "3" and minutes "5" give the duaratxt
                                    // string followed by " 3:05hr". Integer.parseInt throws
                                    // NumberFormatException for non-numeric minutes, and the
                                    // JSONException handler below does not catch it.
                                    durations.add(getActivity().getResources().getString(R.string.duaratxt)+" " + courseMonth + ":" + hrf.format(Integer.parseInt(minutes)) + "hr");
                                    fees.add(courseFee);
                                    ratings.add(totalRating);
                                    categories.add(category);
                                    progressValues.add(progress);
                                    approvedStatuses.add(approvedStatus);
                                    kpStatuses.add(kpStatus);

                                }
                                // The adapter holds these same list objects, so notifying it is
                                // enough to show the appended rows.
                                adapter.notifyDataSetChanged();


                            } catch (JSONException e) {
                                // Rows parsed before the bad one stay in the lists and are shown.
                                // Clearing loading lets the next downward scroll ask again, at the
                                // new offset.
                                loading = false;
                                e.printStackTrace();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(com.android.volley.VolleyError volleyError) {
                            Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                            // The item count is unchanged, so clearing loading lets the next
                            // downward scroll retry the same offset.
                            loading = false;

                        }
                    }) {

                @Override
                protected com.android.volley.VolleyError parseNetworkError(com.android.volley.VolleyError volleyError) {
                    // Logs the error and otherwise leaves Volley's handling of it unchanged.
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> createHeaders() {
                    HashMap<String, String> headers = new HashMap<String, String>();

                    // The same API key header is sent on both requests this class makes.
                    headers.put("x-api-key", ApiConstants.mobileApiKey);

                    return headers;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return createHeaders();
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();

                    params.put("user_id", preferenceManager.getUserId());
                    params.put("contest_id", ApiConstants.firstPartnerCampaignCode);
                    // getParams runs when Volley builds the request body, so the offset is the
                    // adapter's item count at that moment; for example, 10 rows already shown give
                    // offset 10.
                    params.put("offset", String.valueOf(layoutManager.getItemCount()));


                    return params;
                }
            };

            requestQueue.add(fetchRequest);
        } else {

            // No request is made, and the loading flag the scroll listener just set is not cleared
            // here, so further scrolls request nothing.
            DialogUtils.showNoInternetDialog(getActivity());
        }

    }

    /**
     * Views are found through getActivity(), not through the layout inflated in onCreateView.
     */
    public void initViews() {
        preferenceManager = new SessionManager(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        // requireNonNull throws NullPointerException if the fragment is not attached to an
        // activity.
        recyclerView = (RecyclerView) Objects.requireNonNull(getActivity()).findViewById(R.id.recyclerViewBritannia);
        recyclerView.setHasFixedSize(true);
        noCourseText = (TextView) getActivity().findViewById(R.id.nocourse_ongoing);
        bannerImage = (ImageView) getActivity().findViewById(R.id.imagebanner);
        stripText = (TextView) getActivity().findViewById(R.id.strip_txt);
        headerText=(TextView)getActivity().findViewById(R.id.dritannaiheader);

    }

    /**
     * Starts over from the first page: empties the shared lists and resets the paging state so the
     * scroll listener counts from zero again.
     */
    public void loadCourses() {
        courseIds.clear();
        courseNames.clear();
        courseImages.clear();
        languages.clear();
        durations.clear();
        fees.clear();
        ratings.clear();
        categories.clear();
        progressValues.clear();
        approvedStatuses.clear();
        kpStatuses.clear();
        // Resets the carried-over progress so the first row does not inherit a value from an
        // earlier load.
        progress = 0;
        previousTotal = 0;
        // loading stays true until the first page raises the item count above previousTotal 0.
        loading = true;
        NumberFormat hrf = new DecimalFormat("00");
        if (new NetworkChecker(getActivity()).isConnected()) {
            progressDialog.setMessage("Please Wait...");
            // The dialog cannot be cancelled, so the user cannot dismiss it while the first page
            // loads.
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            String URLGET = ApiConstants.baseUrl + ApiConstants.apiPath +
                    ApiConstants.partnerCoursesPath;
            // 1 = POST
            com.android.volley.toolbox.StringRequest fetchRequest = new com.android.volley.toolbox.StringRequest(1, URLGET,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {

                                Log.d("responsebritannia", "" + response);
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray jsonArray = jsonObject.getJSONArray("available_course");
                                Log.d("JSONARRAyBRITANNIA", jsonArray + " ");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jsonObject = jsonArray.getJSONObject(i);
                                    courseId = jsonObject.getString("course_id");
                                    Log.d("JSONARRAyBRITANNIA", courseId + " ");
                                    kpCourseId = jsonObject.getString("kp_course_id");
                                    courseName = jsonObject.getString("course_name");
                                    category = jsonObject.getString("category");
                                    courseLanguage = jsonObject.getString("course_language");
                                    courseFee = jsonObject.getString("coursefee");
                                    courseMonth = jsonObject.getString("course_month");
                                    minutes = jsonObject.getString("minutes");
                                    totalRating = jsonObject.getString("tot_rating");
                                    imageLocation = jsonObject.getString("image_location");
                                    // Rows on the first page take their status from the server,
                                    // as rows added by loadMoreCourses do.
                                    courseStatus = jsonObject.getInt("course_status");
                                    approvedStatus = jsonObject.getString("approved_status");
                                    kpStatus = jsonObject.getString("kp_status");

                                    // Course status 0..4 maps to a progress of 0..100 percent
                                    if (courseStatus == 0) {
                                        progress = 0;
                                    } else if (courseStatus == 1) {
                                        progress = 25;
                                    } else if (courseStatus == 2) {
                                        progress = 50;
                                    } else if (courseStatus == 3) {
                                        progress = 75;
                                    } else if (courseStatus == 4) {
                                        progress = 100;
                                    }

                                    courseIds.add(courseId);
                                    courseNames.add(courseName);
                                    courseImages.add(imageLocation);
                                    languages.add(courseLanguage);
                                    // Same format as in loadMoreCourses but with the suffix "
                                    // hrs", for example " 3:05 hrs".
                                    durations.add(getActivity().getResources().getString(R.string.duaratxt)+" " + courseMonth + ":" + hrf.format(Integer.parseInt(minutes)) + " hrs");
                                    fees.add(courseFee);
                                    ratings.add(totalRating);
                                    categories.add(category);
                                    progressValues.add(progress);
                                    approvedStatuses.add(approvedStatus);
                                    kpStatuses.add(kpStatus);


                                }

                                // The layout manager and adapter are created only when the first
                                // page has rows. Both are built fresh and replace any earlier
                                // ones. The scroll listener reads the layoutManager field on every
                                // scroll, so it follows the new one.
                                if (jsonArray.length() > 0) {
                                    Log.d("AdapterCall", "" + jsonArray.length());
                                    noCourseText.setVisibility(View.GONE);


                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView.setHasFixedSize(true);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                    recyclerView.setLayoutManager(layoutManager);
                                    adapter = new CourseAdapter(getActivity(), courseIds, courseNames, courseImages, languages, durations, fees, ratings, categories, progressValues, approvedStatuses, kpStatuses);
                                    recyclerView.setAdapter(adapter);

                                } else {
                                    // An empty first page shows the no-course text and leaves the
                                    // list without an adapter.
                                    noCourseText.setVisibility(View.VISIBLE);

                                }

                                progressDialog.dismiss();



                            } catch (JSONException e) {
                                // This call attaches no adapter in this case, so rows parsed
                                // before the error are not shown.
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(com.android.volley.VolleyError volleyError) {
                            Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    }) {

                @Override
                protected com.android.volley.VolleyError parseNetworkError(com.android.volley.VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> createHeaders() {
                    HashMap<String, String> headers = new HashMap<String, String>();

                    headers.put("x-api-key", ApiConstants.mobileApiKey);

                    return headers;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return createHeaders();
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();

                    params.put("user_id", preferenceManager.getUserId());
                    // No offset is sent for the first page, unlike in loadMoreCourses.
                    params.put("contest_id", ApiConstants.firstPartnerCampaignCode);


                    return params;
                }
            };

            requestQueue.add(fetchRequest);
        } else {
            // Dismisses the dialog that onActivityCreated showed before calling here.
            progressDialog.dismiss();
            DialogUtils.showNoInternetDialog(getActivity());
        }
    }


    /**
     * Binds one course per row from the parallel lists, indexed by adapter position.
     */
    class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseViewHolder> {

        private ArrayList<String> courseIds, courseNames, courseImages, courseLanguages, durations, fees, ratings, categories,approvedStatuses,kpStatuses;
        ArrayList<Integer> progressValues;
        Context context;
        SessionManager prefs;
        MasterDataHelper databaseHelper ;

        public CourseAdapter(Context context, ArrayList<String> courseIds, ArrayList<String> courseNames, ArrayList<String> courseImages, ArrayList<String> courseLanguages, ArrayList<String> durations, ArrayList<String> fees, ArrayList<String> ratings, ArrayList<String> categories, ArrayList<Integer> progressValues ,ArrayList<String> approvedStatuses , ArrayList<String> kpStatuses) {
            // Stores the caller's lists themselves, not copies, so entries the fragment appends
            // later appear after notifyDataSetChanged.
            this.courseIds = courseIds;
            this.courseNames = courseNames;
            this.courseImages = courseImages;
            this.courseLanguages = courseLanguages;
            this.durations = durations;
            this.fees = fees;
            this.ratings = ratings;
            this.categories = categories;
            this.progressValues = progressValues;
            this.approvedStatuses = approvedStatuses;
            this.kpStatuses = kpStatuses;
            Log.d("BritanniaCouse", "" + courseIds.size());


            this.context = context;


        }

        @Override
        public int getItemCount() {
            // The row count follows courseNames; the fragment grows every other list together with
            // it.
            return courseNames.size();
        }


        @Override
        public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_ongoing, parent, false);
            return new CourseViewHolder(v);
        }

        @Override
        public void onBindViewHolder(CourseAdapter.CourseViewHolder holder, int position) {
            try {
                // A new SessionManager and database helper are created on every bind.
                prefs = new SessionManager(context);
                databaseHelper =  new MasterDataHelper(context, "nsdc.sqlite", null, 1);
                holder.cardView.setPreventCornerOverlap(false);

                // The course id is read from the holder's courseIdText at click time, so it
                // belongs to the row currently bound to this recycled holder. Replacing the main
                // container and adding to the back stack lets Back return to this list.
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Fragment frg = new CourseDetailsFragment();
                        prefs.setCourseDetailsNumber("4");
                        prefs.setCourseId(holder.courseIdText.getText().toString());
                        FragmentTransaction ft = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.containermainactivity, frg).addToBackStack(null);
                        ft.commit();
                    }
                });
                Log.d("BritanniaCouse", courseNames.get(position));
                holder.nameText.setText(courseNames.get(position));
                // category holds a numeric sector id that the local database turns into a name.
                // Integer.parseInt throws NumberFormatException on a non-numeric value, which the
                // handler below does not catch; the same holds for the language id.
                holder.sectorText.setText(context.getResources().getString(R.string.sector)+" " + databaseHelper.getSectorName(Integer.parseInt(categories.get(position))));
                // Fee "0" shows as FREE; any other value, for example "499", shows as the price
                // label, the Rs string, then 499.
                if (fees.get(position).equals("0"))
                    holder.feeText.setText(context.getResources().getString(R.string.price)+" FREE");
                else
                    holder.feeText.setText(context.getResources().getString(R.string.price)+" "+context.getResources().getString(R.string.Rs) + fees.get(position));

                holder.languageText.setText(context.getResources().getString(R.string.langtxt)+" " + databaseHelper.getLanguageName(Integer.parseInt(courseLanguages.get(position))));
                holder.durationText.setText(durations.get(position));
                holder.courseIdText.setText(courseIds.get(position));

                // Float.parseFloat accepts decimal ratings such as "3.5" and throws on a
                // non-numeric string.
                holder.ratingBar.setRating(Float.parseFloat(ratings.get(position)));
                holder.progressBar.setProgress(progressValues.get(position));

                // A card is clickable and shows the server image only when approved status is not
                // "3" and kp status is not "0". Example: approved "1" with kp "1" enables it,
                // while approved "3" disables it whatever the kp status.
                if (!approvedStatuses.get(position).equals("3") && !kpStatuses.get(position).equals("0")) {
                    holder.cardView.setEnabled(true);
                    com.bumptech.glide.request.RequestOptions req = new com.bumptech.glide.request.RequestOptions().centerCrop().placeholder(R.drawable.sm1);
                    // The image path is appended to ApiConstants.emptyValueD to form the address;
                    // sm1 shows until the image loads.
                    Glide.with(context).load(ApiConstants.emptyValueD + courseImages.get(position)).apply(req).into(holder.imageView);
                } else {
                    // Clearing cancels any Glide load still pending for this recycled ImageView,
                    // so it cannot replace sm2 later. A disabled card does not deliver clicks.
                    Glide.with(context).clear(holder.imageView);
                    holder.imageView.setImageResource(R.drawable.sm2);
                    holder.cardView.setEnabled(false);

                }

            } catch (IndexOutOfBoundsException e) {
                // A position past the end of any list is only logged, which leaves the row partly
                // bound.
                Log.d("Exception_Ongoing", e.toString());
            }
        }

        /**
         * Looks up the row's views once per inflated layout, so each later bind reuses them.
         */
        public class CourseViewHolder extends RecyclerView.ViewHolder {
            private CardView cardView;
            private TextView nameText, sectorText, feeText, languageText, durationText, courseIdText;
            private ImageView imageView;
            private RatingBar ratingBar;
            private HorizontalProgressView progressBar;

            public CourseViewHolder(View itemView) {
                super(itemView);
                cardView = (CardView) itemView.findViewById(R.id.cardViewong);
                nameText = (TextView) itemView.findViewById(R.id.jobtitleong);
                sectorText = (TextView) itemView.findViewById(R.id.sectortitleong);
                feeText = (TextView) itemView.findViewById(R.id.coursefeetypeong);
                languageText = (TextView) itemView.findViewById(R.id.sectorlanong);
                durationText = (TextView) itemView.findViewById(R.id.sectorduaong);
                imageView = (ImageView) itemView.findViewById(R.id.courseimgong);
                ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar1ong);
                courseIdText = (TextView) itemView.findViewById(R.id.courseidong);
                progressBar = (HorizontalProgressView) itemView.findViewById(R.id.progresscompstsong);



            }
        }
    }

}

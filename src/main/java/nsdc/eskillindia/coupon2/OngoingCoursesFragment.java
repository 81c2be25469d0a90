/*
 * Shows the user's coupon courses in a paged vertical list. onActivityCreated sets up the views,
 * fetches the first page with loadCourses and adds a scroll listener that calls loadMoreCourses
 * near the end of the list. Both loaders POST user_id and contest_id from SessionManager with an
 * x-api-key header, parse the available_course array, and append one entry per course to eleven
 * parallel lists, so index i of every list describes the same course. CourseAdapter holds those
 * same list objects, so rows appended by loadMoreCourses appear after notifyDataSetChanged.
 * Tapping an enabled card stores the course id in the session and swaps in CourseDetailsFragment.
 */
package nsdc.eskillindia.coupon2;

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

public class OngoingCoursesFragment extends Fragment {
    /**
     * The scroll listener recomputes these on each downward scroll: firstVisibleItem receives the
     * attached child count and visibleItemCount the first visible position. courseStatus holds the
     * last parsed course_status.
     */
    int firstVisibleItem, visibleItemCount, totalItemCount, courseStatus;
    TextView noCourseText;
    LinearLayoutManager layoutManager;
    ImageView bannerImage;
    TextView stripText,headerText;
    /**
     * Per-course values, overwritten for each JSON item before they are appended to the lists
     * below.
     */
    private String courseId, kpCourseId, courseName, category, language, fee, courseMonth, minutes, totalRating, imageLocation, approvedStatus,kpStatus;
    private RecyclerView recyclerView;
    private ProgressDialog progressDialog;
    SessionManager session;
    CourseAdapter adapter;
    /**
     * Parallel lists indexed by course position. These exact objects are handed to CourseAdapter,
     * so clearing or appending here changes what the adapter shows. categories supplies the
     * adapter's sector ids and languages its language ids.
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
     * canLoadMore false means the current item count has been recorded in previousTotal and a load
     * may be triggered. visibleThreshold widens how early before the end that load starts.
     */
    private boolean canLoadMore = true;
    private int previousTotal = 0;
    private int visibleThreshold = 15;
    /**
     * Percentage for the course being parsed. It keeps its prior value when course_status is
     * outside 0..4; for example, a status of 7 after a status-2 course stores 50.
     */
    int progress = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_power_coupon_course, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first because it creates progressDialog and finds recyclerView and
        // the text views that loadCourses and its callbacks use.
        initViews();
        progressDialog.show();
        loadCourses();
        // Html.fromHtml renders the u tag, so only the click here part of the strip is underlined.
        stripText.setText(Html.fromHtml("Acme Skills and Example Foundation(EXF) collaborate to provide digital skilling opportunities to 1 lakh Indian youth. <u>"+ "click here" +"</u>"));
        Glide.with(getActivity()).load(R.drawable.powerbanner).into(bannerImage);
        // fetch the next page once the list is scrolled close to its end
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            public void onScrolled(RecyclerView recyclerView1, int dx, int dy)
            {
                // Only downward scrolls, with a positive dy, can trigger a load.
                if (dy > 0) {
                    firstVisibleItem = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    visibleItemCount = layoutManager.findFirstVisibleItemPosition();
                    // A grown item count means a page has arrived, so it is recorded and the load
                    // check below is armed. Example: after a first page of 20, total 20 exceeds
                    // previousTotal 0, so previousTotal becomes 20.
                    if (canLoadMore && (totalItemCount > previousTotal)) {
                        canLoadMore = false;
                        previousTotal = totalItemCount;
                    }
                    // Loads when total minus attached children is at most the first visible
                    // position plus 15. Example: total 20, 5 children and first position 0 give 15
                    // <= 15, so the next page is requested. canLoadMore becomes true at once and
                    // stays true until the count grows, so an empty page stops further loads. An
                    // error sets it false, which lets the next qualifying scroll retry.
                    if (!canLoadMore && ((totalItemCount - firstVisibleItem) <= (visibleItemCount + visibleThreshold))) {
                       loadMoreCourses();
                        canLoadMore = true;
                    }
                }
            }
        });
    }

    public boolean isPaginationEnabled() {
        return true;
    }

    /**
     * Binds the fragment's parallel lists to item_course_ongoing cards. Position i reads element i
     * of every list, and the item count follows courseNames.
     */
    class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseViewHolder> {
        Context context;
        SessionManager sessionManager;
        MasterDataHelper databaseHelper;
        private ArrayList<String> courseNames, imageLocations, courseIds, languageIds, durations, fees, ratings, sectorIds, approvedStatuses,kpStatuses;
        ArrayList<Integer> progressValues;

        public CourseAdapter(Context context, ArrayList<String> courseIds, ArrayList<String> courseNames, ArrayList<String> imageLocations, ArrayList<String> languageIds, ArrayList<String> durations, ArrayList<String> fees, ArrayList<String> ratings, ArrayList<String> sectorIds, ArrayList<Integer> progressValues, ArrayList<String> approvedStatuses,ArrayList<String> kpStatuses) {
            // Stores references rather than copies, so later growth of the fragment's lists is
            // visible here.
            this.courseIds = courseIds;
            this.courseNames = courseNames;
            this.imageLocations = imageLocations;
            this.languageIds = languageIds;
            this.durations = durations;
            this.fees = fees;
            this.ratings = ratings;
            this.sectorIds = sectorIds;
            this.progressValues = progressValues;
            this.approvedStatuses = approvedStatuses;
            this.kpStatuses = kpStatuses;
            Log.d("SponsorCouse", "" + courseIds.size());
            this.context = context;
        }

        @Override
        public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_ongoing, parent, false);
            return new CourseViewHolder(v);
        }

        @Override
        public void onBindViewHolder(CourseViewHolder holder, final int position) {
            try {
                // Creates a SessionManager and a MasterDataHelper over nsdc.sqlite on every bind.
                // The helper turns the numeric sector and language ids into display text.
                sessionManager = new SessionManager(context);
                databaseHelper = new MasterDataHelper(context, "nsdc.sqlite", null, 1);
                com.bumptech.glide.request.RequestOptions requestOptions;

                holder.cardView.setPreventCornerOverlap(false);
                // The id is read from courseIdText at click time, so it follows whatever course
                // the recycled holder is bound to now. The cast requires the adapter's context to
                // be an AppCompatActivity; the fragment passes getActivity().
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CourseDetailsFragment courseDetailsFragment = new CourseDetailsFragment();
                        // Stores details mode 4 and the course id in the session before
                        // CourseDetailsFragment is shown. The transaction goes on the back stack
                        // so Back returns to this list.
                        sessionManager.setCourseDetailsNumber("4");
                        sessionManager.setCourseId(holder.courseIdText.getText().toString());
                        FragmentTransaction transaction = ((androidx.appcompat.app.AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.containermainactivity, courseDetailsFragment).addToBackStack(null);
                        transaction.commit();
                    }
                });
                Log.d("SponsorCouse", courseNames.get(position));
                holder.titleText.setText(courseNames.get(position));
                // Integer.parseInt needs the category string to be numeric; its value is then
                // looked up as a short sector name.
                holder.sectorText.setText(context.getResources().getString(R.string.sector) + " " + databaseHelper.getShortSector(Integer.parseInt(sectorIds.get(position))));
                // Only a fee of exactly 0 shows FREE. Any other string, such as 499, shows the Rs
                // label followed by 499.
                if (fees.get(position).equals("0")) {
                    holder.feeText.setText(context.getResources().getString(R.string.price) + " " + "FREE");
                } else {
                    holder.feeText.setText(context.getResources().getString(R.string.price) + " " + context.getResources().getString(R.string.Rs) + fees.get(position));
                }
                holder.languageText.setText(context.getResources().getString(R.string.langtxt) + " " + databaseHelper.getLanguage(Integer.parseInt(languageIds.get(position))));
                holder.durationText.setText(durations.get(position));
                holder.courseIdText.setText(courseIds.get(position));
                // tot_rating must parse as a float; for example, 4.5 fills four and a half stars.
                holder.ratingBar.setRating(Float.parseFloat(ratings.get(position)));
                holder.progressBar.setProgress(progressValues.get(position));
                // Approved status 3 or kp status 0 shows the sm2 image and disables the card, and
                // a disabled card delivers no clicks, so it can't open details. Clearing Glide
                // first cancels any load started by an earlier binding of this recycled holder,
                // which would otherwise replace sm2.
                if(approvedStatuses.get(position).equals("3") || kpStatuses.get(position).equals("0")){
                    Glide.with(context).clear(holder.courseImage);
                    holder.courseImage.setImageResource(R.drawable.sm2);
                    holder.cardView.setEnabled(false);
                }
                else{
                    // Re-enables the card explicitly because an earlier binding of this recycled
                    // holder may have disabled it.
                    holder.cardView.setEnabled(true);
                    requestOptions = new com.bumptech.glide.request.RequestOptions().centerCrop().placeholder(R.drawable.sm1);
                    // The image URL is ApiConstants.emptyValueD with image_location appended, and
                    // sm1 shows until the image loads.
                    Glide.with(context).load(ApiConstants.emptyValueD +imageLocations.get(position)).apply(requestOptions).into(holder.courseImage);
                }


            }catch(IndexOutOfBoundsException e){
                // When one of the lists lacks this index, binding stops at that field and the row
                // keeps whatever it showed before; the error is only logged.
                Log.d("Exception_Ongoing",e.toString());
            }
        }

        @Override
        public int getItemCount() {
            return courseNames.size();
        }

        /**
         * Looks up the card's views once per inflated item so binds can reuse them.
         */
        public class CourseViewHolder extends RecyclerView.ViewHolder {
            private CardView cardView;
            private TextView titleText, sectorText, feeText, languageText, durationText, courseIdText;
            private ImageView courseImage;
            private RatingBar ratingBar;
            private HorizontalProgressView progressBar;

            public CourseViewHolder(View itemView) {
                super(itemView);
                cardView        = itemView.findViewById(R.id.cardViewong);
                titleText       = itemView.findViewById(R.id.jobtitleong);
                sectorText      = itemView.findViewById(R.id.sectortitleong);
                feeText         = itemView.findViewById(R.id.coursefeetypeong);
                languageText    = itemView.findViewById(R.id.sectorlanong);
                durationText    = itemView.findViewById(R.id.sectorduaong);
                courseImage     = itemView.findViewById(R.id.courseimgong);
                ratingBar       = itemView.findViewById(R.id.ratingBar1ong);
                // courseIdText carries the course id that the click handler reads.
                courseIdText    = itemView.findViewById(R.id.courseidong);
                progressBar     = itemView.findViewById(R.id.progresscompstsong);

            }
        }
    }

    /**
     * Objects.requireNonNull throws if getActivity() returns null. The views are looked up through getActivity(), not
     * through the view that onCreateView inflates.
     */
    public void initViews() {
        session = new SessionManager(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        // setHasFixedSize tells RecyclerView that content changes don't resize it, which saves
        // layout passes.
        recyclerView = (RecyclerView) Objects.requireNonNull(getActivity()).findViewById(R.id.recyclerViewBritannia);
        recyclerView.setHasFixedSize(true);
        noCourseText = (TextView) getActivity().findViewById(R.id.nocourse_ongoing);
        bannerImage = (ImageView) getActivity().findViewById(R.id.imagebanner);
        stripText = (TextView) getActivity().findViewById(R.id.strip_txt);
        headerText = (TextView) getActivity().findViewById(R.id.dritannaiheader);
    }

    public void loadCourses() {
        // Clears every parallel list together so they stay index-aligned and a reload replaces
        // rows rather than appending to them.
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
        progress=0;
        // Pads minutes to two digits, so 5 becomes 05.
        final NumberFormat formatters = new DecimalFormat("00");
        NetworkChecker nc = new NetworkChecker(getActivity());
        // With no connection, the dialog shown by onActivityCreated is dismissed and a no-internet
        // dialog appears instead; no request is sent.
        if (nc.isConnected()) {
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            // The dialog can't be cancelled, so the user waits until the success, parse-failure or
            // error callback dismisses it.
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            // Reads the label once, before the request, so the response callback reuses it for
            // every course.
            final String durationLabel = getActivity().getResources().getString(R.string.duaratxt);
            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.couponCoursesPath;
            // method 1 is POST
            com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(1, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("user_id", session.getUserId());
                    Log.d("contest_id", session.getContestId());
                    try {
                        Log.d("responsesponsor", "" + response);
                        // The body must be a JSON object with an available_course array. Otherwise
                        // a JSONException goes to the catch below, which only dismisses the
                        // dialog.
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jarr = jsonObject.getJSONArray("available_course");
                        Log.d("JSONARRAySPONSOR", jarr + " ");

                        for (int i = 0; i < jarr.length(); i++) {
                            JSONObject dataobj = jarr.getJSONObject(i);
                            // getString throws when a field is missing, which ends the loop with
                            // the courses parsed so far already in the lists and no adapter set.
                            courseId = dataobj.getString("course_id");
                            Log.d("JSONARRAySPONSOR", courseId + " ");
                            kpCourseId = dataobj.getString("kp_course_id");
                            courseName = dataobj.getString("course_name");
                            category = dataobj.getString("category");
                            language = dataobj.getString("course_language");
                            fee = dataobj.getString("coursefee");
                            courseMonth = dataobj.getString("course_month");
                            minutes = dataobj.getString("minutes");
                            totalRating = dataobj.getString("tot_rating");
                            imageLocation = dataobj.getString("image_location");
                            // course_status sets the progress. A missing value gives progress 0.
                            courseStatus = dataobj.optInt("course_status", 0);
                            approvedStatus=dataobj.getString("approved_status");
                            kpStatus = dataobj.getString("kp_status");
                            // course status 0..4 maps to 0..100 percent progress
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
                            images.add(imageLocation);
                            languages.add(language);
                            // Duration text is the label, course_month, a colon and the padded
                            // minutes. Example: month 2 and minutes 5 give label 2:05 hrs.
                            durations.add((durationLabel + " " + courseMonth + ":" + formatters.format(Integer.parseInt(minutes))+" hrs"));
                            fees.add(fee);
                            ratings.add(totalRating);
                            categories.add(category);
                            progressValues.add(progress);
                            approvedStatuses.add(approvedStatus);
                            kpStatuses.add(kpStatus);
                        }
                        // The adapter and layoutManager are created only for a non-empty first
                        // page; otherwise only the no-course text is shown.
                        if (jarr.length() > 0) {
                            Log.d("AdapterCall", "" + jarr.length());
                            noCourseText.setVisibility(View.GONE);
                            recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
                            recyclerView.setHasFixedSize(true);
                            recyclerView.setVisibility(View.VISIBLE);
                            // The scroll listener and loadMoreCourses also read layoutManager, the
                            // latter to compute the offset.
                            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                            recyclerView.setLayoutManager(layoutManager);
                            adapter = new CourseAdapter(getActivity(), courseIds, courseNames, images, languages, durations, fees, ratings, categories, progressValues, approvedStatuses,kpStatuses);
                            recyclerView.setAdapter(adapter);
                        } else {
                            noCourseText.setVisibility(View.VISIBLE);
                        }
                        progressDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {
                    // On a Volley error, a toast appears and the dialog is dismissed, leaving the
                    // lists empty.
                    Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected com.android.volley.VolleyError parseNetworkError(com.android.volley.VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> apiKeyHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    // Both the first-page and the next-page requests carry the mobile API key in
                    // the x-api-key header.
                    headers.put("x-api-key", ApiConstants.mobileApiKey);
                    return headers;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return  apiKeyHeaders();
                }

                @Override
                protected Map<String, String> getParams() {
                    // These are the form parameters of the POST body; the first page sends no
                    // offset.
                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", session.getUserId());
                    params.put("contest_id", session.getContestId());
                    return params;
                }
            };
            requestQueue.add(request);

        } else {
            progressDialog.dismiss();
            DialogUtils.showNoInternetDialog(getActivity());
        }

    }

    /**
     * Appends the next page to the lists without clearing them and without the progress dialog. It
     * relies on adapter and layoutManager, which only a non-empty loadCourses response creates.
     */
    public void loadMoreCourses() {
        final NumberFormat formatters = new DecimalFormat("00");
        NetworkChecker nc = new NetworkChecker(getActivity());
        if (nc.isConnected()) {
            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.couponCoursesPath;
            // method 1 is POST
            com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(1, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        Log.d("responsesponsor", "" + layoutManager.getItemCount());
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jarr = jsonObject.getJSONArray("available_course");
                        for (int i = 0; i < jarr.length(); i++) {
                            JSONObject dataobj = jarr.getJSONObject(i);
                            courseId = dataobj.getString("course_id");
                            kpCourseId = dataobj.getString("kp_course_id");
                            courseName = dataobj.getString("course_name");
                            category = dataobj.getString("category");
                            language = dataobj.getString("course_language");
                            fee = dataobj.getString("coursefee");
                            courseMonth = dataobj.getString("course_month");
                            minutes = dataobj.getString("minutes");
                            totalRating = dataobj.getString("tot_rating");
                            imageLocation = dataobj.getString("image_location");
                            // Unlike loadCourses, a missing course_status throws here, while a
                            // missing kp_status falls back to optString's default instead of
                            // throwing.
                            courseStatus = dataobj.getInt("course_status");
                            approvedStatus=dataobj.getString("approved_status");
                            kpStatus = dataobj.optString("kp_status");
                            // course status 0..4 maps to 0..100 percent progress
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
                            images.add(imageLocation);
                            languages.add(language);
                            // Uses the same format as loadCourses but with hr and no space; month
                            // 2 and minutes 5 give label 2:05hr.
                            durations.add((getActivity().getResources().getString(R.string.duaratxt) + " " + courseMonth + ":" + formatters.format(Integer.parseInt(minutes))+"hr"));
                            fees.add(fee);
                            ratings.add(totalRating);
                            categories.add(category);
                            progressValues.add(progress);
                            approvedStatuses.add(approvedStatus);
                            kpStatuses.add(kpStatus);
                        }
                        // The adapter holds these same lists, so a full refresh is enough to show
                        // the appended rows.
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        // A parse failure sets canLoadMore false, which lets the scroll listener
                        // request again on the next downward scroll near the end.
                        canLoadMore = false;
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {
                    Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                    // As with a parse failure, clearing canLoadMore lets a later downward scroll
                    // near the end retry the request.
                    canLoadMore = false;
                }
            }) {
                @Override
                protected com.android.volley.VolleyError parseNetworkError(com.android.volley.VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> apiKeyHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("x-api-key", ApiConstants.mobileApiKey);
                    return headers;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return  apiKeyHeaders();
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", session.getUserId());
                    params.put("contest_id", session.getContestId());
                    // The offset is the current item count, for example 20 after a first page of
                    // 20. Volley calls getParams when it builds the body, so the count is read
                    // then rather than when the request is queued.
                    params.put("offset", String.valueOf(layoutManager.getItemCount()));
                    return params;
                }
            };
            requestQueue.add(request);

        } else {
            DialogUtils.showNoInternetDialog(getActivity());
        }
    }
}

/*
 * Shows one feedback card per course id and lets the user send a star rating and a text review for
 * that course. Binding a card posts the course id to a course-details endpoint. For each result,
 * that reply fills in the course name and starts a second post by kp_id, which fills in the
 * offering organization. The submit button passes the row's course id, rating and text to
 * submitReview, which posts them with the session's user id. Every request goes through the
 * app-wide Volley queue and sends an x-api-key header. The requests share one ProgressDialog and a
 * set of instance fields that each reply overwrites.
 */
package nsdc.eskillindia.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import nsdc.eskillindia.MainActivity;
import nsdc.eskillindia.R;
import nsdc.eskillindia.utils.ApiConstants;
import nsdc.eskillindia.utils.DialogUtils;
import nsdc.eskillindia.utils.NetworkChecker;
import nsdc.eskillindia.utils.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import nsdc.eskillindia.MyApplication;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder> {
    /**
     * Course ids in display order. The size sets the item count. Each position's entry is posted
     * as courseid when its card binds, and as course_id when its review is sent. The caller's list
     * is kept by reference.
     */
    private ArrayList<String> courseIds;
    Context context;
    ProgressDialog progressDialog;
    /**
     * submitReview reads the user id from this field, so it needs a bind to have run first.
     */
    SessionManager session;
    /**
     * Shared by all rows and overwritten by every reply. After several cards bind, these hold the
     * values from the latest reply, not from any one card.
     */
    String organizationId,courseId,courseName,organizationName,message;
    /**
     * Filled from results.status and results.Message of the latest review reply.
     */
    Boolean status;
    Locale locale;

    /**
     * Only stores the list and context. The session and dialog are set up later, on bind.
     */
    public ReviewAdapter(Context context, ArrayList<String> courseIds) {
        this.courseIds = courseIds;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.courseIds.size();
    }


    /**
     * This runs on every bind, so a new SessionManager replaces the field each time. One
     * ProgressDialog is created on the first bind and is shared by every row and by submitReview.
     */
    @Override
    public void onBindViewHolder(ReviewViewHolder holder, int position) {

        session = new SessionManager(context);
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }

        Log.d("wer",courseIds.get(position));

        // Must run before the setText calls below, because they resolve R.string ids against the
        // resources this updates.
        setLocale(session.getLang());

        holder.rateTitleView.setText(R.string.plsgiverate);
        holder.feedTitleView.setText(R.string.plsgivefeed);
        holder.commentsInput.setHint(R.string.yourfeed);
        holder.submitButton.setText(R.string.submit);

        // The listener captures this bind's holder and position. When the holder is recycled, its
        // next bind installs a new listener in place of this one.
        holder.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the trimmed comment is checked, so text of spaces alone counts as empty.
                // The rating is not checked, so a bar left at zero is sent as "0.0".
                if(holder.commentsInput.getText().toString().trim().equals("")){
                    Toast.makeText(context, "Please enter review and select the rating!..", Toast.LENGTH_LONG).show();
                }
                else {
                    // The untrimmed text is sent. getRating() returns a float such as 3.5.
                    submitReview(courseIds.get(position), holder.ratingBar.getRating(), holder.commentsInput.getText().toString());
                }
            }
        });
        // Every bind, including a rebind while scrolling, fires a fresh details request. When
        // offline, only the dialog appears and the card keeps its static labels.
        if (new NetworkChecker(context).isConnected()) {
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();

            // One queue is shared app-wide through MyApplication, so requests from all cards run
            // on the same Volley queue.
            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            String api = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.singleCourseDetailsPath;

            // 1 = POST
            StringRequest stringRequest = new StringRequest(1, api,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                // A reply without a results array throws JSONException, which only
                                // closes the dialog. An empty array leaves the course name and
                                // organization labels as they were.
                                JSONArray results = obj.getJSONArray("results");

                                // Each result starts its own profile request. With two results,
                                // the name view ends with the second course name, and
                                // offeredByView ends with whichever profile reply arrives last.
                                for (int j = 0; j < results.length(); j++) {
                                    JSONObject listItem = results.getJSONObject(j);

                                    courseName = listItem.getString("course_name");
                                    final String kpId = listItem.getString("kp_id");
                                    // Copies the latest kp_id into the shared field, which the
                                    // profile callback logs.
                                    courseId = kpId;

                                    holder.courseNameView.setText(courseName);

                                    // Connectivity is checked again because this runs later, when
                                    // the details reply arrives.
                                    if (new NetworkChecker(context).isConnected()) {

                                        progressDialog.setMessage("Please Wait...");
                                        progressDialog.setCancelable(false);
                                        progressDialog.setIndeterminate(true);
                                        progressDialog.show();

                                        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
                                        String api = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.kpProfileDetailsPath;

                                        // Method 1 again, sent to the profile path with the
                                        // result's kp_id in the form body.
                                        StringRequest stringRequest = new StringRequest(1, api,
                                                new Response.Listener<String>() {
                                                    @Override
                                                    public void onResponse(String response) {
                                                        // organizationName still holds the previous reply's
                                                        // value here, or null on the first reply, because it
                                                        // is updated only below.
                                                        Log.d("resdpoipipipio", organizationName + response);
                                                        try {

                                                            JSONObject obj = new JSONObject(response);
                                                            JSONArray results = obj.getJSONArray("results");

                                                            // Stays null when results is empty. The label is
                                                            // then cleared instead of keeping older text.
                                                            String orgName = null;
                                                            for (int j = 0; j < results.length(); j++) {
                                                                JSONObject listItem = results.getJSONObject(j);

                                                                // With several entries, the last entry's values are
                                                                // the ones kept.
                                                                organizationId = listItem.getString("kp_id");
                                                                organizationName = listItem.getString("org_name");
                                                                orgName = organizationName;
                                                            }

                                                            Log.d("resdpoipipipio", organizationName + response + courseId + "sdfsdf");

                                                            // The prefix is a literal English string, so it does
                                                            // not follow the locale set for the resource
                                                            // strings.
                                                            holder.offeredByView.setText(orgName != null ? "Offered by " + orgName : "");
                                                            progressDialog.dismiss();
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                            progressDialog.dismiss();
                                                        }
                                                    }
                                                },
                                                new Response.ErrorListener() {
                                                    @Override
                                                    public void onErrorResponse(VolleyError error) {
                                                        Toast.makeText(context, "Network Error", Toast.LENGTH_SHORT).show();
                                                        progressDialog.dismiss();
                                                    }
                                                })
                                        {
                                            @Override
                                            protected VolleyError parseNetworkError(VolleyError volleyError) {
                                                Log.d("tag", "volleyError" + volleyError.getMessage());
                                                return super.parseNetworkError(volleyError);
                                            }
                                            @Override
                                            public Map<String, String> getHeaders () {
                                                return buildHeaders();
                                            }
                                            Map<String, String> buildHeaders () {
                                                HashMap<String, String> params = new HashMap<>();
                                                params.put("x-api-key", ApiConstants.mobileApiKey);
                                                return params;
                                            }
                                            // kpId is the copy taken for this entry inside the
                                            // loop above.
                                            @Override
                                            protected Map<String, String> getParams () {
                                                HashMap<String, String> params = new HashMap<>();
                                                // Sent form-encoded as the POST body, as Volley does
                                                // for getParams.
                                                params.put("kp_id", kpId);
                                                return params;
                                            }
                                        };
                                        requestQueue.add(stringRequest);
                                    } else {
                                        DialogUtils.showNoInternetDialog(context);
                                        progressDialog.dismiss();
                                    }
                                }
                                // Runs as soon as the loop has queued the profile requests, so the
                                // shared dialog closes here and not when those replies arrive.
                                progressDialog.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(context, "Network Error", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    })
            {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }
                @Override
                public Map<String, String> getHeaders () {
                    return buildHeaders();
                }
                // Built fresh on every call. Volley asks for headers when it performs the request.
                Map<String, String> buildHeaders () {
                    Map<String, String> params = new HashMap<>();
                    params.put("x-api-key", ApiConstants.mobileApiKey);
                    return params;
                }
                @Override
                protected Map<String, String> getParams () {
                    HashMap<String, String> params = new HashMap<>();
                    // The position captured at bind time. getParams runs when Volley builds the
                    // body, and it still reads that same index of courseIds.
                    params.put("courseid", courseIds.get(position));
                    return params;
                }
            };
            requestQueue.add(stringRequest);
        } else {
            // No request is made and the dialog is never shown, so nothing needs dismissing.
            DialogUtils.showNoInternetDialog(context);
        }

    }

    @Override
    public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent. RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.userfeedback, parent, false);
        ReviewViewHolder vh = new ReviewViewHolder(view);
        return vh;
    }

    /**
     * Looks up the card's views once per inflated row. Each bind reuses these references to set
     * text and listeners.
     */
    public class ReviewViewHolder extends RecyclerView.ViewHolder {
        Button submitButton;
        TextView courseNameView,offeredByView,feedTitleView,rateTitleView;
        EditText commentsInput;
        RatingBar ratingBar;

        public ReviewViewHolder(View itemView) {
            super(itemView);

            submitButton = itemView.findViewById(R.id.btnSubmit);
            courseNameView = itemView.findViewById(R.id.coursenamefr);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            commentsInput = itemView.findViewById(R.id.txtComments);
            offeredByView = itemView.findViewById(R.id.offcoursename);
            rateTitleView = itemView.findViewById(R.id.plsgiverate);
            feedTitleView = itemView.findViewById(R.id.plsgivefeed);
        }
    }

    /**
     * Builds a Locale from the session's language code and writes it into the configuration of the
     * context's Resources. Every later string lookup through that context uses the new language,
     * not just lookups made by this adapter. Only resources read after the call are affected,
     * which is why bind calls this before it sets any text.
     */
    public void setLocale(String lang) {
        locale = new Locale(lang);
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.locale = locale;

        resources.updateConfiguration(config, dm);
    }

    /**
     * Posts user_id, course_id, rating and review. If status is true, it opens MainActivity. If
     * status is false, it shows the server message. If the response fails to parse, it only
     * dismisses the dialog. In both cases the user stays on the card.
     */
    public void submitReview(String courseId, final float rating, final String review) {
        // Depends on progressDialog and session, which a prior bind creates. A call from the
        // submit button always follows such a bind.
        if (new NetworkChecker(context).isConnected()) {
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();

            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();

            String apiFeedBack = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.userUpdateCourseRatingMobilePath;

            // Method 1 as in the details request, sent to the rating-update path.
            StringRequest stringRequest = new StringRequest(1, apiFeedBack,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.d("responsfeed",""+response);

                                JSONObject jsonObj = new JSONObject(response);
                                // Both keys sit inside the results object, and Message is
                                // capitalised. If either key is missing, JSONException skips both
                                // the navigation and the toast.
                                status = jsonObj.getJSONObject("results").getBoolean("status");
                                message = jsonObj.getJSONObject("results").getString("Message");

                                if (status){
                                    // On success the review text and rating are not cleared from
                                    // the card; the app moves to MainActivity instead.
                                    Intent intent = new Intent(context, MainActivity.class);
                                    context.startActivity(intent);
                                } else {
                                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                                }

                                progressDialog.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(context, "Network Error", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }
                @Override
                public Map<String, String> getHeaders () {
                    return buildHeaders();
                }
                Map<String, String> buildHeaders () {
                    Map<String, String> params = new HashMap<>();
                    params.put("x-api-key", ApiConstants.mobileApiKey);
                    return params;
                }
                @Override
                protected Map<String, String> getParams () {
                    HashMap<String, String> params = new HashMap<>();
                    // Here courseId is the method parameter, which shadows the field of the same
                    // name. String.valueOf gives "4.0" for a rating of 4.0f.
                    params.put("user_id", session.getUserId());
                    params.put("course_id", courseId);
                    params.put("rating", String.valueOf(rating));
                    params.put("review", review);
                    return params;
                }
            };
            requestQueue.add(stringRequest);

        } else {
            // When offline, nothing is sent and the dialog stays closed. The typed text and rating
            // remain in the card.
            DialogUtils.showNoInternetDialog(context);
        }
    }
}

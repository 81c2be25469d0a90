/*
 * Shows one feedback entry per row from three parallel lists of user ids, feedback texts and
 * timestamps, all read at the same position. Binding a row fills its texts at once, with the raw
 * user id as the name and the timestamp reformatted. It then posts that user id to the
 * user-details endpoint and, when the reply arrives, replaces the name and loads the photo with
 * Glide. The lists are held by reference, so their owner can append rows and call
 * notifyDataSetChanged. Each bind starts its own request, so a row that is bound again fetches its
 * details again.
 */
package nsdc.eskillindia;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import nsdc.eskillindia.utils.ApiConstants;
import nsdc.eskillindia.utils.DialogUtils;
import nsdc.eskillindia.utils.NetworkChecker;
import nsdc.eskillindia.utils.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.FeedbackViewHolder> {
    /**
     * userIds, feedbacks and dates are read at the same index, but getItemCount reads only
     * userIds, so all three must hold the same number of entries.
     */
    private ArrayList<String> userIds;
    private ArrayList<String> feedbacks;
    private ArrayList<String> dates;
    Context context;
    /**
     * Reassigned on every bind; the reply callbacks read this field when they run, so they act on
     * the dialog made by the latest bind.
     */
    ProgressDialog progressDialog;
    SessionManager sessionManager;

    public FeedbackAdapter(Context context, ArrayList<String> userIds, ArrayList<String> feedbacks, ArrayList<String> dates) {
        this.userIds = userIds;
        this.feedbacks = feedbacks;
        this.dates = dates;
        this.context = context;
    }

    /**
     * Looks up the four row views once per inflated layout so that rebinding only sets their
     * contents.
     */
    public class FeedbackViewHolder extends RecyclerView.ViewHolder {
        TextView usernameView;
        TextView feedbackView;
        TextView dateView;
        ImageView photoView;

        public FeedbackViewHolder(View itemView) {
            super(itemView);
            usernameView = (TextView) itemView.findViewById(R.id.usernamefed);
            feedbackView = (TextView) itemView.findViewById(R.id.userfedmsg);
            dateView = (TextView) itemView.findViewById(R.id.datefed);
            photoView = (ImageView) itemView.findViewById(R.id.userimg);
        }
    }

    @Override
    public FeedbackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view to its parent itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.candifedmsg, parent, false);
        FeedbackViewHolder evh = new FeedbackViewHolder(v);
        return evh;
    }

    @Override
    public void onBindViewHolder(final FeedbackViewHolder holder, final int position) {
        progressDialog = new ProgressDialog(context);
        sessionManager = new SessionManager(context);
        // The timestamp is split on "-" into year, month and the rest, and the day is the text
        // before the first space of the rest. A value shaped "YYYY-MM-DD hh:mm:ss" yields its
        // three date fields; any other shape can throw while indexing or parsing.
        String str = dates.get(position);
        String[] separated = str.split("-");
        String y = separated[0]; // Year
        String m = separated[1]; // Month
        String[] dParts = separated[2].split(" ");
        String d2 = dParts[0]; // Day
        // GregorianCalendar counts months from 0, so a month text of "03" parses to 3 and is
        // passed as 2, which is March.
        Date date = new GregorianCalendar(Integer.parseInt(y),Integer.parseInt(m)-1,
                Integer.parseInt(d2)).getTime();
        // These patterns give the full weekday and month names in the device's default locale.
        SimpleDateFormat day = new SimpleDateFormat("EEEE");
        SimpleDateFormat month = new SimpleDateFormat("MMMM");
        String dayOfTheWeek = day.format(date);
        String monthOfTheYear = month.format(date);
        System.out.println(dayOfTheWeek);
        holder.usernameView.setText(userIds.get(position));
        holder.feedbackView.setText(feedbacks.get(position));
        // Shown as "<weekday>, <month name> <day>,<year>", with the day text used exactly as it
        // appears in the timestamp, leading zero included.
        holder.dateView.setText(dayOfTheWeek +", "+ monthOfTheYear + " " + d2+ ","+y);

        Log.d("dlkjfsljf",userIds.get(position));
        // When offline, no request is made, so the row keeps the raw user id and whatever image
        // its view already held.
        if (new NetworkChecker(context).isConnected()) {
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.userAllDetailsPath;
            // Method 1 is Volley's POST, so the map from getParams is sent as the form-encoded
            // body.
            StringRequest stringRequest = new StringRequest(1, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The holder may have been recycled for another row while the request
                            // was in flight; a reply for an old position is dropped so that it
                            // cannot overwrite the new row.
                            if (holder.getAdapterPosition() != position) {
                                return;
                            }
                            try {
                                JSONObject jsonObject2 = new JSONObject(response);
                                JSONArray jsonArray = jsonObject2.getJSONArray("results");
                                Log.d("likjulkju", "" + jsonArray);
                                // Only the last result survives: each pass overwrites userName and
                                // photoLocation, which are local to this reply.
                                String userName = null, photoLocation = null;
                                for (int i = 0; i < jsonArray.length(); ++i) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    userName = jsonObject.getString("name");
                                    photoLocation=jsonObject.getString("photo_location");
                                }
                                // userName stays null when "results" is empty, and the row then
                                // keeps showing the raw user id.
                                if (userName != null) {
                                    holder.usernameView.setText(userName + " says:  ");
                                }
                                RequestOptions options = new RequestOptions()
                                        .centerCrop()
                                        .placeholder(R.drawable.people);
                                // With no photo path, no image load starts and the placeholder
                                // is shown.
                                if(photoLocation!=null&&!photoLocation.isEmpty()) {
                                    Glide.with(context)
                                            .load(ApiConstants.imageBaseUrl + photoLocation)
                                            .apply(options)
                                            .into(holder.photoView);
                                } else {
                                    // Clearing cancels any Glide load still pending for this
                                    // recycled view, so that a previous row's photo cannot arrive
                                    // after the placeholder is set.
                                    Glide.with(context).clear(holder.photoView);
                                    holder.photoView.setImageResource(R.drawable.people);
                                }
                                progressDialog.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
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

                Map<String, String> getApiHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    // Every request carries the mobile API key in the x-api-key header.
                    headers.put("x-api-key", ApiConstants.mobileApiKey);
                    return headers;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return getApiHeaders();
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // Uses the position captured at bind time, so the request always asks about
                    // the row it was made for.
                    params.put("user_id", userIds.get(position));
                    return params;
                }
            };
            requestQueue.add(stringRequest);
            // The dialog is dismissed as soon as the request is queued, before any reply is
            // received.
            progressDialog.dismiss();
        } else {
            DialogUtils.showNoInternetDialog(context);
        }
    }

    @Override
    public int getItemCount() {
        return userIds.size();
    }
}

/*
 * Lists a user's saved interests, one row per index of parallel string lists, each row with a
 * delete icon. Tapping the icon calls deleteInterest with that row's id. If a connection is found,
 * it shows a blocking progress dialog and posts the id to the interest-delete endpoint through the
 * app-wide Volley queue. A response whose results.status is true replaces the main container with
 * a new ProfileFragment, a false status toasts the server message, and a network error toasts a
 * fixed text. The success, failure, parse-error and network-error branches each dismiss the
 * dialog.
 */
package nsdc.eskillindia.interests;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import nsdc.eskillindia.R;
import nsdc.eskillindia.utils.ApiConstants;
import nsdc.eskillindia.utils.DialogUtils;
import nsdc.eskillindia.utils.NetworkChecker;
import nsdc.eskillindia.utils.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;
import nsdc.eskillindia.MyApplication;

/**
 * Package-private, so only code in the interests package can create it.
 */
class InterestAdapter extends RecyclerView.Adapter<InterestAdapter.InterestHolder> {
    Context context;
    SessionManager prefs;
    private ArrayList<String> titles;
    private ArrayList<String> subtitles;
    private ArrayList<String> languages;
    private ArrayList<String> sectors;

    /**
     * Holds values from the most recent delete response; the fields are shared by every request
     * this adapter sends.
     */
    Boolean status;
    String message;

    /**
     * Replaced on every bind, so deleteInterest shows and dismisses whichever dialog the latest
     * bind created, not one tied to the tapped row.
     */
    ProgressDialog progressDialog;

    private ArrayList<String> ids;


    /**
     * Stores the caller's lists without copying them. The parameter order is title, subtitle,
     * sector, id, lang, and titles sets the row count.
     */
    public InterestAdapter(Context context, ArrayList<String> title, ArrayList<String> subtitle,
                           ArrayList<String> sector, ArrayList<String> id, ArrayList<String> lang) {

        this.titles = title;
        this.subtitles = subtitle;
        this.sectors = sector;
        this.ids = id;
        this.languages = lang;
        this.context = context;

    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    @NonNull
    @Override
    public InterestHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        //=======LAYOUT INFLATER TO CUSTOM LAYOUT===
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_profile_interest_edit, viewGroup, false);
        return new InterestHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull InterestHolder holder, final int position) {
        prefs = new SessionManager(context);
        progressDialog = new ProgressDialog(context);
        // The titles list fills the serialNo view and the subtitles list fills the sectorName
        // view.
        holder.serialNo.setText(titles.get(position));
        holder.sectorName.setText(subtitles.get(position));
        // An empty sector or the literal text "null" shows "ALL". Otherwise sector and language
        // are joined with a space, for example "Retail" and "Hindi" give "Retail Hindi".
        if (sectors.get(position).equals("") || sectors.get(position).equals("null")) {
            holder.jobRole.setText("ALL");
        } else if (!sectors.get(position).equals("")) {
            holder.jobRole.setText(sectors.get(position) + " " + languages.get(position));
        }
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position was captured at bind time, so ids must line up index for index with
                // titles.
                deleteInterest(ids.get(position));
            }
        });
    }

    // Deletes an interest on the server and reloads the profile on success
    public void deleteInterest(final String interestId) {
        // When offline, only the no-internet dialog is shown and no request is sent.
        if (new NetworkChecker(context).isConnected()) {
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            RequestQueue queue = MyApplication.getInstance().getRequestQueue();
            // Method code 1 is Volley's POST. The URL joins baseUrl, apiPath and
            // userInterestDeletePath in that order.
            StringRequest stringRequest = new StringRequest(1, ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.userInterestDeletePath,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.d("responsewersinter", response + "");
                                JSONObject jsonObject = new JSONObject(response);
                                // The response is expected to look like
                                // {"results":{"status":true,"Message":"..."}}, with a capital M. A
                                // missing key throws JSONException, which the catch below handles.
                                status = jsonObject.getJSONObject("results").getBoolean("status");
                                message = jsonObject.getJSONObject("results").getString("Message");
                                if (status) {
                                    // On success, a new ProfileFragment replaces the current
                                    // screen so the list reloads from the server, and the
                                    // transaction goes on the back stack.
                                    ProfileFragment fragment = new ProfileFragment();
                                    //===Launch Fragments===
                                    FragmentTransaction ft = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                                    ft.replace(R.id.containermainactivity, fragment).addToBackStack(null);
                                    ft.commit();
                                    progressDialog.dismiss();
                                } else {
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();

                                progressDialog.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Any Volley error shows the same fixed text, whatever its cause.
                    Toast.makeText(context, "Network Error", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> apiHeaders() {
                    // The only header sent is x-api-key, carrying ApiConstants.mobileApiKey.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("x-api-key", ApiConstants.mobileApiKey);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return apiHeaders();
                }

                @Override
                protected Map<String, String> getParams() {
                    // Volley form-encodes these params as the POST body, so the server receives
                    // sno with the interest id.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("sno", interestId);
                    return params;
                }
            };
            // Sending is asynchronous; Volley delivers the listeners on the main thread, which is
            // why they can touch the dialog and fragments.
            queue.add(stringRequest);

        } else {
            DialogUtils.showNoInternetDialog(context);
        }
    }

    public class InterestHolder extends RecyclerView.ViewHolder {
        public TextView serialNo, sectorName, jobRole;
        public ImageView deleteIcon;

        public InterestHolder(@NonNull View itemView) {
            super(itemView);
            // The delete icon and three text views are looked up once per holder and reused on
            // every bind.
            deleteIcon = (ImageView) itemView.findViewById(R.id.actiondel);
            serialNo = (TextView) itemView.findViewById(R.id.sno);
            sectorName = (TextView) itemView.findViewById(R.id.sector);
            jobRole = (TextView) itemView.findViewById(R.id.jobrole);
        }
    }
}

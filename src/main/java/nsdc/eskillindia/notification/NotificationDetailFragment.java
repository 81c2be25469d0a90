/*
 * Shows one notification's title, content and date, fetched from the server using the notification
 * id that NotificationAdapter left in SessionManager. onActivityCreated calls initViews first to
 * look up the views and build the dialog and session, then loadNotificationDetail, which depends
 * on those fields. Without a network the no-internet dialog appears instead. Otherwise a POST goes
 * through the app-wide Volley queue while a non-cancelable progress dialog covers the screen until
 * the success or error callback dismisses it.
 */
package nsdc.eskillindia.notification;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nsdc.eskillindia.R;
import nsdc.eskillindia.utils.ApiConstants;
import nsdc.eskillindia.utils.DialogUtils;
import nsdc.eskillindia.utils.NetworkChecker;
import nsdc.eskillindia.utils.SessionManager;
import nsdc.eskillindia.MyApplication;

public class NotificationDetailFragment extends Fragment {
    public boolean isBackEnabled() {
        return true;
    }

    TextView titleView;
    TextView contentView;
    TextView dateView;
    String title, content, createdAt;
    ProgressDialog progressDialog;
    SessionManager session;
    BottomNavigationView navigationView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a RelativeLayout, or this cast throws ClassCastException.
        RelativeLayout myFragmentView = (RelativeLayout) inflater.inflate(R.layout.notification_message, container, false);
        return myFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // Makes the activity's bottom navigation visible while this screen is shown.
        navigationView.setVisibility(View.VISIBLE);
        loadNotificationDetail();
    }

    public void initViews() {
        // Views are looked up through the activity rather than the fragment's own view, which
        // finds them because by onActivityCreated the fragment's layout is part of the activity's
        // view hierarchy.
        titleView = getActivity().findViewById(R.id.activityTitle);
        contentView = getActivity().findViewById(R.id.activityContent);
        dateView = getActivity().findViewById(R.id.notidate);
        progressDialog = new ProgressDialog(getActivity());
        session = new SessionManager(getActivity());
        navigationView = getActivity().findViewById(R.id.navigationView);
    }

    public void loadNotificationDetail() {
        if (new NetworkChecker(getActivity()).isNetworkAvailable()) {
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.notificationSingleMobilePath;
            // Method 1 is POST
            StringRequest strReq = new StringRequest(1, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.d("rewersdfstatebookmark", "" + response);
                        JSONObject obj = new JSONObject(response);
                        // The reply must be an object holding a results array, for example
                        // {"results":[{"title":"A","content":"B","created_at":"C"}]}; a missing
                        // key throws JSONException.
                        JSONArray jsonArray = obj.getJSONArray("results");
                        // Every element overwrites the same fields and views, so with several
                        // results the last one stays on screen, and an empty array leaves the
                        // views unchanged.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            title = jsonObject.getString("title");
                            content = jsonObject.getString("content");
                            createdAt = jsonObject.getString("created_at");
                            titleView.setText(title);
                            contentView.setText(content);
                            dateView.setText("DATE: " + createdAt);
                        }
                        // The dialog is dismissed on both the success and the parse-failure path,
                        // since it cannot be cancelled by the user.
                        progressDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The reply can arrive after the fragment is detached, when getActivity
                    // returns null, so the toast is skipped then.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                    }
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    // Only logs the failure; the error is passed on unchanged to Volley's default
                    // handling.
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                @Override
                public Map<String, String> getHeaders() {
                    return getApiHeaders();
                }

                Map<String, String> getApiHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    // Every request carries the mobile API key in the x-api-key header.
                    headers.put("x-api-key", ApiConstants.mobileApiKey);
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // The id comes from the session value set by NotificationAdapter when a row
                    // was tapped.
                    params.put("notification_id", session.getNotiMess());
                    return params;
                }
            };
            requestQueue.add(strReq);
        } else {
            DialogUtils.showNoInternetDialog(getActivity());
        }
    }
}

/*
 * Loads the notifications for the user id stored in SessionManager and lists them through
 * NotificationAdapter, or shows an empty message when there are none. onActivityCreated calls
 * initViews first, which creates the four parallel lists and looks up views, and only then
 * loadNotifications, which clears those lists and posts the user id. The response callback appends
 * one entry per notification to each list in the same order, keeping index i aligned across ids,
 * titles, contents and dates, then hands the lists to a new adapter. A non-cancelable progress
 * dialog covers the request until a callback dismisses it.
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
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

public class NotificationListFragment extends Fragment {
    public boolean isBackEnabled() {
        return true;
    }
    String notificationId, title, content, createdAt;
    ArrayList<String> titles;
    ArrayList<String> contents;
    RecyclerView recyclerView;
    ArrayList<String> ids;
    ArrayList<String> dates;
    NotificationAdapter adapter;
    TextView emptyView;
    SessionManager session;
    ProgressDialog progressDialog;
    BottomNavigationView navigationView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a RelativeLayout, or this cast throws ClassCastException.
        RelativeLayout myFragmentView = (RelativeLayout) inflater.inflate(R.layout.notification_details, container, false);
        return myFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first because the lists are null until it creates them, and
        // loadNotifications calls clear on them.
        initViews();
        navigationView.setVisibility(View.VISIBLE);
        loadNotifications();
    }

    public void initViews() {
        progressDialog = new ProgressDialog(getActivity());
        // Looked up through the activity, which finds these views because the fragment's layout is
        // part of the activity's hierarchy by onActivityCreated.
        recyclerView = getActivity().findViewById(R.id.listView);
        emptyView = getActivity().findViewById(R.id.nonotification);
        session = new SessionManager(getActivity());
        titles = new ArrayList<String>();
        contents = new ArrayList<String>();
        ids = new ArrayList<String>();
        dates = new ArrayList<String>();
        navigationView = getActivity().findViewById(R.id.navigationView);
    }

    public void loadNotifications() {
        // Clearing first keeps a repeated load from appending its entries after those of an
        // earlier one.
        ids.clear();
        titles.clear();
        contents.clear();
        dates.clear();
        if (new NetworkChecker(getActivity()).isNetworkAvailable()) {
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.userNotificationDetailsPath;
            // Method 1 is POST
            StringRequest strReq = new StringRequest(1, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.d("rewersdfstatebookmark", "" + response + "\n");
                        JSONObject obj = new JSONObject(response);
                        // getnotification1 holds an array of arrays, and only the first object of
                        // each inner array is read; for example
                        // [[{"notification_id":"7","title":"T","content":"C","created_at":"D"}]]
                        // yields one row with id 7.
                        JSONArray jsonArray = obj.getJSONArray("getnotification1");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONArray jsonArray1 = jsonArray.getJSONArray(i);
                            notificationId = jsonArray1.getJSONObject(0).getString("notification_id");
                            title = jsonArray1.getJSONObject(0).getString("title");
                            content = jsonArray1.getJSONObject(0).getString("content");
                            createdAt = jsonArray1.getJSONObject(0).getString("created_at");
                            // The four adds run together for each element so the lists stay the
                            // same length; a JSONException partway through leaves earlier items
                            // added but sets no adapter.
                            ids.add(notificationId);
                            titles.add(title);
                            contents.add(content);
                            dates.add(createdAt);
                        }
                        // An adapter is only created when at least one notification arrived; for
                        // zero, the empty view is shown and the RecyclerView is left as it was.
                        if (jsonArray.length() > 0) {
                            emptyView.setVisibility(View.GONE);
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                            recyclerView.setLayoutManager(mLayoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setHasFixedSize(true);
                            // This vertical, non-reversed manager replaces the one set just above
                            // and is the one the list uses.
                            final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                            recyclerView.setLayoutManager(layoutManager);
                            // The adapter receives the same list objects this fragment holds, so a
                            // later loadNotifications call clears them in place.
                            adapter = new NotificationAdapter(getActivity(), ids, titles, contents, dates);
                            recyclerView.setAdapter(adapter);
                        } else if (jsonArray.length() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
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
                    // The user id is read from SessionManager when Volley builds the request body,
                    // not when the request is created.
                    params.put("user_id", session.getUserId());
                    return params;
                }
            };
            requestQueue.add(strReq);
        } else {
            // With no network no request is sent, so the lists stay empty and the progress dialog
            // is never shown.
            DialogUtils.showNoInternetDialog(getActivity());
        }
    }
}

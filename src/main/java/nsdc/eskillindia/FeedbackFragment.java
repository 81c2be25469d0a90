/*
 * Lists feedback for the signed-in user's course in a RecyclerView that loads more entries as the
 * user scrolls down. When the activity is created, it looks up its views, fetches the first page
 * with an empty offset and attaches a scroll listener. The first non-empty reply creates the
 * layout manager and a FeedbackAdapter that shares the fragment's three lists. Scrolling near the
 * end calls loadMoreFeedback, which posts the current item count as the offset, appends the
 * returned rows to those same lists and notifies the adapter. The isLoading and previousTotal
 * fields gate the listener so that it starts one page request each time the list grows.
 */
package nsdc.eskillindia;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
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

import nsdc.eskillindia.utils.ApiConstants;
import nsdc.eskillindia.utils.DialogUtils;
import nsdc.eskillindia.utils.NetworkChecker;
import nsdc.eskillindia.utils.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackFragment extends Fragment {
    RecyclerView feedbackRecyclerView;
    ProgressDialog progressDialog;
    SessionManager sessionManager;
    /**
     * Scratch values that each parsed row overwrites before they are appended to the lists.
     */
    String userId, feedback, createdAt;
    /**
     * These same list objects are handed to the adapter, so appending here changes what it shows
     * once it is notified.
     */
    ArrayList<String> userIds, feedbacks, dates;
    LinearLayoutManager layoutManager;
    FeedbackAdapter adapter;
    /**
     * Set by the scroll listener: totalItemCount holds the number of attached child views,
     * lastVisibleItem the adapter's item count and firstVisibleItem the first visible position.
     */
    int totalItemCount, lastVisibleItem, firstVisibleItem;
    /**
     * Starts true, so the listener first waits until the item count exceeds previousTotal, which
     * starts at 0, before it may request a page.
     */
    private boolean isLoading = true;
    private int previousTotal = 0;
    /**
     * How many rows ahead of the visible window a page load may be triggered.
     */
    private int visibleThreshold = 15;
    BottomNavigationView bottomNavigationView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a RelativeLayout, or this cast throws.
        return (RelativeLayout) inflater.inflate(R.layout.candifeedback, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run first, because refreshFeedback and the listener use the lists, dialog and views
        // that initViews creates.
        initViews();
        // The bottom navigation belongs to the activity, and this fragment makes it visible.
        bottomNavigationView.setVisibility(View.VISIBLE);
        refreshFeedback();
        // Loads the next page once the list is scrolled close to its end
        feedbackRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolls are checked, so scrolling up never requests a page.
                if (dy > 0) {
                    totalItemCount = layoutManager.getChildCount();
                    lastVisibleItem = layoutManager.getItemCount();
                    firstVisibleItem=layoutManager.findFirstVisibleItemPosition();
                    // Example: 30 items loaded and previousTotal at 0 means 30 > 0, so isLoading
                    // becomes false and previousTotal becomes 30. Another request is allowed only
                    // after the count grows past 30, or after a failed load clears isLoading.
                    if (isLoading) {
                        if (lastVisibleItem > previousTotal) {
                            isLoading = false;
                            previousTotal = lastVisibleItem;
                        }
                    }
                    // Example: 30 items, 8 attached child views and the first visible position at
                    // 10 give 30 - 8 = 22 <= 10 + 15 = 25, so the next page is requested.
                    // isLoading is set at once so that further scroll events do not request it
                    // again.
                    if (!isLoading  && (lastVisibleItem-totalItemCount <= firstVisibleItem + visibleThreshold)) {
                        loadMoreFeedback();
                        isLoading = true;
                    }
                }
            }
        });



    }

    public void initViews() {
        userIds = new ArrayList<>();
        feedbacks = new ArrayList<>();
        dates = new ArrayList<>();
        sessionManager = new SessionManager(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        // The views are found through the activity, which works because the fragment's view is
        // attached by the time onActivityCreated runs.
        feedbackRecyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerViewfeedba);
        bottomNavigationView = (BottomNavigationView) getActivity().findViewById(R.id.navigationView);

    }

    public void refreshFeedback() {
        // The lists are cleared before the connectivity check, so they are empty afterwards
        // whether or not a request is sent.
        userIds.clear();
        feedbacks.clear();
        dates.clear();
        if (new NetworkChecker(getActivity()).isConnected()) {
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.userFeedbackPath;
            // Method 1 is Volley's POST; getParams supplies the form body and getHeaders supplies
            // the API key header.
            StringRequest stringRequest = new StringRequest(1, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject2 = new JSONObject(response);
                                JSONArray jsonArray = jsonObject2.getJSONArray("get_user_feedback_mobile");
                                Log.d("kljieu", "" + response);
                                for (int i = 0; i < jsonArray.length(); ++i) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    userId = jsonObject.getString("user_id");
                                    feedback = jsonObject.getString("feedback");
                                    createdAt = jsonObject.getString("created_at");
                                    userIds.add(userId);
                                    feedbacks.add(feedback);
                                    dates.add(createdAt);
                                }
                                Log.d("kljieu", "" + userIds);
                                // An empty reply leaves the RecyclerView without a layout manager
                                // or an adapter, and adapter and layoutManager keep their previous
                                // values.
                                if (jsonArray.length() > 0) {
                                    feedbackRecyclerView.setItemAnimator(new DefaultItemAnimator());
                                    feedbackRecyclerView.setHasFixedSize(true);
                                    layoutManager = new LinearLayoutManager(FeedbackFragment.this.getActivity(), RecyclerView.VERTICAL, false);
                                    feedbackRecyclerView.setLayoutManager(layoutManager);
                                    // A new adapter is built around the shared lists on each
                                    // successful refresh that returns rows.
                                    adapter=new FeedbackAdapter(FeedbackFragment.this.getActivity(), userIds, feedbacks, dates);
                                    feedbackRecyclerView.setAdapter(adapter);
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
                    Toast.makeText(FeedbackFragment.this.getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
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
                    params.put("user_id", sessionManager.getUserId());
                    params.put("course_id", sessionManager.getCourseId());
                    // The first page sends an empty offset, while loadMoreFeedback sends the
                    // current item count instead.
                    params.put("offset", "");
                    return params;
                }
            };
            requestQueue.add(stringRequest);

        } else {
            DialogUtils.showNoInternetDialog(getActivity());
            // Dismissing here covers a dialog still showing from an earlier request.
            progressDialog.dismiss();
        }
    }

    public void loadMoreFeedback() {
        if (new NetworkChecker(getActivity()).isConnected()) {
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.userFeedbackPath;
            // Sends the same POST as refreshFeedback, except for the offset; the returned rows are
            // appended to the lists rather than replacing them.
            StringRequest stringRequest = new StringRequest(1, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject2 = new JSONObject(response);
                                JSONArray jsonArray = jsonObject2.getJSONArray("get_user_feedback_mobile");
                                Log.d("kljieu", "" + response);
                                for (int i = 0; i < jsonArray.length(); ++i) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    userId = jsonObject.getString("user_id");
                                    feedback = jsonObject.getString("feedback");
                                    createdAt = jsonObject.getString("created_at");
                                    userIds.add(userId);
                                    feedbacks.add(feedback);
                                    dates.add(createdAt);
                                }
                                // The adapter already holds these lists, so one notification is
                                // enough to show the appended rows.
                                adapter.notifyDataSetChanged();
                                progressDialog.dismiss();
                            } catch (JSONException e) {
                                // Clearing isLoading lets the next downward scroll try the page
                                // again; after a success, isLoading stays true until the item
                                // count passes previousTotal.
                                isLoading = false;
                                e.printStackTrace();
                                progressDialog.dismiss();

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(FeedbackFragment.this.getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                    // Same reset as the parse failure, so a network error does not block later
                    // page loads.
                    isLoading = false;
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
                    params.put("user_id", sessionManager.getUserId());
                    params.put("course_id", sessionManager.getCourseId());
                    // The offset is layoutManager.getItemCount() at the moment the parameters are built. This
                    // is the same call the scroll listener stores in lastVisibleItem.
                    params.put("offset", String.valueOf(layoutManager.getItemCount()));
                    // Example: with 30 rows loaded, the body is user_id, course_id and offset
                    // "30".
                    return params;
                }
            };
            requestQueue.add(stringRequest);

        } else {
            // When offline, nothing is requested and isLoading stays true, so a new page is
            // requested only after the item count grows past previousTotal.
            DialogUtils.showNoInternetDialog(getActivity());
            progressDialog.dismiss();
        }

    }

}

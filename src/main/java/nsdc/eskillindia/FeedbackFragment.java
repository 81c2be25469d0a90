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

import d.a.a.i;
import d.a.a.j;
import d.a.a.r.h;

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

/**
 * Lists feedback for the current user and course, and fetches more entries as the list is scrolled
 * down.
 */
public class FeedbackFragment extends Fragment {
    RecyclerView feedbackRecyclerView;
    ProgressDialog progressDialog;
    SessionManager sessionManager;
    String userId, feedback, createdAt;
    ArrayList<String> userIds, feedbacks, dates;
    LinearLayoutManager layoutManager;
    FeedbackAdapter adapter;
    int totalItemCount, lastVisibleItem, firstVisibleItem;
    /**
     * Starts true, so nothing is paged until the listener has seen lastVisibleItem move past
     * previousTotal.
     */
    private boolean isLoading = true;
    private int previousTotal = 0;
    private int visibleThreshold = 15;
    BottomNavigationView bottomNavigationView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return (RelativeLayout) inflater.inflate(R.layout.candifeedback, container, false);
    }

    @Override
    public void W(Bundle savedInstanceState) {
        super.W(savedInstanceState);
        // Must run first: refreshFeedback clears the lists and shows the dialog that initViews
        // creates.
        initViews();
        bottomNavigationView.setVisibility(View.VISIBLE);
        refreshFeedback();
        // Loads the next page once the list is scrolled close to its end
        feedbackRecyclerView.k(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolls can trigger paging. Upward scrolls and a dy of zero are
                // ignored.
                if (dy > 0) {
                    totalItemCount = layoutManager.J();
                    lastVisibleItem = layoutManager.Y();
                    firstVisibleItem=layoutManager.Z1();
                    // Re-arms paging once lastVisibleItem passes the highest value recorded so
                    // far; previousTotal only grows. For example, with previousTotal 0 and
                    // lastVisibleItem 4, isLoading becomes false and previousTotal becomes 4.
                    if (isLoading) {
                        if (lastVisibleItem > previousTotal) {
                            isLoading = false;
                            previousTotal = lastVisibleItem;
                        }
                    }
                    // With 20 items, lastVisibleItem 19 and firstVisibleItem 5, the test is -1 <=
                    // 20, so the next page is requested. isLoading is then set back to true, so
                    // later scroll events wait until lastVisibleItem passes previousTotal again.
                    if (!isLoading  && (lastVisibleItem-totalItemCount <= firstVisibleItem + visibleThreshold)) {
                        loadMoreFeedback();
                        isLoading = true;
                    }
                }
            }
        });



    }

    /**
     * Creates fresh empty lists. The adapter built later keeps these same instances, so they must
     * not be replaced after that point.
     */
    public void initViews() {
        userIds = new ArrayList<>();
        feedbacks = new ArrayList<>();
        dates = new ArrayList<>();
        sessionManager = new SessionManager(i());
        progressDialog = new ProgressDialog(i());
        feedbackRecyclerView = (RecyclerView) i().findViewById(R.id.recyclerViewfeedba);
        bottomNavigationView = (BottomNavigationView) i().findViewById(R.id.navigationView);

    }

    /**
     * Starts over from the first page. The lists are emptied before the request, and even when
     * offline, so any reply appends into empty lists.
     */
    public void refreshFeedback() {
        userIds.clear();
        feedbacks.clear();
        dates.clear();
        if (new NetworkChecker(i()).isConnected()) {
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            i requestQueue = h.a(i());
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.userFeedbackPath;
            d.a.a.q.c_2 stringRequest = new d.a.a.q.c_2(1, url,
                    new j.b_2<String>() {
                        @Override
                        public void a(String response) {
                            try {
                                JSONObject jsonObject2 = new JSONObject(response);
                                JSONArray jsonArray = jsonObject2.getJSONArray("get_user_feedback_mobile");
                                Log.d("kljieu", "" + response);
                                for (int i = 0; i < jsonArray.length(); ++i) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    userId = jsonObject.getString("user_id");
                                    feedback = jsonObject.getString("feedback");
                                    createdAt = jsonObject.getString("created_at");
                                    // All three lists grow together so they stay parallel for the
                                    // adapter.
                                    userIds.add(userId);
                                    feedbacks.add(feedback);
                                    dates.add(createdAt);
                                }
                                Log.d("kljieu", "" + userIds);
                                // The layout manager and adapter are created only when the first
                                // page has entries.
                                if (jsonArray.length() > 0) {
                                    feedbackRecyclerView.setItemAnimator(new DefaultItemAnimator());
                                    feedbackRecyclerView.setHasFixedSize(true);
                                    layoutManager = new LinearLayoutManager(FeedbackFragment.this.i(), RecyclerView.VERTICAL, false);
                                    feedbackRecyclerView.setLayoutManager(layoutManager);
                                    // Passes the fragment's own lists. loadMoreFeedback appends to
                                    // them and relies on the adapter holding the same objects.
                                    adapter=new FeedbackAdapter(FeedbackFragment.this.i(), userIds, feedbacks, dates);
                                    feedbackRecyclerView.setAdapter(adapter);
                                }

                                progressDialog.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Also dismissed on a parse failure, so the non-cancelable dialog
                                // does not stay on screen.
                                progressDialog.dismiss();
                            }
                        }
                    }, new j.a_2() {
                @Override
                public void a(d.a.a.o.f error) {
                    Toast.makeText(FeedbackFragment.this.i(), "Network Error", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected d.a.a.o.f E(d.a.a.o.f volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.E(volleyError);

                }

                Map<String, String> getApiHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("x-api-key", ApiConstants.mobileApiKey);
                    return headers;
                }

                @Override
                public Map<String, String> o() {
                    return getApiHeaders();
                }

                @Override
                protected Map<String, String> q() {
                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", sessionManager.getUserId());
                    params.put("course_id", sessionManager.getCourseId());
                    // An empty offset requests the first page.
                    params.put("offset", "");
                    return params;
                }
            };
            requestQueue.a(stringRequest);

        } else {
            DialogUtils.showNoInternetDialog(i());
            progressDialog.dismiss();
        }
    }

    /**
     * Appends the next page to the existing lists instead of clearing them.
     */
    public void loadMoreFeedback() {
        if (new NetworkChecker(i()).isConnected()) {
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            i requestQueue = h.a(i());
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.userFeedbackPath;
            d.a.a.q.c_2 stringRequest = new d.a.a.q.c_2(1, url,
                    new j.b_2<String>() {
                        @Override
                        public void a(String response) {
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
                                // Called only after every entry of the page has been appended, so
                                // the redraw sees the whole page.
                                adapter.h();
                                progressDialog.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressDialog.dismiss();

                            }
                        }
                    }, new j.a_2() {
                @Override
                public void a(d.a.a.o.f error) {
                    Toast.makeText(FeedbackFragment.this.i(), "Network Error", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected d.a.a.o.f E(d.a.a.o.f volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.E(volleyError);

                }

                Map<String, String> getApiHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("x-api-key", ApiConstants.mobileApiKey);
                    return headers;
                }

                @Override
                public Map<String, String> o() {
                    return getApiHeaders();
                }

                @Override
                protected Map<String, String> q() {
                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", sessionManager.getUserId());
                    params.put("course_id", sessionManager.getCourseId());
                    // The offset is layoutManager.Y() at the moment the parameters are built. This
                    // is the same call the scroll listener stores in lastVisibleItem.
                    params.put("offset", String.valueOf(layoutManager.Y()));
                    return params;
                }
            };
            requestQueue.a(stringRequest);

        } else {
            DialogUtils.showNoInternetDialog(i());
            progressDialog.dismiss();
        }

    }

}

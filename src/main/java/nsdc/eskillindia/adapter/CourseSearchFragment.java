/*
 * Runs a course search screen with three modes: a sector grid before any search, a result list
 * after a search, and a filter dialog whose check lists come from six filter-data requests. The
 * mode is kept in SessionManager as a search-back-press value of "0", "1" or "2", next to seven
 * stored id sets, and onActivityCreated reads it to decide which screen to rebuild. searchCourses
 * and loadFilteredCourses refill ten parallel course lists that a single SearchResultAdapter
 * shows, and loadMoreCourses appends later pages to those same lists as the user scrolls. Every
 * request is a Volley POST carrying an API-key header, and bindViews must run before any loader
 * because it creates the lists and the SessionManager the loaders use.
 */
package nsdc.eskillindia.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import nsdc.eskillindia.R;
import nsdc.eskillindia.utils.ApiConstants;
import nsdc.eskillindia.utils.DialogUtils;
import nsdc.eskillindia.utils.ExpandableHeightListView;
import nsdc.eskillindia.utils.NetworkChecker;
import nsdc.eskillindia.utils.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import nsdc.eskillindia.MyApplication;

/**
 * Holds every piece of screen state in instance fields shared by the anonymous Volley callbacks
 * and click listeners. Callbacks write fields such as courseId or sectorName row by row, so these
 * fields only hold the last parsed row and carry no meaning between requests.
 */
public class CourseSearchFragment extends Fragment {

    /**
     * Adapter for the sector grid on the idle screen; built by loadGroupedSectors only when the
     * sector response has at least one row.
     */
    SectorAdapter sectorAdapter;
    /**
     * Check-list adapter for sectors inside the filter dialog, rebuilt by loadSectors on each
     * non-empty response; stays null until then.
     */
    SectorCheckAdapter sectorFilterAdapter = null;
    /**
     * Check-list adapter for languages in the filter dialog, replaced on every non-empty
     * loadLanguages response.
     */
    LanguageAdapter languageFilterAdapter = null;
    /**
     * Check-list adapter for the list held in prequalList, built by loadEduTypes from
     * eduTypeItems.
     */
    LanguageCheckAdapter eduFilterAdapter = null;
    /**
     * Layout manager of the result list. searchCourses and loadFilteredCourses replace it on each
     * non-empty first page, and both loadMoreCourses (for its offset) and the scroll listener read
     * it, so they always work against the latest first page.
     */
    LinearLayoutManager layoutManager;
    /**
     * Created empty in bindViews and not filled anywhere in the code shown.
     */
    ArrayList<HashMap<String, String>> courseRows;
    /**
     * Created empty in bindViews and not filled anywhere in the code shown.
     */
    ArrayList<HashMap<String, String>> courseMaps;
    /**
     * Result adapter; it receives the ten course list objects themselves, so loadMoreCourses can
     * append to those lists and only needs to call notifyDataSetChanged.
     */
    SearchResultAdapter courseAdapter;
    TextView applyButton;
    TextView resetButton;
    Spinner sortSpinner;
    Toolbar toolbar;
    ImageView searchIcon;
    ImageView filterIcon;
    EditText searchInput;
    ExpandableHeightListView sectorList;
    ExpandableHeightListView languageList;
    ExpandableHeightListView prequalList;
    ExpandableHeightListView sectorSeList;
    ExpandableHeightListView kpList;
    /**
     * Scratch fields below are overwritten once per JSON row inside the response loops; they only
     * serve as temporaries between reading a row and appending it to a list.
     */
    int sectorRowId;
    int durationRowId;
    int languageId;
    int sectorId;
    int eduTypeId;
    int eduTypeRowId;
    String eduType;
    String duration;
    String providerId;
    String providerName;
    String providerIdKp;
    String providerNameKp;
    String tada;
    String tadaKp;
    String providerCount;
    String providerCountKp;
    /**
     * Id and name lists for the filter-data responses. Each loader clears its pair before sending
     * the request and refills it in the callback, so during a request the lists are empty.
     */
    ArrayList<Integer> sectorIds;
    ArrayList<Integer> languageIds;
    ArrayList<Integer> durationIds;
    ArrayList<String> sectorNames;
    ArrayList<String> sectorShortNames;
    ArrayList<String> languageNames;
    ArrayList<Integer> eduTypeIds;
    ArrayList<String> eduTypeNames;
    ArrayList<String> durationNames;
    /**
     * Id and name lists for the idle-screen sector grid, filled by loadGroupedSectors with the
     * extra "Others" entry appended last.
     */
    ArrayList<Integer> filteredSectorIds;
    ArrayList<String> filteredSectorNames;
    /**
     * Created empty in bindViews and not filled anywhere in the code shown; the spinner instead
     * uses sortOptions.
     */
    ArrayList<String> sortNames;
    ArrayList<String> sortValues;
    /**
     * providerIdList, providerNames and tadaList are parallel: loadKnowledgePartners appends to
     * all three once per provider row, so index j refers to the same provider in all three.
     */
    ArrayList<String> providerIdList;
    ArrayList<String> providerNames;
    ArrayList<String> providerIds;
    ArrayList<String> tadaList;
    /**
     * Check-list adapter for the provider list, built only when the "results" array in the
     * provider response is non-empty.
     */
    KpCpFilterAdapter kpFilterAdapter = null;
    String sectorName;
    String sectorShortName;
    String courseName;
    String category;
    String courseLanguage;
    String courseFee;
    String courseMonth;
    String minutes;
    String totRating;
    String imageLocation;
    String courseId;
    String kpCourseId;
    /**
     * Sort key and direction sent to the search endpoint. The spinner listener sets them and the
     * state "2" restore reads them back; they start as "" until the spinner reports a selection.
     */
    String sortName = "";
    String sortValue = "";
    String appCourseFlag;
    String kpName;
    String language;
    /**
     * Row objects handed to LanguageAdapter; cleared and rebuilt by loadLanguages.
     */
    ArrayList<IdNamePair> languageItems = new ArrayList<>();
    /**
     * Row objects handed to the check adapter for prequalList; cleared and rebuilt by
     * loadEduTypes.
     */
    ArrayList<IdNameItem> eduTypeItems = new ArrayList<>();
    /**
     * Spinner entries, raw List type. onActivityCreated clears it and adds five labels in one of
     * three state branches; the index of each label must match the positions handled by the
     * spinner listener.
     */
    List sortOptions = new ArrayList<String>();
    ImageView closeButton;
    ToggleButton feeToggle;
    ToggleButton languageToggle;
    ToggleButton prequalToggle;
    ToggleButton durationToggle;
    ToggleButton sectorToggle;
    ToggleButton kpToggle;
    ToggleButton sortToggle;
    ImageView feeTypeAddIcon;
    ImageView languageAddIcon;
    ImageView prequalAddIcon;
    ImageView durationAddIcon;
    ImageView sectorAddIcon;
    ImageView kpAddIcon;
    ImageView sortAddIcon;
    LinearLayout feeTypeDetailsLayout;
    LinearLayout languageDetailsLayout;
    LinearLayout prequalDetailsLayout;
    LinearLayout durationDetailsLayout;
    LinearLayout sectorDetailsLayout;
    LinearLayout kpDetailsLayout;
    /**
     * Filter strings sent as request parameters. Each holds either "" (nothing selected) or the
     * JSON array text of the selected ids, for example ["2","7"], built by the apply button or
     * toFilter.
     */
    String authorFilter = "";
    String feeFilter = "";
    String durationFilter = "";
    String languageFilter = "";
    String prequalFilter = "";
    String sectorFilter = "";
    String kpFilter = "";
    /**
     * Blocking progress dialog shown by searchCourses and loadFilteredCourses; it is not
     * cancelable, so it stays until a response or error handler dismisses it.
     */
    ProgressDialog progressDialog;
    RelativeLayout bottomSheet;
    BottomNavigationView bottomNavigation;
    /**
     * Pagination scratch values filled by the scroll listener. Despite their names, totalItemCount
     * holds the child count, lastVisiblePosition the adapter item count, and previousVisibleCount
     * the first visible position.
     */
    int totalItemCount;
    int lastVisiblePosition;
    int previousVisibleCount;
    /**
     * Item count recorded at the last completed page; reset to 0 by search, apply and reset so the
     * first scroll after a new result set counts as progress.
     */
    private int previousLastPosition = 0;
    /**
     * Extra rows of slack added on the right side of the load-more test in the scroll listener.
     */
    private int loadThreshold = 15;
    /**
     * Pagination gate. true means a page is pending or assumed pending; the scroll listener flips
     * it to false once the item count grows past previousLastPosition, and error paths in
     * loadMoreCourses flip it to false directly.
     */
    private boolean loadingMore = true;
    Locale locale;
    /**
     * Filter dialog built in onActivityCreated; bindViews looks up most filter controls inside it,
     * so it must exist before bindViews runs.
     */
    Dialog filterDialog;
    TextView sortLabel;
    TextView feeLabel;
    TextView languageLabel;
    TextView kpLabel;
    TextView durationLabel;
    TextView sectorLabel;
    TextView prequalLabel;
    TextView filterTitleLabel;
    RecyclerView feeTypeRecycler;
    RecyclerView courseRecycler;
    RecyclerView durationRecycler;
    IdFilterAdapter feeTypeAdapter;
    DurationAdapter durationAdapter;
    ArrayList<String> feeTypeNames;
    String feeType;
    ArrayList<Integer> feeTypeIds;
    /**
     * The ten course lists below are parallel: each fully parsed response row appends one value to
     * every one of them, so index i describes one course across all ten. SearchResultAdapter holds
     * these same list objects.
     */
    private ArrayList<String> courseNames = new ArrayList<>();
    private ArrayList<String> courseCategories = new ArrayList<>();
    private ArrayList<String> courseFees = new ArrayList<>();
    private ArrayList<String> courseLanguages = new ArrayList<>();
    private ArrayList<String> courseDurations = new ArrayList<>();
    private ArrayList<String> courseRatings = new ArrayList<>();
    private ArrayList<String> courseImages = new ArrayList<>();
    private ArrayList<String> courseIds = new ArrayList<>();
    private ArrayList<String> appCourseFlags = new ArrayList<>();
    private ArrayList<String> kpNames = new ArrayList<>();
    TextView noCourseLabel;
    /**
     * Row objects given to KpCpFilterAdapter; cleared at the start of loadKnowledgePartners and
     * rebuilt from the combined provider lists.
     */
    ArrayList<KpCpItem> kpItems = new ArrayList<>();
    /**
     * Row objects given to SectorCheckAdapter; cleared at the start of loadSectors.
     */
    ArrayList<SectorItem> sectorItems = new ArrayList<>();
    /**
     * Created in bindViews. It holds the screen state, the stored search word, the seven filter id
     * sets, the user id and the language code.
     */
    SessionManager sessionManager;

    /**
     * Fetches the next page of results and appends it to the ten course lists. The scroll listener
     * calls it and then sets loadingMore to true; this method only clears loadingMore on failure.
     * The offset sent is the current item count, so a page is only correct if the earlier ones are
     * already in the lists.
     */
    public void loadMoreCourses() {
        // DecimalFormat "00" pads the minutes to at least two digits: 7 becomes "07", while 45
        // stays "45".
        final NumberFormat formatter = new DecimalFormat("00");
        // Read once before the request, so the response callback does not need to resolve the
        // resource per row.
        final String durationPrefix = getResources().getString(R.string.duaratxt);
        NetworkChecker networkChecker = new NetworkChecker(getActivity());
        // With no connection, the no-internet dialog is shown and loadingMore keeps the true value
        // set by the scroll listener.
        if (networkChecker.isConnected()) {

            // Shared application request queue; the response and error listeners run on the main
            // thread, which lets them touch views and lists directly.
            com.android.volley.RequestQueue mRequestQueue = MyApplication.getInstance().getRequestQueue();
            String URL = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.coursesSearchPath;

            // The first argument 1 is Volley's POST method, so getParams below is sent as a form
            // body.
            com.android.volley.toolbox.StringRequest mStringRequest = new com.android.volley.toolbox.StringRequest(1, URL, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.d("rewersdfstatebookmark", "" + sessionManager.getUserId());
                        JSONObject obj = new JSONObject(response);
                        // A missing "allcourses" key throws JSONException, which lands in the
                        // catch below and clears loadingMore.
                        JSONArray categoryArray = obj.getJSONArray("allcourses");
                        int i = 0;
                        // Appends after the rows already in the lists, so page two follows page
                        // one in the same adapter; there is no check for rows that are already
                        // present.
                        while (i < categoryArray.length()) {
                            JSONObject searchObject = categoryArray.getJSONObject(i);

                            // Every key is read with getString before anything is appended, so a
                            // row missing any key throws before touching the lists.
                            courseId = searchObject.getString("course_id");
                            kpCourseId = searchObject.getString("kp_course_id");
                            courseName = searchObject.getString("course_name");
                            category = searchObject.getString("category");
                            courseLanguage = searchObject.getString("course_language");
                            courseFee = searchObject.getString("coursefee");
                            courseMonth = searchObject.getString("course_month");
                            minutes = searchObject.getString("minutes");
                            totRating = searchObject.getString("tot_rating");
                            imageLocation = searchObject.getString("image_location");
                            appCourseFlag = searchObject.getString("app_course_flag");
                            kpName = searchObject.getString("kp_name");
                            // Six lists receive the row before the duration is computed; a minutes
                            // value that fails Integer.parseInt stops the loop with those six
                            // lists one entry longer than the other four.
                            appCourseFlags.add(appCourseFlag);
                            kpNames.add(kpName);
                            courseIds.add(courseId);
                            courseNames.add(courseName);
                            courseImages.add(imageLocation);
                            courseLanguages.add(courseLanguage);
                            // Worked example: course_month "3" and minutes "5" give the duaratxt
                            // prefix then " 3:05 hrs". The "00" format pads to at least two digits, so 125 stays
                            // "125". A non-numeric minutes value makes Integer.parseInt throw
                            // NumberFormatException, which the JSONException handler does not
                            // catch.
                            courseDurations.add(durationPrefix + " " + courseMonth + ":" + formatter.format(Integer.parseInt(minutes)) + " hrs");
                            courseFees.add(courseFee);
                            courseRatings.add(totRating);
                            courseCategories.add(category);
                            i++;
                        }
                        // Refreshes the whole adapter, not just the appended range; this works
                        // because the adapter shares these list objects. If no first page has
                        // built courseAdapter, this call has no adapter to notify.
                        courseAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        // Clearing the gate lets the next downward scroll that meets the threshold
                        // test request a page again.
                        loadingMore = false;

                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {

                    // Any Volley error, including a timeout or a non-2xx status, shows a toast and
                    // reopens pagination in the same way as a parse failure.
                    Toast.makeText(CourseSearchFragment.this.getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                    loadingMore = false;
                }
            }) {
                @Override
                protected com.android.volley.VolleyError parseNetworkError(com.android.volley.VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                // Sends only the x-api-key header, with its value taken from ApiConstants.
                Map<String, String> apiHeaders() {
                    final Map<String, String> MyData = new HashMap<>();
                    MyData.put("x-api-key", ApiConstants.mobileApiKey);
                    return MyData;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return apiHeaders();
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> MyData = new HashMap<>();
                    // In state "1" page one came from searchCourses, so paging sends the stored
                    // word with no filters or sort. Otherwise filters are read from the fields that
                    // the apply button sets, and the text is taken from searchInput as it is now.
                    final boolean plain = sessionManager.getSearchBackPress().equals("1");
                    MyData.put("nsdc_course_search", plain ? sessionManager.getSearchWord() : searchInput.getText().toString());
                    MyData.put("sector", plain ? "" : sectorFilter);
                    MyData.put("language", plain ? "" : languageFilter);
                    MyData.put("coursefee", plain ? "" : feeFilter);
                    MyData.put("kp", plain ? "" : kpFilter);
                    MyData.put("prequalification", plain ? "" : prequalFilter);
                    MyData.put("courseduration", plain ? "" : durationFilter);
                    MyData.put("nsqflevel", "");
                    MyData.put("author", plain ? "" : authorFilter);
                    MyData.put("sortname", plain ? "" : sortName);
                    MyData.put("sortvalue", plain ? "" : sortValue);
                    // Offset equals the rows already held by the current layout manager. For
                    // example, a first page of 20 rows gives offset "20", and after page two adds
                    // 20 more the next request sends "40".
                    MyData.put("offset", String.valueOf(layoutManager.getItemCount()));
                    // The user id is sent with every course search, including paging.
                    MyData.put("userid", sessionManager.getUserId());
                    return MyData;
                }
            };
            mRequestQueue.add(mStringRequest);
        } else {
            // No request is queued here, so the lists and the adapter stay as they were.
            DialogUtils.showNoInternetDialog(getActivity());

        }
    }

    /**
     * Looks up views and creates the shared lists, SessionManager and ProgressDialog. It must run
     * after filterDialog has its content view and before applyLocale and the loaders, since all of
     * them dereference what it sets. It runs from onActivityCreated, once per fragment instance.
     */
    public void bindViews() {
        // These views are found through the activity, because the fragment's layout is attached to
        // the activity's hierarchy by the time onActivityCreated runs.
        searchIcon = getActivity().findViewById(R.id.searchimg);
        filterIcon = getActivity().findViewById(R.id.filterimg);
        searchInput = getActivity().findViewById(R.id.usernametxt);
        bottomSheet = getActivity().findViewById(R.id.bottomsheet);
        toolbar = getActivity().findViewById(R.id.mainactivitytoolbar);
        courseRecycler = getActivity().findViewById(R.id.searchRecycler);
        sectorList = getActivity().findViewById(R.id.sectorRecycler);
        // Filter controls live in the dialog's own content view, so they must be found through
        // filterDialog, not the activity.
        languageList = filterDialog.findViewById(R.id.launguage);
        prequalList = filterDialog.findViewById(R.id.prequalification);
        durationRecycler = filterDialog.findViewById(R.id.duration);
        sectorSeList = filterDialog.findViewById(R.id.sector_se);
        kpList = filterDialog.findViewById(R.id.knowledgepartner);
        feeTypeRecycler = filterDialog.findViewById(R.id.feetype);
        closeButton = filterDialog.findViewById(R.id.closecancel);
        feeToggle = filterDialog.findViewById(R.id.togglefeetype);
        languageToggle = filterDialog.findViewById(R.id.togglelang);
        prequalToggle = filterDialog.findViewById(R.id.toggleprequa);
        durationToggle = filterDialog.findViewById(R.id.toggleduaration);
        sectorToggle = filterDialog.findViewById(R.id.togglesector);
        kpToggle = filterDialog.findViewById(R.id.togglekp);
        sortToggle = filterDialog.findViewById(R.id.togglesort);
        feeTypeAddIcon = filterDialog.findViewById(R.id.imgplusfeetype);
        languageAddIcon = filterDialog.findViewById(R.id.imgpluslangua);
        prequalAddIcon = filterDialog.findViewById(R.id.imgplusprequ);
        durationAddIcon = filterDialog.findViewById(R.id.imgplusduara);
        sectorAddIcon = filterDialog.findViewById(R.id.imgplussector);
        kpAddIcon = filterDialog.findViewById(R.id.imgpluskp);
        sortAddIcon = filterDialog.findViewById(R.id.imgplussort);
        feeTypeDetailsLayout = filterDialog.findViewById(R.id.feetypedetails);
        languageDetailsLayout = filterDialog.findViewById(R.id.langudetails);
        prequalDetailsLayout = filterDialog.findViewById(R.id.prequadetails);
        durationDetailsLayout = filterDialog.findViewById(R.id.duaradetails);
        sectorDetailsLayout = filterDialog.findViewById(R.id.sectordetails);
        kpDetailsLayout = filterDialog.findViewById(R.id.kpdetails);

        applyButton = filterDialog.findViewById(R.id.applyfilter);
        resetButton = filterDialog.findViewById(R.id.resetfilter);
        sortSpinner = filterDialog.findViewById(R.id.sortbyspin);
        sortLabel = filterDialog.findViewById(R.id.sortlabel);
        feeLabel = filterDialog.findViewById(R.id.feelabel);
        languageLabel = filterDialog.findViewById(R.id.langlabel);
        kpLabel = filterDialog.findViewById(R.id.knpartlabel);
        durationLabel = filterDialog.findViewById(R.id.durationlabel);
        sectorLabel = filterDialog.findViewById(R.id.sectorlabel);
        prequalLabel = filterDialog.findViewById(R.id.prequaliable);
        filterTitleLabel = filterDialog.findViewById(R.id.coursefilterlabel);
        // Lists used by the loaders are created here, not at declaration; a loader called before
        // bindViews would fail on a null list.
        courseRows = new ArrayList<>();
        sortNames = new ArrayList<>();
        sortValues = new ArrayList<>();
        sectorShortNames = new ArrayList<>();
        providerIds = new ArrayList<>();
        feeTypeNames = new ArrayList<>();
        feeTypeIds = new ArrayList<>();
        languageNames = new ArrayList<>();
        languageIds = new ArrayList<>();
        eduTypeIds = new ArrayList<>();
        eduTypeNames = new ArrayList<>();
        durationIds = new ArrayList<>();
        durationNames = new ArrayList<>();
        sectorIds = new ArrayList<>();
        sectorNames = new ArrayList<>();
        providerIdList = new ArrayList<>();
        providerNames = new ArrayList<>();
        tadaList = new ArrayList<>();
        // courseImages and courseNames were already created at declaration; they are replaced here
        // before any adapter has been given them, so no adapter is left with the old objects.
        courseImages = new ArrayList<>();
        courseNames = new ArrayList<>();
        filteredSectorIds = new ArrayList<>();
        filteredSectorNames = new ArrayList<>();
        courseMaps = new ArrayList<HashMap<String, String>>();
        // Created once and reused; searchCourses and loadFilteredCourses set its message and show
        // it each time.
        progressDialog = new ProgressDialog(getActivity());
        noCourseLabel = getActivity().findViewById(R.id.nocourse_search);

        // Every later read of screen state, search word, filter sets or user id goes through this
        // instance, so bindViews has to precede any of them.
        sessionManager = new SessionManager(getActivity());
        bottomNavigation = getActivity().findViewById(R.id.navigationView);

    }

    /**
     * Loads the duration options into durationRecycler through DurationAdapter. The lists are
     * cleared before the request, so an existing adapter that shares them shows nothing until the
     * response arrives.
     */
    public void loadDurations() {
        durationNames.clear();
        durationIds.clear();
        NetworkChecker networkChecker = new NetworkChecker(getActivity());
        if (networkChecker.isConnected()) {

            com.android.volley.RequestQueue mRequestQueue = MyApplication.getInstance().getRequestQueue();
            String URL = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.durationFilterDataPath;

            // POST with the API-key header and a single empty form pair; the response supplies the
            // full duration list without any parameters.
            com.android.volley.toolbox.StringRequest mStringRequest = new com.android.volley.toolbox.StringRequest(1, URL, new com.android.volley.Response.Listener<String>() {
                @SuppressLint("WrongConstant")
                @Override
                public void onResponse(String response) {
                    try {
                        Log.d("responsewersdfcaste", "" + response);
                        JSONObject obj = new JSONObject(response);
                        JSONArray results = obj.getJSONArray("results");
                        for (int i = 0; i < results.length(); i++) {
                            JSONObject searchObject = results.getJSONObject(i);
                            // getInt requires a numeric "id"; a non-numeric value throws
                            // JSONException and the catch leaves the lists holding only the rows
                            // already read.
                            durationRowId = searchObject.getInt("id");
                            duration = searchObject.getString("duration");
                            durationIds.add(durationRowId);
                            durationNames.add(duration);

                        }
                        // An empty result leaves the recycler's previous adapter, if any, in place
                        // over the now-cleared lists.
                        if (results.length() > 0) {
                            // This local shadows the layoutManager field, so the result list's
                            // pagination manager is not affected; the first assignment is replaced
                            // two lines later by a vertical, non-reversed manager.
                            LinearLayoutManager layoutManager = new LinearLayoutManager(CourseSearchFragment.this.getActivity());
                            durationRecycler.setItemAnimator(new DefaultItemAnimator());
                            layoutManager = new LinearLayoutManager(CourseSearchFragment.this.getActivity(), LinearLayoutManager.VERTICAL, false);
                            durationRecycler.setLayoutManager(layoutManager);
                            // The adapter receives durationNames and durationIds themselves, so
                            // their order sets the row order shown.
                            durationAdapter = new DurationAdapter(CourseSearchFragment.this.getActivity(), durationNames, durationIds);
                            durationRecycler.setAdapter(durationAdapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {

                    Toast.makeText(CourseSearchFragment.this.getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected com.android.volley.VolleyError parseNetworkError(com.android.volley.VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> apiHeaders() {
                    final Map<String, String> MyData = new HashMap<>();
                    MyData.put("x-api-key", ApiConstants.mobileApiKey);
                    return MyData;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return apiHeaders();
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> MyData = new HashMap<>();
                    // The body holds one pair with an empty key and empty value; no filter
                    // parameters are sent.
                    MyData.put("", "");
                    return MyData;
                }
            };
            mRequestQueue.add(mStringRequest);
        } else {
            DialogUtils.showNoInternetDialog(getActivity());

        }
    }

    /**
     * Loads fee-type options into feeTypeRecycler through IdFilterAdapter. It follows the same
     * clear, request and rebuild sequence as loadDurations.
     */
    public void loadFeeTypes() {
        feeTypeNames.clear();
        feeTypeIds.clear();
        NetworkChecker networkChecker = new NetworkChecker(getActivity());
        if (networkChecker.isConnected()) {

            com.android.volley.RequestQueue mRequestQueue = MyApplication.getInstance().getRequestQueue();
            String URL = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.feeTypeListPath;

            com.android.volley.toolbox.StringRequest mStringRequest = new com.android.volley.toolbox.StringRequest(1, URL, new com.android.volley.Response.Listener<String>() {
                @SuppressLint("WrongConstant")
                @Override
                public void onResponse(String response) {
                    try {
                        Log.d("responsewersdfcaste", "" + response);
                        JSONObject obj = new JSONObject(response);
                        JSONArray results = obj.getJSONArray("results");
                        for (int i = 0; i < results.length(); i++) {
                            JSONObject searchObject = results.getJSONObject(i);
                            // The fee-type id is stored in the eduTypeId field; loadEduTypes
                            // writes eduTypeRowId instead, so the two loaders do not overwrite
                            // each other's scratch value.
                            eduTypeId = searchObject.getInt("id");
                            feeType = searchObject.getString("fee_type");

                            feeTypeNames.add(feeType);
                            feeTypeIds.add(eduTypeId);

                        }
                        // The adapter is rebuilt only for a non-empty response; an empty one keeps
                        // the old adapter over the cleared lists.
                        if (results.length() > 0) {
                            LinearLayoutManager layoutManager = new LinearLayoutManager(CourseSearchFragment.this.getActivity());
                            feeTypeRecycler.setItemAnimator(new DefaultItemAnimator());
                            layoutManager = new LinearLayoutManager(CourseSearchFragment.this.getActivity(), LinearLayoutManager.VERTICAL, false);
                            feeTypeRecycler.setLayoutManager(layoutManager);
                            Log.d("checkfee", "" + feeTypeNames);
                            // IdFilterAdapter receives the name and id lists in parallel, so index
                            // i of each must describe the same fee type.
                            feeTypeAdapter = new IdFilterAdapter(CourseSearchFragment.this.getActivity(), feeTypeNames, feeTypeIds);
                            feeTypeRecycler.setAdapter(feeTypeAdapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {

                    Toast.makeText(CourseSearchFragment.this.getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected com.android.volley.VolleyError parseNetworkError(com.android.volley.VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> apiHeaders() {
                    final Map<String, String> MyData = new HashMap<>();
                    MyData.put("x-api-key", ApiConstants.mobileApiKey);
                    return MyData;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return apiHeaders();
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> MyData = new HashMap<>();
                    // Same empty form pair as the other filter-data requests.
                    MyData.put("", "");
                    return MyData;
                }
            };
            mRequestQueue.add(mStringRequest);
        } else {
            DialogUtils.showNoInternetDialog(getActivity());

        }
    }

    /**
     * Loads the provider filter list from a response holding two arrays, "results1" and "results".
     * Rows from both are appended to the same three parallel lists, with "results1" rows first,
     * and then turned into KpCpItem rows for kpList.
     */
    public void loadKnowledgePartners() {
        providerNames.clear();
        providerIdList.clear();
        tadaList.clear();
        kpItems.clear();
        NetworkChecker networkChecker = new NetworkChecker(getActivity());
        if (networkChecker.isConnected()) {

            com.android.volley.RequestQueue mRequestQueue = MyApplication.getInstance().getRequestQueue();
            String URL = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.kpAndCpDataFilterPath;

            com.android.volley.toolbox.StringRequest mStringRequest = new com.android.volley.toolbox.StringRequest(1, URL, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.d("responsewforsearch", "" + response);
                        JSONObject obj = new JSONObject(response);
                        // Each display name is the provider name followed by its count in
                        // parentheses; for example, providername "A" with count "12" gives "A
                        // (12)".
                        JSONArray kpResults = obj.getJSONArray("results1");
                        for (int i = 0; i < kpResults.length(); i++) {
                            JSONObject searchObject = kpResults.getJSONObject(i);
                            providerIdKp = searchObject.getString("providerid");
                            providerNameKp = searchObject.getString("providername");
                            tadaKp = searchObject.getString("tada");
                            providerCountKp = searchObject.getString("count");
                            providerIdList.add(providerIdKp);
                            providerNames.add(providerNameKp + " (" + providerCountKp + ")");
                            Log.d("KPCP value", providerNameKp + " (" + providerCountKp + ")");
                            tadaList.add(tadaKp);

                        }
                        // A missing "results" key throws after the "results1" rows have been
                        // added, so the lists are partly filled and no adapter is built.
                        JSONArray results = obj.getJSONArray("results");
                        for (int i = 0; i < results.length(); i++) {
                            JSONObject searchObject = results.getJSONObject(i);
                            providerId = searchObject.getString("providerid");
                            providerName = searchObject.getString("providername");
                            tada = searchObject.getString("tada");

                            providerCount = searchObject.getString("count");
                            providerIdList.add(providerId);
                            providerNames.add(providerName + " (" + providerCount + ")");
                            Log.d("KPCP value", providerName + " (" + providerCount + ")");
                            tadaList.add(tada);

                        }

                        // Only the second array decides whether the adapter is built; if "results"
                        // is empty, rows from "results1" stay in the lists but are not shown.
                        if (results.length() > 0) {

                            // The three arrays are sized from the three lists, which are equal in
                            // length because every row appends to all three.
                            String[] names = new String[providerNames.size()];
                            String[] ids = new String[providerIdList.size()];
                            String[] tadaId = new String[tadaList.size()];
                            for (int j = 0; j < providerIdList.size(); j++) {
                                names[j] = providerNames.get(j);
                                ids[j] = providerIdList.get(j);
                                tadaId[j] = tadaList.get(j);
                                // Each KpCpItem takes the id, the display name with its count, and
                                // the tada value at the same index.
                                kpItems.add(new KpCpItem(ids[j], names[j], tadaId[j]));

                            }

                            // The adapter gets kpItems itself, which the next call to this method
                            // clears before refilling.
                            kpFilterAdapter = new KpCpFilterAdapter(CourseSearchFragment.this.getActivity(), R.layout.item_filter_check_kpcp, kpItems);
                            kpList.setAdapter(kpFilterAdapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {

                    Toast.makeText(CourseSearchFragment.this.getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected com.android.volley.VolleyError parseNetworkError(com.android.volley.VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> apiHeaders() {
                    final Map<String, String> MyData = new HashMap<>();
                    MyData.put("x-api-key", ApiConstants.mobileApiKey);
                    return MyData;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return apiHeaders();
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> MyData = new HashMap<>();
                    MyData.put("", "");
                    return MyData;
                }
            };
            mRequestQueue.add(mStringRequest);
        } else {
            DialogUtils.showNoInternetDialog(getActivity());

        }
    }

    /**
     * Loads the language options into languageList as IdNamePair rows shown by LanguageAdapter.
     * Ids and names are collected into parallel lists first, then paired by index.
     */
    public void loadLanguages() {
        languageNames.clear();
        languageIds.clear();
        languageItems.clear();
        NetworkChecker networkChecker = new NetworkChecker(getActivity());
        if (networkChecker.isConnected()) {

            com.android.volley.RequestQueue mRequestQueue = MyApplication.getInstance().getRequestQueue();
            String URL = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.courseLanguageFilterDataPath;

            com.android.volley.toolbox.StringRequest mStringRequest = new com.android.volley.toolbox.StringRequest(1, URL, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.d("responsewersdfcaste", "" + response);
                        JSONObject obj = new JSONObject(response);
                        JSONArray results = obj.getJSONArray("results");
                        for (int i = 0; i < results.length(); i++) {
                            JSONObject searchObject = results.getJSONObject(i);
                            // getInt needs a numeric "id"; the value later passes through
                            // String.valueOf and Integer.parseInt, which leaves it unchanged.
                            languageId = searchObject.getInt("id");
                            language = searchObject.getString("language");

                            languageIds.add(languageId);
                            languageNames.add(language);
                            Log.d("swer", "" + languageNames);

                        }


                        // An empty response keeps languageItems empty, since it was cleared above,
                        // and keeps the previous adapter on the list.
                        if (results.length() > 0) {

                            // names is sized by the id list and ids by the name list; the two are
                            // always the same length because the loop appends to both together.
                            String[] names = new String[languageIds.size()];
                            String[] ids = new String[languageNames.size()];
                            for (int j = 0; j < languageIds.size(); j++) {
                                names[j] = languageNames.get(j);
                                ids[j] = String.valueOf(languageIds.get(j));
                                // Each row pairs the numeric id with the name at the same index;
                                // for example, id 3 and name "B" give an item (3, "B").
                                languageItems.add(new IdNamePair(Integer.parseInt(ids[j]), names[j]));
                            }

                            // LanguageAdapter is given the item_filter_check row layout and
                            // languageItems itself.
                            languageFilterAdapter = new LanguageAdapter(CourseSearchFragment.this.getActivity(), R.layout.item_filter_check, languageItems);
                            languageList.setAdapter(languageFilterAdapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {

                    Toast.makeText(CourseSearchFragment.this.getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected com.android.volley.VolleyError parseNetworkError(com.android.volley.VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> apiHeaders() {
                    final Map<String, String> MyData = new HashMap<>();
                    MyData.put("x-api-key", ApiConstants.mobileApiKey);
                    return MyData;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return apiHeaders();
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> MyData = new HashMap<>();
                    MyData.put("", "");
                    return MyData;
                }
            };
            mRequestQueue.add(mStringRequest);
        } else {
            DialogUtils.showNoInternetDialog(getActivity());

        }
    }

    /**
     * Loads the options for prequalList from the pre-qualification filter endpoint, as IdNameItem
     * rows shown by LanguageCheckAdapter. It follows the same clear, request, pair-by-index
     * sequence as loadLanguages.
     */
    public void loadEduTypes() {
        eduTypeIds.clear();
        eduTypeNames.clear();
        eduTypeItems.clear();
        NetworkChecker networkChecker = new NetworkChecker(getActivity());
        if (networkChecker.isConnected()) {

            com.android.volley.RequestQueue mRequestQueue = MyApplication.getInstance().getRequestQueue();
            String URL = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.preQualificationFilterDataPath;

            com.android.volley.toolbox.StringRequest mStringRequest = new com.android.volley.toolbox.StringRequest(1, URL, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.d("responsewersdfcaste", "" + response);
                        JSONObject obj = new JSONObject(response);
                        // Each row supplies an "id" read as int and an "edu_type" name.
                        JSONArray results = obj.getJSONArray("results");
                        for (int i = 0; i < results.length(); i++) {
                            JSONObject searchObject = results.getJSONObject(i);
                            eduTypeRowId = searchObject.getInt("id");
                            eduType = searchObject.getString("edu_type");

                            eduTypeIds.add(eduTypeRowId);
                            eduTypeNames.add(eduType);

                        }


                        // The adapter is replaced only when at least one row came back.
                        if (results.length() > 0) {

                            String[] names = new String[eduTypeNames.size()];
                            String[] ids = new String[eduTypeIds.size()];
                            for (int j = 0; j < eduTypeIds.size(); j++) {
                                names[j] = eduTypeNames.get(j);
                                ids[j] = String.valueOf(eduTypeIds.get(j));
                                // IdNameItem pairs the id with the edu_type name at the same
                                // index.
                                eduTypeItems.add(new IdNameItem(Integer.parseInt(ids[j]), names[j]));
                            }

                            // LanguageCheckAdapter is reused here for the pre-qualification rows;
                            // it receives eduTypeItems and the shared check-row layout.
                            eduFilterAdapter = new LanguageCheckAdapter(CourseSearchFragment.this.getActivity(), R.layout.item_filter_check, eduTypeItems);
                            prequalList.setAdapter(eduFilterAdapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {

                    Toast.makeText(CourseSearchFragment.this.getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected com.android.volley.VolleyError parseNetworkError(com.android.volley.VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> apiHeaders() {
                    final Map<String, String> MyData = new HashMap<>();
                    MyData.put("x-api-key", ApiConstants.mobileApiKey);
                    return MyData;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return apiHeaders();
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> MyData = new HashMap<>();
                    MyData.put("", "");
                    return MyData;
                }
            };
            mRequestQueue.add(mStringRequest);
        } else {
            DialogUtils.showNoInternetDialog(getActivity());

        }
    }

    /**
     * Loads the sectors for the filter dialog's sector check list from the same endpoint as
     * loadGroupedSectors. Unlike that method, it keeps every id as sent, including 40, and adds no
     * "Others" row.
     */
    public void loadSectors() {
        sectorIds.clear();
        sectorNames.clear();
        sectorItems.clear();
        NetworkChecker networkChecker = new NetworkChecker(getActivity());
        if (networkChecker.isConnected()) {

            com.android.volley.RequestQueue mRequestQueue = MyApplication.getInstance().getRequestQueue();
            String URL = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.sectorFilterDataPath;

            com.android.volley.toolbox.StringRequest mStringRequest = new com.android.volley.toolbox.StringRequest(1, URL, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.d("responsewersdfcaste", "" + response);
                        JSONObject obj = new JSONObject(response);
                        JSONArray results = obj.getJSONArray("results");
                        for (int i = 0; i < results.length(); i++) {
                            JSONObject searchObject = results.getJSONObject(i);
                            // The short sector name is what appears in the dialog, not a full
                            // name.
                            sectorRowId = searchObject.getInt("id");
                            sectorShortName = searchObject.getString("short_sector_name");

                            sectorIds.add(sectorRowId);
                            sectorNames.add(sectorShortName);

                        }


                        // A non-empty response rebuilds sectorItems and replaces the adapter; an
                        // empty one leaves the old adapter over the cleared list.
                        if (results.length() > 0) {

                            String[] names = new String[sectorIds.size()];
                            String[] ids = new String[sectorNames.size()];
                            for (int j = 0; j < sectorIds.size(); j++) {
                                names[j] = sectorNames.get(j);
                                ids[j] = String.valueOf(sectorIds.get(j));
                                // SectorItem pairs the numeric id with the short name at the same
                                // index.
                                sectorItems.add(new SectorItem(Integer.parseInt(ids[j]), names[j]));
                            }

                            sectorFilterAdapter = new SectorCheckAdapter(CourseSearchFragment.this.getActivity(), R.layout.item_filter_check, sectorItems);
                            sectorSeList.setAdapter(sectorFilterAdapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {

                    Toast.makeText(CourseSearchFragment.this.getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected com.android.volley.VolleyError parseNetworkError(com.android.volley.VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> apiHeaders() {
                    final Map<String, String> MyData = new HashMap<>();
                    MyData.put("x-api-key", ApiConstants.mobileApiKey);
                    return MyData;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return apiHeaders();
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> MyData = new HashMap<>();
                    MyData.put("", "");
                    return MyData;
                }
            };
            mRequestQueue.add(mStringRequest);
        } else {
            DialogUtils.showNoInternetDialog(getActivity());

        }
    }

    /**
     * Fetches the first page of results for the filters chosen in the dialog. The ten course lists
     * are cleared first, the blocking dialog is shown, and the response rebuilds the layout
     * manager and adapter. The parameters shadow the fee, duration, prequal and sector fields of
     * the same names, so getParams sends the values passed in, while the sort still comes from the
     * sortName and sortValue fields.
     */
    public void loadFilteredCourses(final String feeFilter, final String durationFilter, final String langFilter,
                                    final String prequalFilter, final String sectorFilter, final String kpFilters,
                                    final String cpFilter) {
        courseIds.clear();
        courseNames.clear();
        courseImages.clear();
        courseLanguages.clear();
        courseDurations.clear();
        courseFees.clear();
        courseRatings.clear();
        courseCategories.clear();
        appCourseFlags.clear();
        kpNames.clear();
        // Notifying right after clearing empties the visible list before the request, so stale
        // rows are never shown next to new ones.
        if (courseAdapter != null) courseAdapter.notifyDataSetChanged();
        final NumberFormat formatter = new DecimalFormat("00");
        Log.d("tag_loadfilter", "loadselect");
        NetworkChecker networkChecker = new NetworkChecker(getActivity());
        // With no connection, the lists stay cleared and the no-internet dialog is shown instead.
        if (networkChecker.isConnected()) {
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            // Non-cancelable and indeterminate, so the user cannot interact until a handler below
            // dismisses it.
            progressDialog.show();
            com.android.volley.RequestQueue mRequestQueue = MyApplication.getInstance().getRequestQueue();
            String URL = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.coursesSearchPath;

            com.android.volley.toolbox.StringRequest mStringRequest = new com.android.volley.toolbox.StringRequest(1, URL, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // A response that arrives after the fragment has left its activity is dropped
                    // before any view or resource is touched.
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        Log.d("rewersdfstatebookmark", "" + response);
                        JSONObject obj = new JSONObject(response);
                        JSONArray categoryArray = obj.getJSONArray("allcourses");
                        for (int i = 0; i < categoryArray.length(); i++) {
                            JSONObject searchObject = categoryArray.getJSONObject(i);
                            courseId = searchObject.getString("course_id");
                            kpCourseId = searchObject.getString("kp_course_id");
                            courseName = searchObject.getString("course_name");
                            category = searchObject.getString("category");
                            courseLanguage = searchObject.getString("course_language");
                            courseFee = searchObject.getString("coursefee");
                            courseMonth = searchObject.getString("course_month");
                            minutes = searchObject.getString("minutes");
                            totRating = searchObject.getString("tot_rating");
                            imageLocation = searchObject.getString("image_location");
                            appCourseFlag = searchObject.getString("app_course_flag");
                            kpName = searchObject.getString("kp_name");
                            appCourseFlags.add(appCourseFlag);
                            kpNames.add(kpName);
                            courseIds.add(courseId);
                            courseNames.add(courseName);
                            courseImages.add(imageLocation);
                            courseLanguages.add(courseLanguage);
                            // Same duration text as in loadMoreCourses: duaratxt, the month value,
                            // a colon, two-digit minutes and " hrs".
                            courseDurations.add(CourseSearchFragment.this.getActivity().getResources().getString(R.string.duaratxt) + " " + courseMonth + ":" + formatter.format(Integer.parseInt(minutes)) + " hrs");
                            courseFees.add(courseFee);
                            courseRatings.add(totRating);
                            courseCategories.add(category);

                        }
                        // A non-empty page builds a new layout manager and adapter; this new
                        // manager becomes the offset source for loadMoreCourses.
                        if (categoryArray.length() > 0) {
                            noCourseLabel.setVisibility(View.GONE);
                            courseRecycler.setItemAnimator(new DefaultItemAnimator());
                            // setHasFixedSize tells RecyclerView that content changes do not
                            // change the recycler's own size.
                            courseRecycler.setHasFixedSize(true);
                            layoutManager = new LinearLayoutManager(CourseSearchFragment.this.getActivity(), LinearLayoutManager.VERTICAL, false);
                            courseRecycler.setLayoutManager(layoutManager);
                            // The adapter receives the ten list objects in this fixed argument
                            // order; changing the order here changes which column each row shows.
                            courseAdapter = new SearchResultAdapter(CourseSearchFragment.this.getActivity(), courseIds, courseNames, courseImages, courseLanguages, courseDurations, courseFees, courseRatings, courseCategories, appCourseFlags, kpNames);
                            courseRecycler.setAdapter(courseAdapter);
                        } else {
                            // No rows: the label is shown, and any older adapter stays attached to
                            // the now-empty lists.
                            noCourseLabel.setVisibility(View.VISIBLE);
                        }
                        // Dismissed on success and on a parse failure, but not on the early return
                        // above.
                        progressDialog.dismiss();

                    } catch (JSONException e) {

                        e.printStackTrace();
                        progressDialog.dismiss();
                    }

                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {
                    Toast.makeText(CourseSearchFragment.this.getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected com.android.volley.VolleyError parseNetworkError(com.android.volley.VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> apiHeaders() {
                    final Map<String, String> MyData = new HashMap<>();
                    MyData.put("x-api-key", ApiConstants.mobileApiKey);
                    return MyData;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return apiHeaders();
                }

                @Override
                protected Map<String, String> getParams() {
                    // Logging only; the body below is built from the arguments, not the fields.
                    Log.d("checkcheckcheck", feeFilter + " fee ");
                    Log.d("checkcheckcheck", durationFilter + " dua ");
                    Log.d("checkcheckcheck", kpFilters + " kp ");
                    Log.d("checkcheckcheck", cpFilter + " cp ");
                    Log.d("checkcheckcheck", sessionManager.getFilterSecId() + " sec ");
                    Map<String, String> MyData = new HashMap<>();
                    // The search text is read from the input box when the body is built, not from
                    // the stored search word.
                    MyData.put("nsdc_course_search", searchInput.getText().toString());
                    MyData.put("sector", sectorFilter);
                    MyData.put("language", langFilter);
                    MyData.put("coursefee", feeFilter);
                    MyData.put("kp", kpFilters);
                    MyData.put("prequalification", prequalFilter);
                    MyData.put("courseduration", durationFilter);
                    MyData.put("nsqflevel", "");
                    // The cp filter is sent under the "author" key.
                    MyData.put("author", cpFilter);
                    MyData.put("sortname", sortName);
                    MyData.put("sortvalue", sortValue);
                    // An empty offset requests the first page; paging sends a number instead.
                    MyData.put("offset", "");
                    MyData.put("userid", sessionManager.getUserId());
                    return MyData;
                }
            };
            mRequestQueue.add(mStringRequest);
        } else {
            DialogUtils.showNoInternetDialog(getActivity());

        }
    }

    /**
     * Runs a plain search for the stored search word with every filter and sort sent empty,
     * replacing the current results. Callers store the word in SessionManager first; getParams
     * reads it from there, not from the input box.
     */
    public void searchCourses() {
        courseIds.clear();
        courseNames.clear();
        courseImages.clear();
        courseLanguages.clear();
        courseDurations.clear();
        courseFees.clear();
        courseRatings.clear();
        courseCategories.clear();
        appCourseFlags.clear();
        kpNames.clear();
        // As in loadFilteredCourses, the list is cleared and redrawn empty before the request goes
        // out.
        if (courseAdapter != null) courseAdapter.notifyDataSetChanged();
        final NumberFormat formatter = new DecimalFormat("00");
        NetworkChecker networkChecker = new NetworkChecker(getActivity());
        if (networkChecker.isConnected()) {
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            com.android.volley.RequestQueue mRequestQueue = MyApplication.getInstance().getRequestQueue();
            String URL = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.coursesSearchPath;

            com.android.volley.toolbox.StringRequest mStringRequest = new com.android.volley.toolbox.StringRequest(1, URL, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Drops the response when the fragment is no longer attached, before touching
                    // any view or resource.
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        Log.d("rewersdfstatebookmark", "" + response);
                        JSONObject obj = new JSONObject(response);
                        JSONArray categoryArray = obj.getJSONArray("allcourses");
                        for (int i = 0; i < categoryArray.length(); i++) {
                            JSONObject searchObject = categoryArray.getJSONObject(i);
                            courseId = searchObject.getString("course_id");
                            kpCourseId = searchObject.getString("kp_course_id");
                            courseName = searchObject.getString("course_name");
                            category = searchObject.getString("category");
                            courseLanguage = searchObject.getString("course_language");
                            courseFee = searchObject.getString("coursefee");
                            courseMonth = searchObject.getString("course_month");
                            minutes = searchObject.getString("minutes");
                            totRating = searchObject.getString("tot_rating");
                            imageLocation = searchObject.getString("image_location");
                            appCourseFlag = searchObject.getString("app_course_flag");
                            kpName = searchObject.getString("kp_name");
                            appCourseFlags.add(appCourseFlag);
                            kpNames.add(kpName);
                            courseIds.add(courseId);
                            courseNames.add(courseName);
                            courseImages.add(imageLocation);
                            courseLanguages.add(courseLanguage);
                            courseDurations.add(CourseSearchFragment.this.getActivity().getResources().getString(R.string.duaratxt) + " " + courseMonth + ":" + formatter.format(Integer.parseInt(minutes)) + " hrs");
                            courseFees.add(courseFee);
                            courseRatings.add(totRating);
                            courseCategories.add(category);

                        }
                        // A non-empty page replaces the layout manager and adapter, so paging
                        // restarts from this page's item count.
                        if (categoryArray.length() > 0) {
                            noCourseLabel.setVisibility(View.GONE);
                            courseRecycler.setItemAnimator(new DefaultItemAnimator());
                            courseRecycler.setHasFixedSize(true);
                            layoutManager = new LinearLayoutManager(CourseSearchFragment.this.getActivity(), LinearLayoutManager.VERTICAL, false);
                            courseRecycler.setLayoutManager(layoutManager);
                            courseAdapter = new SearchResultAdapter(CourseSearchFragment.this.getActivity(), courseIds, courseNames, courseImages, courseLanguages, courseDurations, courseFees, courseRatings, courseCategories, appCourseFlags, kpNames);
                            courseRecycler.setAdapter(courseAdapter);
                        } else {
                            // Shows the no-results label; the recycler keeps whatever adapter it
                            // had.
                            noCourseLabel.setVisibility(View.VISIBLE);
                        }
                        progressDialog.dismiss();

                    } catch (JSONException e) {

                        e.printStackTrace();
                        progressDialog.dismiss();
                    }

                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {
                    Toast.makeText(CourseSearchFragment.this.getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected com.android.volley.VolleyError parseNetworkError(com.android.volley.VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> apiHeaders() {
                    final Map<String, String> MyData = new HashMap<>();
                    MyData.put("x-api-key", ApiConstants.mobileApiKey);
                    return MyData;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return apiHeaders();
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> MyData = new HashMap<>();
                    // The stored word is what gets sent, so the search icon handler stores the
                    // input box text before calling this method.
                    Log.d("ljkjkjkjk", sessionManager.getSearchWord());
                    MyData.put("nsdc_course_search", sessionManager.getSearchWord());
                    MyData.put("sector", "");
                    MyData.put("language", "");
                    MyData.put("coursefee", "");
                    MyData.put("kp", "");
                    MyData.put("prequalification", "");
                    MyData.put("courseduration", "");
                    MyData.put("nsqflevel", "");
                    MyData.put("author", "");
                    // Sort is sent empty here even if the spinner holds a selection; only
                    // loadFilteredCourses sends the sort fields.
                    MyData.put("sortname", "");
                    MyData.put("sortvalue", "");
                    MyData.put("offset", "");
                    MyData.put("userid", sessionManager.getUserId());
                    return MyData;
                }
            };
            mRequestQueue.add(mStringRequest);
        } else {
            DialogUtils.showNoInternetDialog(getActivity());

        }
    }

    /**
     * Builds the idle-screen sector grid from the sector endpoint. Every id except 40 keeps its
     * server order, and 40 is appended last under the label "Others"; for example, ids 38, 40, 41
     * become 38, 41, 40 with 40 shown as "Others".
     */
    public void loadGroupedSectors() {
        filteredSectorIds.clear();
        filteredSectorNames.clear();
        NetworkChecker networkChecker = new NetworkChecker(getActivity());
        if (networkChecker.isConnected()) {
            com.android.volley.RequestQueue mRequestQueue = MyApplication.getInstance().getRequestQueue();
            String URL = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.sectorFilterDataPath;

            com.android.volley.toolbox.StringRequest mStringRequest = new com.android.volley.toolbox.StringRequest(1, URL, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.d("responsewersdfcaste", "" + response);
                        JSONObject obj = new JSONObject(response);
                        JSONArray results = obj.getJSONArray("results");
                        for (int i = 0; i < results.length(); i++) {
                            JSONObject searchObject = results.getJSONObject(i);
                            // Writes the sectorId and sectorName fields, which are only used as
                            // loop temporaries.
                            sectorId = searchObject.getInt("id");
                            sectorName = searchObject.getString("short_sector_name");
                            // sector 40 is left out here and added back below as "Others"
                            if (sectorId != 40) {
                                filteredSectorIds.add(sectorId);
                                filteredSectorNames.add(sectorName);
                            } else if (sectorId == 41 || sectorId == 42) {
                                filteredSectorIds.add(sectorId);
                                filteredSectorNames.add(sectorName);
                            }

                        }
                        // Appended after the loop even when the response had no rows, but the
                        // adapter below is only built when there was at least one row.
                        filteredSectorIds.add(40);
                        filteredSectorNames.add("Others");

                        if (results.length() > 0) {

                            // SectorAdapter gets the id and name lists together with the
                            // item_sectorsearch row layout.
                            sectorAdapter = new SectorAdapter(CourseSearchFragment.this.getActivity(), R.layout.item_sectorsearch, filteredSectorIds, filteredSectorNames);
                            sectorList.setAdapter(sectorAdapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {

                    Toast.makeText(CourseSearchFragment.this.getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected com.android.volley.VolleyError parseNetworkError(com.android.volley.VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> apiHeaders() {
                    final Map<String, String> MyData = new HashMap<>();
                    MyData.put("x-api-key", ApiConstants.mobileApiKey);
                    return MyData;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return apiHeaders();
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> MyData = new HashMap<>();
                    MyData.put("", "");
                    return MyData;
                }
            };
            mRequestQueue.add(mStringRequest);
        } else {
            DialogUtils.showNoInternetDialog(getActivity());

        }
    }

    /**
     * Returns true unconditionally; nothing in the code shown calls it.
     */
    public boolean isSearchEnabled() {
        return true;
    }

    /**
     * Builds the filter dialog, binds views, applies the stored language, then rebuilds the screen
     * according to the stored state: "1" for plain search results, "2" for filtered results, "0"
     * for the idle sector grid. After that it wires every listener: search, filter, sort, toggles,
     * apply, reset and pagination.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog must exist before bindViews, which finds most filter controls inside it.
        filterDialog = new Dialog(getActivity());
        filterDialog.setContentView(R.layout.itemfilter_amazon);
        filterDialog.setCancelable(true);
        // Both dimensions are WRAP_CONTENT and the background is transparent, so the layout's own
        // shape and size decide how the dialog looks.
        filterDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bindViews();
        // Runs after bindViews because it sets text on the bound labels and reads the language
        // from sessionManager.
        applyLocale(sessionManager.getLang());
        bottomNavigation.setVisibility(View.VISIBLE);
        // Cleared so that the single matching state branch below adds exactly five labels. At most
        // one branch runs, since none of them changes the state; with any other state value the
        // spinner gets no adapter.
        sortOptions.clear();
        // The sector grid is loaded in every state, even when it is hidden.
        loadGroupedSectors();
        // setExpanded and setFocusable(false) on these list views are ExpandableHeightListView
        // settings used for lists inside the dialog's scrolling layout.
        kpList.setExpanded(true);
        kpList.setFocusable(false);
        sectorSeList.setExpanded(true);
        sectorSeList.setFocusable(false);
        languageList.setExpanded(true);
        languageList.setFocusable(false);
        prequalList.setExpanded(true);
        prequalList.setFocusable(false);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setTitle("");
        // State "1": plain search results. The seven stored filter sets are emptied before the
        // filter lists reload, then the result list is shown and the stored word is searched
        // again.
        if (sessionManager.getSearchBackPress().equals("1")) {
            sessionManager.setFilterKp(new HashSet<String>());
            sessionManager.setFilterCp(new HashSet<String>());
            sessionManager.setFilterLangId(new HashSet<String>());
            sessionManager.setFilterPreId(new HashSet<String>());
            sessionManager.setFilterSecId(new HashSet<String>());
            sessionManager.setFilterFeeId(new HashSet<String>());
            sessionManager.setFilterDuaId(new HashSet<String>());
            loadFeeTypes();
            loadLanguages();
            loadEduTypes();
            loadDurations();
            loadSectors();
            loadKnowledgePartners();
            filterIcon.setVisibility(View.VISIBLE);
            searchIcon.setVisibility(View.GONE);
            sectorList.setVisibility(View.GONE);
            courseRecycler.setVisibility(View.VISIBLE);
            Log.d("popopop", "1" + sessionManager.getSearchWord());
            // Marks a filter as applied in SessionManager; this branch does not read the flag
            // itself.
            sessionManager.setFilerApplied(true);
            searchCourses();
            // Position order matters: 0 sort-by, 1 most popular, 2 most recent, 3 price low, 4
            // price high, matching the spinner listener below.
            sortOptions.add(getActivity().getResources().getString(R.string.sortby));
            sortOptions.add(getActivity().getResources().getString(R.string.most_pop));
            sortOptions.add(getActivity().getResources().getString(R.string.most_recen));
            sortOptions.add(getActivity().getResources().getString(R.string.price_low));
            sortOptions.add(getActivity().getResources().getString(R.string.price_high));

            ArrayAdapter<String> sortList = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, sortOptions);
            sortSpinner.setAdapter(sortList);
        }
        // State "2": filtered results. The filter lists reload, the spinner is restored from
        // sortName and sortValue, and the seven filter strings are rebuilt from the stored sets
        // with toFilter before the filtered search runs.
        if (sessionManager.getSearchBackPress().equals("2")) {
            loadFeeTypes();
            loadLanguages();
            loadEduTypes();
            loadDurations();
            loadSectors();
            loadKnowledgePartners();
            sortOptions.add(getActivity().getResources().getString(R.string.sortby));
            sortOptions.add(getActivity().getResources().getString(R.string.most_pop));
            sortOptions.add(getActivity().getResources().getString(R.string.most_recen));
            sortOptions.add(getActivity().getResources().getString(R.string.price_low));
            sortOptions.add(getActivity().getResources().getString(R.string.price_high));
            ArrayAdapter<String> sortList = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, sortOptions);
            sortSpinner.setAdapter(sortList);
            // State "2": this maps sortName and sortValue back to a spinner position and must stay
            // the inverse of the selection listener below. It expects sortName and sortValue to
            // hold the last apply's values; on a new instance they are "". The filter fields are
            // rebuilt from the stored selections before the load below.
            if (sortName.equals("number_of_views"))
                sortSpinner.setSelection(1);
            else if (sortName.equals("created_at"))
                sortSpinner.setSelection(2);
            else if (sortValue.equals("asc") && sortName.equals("coursefee"))
                sortSpinner.setSelection(3);
            else if (sortValue.equals("desc") && sortName.equals("coursefee"))
                sortSpinner.setSelection(4);
            else if (sortName.equals("course_name"))
                sortSpinner.setSelection(0);
            filterIcon.setVisibility(View.VISIBLE);
            searchIcon.setVisibility(View.GONE);
            sectorList.setVisibility(View.GONE);
            courseRecycler.setVisibility(View.VISIBLE);
            // The current input box text becomes the stored search word, which later plain
            // searches and state "1" paging read.
            sessionManager.setSearchWord(searchInput.getText().toString());
            Log.d("popopop", "2" + sessionManager.getSearchWord());
            sessionManager.setFilerAppliedL2(true);
            // toFilter gives the same strings as the apply button's loops: a JSON array of the
            // set's ids, or "" when the set is empty.
            feeFilter = toFilter(sessionManager.getFilterFeeId());
            durationFilter = toFilter(sessionManager.getFilterDuaId());
            languageFilter = toFilter(sessionManager.getFilterLangId());
            prequalFilter = toFilter(sessionManager.getFilterPreId());
            sectorFilter = toFilter(sessionManager.getFilterSecId());
            kpFilter = toFilter(sessionManager.getFilterKp());
            authorFilter = toFilter(sessionManager.getFilterCp());
            // The rebuilt fields are passed as arguments, and loadMoreCourses later reads the same
            // fields in state "2".
            loadFilteredCourses(feeFilter, durationFilter, languageFilter, prequalFilter, sectorFilter, kpFilter, authorFilter);

        }
        // State "0": idle screen. Stored filters are emptied, the sector grid is shown and the
        // result list is hidden; no course search runs.
        if (sessionManager.getSearchBackPress().equals("0")) {
            sessionManager.setFilterKp(new HashSet<String>());
            sessionManager.setFilterCp(new HashSet<String>());
            sessionManager.setFilterLangId(new HashSet<String>());
            sessionManager.setFilterPreId(new HashSet<String>());
            sessionManager.setFilterSecId(new HashSet<String>());
            sessionManager.setFilterFeeId(new HashSet<String>());
            sessionManager.setFilterDuaId(new HashSet<String>());
            sortOptions.add(getActivity().getResources().getString(R.string.sortby));
            sortOptions.add(getActivity().getResources().getString(R.string.most_pop));
            sortOptions.add(getActivity().getResources().getString(R.string.most_recen));
            sortOptions.add(getActivity().getResources().getString(R.string.price_low));
            sortOptions.add(getActivity().getResources().getString(R.string.price_high));
            ArrayAdapter<String> sortList = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, sortOptions);
            sortSpinner.setAdapter(sortList);
            courseRecycler.setVisibility(View.GONE);
            searchIcon.setVisibility(View.VISIBLE);
            filterIcon.setVisibility(View.GONE);
            sectorList.setVisibility(View.VISIBLE);
            loadFeeTypes();
            loadLanguages();
            loadEduTypes();
            loadDurations();
            loadSectors();
            loadKnowledgePartners();
            Log.d("popopop", "0" + sessionManager.getSearchWord());

        }
        // Touching the input swaps the filter icon for the search icon; returning false leaves the
        // touch to the EditText, so focus and the keyboard still behave normally.
        searchInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                searchIcon.setVisibility(View.VISIBLE);
                filterIcon.setVisibility(View.GONE);
                return false;
            }
        });

        // Starts a new plain search. The state becomes "1" and the pagination baseline is reset,
        // the filter lists reload, the input text is stored as the search word, and only then does
        // searchCourses run, since its request reads the stored word.
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sessionManager.setSearchBackPress("1");
                previousLastPosition = 0;
                sessionManager.setFilerApplied(true);
                loadFeeTypes();
                loadLanguages();
                loadEduTypes();
                loadDurations();
                loadSectors();
                loadKnowledgePartners();
                filterIcon.setVisibility(View.VISIBLE);
                searchIcon.setVisibility(View.GONE);
                sectorList.setVisibility(View.GONE);
                courseRecycler.setVisibility(View.VISIBLE);
                sessionManager.setSearchWord(searchInput.getText().toString());
                searchCourses();
            }
        });

        // The dialog's lists are those loaded by the most recent loader calls; opening it does not
        // reload them.
        filterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterDialog.show();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterDialog.dismiss();
            }
        });

        // Maps a spinner position to a sort key and direction. Selecting only sets the two fields;
        // results are not reloaded until apply is pressed. Position 0 sends course_name with desc.
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 1) {
                    sortName = "number_of_views";
                    sortValue = "desc";
                } else if (position == 2) {
                    sortName = "created_at";
                    sortValue = "desc";
                } else if (position == 3) {
                    sortName = "coursefee";
                    sortValue = "asc";
                } else if (position == 4) {
                    sortName = "coursefee";
                    sortValue = "desc";
                } else if (position == 0) {
                    sortName = "course_name";
                    sortValue = "desc";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Checked before the listener is attached, so this initial set does not run the listener.
        sortToggle.setChecked(true);
        // Unlike the other toggles, sort uses a checked-change listener, so programmatic
        // setChecked calls also update its icon and the spinner's visibility.
        sortToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    sortAddIcon.setImageResource(R.drawable.add_song);
                    sortSpinner.setVisibility(View.GONE);
                } else {
                    sortAddIcon.setImageResource(R.drawable.remove);
                    sortSpinner.setVisibility(View.VISIBLE);
                }
            }
        });
        // The remaining toggles use click listeners, which setChecked does not call; their icon
        // and panel visibility change only when the user taps them.
        feeToggle.setChecked(true);
        feeToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click has already flipped the checked state, so isChecked gives the new
                // value: on shows the panel and the remove icon, off hides the panel and shows the
                // add icon.
                boolean on = ((ToggleButton) view).isChecked();
                if (!on) {
                    feeTypeAddIcon.setImageResource(R.drawable.add_song);
                    feeTypeDetailsLayout.setVisibility(View.GONE);
                } else {
                    feeTypeAddIcon.setImageResource(R.drawable.remove);
                    feeTypeDetailsLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        languageToggle.setChecked(true);
        languageToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean on = ((ToggleButton) view).isChecked();
                if (!on) {
                    languageAddIcon.setImageResource(R.drawable.add_song);
                    languageDetailsLayout.setVisibility(View.GONE);
                } else {
                    languageAddIcon.setImageResource(R.drawable.remove);
                    languageDetailsLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Pre-qualification, duration, sector and provider toggles start unchecked, while fee
        // type, language and sort start checked.
        prequalToggle.setChecked(false);
        prequalToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean on = ((ToggleButton) view).isChecked();
                if (!on) {
                    prequalAddIcon.setImageResource(R.drawable.add_song);
                    prequalDetailsLayout.setVisibility(View.GONE);
                } else {
                    prequalAddIcon.setImageResource(R.drawable.remove);
                    prequalDetailsLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        durationToggle.setChecked(false);
        durationToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean on = ((ToggleButton) view).isChecked();
                if (!on) {
                    durationAddIcon.setImageResource(R.drawable.add_song);
                    durationDetailsLayout.setVisibility(View.GONE);
                } else {
                    durationAddIcon.setImageResource(R.drawable.remove);
                    durationDetailsLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        sectorToggle.setChecked(false);
        sectorToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean on = ((ToggleButton) view).isChecked();
                if (!on) {
                    sectorAddIcon.setImageResource(R.drawable.add_song);
                    sectorDetailsLayout.setVisibility(View.GONE);
                } else {
                    sectorAddIcon.setImageResource(R.drawable.remove);
                    sectorDetailsLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        kpToggle.setChecked(false);
        kpToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean on = ((ToggleButton) view).isChecked();
                if (!on) {
                    kpAddIcon.setImageResource(R.drawable.add_song);
                    kpDetailsLayout.setVisibility(View.GONE);
                } else {
                    kpAddIcon.setImageResource(R.drawable.remove);
                    kpDetailsLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Applies the dialog's choices. The pagination baseline is reset, the state becomes "2",
        // each of the seven stored id sets is turned into a JSON array string (or "" when empty)
        // in its own field, and loadFilteredCourses is called with those fields. The selected ids
        // themselves are read from SessionManager, which the check adapters are expected to have
        // updated.
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousLastPosition = 0;
                filterDialog.dismiss();
                sessionManager.setSearchBackPress("2");
                sessionManager.setFilerAppliedL2(true);
                // The set is read twice, once for its size and once for the iterator; the array
                // fill assumes both reads return the same contents.
                int fee_ids_size = sessionManager.getFilterFeeId().size();
                String[] fees_ids = new String[fee_ids_size];
                Iterator<String> fee_id = sessionManager.getFilterFeeId().iterator();

                int k = 0;
                while (fee_id.hasNext()) {
                    fees_ids[k] = fee_id.next();
                    k += 1;
                }
                // Logs the set size once per element; it has no effect on the filter value.
                for (int i = 0; i < fee_ids_size; i++)
                    Log.d("setsetaetremo", "" + fee_ids_size);


                // Element order follows the set's iterator; for example, a set holding "1" and "3"
                // can produce ["1","3"] or ["3","1"].
                JSONArray feejsonArray = new JSONArray();
                for (int i = 0; i < fee_ids_size; i++) {
                    feejsonArray.put(fees_ids[i]);
                }
                feeFilter = feejsonArray.toString();
                // An empty set serializes as "[]", which is replaced with "" so the request sends
                // an empty parameter instead of an empty array.
                if (feeFilter.equals("[]")) {
                    Log.d("checkjkshdfjkhsdkjfh", feeFilter);
                    feeFilter = "";
                }

                // Duration ids go through the same array, JSON and "[]" to "" steps as the fee
                // ids.
                int duration_ids_size = sessionManager.getFilterDuaId().size();
                String[] duration_ids = new String[duration_ids_size];
                Iterator<String> duration_id = sessionManager.getFilterDuaId().iterator();

                int b = 0;
                while (duration_id.hasNext()) {
                    duration_ids[b] = duration_id.next();
                    b += 1;
                }
                for (int i = 0; i < duration_ids_size; i++)
                    Log.d("setsetaetremo", "" + duration_ids_size);


                JSONArray featurejsonArray = new JSONArray();
                for (int i = 0; i < duration_ids_size; i++) {
                    featurejsonArray.put(duration_ids[i]);
                }
                durationFilter = featurejsonArray.toString();
                Log.d("checkjkshdfjkhsdkjfh", durationFilter);
                if (durationFilter.equals("[]")) {
                    Log.d("checkjkshdfjkhsdkjfh", durationFilter);
                    durationFilter = "";
                }
                // Language ids follow the same steps; the loop below logs each id instead of the
                // count.
                int language_ids_size = sessionManager.getFilterLangId().size();
                String[] language_ids = new String[language_ids_size];
                Iterator<String> language_id = sessionManager.getFilterLangId().iterator();

                int l = 0;
                while (language_id.hasNext()) {
                    language_ids[l] = language_id.next();
                    l += 1;
                }
                Log.d("setsetaetremolang", "" + language_ids_size);
                for (int i = 0; i < language_ids_size; i++)
                    Log.d("setsetaetremo", "" + language_ids[i]);


                JSONArray languagejsonArray = new JSONArray();
                for (int i = 0; i < language_ids_size; i++) {
                    languagejsonArray.put(language_ids[i]);
                }
                languageFilter = languagejsonArray.toString();
                if (languageFilter.equals("[]")) {
                    Log.d("checkjkshdfjkhsdkjfh", languageFilter);
                    languageFilter = "";
                } else
                    Log.d("checkjkshdfjkhsdkjfh", languageFilter);

                // Ids from the pre-qualification set become prequalFilter in the same way.
                int edu_type_ids_size = sessionManager.getFilterPreId().size();
                String[] edu_type_ids = new String[edu_type_ids_size];
                Iterator<String> edu_type_id = sessionManager.getFilterPreId().iterator();

                int m = 0;
                while (edu_type_id.hasNext()) {
                    edu_type_ids[m] = edu_type_id.next();
                    m += 1;
                }
                for (int i = 0; i < edu_type_ids_size; i++)
                    Log.d("setsetaetremo", "" + edu_type_ids_size);


                JSONArray edututypejsonArray = new JSONArray();
                for (int i = 0; i < edu_type_ids_size; i++) {
                    edututypejsonArray.put(edu_type_ids[i]);
                }
                prequalFilter = edututypejsonArray.toString();
                if (prequalFilter.equals("[]")) {
                    Log.d("checkjkshdfjkhsdkjfh", prequalFilter);
                    prequalFilter = "";
                }
                // Sector ids from the dialog's check list become sectorFilter.
                int sector_ids_size = sessionManager.getFilterSecId().size();
                String[] sector_ids = new String[sector_ids_size];
                Iterator<String> sector_id = sessionManager.getFilterSecId().iterator();

                int len = 0;
                while (sector_id.hasNext()) {
                    sector_ids[len] = sector_id.next();
                    len += 1;
                }
                for (int i = 0; i < sector_ids_size; i++)
                    Log.d("setsetaetremo", "" + sector_ids_size);


                JSONArray sectorjsonArray = new JSONArray();
                for (int i = 0; i < sector_ids_size; i++) {
                    sectorjsonArray.put(sector_ids[i]);
                }
                sectorFilter = sectorjsonArray.toString();
                if (sectorFilter.equals("[]")) {
                    Log.d("checkjkshdfjkhsdkjfh", sectorFilter);
                    sectorFilter = "";
                }
                // The kp set becomes kpFilter, which is sent under the "kp" key.
                int kpcp_ids_size = sessionManager.getFilterKp().size();
                String[] kpcp_ids = new String[kpcp_ids_size];
                Iterator<String> kpcp_id = sessionManager.getFilterKp().iterator();

                int n = 0;
                while (kpcp_id.hasNext()) {
                    kpcp_ids[n] = kpcp_id.next();
                    n += 1;
                }
                for (int i = 0; i < kpcp_ids_size; i++)
                    Log.d("setsetaetremo", "" + kpcp_ids_size);


                JSONArray kpcpjsonArray = new JSONArray();
                for (int i = 0; i < kpcp_ids_size; i++) {
                    kpcpjsonArray.put(kpcp_ids[i]);
                }
                kpFilter = kpcpjsonArray.toString();
                if (kpFilter.equals("[]")) {
                    Log.d("checkjkshdfjkhsdkjfh", kpFilter);
                    kpFilter = "";
                }
                // The cp set becomes authorFilter, which loadFilteredCourses sends under the
                // "author" key.
                int cp_ids_size = sessionManager.getFilterCp().size();
                String[] cp_ids = new String[cp_ids_size];
                Iterator<String> cp_id = sessionManager.getFilterCp().iterator();

                int p = 0;
                while (cp_id.hasNext()) {
                    cp_ids[p] = cp_id.next();
                    p += 1;
                }
                for (int i = 0; i < cp_ids_size; i++)
                    Log.d("setsetaetremo", "" + cp_ids_size);


                JSONArray praSajsonArray = new JSONArray();
                for (int i = 0; i < cp_ids_size; i++) {
                    praSajsonArray.put(cp_ids[i]);
                }
                authorFilter = praSajsonArray.toString();
                if (authorFilter.equals("[]")) {
                    Log.d("checkjkshdfjkhsdkjfh", authorFilter);
                    authorFilter = "";
                }
                // Passes the fields just built; loadMoreCourses reads the same fields for later
                // pages while the state stays "2".
                loadFilteredCourses(feeFilter, durationFilter, languageFilter, prequalFilter, sectorFilter, kpFilter, authorFilter);

            }
        });
        // Clears every stored filter and goes back to a plain search for the stored word, in state
        // "1". The filter lists reload, and the six section toggles are set checked; setChecked
        // does not call their click listeners, so their icons and panels keep their previous look.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousLastPosition = 0;
                sessionManager.setSearchBackPress("1");
                sessionManager.setFilterKp(new HashSet<String>());
                sessionManager.setFilterCp(new HashSet<String>());
                sessionManager.setFilterLangId(new HashSet<String>());
                sessionManager.setFilterPreId(new HashSet<String>());
                sessionManager.setFilterSecId(new HashSet<String>());
                sessionManager.setFilterFeeId(new HashSet<String>());
                sessionManager.setFilterDuaId(new HashSet<String>());
                loadFeeTypes();
                loadLanguages();
                loadEduTypes();
                loadDurations();
                loadSectors();
                loadKnowledgePartners();
                // Searches the word stored at the last search, not the current input text;
                // sortName and sortValue keep their values but searchCourses sends sort fields
                // empty.
                searchCourses();
                feeToggle.setChecked(true);
                languageToggle.setChecked(true);
                prequalToggle.setChecked(true);
                durationToggle.setChecked(true);
                sectorToggle.setChecked(true);
                kpToggle.setChecked(true);
                filterDialog.dismiss();

            }
        });
        // Pagination driver: on each downward scroll it first records progress when the item count
        // has grown, then checks whether to fetch the next page. loadingMore keeps a page from
        // being requested twice while one is still pending.
        courseRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Upward scrolls and dy of 0 are ignored, so layout passes that report zero
                // movement cannot trigger a page.
                if (dy > 0) // scrolling down
                {
                    // Read from the current layoutManager field, which is the manager set by the
                    // most recent non-empty first page.
                    totalItemCount = layoutManager.getChildCount();

                    lastVisiblePosition = layoutManager.getItemCount();
                    previousVisibleCount = layoutManager.findFirstVisibleItemPosition();
                    Log.d("paginationtestvis", totalItemCount + "   Last Item Wow !");
                    Log.d("paginationtestpast", previousVisibleCount + "   Last Item Wow !");
                    Log.d("paginationtesttoa", lastVisiblePosition + "    Last Item Wow !");

                    // A grown item count means the pending page has arrived; for example, with
                    // previousLastPosition 0 and 20 items, loadingMore becomes false and
                    // previousLastPosition becomes 20.
                    if (loadingMore) {
                        if (lastVisiblePosition > previousLastPosition) {
                            loadingMore = false;
                            previousLastPosition = lastVisiblePosition;
                        }
                    }

                    // near the end of the list: fetch the next page
                    if (!loadingMore) {
                        // Worked example: lastVisiblePosition 20, totalItemCount 25 and
                        // previousVisibleCount 10 give -5 on the left and 25 on the right, so
                        // loadMoreCourses runs. loadingMore is set back to true right after, so
                        // the next load waits until a scroll reaches a position past
                        // previousLastPosition, or until a page fails.
                        if ((lastVisiblePosition - totalItemCount) <= (previousVisibleCount + loadThreshold)) {
                            loadMoreCourses();

                            loadingMore = true;
                        }
                    }


                }
            }
        });

    }


    /**
     * Switches the app's resource locale to the given language code, then sets each bound label's
     * text again. Views created earlier already hold text resolved under the old locale, and this
     * re-lookup makes them show the new one. It needs bindViews to have run, since every label is
     * dereferenced.
     */
    public void applyLocale(String codelan) {
        locale = new Locale(codelan);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = locale;
        // updateConfiguration changes the Resources shared by the app, so strings resolved
        // afterwards anywhere in it use the new locale.
        res.updateConfiguration(conf, dm);
        // Only the labels listed here are refreshed; other text keeps whatever it showed before.
        searchInput.setHint(R.string.searchcourse);
        sortLabel.setText(R.string.sort);
        feeLabel.setText(R.string.feetype);
        languageLabel.setText(R.string.language);
        kpLabel.setText(R.string.knpartname);
        durationLabel.setText(R.string.duralabel);
        sectorLabel.setText(R.string.sectorlabel);
        prequalLabel.setText(R.string.prequaliable);
        resetButton.setText(R.string.clear);
        applyButton.setText(R.string.apply);
        filterTitleLabel.setText(R.string.coursefilter);
    }

    /**
     * Turns a stored id set into the filter parameter form. JSONArray serializes the collection,
     * and an empty one gives "[]", which becomes ""; for example, a set holding "5" gives ["5"].
     * This matches the strings built by the apply button.
     */
    private String toFilter(java.util.Collection<String> ids) {
        String json = new JSONArray(ids).toString();
        return json.equals("[]") ? "" : json;
    }

    /**
     * Inflates the search page without attaching it; the views are looked up later through the
     * activity in bindViews, once onActivityCreated runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.activity_search_page, container, false);

        return layout;
    }
}

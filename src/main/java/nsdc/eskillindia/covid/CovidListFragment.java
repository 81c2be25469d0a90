/*
 * Shows a spinner of six support categories and lists the courses the server returns for the
 * chosen one. Each selection posts the matching id with the user id to a course endpoint. The
 * response is parsed into parallel per-course lists that the inner adapter reads directly to fill
 * cards, and tapping a card opens course details. The response may also carry two link paths,
 * stored in stpsRctv and rurnRctv; these decide whether two rows are visible, and the rows' click
 * handlers open the path in a viewer. onActivityCreated must call initViews before it wires the
 * spinner and the rows, since those steps use the view fields.
 */
package nsdc.eskillindia.covid;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import nsdc.eskillindia.R;
import nsdc.eskillindia.course.CourseDetailsFragment;
import nsdc.eskillindia.database.MasterDataHelper;
import nsdc.eskillindia.utils.ApiConstants;
import nsdc.eskillindia.utils.DialogUtils;
import nsdc.eskillindia.utils.NetworkChecker;
import nsdc.eskillindia.utils.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import nsdc.eskillindia.MyApplication;

public class CovidListFragment extends Fragment {

    /**
     * Scratch values for the course currently being parsed; each pass of the parse loop overwrites
     * them, and they are only copied into the lists below.
     */
    private String courseId, kpCourseId, courseName, category, courseLanguage, courseFee, courseMonth, courseMinutes,
            totalRating, imageLocation;
    /**
     * courseIds, courseNames, courseImages, courseLanguages, courseDurations, courseFees,
     * courseRatings, courseCategories, courseFlags and kpNames are parallel: index i in each
     * refers to the same course, because loadCourses adds to all of them together once a course
     * has parsed fully.
     */
    private ArrayList<String> courseNames = new ArrayList<>();
    private ArrayList<String> courseCategories = new ArrayList<>();
    private ArrayList<String> courseFees = new ArrayList<>();
    private ArrayList<String> courseLanguages = new ArrayList<>();
    private ArrayList<String> courseDurations = new ArrayList<>();
    private ArrayList<String> courseRatings = new ArrayList<>();
    private ArrayList<String> courseImages = new ArrayList<>();
    private ArrayList<String> courseIds = new ArrayList<>();
    private ArrayList<Integer> intValues = new ArrayList<>();
    private ArrayList<String> spareStrings = new ArrayList<>();
    private ArrayList<String> pendingStrings = new ArrayList<>();
    private RecyclerView courseRecyclerView;
    /**
     * Null until the first non-empty response; each non-empty response then replaces it with a new
     * adapter over the same list objects.
     */
    CourseAdapter courseAdapter;
    LinearLayoutManager layoutManager;
    private boolean initialLoad = true;
    private int pageOffset = 0, pageSize = 15;
    private ArrayList<String> courseFlags = new ArrayList<>();
    private ArrayList<String> kpNames = new ArrayList<>();
    /**
     * loadCourses sets courseFlag to "0" for every course, so with this fragment's data the
     * adapter never takes its "1" branch.
     */
    String courseFlag, kpName;
    SessionManager prefs;
    private ProgressDialog progressDialog;
    TextView tvnorecord;
    /**
     * Spinner labels; a label's position selects the id at the same position in stripValues.
     */
    ArrayList<String> supportTypes;

    ArrayList<String> stripValues;
    AppCompatSpinner strpspnr;

    int item = 0;
    /**
     * Container for the two link rows; it is made visible when either link is non-empty and is
     * never hidden again here.
     */
    RelativeLayout rl_pdf;
    RelativeLayout rtlStt, rlRpl;


    /**
     * Start empty, so each link row stays hidden until a response carries both keys; a later
     * response that lacks them keeps the earlier values.
     */
    String stpsRctv = "";
    String rurnRctv = "";

    /**
     * Text after the last slash of each link, derived for logging only.
     */
    String stpFileName = "", rurnFileName = "";

    /**
     * Non-cancelable dialog built from dialog_download in initViews; ldgImgClose, ldgPb and ldgTxt
     * are its child views.
     */
    Dialog ldg;
    ImageView ldgImgClose;
    ProgressBar ldgPb;
    TextView ldgTxt;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        supportTypes = new ArrayList<>();
        supportTypes.add("Basic Care Support");
        supportTypes.add("Home Care Support");
        supportTypes.add("Advanced Care Support");
        supportTypes.add("Sample Collection Support");
        supportTypes.add("Emergency Care Support");
        supportTypes.add("Medical Equipment Support");

        // tab ids sent to the server, position-aligned with supportTypes
        stripValues = new ArrayList<>();
        stripValues.add("1");
        stripValues.add("2");
        stripValues.add("3");
        stripValues.add("4");
        stripValues.add("5");
        stripValues.add("6");


        initViews();
        // Shown before the first load; loadCourses sets its message, and the response and error
        // handlers dismiss it.
        progressDialog.show();

        ArrayAdapter<String> typesAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1, supportTypes);
        typesAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        // A Spinner normally reports its initial selection once it is laid out, so the list for
        // position 0 (id "1") loads without any user action.
        strpspnr.setAdapter(typesAdapter);

        strpspnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int sp, long l) {

                // Maps spinner position to server id, e.g. picking "Advanced Care Support" at
                // position 2 sends "3".
                String getSelectedItem = stripValues.get(sp);

                loadCourses(getSelectedItem);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Creates an eskill folder under the public Downloads directory; mkdir returns false
        // without throwing if the folder exists or cannot be made, and the result is ignored.
        File pdF = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) +
                "/eskill");
        pdF.mkdir();

        rtlStt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Spaces are encoded so Uri.parse gets a valid path, e.g. "files/a b.pdf" becomes
                // "files/a%20b.pdf", which is then appended to ApiConstants.baseUrl and opened
                // with ACTION_VIEW by whatever app handles it.
                String easyPdf = stpsRctv.replaceAll(" ", "%20");
                Log.d("PDF_URL", ApiConstants.baseUrl + easyPdf + ", " + stpFileName);
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(ApiConstants.baseUrl + easyPdf));
                startActivity(i);
            }
        });


        rlRpl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same encoding as the other row; replace works on the literal space rather than a
                // regex, giving the same result.
                String easyPdf = rurnRctv.replace(" ", "%20");
                Log.d("PDF_URL", ApiConstants.baseUrl + easyPdf + ", " + rurnFileName);
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(ApiConstants.baseUrl + easyPdf));
                startActivity(i);

            }
        });


    }


    /**
     * Looks views up through the activity's hierarchy, which works because by onActivityCreated
     * this fragment's layout is attached. Every view field used later is set here.
     */
    public void initViews() {
        prefs = new SessionManager(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        courseRecyclerView = getActivity().findViewById(R.id.recyclerViewCovid);
        courseRecyclerView.setHasFixedSize(true);
        tvnorecord = getActivity().findViewById(R.id.nocourse_ongoing);
        strpspnr = getActivity().findViewById(R.id.strip_spinner);

        rl_pdf=getActivity().findViewById(R.id.pdf_rtl);
        rtlStt =getActivity() .findViewById(R.id.rtl_stt);
        rlRpl = getActivity().findViewById(R.id.rtl_rpl);

        ldg = new Dialog(getActivity());
        ldg.setContentView(R.layout.dialog_download);
        ldg.setCancelable(false);
        // Applied after setContentView so the dialog window spans the full width and wraps its
        // content height.
        ldg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ldgImgClose = ldg.findViewById(R.id.closedownload);
        ldgPb = ldg.findViewById(R.id.progressBarPdf);
        ldgTxt = ldg.findViewById(R.id.textViewProgress);
    }


    /**
     * Clears the lists, then, if online, posts tabId and the user id. On success it refills the
     * lists and rebuilds the adapter, updates the empty-state text, and shows or hides the link
     * rows. Offline, it shows the no-internet dialog and sends nothing.
     */
    public void loadCourses(final String tabId) {
        courseIds.clear();
        courseNames.clear();
        courseImages.clear();
        courseLanguages.clear();
        courseDurations.clear();
        courseFees.clear();
        courseRatings.clear();
        courseCategories.clear();
        courseFlags.clear();
        kpNames.clear();
        // The adapter of an earlier load holds these lists, so it is told that they are empty.
        if (courseAdapter != null) {
            courseAdapter.notifyDataSetChanged();
        }
        // Pads minutes to two digits, e.g. 5 becomes "05", so durations read like "3:05 hrs".
        NumberFormat decimalFormat = new DecimalFormat("00");

        if (new NetworkChecker(getActivity()).isConnected()) {
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            // Uses the application-wide Volley queue rather than creating one per load.
            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            final String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.covidTrainingCoursesPath;
            // Method 1 is Volley's Request.Method.POST, so the map from getParams is sent as a
            // form-encoded body.
            requestQueue.add(
                    new StringRequest(1, url,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    // The fragment may be detached before the reply arrives;
                                    // getActivity is then null and the later resource lookups
                                    // would fail, so the reply is dropped.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    try {
                                        Log.d("covidresult", url + ",  " + response);
                                        JSONObject jsonObject = new JSONObject(response);
                                        // A false status shows the no-record text and hides the
                                        // list.
                                        if (jsonObject.getBoolean("status")) {
                                            // Both keys must be present; if either is missing,
                                            // both links keep their previous values.
                                            if (jsonObject.has("STPlink") && jsonObject.has("RPLlink")){
                                                stpsRctv = jsonObject.getString("STPlink");
                                                rurnRctv = jsonObject.getString("RPLlink");
                                            }
                                            // getJSONArray throws if the key is missing; the catch
                                            // below then dismisses the dialog, and the lists stay
                                            // empty.
                                            JSONArray jsonArray = jsonObject.getJSONArray("available_course");
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject object = jsonArray.getJSONObject(i);
                                                // Each getString throws JSONException if its key is
                                                // absent. Parsing then stops: courses before the
                                                // failing one remain in the lists, but no new
                                                // adapter is set.
                                                courseId = object.getString("course_id");
                                                kpCourseId = object.getString("kp_course_id");
                                                courseName = object.getString("course_name");
                                                category = object.getString("category");
                                                courseLanguage = object.getString("course_language");
                                                courseFee = object.getString("coursefee");
                                                courseMonth = object.getString("course_month");
                                                courseMinutes = object.getString("minutes");
                                                totalRating = object.getString("tot_rating");
                                                imageLocation = object.getString("image_location");
                                                courseFlag = "0";
                                                kpName = object.getString("kp_name");


                                                courseFlags.add(courseFlag);
                                                kpNames.add(kpName);
                                                courseIds.add(courseId);
                                                courseNames.add(courseName);
                                                courseImages.add(imageLocation);
                                                courseLanguages.add(courseLanguage);
                                                // Builds the duration label, e.g. month "2" and
                                                // minutes "30" give the duaratxt string followed by
                                                // " 2:30 hrs".
                                                courseDurations.add(getActivity().getResources().getString(R.string.duaratxt)
                                                        + " " + courseMonth + ":" +
                                                        decimalFormat.format(Integer.parseInt(courseMinutes)) + " hrs");
                                                courseFees.add(courseFee);
                                                courseRatings.add(totalRating);
                                                courseCategories.add(category);

                                            }


                                            // Each non-empty response gets a fresh layout manager
                                            // and adapter. The adapter holds these same list
                                            // objects, which is why the next loadCourses clears
                                            // them and notifies it.
                                            if (jsonArray.length() > 0) {
                                                tvnorecord.setVisibility(View.GONE);
                                                courseRecyclerView.setVisibility(View.VISIBLE);
                                                courseRecyclerView.setItemAnimator(new DefaultItemAnimator());
                                                courseRecyclerView.setHasFixedSize(true);
                                                layoutManager = new LinearLayoutManager(getActivity(),
                                                        LinearLayoutManager.VERTICAL, false);
                                                courseRecyclerView.setLayoutManager(layoutManager);

                                                courseAdapter = new CourseAdapter(getActivity(), courseIds, courseNames, courseImages, courseLanguages,
                                                        courseDurations, courseFees, courseRatings, courseCategories,
                                                        courseFlags, kpNames);

                                                courseRecyclerView.setAdapter(courseAdapter);
                                            } else {
                                                // The lists were cleared and the old adapter
                                                // notified at the start of loadCourses, so an empty
                                                // array leaves no rows behind this text.
                                                tvnorecord.setVisibility(View.VISIBLE);
                                            }

                                            if (!stpsRctv.equals("")){
                                                rl_pdf.setVisibility(View.VISIBLE);
                                                rtlStt.setVisibility(View.VISIBLE);
                                                // Keeps the text after the last slash, e.g.
                                                // "docs/guide.pdf" gives "guide.pdf"; with no slash,
                                                // lastIndexOf returns -1 and the whole string is
                                                // kept.
                                                stpFileName = stpsRctv.substring(stpsRctv.lastIndexOf("/") + 1);
                                                Log.d("stp_file", stpFileName);
                                            }else {
                                                rtlStt.setVisibility(View.GONE);
                                            }

                                            if (!rurnRctv.equals("")){
                                                rl_pdf.setVisibility(View.VISIBLE);
                                                rlRpl.setVisibility(View.VISIBLE);
                                                rurnFileName = rurnRctv.substring(rurnRctv.lastIndexOf("/") + 1);
                                                Log.d("stp_file", rurnFileName);
                                            }else {
                                                rlRpl.setVisibility(View.GONE);
                                            }

                                        } else {
                                            tvnorecord.setVisibility(View.VISIBLE);
                                            courseRecyclerView.setVisibility(View.GONE);
                                        }
                                        // Dismissed on every path that parses; the catch below
                                        // covers the JSON failures.
                                        progressDialog.dismiss();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        progressDialog.dismiss();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // A failed request shows a toast and leaves the lists as cleared
                            // above.
                            Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    }) {
                        @Override
                        protected VolleyError parseNetworkError(VolleyError volleyError) {
                            Log.d("tag", "volleyError" + volleyError.getMessage());
                            return super.parseNetworkError(volleyError);
                        }

                        @Override
                        public Map<String, String> getHeaders() {
                            // Each request carries the mobile API key in the x-api-key header.
                            return apiHeaders();
                        }

                        Map<String, String> apiHeaders() {
                            Map<String, String> params = new HashMap<>();
                            params.put("x-api-key", ApiConstants.mobileApiKey);
                            return params;
                        }

                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<>();
                            params.put("tabid", tabId);
                            params.put("user_id", prefs.getUserId());
                            return params;
                        }
                    }
            );
        } else {
            DialogUtils.showNoInternetDialog(getActivity());
        }
    }


    /**
     * Always true.
     */
    public boolean isSupported() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ConstraintLayout layout = (ConstraintLayout) inflater.inflate(R.layout.activity_covidlist, container, false);
        return layout;
    }


    /**
     * Binds the fragment's parallel lists to searchoutput cards, one card per index, and opens
     * course details when a card is tapped.
     */
    class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseViewHolder> {
        private ArrayList<String> courseIds;
        private ArrayList<String> courseNames;
        private ArrayList<String> courseImages;
        private ArrayList<String> courseLanguages;
        private ArrayList<String> courseDurations;
        private ArrayList<String> courseFees;
        private ArrayList<String> courseRatings;
        private ArrayList<String> courseCategories;
        private ArrayList<String> courseFlags;
        private ArrayList<String> kpNames;
        SessionManager prefs;
        Context context;
        MasterDataHelper dbHelper;

        /**
         * Stores the given lists themselves rather than copies, so changes the fragment makes
         * become visible here after notifyDataSetChanged.
         */
        public CourseAdapter(Context context, ArrayList<String> courseIds, ArrayList<String> courseNames,
                             ArrayList<String> courseImages, ArrayList<String> courseLanguages,
                             ArrayList<String> courseDurations, ArrayList<String> courseFees,
                             ArrayList<String> courseRatings, ArrayList<String> courseCategories,
                             ArrayList<String> courseFlags, ArrayList<String> kpNames) {
            this.courseIds = courseIds;
            this.courseNames = courseNames;
            this.courseImages = courseImages;
            this.courseLanguages = courseLanguages;
            this.courseDurations = courseDurations;
            this.courseFees = courseFees;
            this.courseRatings = courseRatings;
            this.courseCategories = courseCategories;
            this.courseFlags = courseFlags;
            this.kpNames = kpNames;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // courseNames sets the row count; the parse loop keeps every list the same length.
            return courseNames.size();
        }

        @Override
        public void onBindViewHolder(final CourseViewHolder holder, final int position) {
            // A session and a database helper are created on each bind; the click listener below
            // reads this prefs field.
            prefs = new SessionManager(context);
            dbHelper = new MasterDataHelper(context, "nsdc.sqlite", null, 1);
            holder.card.setPreventCornerOverlap(false);
            // The tap stores "4" and the course id read from the card's own id text, which is set
            // during binding, then swaps the main container to course details with a back-stack
            // entry so Back returns here.
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CourseDetailsFragment courseDetailsFragment = new CourseDetailsFragment();
                    prefs.setCourseDetailsNumber("4");
                    prefs.setCourseId(holder.courseIdText.getText().toString());
                    FragmentTransaction fragmentTransaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.containermainactivity, courseDetailsFragment)
                            .addToBackStack(null);
                    fragmentTransaction.commit();
                }
            });
            holder.titleText.setText(courseNames.get(position));
            // The category string is parsed as an int and looked up in the local database to get
            // the sector name.
            holder.sectorText.setText(context.getResources().getString(R.string.sector) + " " + dbHelper.getShortSector(Integer.parseInt(courseCategories.get(position))));
            // A fee of exactly "0" shows FREE; any other value shows the price label, the Rs
            // string and the raw fee, e.g. "500".
            if (courseFees.get(position).equals("0"))
                holder.feeText.setText(context.getResources().getString(R.string.price) + " FREE");
            else
                holder.feeText.setText(context.getResources().getString(R.string.price)
                        + " "
                        + context.getResources().getString(R.string.Rs)
                        + courseFees.get(position));
            holder.languageText.setText(context.getResources().getString(R.string.langtxt) + " " + dbHelper.getLanguage(Integer.parseInt(courseLanguages.get(position))));
            holder.durationText.setText(courseDurations.get(position));
            holder.courseIdText.setText(courseIds.get(position));
            // The rating string is parsed as a float for the bar.
            holder.ratingBar.setRating(Float.parseFloat(courseRatings.get(position)));
            if (courseFlags.get(position).equals("1")) {
                holder.playAppLayout.setVisibility(View.VISIBLE);
                holder.playAppText.setText("GET IT ON " + kpNames.get(position) + " APP");
            } else {
                holder.playAppLayout.setVisibility(View.GONE);
            }
            // Images are center-cropped, with sm1 shown while loading.
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.sm1);
            Glide.with(context)
                    .load(ApiConstants.emptyValueD + courseImages.get(position))
                    .apply(requestOptions)
                    .into(holder.courseImage);
        }

        @Override
        public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches row views itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.searchoutput, parent, false);
            return new CourseViewHolder(itemView);
        }

        /**
         * Looks up the card's child views once so that binding can reuse them for each recycled
         * row.
         */
        public class CourseViewHolder extends RecyclerView.ViewHolder {
            private CardView card;
            private TextView titleText;
            private TextView sectorText;
            private TextView feeText;
            private TextView languageText;
            private TextView durationText;
            private ImageView courseImage;
            private RatingBar ratingBar;
            private TextView courseIdText;
            RelativeLayout playAppLayout;
            TextView playAppText;

            public CourseViewHolder(View itemView) {
                super(itemView);
                card = (CardView) itemView.findViewById(R.id.cardViewsrc);
                titleText = (TextView) itemView.findViewById(R.id.jobtitlesrc);
                sectorText = (TextView) itemView.findViewById(R.id.sectortitlesrc);
                feeText = (TextView) itemView.findViewById(R.id.coursefeetypesrc);
                languageText = (TextView) itemView.findViewById(R.id.sectorlansrc);
                durationText = (TextView) itemView.findViewById(R.id.sectorduasrc);
                courseImage = (ImageView) itemView.findViewById(R.id.courseimgsrc);
                ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar1src);
                courseIdText = (TextView) itemView.findViewById(R.id.courseidsrc);
                playAppLayout = itemView.findViewById(R.id.rt_playapp);
                playAppText = itemView.findViewById(R.id.txt_playapp);
            }
        }
    }
}

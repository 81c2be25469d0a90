/*
 * Runs the sign-in screen and, on first start, fills a local SQLite store with the lookup lists
 * that other screens read. onCreate counts the rows in eight tables and fills each empty one,
 * either from fixed values written here or by a POST to a list endpoint whose "results" array is
 * copied row by row. The login button checks both fields, then POSTs the credentials together with
 * device details gathered at click time; on a true status it copies the returned profile into
 * SessionManager and opens MainActivity. The language choice is stored in SessionManager as "en"
 * or "hi", and applyLanguage switches the resource locale and reloads the visible strings. All
 * network calls go through the shared Volley queue and report back in listener callbacks, so table
 * filling and login completion happen after onCreate returns.
 */
package nsdc.eskillindia;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import nsdc.eskillindia.database.MasterDataHelper;
import nsdc.eskillindia.utils.ApiConstants;
import nsdc.eskillindia.utils.DialogUtils;
import nsdc.eskillindia.utils.NetworkChecker;
import nsdc.eskillindia.utils.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps view references, the session store and the master-data helper in fields so the anonymous
 * listeners built in onCreate can reach them; several fields are also scratch slots that the
 * network callbacks overwrite row by row.
 */
public class LoginActivity extends AppCompatActivity {
    ToggleButton visibilityToggle;
    EditText usernameEdit, passwordEdit;
    /**
     * Trimmed input stored on each login click; getParams reads these fields when Volley builds
     * the request body, so it sends whatever the latest click stored.
     */
    String username, password;
    /**
     * deviceOs is fixed, while the other four are refilled at the start of every login click;
     * ipAddress stays empty when no IPv4 address is found.
     */
    String deviceType = "", deviceSerial = "", deviceOs = "Android", osVersion = "", ipAddress = "";
    SessionManager prefs;
    /**
     * Profile values copied from the login response before they are written to SessionManager;
     * responseMessage is also the toast text when status is false.
     */
    String userId, firstName, photoLocation, surname, email, mobileSsoSubmit, userType, responseMessage;
    /**
     * Set from results.status; the later comparison with true unboxes it.
     */
    Boolean loginStatus;
    Button loginButton;
    private int pendingFlag = 0;
    /**
     * One dialog serves every login attempt: it is shown before the request is queued and
     * dismissed in every response, parse-failure and error branch.
     */
    ProgressDialog progressDialog;
    TextView registerLink, forgotPassLink;
    NetworkChecker networkHelper;
    /**
     * hindiLabel and englishLabel act as the language switch, and the other labels are re-texted
     * by applyLanguage.
     */
    TextView hindiLabel, englishLabel, loginTitle,orText,
            dontAccountText;
    /**
     * These use the same view ids as usernameEdit and passwordEdit, so they are second references
     * to the same two widgets; applyLanguage sets hints through them.
     */
    EditText passwordInput, usernameInput;
    String language = "en";
    Locale locale;
    MasterDataHelper dbHelper;
    /**
     * Scratch values overwritten for each parsed row; listIndex is the running row id for year
     * rows and lives on the instance, so a second insertYears call would continue from the last
     * id.
     */
    int communityId, educationId, languageId, prequaliId, sectorId, listIndex = 0;
    /**
     * Scratch strings filled per row by the list loaders just before each insert call.
     */
    String communityName, educationType, languageName, prequaliType, sectorName, shortSectorName, sectorStatus;
    LinearLayout languageLayout;
    RelativeLayout loginContainer;
    ImageView logoImage;

    /**
     * Upper-cases only the first character and leaves the rest as given; null or empty returns "",
     * for example "acme x1" becomes "Acme x1" and "Acme" is returned unchanged.
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Walks every network interface and returns the first non-loopback address of the requested
     * family, in enumeration order.
     */
    public static String getIpAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                                // Removes the zone suffix and upper-cases the rest, so
                                // "fe80::1%wlan0" becomes "FE80::1".
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Reached when no address of the requested family exists or when enumeration threw,
        // because the catch above swallows every exception.
        return "";
    }

    /**
     * Builds a display name for the device, sent as devicetype at login.
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The prefix test ignores case, so manufacturer "acme" with model "ACME X1" returns the
        // model alone, while model "X1" returns "Acme X1".
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Fetches the caste list and writes each entry to the local store; onCreate calls it only when
     * castelist is empty. When offline it shows the shared no-internet dialog instead and writes
     * nothing.
     */
    public void loadCastes() {
        if (new NetworkChecker(this).isConnected()) {
            // Uses the application-wide queue, so the request outlives this call and the callbacks
            // run later on the main thread.
            RequestQueue queue = MyApplication.getInstance().getRequestQueue();
            String newUrl = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.casteListPath;

            // Request a string response from the provided URL.
            StringRequest stringRequest = new StringRequest(1, newUrl,
                    new Response.Listener<String>() {
                        // Parses the body as an object with a "results" array; a missing key or a
                        // non-JSON body throws before any row is written.
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.d("responsewersdfcaste", response + "");
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray resultArray = jsonObject.getJSONArray("results");
                                // An empty array inserts nothing, so the table stays empty and the
                                // next onCreate fetches it again.
                                for (int i = 0; i < resultArray.length(); i++) {
                                    JSONObject jsonobject = resultArray.getJSONObject(i);
                                    communityId = jsonobject.getInt("id");
                                    communityName = jsonobject.getString("community_name");
                                    // Uses the server id as the row key; a failure partway through
                                    // the array keeps the rows already inserted and skips the
                                    // rest.
                                    dbHelper.insertCommunity(communityId, communityName);
                                }
                            } catch (JSONException e) {
                                // Parse failures are only logged; no toast is shown and the table
                                // is left as it is.
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Volley failures, including non-success HTTP replies, end here with a short
                    // toast and no retry from this code.
                    Toast.makeText(LoginActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                }
            }) {


                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    // Logs the error message and then defers to Volley's default handling.
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                // Every request in this class carries the mobile API key in an x-api-key header
                // built this way.
                Map<String, String> getApiKeyHeader() {
                    Map<String, String> headers = new HashMap<String, String>();
                    String apikey = ApiConstants.mobileApiKey;
                    headers.put("x-api-key", apikey);
                    return headers;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = getApiKeyHeader();
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    // The list requests send a single form pair with empty name and value, as the
                    // body of a POST, since method 1 is Volley's POST.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("", "");
                    return params;
                }
            };
            queue.add(stringRequest);
        } else {
            // Each loader checks the network on its own, so an offline start with several empty
            // lists calls this dialog once per loader.
            DialogUtils.showNoInternetDialog(this);
        }
    }

    /**
     * Same request shape as loadCastes, but it fills educationlist from each element's "edu_type"
     * field.
     */
    public void loadEducationTypes() {
        if (new NetworkChecker(this).isConnected()) {
            RequestQueue queue = MyApplication.getInstance().getRequestQueue();
            String newUrl = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.educationQualificationListPath;

            // Request a string response from the provided URL.
            StringRequest stringRequest = new StringRequest(1, newUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.d("responsewersdfedu", response + "");
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray resultArray = jsonObject.getJSONArray("results");
                                for (int i = 0; i < resultArray.length(); i++) {
                                    JSONObject jsonobject = resultArray.getJSONObject(i);
                                    educationId = jsonobject.getInt("id");
                                    // Keyed by the server id, as with castes.
                                    educationType = jsonobject.getString("edu_type");
                                    dbHelper.insertEducation(educationId, educationType);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(LoginActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                }
            }) {


                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> getApiKeyHeader() {
                    Map<String, String> headers = new HashMap<String, String>();
                    String apikey = ApiConstants.mobileApiKey;
                    headers.put("x-api-key", apikey);
                    return headers;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = getApiKeyHeader();
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("", "");
                    return params;
                }
            };
            queue.add(stringRequest);
        } else {
            DialogUtils.showNoInternetDialog(this);
        }
    }

    /**
     * Writes three fixed gender rows locally with no network call; onCreate runs it only when
     * genderlist is empty.
     */
    public void insertGenders() {
        dbHelper.insertGender(1, 964, "Female");
        dbHelper.insertGender(2, 965, "Male");
        dbHelper.insertGender(3, 966, "Transgender");
    }

    /**
     * Fetches the language list; unlike castes, each row gets its array position plus one as the
     * first value and keeps the server id as the second.
     */
    public void loadLanguages() {
        if (new NetworkChecker(this).isConnected()) {
            RequestQueue queue = MyApplication.getInstance().getRequestQueue();
            String newUrl = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.languageListPath;

            // Request a string response from the provided URL.
            StringRequest stringRequest = new StringRequest(1, newUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.d("responsewersdflangua", response + "");
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray resultArray = jsonObject.getJSONArray("results");
                                for (int i = 0; i < resultArray.length(); i++) {
                                    JSONObject jsonobject = resultArray.getJSONObject(i);
                                    languageId = jsonobject.getInt("id");
                                    languageName = jsonobject.getString("language");
                                    // For example the third array element is stored with 3
                                    // whatever its server id is, so row numbering follows the
                                    // server's ordering.
                                    dbHelper.insertLanguage(i + 1, languageId, languageName);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(LoginActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                }
            }) {


                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> getApiKeyHeader() {
                    Map<String, String> headers = new HashMap<String, String>();
                    String apikey = ApiConstants.mobileApiKey;
                    headers.put("x-api-key", apikey);
                    return headers;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = getApiKeyHeader();
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("", "");
                    return params;
                }
            };
            queue.add(stringRequest);
        } else {
            DialogUtils.showNoInternetDialog(this);
        }
    }

    /**
     * Fetches the prior-qualification list; it reads the same "edu_type" field as the education
     * loader but writes through insertPrequali.
     */
    public void loadPrequalifications() {
        if (new NetworkChecker(this).isConnected()) {
            RequestQueue queue = MyApplication.getInstance().getRequestQueue();
            String newUrl = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.qualificationListPath;

            // Request a string response from the provided URL.
            StringRequest stringRequest = new StringRequest(1, newUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.d("responsewersdfprequali", response + "");
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray resultArray = jsonObject.getJSONArray("results");
                                for (int i = 0; i < resultArray.length(); i++) {
                                    JSONObject jsonobject = resultArray.getJSONObject(i);
                                    prequaliId = jsonobject.getInt("id");
                                    prequaliType = jsonobject.getString("edu_type");
                                    // Keyed by the server id, with no position index.
                                    dbHelper.insertPrequali(prequaliId, prequaliType);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(LoginActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                }
            }) {


                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> getApiKeyHeader() {
                    Map<String, String> headers = new HashMap<String, String>();
                    String apikey = ApiConstants.mobileApiKey;
                    headers.put("x-api-key", apikey);
                    return headers;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = getApiKeyHeader();
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("", "");
                    return params;
                }
            };
            queue.add(stringRequest);
        } else {
            DialogUtils.showNoInternetDialog(this);
        }
    }

    /**
     * Fetches the sector list, storing four fields per element plus its array position, numbered
     * from 1 as with languages.
     */
    public void loadSectors() {
        if (new NetworkChecker(this).isConnected()) {
            RequestQueue queue = MyApplication.getInstance().getRequestQueue();
            String newUrl = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.sectorListPath;

            // Request a string response from the provided URL.
            StringRequest stringRequest = new StringRequest(1, newUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.d("responsewersdfsector", response + "");
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray resultArray = jsonObject.getJSONArray("results");
                                for (int i = 0; i < resultArray.length(); i++) {
                                    JSONObject jsonobject = resultArray.getJSONObject(i);
                                    sectorId = jsonobject.getInt("id");
                                    sectorName = jsonobject.getString("sector");
                                    shortSectorName = jsonobject.getString("short_sector_name");
                                    // The status field is read and stored as a string, whatever
                                    // its JSON type.
                                    sectorStatus = jsonobject.getString("status");
                                    dbHelper.insertSector(i + 1, sectorId, sectorName, shortSectorName, sectorStatus);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(LoginActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                }
            }) {


                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> getApiKeyHeader() {
                    Map<String, String> headers = new HashMap<String, String>();
                    String apikey = ApiConstants.mobileApiKey;
                    headers.put("x-api-key", apikey);
                    return headers;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = getApiKeyHeader();
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("", "");
                    return params;
                }
            };
            queue.add(stringRequest);
        } else {
            DialogUtils.showNoInternetDialog(this);
        }
    }

    /**
     * Writes 36 fixed state rows locally, each with the row id equal to the second value; onCreate
     * runs it only when statelist is empty.
     */
    public void insertStates() {
        dbHelper.insertState(1, 1, "JAMMU AND KASHMIR");
        dbHelper.insertState(2, 2, "HIMACHAL PRADESH");
        dbHelper.insertState(3, 3, "PUNJAB");
        dbHelper.insertState(4, 4, "CHANDIGARH");
        dbHelper.insertState(5, 5, "UTTARAKHAND");
        dbHelper.insertState(6, 6, "HARYANA");
        dbHelper.insertState(7, 7, "DELHI");
        dbHelper.insertState(8, 8, "RAJASTHAN");
        dbHelper.insertState(9, 9, "UTTAR PRADESH");
        dbHelper.insertState(10, 10, "BIHAR");
        dbHelper.insertState(11, 11, "SIKKIM");
        dbHelper.insertState(12, 12, "ARUNACHAL PRADESH");
        dbHelper.insertState(13, 13, "NAGALAND");
        dbHelper.insertState(14, 14, "MANIPUR");
        dbHelper.insertState(15, 15, "MIZORAM");
        dbHelper.insertState(16, 16, "TRIPURA");
        dbHelper.insertState(17, 17, "MEGHALAYA");
        dbHelper.insertState(18, 18, "ASSAM");
        dbHelper.insertState(19, 19, "WEST BENGAL");
        dbHelper.insertState(20, 20, "JHARKHAND");
        dbHelper.insertState(21, 21, "ODISHA");
        dbHelper.insertState(22, 22, "CHHATTISGARH");
        dbHelper.insertState(23, 23, "MADHYA PRADESH");
        dbHelper.insertState(24, 24, "GUJARAT");
        dbHelper.insertState(25, 25, "DAMAN AND DIU");
        dbHelper.insertState(26, 26, "DADRA AND NAGAR HAVELI");
        dbHelper.insertState(27, 27, "MAHARASHTRA");
        dbHelper.insertState(28, 28, "ANDHRA PRADESH");
        dbHelper.insertState(29, 29, "KARNATAKA");
        dbHelper.insertState(30, 30, "GOA");
        dbHelper.insertState(31, 31, "LAKSHADWEEP");
        dbHelper.insertState(32, 32, "KERALA");
        dbHelper.insertState(33, 33, "TAMIL NADU");
        dbHelper.insertState(34, 34, "PUDUCHERRY");
        dbHelper.insertState(35, 35, "ANDAMAN AND NICOBAR ISLANDS");
        dbHelper.insertState(36, 36, "TELANGANA");
    }

    /**
     * Fills the year list from 1950 up to five years before the current calendar year, exclusive.
     */
    public void insertYears() {
        // With calendar year Y the bound is Y-5, so the loop writes 1950 through Y-6, which is
        // Y-1956 rows.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 5;
        String listItem;
        for (int i = 1950; i < year; i++) {
            listItem = "" + i;
            Log.d("poipoi", listItem);
            // Pre-increment makes the first row id 1.
            dbHelper.insertYob(++listIndex, listItem);
        }
    }

    /**
     * Switches the app resources to the given language code and then re-texts the login labels.
     */
    public void applyLanguage(String lang) {
        locale = new Locale(lang);
        Resources res = getResources();
        // Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();
        conf.locale = locale;
        // The views on screen were already inflated with the old strings, so each one is
        // reassigned below to pick up the new locale's text.
        res.updateConfiguration(conf, dm);

        loginTitle.setText(R.string.logintxt);
        usernameInput.setHint(R.string.emailmob);
        passwordInput.setHint(R.string.password);
        forgotPassLink.setText(R.string.forgotpass);
        loginButton.setText(R.string.login);
        orText.setText(R.string.or);
        dontAccountText.setText(R.string.dontaccount);
        registerLink.setText(R.string.register);
    }

    /**
     * Asks for confirmation instead of simply closing the screen.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(LoginActivity.this);

        // Setting Dialog Message
        alertDialog.setMessage("Are you really want to exit?");

        // Tapping outside or pressing back cancels the dialog, the same as choosing no.
        alertDialog.setCancelable(true);
        // Setting OK Button
        alertDialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Opening the home screen as a new task puts the launcher in front before this
                // activity finishes.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                // Ends the whole process, not only this activity.
                System.exit(0);


            }
        });

        // Setting Cancel Button
        alertDialog.setNegativeButton("no", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Closes the dialog and leaves the login screen as it was.
                dialog.cancel();

            }
        });

        // Showing Alert Message
        alertDialog.create().show();

    }

    /**
     * Binds the views, seeds any empty lookup tables, restores the language highlight and wires
     * the click handlers; the handlers and network callbacks run later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Created once here and reused by every login click.
        progressDialog = new ProgressDialog(LoginActivity.this);
        loginButton = (Button) findViewById(R.id.loginbtn);
        visibilityToggle = (ToggleButton) findViewById(R.id.visibility);
        passwordEdit = (EditText) findViewById(R.id.passwordtxt);
        usernameEdit = (EditText) findViewById(R.id.usernametxt);
        prefs = new SessionManager(LoginActivity.this);
        registerLink = (TextView) findViewById(R.id.register);
        forgotPassLink = (TextView) findViewById(R.id.forgottxt);
        networkHelper = new NetworkChecker(LoginActivity.this);
        hindiLabel = (TextView) findViewById(R.id.hinid);
        englishLabel = (TextView) findViewById(R.id.engid);
        languageLayout = (LinearLayout) findViewById(R.id.hineng);
        logoImage = (ImageView) findViewById(R.id.imglogo);

        // Opens the local database file at schema version 1 through the helper.
        dbHelper = new MasterDataHelper(LoginActivity.this, "nsdc.sqlite", null, 1);
        // The eight count queries below read these tables, so table creation runs before them.
        dbHelper.createTables();
        // Resets the stored feedback id to 0 each time this screen is created.
        prefs.setFeedbackId(0);
        loginContainer = (RelativeLayout) findViewById(R.id.login_container);
        usernameInput = (EditText) findViewById(R.id.usernametxt);
        loginTitle = (TextView) findViewById(R.id.txtlog);

        passwordInput = (EditText) findViewById(R.id.passwordtxt);
        orText = (TextView) findViewById(R.id.ortext);
        dontAccountText = (TextView) findViewById(R.id.donttext);

        // count(*) always yields exactly one row, so moveToFirst lands on it and column 0 holds
        // the count.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor genderCursor = db.rawQuery("SELECT count(*) FROM genderlist", null);
        Cursor stateCursor = db.rawQuery("SELECT count(*) FROM statelist", null);
        Cursor languageCursor = db.rawQuery("SELECT count(*) FROM languagelist", null);
        Cursor sectorCursor = db.rawQuery("SELECT count(*) FROM sectorlist", null);
        Cursor casteCursor = db.rawQuery("SELECT count(*) FROM castelist", null);
        Cursor educationCursor = db.rawQuery("SELECT count(*) FROM educationlist", null);
        Cursor prequaliCursor = db.rawQuery("SELECT count(*) FROM prequalilist", null);
        Cursor yobCursor = db.rawQuery("SELECT count(*) FROM yoblist", null);

        genderCursor.moveToFirst();
        stateCursor.moveToFirst();
        languageCursor.moveToFirst();
        sectorCursor.moveToFirst();
        casteCursor.moveToFirst();
        educationCursor.moveToFirst();
        prequaliCursor.moveToFirst();
        yobCursor.moveToFirst();

        int stateCount = stateCursor.getInt(0);
        int genderCount = genderCursor.getInt(0);
        int languageCount = languageCursor.getInt(0);
        int sectorCount = sectorCursor.getInt(0);
        int casteCount = casteCursor.getInt(0);
        int educationCount = educationCursor.getInt(0);
        int prequaliCount = prequaliCursor.getInt(0);
        int yobCount = yobCursor.getInt(0);
        // All cursors are closed once their counts are read; only the integers are used below.
        genderCursor.close();
        stateCursor.close();
        languageCursor.close();
        sectorCursor.close();
        casteCursor.close();
        educationCursor.close();
        prequaliCursor.close();
        yobCursor.close();

        // A first run has no stored language, so English is applied and saved before the highlight
        // check below.
        if (prefs.getLang().equals("")) {
            applyLanguage("en");
            prefs.setLang("en");
        }
        // The two checks below only recolour the switch; any stored code other than "en" or "hi"
        // leaves both labels as they were in the layout.
        if (prefs.getLang().equals("en")) {
            englishLabel.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            hindiLabel.setBackgroundColor(getResources().getColor(R.color.white));
            englishLabel.setTextColor(getResources().getColor(R.color.white));
            hindiLabel.setTextColor(getResources().getColor(R.color.textColorPrimary));
        }
        if (prefs.getLang().equals("hi")) {
            englishLabel.setBackgroundColor(getResources().getColor(R.color.white));

            hindiLabel.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            hindiLabel.setTextColor(getResources().getColor(R.color.white));
            englishLabel.setTextColor(getResources().getColor(R.color.textColorPrimary));
        }
        // Each table is seeded only when its count is zero, so a partly filled table is never
        // topped up here.
        if (stateCount > 0) {
            Log.d("werwer", "alreadytherestate");
        } else {
            insertStates();
        }

        if (genderCount > 0) {
            Log.d("werwer", "alreadytheregender");
        } else {
            insertGenders();
        }
        // The network loaders return at once; their rows arrive later, so nothing further in
        // onCreate can rely on them.
        if (languageCount > 0) {
            Log.d("werwer", "alreadylanguage");
        } else {
            loadLanguages();
        }
        if (sectorCount > 0) {
            Log.d("werwer", "alreadylanguage");
        } else {
            loadSectors();
        }
        if (casteCount > 0) {
            Log.d("werwer", "alreadylanguage");
        } else {
            loadCastes();
        }
        if (educationCount > 0) {
            Log.d("werwer", "alreadylanguage");
        } else {
            loadEducationTypes();
        }
        if (prequaliCount > 0) {
            Log.d("werwer", "alreadylanguage");
        } else {
            loadPrequalifications();
        }
        if (yobCount > 0) {
            Log.d("werwer", "alreadylanguage");
        } else {
            insertYears();
        }

        // Highlights English, stores "en" and re-texts the screen right away.
        englishLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                englishLabel.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                hindiLabel.setBackgroundColor(getResources().getColor(R.color.white));
                englishLabel.setTextColor(getResources().getColor(R.color.white));
                hindiLabel.setTextColor(getResources().getColor(R.color.textColorPrimary));
                prefs.setLang("en");
                applyLanguage(prefs.getLang());


            }
        });
        // Same as the English handler with the colours swapped and "hi" stored.
        hindiLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                englishLabel.setBackgroundColor(getResources().getColor(R.color.white));

                hindiLabel.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                hindiLabel.setTextColor(getResources().getColor(R.color.white));
                englishLabel.setTextColor(getResources().getColor(R.color.textColorPrimary));
                prefs.setLang("hi");
                applyLanguage(prefs.getLang());
            }
        });


        // Validates the fields, then sends the login request, and on success stores the profile
        // and opens MainActivity.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Device details are gathered on every click, before validation, so they are
                // current for the request that follows.
                deviceType = getDeviceName();
                deviceSerial = Build.SERIAL;
                osVersion = Build.VERSION.RELEASE;
                ipAddress = getIpAddress(true);

                username = usernameEdit.getText().toString().trim();
                password = passwordEdit.getText().toString().trim();
                // Only the first empty field gets an error, and no request is sent.
                if (username.equals("")) {
                    usernameEdit.setError("Please Enter Username");
                } else if (password.equals("")) {
                    passwordEdit.setError("Please Enter Password");

                } else {
                    // Offline, the no-internet dialog is shown and the progress dialog never
                    // appears.
                    if (new NetworkChecker(LoginActivity.this).isConnected()) {
                        progressDialog.setMessage("Please Wait...");
                        // Not cancelable, so the screen stays blocked until a callback below
                        // dismisses it.
                        progressDialog.setCancelable(false);
                        progressDialog.setIndeterminate(true);
                        progressDialog.show();
                        RequestQueue queue = MyApplication.getInstance().getRequestQueue();
                        String newUrl = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.userLoginPath;

                        // Request a string response from the provided URL.
                        StringRequest stringRequest = new StringRequest(1, newUrl,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            Log.d("responsewer", response + "");
                                            JSONObject jobj = new JSONObject(response);
                                            // Success and failure both come back in a "results"
                                            // object; status and message are read before
                                            // branching.
                                            loginStatus = jobj.getJSONObject("results").getBoolean("status");
                                            responseMessage = jobj.getJSONObject("results").getString("message");
                                            if (loginStatus == true) {
                                                // Dismissed before the profile fields are read, so a
                                                // missing field raises JSONException, which is
                                                // caught below with the dialog already gone.
                                                progressDialog.dismiss();
                                                userId = jobj.getJSONObject("results").getString("userid");
                                                firstName = jobj.getJSONObject("results").getString("name");
                                                photoLocation = jobj.getJSONObject("results").getString("photo_location");
                                                surname = jobj.getJSONObject("results").getString("surname");
                                                email = jobj.getJSONObject("results").getString("email");
                                                mobileSsoSubmit = jobj.getJSONObject("results").getString("mobile_sso_submit");
                                                userType = jobj.getJSONObject("results").getString("type");
                                                // The server status is saved first, and the profile
                                                // is stored only when SessionManager then reports a
                                                // logged-in state.
                                                prefs.setLoggedIn(loginStatus);
                                                if (prefs.isLoggedIn()) {
                                                    prefs.setUserId(userId);
                                                    prefs.setCanName(firstName);
                                                    prefs.setPicLoc(photoLocation);
                                                    prefs.setLastName(surname);
                                                    prefs.setMailIdEnroll(email);
                                                    prefs.setMobileNumber(mobileSsoSubmit);
                                                    prefs.setTypeSso(userType);
                                                    Log.d("werwer", prefs.getUserId());
                                                    // Starts the main screen without finishing this one.
                                                    Intent loginIntent = new Intent(LoginActivity.this, MainActivity.class);
                                                    startActivity(loginIntent);
                                                } else {
                                                    Toast.makeText(LoginActivity.this, responseMessage, Toast.LENGTH_SHORT).show();
                                                    progressDialog.dismiss();
                                                }
                                            } else {
                                                // A false status shows the server's message and
                                                // re-enables the screen.
                                                Toast.makeText(LoginActivity.this, responseMessage, Toast.LENGTH_SHORT).show();
                                                progressDialog.dismiss();
                                            }
                                        } catch (JSONException e) {
                                            // A malformed body only logs the error and clears the
                                            // dialog, with no message to the user.
                                            e.printStackTrace();
                                            progressDialog.dismiss();
                                        }
                                    }
                                }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Transport or HTTP failures show a generic toast and unblock the
                                // screen.
                                Toast.makeText(LoginActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }
                        }) {


                            @Override
                            protected VolleyError parseNetworkError(VolleyError volleyError) {
                                // Logs the message and keeps Volley's default error parsing.
                                Log.d("tag", "volleyError" + volleyError.getMessage());
                                return super.parseNetworkError(volleyError);
                            }

                            Map<String, String> getApiKeyHeader() {
                                Map<String, String> headers = new HashMap<String, String>();
                                String apikey = ApiConstants.mobileApiKey;
                                headers.put("x-api-key", apikey);
                                return headers;
                            }

                            @Override
                            public Map<String, String> getHeaders() {
                                Map<String, String> headers = getApiKeyHeader();
                                return headers;
                            }

                            @Override
                            protected Map<String, String> getParams() {
                                // Form fields for the POST body, all taken from activity fields
                                // set during the click above.
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("username", username);
                                params.put("password", password);
                                params.put("devicetype", deviceType);
                                params.put("deviceid", deviceSerial);
                                params.put("deviceos", deviceOs);
                                params.put("osversion", osVersion);
                                params.put("ipaddress", ipAddress);
                                return params;
                            }
                        };
                        // The request runs asynchronously; the click handler returns at once.
                        queue.add(stringRequest);
                    } else {
                        DialogUtils.showNoInternetDialog(LoginActivity.this);
                    }
                }
            }
        });
        visibilityToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle is checked after the click flips it, so unchecked means the field
                // goes back to the masked text-password type with the crossed-eye icon.
                if (!((ToggleButton) v).isChecked()) {
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    visibilityToggle.setBackgroundResource(R.drawable.ic_visibility_off_black_24dp);
                } else {
                    // Checked sets the input type to the bare password variation flag, without
                    // TYPE_CLASS_TEXT, and shows the plain eye icon.
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    visibilityToggle.setBackgroundResource(R.drawable.ic_remove_red_eye_black_24dp);
                }
            }
        });

        // Opens registration on top of this screen, which stays on the back stack.
        registerLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent registerIntent = new Intent(LoginActivity.this, RegistrationActivity.class);
                startActivity(registerIntent);
            }
        });
        // Opens the password-reset screen on top of this one.
        forgotPassLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent forgotPassIntent = new Intent(LoginActivity.this, ForgotPassword.class);
                startActivity(forgotPassIntent);
            }
        });
    }
}

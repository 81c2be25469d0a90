/*
 * Shows the startup screen and checks for an app update before continuing. onCreate fixes the
 * local version code at 35 and posts a request; each version_code in the response is compared with
 * it. When the local code is equal or newer, openNextScreen waits splashDelay milliseconds and
 * opens MainActivity for a logged-in session or LoginActivity otherwise. A newer server version
 * shows an update dialog, where an optional update lets Cancel continue and a mandatory one offers
 * only the store link. Without a network a no-internet dialog appears, and a failed request shows
 * a toast.
 */
package nsdc.eskillindia;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.shashank.sony.fancydialoglib.Animation;
import com.shashank.sony.fancydialoglib.FancyAlertDialog;
import com.shashank.sony.fancydialoglib.FancyAlertDialogListener;

import java.util.HashMap;
import java.util.Map;

import nsdc.eskillindia.utils.ApiConstants;
import nsdc.eskillindia.utils.DialogUtils;
import nsdc.eskillindia.utils.NetworkChecker;
import nsdc.eskillindia.utils.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Delay in milliseconds before openNextScreen starts the next activity.
     */
    protected int splashDelay = 500;
    ImageView logoImage;
    int currentVersionCode,serverVersionCode;
    /**
     * These defaults stay until a response overwrites them; after the loop they hold the values of
     * the last result entry.
     */
    String latestVersionName = "1.0";
    String latestVersionCode = "1";
    String latestMandatoryStatus = "0";
    String mandatoryStatus, versionName, versionCode;
    SessionManager session;
    String appVersion, versionString;
    int serverId;

    TextView splashText;
    public void openNextScreen()
    {
        // Every caller in this class runs on the main thread, so this Handler and its delayed
        // Runnable use the main looper.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // A logged-in session opens MainActivity and any other opens LoginActivity; only
                // the login branch finishes the splash.
                if(session.isLoggedIn()) {

                    Intent main = new Intent(SplashActivity.this, MainActivity.class);
                    SplashActivity.this.startActivity(main);

                }
                else{
                    Intent welcome = new Intent(SplashActivity.this, LoginActivity.class);
                    SplashActivity.this.startActivity(welcome);
                    finish();
                }
            }
        }, splashDelay);
    }

    public void checkForUpdate()
    {
        // The version request is sent only when NetworkChecker reports a connection, and it goes
        // through the queue shared by MyApplication.
        final NetworkChecker nw = new NetworkChecker(this);
        boolean nett = nw.isConnected();
        if (nett)
        {
            RequestQueue queue = MyApplication.getInstance().getRequestQueue();
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.appVersionUpdatePath;
            // method 1 is POST
            StringRequest sr = new StringRequest(1, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.d("responsewersdfprequali", "" + response);
                        JSONObject jsonObj = new JSONObject(response);
                        JSONArray jsonArray = jsonObj.getJSONArray("results");
                        // Each result overwrites the version fields and runs its own comparison,
                        // so every entry can show a dialog, while the next screen opens at most once.
                        boolean nextScreenOpened = false;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            serverId = obj.getInt("id");
                            versionName = obj.getString("version_name");
                            versionCode = obj.getString("version_code");
                            mandatoryStatus = obj.getString("mandatory_status");
                            latestVersionName = obj.getString("version_name");
                            latestVersionCode = obj.getString("version_code");
                            latestMandatoryStatus = obj.getString("mandatory_status");
                            // A non-numeric version_code throws NumberFormatException, which the
                            // JSONException catch below does not handle.
                            serverVersionCode = Integer.parseInt(latestVersionCode);
                            PackageInfo pInfo = null;
                            try {
                                pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            String appVersionName = pInfo.versionName;
                            // Example: a local code of 35 against a server code of 35 or 34 opens
                            // the next screen; against 36 an update dialog is shown instead.
                            if (currentVersionCode >= serverVersionCode) {
                                // The flag stops several results with a lower or equal server code
                                // from opening the next screen more than once.
                                if (!nextScreenOpened) {
                                    nextScreenOpened = true;
                                    openNextScreen();
                                }
                            } else {

                                // A mandatory_status of "0" gives Cancel, which continues to the
                                // next screen, and Update now; "1" gives only Update now, so no
                                // button in that dialog continues; any other value shows nothing
                                // and does not continue.
                                if (mandatoryStatus.equals("0")) {
                                    new FancyAlertDialog.Builder(SplashActivity.this)
                                            .setTitle("App Update")
                                            .isCancellable(false)
                                            .setMessage("New Update Available")
                                            .setAnimation(Animation.POP)
                                            .setNegativeBtn("Cancel", new FancyAlertDialogListener() {
                                                @Override
                                                public void OnClick() {
                                                    openNextScreen();

                                                }
                                            })
                                            .setPositiveBtn("Update now", new FancyAlertDialogListener() {
                                                @Override
                                                public void OnClick() {
                                                    try {
                                                        // The store app is tried first through its market
                                                        // URI; if no activity handles it, the web listing
                                                        // for the same package id opens instead.
                                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                                                    } catch (android.content.ActivityNotFoundException e) {
                                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                                                    }
                                                }
                                            }).build();

                                } else if (mandatoryStatus.equals("1")) {
                                    new FancyAlertDialog.Builder(SplashActivity.this)
                                            .setTitle("App Update")
                                            .isCancellable(false)
                                            .setMessage("New Update Available")
                                            .setAnimation(Animation.POP)
                                            .setPositiveBtn("Update now", new FancyAlertDialogListener() {
                                                @Override
                                                public void OnClick() {
                                                    try {
                                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                                                    } catch (android.content.ActivityNotFoundException e) {
                                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                                                    }

                                                }
                                            }).build();
                                }
                            }


                        }
                    } catch (JSONException e) {
                        // A malformed response or missing key is only logged; if this happens
                        // before any openNextScreen call, the splash stays where it is.
                        e.printStackTrace();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // A failed request only shows a toast, and openNextScreen is not called on
                    // this path.
                    Toast.makeText(SplashActivity.this, "Network Error", Toast.LENGTH_SHORT).show();

                }
            }) {

                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    String errorString = volleyError.getMessage();
                    Log.d("tag", "volleyError" + errorString);
                    // The error is only logged here and then passed on unchanged to the default
                    // parsing.
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> apiHeaders() {
                    Map<String, String> params = new HashMap<>();
                    // The API key travels as an x-api-key header, which getHeaders returns for
                    // this request.
                    params.put("x-api-key", ApiConstants.mobileApiKey);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String,String> params=apiHeaders();
                    return  params;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("", "");
                    return params;
                }
            };

            // The request runs asynchronously; onCreate returns at once, and navigation happens
            // only from the listeners above.
            queue.add(sr);

        }
        else
        {

            // With no connection no request is sent and openNextScreen is not called from here.
            DialogUtils.showNoInternetDialog(this);
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_temp);
        session = new SessionManager(this);
        logoImage = findViewById(R.id.app_logo_splash);
        splashText = findViewById(R.id.splashtext);
        // The version values are set here in code, and currentVersionCode is the value onResponse
        // compares with the server's code.
        appVersion = "1.2.6";
        versionString = String.valueOf(35);
        currentVersionCode = 35;
        checkForUpdate();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // For request code 0 a toast is shown unless the first two results are granted, and the
        // next screen opens in either case.
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {

            } else {
                DialogUtils.showToast(this, "Enable Storage Permission");
            }
            openNextScreen();
        }
    }
}

/*
 * Lets a signed-in user change their password. The new password and its confirmation are checked
 * as they are typed, and on submit the server is first asked to confirm the old password.
 * initViews must run before applyLocale and the listeners, because both use the views and session
 * it sets. The submit handler sets the newPasswordValid and rePasswordValid flags, and
 * verifyOldPassword's reply reads them. Only when all three flags are 1 does it call
 * changePassword, which posts the new password and on success loads a fresh copy of this screen.
 */
package nsdc.eskillindia;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import nsdc.eskillindia.utils.ApiConstants;
import nsdc.eskillindia.utils.DialogUtils;
import nsdc.eskillindia.utils.NetworkChecker;
import nsdc.eskillindia.utils.SessionManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordFragment extends Fragment {

    SessionManager session;
    EditText oldPasswordInput, newPasswordInput, rePasswordInput;
    Button submitButton;

    TextView newPasswordError, newPasswordRequiredError, rePasswordError, rePasswordRequiredError, firstNameError, oldPasswordRequiredError;

    /**
     * Flags that hold 0 or 1. The submit handler sets the first two, and the old-password reply
     * sets the third. That reply then checks all three together before changePassword may run.
     */
    int newPasswordValid = 0, rePasswordValid = 0, oldPasswordVerified = 0;
    ProgressDialog progressDialog;

    BottomNavigationView bottomNav;

    /**
     * Hold the last server replies. apiResult is the old-password check's 'results' value.
     * statusFlag and serverMessage are the change request's outcome and its text, which is toasted
     * in either case.
     */
    String apiResult, serverMessage;
    Boolean statusFlag;
    Locale locale;

    TextView titleText, passwordChangeText, confirmPasswordLabel, oldPasswordLabel;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must come first, because applyLocale, the listeners and the click handler all use the
        // views and the session set up here.
        initViews();

        // The layout was already inflated in onCreateView, so applyLocale also has to reset the
        // visible texts in the stored language.
        applyLocale(session.getLang());

        bottomNav.setVisibility(View.VISIBLE);

        newPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String password = newPasswordInput.getText().toString();
                // Accepts 8 to 12 characters with no whitespace, since \S inside the class already
                // covers letters and digits. For example, 'abc12345' (8 characters) matches, while
                // 'abc 12345' or any 13-character string does not. The raw, untrimmed text is
                // checked.
                Pattern pattern1 = Pattern.compile("^[a-zA-Z0-9\\S]{8,12}$");
                Matcher match1 = pattern1.matcher(password);

                // At most one message is shown: the required message for empty input, the format
                // message for a non-matching one, and none for a match.
                if (password.length() == 0) {
                    newPasswordRequiredError.setVisibility(View.VISIBLE);
                    newPasswordError.setVisibility(View.GONE);
                } else if (match1.matches()) {
                    newPasswordError.setVisibility(View.GONE);
                    newPasswordRequiredError.setVisibility(View.GONE);
                } else {
                    newPasswordError.setVisibility(View.VISIBLE);
                    newPasswordRequiredError.setVisibility(View.GONE);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        rePasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs only on edits to this field, comparing against whatever the new-password
                // field holds at that moment.
                String rePassword = rePasswordInput.getText().toString();
                String password = newPasswordInput.getText().toString();

                if (rePassword.length() == 0) {
                    rePasswordRequiredError.setVisibility(View.VISIBLE);
                    rePasswordError.setVisibility(View.GONE);
                } else if (rePassword.equals(password)) {
                    rePasswordError.setVisibility(View.GONE);
                    rePasswordRequiredError.setVisibility(View.GONE);
                } else {
                    rePasswordError.setVisibility(View.VISIBLE);
                    rePasswordRequiredError.setVisibility(View.GONE);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed here, so surrounding spaces do not count toward the 8 to
                // 12 limit at submit.
                String password = newPasswordInput.getText().toString().trim();
                String rePassword = rePasswordInput.getText().toString().trim();

                String PASSWORD_PATTERN = "^[a-zA-Z0-9\\S]{8,12}$";

                Pattern pattern;
                Matcher matcher;
                pattern = Pattern.compile(PASSWORD_PATTERN);

                // Starts the asynchronous old-password check first. Volley delivers its reply on
                // the main thread, so the reply runs only after this click handler returns and
                // sees the flags set below. With an empty old password nothing is sent.
                if (!oldPasswordInput.getText().toString().equals("")) {
                    verifyOldPassword();
                    oldPasswordRequiredError.setVisibility(View.GONE);

                } else {
                    oldPasswordRequiredError.setVisibility(View.VISIBLE);
                }

                // Hides the wrong-old-password message left from an earlier attempt. The server
                // reply shows it again if the check fails.
                firstNameError.setVisibility(View.GONE);

                // newPasswordValid ends as 1 only for a non-empty trimmed password that matches
                // the pattern. Otherwise the required or format message is made visible.
                if (password != null && !password.equals("")) {
                    newPasswordValid = 1;
                    matcher = pattern.matcher(password);
                    if (matcher.matches()) {
                        newPasswordValid = 1;
                    } else {
                        newPasswordValid = 0;
                        newPasswordError.setVisibility(View.VISIBLE);
                    }
                } else {
                    newPasswordValid = 0;
                    if (password.length() == 0) {
                        newPasswordRequiredError.setVisibility(View.VISIBLE);
                    } else if (password.length() > 0) {
                        if (!password.matches(PASSWORD_PATTERN)) {
                            newPasswordError.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // rePasswordValid ends as 1 only when the trimmed confirmation equals the trimmed
                // new password. It is therefore 0 whenever either field is empty.
                if (rePassword != null && !rePassword.equals("")) {
                    rePasswordValid = 1;
                    if (rePassword.equals(password)) {
                        rePasswordValid = 1;
                        rePasswordError.setVisibility(View.GONE);
                    } else {
                        rePasswordValid = 0;
                        rePasswordError.setVisibility(View.VISIBLE);
                    }
                } else {
                    rePasswordValid = 0;
                    if (rePassword.length() == 0) {
                        rePasswordRequiredError.setVisibility(View.VISIBLE);
                    } else if (rePassword.length() > 0) {
                        if (!rePassword.matches(PASSWORD_PATTERN)) {
                            rePasswordError.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        RelativeLayout contentView = (RelativeLayout) inflater.inflate(R.layout.changepassword, container, false);

        return contentView;
    }

    public boolean isBackAllowed() {
        return true;
    }

    /**
     * Looks every view up through the activity's hierarchy rather than the fragment's own view.
     * This works only once the inflated layout is attached, which is the case by
     * onActivityCreated.
     */
    public void initViews() {
        progressDialog = new ProgressDialog(getActivity());
        session = new SessionManager(getActivity());

        oldPasswordInput = getActivity().findViewById(R.id.firstname_txtch);
        newPasswordInput = getActivity().findViewById(R.id.pass_txtch);
        rePasswordInput = getActivity().findViewById(R.id.repass_txtch);
        submitButton = getActivity().findViewById(R.id.for_btnch);

        newPasswordError = getActivity().findViewById(R.id.copasserch);
        newPasswordRequiredError = getActivity().findViewById(R.id.copassreqch);
        rePasswordError = getActivity().findViewById(R.id.repasserch);
        rePasswordRequiredError = getActivity().findViewById(R.id.repassreqch);
        // Shown when the server rejects the old password, and hidden on each submit.
        firstNameError = getActivity().findViewById(R.id.firnameerch);
        oldPasswordRequiredError = getActivity().findViewById(R.id.oldpassreqch);

        bottomNav = getActivity().findViewById(R.id.navigationView);

        titleText =getActivity(). findViewById(R.id.changepass);
        oldPasswordLabel = getActivity().findViewById(R.id.oldpass);
        passwordChangeText = getActivity().findViewById(R.id.passwotxt);
        confirmPasswordLabel =getActivity(). findViewById(R.id.conpass);

    }

    /**
     * Posts the user id and the trimmed old password to the old-password check. A 'results' of '1'
     * marks the old password as verified and, if both form flags are also 1, hands over to
     * changePassword. A 'results' of '0' shows the mismatch message.
     */
    public void verifyOldPassword() {

        NetworkChecker networkChecker = new NetworkChecker(getActivity());

        // Without a connection nothing is sent, and a no-internet dialog is shown instead.
        if (networkChecker.isConnected()) {

            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();

            RequestQueue versionQueue = MyApplication.getInstance().getRequestQueue();
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.caOldPasswordCheckMobilePath;

            // Method 1 is Volley's POST, so the map from getParams is sent as a form-encoded body.
            StringRequest jsObjRequest = new StringRequest(1, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            try {
                                Log.d("responsewersdfstate", "" + response);
                                JSONObject jsonObj = new JSONObject(response);

                                // getString throws if 'results' is missing, which lands in the
                                // catch block and only closes the dialog.
                                apiResult = jsonObj.getString("results");

                                if (apiResult.equals("1")) {
                                    oldPasswordVerified = 1;
                                    firstNameError.setVisibility(View.GONE);
                                    oldPasswordRequiredError.setVisibility(View.GONE);

                                    // The dialog is closed before changePassword shows it again.
                                    // The return skips the second dismiss below.
                                    if (rePasswordValid == 1 && newPasswordValid == 1 && oldPasswordVerified == 1) {
                                        progressDialog.dismiss();
                                        changePassword();
                                        return;
                                    }

                                } else if (apiResult.equals("0")) {
                                    oldPasswordVerified = 0;
                                    firstNameError.setVisibility(View.VISIBLE);
                                    oldPasswordRequiredError.setVisibility(View.GONE);

                                }

                                // Any 'results' value other than '1' or '0' changes no flag or
                                // message and only closes the dialog.
                                progressDialog.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    // Logs the error message and leaves Volley's error handling unchanged.
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> headers() {
                    // Every request carries the mobile API key in the x-api-key header.
                    Map<String, String> headers = new HashMap<>();
                    headers.put("x-api-key", ApiConstants.mobileApiKey);
                    return headers;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return headers();
                }

                @Override
                protected Map<String, String> getParams() {

                    // Volley calls this when building the body, so the field text is read at send
                    // time rather than when the button was pressed.
                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", session.getUserId());
                    params.put("oldpassword", oldPasswordInput.getText().toString().trim());

                    return params;
                }
            };

            versionQueue.add(jsObjRequest);
        } else {
            DialogUtils.showNoInternetDialog(getActivity());
        }
    }

    /**
     * Posts the user id and the new password to the reset endpoint. The reply's 'results' object
     * holds a boolean 'status' and a 'Message' text, which is toasted in both outcomes. On success
     * the screen is replaced by a new instance of this fragment, which clears the form, and the
     * old one stays on the back stack.
     */
    public void changePassword() {
        NetworkChecker networkChecker = new NetworkChecker(getActivity());
        if (networkChecker.isConnected()) {

            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();

            RequestQueue versionQueue = MyApplication.getInstance().getRequestQueue();
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.caResetPasswordMobilePath;

            StringRequest jsObjRequest = new StringRequest(1, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            try {
                                Log.d("responsewer", "" + response);
                                JSONObject jsonObj = new JSONObject(response);

                                // Both keys are read from the nested 'results' object. If either
                                // is missing, a JSONException is thrown and the dialog is only
                                // closed.
                                statusFlag = jsonObj.getJSONObject("results").getBoolean("status");
                                serverMessage = jsonObj.getJSONObject("results").getString("Message");

                                if (statusFlag) {
                                    Toast.makeText(getActivity(), serverMessage, Toast.LENGTH_SHORT).show();
                                    Fragment form = new ChangePasswordFragment();
                                    FragmentTransaction transaction = getActivity(). getSupportFragmentManager().beginTransaction();
                                    transaction.replace(R.id.containermainactivity, form).addToBackStack(null);
                                    transaction.commit();
                                } else {
                                    Toast.makeText(getActivity(), serverMessage, Toast.LENGTH_SHORT).show();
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
                    Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> headers() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("x-api-key", ApiConstants.mobileApiKey);
                    return headers;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return headers();
                }

                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", session.getUserId());
                    // Sends the confirmation field. Its trimmed text equals the trimmed new
                    // password, because rePasswordValid was 1 when this call was reached.
                    params.put("newpassword", rePasswordInput.getText().toString().trim());

                    return params;
                }
            };

            versionQueue.add(jsObjRequest);
        } else {
            DialogUtils.showNoInternetDialog(getActivity());
        }

    }

    /**
     * Sets the stored language on the activity's Resources configuration, then reloads each text
     * and hint. The views were inflated under the earlier locale and keep their old strings until
     * set again.
     */
    public void applyLocale(String lang) {
        locale = new Locale(lang);

        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();
        conf.locale = locale;
        res.updateConfiguration(conf, dm);

        titleText.setText(R.string.changepass);
        oldPasswordLabel.setText(R.string.oldpass);
        oldPasswordInput.setHint(R.string.enteroldpass);
        passwordChangeText.setText(R.string.passchange);
        rePasswordInput.setHint(R.string.passreenter);
        newPasswordInput.setHint(R.string.enternewpass);
        confirmPasswordLabel.setText(R.string.conpass);
        submitButton.setText(R.string.submit);
        newPasswordError.setText(R.string.choosepassword);
        rePasswordError.setText(R.string.reenterpassword);

    }
}

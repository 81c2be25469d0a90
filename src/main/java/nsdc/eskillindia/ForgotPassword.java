/*
 * Runs a three-step password recovery. First the user enters a registered email or a ten-digit
 * mobile number. A six-digit code is then generated on the device, kept in the session and posted
 * to the server along with that identifier, and the code dialog opens when the server returns a
 * user id. A typed code that matches the session copy opens the reset dialog, whose two fields are
 * checked before the new password and the stored user id are posted; success leads to the login
 * screen. Fields hold views from the main layout and from both dialogs, so onCreate must build the
 * dialogs before setLanguage or any listener uses them.
 */
package nsdc.eskillindia;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.broooapps.otpedittext2.OtpEditText;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nsdc.eskillindia.utils.ApiConstants;
import nsdc.eskillindia.utils.DialogUtils;
import nsdc.eskillindia.utils.NetworkChecker;
import nsdc.eskillindia.utils.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the main screen, the code dialog and the reset dialog as views of one activity, so the
 * handlers share state through the fields below rather than through parameters.
 */
public class ForgotPassword extends AppCompatActivity {
    SessionManager session;
    ProgressDialog progressDialog;
    Locale locale;
    /**
     * Accepts one or more local-part characters with optional dot groups, then '@', then domain
     * labels, and it must end in a dot followed by at least two letters.
     */
    String emailRegex = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    EditText newPasswordInput, confirmPasswordInput;
    TextView confirmPasswordError, passwordError, passwordRequiredError, confirmPasswordRequiredError, verificationCodeLabel, forgotTitle, newPasswordLabel, confirmPasswordLabel, resetTitle,
            resetPassHeading;
    Button submitButton, cancelButton, forgotSubmitButton;
    /**
     * Set to 1 or 0 by the reset dialog's submit handler; resetPassword is called only when both
     * are 1.
     */
    int passwordValid = 0, confirmPasswordValid = 0;
    TextView emailOrMobileInput, invalidEmailError, requiredError;
    Pattern emailPattern;
    Matcher emailMatcher;
    boolean isEmailValid;
    /**
     * emailState is 1 for rejected input and 2 for accepted input; mobileMode is 1 only when the
     * trimmed input is exactly ten digits.
     */
    int emailState = 0, mobileMode = 0;
    OtpEditText otpEditText;
    TextView otpMessage;
    Button resendButton;
    Button verifyButton;
    ImageView closeOtpButton;
    /**
     * Holds results.status from the latest code request.
     */
    Boolean otpSent;
    /**
     * The latest generated code, always in the range 100000 to 999999.
     */
    int otp;
    Dialog otpDialog, resetDialog;
    /**
     * userId holds results.user_id from the code request, and it can be the text "null" when the
     * server finds no account.
     */
    String otpResponseMessage, userId;
    String resetResponseMessage;
    Boolean resetSuccess;
    String emailOrMobile;

    /**
     * Must run after setContentView, because the lookups search the activity layout; it also
     * creates the progress dialog and session that both network methods use.
     */
    public void initViews() {
        progressDialog = new ProgressDialog(ForgotPassword.this);
        session = new SessionManager(ForgotPassword.this);
        emailOrMobileInput = findViewById(R.id.resetemail);
        invalidEmailError = findViewById(R.id.forerer);
        forgotSubmitButton = findViewById(R.id.for_btn);
        requiredError = findViewById(R.id.forreq);
        forgotTitle = findViewById(R.id.forgor);
        resetPassHeading = findViewById(R.id.resetpassch);
    }

    public void sendOtp() {
        // nextInt(900000) yields 0 to 899999, and adding 100000 keeps every code at six digits, so
        // 23456 becomes 123456. The session holds it as text because the verify handler compares
        // strings.
        otp = new SecureRandom().nextInt(900000) + 100000;
        session.setOtpMobile(String.valueOf(otp));
        NetworkChecker networkChecker = new NetworkChecker(ForgotPassword.this);
        // Without a connection only the no-internet dialog appears, but the session code has
        // already been replaced, so an older code stops matching.
        if (networkChecker.checkInternet()) {
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(true);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            RequestQueue volleyQueue = MyApplication.getInstance().getRequestQueue();
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.userDetailForgetPath;
            // Method 1 is POST in Volley's method constants; the listeners run on the main thread,
            // which lets them touch views directly.
            StringRequest stringRequest = new StringRequest(1, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.d("responsewer", "" + response);
                        JSONObject jsonObject = new JSONObject(response);
                        // Each get call throws JSONException if the results object or a key is
                        // absent, and the catch block below handles that case.
                        otpSent = jsonObject.getJSONObject("results").getBoolean("status");
                        userId = jsonObject.getJSONObject("results").getString("user_id");
                        otpResponseMessage = jsonObject.getJSONObject("results").getString("Message");
                        // A JSON null read through getString comes back as the text "null", which
                        // is why the comparison is against that string and not against a Java
                        // null.
                        if (!userId.equals("null")) {
                            session.setUserIdFor(userId);
                            // Clears any earlier entry so that a resend starts with an empty code
                            // box.
                            otpEditText.setText("");
                            otpDialog.show();
                            otpMessage.setText("One Time Password Sent to " + emailOrMobile + " Please enter OTP for verification.");
                        } else {
                            // Dismissing covers a resend from inside the dialog for an account
                            // that no longer resolves; dismissing a dialog that is not showing has
                            // no effect.
                            otpDialog.dismiss();
                            Toast.makeText(ForgotPassword.this, "Please enter registered mobilenumber/emailid", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                        // Reached from both branches, so the spinner is always closed after a
                        // parsed response.
                        progressDialog.dismiss();
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        Toast.makeText(ForgotPassword.this, "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(ForgotPassword.this, "Network Error", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    // Only logs the error message and passes the error on unchanged to the error
                    // listener.
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> apiHeaders() {
                    final Map<String, String> params = new HashMap<String, String>();
                    // Every request from this screen carries the API key header.
                    params.put("x-api-key", ApiConstants.mobileApiKey);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return apiHeaders();
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // Volley calls getParams when it sends the body, so this reads the input box
                    // at that moment and trims it the same way the submit handler does.
                    params.put("user_name", emailOrMobileInput.getText().toString().trim());
                    // The server receives the same code that the verify handler later compares
                    // against the session copy.
                    params.put("otp", String.valueOf(otp));
                    return params;
                }
            };
            volleyQueue.add(stringRequest);
        } else {
            DialogUtils.showNoInternetDialog(this);
        }
    }

    /**
     * Relies on the user id that a successful sendOtp wrote to the session; the reset dialog opens
     * only after that step, so the id is set by then.
     */
    public void resetPassword() {
        NetworkChecker networkChecker = new NetworkChecker(ForgotPassword.this);
        if (networkChecker.checkInternet()) {
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(true);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            RequestQueue volleyQueue = MyApplication.getInstance().getRequestQueue();
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.forgetPasswordResetPath;
            StringRequest stringRequest = new StringRequest(1, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.d("responsewer", "" + response);
                        JSONObject jsonObject = new JSONObject(response);
                        resetSuccess = jsonObject.getJSONObject("results").getBoolean("status");
                        resetResponseMessage = jsonObject.getJSONObject("results").getString("Message");
                        // resetSuccess is a boxed Boolean assigned just above, so it is non-null
                        // here unless getBoolean threw first.
                        if (resetSuccess) {
                            resetDialog.dismiss();
                            // Opens login without finishing this activity, so this activity stays
                            // on the back stack.
                            Intent i = new Intent(ForgotPassword.this, LoginActivity.class);
                            startActivity(i);
                        } else {
                            Toast.makeText(ForgotPassword.this, resetResponseMessage, Toast.LENGTH_LONG).show();
                        }
                        progressDialog.dismiss();
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        Toast.makeText(ForgotPassword.this, "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(ForgotPassword.this, "Network Error", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> apiHeaders() {
                    final Map<String, String> params = new HashMap<String, String>();
                    params.put("x-api-key", ApiConstants.mobileApiKey);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return apiHeaders();
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("user_id", session.getUserIdFor());
                    // Sends the confirm field, which the submit handler has already required to
                    // equal the trimmed new password.
                    params.put("newpassword", confirmPasswordInput.getText().toString().trim());
                    return params;
                }
            };
            volleyQueue.add(stringRequest);
        } else {
            DialogUtils.showNoInternetDialog(this);
        }
    }

    /**
     * Changes the locale on this activity's resources, then reapplies every label, hint and error
     * text, because views inflated earlier keep the strings of the old locale. Every view it
     * touches must already be bound, or the first null one throws.
     */
    public void setLanguage(String lang) {
        locale = new Locale(lang);
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);
        forgotTitle.setText(R.string.forgor);
        emailOrMobileInput.setHint(R.string.emailmob);
        newPasswordLabel.setText(R.string.newpass);
        confirmPasswordLabel.setText(R.string.conpass);
        newPasswordInput.setHint(R.string.enternewpass);
        confirmPasswordInput.setHint(R.string.passreenter);
        submitButton.setText(R.string.submit);
        cancelButton.setText(R.string.cancel);
        resetTitle.setText(R.string.reset);
        verifyButton.setText(R.string.verify);
        resendButton.setText(R.string.regenerateotp);
        verificationCodeLabel.setText(R.string.verificationcode);
        forgotSubmitButton.setText(R.string.submit);
        confirmPasswordError.setText(R.string.reenterpassword);
        confirmPasswordRequiredError.setText(R.string.requiredfield);
        passwordRequiredError.setText(R.string.requiredfield);
        passwordError.setText(R.string.choosepassword);
        resetPassHeading.setText(R.string.resetpassch);
    }

    /**
     * Starts the login screen instead of the default back behaviour; super is not called, so this
     * activity is not finished here.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(ForgotPassword.this, LoginActivity.class);
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgotpassword);
        initViews();
        // Both dialogs are not cancelable, so they close only through their own buttons or the
        // network callbacks.
        otpDialog = new Dialog(ForgotPassword.this);
        otpDialog.setContentView(R.layout.generateforgor);
        otpDialog.setCancelable(false);
        otpDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        otpEditText = otpDialog.findViewById(R.id.otp_viewfr);
        otpMessage = otpDialog.findViewById(R.id.messagefr);
        resendButton = otpDialog.findViewById(R.id.resend_buttonfr);
        verifyButton = otpDialog.findViewById(R.id.validate_buttonfr);
        closeOtpButton = otpDialog.findViewById(R.id.closebtnverifyfr);
        verificationCodeLabel = otpDialog.findViewById(R.id.vericode);
        resetDialog = new Dialog(ForgotPassword.this);
        resetDialog.setContentView(R.layout.resetpassword);
        resetDialog.setCancelable(false);
        resetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        newPasswordInput = resetDialog.findViewById(R.id.pass_txt_reset);
        passwordError = resetDialog.findViewById(R.id.copasser_reset);
        passwordRequiredError = resetDialog.findViewById(R.id.copassreq_reset);
        confirmPasswordInput = resetDialog.findViewById(R.id.repass_txt_reset);
        confirmPasswordError = resetDialog.findViewById(R.id.repasser_reset);
        confirmPasswordRequiredError = resetDialog.findViewById(R.id.repassreq_reset);
        submitButton = resetDialog.findViewById(R.id.for_btn_reset);
        cancelButton = resetDialog.findViewById(R.id.for_btn_cancel);
        resetTitle = resetDialog.findViewById(R.id.resetpass);
        newPasswordLabel = resetDialog.findViewById(R.id.newpass);
        confirmPasswordLabel = resetDialog.findViewById(R.id.conpass);
        String language = session.getLang();
        // Called only after both dialogs are bound, because setLanguage writes into their views.
        setLanguage(language);
        newPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs before each edit and hides both errors, and onTextChanged then shows the
                // format error again if it still applies.
                passwordError.setVisibility(View.GONE);
                passwordRequiredError.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String userInput = newPasswordInput.getText().toString();
                // \S already covers letters and digits, so this accepts any 8 to 12 non-whitespace
                // characters: "P@ssw0rd" passes, while "abc 12345" fails on the space.
                Pattern pattern = Pattern.compile("^[a-zA-Z0-9\\S]{8,12}$");
                Matcher matcher = pattern.matcher(userInput);
                // For empty text both errors stay hidden, because the required error is shown only
                // by the submit button.
                if (userInput.length() != 0) {
                    if (matcher.matches()) {
                        passwordError.setVisibility(View.GONE);
                    } else {
                        passwordError.setVisibility(View.VISIBLE);
                    }
                    passwordRequiredError.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                confirmPasswordError.setVisibility(View.GONE);
                confirmPasswordRequiredError.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String confirmPassword = confirmPasswordInput.getText().toString();
                String password = newPasswordInput.getText().toString();
                // While typing, a mismatch error is never shown here; it is only hidden on a
                // match. The submit handler is what displays it.
                if (confirmPassword.length() != 0) {
                    if (confirmPassword.equals(password)) {
                        confirmPasswordError.setVisibility(View.GONE);
                        confirmPasswordRequiredError.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        //Listener for Submit button
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Pattern passwordPattern = Pattern.compile("^[a-zA-Z0-9\\S]{8,12}$");
                // Both values are trimmed here, unlike the watchers, so surrounding spaces are
                // ignored at submit time.
                String password = newPasswordInput.getText().toString().trim();
                String confirmPassword = confirmPasswordInput.getText().toString().trim();
                //Validate Password
                if (password != null && !password.equals("")) {
                    passwordValid = 1;
                    Matcher passwordMatcher = passwordPattern.matcher(password);
                    if (!passwordMatcher.matches()) {
                        passwordValid = 0;
                        passwordError.setVisibility(View.VISIBLE);
                    } else {
                        passwordValid = 1;
                    }
                } else {
                    passwordValid = 0;
                    if (password.length() == 0) {
                        passwordRequiredError.setVisibility(View.VISIBLE);
                    } else if (password.length() > 0 && !password.matches("^[a-zA-Z0-9\\S]{8,12}$")) {
                        passwordError.setVisibility(View.VISIBLE);
                    }
                }
                //Validate Confirm Password
                if (confirmPassword != null && !confirmPassword.equals("")) {
                    confirmPasswordValid = 1;
                    if (confirmPassword.equals(password)) {
                        confirmPasswordValid = 1;
                    } else {
                        confirmPasswordValid = 0;
                        confirmPasswordError.setVisibility(View.VISIBLE);
                    }
                } else {
                    confirmPasswordValid = 0;
                    if (confirmPassword.length() == 0) {
                        confirmPasswordRequiredError.setVisibility(View.VISIBLE);
                    } else if (confirmPassword.length() > 0 && !confirmPassword.matches("^[a-zA-Z0-9\\S]{8,12}$")) {
                        confirmPasswordError.setVisibility(View.VISIBLE);
                    }
                }
                // For example, "abcdefgh" in both fields sets both flags to 1 and posts the reset,
                // while "abcdefg" fails the eight-character minimum, shows the format error and
                // sends nothing.
                if (passwordValid == 1 && confirmPasswordValid == 1) {
                    resetPassword();
                }
            }
        });
        //clear input fields and remove errors
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the dialog and wipes both fields and errors; the session code and user id
                // stay as they were.
                resetDialog.dismiss();
                newPasswordInput.getText().clear();
                confirmPasswordInput.getText().clear();
                passwordRequiredError.setVisibility(View.GONE);
                passwordError.setVisibility(View.GONE);
                confirmPasswordError.setVisibility(View.GONE);
                confirmPasswordRequiredError.setVisibility(View.GONE);
            }
        });

        //Listener to close the Dialog
        closeOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After closing, the main screen's submit button requests a fresh code.
                otpDialog.dismiss();
            }
        });

        //Resend otp
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // sendOtp generates a new code and overwrites the session copy, so any code
                // received earlier no longer verifies.
                sendOtp();
            }
        });

        //Verifying otp and displaying error
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String errorMessage = null;
                // The length check comes first, so "12345" gets the enter-a-valid-code message
                // without any comparison.
                if (otpEditText.getText().toString().length() == 6) {
                    // The comparison uses the session copy written by the latest sendOtp, not the
                    // otp field.
                    if (otpEditText.getText().toString().equals(session.getOtpMobile())) {
                        otpDialog.dismiss();
                        resetDialog.show();

                    } else if (otpEditText.getText().toString().equals(session.getOtpMobile())) {
                        return;
                    } else {
                        errorMessage = "Invalid OTP! Please check your mobile and try again";
                        Toast.makeText(ForgotPassword.this, errorMessage, Toast.LENGTH_LONG).show();
                    }
                } else {
                    errorMessage = "Please enter a valid OTP to verify";
                    Toast.makeText(ForgotPassword.this, errorMessage, Toast.LENGTH_LONG).show();
                }
            }
        });

        //Listener for submit button
        forgotSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Kept in a field so that sendOtp's response handler can name the address or
                // number in its message.
                emailOrMobile = emailOrMobileInput.getText().toString().trim();
                Log.d("kjjjjj", emailOrMobile);
                if (emailOrMobile != null && !emailOrMobile.equals("")) {
                    Log.d("kjjjjjnotequal", emailOrMobile);
                    // matches needs the whole string to fit, so only exactly ten digits set mobile
                    // mode: "9876543210" qualifies, while "98765-43210" does not.
                    if (emailOrMobile.length() == 10 && emailOrMobile.matches("[0-9]+$")) {
                        Log.d("wer", "woipipmobile");
                        mobileMode = 1;
                        invalidEmailError.setVisibility(View.GONE);
                    } else {
                        Log.d("wer", "woipipmobilesdf");
                        mobileMode = 0;
                        // This error is provisional, because the email check below hides it again
                        // when the input is a valid email.
                        invalidEmailError.setVisibility(View.VISIBLE);
                    }
                    requiredError.setVisibility(View.GONE);
                    emailPattern = Pattern.compile(emailRegex);
                    emailMatcher = emailPattern.matcher(emailOrMobile);
                    isEmailValid = emailMatcher.matches();
                    // "9876543210" fails the email pattern but has mobileMode 1, so emailState
                    // becomes 2. "user@mail" has no dotted ending, so emailState becomes 1 and the
                    // error is shown.
                    if (!isEmailValid && mobileMode != 1) {
                        Log.d("weremail", "" + mobileMode);
                        emailState = 1;
                        invalidEmailError.setVisibility(View.VISIBLE);
                    } else {
                        emailState = 2;
                        invalidEmailError.setVisibility(View.GONE);
                    }
                    requiredError.setVisibility(View.GONE);
                    // emailState is 2 whenever mobileMode is 1, so in effect a code is sent
                    // exactly when emailState is 2.
                    if (mobileMode == 1 || emailState == 2) {
                        sendOtp();
                    }
                } else {
                    // Empty input shows only the required error and sends no request.
                    Log.d("kjjjjjequal", emailOrMobile + "empty");
                    invalidEmailError.setVisibility(View.GONE);
                    requiredError.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}

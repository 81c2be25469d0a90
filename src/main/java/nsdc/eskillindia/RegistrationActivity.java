/*
 * Runs the sign-up screen. It collects first and last name, mobile number, email, gender, year of
 * birth, state and password, checks them live through text watchers and spinner listeners, and
 * checks them again in validateForm when the user submits. A mobile number or email is verified in
 * two steps: an existence check is posted, then on success a six-digit code is generated on the
 * device, stored through SessionManager and posted with the address, and the user must type it
 * back into a dialog. Listeners and validateForm share the int status flags and the verified
 * flags. The terms dialog opens only once validateForm's checks pass, and its accept button calls
 * registerUser, which opens LoginActivity on success. All requests go through the shared Volley
 * queue and share one progress dialog and the statusFlag and responseMessage fields.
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
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.broooapps.otpedittext2.OtpEditText;
import com.fenchtose.tooltip.Tooltip;
import com.fenchtose.tooltip.TooltipAnimation;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nsdc.eskillindia.database.MasterDataHelper;
import nsdc.eskillindia.utils.ApiConstants;
import nsdc.eskillindia.utils.DialogUtils;
import nsdc.eskillindia.utils.NetworkChecker;
import nsdc.eskillindia.utils.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds every view, dialog and status flag as an instance field, so the anonymous listeners and
 * Volley callbacks created in onCreate and the request methods can all read and change the same
 * state.
 */
public class RegistrationActivity extends AppCompatActivity {
    /**
     * Width in pixels that each tooltip click listener passes to showTooltip. It is read from
     * R.dimen.tooltip_width in onCreate.
     */
    private int tooltipWidth;
    /**
     * Colour of the tooltip arrow. It is set in onCreate, before any tooltip icon can be tapped.
     */
    private int textColor;
    /**
     * Used as both the width and the height of the tooltip arrow in showTooltipView.
     */
    private int tipDimen;
    /**
     * Container that every tooltip is drawn into, so it must be bound by bindViews before a
     * tooltip is shown.
     */
    private ViewGroup rootLayout;
    /**
     * Link that starts mobile verification. onCreate hides it, and the mobile watcher shows it
     * only while the number matches the ten-digit pattern.
     */
    TextView verifyMobileText;
    TextView verifyEmailText;
    TextView firstNameError;
    TextView firstNameRequired;
    TextView lastNameError;
    TextView lastNameRequired;
    TextView signupTitle;
    TextView firstNameLabel;
    TextView lastNameLabel;
    TextView mobileLabel;
    TextView emailLabel;
    TextView genderLabel;
    TextView yobLabel;
    TextView passwordLabel;
    TextView reenterPasswordLabel;
    TextView stateLabel;
    TextView hindiButton;
    TextView englishButton;
    TextView existingText;
    Button submitButton;
    Locale locale;
    LinearLayout languageLayout;
    SessionManager sessionManager;
    /**
     * One progress dialog shared by every request method. Each response and error path dismisses
     * it, and the next call reconfigures it before showing it.
     */
    ProgressDialog progressDialog;
    /**
     * Last "Message" string parsed from any server response. It is overwritten by each request and
     * then shown in a toast or an OTP dialog.
     */
    String responseMessage;
    /**
     * Last "status" flag parsed from a response's "results" object. It decides which branch each
     * response listener takes.
     */
    Boolean statusFlag;
    EditText firstNameInput;
    EditText lastNameInput;
    EditText mobileInput;
    EditText emailInput;
    EditText passwordInput;
    EditText reenterPasswordInput;
    /**
     * Year-of-birth entries. Index 0 is the prompt text, so a selected position of 0 means no year
     * has been chosen.
     */
    ArrayList<String> yearList;
    ArrayList<Integer> idList;
    RelativeLayout nameLayout;
    RelativeLayout lastNameLayout;
    RelativeLayout mobileLayout;
    RelativeLayout emailLayout;
    RelativeLayout genderLayout;
    RelativeLayout yobLayout;
    RelativeLayout cityLayout;
    RelativeLayout passwordLayout;
    RelativeLayout reenterPasswordLayout;
    TextView mobileError;
    TextView mobileRequired;
    TextView emailError;
    TextView emailRequired;
    TextView genderRequired;
    TextView yobRequired;
    TextView cityRequired;
    TextView passwordError;
    TextView passwordRequired;
    TextView reenterPasswordError;
    TextView reenterPasswordRequired;
    Button mobileVerifyButton;
    Button mobileResendButton;
    /**
     * Non-cancelable dialog, so it closes only through its close icon, which clears
     * mobileVerified, or through a matching code.
     */
    Dialog mobileOtpDialog;
    Dialog termsDialog;
    TextView otpMessage,emailOtpMessage;
    ImageView closeMobileButton, closeEmailButton;
    OtpEditText mobileOtpInput;
    TextView disclaimerText;
    Button acceptButton;
    ImageView closeTermsButton;
    Spinner genderSpinner,citySpinner,yobSpinner;
    /**
     * Status flags. validMobile is 0 when empty, 1 for exactly ten characters, and 2 for a wrong
     * length or an already verified number. emailStatus is 0 when empty, 1 when well formed but
     * unverified, and 2 when malformed or verified. mobileVerified and emailVerified become 1 only
     * after a typed code matches. emailOtp and mobileOtp hold the last generated code.
     */
    int validFirstName=0,validLastName=0,validMobile=0,emailStatus=0,validGender=0,validYob=0,validState=0,validPassword=0,validReenter=0,mobileVerified=0,emailVerified=0,emailOtp=0,mobileOtp=0;
    /**
     * Filled from masterDataHelper.getStateList(), and position 0 counts as no state chosen.
     */
    List stateList;
    TextView firstNameTooltip;
    TextView mobileTooltip;
    TextView emailTooltip;
    TextView yobTooltip;
    TextView passwordTooltip;
    TextView reenterPasswordTooltip;
    TextView mobileCodeLabel;
    Button emailVerifyButton;
    Button emailResendButton;
    MasterDataHelper masterDataHelper;
    List genderList;
    /**
     * Ids from masterDataHelper for the chosen gender and state. 0 means nothing is chosen, and
     * validateForm treats 0 as a missing field.
     */
    int selectedGenderId,selectedStateId;
    TextView emailCodeLabel;
    OtpEditText emailOtpInput;
    Dialog emailOtpDialog;
    ImageView mobileVerifiedIcon,mobileEditIcon,emailVerifiedIcon,emailEditIcon;

   //Known email provider domains
    public String[] allDomains = {
        "gmail.com",
        "yahoo.com",
        "yahoo.co.in",
        "outlook.com",
        "ymail.com",
    };
    public String[] gmailDomains = {
            "gmail.com"
    };
    public String[] yahooDomains = {
            "yahoo.com",
            "yahoo.co.in"
    };
    public String[] outlookDomains = {
            "outlook.com"
    };
    public String[] ymailDomains = {
            "ymail.com"
    };

    /**
     * Inflates R.layout.tooltip_textview and takes child 0 as the TextView, so that layout must
     * keep a TextView as its first child. It sets the text and the size, then hands off to
     * showTooltipView. Callers pass 2 as pos for most fields and 1 for the two password fields.
     */
    private void showTooltip(View controlView, int stringId, int pos, boolean arrowTransparent, int arrowOffsetY, boolean highlightPrevView, int tipWidth, int tipHeight) {
        // The view is inflated with no parent, so the layout params from the XML root are not
        // applied, and explicit FrameLayout params are set on the child below.
        View content = getLayoutInflater().inflate(R.layout.tooltip_textview, null);
        TextView tv = (TextView) ((ViewGroup) content).getChildAt(0);
        tv.setText(stringId);
        // tipHeight is WRAP_CONTENT for every caller, so the height follows the text and the width
        // is fixed at tooltipWidth.
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(tipWidth, tipHeight);
        tv.setLayoutParams(lp);

        showTooltipView(controlView, content, pos, arrowTransparent, arrowOffsetY, highlightPrevView, textColor);
    }
    /**
     * Builds a tooltip anchored to controlView at position pos. It passes highlightPrevView to
     * autoAdjust, uses a square arrow of tipDimen by tipDimen in textColor, and draws it into
     * rootLayout. The textColor parameter hides the field of the same name, but every caller
     * passes that field's value.
     */
    private void showTooltipView(View controlView, View content, int pos, boolean arrowTransparent, int arrowOffsetY, boolean highlightPrevView, int textColor) {
        new Tooltip.Builder(this)
                .anchor(controlView, pos)
                .animate(new TooltipAnimation(arrowOffsetY, 500, arrowTransparent))
                .autoAdjust(highlightPrevView)
                .content(content)
                .withTip(new Tooltip.Tip(tipDimen, tipDimen, textColor))
                .into(rootLayout)
                .debug(true)
                .show();

    }

    /**
     * Posts the typed email to the email-check endpoint. When the response status is true it goes
     * straight on to sendEmailOtp. When it is false it toasts the server's message. Without a
     * connection it shows the no-internet dialog and sends nothing.
     */
    public void checkEmailExists(){

        // The connectivity check runs before the progress dialog is shown, so an offline tap never
        // leaves a spinner waiting for a request that was never queued.
        if (new NetworkChecker(this).isConnected()) {
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(true);
            progressDialog.setIndeterminate(true);
            progressDialog.show();


            // Uses the application-wide request queue rather than one per activity.
            RequestQueue queue = MyApplication.getInstance().getRequestQueue();
            String url =  ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.emailCheckPath;
          // Method code 1 is Volley's POST, so the map from getParams below becomes a form-encoded
          // request body.
          StringRequest sr = new StringRequest(1,url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.d("responsewer", "" + response);
                        JSONObject jsonObject = new JSONObject(response);
                        // getJSONObject and getBoolean throw JSONException if "results" or
                        // "status" is missing. The catch below then only dismisses the progress
                        // dialog and shows no message.
                        statusFlag = jsonObject.getJSONObject("results").getBoolean("status");
                        responseMessage = jsonObject.getJSONObject("results").getString("Message");
                        // A true status is the only path that goes on to generate and send an
                        // email code. A false status stops the flow and shows the server's
                        // message.
                        if (statusFlag){
                            sendEmailOtp(emailInput.getText().toString());
                        }else {
                            Toast.makeText(RegistrationActivity.this, responseMessage, Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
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
                    // Reached for transport failures and error HTTP statuses alike, so the user
                    // sees the same "Network Error" toast for both.
                    Toast.makeText(RegistrationActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }) {
          // Logs the error message and passes the error on unchanged, so the error listener above
          // still receives it.
          @Override
          protected VolleyError parseNetworkError(VolleyError volleyError) {
              Log.d("tag","volleyError"+volleyError.getMessage());
              return super.parseNetworkError(volleyError);
          }

          // Builds the header map with x-api-key taken from ApiConstants. getHeaders returns it,
          // so every request this method sends carries the key.
          Map<String, String> apiHeaders() {
              Map<String, String> headers = new HashMap<>();
              headers.put("x-api-key", ApiConstants.mobileApiKey);
              return headers;
          }

          @Override
          public Map<String, String> getHeaders() {

                return apiHeaders();
            }
                // Volley calls this when it builds the body, so the email is read from the view at
                // send time, not at the moment of the tap.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("mail", emailInput.getText().toString().trim());
                    // usertype is sent as the fixed value "9" in both existence checks.
                    params.put("usertype", "9");
                    return params;
                }

            };

            queue.add(sr);
        } else {
            DialogUtils.showNoInternetDialog(RegistrationActivity.this);
        }

    }
    /**
     * Mobile version of checkEmailExists. It posts the number to the mobile-check endpoint and on
     * a true status goes on to sendMobileOtp, while a false status toasts the server's message.
     */
    public void checkMobileExists(){

        if (new NetworkChecker(this).isConnected()) {
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(true);
            progressDialog.setIndeterminate(true);
            progressDialog.show();


            RequestQueue queue = MyApplication.getInstance().getRequestQueue();
            String url =  ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.mobileNumberCheckPath;
            StringRequest sr = new StringRequest(1,url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.d("responsewer", "" + response);
                        JSONObject jsonObject = new JSONObject(response);
                        statusFlag = jsonObject.getJSONObject("results").getBoolean("status");
                        responseMessage = jsonObject.getJSONObject("results").getString("Message");
                        if (statusFlag){
                            // The number is passed as typed here. Only the "mobile" field in
                            // getParams below is trimmed.
                            sendMobileOtp(mobileInput.getText().toString());
                        }else {
                            Toast.makeText(RegistrationActivity.this, responseMessage, Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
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
                    Toast.makeText(RegistrationActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag","volleyError"+volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> apiHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("x-api-key", ApiConstants.mobileApiKey);
                    return headers;
                }

                @Override
                public Map<String, String> getHeaders() {

                    return apiHeaders();
                }
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // The number is trimmed. verifyMobileText's listener has already required the
                    // trimmed text to be exactly ten characters.
                    params.put("mobile", mobileInput.getText().toString().trim());
                    params.put("usertype", "9");
                    return params;
                }

            };

            queue.add(sr);
        } else {
            DialogUtils.showNoInternetDialog(RegistrationActivity.this);
        }

    }

    /**
     * Creates the two OTP dialogs and the terms dialog, then looks up their child views into
     * fields. It must run before applyLocale and before onCreate attaches listeners to those
     * buttons, because both use these fields.
     */
    public void createDialogs(){
        //Dialog for mobile otp
        mobileOtpDialog = new Dialog(RegistrationActivity.this);
        // Each dialog's views exist only after setContentView, so the findViewById calls below
        // must come after these three inflations.
        mobileOtpDialog.setContentView(R.layout.generateotp);
        // Non-cancelable, so back or an outside tap cannot dismiss it without going through the
        // close icon's listener, which resets mobileVerified.
        mobileOtpDialog.setCancelable(false);
        // The window size is set after the content so the dialog spans the screen width and wraps
        // its height.
        mobileOtpDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //Dialog for Terms
        termsDialog = new Dialog(RegistrationActivity.this);
        termsDialog.setContentView(R.layout.termsandcondition);
        // Unlike the OTP dialogs, the terms dialog can be dismissed with back or an outside tap.
        // Nothing is submitted unless accept is pressed.
        termsDialog.setCancelable(true);
        // MATCH_PARENT in both directions makes the terms dialog full screen.
        termsDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        //Dialog for email otp
        emailOtpDialog = new Dialog(RegistrationActivity.this);
        emailOtpDialog.setContentView(R.layout.generateotpemail);
        // Non-cancelable for the same reason as the mobile dialog: closing goes through
        // closeEmailButton, which clears emailVerified.
        emailOtpDialog.setCancelable(false);
        emailOtpDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Every dialog lookup below reads from that dialog's own view tree, so matching ids in the
        // activity layout are never picked up here.
        mobileVerifyButton = mobileOtpDialog.findViewById(R.id.validate_button);
        mobileResendButton = mobileOtpDialog.findViewById(R.id.resend_button);
        otpMessage = mobileOtpDialog.findViewById(R.id.message);
        closeMobileButton = mobileOtpDialog.findViewById(R.id.closebtnverify);
        mobileOtpInput = mobileOtpDialog.findViewById(R.id.otp_view);
        mobileCodeLabel = mobileOtpDialog.findViewById(R.id.vericationcode);
        //Dialog for terms and conditions
        closeTermsButton = termsDialog.findViewById(R.id.closebtntc);
        acceptButton = termsDialog.findViewById(R.id.btnsub);
        disclaimerText = termsDialog.findViewById(R.id.disclaimer);
        //Dialog for email otp
        closeEmailButton = emailOtpDialog.findViewById(R.id.closebtnverify_mail);
        emailVerifyButton = emailOtpDialog.findViewById(R.id.validate_button_mail);
        emailOtpInput = emailOtpDialog.findViewById(R.id.otp_view_mail);
        emailOtpMessage = emailOtpDialog.findViewById(R.id.message_mail);
        emailResendButton = emailOtpDialog.findViewById(R.id.resend_button_mail);
        emailCodeLabel = emailOtpDialog.findViewById(R.id.emaivericode);
    }

    /**
     * nextInt(900000) returns 0 to 899999, and adding 100000 gives 100000 to 999999. The code
     * therefore always has six digits, which matches the six-character check in the verify
     * listener. For example, 0 gives 100000 and 899999 gives 999999. It stores the code as a
     * string through sessionManager, where emailVerifyButton's listener reads it back.
     */
    public void generateEmailOtp(){
        SecureRandom random1 = new SecureRandom();
        // The field keeps the numeric code so that sendEmailOtp's getParams can post the same
        // value that was stored in the session.
        emailOtp = random1.nextInt(900000) + 100000;
        sessionManager.setOtpMail(String.valueOf(emailOtp));
    }
    /**
     * Same six-digit range as generateEmailOtp. The code is stored through setOtpMobile for
     * mobileVerifyButton to compare against.
     */
    public void generateMobileOtp(){
        SecureRandom random = new SecureRandom();
        mobileOtp = random.nextInt(900000) + 100000;
        sessionManager.setOtpMobile(String.valueOf(mobileOtp));
    }
    /**
     * Binds the main layout's views and creates the empty lists, sessionManager and
     * progressDialog. Every later method depends on these, so onCreate calls this first, right
     * after setContentView.
     */
    public void bindViews(){
        //genderSpinner
        genderSpinner = findViewById(R.id.gender_txt);
        // citySpinner holds the state list, and its listener sets selectedStateId.
        citySpinner = findViewById(R.id.city_txt);
        yobSpinner = findViewById(R.id.yob_txt);
        stateList = new ArrayList();
        idList = new ArrayList<>();
        genderList = new ArrayList<>();
        yearList = new ArrayList<>();
        existingText  = findViewById(R.id.existing);
        verifyMobileText = findViewById(R.id.verifi_mobile_reg);
        verifyEmailText  = findViewById(R.id.verifiemail_reg);
        submitButton = findViewById(R.id.submitreg);
        nameLayout = findViewById(R.id.relname);
        lastNameLayout= findViewById(R.id.rellastname);
        mobileLayout= findViewById(R.id.mobileonerel);
        emailLayout= findViewById(R.id.emailrel);
        genderLayout= findViewById(R.id.genderrel);
        yobLayout= findViewById(R.id.yobrel);
        cityLayout= findViewById(R.id.cityrel);
        passwordLayout= findViewById(R.id.relpassword);
        reenterPasswordLayout= findViewById(R.id.relrepassword);
        firstNameInput = findViewById(R.id.firstname_txt);
        lastNameInput = findViewById(R.id.lastname_txt);
        mobileInput = findViewById(R.id.mobi_txt_reg);
        emailInput = findViewById(R.id.mail_txt_edittext);
        passwordInput = findViewById(R.id.pass_txt);
        reenterPasswordInput = findViewById(R.id.repass_txt);
        firstNameError = findViewById(R.id.firnameer);
        firstNameRequired = findViewById(R.id.firnamereq);
        lastNameError = findViewById(R.id.lasnameer);
        lastNameRequired = findViewById(R.id.lasnamereq);
        mobileError = findViewById(R.id.mober);
        mobileRequired = findViewById(R.id.mobreq);
        emailError = findViewById(R.id.emailer);
        emailRequired = findViewById(R.id.emailreq);
        genderRequired = findViewById(R.id.genreq);
        yobRequired = findViewById(R.id.yobreq);
        cityRequired = findViewById(R.id.locreq);
        passwordError = findViewById(R.id.copasser);
        passwordRequired = findViewById(R.id.copassreq);
        reenterPasswordError = findViewById(R.id.repasser);
        reenterPasswordRequired = findViewById(R.id.repassreq);
        // rootLayout is the container showTooltipView draws into.
        rootLayout = findViewById(R.id.root);
        firstNameTooltip = findViewById(R.id.firstnametooltip);
        mobileTooltip = findViewById(R.id.mobilenumbertooltip);
        emailTooltip = findViewById(R.id.mailidtooltip);
        yobTooltip = findViewById(R.id.yobtooltip);
        passwordTooltip = findViewById(R.id.chospasstooltip);
        reenterPasswordTooltip = findViewById(R.id.reenpasstooltip);
        hindiButton = findViewById(R.id.hinidreg);
        englishButton = findViewById(R.id.engidreg);
        languageLayout = findViewById(R.id.hinengreg);
        // sessionManager is created here, so any code that calls getLang, setLang or the OTP
        // getters must run after bindViews.
        sessionManager = new SessionManager(RegistrationActivity.this);
        mobileVerifiedIcon = findViewById(R.id.mobileverified);
        mobileEditIcon = findViewById(R.id.mobileedit);
        emailVerifiedIcon = findViewById(R.id.mailverified);
        emailEditIcon = findViewById(R.id.mailedit);
        // The single progress dialog that every request method reconfigures and shows.
        progressDialog = new ProgressDialog(RegistrationActivity.this);
        signupTitle = findViewById(R.id.signupnewuser);
        firstNameLabel = findViewById(R.id.firstnametxt);
        lastNameLabel = findViewById(R.id.lastnametxt);
        mobileLabel = findViewById(R.id.moblinumtxt);
        emailLabel = findViewById(R.id.mailidtxt);
        genderLabel = findViewById(R.id.gendertxt);
        yobLabel = findViewById(R.id.yobtxt);
        passwordLabel = findViewById(R.id.choosepastxt);
        reenterPasswordLabel = findViewById(R.id.passreenter);
        stateLabel = findViewById(R.id.statetxt);
    }
    /**
     * Generates a fresh code before the connectivity check, so every call, including a resend,
     * replaces the stored code even when offline. It posts the address and the code. On a true
     * status it clears the OTP field and opens the email dialog with the server's message. On a
     * false status it toasts that message.
     */
    public void sendEmailOtp(String email){
        generateEmailOtp();
        if (new NetworkChecker(this).isConnected()) {
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(true);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            RequestQueue queue = MyApplication.getInstance().getRequestQueue();
            String url =  ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.signupMailOtpPath;
            StringRequest sr = new StringRequest(1,url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.d("responsewer", "" + response);
                        JSONObject jsonObject = new JSONObject(response);
                        statusFlag = jsonObject.getJSONObject("results").getBoolean("status");
                        responseMessage = jsonObject.getJSONObject("results").getString("Message");
                        if (statusFlag){
                            // Clears the OTP field so a code typed for an earlier send is not left
                            // behind when the dialog opens again.
                            emailOtpInput.setText("");
                            // Calling show on an already open dialog keeps it open, so a resend
                            // from inside the dialog leaves it in place with the new message.
                            emailOtpDialog.show();
                            emailOtpMessage.setText(responseMessage);
                        }else {
                            Toast.makeText(RegistrationActivity.this, responseMessage, Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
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
                    Toast.makeText(RegistrationActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag","volleyError"+volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> apiHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("x-api-key", ApiConstants.mobileApiKey);
                    return headers;
                }

                @Override
                public Map<String, String> getHeaders() {

                    return apiHeaders();
                }
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("mail", email);
                    // emailOtp was set by generateEmailOtp before this request was queued, so this
                    // posts the same code that was stored in the session.
                    params.put("otp", String.valueOf(emailOtp));
                    return params;
                }

            };

            queue.add(sr);
        } else {
            // No request is made, but the code generated above is already stored, so a code from
            // an earlier send no longer matches.
            DialogUtils.showNoInternetDialog(this);
        }
    }
    /**
     * Mobile counterpart of sendEmailOtp. It regenerates and stores a code, posts the number with
     * the code, and on success opens the mobile OTP dialog with the server's message.
     */
    public void sendMobileOtp(String mobile){
        generateMobileOtp();
        if (new NetworkChecker(this).isConnected()) {
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(true);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            RequestQueue queue = MyApplication.getInstance().getRequestQueue();
            String url =  ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.signupMobileOtpPath;
            StringRequest sr = new StringRequest(1,url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.d("responsewer", "" + response);
                        JSONObject jsonObject = new JSONObject(response);
                        statusFlag = jsonObject.getJSONObject("results").getBoolean("status");
                        responseMessage = jsonObject.getJSONObject("results").getString("Message");
                        if (statusFlag){
                            // Clears any earlier entry so the user types the newly sent code.
                            mobileOtpInput.setText("");
                            mobileOtpDialog.show();
                            otpMessage.setText(responseMessage);
                        }else {
                            Toast.makeText(RegistrationActivity.this, responseMessage, Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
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
                    Toast.makeText(RegistrationActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag","volleyError"+volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> apiHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("x-api-key", ApiConstants.mobileApiKey);
                    return headers;
                }

                @Override
                public Map<String, String> getHeaders() {

                    return apiHeaders();
                }
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("mobile", mobile);
                    // Sends the code generated at the start of this call, which is the value
                    // generateMobileOtp stored through setOtpMobile.
                    params.put("otp", String.valueOf(mobileOtp));
                    return params;
                }

            };

            queue.add(sr);
        } else {
            DialogUtils.showNoInternetDialog(this);
        }
    }

    /**
     * Posts the full form to the sign-up endpoint. It is called only from the terms dialog's
     * accept button, which validateForm opens once its checks pass. On a true status it toasts the
     * message and starts LoginActivity. Otherwise it toasts the server's message and stays on this
     * screen.
     */
    public void registerUser(){
        if (new NetworkChecker(this).isConnected()) {

            progressDialog.setMessage("Please Wait...");
            // This progress dialog cannot be cancelled, unlike the one in the verification calls,
            // so the user cannot dismiss it while the sign-up request is pending.
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();


            RequestQueue queue = MyApplication.getInstance().getRequestQueue();
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.userSignupPath;

            StringRequest sr = new StringRequest(1,url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.d("responsewer", "" + response);
                        // The raw response body is toasted before it is parsed, so the user sees
                        // the body even when parsing fails afterwards.
                        Toast.makeText(RegistrationActivity.this, response, Toast.LENGTH_SHORT).show();
                        JSONObject jsonObject = new JSONObject(response);
                        // A missing "results" or "status" throws JSONException, and the catch
                        // below toasts the exception text.
                        statusFlag = jsonObject.getJSONObject("results").getBoolean("status");
                        responseMessage = jsonObject.getJSONObject("results").getString("Message");
                        if (statusFlag) {
                            Toast.makeText(RegistrationActivity.this, responseMessage, Toast.LENGTH_SHORT).show();
                            // This activity is not finished here, so it stays on the back stack
                            // beneath LoginActivity.
                            Intent registrationIntent = new Intent(RegistrationActivity.this,LoginActivity.class);
                            startActivity(registrationIntent);
                        } else {
                            Toast.makeText(RegistrationActivity.this, responseMessage, Toast.LENGTH_SHORT).show();
                        }

                        // Dismissed after both branches, so the dialog closes whatever status came
                        // back.
                        progressDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(RegistrationActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(RegistrationActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    // Volley parses errors on its network thread; a toast needs the main thread and
                    // a text, which an HTTP error status has none of.
                    if (volleyError.getMessage() != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(RegistrationActivity.this, volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> apiHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("x-api-key", ApiConstants.mobileApiKey);
                    return headers;
                }

                @Override
                public Map<String, String> getHeaders() {

                    return apiHeaders();
                }

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        // replaceAll collapses each run of whitespace into one space but does not
                        // trim, so "  Ab   Cd " is sent as " Ab Cd ".
                        params.put("firstname", firstNameInput.getText().toString().replaceAll("\\s+"," "));
                        params.put("lastname", lastNameInput.getText().toString().replaceAll("\\s+"," "));
                        params.put("mobile", mobileInput.getText().toString().trim());
                        params.put("mail", emailInput.getText().toString().trim());
                        // selectedGenderId is the id masterDataHelper returned for the chosen
                        // position, not the spinner position.
                        params.put("gender", String.valueOf(selectedGenderId));
                        // getSelectedItem is the year string itself, for example "1990".
                        // validateForm has already rejected position 0, so the prompt text is not
                        // sent.
                        params.put("yob", String.valueOf(yobSpinner.getSelectedItem()));
                        params.put("state", String.valueOf(selectedStateId));
                        // The password is trimmed the same way validateForm trimmed it before
                        // checking the pattern and the match.
                        params.put("password", passwordInput.getText().toString().trim());
                        return params;
                    }

            };
            queue.add(sr);
        } else {
            DialogUtils.showNoInternetDialog(RegistrationActivity.this);
        }
    }
    /**
     * Tells the server that the email code was matched on the device. It is called only from
     * emailVerifyButton's listener after a match. The response sets statusFlag and responseMessage
     * but is not shown to the user, and emailVerified is already 1 whatever the server answers.
     */
    public void postEmailOtpVerified() {

        if (new NetworkChecker(this).isConnected()) {
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(true);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            RequestQueue queue = MyApplication.getInstance().getRequestQueue();
            String url =  ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.mailOtpAfterVerifyPath;
            StringRequest sr = new StringRequest(1,url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.d("responsewer", "" + response);
                        JSONObject jsonObject = new JSONObject(response);
                        // The parsed status only updates the shared fields, and no branch here
                        // depends on it.
                        statusFlag = jsonObject.getJSONObject("results").getBoolean("status");
                        responseMessage = jsonObject.getJSONObject("results").getString("Message");
                        progressDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(RegistrationActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag","volleyError"+volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> apiHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("x-api-key", ApiConstants.mobileApiKey);
                    return headers;
                }

                @Override
                public Map<String, String> getHeaders() {

                    return apiHeaders();
                }
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // The address is read from the field, which the verify listener disabled, so
                    // it still holds the address that was verified.
                    params.put("mail", emailInput.getText().toString().trim());
                    return params;
                }

            };

            queue.add(sr);
        } else {
            DialogUtils.showNoInternetDialog(this);
        }
    }
    /**
     * Mobile counterpart of postEmailOtpVerified. It is called from mobileVerifyButton's listener
     * after a local match and posts only the number.
     */
    public void postMobileOtpVerified() {

        if (new NetworkChecker(this).isConnected()) {
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(true);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            RequestQueue queue = MyApplication.getInstance().getRequestQueue();
            String url =  ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.mobileOtpAfterVerifyPath;
            StringRequest sr = new StringRequest(1,url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.d("responsewer", "" + response);
                        JSONObject jsonObject = new JSONObject(response);
                        statusFlag = jsonObject.getJSONObject("results").getBoolean("status");
                        // No branch depends on the status, so a false status leaves mobileVerified
                        // at 1.
                        responseMessage = jsonObject.getJSONObject("results").getString("Message");
                        progressDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(RegistrationActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    Log.d("tag","volleyError"+volleyError.getMessage());
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> apiHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("x-api-key", ApiConstants.mobileApiKey);
                    return headers;
                }

                @Override
                public Map<String, String> getHeaders() {

                    return apiHeaders();
                }
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("mobile", mobileInput.getText().toString().trim());
                    return params;
                }

            };

            queue.add(sr);
        } else {
            DialogUtils.showNoInternetDialog(this);
        }
    }

    /**
     * Switches the resources to the given language, then sets every visible text again by resource
     * id, because views that are already inflated keep the strings they were created with. It also
     * reloads the dropdowns so the year prompt follows the new language. Replacing the adapters
     * drops the current spinner selections.
     */
    public void applyLocale(String language){

        // A Locale built from a bare language code such as "en" or "hi", the two values the
        // language buttons store.
        locale = new Locale(language);
        Resources resources  = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration  = resources.getConfiguration();
        // Changes the Configuration returned by getResources, and updateConfiguration then applies
        // it to these resources, so the getString calls below resolve in the new language.
        configuration.locale = locale;
        resources.updateConfiguration(configuration,displayMetrics);

        signupTitle.setText(R.string.signupnewuser);
        firstNameLabel.setText(R.string.firstnaemtxt);
        firstNameInput.setHint(R.string.enternamefir);
        lastNameLabel.setText(R.string.lastnametxt);
        lastNameInput.setHint(R.string.enterlastname);
        lastNameError.setText(R.string.enternameerr);
        firstNameError.setText(R.string.enternameerr);
        lastNameRequired.setText(R.string.requiredfield);
        mobileLabel.setText(R.string.mobilenumtxt);
        mobileInput.setHint(R.string.mobilewatermark);
        verifyMobileText.setText(R.string.verify);

        emailLabel.setText(R.string.mailidtxt);
        emailInput.setHint(R.string.entermail);
        emailError.setText(R.string.entervalidmail);
        // Called partway through the re-texting, and loadDropdowns reads R.string.selectyob after
        // the configuration change, so the year prompt also appears in the new language.
        loadDropdowns();

        emailRequired.setText(R.string.requiredfield);
        mobileRequired.setText(R.string.requiredfield);
        genderLabel.setText(R.string.gendertxt);
        genderRequired.setText(R.string.requiredfield);
        yobLabel.setText(R.string.yob);
        yobRequired.setText(R.string.requiredfield);
        stateLabel.setText(R.string.statetxt);
        cityRequired.setText(R.string.requiredfield);
        passwordLabel.setText(R.string.choosepastxt);
        passwordInput.setHint(R.string.pass_txt);
        passwordError.setText(R.string.pass_txterr);
        passwordRequired.setText(R.string.requiredfield);
        reenterPasswordLabel.setText(R.string.passreenter);
        reenterPasswordInput.setHint(R.string.passreentererr);
        reenterPasswordRequired.setText(R.string.requiredfield);
        submitButton.setText(R.string.submitreg);
        existingText.setText(R.string.existing);

        // Dialog texts are set here too. The dialogs were inflated once in createDialogs, so their
        // text does not change on its own.
        disclaimerText.setText(R.string.disclaimer);
        acceptButton.setText(R.string.acceptandsub);

        mobileCodeLabel.setText(R.string.verificationcode);
        mobileResendButton.setText(R.string.regenerateotp);
        mobileVerifyButton.setText(R.string.verify);

        emailCodeLabel.setText(R.string.verificationcode);
        emailResendButton.setText(R.string.regenerateotp);
        emailVerifyButton.setText(R.string.verify);

        firstNameRequired.setText(R.string.requiredfield);


    }


    /**
     * Rebuilds all three spinner adapters. The state and gender lists come from masterDataHelper,
     * and the year list is generated here. It is called from onCreate and from applyLocale. Each
     * call creates new adapters, so the spinners go back to their first row.
     */
    public void loadDropdowns(){
        stateList = new ArrayList();
        // The helper's list replaces the empty list created on the line above. The spinner
        // listeners treat position 0 as no choice.
        stateList =  masterDataHelper.getStateList();
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, stateList);
        // The state list backs citySpinner, so its listener supplies selectedStateId.
        citySpinner.setAdapter(dataAdapter);

        genderList = new ArrayList();
        genderList = masterDataHelper.getGenderList();
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, genderList);
        genderSpinner.setAdapter(dataAdapter2);


        yearList = new ArrayList<String>();
        // Index 0 is the localized prompt, which is why validateForm and the yob listener treat
        // position 0 as no year.
        yearList.add(getResources().getString(R.string.selectyob));
        // The loop stops before the calendar year minus 5. With calendar year Y the list runs from
        // 1950 to Y−6, so it holds Y−1955 years after the prompt. For example, with Y = 2030 it
        // runs from 1950 to 2024.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR) - 5;
        for (int year = 1950; year < currentYear; year++) {
            yearList.add(year + "");
        }
        ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(this,
                R.layout.spinner_textview, yearList);

        // Uses R.layout.spinner_textview for its rows, while the state and gender spinners use the
        // platform's simple_list_item_1.
        yobSpinner.setAdapter(dataAdapter3);

    }

    /**
     * Checks every field again on submit and sets the valid flags. Each failing field gets a red
     * border and its message, after the submit listener has cleared all markers first. When the
     * checks pass, it decides between a contact-method toast and opening the terms dialog. Nothing
     * is sent from here; registration waits for the terms dialog's accept button.
     */
    public void validateForm(){

        // All text fields are trimmed before checking. getText().toString() gives a non-null
        // string, so the null tests below never change the outcome.
        String firstName  =  firstNameInput.getText().toString().trim();
        String lastName  =  lastNameInput.getText().toString().trim();
        String mobile  =  mobileInput.getText().toString().trim();
        String email  =  emailInput.getText().toString().trim();
        // Spinner fields come from listener state: 0 means no choice for gender and state, and the
        // position is used for year.
        long gender  =  selectedGenderId;
        // For an ArrayAdapter the item id is its position, so 0 here means the prompt row is
        // selected.
        long yob  =  yobSpinner.getSelectedItemId();
        long state  =  selectedStateId;
        String password  =  passwordInput.getText().toString().trim();
        String repassword  =  reenterPasswordInput.getText().toString().trim();

        // The class [a-zA-Z0-9\S] also allows any character that is not whitespace, so the rule is
        // 8 to 12 characters with no spaces. For example, "pa$$w0rd" passes, "abc 1234" fails, and
        // "abcdefghijklm" (13 characters) fails.
        Pattern passwordPattern = Pattern.compile("^[a-zA-Z0-9\\S]{8,12}$");

        // Allows letters of any script plus space, dot, apostrophe and hyphen, at most 50
        // characters. For example, "Anne-Marie" passes and "R2" fails.
        if ((firstName == null || !firstName.matches("^[\\p{L} .'-]+$") ||  firstName.equals("") || firstName.length() > 50)) {
            validFirstName = 0;
            // An empty field shows "required", and a field with disallowed characters shows the
            // format error. Only one of the two messages is made visible.
            if (firstName.length() == 0){
                nameLayout.setBackgroundResource(R.drawable.redborder);
                firstNameRequired.setVisibility(View.VISIBLE);
            }else if (firstName.length() > 0 && !firstName.matches("^[\\p{L} .'-]+$")){
                nameLayout.setBackgroundResource(R.drawable.redborder);
                firstNameError.setVisibility(View.VISIBLE);
            }

        }else {
            validFirstName = 1;
        }
        // Same character rule as the first name. Only a disallowed character marks this field red,
        // so an empty last name shows no message.
        if ((lastName == null || !lastName.matches("^[\\p{L} .'-]+$")  || lastName.equals("") || lastName.length() > 50)) {
            validLastName = 0;
            if (lastName.length() > 0 && !lastName.matches("^[\\p{L} .'-]+$")){
                lastNameLayout.setBackgroundResource(R.drawable.redborder);
                lastNameError.setVisibility(View.VISIBLE);
            }

        }else {
            validLastName = 1;
        }
        // Only the length is checked here. The digit pattern is enforced by the mobile watcher,
        // which hides the verify link unless the number matches.
        if ((mobile == null ||    mobile.equals("") || mobile.length() != 10)) {

            // A non-empty wrong length sets 2 and shows the error, while an empty field sets 0,
            // which the final check reads as no mobile given.
            if (mobile.length() > 0){
                validMobile = 2;
                mobileLayout.setBackgroundResource(R.drawable.redborder);
                mobileError.setVisibility(View.VISIBLE);
            }else {
                validMobile = 0;
            }
        }else {
            validMobile = 1;
        }
        // A verified number is set to 2 so the "please verify your mobile" branch below cannot
        // fire, and mobileVerified is what lets submit go on.
        if(mobileVerified == 1){
            validMobile = 2;

        }
        // A verified email is set to 2 for the same reason, so the email checks below are skipped.
        if(emailVerified == 1){
            emailStatus = 2;

        }else {
            // emailStatus 0 means no email was given and 1 means a well-formed address, which is
            // then sent back to 2 if the pattern fails.
            if ((email == null || email.equals(""))) {
                emailStatus = 0;
            } else {
                emailStatus = 1;
                Pattern emailPattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
                Matcher emailMatcher = emailPattern.matcher(email);
                boolean isMailCheck = emailMatcher.matches();
                if(!isMailCheck){
                    emailStatus = 2;
                    emailLayout.setBackgroundResource(R.drawable.redborder);
                    emailError.setVisibility(View.VISIBLE);
                }
            }
        }

        // 0 comes from the gender listener when position 0 is selected or when no selection event
        // has happened yet.
        if(gender == 0){

            validGender = 0;
            genderLayout.setBackgroundResource(R.drawable.redborder);
            genderRequired.setVisibility(View.VISIBLE);
        }else {
            validGender = 1;
        }
        // The red border and message appear when the prompt row (position 0) is still selected.
        if(yob == 0){
            validYob = 0;
            yobLayout.setBackgroundResource(R.drawable.redborder);
            yobRequired.setVisibility(View.VISIBLE);
        }else {
            validYob = 1;
        }
        // selectedStateId stays 0 until the state spinner reports a position other than 0.
        if(state == 0){
            validState = 0;
            cityLayout.setBackgroundResource(R.drawable.redborder);
            cityRequired.setVisibility(View.VISIBLE);
        }else {
            validState = 1;
        }
        // Since password is trimmed and never null, this branch means an empty field, so only the
        // "required" message can show here.
        if ((password == null || password.equals(""))) {
            validPassword = 0;
                if (password.length() == 0){
                    passwordLayout.setBackgroundResource(R.drawable.redborder);
                    passwordRequired.setVisibility(View.VISIBLE);
                }else if (password.length() > 0 && !password.matches("^[a-zA-Z0-9\\S]{8,12}$")){
                    passwordLayout.setBackgroundResource(R.drawable.redborder);
                    passwordError.setVisibility(View.VISIBLE);
                }
        }else {
            validPassword = 1;
            // A non-empty password must match the 8 to 12 non-whitespace rule. Otherwise
            // validPassword drops back to 0 and the format error shows.
            Matcher passwordMatcher = passwordPattern.matcher(password);
            boolean isPasswordCheck = passwordMatcher.matches();
            if(!isPasswordCheck){
                validPassword = 0;
                passwordLayout.setBackgroundResource(R.drawable.redborder);
                passwordError.setVisibility(View.VISIBLE);
            }
        }

        // Like the password branch, this branch means an empty re-entry, so only "required" can
        // show.
        if ((repassword == null || repassword.equals(""))) {
            validReenter = 0;
                if (repassword.length() == 0){
                    reenterPasswordLayout.setBackgroundResource(R.drawable.redborder);
                    reenterPasswordRequired.setVisibility(View.VISIBLE);
                }else if (repassword.length() > 0 && !repassword.matches("^[a-zA-Z0-9\\S]{8,12}$")){
                    reenterPasswordLayout.setBackgroundResource(R.drawable.redborder);
                    reenterPasswordError.setVisibility(View.VISIBLE);
                }

        }else {
            validReenter = 1;
            // Only equality with the trimmed password is checked. The pattern itself is enforced
            // through validPassword.
            if(repassword.equals(password)){
                validReenter =  1;
            }else {
                validReenter = 0;
                reenterPasswordLayout.setBackgroundResource(R.drawable.redborder);
                reenterPasswordError.setVisibility(View.VISIBLE);
            }

        }

        Log.d("Validdata", "Validemail ==> " + emailVerified + " Validmobile ==> " + mobileVerified);
        // Either a valid first name or a valid last name is enough, together with gender, year,
        // state and both passwords. The branches below are tried in order. For example, a verified
        // mobile with an empty email gives validMobile 2 and emailStatus 0, so the first three
        // branches are skipped and the terms dialog opens.
        if((validFirstName == 1 || validLastName == 1) && (validGender == 1) && (validYob == 1) && (validState == 1) && (validPassword == 1) && (validReenter == 1) ){
            // Both contact fields are empty, which means neither a mobile number nor an email was
            // entered.
            if(emailStatus == 0 && validMobile == 0){
                Log.d("CheckStatus", "checkemail ==> " + emailStatus + " checkmobile ==> " + validMobile);
                Toast.makeText(RegistrationActivity.this, "Mobile Number or Email Id, Either One is Mandatory", Toast.LENGTH_LONG).show();
            }else if(validMobile == 1 && mobileVerified == 0){
                // The number is exactly ten characters but unverified, and this branch is tried
                // before the email check.
                Log.d("CheckStatus", "validmobile ==> " + mobileVerified + " checkmobile ==> " + validMobile);
                Toast.makeText(RegistrationActivity.this, "Please Verify Your Mobile Number to complete the signup process !", Toast.LENGTH_LONG).show();
            }else if(emailStatus == 1 && emailVerified == 0){
                // A well-formed email that is not verified blocks submit here, even when the
                // mobile number is already verified.
                Log.d("CheckStatus", "checkemail ==> " + emailStatus + " validemail ==> " + emailVerified);
                Toast.makeText(RegistrationActivity.this, "Please Verify Your Email id to complete the signup process !", Toast.LENGTH_LONG).show();
            }
            else if(mobileVerified == 1 || emailVerified == 1){
                // At least one contact is verified, so the terms dialog opens, and its accept
                // button goes on to registerUser.
                Log.d("CheckStatus", "validmobile ==> " + mobileVerified + " validemail ==> " + emailVerified);
                termsDialog.show();
            }
        }
    }

    /**
     * Opens LoginActivity instead of the default back action. super is not called, so this
     * activity is not finished and stays beneath LoginActivity.
     */
    @Override
    public void onBackPressed() {
        Intent registrationIntent = new Intent(RegistrationActivity.this,LoginActivity.class);
        startActivity(registrationIntent);
    }

    /**
     * The order matters: views are bound first, then the dialogs are built, then the adapters are
     * loaded, and only then are listeners attached to fields those steps filled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // The helper opens the "nsdc.sqlite" database at version 1. It must exist before
        // loadDropdowns and the spinner listeners query it.
        masterDataHelper = new MasterDataHelper(RegistrationActivity.this, "nsdc.sqlite", null, 1);
        // bindViews must run before createDialogs and loadDropdowns, since they use
        // sessionManager, the spinners and the view fields it sets.
        bindViews();
        // createDialogs must run before the OTP and terms button listeners below are attached,
        // because those buttons live in the dialogs.
        createDialogs();
        loadDropdowns();
        final Resources res = getResources();

        // getDimensionPixelOffset truncates the dimension to whole pixels. This width is used by
        // every tooltip listener.
        tooltipWidth = res.getDimensionPixelOffset(R.dimen.tooltip_width);
        textColor = ContextCompat.getColor(this, R.color.textColorPrimary);

        // getDimensionPixelSize rounds and returns at least 1 pixel for a non-zero size. The value
        // is used for both arrow dimensions.
        tipDimen = res.getDimensionPixelSize(R.dimen.tip_dimen_regular);

        // Both verify links start hidden. The mobile and email watchers show them only once the
        // input has a valid format.
        verifyMobileText.setVisibility(View.GONE);
        verifyEmailText.setVisibility(View.GONE);
        // "Existing user" link: opens LoginActivity without finishing this screen.
        existingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent loginIntent = new Intent(RegistrationActivity.this,LoginActivity.class);
                startActivity(loginIntent);

            }
        });
        // Highlights the button for the stored language. A language other than "en" or "hi" leaves
        // both buttons in their layout colours.
        if (sessionManager.getLang().equals("en")){
            englishButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            hindiButton.setBackgroundColor(getResources().getColor(R.color.white));
            englishButton.setTextColor(getResources().getColor(R.color.white));
            hindiButton.setTextColor(getResources().getColor(R.color.textColorPrimary));
        }
        if (sessionManager.getLang().equals("hi")){
            englishButton.setBackgroundColor(getResources().getColor(R.color.white));
            hindiButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            hindiButton.setTextColor(getResources().getColor(R.color.white));
            englishButton.setTextColor(getResources().getColor(R.color.textColorPrimary));
        }

        // Recolours the buttons, saves "en" through sessionManager, then applies it. applyLocale
        // reads the saved value back, so saving must come first.
        englishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                englishButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                hindiButton.setBackgroundColor(getResources().getColor(R.color.white));
                englishButton.setTextColor(getResources().getColor(R.color.white));
                hindiButton.setTextColor(getResources().getColor(R.color.textColorPrimary));

                // Saved before applyLocale so the value applied is the one stored in the session.
                sessionManager.setLang("en");
                applyLocale(sessionManager.getLang());
            }
        });
        // Same as the English button, but for "hi".
        hindiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                englishButton.setBackgroundColor(getResources().getColor(R.color.white));
                hindiButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                hindiButton.setTextColor(getResources().getColor(R.color.white));
                englishButton.setTextColor(getResources().getColor(R.color.textColorPrimary));

                sessionManager.setLang("hi");
                applyLocale(sessionManager.getLang());
            }
        });

        // Clears any earlier verification, then checks that the field is not empty and that the
        // trimmed text is ten characters. Only then does it clear the error markers and call
        // checkMobileExists, which on success sends the code.
        verifyMobileText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileVerified = 0;

                // The emptiness test uses the untrimmed text, so whitespace-only input reaches the
                // length check below, fails it, and shows the format error.
                if(!mobileInput.getText().toString().equals("")){
                        // Exactly ten characters is required here. The mobile watcher already
                        // hides this link unless the text matches the ten-digit pattern.
                        if(mobileInput.getText().toString().trim().length() ==  10) {
                            mobileLayout.setBackgroundResource(R.drawable.blackborder);
                            mobileError.setVisibility(View.GONE);
                            mobileRequired.setVisibility(View.GONE);
                            checkMobileExists();
                        }else {
                            mobileLayout.setBackgroundResource(R.drawable.redborder);
                            mobileError.setVisibility(View.VISIBLE);
                            mobileRequired.setVisibility(View.GONE);
                        }
                }else{

                    mobileLayout.setBackgroundResource(R.drawable.redborder);
                    mobileRequired.setVisibility(View.VISIBLE);
                    mobileError.setVisibility(View.GONE);
                }

            }
        });

        verifyEmailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailVerified = 0;
                // Clears any earlier verification, checks the address against the same pattern
                // validateForm uses, and then screens the domain before calling checkEmailExists.
                // A malformed address gets a red border and the format error.
                if(emailInput.getText().toString().trim() != null && !emailInput.getText().toString().trim().equals("")){
                    String myMail = emailInput.getText().toString().trim();

                         Pattern emailPattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
                        Matcher emailMatcher = emailPattern.matcher(emailInput.getText().toString().trim());
                        boolean isMailCheck = emailMatcher.matches();
                        if(isMailCheck){
                            String finaldomain = myMail.substring(myMail.indexOf("@") + 1, myMail.lastIndexOf("."));
                            finaldomain  = myMail.substring(myMail.indexOf("@") + 1, myMail.length());
                            Log.d("list",", "+finaldomain+", true");
                            // charAt(0) cannot fail here, because the pattern requires at least
                            // one character after "@".
                            String  firstcharfinaldomain = String.valueOf(finaldomain.charAt(0));
                            Log.d("list",", "+firstcharfinaldomain);

                            // gmail.com, yahoo.com, yahoo.co.in, ymail.com and outlook.com go
                            // ahead. Any other domain starting with "g", "y" or "o" is rejected.
                            // Every remaining domain also goes ahead. For example, "gnail.com" is
                            // rejected and "example.org" goes ahead.
                            if(finaldomain.equals("gmail.com")){
                                emailLayout.setBackgroundResource(R.drawable.blackborder);
                                emailError.setVisibility(View.GONE);
                                emailRequired.setVisibility(View.GONE);
                                checkEmailExists();
                                Log.d("loop1","" + false);

                            }else if(finaldomain.equals("yahoo.com")){
                                emailLayout.setBackgroundResource(R.drawable.blackborder);
                                emailError.setVisibility(View.GONE);
                                emailRequired.setVisibility(View.GONE);
                                checkEmailExists();
                                Log.d("loop2","" + false);
                            }else if(finaldomain.equals("yahoo.co.in")){
                                emailLayout.setBackgroundResource(R.drawable.blackborder);
                                emailError.setVisibility(View.GONE);
                                emailRequired.setVisibility(View.GONE);
                                checkEmailExists();
                                Log.d("loop3","" + false);
                            }else if(finaldomain.equals("ymail.com")){
                                emailLayout.setBackgroundResource(R.drawable.blackborder);
                                emailError.setVisibility(View.GONE);
                                emailRequired.setVisibility(View.GONE);
                                checkEmailExists();
                                Log.d("loop4","" + false);

                            }else if(finaldomain.equals("outlook.com")){
                                emailLayout.setBackgroundResource(R.drawable.blackborder);
                                emailError.setVisibility(View.GONE);
                                emailRequired.setVisibility(View.GONE);
                                checkEmailExists();
                                Log.d("loop5","" + false);

                            }else if (firstcharfinaldomain.equals("g") || firstcharfinaldomain.equals("y") || firstcharfinaldomain.equals("o") || firstcharfinaldomain.equals("g") || firstcharfinaldomain.equals("y") || firstcharfinaldomain.equals("o")) {
                                // Rejected before any request, and no border or message is
                                // changed, so the field looks unchanged apart from the toast.
                                Toast.makeText(RegistrationActivity.this, "Please enter a valid email id to generate OTP", Toast.LENGTH_SHORT).show();
                                        return;
                            } else {
                                emailLayout.setBackgroundResource(R.drawable.blackborder);
                                emailError.setVisibility(View.GONE);
                                emailRequired.setVisibility(View.GONE);
                                checkEmailExists();
                                Log.d("loop6","" + false);
                            }

                        }else {
                            emailLayout.setBackgroundResource(R.drawable.redborder);
                            emailError.setVisibility(View.VISIBLE);
                            emailRequired.setVisibility(View.GONE);
                        }

                }else{
                    emailLayout.setBackgroundResource(R.drawable.redborder);
                    emailRequired.setVisibility(View.VISIBLE);
                    emailError.setVisibility(View.GONE);
                }
            }
        });

        mobileVerifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A code of any length other than 6 is rejected before comparing. Generated codes
                // always have six digits.
                if (mobileOtpInput.getText().toString().length() != 6) {
                    mobileVerified = 0;
                    Toast.makeText(RegistrationActivity.this, "Please enter a valid OTP to verify", Toast.LENGTH_LONG).show();
                } else if (mobileOtpInput.getText().toString().equals(sessionManager.getOtpMobile())) {
                    // On a match the number is locked: the verify link is hidden, the verified and
                    // edit icons are shown, the input is disabled, and the dialog closes. The edit
                    // icon is the only way to unlock it.
                    mobileVerified = 1;
                    verifyMobileText.setVisibility(View.GONE);
                    mobileVerifiedIcon.setVisibility(View.VISIBLE);
                    mobileEditIcon.setVisibility(View.VISIBLE);
                    mobileInput.setEnabled(false);
                    mobileOtpDialog.dismiss();

                    // The server is told after the local state is already set, so mobileVerified
                    // stays 1 even if this request fails.
                    postMobileOtpVerified();


                } else if(mobileOtpInput.getText().toString().equals(sessionManager.getOtpMobile())){


                }else {
                    mobileVerified = 0;
                     Toast.makeText(RegistrationActivity.this, "Invalid OTP! Please check your mobile and try again", Toast.LENGTH_LONG).show();

                }
            }
        });

        emailVerifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same six-digit length check as the mobile dialog, then a comparison with the
                // code stored by generateEmailOtp.
                if (emailOtpInput.getText().toString().length() != 6) {
                    emailVerified = 0;
                    Toast.makeText(RegistrationActivity.this, "Please enter a valid OTP to verify", Toast.LENGTH_LONG).show();
                } else if (emailOtpInput.getText().toString().equals(sessionManager.getOtpMail())) {
                    // On a match the email input is disabled, so the address posted at
                    // registration is the one that was verified.
                    emailVerified = 1;
                    verifyEmailText.setVisibility(View.GONE);
                    emailVerifiedIcon.setVisibility(View.VISIBLE);
                    emailEditIcon.setVisibility(View.VISIBLE);
                    emailInput.setEnabled(false);
                    emailOtpDialog.dismiss();

                    // As with mobile, emailVerified is already 1 before the server's answer
                    // arrives.
                    postEmailOtpVerified();

                }else if(emailOtpInput.getText().toString().equals(sessionManager.getOtpMail())){

                }else {
                    emailVerified = 0;
                    Toast.makeText(RegistrationActivity.this, "Invalid OTP! Please check your mail and try again", Toast.LENGTH_LONG).show();

                }
            }
        });

        mobileResendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  // Generates and stores a new code, so the code from the earlier send stops
                  // matching as soon as this runs.
                  sendMobileOtp(mobileInput.getText().toString().trim());
            }
        });

        mobileEditIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes verification and re-enables the input. The new number must be verified
                // again before validateForm opens the terms dialog.
                mobileVerified = 0;
                verifyMobileText.setVisibility(View.VISIBLE);
                mobileVerifiedIcon.setVisibility(View.GONE);
                mobileEditIcon.setVisibility(View.GONE);
                mobileInput.setEnabled(true);
            }
        });
        emailResendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  // Sends a freshly generated code to the trimmed address, and the dialog stays
                  // open with its input cleared on success.
                  sendEmailOtp(emailInput.getText().toString().trim());
            }
        });

        emailEditIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears emailVerified and unlocks the field, so an edited address must go through
                // verification again.
                emailVerified = 0;
                verifyEmailText.setVisibility(View.VISIBLE);
                emailVerifiedIcon.setVisibility(View.GONE);
                emailEditIcon.setVisibility(View.GONE);
                emailInput.setEnabled(true);
            }
        });







        // Live first-name check on each keystroke. Empty input shows "required", and disallowed
        // characters show the format error. The early return keeps that error visible, while the
        // other two paths fall through and hide it.
        firstNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String text = firstNameInput.getText().toString();
                if (text.equals("")) {

                    nameLayout.setBackgroundResource(R.drawable.redborder);
                    firstNameRequired.setVisibility(View.VISIBLE);
                } else if (!text.matches("^[\\p{L} .'-]+$")) {
                    nameLayout.setBackgroundResource(R.drawable.redborder);
                    firstNameRequired.setVisibility(View.GONE);
                    firstNameError.setVisibility(View.VISIBLE);
                    // Returning here skips the line below that hides the error, so the message
                    // stays while the text is invalid.
                    return;
                } else {
                    nameLayout.setBackgroundResource(R.drawable.blackborder);
                    firstNameRequired.setVisibility(View.GONE);

                }
                firstNameError.setVisibility(View.GONE);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Live password check using the same 8 to 12 non-whitespace rule as validateForm, applied
        // to the untrimmed text, so a trailing space shows the error here.
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String text = passwordInput.getText().toString();
                Pattern passwordPattern = Pattern.compile("^[a-zA-Z0-9\\S]{8,12}$");
                Matcher passwordMatcher = passwordPattern.matcher(text);
                // An empty field shows only "required". A non-empty field shows the format error
                // or hides it, and always hides "required".
                if (text.length() == 0) {
                    passwordLayout.setBackgroundResource(R.drawable.redborder);
                    passwordRequired.setVisibility(View.VISIBLE);
                    passwordError.setVisibility(View.GONE);
                }else {
                    if (passwordMatcher.matches()) {
                        passwordLayout.setBackgroundResource(R.drawable.blackborder);
                        passwordError.setVisibility(View.GONE);
                    } else {
                        passwordLayout.setBackgroundResource(R.drawable.redborder);
                        passwordError.setVisibility(View.VISIBLE);
                    }
                    passwordRequired.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Compares the re-entered text with the current password on each keystroke in this field.
        // Editing the password afterwards does not re-run this watcher, but validateForm compares
        // both fields again on submit.
        reenterPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String repassword = reenterPasswordInput.getText().toString();
                String password = passwordInput.getText().toString();

                if (repassword.length() == 0) {
                    reenterPasswordLayout.setBackgroundResource(R.drawable.redborder);
                    reenterPasswordRequired.setVisibility(View.VISIBLE);
                    reenterPasswordError.setVisibility(View.GONE);
                }else  {
                    if (repassword.equals(password)) {
                        reenterPasswordLayout.setBackgroundResource(R.drawable.blackborder);
                        reenterPasswordError.setVisibility(View.GONE);
                    } else {
                        reenterPasswordLayout.setBackgroundResource(R.drawable.redborder);
                        reenterPasswordError.setVisibility(View.VISIBLE);
                    }
                    reenterPasswordRequired.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Shows the verify link only for ten digits where the first digit is 4 to 9. For example,
        // "9876543210" shows it, while "1234567890" hides it and shows the error.
        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                String myMobileNumber = mobileInput.getText().toString();

                if(myMobileNumber.matches("^[456789]\\d{9}$")){
                    verifyMobileText.setVisibility(View.VISIBLE);
                }else {
                    if (mobileInput.getText().toString().length() == 0) {
                        verifyMobileText.setVisibility(View.GONE);
                    } else {
                        verifyMobileText.setVisibility(View.GONE);
                        mobileError.setVisibility(View.VISIBLE);
                        // Returning early keeps the error visible. The valid and empty paths fall
                        // through to the line below, which hides it.
                        return;
                    }
                }
                mobileError.setVisibility(View.GONE);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            Pattern emailPattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
                         Matcher emailMatcher = emailPattern.matcher(emailInput.getText().toString().trim());
                            // Visibility follows Android's Patterns.EMAIL_ADDRESS, which is a
                            // different pattern from the one used in validateForm and the verify
                            // listener. An address can show the verify link here and still be
                            // rejected there.
                            if (!Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString().trim()).matches()) {
                                emailError.setVisibility(View.VISIBLE);
                                emailRequired.setVisibility(View.GONE);
                                verifyEmailText.setVisibility(View.GONE);
                            } else {
                                emailError.setVisibility(View.GONE);
                                emailRequired.setVisibility(View.GONE);
                                verifyEmailText.setVisibility(View.VISIBLE);
                            }
                            // Runs after the pattern branch and overrides it, so an empty field
                            // shows no error, no "required" and no verify link.
                            if (emailInput.getText().toString().length() == 0) {
                                emailError.setVisibility(View.GONE);
                                emailRequired.setVisibility(View.GONE);
                                verifyEmailText.setVisibility(View.GONE);
                            }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Position 0 is the placeholder row, so it resets the id to 0. Any other position
                // is turned into an id by masterDataHelper.getGenderId, which is the value posted
                // at registration.
                if(i !=  0) {
                    selectedGenderId  = masterDataHelper.getGenderId(i);
                    Log.d("codegender",""+selectedGenderId);
                    genderLayout.setBackgroundResource(R.drawable.blackborder);
                    genderRequired.setVisibility(View.GONE);
                }else {
                    selectedGenderId = 0;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        yobSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Only clears the error marker. The chosen year is read from the spinner itself in
                // validateForm and registerUser.
                if(i != 0) {
                    yobLayout.setBackgroundResource(R.drawable.blackborder);
                    yobRequired.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Works like the gender listener: position 0 resets selectedStateId, and any other
                // position is looked up through masterDataHelper.getStateId.
                if(i !=  0) {
                        selectedStateId  = masterDataHelper.getStateId(i);
                        Log.d("codegender",""+selectedStateId);
                    cityLayout.setBackgroundResource(R.drawable.blackborder);
                    cityRequired.setVisibility(View.GONE);
                }else {
                    selectedStateId = 0;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

       submitButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Every message is hidden and every border reset before validating, so after
               // validateForm runs only the fields that still fail are marked.
               firstNameError.setVisibility(View.GONE);
               firstNameRequired.setVisibility(View.GONE);
               lastNameError.setVisibility(View.GONE);
               lastNameRequired.setVisibility(View.GONE);
               mobileError.setVisibility(View.GONE);
               mobileRequired.setVisibility(View.GONE);
               emailError.setVisibility(View.GONE);
               emailRequired.setVisibility(View.GONE);
               genderRequired.setVisibility(View.GONE);
               yobRequired.setVisibility(View.GONE);
               cityRequired.setVisibility(View.GONE);
               passwordError.setVisibility(View.GONE);
               passwordRequired.setVisibility(View.GONE);
               reenterPasswordError.setVisibility(View.GONE);
               reenterPasswordRequired.setVisibility(View.GONE);
               //setbackground
               nameLayout.setBackgroundResource(R.drawable.blackborder);
               // Each field container gets its black border back here. validateForm then sets red
               // only on fields that fail.
               lastNameLayout.setBackgroundResource(R.drawable.blackborder);
               mobileLayout.setBackgroundResource(R.drawable.blackborder);
               emailLayout.setBackgroundResource(R.drawable.blackborder);
               genderLayout.setBackgroundResource(R.drawable.blackborder);
               yobLayout.setBackgroundResource(R.drawable.blackborder);
               cityLayout.setBackgroundResource(R.drawable.blackborder);
               passwordLayout.setBackgroundResource(R.drawable.blackborder);
               reenterPasswordLayout.setBackgroundResource(R.drawable.blackborder);
                // validateForm handles the rest, ending in a toast, the terms dialog, or only the
                // red markers.
                validateForm();

           }
       });



        // Each tooltip icon passes itself as the anchor, a string resource, and tooltipWidth. The
        // name, mobile, email and year tooltips use position 2.
        firstNameTooltip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTooltip(view, R.string.firstname, 2, true, 0, false, tooltipWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });

        mobileTooltip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTooltip(view, R.string.mobilenumber, 2, true, 0, false, tooltipWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });

        emailTooltip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTooltip(view, R.string.emailid, 2, true, 0, false, tooltipWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });


        yobTooltip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTooltip(view, R.string.yearofbirthtooltip, 2, true, 0, false, tooltipWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });

        passwordTooltip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two password tooltips use position 1 instead of 2.
                showTooltip(view, R.string.choosepassword, 1, true, 0, false, tooltipWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });

        reenterPasswordTooltip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTooltip(view, R.string.reenterpassword, 1, true, 0, false, tooltipWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });

        closeTermsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the terms dialog only dismisses it. The flags stay as they are, so
                // submitting again reopens it without another verification.
                termsDialog.dismiss();
            }
        });
        closeMobileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the OTP dialog without a match leaves the number unverified, and the
                // stored code stays in the session until the next send.
                mobileVerified = 0;
                mobileOtpDialog.dismiss();
            }
        });

        closeEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the mobile close icon: emailVerified is cleared and the dialog is
                // closed.
                emailVerified = 0;
                emailOtpDialog.dismiss();
            }
        });
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting the terms is the only path to registerUser. The form is not validated
                // again here; validateForm's checks ran before this dialog opened.
                registerUser();
            }
        });
    }

}

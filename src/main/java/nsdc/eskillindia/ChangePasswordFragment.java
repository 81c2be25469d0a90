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

import d.a.a.i;
import d.a.a.j;
import d.a.a.o.f;
import d.a.a.q.c_2;
import d.a.a.r.h;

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

    int newPasswordValid = 0, rePasswordValid = 0, oldPasswordVerified = 0;
    ProgressDialog progressDialog;

    BottomNavigationView bottomNav;

    String apiResult, serverMessage;
    Boolean statusFlag;
    Locale locale;

    TextView titleText, passwordChangeText, confirmPasswordLabel, oldPasswordLabel;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();

        applyLocale(session.getLang());

        bottomNav.setVisibility(View.VISIBLE);

        newPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String password = newPasswordInput.getText().toString();
                Pattern pattern1 = Pattern.compile("^[a-zA-Z0-9\\S]{8,12}$");
                Matcher match1 = pattern1.matcher(password);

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
                String password = newPasswordInput.getText().toString().trim();
                String rePassword = rePasswordInput.getText().toString().trim();

                String PASSWORD_PATTERN = "^[a-zA-Z0-9\\S]{8,12}$";

                Pattern pattern;
                Matcher matcher;
                pattern = Pattern.compile(PASSWORD_PATTERN);

                if (!oldPasswordInput.getText().toString().equals("")) {
                    verifyOldPassword();
                    oldPasswordRequiredError.setVisibility(View.GONE);

                } else {
                    oldPasswordRequiredError.setVisibility(View.VISIBLE);
                }

                firstNameError.setVisibility(View.GONE);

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

    public void initViews() {
        progressDialog = new ProgressDialog(i());
        session = new SessionManager(i());

        oldPasswordInput = i().findViewById(R.id.firstname_txtch);
        newPasswordInput = i().findViewById(R.id.pass_txtch);
        rePasswordInput = i().findViewById(R.id.repass_txtch);
        submitButton = i().findViewById(R.id.for_btnch);

        newPasswordError = i().findViewById(R.id.copasserch);
        newPasswordRequiredError = i().findViewById(R.id.copassreqch);
        rePasswordError = i().findViewById(R.id.repasserch);
        rePasswordRequiredError = i().findViewById(R.id.repassreqch);
        firstNameError = i().findViewById(R.id.firnameerch);
        oldPasswordRequiredError = i().findViewById(R.id.oldpassreqch);

        bottomNav = i().findViewById(R.id.navigationView);

        titleText =i(). findViewById(R.id.changepass);
        oldPasswordLabel = i().findViewById(R.id.oldpass);
        passwordChangeText = i().findViewById(R.id.passwotxt);
        confirmPasswordLabel =i(). findViewById(R.id.conpass);

    }

    public void verifyOldPassword() {

        NetworkChecker networkChecker = new NetworkChecker(i());

        if (networkChecker.isConnected()) {

            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();

            i versionQueue = h.a(i());
            String url = ApiConstants.BASE_URL + ApiConstants.API_PREFIX + ApiConstants.VERIFY_OLD_PASSWORD;

            c_2 jsObjRequest = new c_2(1, url,
                    new j.b_2<String>() {

                        @Override
                        public void a(String response) {

                            try {
                                Log.d("responsewersdfstate", "" + response);
                                JSONObject jsonObj = new JSONObject(response);

                                apiResult = jsonObj.getString("results");

                                if (apiResult.equals("1")) {
                                    oldPasswordVerified = 1;
                                    firstNameError.setVisibility(View.GONE);
                                    oldPasswordRequiredError.setVisibility(View.GONE);

                                    if (rePasswordValid == 1 && newPasswordValid == 1 && oldPasswordVerified == 1) {
                                        changePassword();
                                    }

                                } else if (apiResult.equals("0")) {
                                    oldPasswordVerified = 0;
                                    firstNameError.setVisibility(View.VISIBLE);
                                    oldPasswordRequiredError.setVisibility(View.GONE);

                                }

                                progressDialog.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }
                        }
                    }, new j.a_2() {
                @Override
                public void a(f error) {
                    Toast.makeText(i(), "Network Error", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected f E(f volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.E(volleyError);
                }

                Map<String, String> headers() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("x-api-key", ApiConstants.API_KEY);
                    return headers;
                }

                @Override
                public Map<String, String> o() {
                    return headers();
                }

                @Override
                protected Map<String, String> q() {

                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", session.getUserId());
                    params.put("oldpassword", oldPasswordInput.getText().toString().trim());

                    return params;
                }
            };

            versionQueue.a(jsObjRequest);
        } else {
            DialogUtils.showNoInternet(i());
        }
    }

    public void changePassword() {
        NetworkChecker networkChecker = new NetworkChecker(i());
        if (networkChecker.isConnected()) {

            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();

            i versionQueue = h.a(i());
            String url = ApiConstants.BASE_URL + ApiConstants.API_PREFIX + ApiConstants.CHANGE_PASSWORD;

            c_2 jsObjRequest = new c_2(1, url,
                    new j.b_2<String>() {

                        @Override
                        public void a(String response) {

                            try {
                                Log.d("responsewer", "" + response);
                                JSONObject jsonObj = new JSONObject(response);

                                statusFlag = jsonObj.getJSONObject("results").getBoolean("status");
                                serverMessage = jsonObj.getJSONObject("results").getString("Message");

                                if (statusFlag) {
                                    Toast.makeText(i(), serverMessage, Toast.LENGTH_SHORT).show();
                                    Fragment form = new ChangePasswordFragment();
                                    FragmentTransaction transaction = i(). getSupportFragmentManager().beginTransaction();
                                    transaction.n(R.id.containermainactivity, form).e(null);
                                    transaction.g();
                                } else {
                                    Toast.makeText(i(), serverMessage, Toast.LENGTH_SHORT).show();
                                }

                                progressDialog.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }
                        }
                    }, new j.a_2() {
                @Override
                public void a(f error) {
                    Toast.makeText(i(), "Network Error", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected f E(f volleyError) {
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.E(volleyError);
                }

                Map<String, String> headers() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("x-api-key", ApiConstants.API_KEY);
                    return headers;
                }

                @Override
                public Map<String, String> o() {
                    return headers();
                }

                @Override
                protected Map<String, String> q() {

                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", session.getUserId());
                    params.put("newpassword", rePasswordInput.getText().toString());

                    return params;
                }
            };

            versionQueue.a(jsObjRequest);
        } else {
            DialogUtils.showNoInternet(i());
        }

    }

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

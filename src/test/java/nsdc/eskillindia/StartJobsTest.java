/*
 * Runs the app's start-up, login, registration, password reset, main-screen navigation and logout
 * flows end to end under Robolectric, against a test server whose JSON data the helpers read and
 * edit. Tests that change server data do it under the lock on server.data() and put the default
 * version or password back in a finally block, so later tests start from the same data. Row counts
 * in the local SQLite master database show whether reference tables were filled by the login
 * screen and emptied by logout. OTP codes are read back from printed messages with a regex, and
 * dialogs are taken from the latest-dialog helpers.
 */
package nsdc.eskillindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nsdc.eskillindia.adapter.CourseSearchFragment;
import nsdc.eskillindia.adapters.HomeFragment;
import nsdc.eskillindia.completed.CourseTabsFragment;
import nsdc.eskillindia.database.MasterDataHelper;
import nsdc.eskillindia.interests.ProfileFragment;
import nsdc.eskillindia.utils.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartJobsTest extends AppTestBase {
    /**
     * REMOTE_TABLES and REMOTE_LISTS are parallel arrays: index i pairs a local table with the
     * server catalogue list that must match it, so both need the same length and order; index 1,
     * for example, pairs sectorlist with sectors.
     */
    private static final String[] REMOTE_TABLES = {"languagelist", "sectorlist", "castelist", "educationlist", "prequalilist"};
    private static final String[] REMOTE_LISTS = {"languages", "sectors", "castes", "education", "qualifications"};

    @Test
    public void optionalUpdateCancelLeadsToLoginAndLoggedInGoesToMain() throws Exception {
        LoginActivity login;
        try {
            setVersion("36", "0");
            SplashActivity splash = launch(SplashActivity.class, new Intent());
            AlertDialog update = updateDialog();
            assertEquals("New Update Available", shadowOf(update).getMessage().toString());
            update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            idleFor(600);
            login = follow(splash, LoginActivity.class);
        } finally {
            setVersion("35", "0");
        }
        // Logging in stores a session, so the second splash run is expected to skip login and open
        // MainActivity.
        login(login, USER_EMAIL, USER_PASSWORD);
        SplashActivity again = launch(SplashActivity.class, new Intent());
        // Each poll idles 600 ms and then peeks, which leaves the started intent in place so
        // follow can still take it.
        waitFor("version check", () -> {
            idleFor(600);
            return shadowOf(again).peekNextStartedActivity() != null;
        });
        follow(again, MainActivity.class);
    }

    @Test
    public void mandatoryUpdateAndNoNetworkKeepTheSplash() throws Exception {
        try {
            setVersion("36", "1");
            SplashActivity splash = launch(SplashActivity.class, new Intent());
            AlertDialog update = updateDialog();
            assertFalse(shadowOf(update).isCancelable());
            assertNotEquals(View.VISIBLE, update.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
            update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idleFor(1000);
            Intent store = shadowOf(splash).getNextStartedActivity();
            // The positive button opens the store page for this package.
            assertEquals("market://details?id=nsdc.eskillindia", store.getDataString());
            // A second empty read proves the store intent was the only activity started, so the
            // splash never moves on to login.
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            setVersion("35", "0");
        }
        // This comes after the finally block, so the version is already restored and only the
        // missing network can hold the splash.
        offline();
        SplashActivity offline = launch(SplashActivity.class, new Intent());
        idleFor(1000);
        assertEquals("No internet connection! Please enable and try again!!", text(lastDialog(), android.R.id.message));
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    @Test
    public void loginScreenFillsMasterTablesOnce() throws Exception {
        startToLogin();
        waitForLists();
        assertTablesMatchServer();
        // Index 2 takes the third catalogue sector, whose name must come back by id through
        // MasterDataHelper.getSectorName.
        JSONObject sector = server.catalogue().getJSONArray("sectors").getJSONObject(2);
        assertEquals(sector.getString("sector"), masterData().getSectorName(sector.getInt("id")));
        // A second login screen finds the tables filled and adds nothing while the user logs in.
        login(launch(LoginActivity.class, new Intent()), USER_EMAIL, USER_PASSWORD);
        assertTablesMatchServer();
    }

    /**
     * Polls until each of the five tables in REMOTE_TABLES holds at least one row; statelist,
     * genderlist and yoblist are checked only by exact count in assertTablesMatchServer.
     */
    private static void waitForLists() {
        waitFor("reference lists", () -> {
            for (String table : REMOTE_TABLES) {
                if (count(table) == 0) {
                    return false;
                }
            }
            return true;
        });
    }

    /**
     * Expects fixed counts of 36 states and 3 genders, and for the current year Y, Y - 1955 years
     * of birth. Each remote table must hold exactly as many rows as its catalogue list, so a
     * second fill that duplicated rows would fail here.
     */
    private static void assertTablesMatchServer() throws JSONException {
        assertEquals(36, count("statelist"));
        assertEquals(3, count("genderlist"));
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 5 - 1950, count("yoblist"));
        for (int i = 0; i < REMOTE_TABLES.length; i++) {
            // The table name is the failure message, so a failure shows which table is off.
            assertEquals(REMOTE_TABLES[i], server.catalogue().getJSONArray(REMOTE_LISTS[i]).length(), count(REMOTE_TABLES[i]));
        }
    }

    @Test
    public void languageSwitchRelabelsLoginAndRegistration() {
        LoginActivity login = startToLogin();
        click(login, R.id.hinid);
        assertEquals("लॉगिन", text(login, R.id.loginbtn));
        assertEquals("hi", new SessionManager(login).getLang());
        click(login, R.id.register);
        RegistrationActivity reg = follow(login, RegistrationActivity.class);
        click(reg, R.id.engidreg);
        assertEquals("Sign up as a new user", text(reg, R.id.signupnewuser));
        click(reg, R.id.hinidreg);
        assertEquals("नए उपयोगकर्ता के रूप में साइन अप करें", text(reg, R.id.signupnewuser));
        assertEquals("पहला नाम", text(reg, R.id.firstnametxt));
        click(login, R.id.engid);
        assertEquals("Login", text(login, R.id.loginbtn));
        assertEquals("en", new SessionManager(login).getLang());
    }

    @Test
    public void loginOpensHomeOrPmamHomeWithGreeting() throws Exception {
        MainActivity main = startLoggedIn();
        shown(main, HomeFragment.class);
        assertEquals("Hi Asha", text(main, R.id.menutxt));
        SessionManager session = new SessionManager(main);
        assertEquals("1", session.getUserId());
        JSONArray logins = server.data().getJSONArray("logins");
        assertEquals("Android", logins.getJSONObject(logins.length() - 1).getString("deviceos"));

        MainActivity pmam = login(launch(LoginActivity.class, new Intent()), "ravi.pmam@example.com", "Pmam@2021");
        shown(pmam, nsdc.eskillindia.courses.PmamCourseFragment.class);
        assertEquals("Hi Ravi", text(pmam, R.id.menutxt));
        assertEquals("PMAM", session.getTypeSso());
    }

    @Test
    public void userWithoutAFirstNameIsGreetedOnHomeAndAccount() throws Exception {
        // Server data is edited under its own lock, the same one find takes. An empty name must
        // still give "Hi " with its trailing space on both the home and account screens.
        synchronized (server.data()) {
            userBy("email", USER_EMAIL).put("name", "");
        }
        MainActivity main = startLoggedIn();
        assertEquals("Hi ", text(main, R.id.menutxt));
        nav(main, R.id.item_account);
        shown(main, AccountFragment.class);
        assertEquals("Hi ", text(main, R.id.menutxt));
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity login = startToLogin();
        // An empty submit sets an error on the username field. A wrong password then shows the
        // server's message as a toast, starts no activity and leaves the session logged out.
        click(login, R.id.loginbtn);
        assertEquals("Please Enter Username", ((EditText) login.findViewById(R.id.usernametxt)).getError().toString());
        setText(login, R.id.usernametxt, USER_EMAIL);
        setText(login, R.id.passwordtxt, "wrong-pass");
        click(login, R.id.loginbtn);
        waitFor("login answer", () -> lastToast() != null);
        assertEquals("Invalid username or password", lastToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(new SessionManager(login).isLoggedIn());
    }

    @Test
    public void registerWithMobileAndEmailOtpThenLogin() throws Exception {
        LoginActivity login = startToLogin();
        click(login, R.id.register);
        RegistrationActivity reg = follow(login, RegistrationActivity.class);
        setText(reg, R.id.firstname_txt, "Neha");
        setText(reg, R.id.lastname_txt, "Sharma");
        setText(reg, R.id.mobi_txt_reg, "9000012345");
        click(reg, R.id.verifi_mobile_reg);
        Dialog otp = otpDialog(R.id.otp_view);
        assertEquals("OTP sent to your mobile number 9000012345", text(otp, R.id.message));
        // The code is read from the printed line "SMS to 9000012345: dddddd ", as the user would
        // read it from the message.
        type(otp, R.id.otp_view, sentOtp("SMS to 9000012345"));
        otp.findViewById(R.id.validate_button).performClick();
        assertEquals(View.VISIBLE, reg.findViewById(R.id.mobileverified).getVisibility());
        setText(reg, R.id.mail_txt_edittext, "neha.sharma@gmail.com");
        click(reg, R.id.verifiemail_reg);
        otp = otpDialog(R.id.otp_view_mail);
        type(otp, R.id.otp_view_mail, sentOtp("Mail to neha.sharma@gmail.com"));
        otp.findViewById(R.id.validate_button_mail).performClick();
        // Both values must appear in the server's verified list before the form can be submitted.
        waitFor("both verified", () -> verified("9000012345") && verified("neha.sharma@gmail.com"));
        select(reg, R.id.gender_txt, 2);
        // Position 2000 - 1950 + 1 = 51 is expected to be stored as dob "2000", as the assertion
        // below shows; city position 7 is stored as state "7".
        select(reg, R.id.yob_txt, 2000 - 1950 + 1);
        select(reg, R.id.city_txt, 7);
        setText(reg, R.id.pass_txt, "Neha@2024");
        setText(reg, R.id.repass_txt, "Neha@2024");
        // Inside whileRequestsFail, the first submit and confirm must end with a "Network Error"
        // toast and no wait dialog. The same two clicks repeated afterwards must reach
        // LoginActivity, so a failed signup leaves the form ready for a retry.
        whileRequestsFail(() -> {
            click(reg, R.id.submitreg);
            lastDialog().findViewById(R.id.btnsub).performClick();
            waitFor("the failed signup", () -> "Network Error".equals(lastToast()) && !waitDialogShowing());
        });
        click(reg, R.id.submitreg);
        lastDialog().findViewById(R.id.btnsub).performClick();
        LoginActivity back = follow(reg, LoginActivity.class);
        JSONObject user = userBy("email", "neha.sharma@gmail.com");
        // The fields are joined with "|" so that a single assertion shows all the stored values at
        // once.
        assertEquals("Sharma|9000012345|965|2000|7", user.getString("surname") + "|" + user.getString("mobile") + "|"
                + user.getString("gender") + "|" + user.getString("dob") + "|" + user.getString("state"));
        // The mobile number works as the username for login.
        MainActivity main = login(back, "9000012345", "Neha@2024");
        assertEquals("Hi Neha", text(main, R.id.menutxt));
    }

    @Test
    public void registrationValidationMessages() {
        LoginActivity login = startToLogin();
        click(login, R.id.register);
        RegistrationActivity reg = follow(login, RegistrationActivity.class);
        click(reg, R.id.submitreg);
        for (int id : new int[]{R.id.firnamereq, R.id.genreq, R.id.yobreq, R.id.locreq, R.id.copassreq, R.id.repassreq}) {
            // The marker's resource entry name is the failure message.
            assertEquals(reg.getResources().getResourceEntryName(id), View.VISIBLE, reg.findViewById(id).getVisibility());
        }
        setText(reg, R.id.mobi_txt_reg, "12345");
        assertEquals(View.VISIBLE, reg.findViewById(R.id.mober).getVisibility());
        // Five digits show the mobile error and hide the verify button, so no OTP can be
        // requested.
        assertEquals(View.GONE, reg.findViewById(R.id.verifi_mobile_reg).getVisibility());
        setText(reg, R.id.mail_txt_edittext, "someone@gmial.com");
        click(reg, R.id.verifiemail_reg);
        assertEquals("Please enter a valid email id to generate OTP", lastToast());
        setText(reg, R.id.mobi_txt_reg, USER_MOBILE);
        click(reg, R.id.verifi_mobile_reg);
        waitFor("mobile check", () -> "Mobile number is already registered".equals(lastToast()));
        setText(reg, R.id.mobi_txt_reg, "9000054321");
        click(reg, R.id.verifi_mobile_reg);
        Dialog otp = otpDialog(R.id.otp_view);
        type(otp, R.id.otp_view, "000000");
        otp.findViewById(R.id.validate_button).performClick();
        assertEquals("Invalid OTP! Please check your mobile and try again", lastToast());
        otp.findViewById(R.id.closebtnverify).performClick();
        // The mail field is cleared and the rest filled in, so the password mismatch, and then the
        // unverified mobile, are the only checks left to fail.
        setText(reg, R.id.mail_txt_edittext, "");
        setText(reg, R.id.firstname_txt, "Neha");
        select(reg, R.id.gender_txt, 1);
        select(reg, R.id.yob_txt, 40);
        select(reg, R.id.city_txt, 3);
        setText(reg, R.id.pass_txt, "Neha@2024");
        setText(reg, R.id.repass_txt, "Neha@2025");
        click(reg, R.id.submitreg);
        assertEquals(View.VISIBLE, reg.findViewById(R.id.repasser).getVisibility());
        setText(reg, R.id.repass_txt, "Neha@2024");
        click(reg, R.id.submitreg);
        assertEquals("Please Verify Your Mobile Number to complete the signup process !", lastToast());
    }

    @Test
    public void forgotPasswordWithOtpThenLogin() throws Exception {
        LoginActivity login = startToLogin();
        click(login, R.id.forgottxt);
        ForgotPassword forgot = follow(login, ForgotPassword.class);
        setText(forgot, R.id.resetemail, "nobody@example.com");
        click(forgot, R.id.for_btn);
        waitFor("unknown user answer", () -> lastToast() != null);
        assertEquals("Please enter registered mobilenumber/emailid", lastToast());
        try {
            setText(forgot, R.id.resetemail, "farah@example.com");
            click(forgot, R.id.for_btn);
            Dialog otp = otpDialog(R.id.otp_viewfr);
            assertEquals("One Time Password Sent to farah@example.com Please enter OTP for verification.",
                    text(otp, R.id.messagefr));
            type(otp, R.id.otp_viewfr, sentOtp("Mail to farah@example.com"));
            otp.findViewById(R.id.validate_buttonfr).performClick();
            Dialog reset = lastDialog();
            type(reset, R.id.pass_txt_reset, "Farah@456");
            type(reset, R.id.repass_txt_reset, "Farah@456");
            reset.findViewById(R.id.for_btn_reset).performClick();
            LoginActivity back = follow(forgot, LoginActivity.class);
            assertEquals("Farah@456", userBy("email", "farah@example.com").getString("password"));
            assertEquals("Hi Farah", text(login(back, "farah@example.com", "Farah@456"), R.id.menutxt));
        } finally {
            synchronized (server.data()) {
                userBy("email", "farah@example.com").put("password", "Farah@123");
            }
        }
    }

    @Test
    public void mobileNumberAfterAMistypedEmailGetsAnOtp() {
        LoginActivity login = startToLogin();
        click(login, R.id.forgottxt);
        ForgotPassword forgot = follow(login, ForgotPassword.class);
        setText(forgot, R.id.resetemail, "farah@");
        click(forgot, R.id.for_btn);
        assertEquals(View.VISIBLE, forgot.findViewById(R.id.forerer).getVisibility());
        setText(forgot, R.id.resetemail, "9822233344");
        click(forgot, R.id.for_btn);
        assertEquals("One Time Password Sent to 9822233344 Please enter OTP for verification.",
                text(otpDialog(R.id.otp_viewfr), R.id.messagefr));
    }

    @Test
    public void mainScreenTabsProfilePopupAndBackOnHome() {
        MainActivity main = startLoggedIn();
        shown(main, HomeFragment.class);
        main.onBackPressed();
        Dialog exit = lastDialog();
        assertEquals("Are you really want to exit?", text(exit, android.R.id.message));
        ((androidx.appcompat.app.AlertDialog) exit).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idleFor(100);
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
        BottomNavigationView nav = main.findViewById(R.id.navigationView);
        nav.setSelectedItemId(R.id.item_mycourse);
        shown(main, CourseTabsFragment.class);
        nav.setSelectedItemId(R.id.item_search);
        shown(main, CourseSearchFragment.class);
        nav.setSelectedItemId(R.id.item_account);
        shown(main, AccountFragment.class);
        assertEquals("Asha", text(main, R.id.candidatename));
        nav.setSelectedItemId(R.id.item_featured);
        shown(main, HomeFragment.class);
        choosePopupItem(main, 0);
        shown(main, ProfileFragment.class);
    }

    @Test
    public void logoutFromAccountAndPopupClearsSessionAndTables() {
        MainActivity main = startLoggedIn();
        nav(main, R.id.item_account);
        shown(main, AccountFragment.class);
        click(main, R.id.signout);
        assertLoggedOut(main);
        LoginActivity login = follow(main, LoginActivity.class);
        waitForLists();
        main = login(login, USER_EMAIL, USER_PASSWORD);
        shown(main, HomeFragment.class);
        choosePopupItem(main, 1);
        assertLoggedOut(main);
    }

    /**
     * Both fields of app_version are set in one chained call under the lock; callers restore "35"
     * and "0" in finally.
     */
    private static void setVersion(String code, String mandatory) throws JSONException {
        synchronized (server.data()) {
            server.data().getJSONObject("app_version").put("version_code", code).put("mandatory_status", mandatory);
        }
    }

    /**
     * Waits until Robolectric has recorded any alert dialog, then checks that it is the update
     * dialog by its title.
     */
    private static AlertDialog updateDialog() {
        waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("App Update", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void type(Dialog dialog, int id, String value) {
        ((TextView) dialog.findViewById(id)).setText(value);
    }

    private static MasterDataHelper masterData() {
        // Each call opens a new helper on the same file, "nsdc.sqlite" at version 1, so counts see
        // what the app has written.
        return new MasterDataHelper(RuntimeEnvironment.getApplication(), "nsdc.sqlite", null, 1);
    }

    private static int count(String table) {
        // count(*) always returns one row, so moveToFirst followed by getInt(0) reads it;
        // try-with-resources closes the cursor.
        try (Cursor c = masterData().getReadableDatabase().rawQuery("SELECT count(*) FROM " + table, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /** Waits for the dialog holding the given OTP field to show. */
    private static Dialog otpDialog(int field) {
        // The dialog must be showing and hold the field, so an older or closed dialog is never
        // returned.
        waitFor("OTP dialog", () -> lastDialog() != null && lastDialog().isShowing() && lastDialog().findViewById(field) != null);
        return lastDialog();
    }

    /** The code in the last message the stand-in "sent" that starts with prefix, as the user reads it. */
    private static String sentOtp(String prefix) {
        // The scan runs from newest to oldest, so a resent code wins over an earlier one.
        for (int i = printed().size() - 1; i >= 0; i--) {
            // lookingAt anchors at the start of the line. The quoted prefix, ": ", six digits and
            // a space must follow in order, so "SMS to 9000012345: 123456 ..." gives "123456".
            Matcher m = Pattern.compile(Pattern.quote(prefix) + ": (\\d{6}) ").matcher(printed().get(i));
            if (m.lookingAt()) {
                return m.group(1);
            }
        }
        // If no line matches, the test fails, naming the prefix.
        throw new AssertionError("no message to " + prefix);
    }

    private static boolean verified(String value) {
        // Succeeds once the server's verified list holds an entry whose value field equals the
        // given value.
        return find("verified", "value", value) != null;
    }

    private static JSONObject userBy(String key, String value) {
        // Fails the test with the key and value instead of returning null.
        JSONObject user = find("users", key, value);
        assertTrue("no user with " + key + " " + value, user != null);
        return user;
    }

    /** The entry of the server's list whose key holds value, or null. */
    private static JSONObject find(String list, String key, String value) {
        synchronized (server.data()) {
            // Reads the list and returns the first entry whose key equals value. The list must
            // exist in the server data, because its length is read without a check.
            JSONArray all = server.data().optJSONArray(list);
            for (int i = 0; i < all.length(); i++) {
                if (value.equals(all.optJSONObject(i).optString(key))) {
                    return all.optJSONObject(i);
                }
            }
            return null;
        }
    }

    private static void select(RegistrationActivity reg, int id, int position) {
        ((Spinner) reg.findViewById(id)).setSelection(position);
        idleFor(100);
    }

    /** Opens the toolbar profile popup and clicks the item at position (0 Profile, 1 Logout). */
    private static void choosePopupItem(MainActivity main, int position) {
        click(main, R.id.imglin);
        // The popup content is a ListView of menu items; the item title is checked against the
        // profile or logout string before the click, so a reordered menu fails here.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(main.getString(position == 0 ? R.string.profile : R.string.logout),
                ((android.view.MenuItem) list.getAdapter().getItem(position)).getTitle().toString());
        // Clicks with a null view, using the position as the id.
        list.performItemClick(null, position, position);
        idleFor(100);
    }

    private static void assertLoggedOut(MainActivity main) {
        // Logout must start LoginActivity with FLAG_ACTIVITY_CLEAR_TASK, finish MainActivity, and
        // clear the session down to an empty user id.
        Intent next = shadowOf(main).peekNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());
        assertFalse(new SessionManager(main).isLoggedIn());
        assertEquals("", new SessionManager(main).getUserId());
        // Checks two tables compared with the server catalogue and two counted locally; all four
        // must be empty.
        for (String table : new String[]{"genderlist", "statelist", "sectorlist", "yoblist"}) {
            assertEquals(table, 0, count(table));
        }
    }
}

package nsdc.eskillindia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import apistub.ApiStubServer;

import nsdc.eskillindia.utils.ApiConstants;

import java.time.Duration;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the API server stand-in once for the JVM and drives the app from its own screens: the
 * app's base URL setting points at the stand-in, and Volley's answers are awaited by idling the
 * main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String USER_EMAIL = "asha@example.com";
    public static final String USER_MOBILE = "9876543210";
    public static final String USER_PASSWORD = "Passw0rd!";
    protected static ApiStubServer server;
    private static ActivityController<? extends Activity> lastLaunched;
    /** The stand-in's records and catalogue as they were when the test began. */
    private JSONObject records;
    private JSONObject catalogue;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = ApiStubServer.start(0, "MOBILE_API_KEY_PLACEHOLDER", "stubs/server/seed.json");
            System.setProperty("eskill.baseUrl", server.baseUrl());
        }
        // Robolectric quits every background looper after a test, Picasso's dispatcher among them,
        // so each test gets a new Picasso as a fresh app start would.
        java.lang.reflect.Field picasso = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
        assertTrue("ApiConstants read another base URL",
                nsdc.eskillindia.utils.ApiConstants.baseUrl.equals(server.baseUrl()));
        synchronized (server.data()) {
            records = new JSONObject(server.data().toString());
            catalogue = new JSONObject(server.catalogue().toString());
        }
    }

    /**
     * Runs the main looper, its clock moving with real time, until the condition holds or ten
     * seconds pass.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idleFor(20);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets posted delays (the splash's 500 ms) run. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        lastLaunched = controller;
        return controller.get();
    }

    /** Recreates the newest launched activity from its saved state, as a configuration change does. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T recreate(T activity) {
        assertTrue(lastLaunched.get() == activity);
        lastLaunched.recreate();
        return (T) lastLaunched.get();
    }

    /** Stops the newest launched activity, as when the user switches to another app. */
    protected static void stopActivity() {
        lastLaunched.pause().stop();
    }

    /** Brings the stopped activity back to the front. */
    protected static void restartActivity() {
        lastLaunched.restart().resume();
    }

    /** Takes the device off the network, as NetworkChecker sees it. */
    protected static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Runs the steps while every API request fails with an HTTP error, as a server outage does. */
    protected static void whileRequestsFail(Runnable steps) {
        String path = ApiConstants.apiPath;
        ApiConstants.apiPath = "down/";
        try {
            steps.run();
        } finally {
            ApiConstants.apiPath = path;
        }
    }

    /** True while a "Please Wait..." dialog is on screen. */
    protected static boolean waitDialogShowing() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Waits for the activity to start another one and launches that one. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        final Intent[] next = new Intent[1];
        waitFor(type.getSimpleName() + " to start", () -> {
            next[0] = shadowOf(from).peekNextStartedActivity();
            return next[0] != null && type.getName().equals(next[0].getComponent().getClassName());
        });
        shadowOf(from).getNextStartedActivity();
        return launch(type, next[0]);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void setText(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("view not shown: " + activity.getResources().getResourceEntryName(id),
                view != null);
        view.performClick();
        settle();
    }

    /**
     * Waits, as a person between taps would, until the stand-in has answered what the app asked
     * and the answers have reached the screen (three seconds at most).
     */
    protected static void settle() {
        long end = System.currentTimeMillis() + 3000;
        do {
            idleFor(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (!server.quietFor(150) && System.currentTimeMillis() < end);
        idleFor(20);
    }

    /**
     * Lets answers to this test's requests arrive in this test, not in the next one, then puts back
     * the records and the catalogue the test changed, for the tests sharing the stand-in.
     */
    @After
    public void drain() throws Exception {
        if (server != null) {
            settle();
            synchronized (server.data()) {
                putBack(records, server.data());
                putBack(catalogue, server.catalogue());
            }
        }
    }

    private static void putBack(JSONObject kept, JSONObject into) throws Exception {
        for (Iterator<String> keys = kept.keys(); keys.hasNext(); ) {
            String key = keys.next();
            into.put(key, kept.get(key));
        }
    }

    /** Adds records for Asha (user 1) to the stand-in's state, as if she had made them earlier. */
    protected static void add(String key, Object... pairs) throws Exception {
        JSONObject record = new JSONObject().put("user_id", "1");
        for (int i = 0; i < pairs.length; i += 2) {
            record.put((String) pairs[i], pairs[i + 1]);
        }
        synchronized (server.data()) {
            server.data().getJSONArray(key).put(record);
        }
    }

    /** Measures and lays the view out at exactly the given size, as a screen of that size would. */
    protected static <T extends View> T laidOut(T view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        return view;
    }

    /** The list's row at position, bound and scrolled into view on a 1080 x 4000 screen. */
    protected static View row(RecyclerView list, int position) {
        laidOut(list, 1080, 4000);
        list.scrollToPosition(position);
        laidOut(list, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the bottom navigation item. */
    protected static void nav(Activity main, int item) {
        ((BottomNavigationView) main.findViewById(R.id.navigationView)).setSelectedItemId(item);
        idleFor(20);
    }

    protected static String lastToast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    protected static Dialog lastDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The fragment shown in MainActivity's container, once it is of the given type. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        final Fragment[] found = new Fragment[1];
        waitFor(type.getSimpleName() + " to show", () -> {
            found[0] = activity.getSupportFragmentManager().findFragmentById(R.id.containermainactivity);
            return type.isInstance(found[0]) && found[0].getView() != null;
        });
        return (T) found[0];
    }

    /** Starts at SplashActivity, as the launcher does, and follows it to the login screen. */
    protected static LoginActivity startToLogin() {
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        waitFor("version check", () -> {
            idleFor(600);
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        return follow(splash, LoginActivity.class);
    }

    /** Logs in through the login screen and returns the MainActivity it opens. */
    protected static MainActivity login(LoginActivity login, String user, String password) {
        setText(login, R.id.usernametxt, user);
        setText(login, R.id.passwordtxt, password);
        click(login, R.id.loginbtn);
        return follow(login, MainActivity.class);
    }

    protected static MainActivity startLoggedIn() {
        return login(startToLogin(), USER_EMAIL, USER_PASSWORD);
    }

    protected static List<String> printed() {
        return server.printedMessages();
    }
}

/*
 * Robolectric UI tests for the My Courses tabs and the Account screen. They run against a test
 * server whose store (server.data()) and catalogue (server.catalogue()) the tests both seed and
 * read back as expected values. Each test logs in, moves with nav, click and tab, and waits for a
 * list through list(). It then compares what the rows show against records picked by mine() and
 * resolved through name() and kpOf(). Store edits happen under the lock on server.data(), and some
 * tests hold that lock across a click so the server's reply stays pending while the activity is
 * recreated.
 */
package nsdc.eskillindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nsdc.eskillindia.adapters.HomeFragment;
import nsdc.eskillindia.completed.CourseTabsFragment;
import nsdc.eskillindia.course.CourseDetailsFragment;
import nsdc.eskillindia.interests.ProfileFragment;
import nsdc.eskillindia.notification.NotificationDetailFragment;
import nsdc.eskillindia.notification.NotificationListFragment;
import nsdc.eskillindia.utils.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class MyCoursesAccountTest extends AppTestBase {

    @Test
    public void enrolledAndInterestedListWithProgressOpenDetails() throws Exception {
        // Asha gets eleven enrolments and eleven interests: both lists come whole, not a page of ten.
        String[] more = {"2", "3", "5", "6", "7", "8", "9", "11", "12"};
        // Only the first six ids become enrolments, with course_status i % 5, so their statuses
        // run 0, 1, 2, 3, 4, 0; every id in the array becomes an interest.
        for (int i = 0; i < more.length; i++) {
            if (i < 6) {
                add("enrolments", "course_id", more[i], "course_status", i % 5);
            }
            add("course_interests", "course_id", more[i]);
        }
        MainActivity main = startLoggedIn();
        nav(main, R.id.item_mycourse);
        // The enrolled tab is expected to hold every status from 0 to 4, the ongoing tab 0 to 3
        // and the completed tab only 4, and mine() takes the same ranges.
        List<JSONObject> enrolments = mine("1", "enrolments", 0, 4);
        RecyclerView enrolled = list(main, R.id.recyclerViewenrolled, enrolments);
        showsCourses(enrolled, R.id.jobtitleencom, enrolments);
        for (JSONObject e : enrolments) {
            // Each enrolment must have a card whose bar reads its status times 25.
            showsProgress(enrolled, R.id.jobtitleencom, R.id.progresscompsts, e);
        }
        // The interests list opens inside the same tab screen, so the enrolled views stay in the
        // hierarchy and can still be checked.
        click(main, R.id.intercour);
        List<JSONObject> interests = mine("1", "course_interests", 0, 4);
        RecyclerView interested = list(main, R.id.recyclerViewinterested, interests);
        showsCourses(interested, R.id.jobtitleencomint, interests);
        // This user has enrolments, so the enrolled tab's empty message must stay hidden after the
        // switch.
        assertEquals(View.GONE, main.findViewById(R.id.nocourse_enrolled).getVisibility());
        opensDetails(main, interested, R.id.cardViewencomint, R.id.jobtitleencomint);
    }

    @Test
    public void ongoingListWithProgressOpensDetails() throws Exception {
        MainActivity main = startLoggedIn();
        nav(main, R.id.item_mycourse);
        // Tab index 1 is the ongoing list, which is why the records are filtered to statuses 0 to
        // 3.
        tab(main, 1);
        List<JSONObject> ongoing = mine("1", "enrolments", 0, 3);
        RecyclerView recycler = list(main, R.id.recyclerViewongoing, ongoing);
        showsCourses(recycler, R.id.jobtitleong, ongoing);
        for (JSONObject e : ongoing) {
            showsProgress(recycler, R.id.jobtitleong, R.id.progresscompstsong, e);
        }
        opensDetails(main, recycler, R.id.cardViewong, R.id.jobtitleong);
    }

    @Test
    public void myCoursesOpenedFromAccountSurviveRecreationWhileTheirListsLoad() {
        MainActivity main = startLoggedIn();
        nav(main, R.id.item_account);
        MainActivity again;
        synchronized (server.data()) { // the stand-in answers once the screen is gone
            // The click and the recreate both happen while the lock is held, so the tab screen's
            // requests cannot be answered until the old activity is gone.
            main.findViewById(R.id.relongoingcourses).performClick();
            shown(main, CourseTabsFragment.class);
            idleFor(100);
            again = recreate(main);
        }
        // The recreated activity is expected to fall back to the home screen, and settle() then
        // delivers the late replies to the destroyed screen without a crash.
        shown(again, HomeFragment.class);
        settle();
    }

    @Test
    public void myCoursesWithACourseWithoutMinutesLeaveNoWaitDialog() throws Exception {
        MainActivity main = startLoggedIn();
        JSONArray courses = server.catalogue().getJSONArray("courses");
        JSONObject course = courses.getJSONObject(0);
        assertEquals("1", course.getString("course_id"));
        // The assert above makes sure course 1 is the one edited; its empty minutes value must
        // still let the ongoing tab take its wait dialog down.
        course.put("minutes", "");
        nav(main, R.id.item_mycourse);
        tab(main, 1);
        settle();
        assertFalse(waitDialogShowing());
    }

    @Test
    public void completedListOpensDetails() throws Exception {
        MainActivity main = startLoggedIn();
        nav(main, R.id.item_mycourse);
        tab(main, 2);
        // Completed means status exactly 4, so min and max are both 4.
        List<JSONObject> completed = mine("1", "enrolments", 4, 4);
        RecyclerView recycler = list(main, R.id.recyclerViewcompleted, completed);
        showsCourses(recycler, R.id.jobtitlecom, completed);
        opensDetails(main, recycler, R.id.cardViewcom, R.id.jobtitlecom);
    }

    @Test
    public void bookmarkedListFromAccountOpensDetails() throws Exception {
        MainActivity main = startLoggedIn();
        nav(main, R.id.item_account);
        click(main, R.id.relbookmark);
        List<JSONObject> bookmarks = mine("1", "bookmarks", 0, 4);
        RecyclerView recycler = list(main, R.id.recyclerViewbookmarked, bookmarks);
        showsCourses(recycler, R.id.jobtitlebook, bookmarks);
        for (int i = 0; i < bookmarks.size(); i++) {
            // This lookup is non-null only for rows that have been laid out, which list() ensures
            // with its tall layout.
            View row = recycler.findViewHolderForAdapterPosition(i).itemView;
            JSONObject kp = kpOf(text(row, R.id.jobtitlebook));
            // A course whose partner has app_course_flag "1" shows the app row, and its label is
            // built from the partner's org_name.
            boolean appCourse = kp.getString("app_course_flag").equals("1");
            assertEquals(appCourse ? View.VISIBLE : View.GONE, row.findViewById(R.id.rt_playapp).getVisibility());
            // The !appCourse term makes the label check pass without looking for courses that have
            // no app row.
            assertTrue(!appCourse || text(row, R.id.txt_playapp).equals("GET IT ON " + kp.getString("org_name") + " APP"));
        }
        opensDetails(main, recycler, R.id.cardViewbook, R.id.jobtitlebook);
    }

    @Test
    public void userWithoutCoursesSeesEachEmptyMessage() throws Exception {
        // newUser returns the email, so the account exists before login and has no enrolments,
        // interests or bookmarks.
        MainActivity main = login(startToLogin(), newUser("nocourse@example.com", "Nocourse@1"), "Nocourse@1");
        nav(main, R.id.item_mycourse);
        int[] empty = {R.id.nocourse_enrolled, R.id.nocourse_ongoing, R.id.nocourse_completed, R.id.nocourse_bookmarked};
        for (int i = 0; i < empty.length; i++) {
            // Tab index i and empty[i] refer to the same list, because the ids are ordered like
            // the tabs.
            tab(main, i);
            int id = empty[i];
            // The id is copied into a local because the lambda needs an effectively final value.
            waitFor("empty message " + i, () -> main.findViewById(id).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void accountShowsNamePhotoCountsAndRowsOpenTheirScreens() throws Exception {
        MainActivity main = login(startToLogin(), "arjun@example.com", "Arjun@123");
        nav(main, R.id.item_account);
        shown(main, AccountFragment.class);
        assertEquals("Arjun", text(main, R.id.candidatename));
        // The expected text lists enrolled, ongoing, completed and bookmarked counts in that
        // order, using the same status ranges as the tab tests.
        String expected = mine("4", "enrolments", 0, 4).size() + " " + mine("4", "enrolments", 0, 3).size() + " "
                + mine("4", "enrolments", 4, 4).size() + " " + mine("4", "bookmarks", 0, 4).size();
        // Joining the four counts lets a single wait see them all, since they may arrive from
        // separate replies.
        waitFor("counts " + expected, () -> expected.equals(text(main, R.id.enrolledcoursesnumber) + " "
                + text(main, R.id.ongoingcoursesnumber) + " " + text(main, R.id.completedcoursesnumbr) + " "
                + text(main, R.id.bookmarkcoursesnumber)));
        waitFor("photo", () -> ((ImageView) main.findViewById(R.id.candiimg)).getDrawable() != null);
        // Each account row must open the tabs screen on pager page i, and the bottom navigation
        // then brings the account screen back.
        int[] tabRows = {R.id.relenrollcourses, R.id.relongoingcourses, R.id.relcompleted, R.id.relbookmark};
        for (int i = 0; i < tabRows.length; i++) {
            click(main, tabRows[i]);
            shown(main, CourseTabsFragment.class);
            assertEquals(i, ((ViewPager) main.findViewById(R.id.pager_test)).getCurrentItem());
            nav(main, R.id.item_account);
            shown(main, AccountFragment.class);
        }
        int[] rows = {R.id.profileview, R.id.notifiview, R.id.discview, R.id.privacypolicy, R.id.chgpassview};
        Class<?>[] screens = {ProfileFragment.class, NotificationListFragment.class, TermsFragment.class,
                PrivacyPolicyFragment.class, ChangePasswordFragment.class};
        // rows and screens are paired by index, so both arrays must keep the same order.
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            // asSubclass turns the Class<?> into a Fragment class so shown() accepts it.
            shown(main, screens[i].asSubclass(Fragment.class));
            nav(main, R.id.item_account);
            shown(main, AccountFragment.class);
        }
    }

    @Test
    public void notificationListAndDetail() throws Exception {
        MainActivity main = startLoggedIn();
        nav(main, R.id.item_account);
        click(main, R.id.notifiview);
        shown(main, NotificationListFragment.class);
        List<JSONObject> expected = new ArrayList<>();
        JSONArray all = server.catalogue().getJSONArray("notifications");
        // Notifications with no user_id go to everyone, so they are expected along with those of
        // user 1.
        for (int i = 0; i < all.length(); i++) {
            String user = all.getJSONObject(i).optString("user_id");
            if (user.isEmpty() || user.equals("1")) {
                expected.add(all.getJSONObject(i));
            }
        }
        RecyclerView recycler = list(main, R.id.listView, expected);
        List<String> titles = new ArrayList<>();
        // Titles are collected first because the list's order is not assumed.
        for (int i = 0; i < expected.size(); i++) {
            titles.add(text(recycler.findViewHolderForAdapterPosition(i).itemView, R.id.txttitnoti));
        }
        JSONObject first = null;
        for (JSONObject n : expected) {
            assertTrue(titles.contains(n.getString("title")));
            // first becomes the record whose title matches the top row; if two records share that
            // title, the later one wins.
            first = n.getString("title").equals(titles.get(0)) ? n : first;
        }
        String title = first.getString("title");
        // Tapping the top row must open the detail for that same record.
        recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.noti).performClick();
        shown(main, NotificationDetailFragment.class);
        waitFor("detail", () -> text(main, R.id.activityTitle).equals(title));
        assertEquals(first.getString("content"), text(main, R.id.activityContent));
        // The date is shown with a "DATE: " prefix added to the stored created_at.
        assertEquals("DATE: " + first.getString("created_at"), text(main, R.id.notidate));
        main.onBackPressed();
        shown(main, NotificationListFragment.class);
    }

    @Test
    public void changePasswordRefusesWrongOldOneThenLoginTakesTheNewOne() throws Exception {
        String email = "changepass@example.com";
        // newUser only adds the account when it is missing, so the old password holds even if the
        // account was created earlier.
        newUser(email, "Oldpass@1");
        MainActivity main = login(startToLogin(), email, "Oldpass@1");
        nav(main, R.id.item_account);
        click(main, R.id.chgpassview);
        shown(main, ChangePasswordFragment.class);
        // The first field takes the old password, and the other two take the new one and its
        // confirmation.
        setText(main, R.id.firstname_txtch, "Wrong@123");
        setText(main, R.id.pass_txtch, "Newpass@1");
        setText(main, R.id.repass_txtch, "Newpass@1");
        click(main, R.id.for_btnch);
        waitFor("old password refused", () -> main.findViewById(R.id.firnameerch).getVisibility() == View.VISIBLE);
        // A refused change must leave the stored password untouched.
        assertEquals("Oldpass@1", user(email).getString("password"));
        setText(main, R.id.firstname_txtch, "Oldpass@1");
        // The confirmation carries a trailing space, yet the change is expected to succeed, so the
        // form must ignore that space when comparing.
        setText(main, R.id.repass_txtch, "Newpass@1 ");
        click(main, R.id.for_btnch);
        waitFor("password changed", () -> "Password changed successfully".equals(lastToast()));
        assertEquals("Newpass@1", user(email).getString("password"));
        nav(main, R.id.item_account);
        click(main, R.id.signout);
        // Signing out must lead to the login activity, where the old password is then tried.
        LoginActivity again = follow(main, LoginActivity.class);
        setText(again, R.id.usernametxt, email);
        setText(again, R.id.passwordtxt, "Oldpass@1");
        click(again, R.id.loginbtn);
        waitFor("old password refused at login", () -> "Invalid username or password".equals(lastToast()));
        // The new password must log the user in after the old one has been refused.
        login(again, email, "Newpass@1");
    }

    @Test
    public void termsAndPrivacyPolicyOpenAndBackReturnsToAccount() throws Exception {
        MainActivity main = startLoggedIn();
        nav(main, R.id.item_account);
        click(main, R.id.discview);
        assertTrue(termsText(shown(main, TermsFragment.class)).startsWith("Terms of use\n\nThis app lists skill courses"));
        main.onBackPressed();
        shown(main, AccountFragment.class);
        // After the hinidregacc click, the terms must open with the Hindi heading, as the next
        // assertion expects.
        click(main, R.id.hinidregacc);
        click(main, R.id.discview);
        assertTrue(termsText(shown(main, TermsFragment.class)).startsWith("उपयोग की शर्तें\n\nयह ऐप"));
        main.onBackPressed();
        shown(main, AccountFragment.class);
        click(main, R.id.privacypolicy);
        shown(main, PrivacyPolicyFragment.class);
        // The shadow WebView records the last URL it was asked to load, which must be the bundled
        // asset.
        assertEquals("file:///android_asset/privacypolicy.html",
                shadowOf((android.webkit.WebView) main.findViewById(R.id.webView1)).getLastLoadedUrl());
        // read() returns -1 for an empty stream, so this checks that the asset exists and has a
        // non-zero first byte.
        assertTrue(main.getAssets().open("privacypolicy.html").read() > 0);
        main.onBackPressed();
        shown(main, AccountFragment.class);
    }

    @Test
    public void shareSendsAppLinkAndRateOpensStorePage() throws Exception {
        MainActivity main = startLoggedIn();
        nav(main, R.id.item_account);
        shown(main, AccountFragment.class);
        click(main, R.id.shareview);
        // Sharing goes through a chooser, and the real send intent sits inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));
        click(main, R.id.rateapp);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rating uses the market: scheme with the app's package name.
        assertEquals("market://details?id=" + main.getPackageName(), rate.getDataString());
    }

    /** The text the terms screen shows in its scrolling view. */
    private static String termsText(TermsFragment terms) {
        // This relies on the layout's shape: the root's first child is a scrolling group whose
        // first child is the terms TextView.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) terms.getView()).getChildAt(0);
        return ((TextView) scroll.getChildAt(0)).getText().toString();
    }

    private static void tab(MainActivity main, int index) {
        // Waits for the tabs screen first, because the tab layout exists only after it is shown.
        shown(main, CourseTabsFragment.class);
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(index).select();
        // Selecting a tab drives the pager, so the test waits until the pager reports the same
        // index.
        waitFor("tab " + index, () -> ((ViewPager) main.findViewById(R.id.pager_test)).getCurrentItem() == index);
    }

    /** Waits for the list to hold one row per expected entry, then lays it out. */
    private static RecyclerView list(MainActivity main, int id, List<JSONObject> expected) {
        // A one-element array lets the lambda store the view it finds.
        final RecyclerView[] recycler = new RecyclerView[1];
        waitFor("list rows", () -> {
            recycler[0] = main.findViewById(id);
            return recycler[0] != null && recycler[0].getAdapter() != null
                    && recycler[0].getAdapter().getItemCount() == expected.size();
        });
        // The 4000-pixel height lays out every expected row, so callers can get a view holder for
        // each position.
        return laidOut(recycler[0], 1080, 4000);
    }

    /** Taps the first card and checks that the details open for the course the card names. */
    private static void opensDetails(MainActivity main, RecyclerView recycler, int card, int title) throws Exception {
        // Uses the first row, which the list's layout guarantees exists once list() has returned.
        View row = row(recycler, 0);
        String shownName = text(row, title);
        row.findViewById(card).performClick();
        shown(main, CourseDetailsFragment.class);
        // SessionManager holds the course id the details screen opened with, and that id's name
        // must match the card that was tapped.
        assertEquals(shownName, name(new SessionManager(main).getCourseId()));
    }

    /** The titles the list shows, against the course names of the stored records. */
    private static void showsCourses(RecyclerView recycler, int title, List<JSONObject> records) throws Exception {
        List<String> shown = new ArrayList<>();
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            shown.add(text(row(recycler, i), title));
            expected.add(name(records.get(i).getString("course_id")));
        }
        // Sorting both lists makes the check ignore row order while still counting duplicates.
        Collections.sort(shown);
        Collections.sort(expected);
        assertEquals(expected, shown);
    }

    /** The shown progress of the card named like the record's course, against its stored status. */
    private static void showsProgress(RecyclerView recycler, int title, int bar, JSONObject record) throws Exception {
        // Cards are searched by title because the list's order is not known.
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            View row = row(recycler, i);
            if (text(row, title).equals(name(record.getString("course_id")))) {
                // Status runs 0 to 4 and progress 0 to 100 in steps of 25; for example, status 2
                // must show 50.
                assertEquals(record.getInt("course_status") * 25, ((ProgressBar) row.findViewById(bar)).getProgress());
                return;
            }
        }
        // Reached only when no card carries the record's course name.
        throw new AssertionError("no card for " + record);
    }

    /** A user's stored records of one kind (enrolments, bookmarks...) whose course status is in range. */
    private static List<JSONObject> mine(String userId, String key, int min, int max) {
        List<JSONObject> out = new ArrayList<>();
        // The lock keeps the server from changing the array while it is being read.
        synchronized (server.data()) {
            JSONArray records = server.data().optJSONArray(key);
            for (int i = 0; i < records.length(); i++) {
                JSONObject r = records.optJSONObject(i);
                // optInt gives 0 when course_status is missing, so records without it, such as
                // bookmarks and interests, pass any range that starts at 0.
                int status = r.optInt("course_status");
                if (r.optString("user_id").equals(userId) && status >= min && status <= max) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    private static String name(String courseId) throws Exception {
        JSONArray courses = server.catalogue().getJSONArray("courses");
        for (int i = 0; i < courses.length(); i++) {
            // The first course with this id wins; a missing id fails the test.
            if (courses.getJSONObject(i).getString("course_id").equals(courseId)) {
                return courses.getJSONObject(i).getString("course_name");
            }
        }
        throw new AssertionError("no course " + courseId);
    }

    /** The knowledge partner of the course with this name. */
    private static JSONObject kpOf(String courseName) throws Exception {
        JSONArray courses = server.catalogue().getJSONArray("courses");
        JSONArray kps = server.catalogue().getJSONArray("kps");
        for (int i = 0; i < courses.length(); i++) {
            // Because the name check is in the loop condition, partners are only scanned for the
            // course with that name, and the first matching course and partner are returned.
            for (int k = 0; k < kps.length() && courses.getJSONObject(i).getString("course_name").equals(courseName); k++) {
                if (kps.getJSONObject(k).getString("kp_id").equals(courses.getJSONObject(i).getString("kp_id"))) {
                    return kps.getJSONObject(k);
                }
            }
        }
        throw new AssertionError("no partner for " + courseName);
    }

    /** Registers a user without courses in the stand-in's store (as user_signup would) and returns the login. */
    private static String newUser(String email, String password) throws Exception {
        // The check reads outside the lock, so a second call with the same email adds no second
        // record.
        if (user(email) == null) {
            synchronized (server.data()) {
                JSONArray users = server.data().getJSONArray("users");
                // The toString and parse round trip gives a separate copy of the seeded user. The
                // id and mobile come from the size before the put, so five users give "905" and
                // "7000000005".
                users.put(new JSONObject(user("arjun@example.com").toString()).put("user_id", String.valueOf(900 + users.length()))
                        .put("email", email).put("mobile", String.valueOf(7000000000L + users.length()))
                        .put("password", password).put("photo_location", ""));
            }
        }
        return email;
    }

    private static JSONObject user(String email) {
        // Returns null when no user has this email, which newUser relies on.
        JSONArray users = server.data().optJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.optJSONObject(i).optString("email").equals(email)) {
                return users.optJSONObject(i);
            }
        }
        return null;
    }
}

/*
 * Robolectric tests that drive the course details screen end to end against the in-process API
 * server. Each test logs in, searches, taps the first result card and then exercises one feature:
 * bookmarks, enrolment through a form POST, interest in partner-hosted courses, comments, or a
 * partner's other courses. The helper open waits on a caller-supplied predicate, so a test goes on
 * only once the views it reads have been filled. Server state is read and changed through
 * server.data() and server.catalogue(), mostly inside synchronized blocks on data(), and one test
 * holds that lock to hold back a server reply.
 */
package nsdc.eskillindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Predicate;

import nsdc.eskillindia.adapter.CourseSearchFragment;
import nsdc.eskillindia.course.CourseDetailsFragment;
import nsdc.eskillindia.course.CourseOfferFragment;
import nsdc.eskillindia.course.KpCourseFragment;
import nsdc.eskillindia.course.SsoFragment;
import nsdc.eskillindia.utils.SessionManager;

import com.google.android.material.appbar.AppBarLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/** A course's details screen and what starts from it, reached from a search result card. */
@Config(shadows = CourseDetailsTest.PostRecordingWebView.class)
public class CourseDetailsTest extends AppTestBase {
    /** Robolectric's WebView loads nothing and keeps no POST; this keeps what SsoFragment posts. */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        /**
         * The last arguments given to postUrl; postedBody stays null until the fragment posts,
         * which is what the enrol test polls for.
         */
        String postedUrl;
        byte[] postedBody;

        /**
         * Replaces WebView.postUrl for every WebView under this test's config; it only records the
         * call, so no page is loaded or rendered.
         */
        @Implementation
        protected void postUrl(String url, byte[] body) {
            postedUrl = url;
            postedBody = body;
        }
    }

    /** Logs in, searches the word from the Search tab and taps the first result's card; waits until ready. */
    private static MainActivity open(String word, Predicate<MainActivity> ready) {
        MainActivity main = startLoggedIn();
        nav(main, R.id.item_search);
        shown(main, CourseSearchFragment.class);
        setText(main, R.id.usernametxt, word);
        click(main, R.id.searchimg);
        RecyclerView results = main.findViewById(R.id.searchRecycler);
        // Results arrive asynchronously; row(results, 0) needs at least one bound item, so the
        // wait checks for a non-empty adapter first.
        waitFor("search results", () -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
        row(results, 0).findViewById(R.id.cardViewsrc).performClick();
        shown(main, CourseDetailsFragment.class);
        // A non-empty title shows the course response has arrived; ready lets each test also wait
        // for the parts it reads that may fill in later, such as the partner names or the comment
        // section.
        waitFor("course details", () -> !text(main, R.id.titlecourse).isEmpty() && ready.test(main));
        return main;
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE views both read as not shown.
     */
    private static boolean shows(MainActivity main, int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The newest of Asha's records under key (bookmarks, comments, ...) for the course, or null. */
    private static JSONObject record(String key, String course) {
        JSONObject found = null;
        // Locks the same object the tests lock when they change server data, so the scan sees one
        // consistent array.
        synchronized (server.data()) {
            // The key must exist in data(): the loop calls length() on the result directly.
            JSONArray all = server.data().optJSONArray(key);
            for (int i = 0; i < all.length(); i++) {
                JSONObject o = all.optJSONObject(i);
                // User id "1" is the logged-in test user; both ids are compared as strings.
                if (o.optString("user_id").equals("1") && o.optString("course_id").equals(course)) {
                    // There is no break, so later entries overwrite found and the last match in
                    // array order is returned.
                    found = o;
                }
            }
        }
        return found;
    }

    @Test
    public void detailsShowTheCourseFromTheServer() throws Exception {
        // Waits for the comment section and both partner names, which this test asserts on below.
        MainActivity main = open("Digital Literacy", m -> shows(m, R.id.comsec)
                && !text(m, R.id.kpnametxttwo).isEmpty() && !text(m, R.id.cpnametxttwo).isEmpty());
        // The expected description comes from the catalogue itself, so the check follows whatever
        // text the server holds.
        String description = server.catalogue().getJSONArray("courses").getJSONObject(0).getString("description");
        assertEquals("Digital Literacy Essentials", text(main, R.id.titlecourse));
        // The screen shows the first 150 characters followed by " View more"; substring(0, 150)
        // needs a description at least 150 characters long.
        assertEquals(description.substring(0, 150) + " View more", text(main, R.id.description));
        assertEquals("English", text(main, R.id.languagetxt));
        assertEquals("2:30 hours", text(main, R.id.durationtxt));
        assertEquals("IT-ITeS", text(main, R.id.sectortxt));
        assertEquals("FREE", text(main, R.id.rupeestext));
        assertEquals("Available full time", text(main, R.id.availabilitytxt));
        assertEquals("Skillways Learning", text(main, R.id.kpnametxttwo));
        assertEquals("Open Skills Content Studio", text(main, R.id.cpnametxttwo));
        assertEquals("4.0", text(main, R.id.averagerating));
        // The enrol button label depends on the user's state for the course: "Continue Learning"
        // here, "Enroll Now" and "Completed" in the tests below.
        assertEquals("Continue Learning", text(main, R.id.btntopenroll));
        assertFalse(((ToggleButton) main.findViewById(R.id.bookmarkid)).isChecked());
        RecyclerView reviews = main.findViewById(R.id.recyclerViewfeedet);
        // The details card shows two reviews, while the full comment list for this course holds
        // three, which viewcmt opens.
        assertEquals(2, reviews.getAdapter().getItemCount());
        assertEquals("Please add a section on UPI payments.", text(row(reviews, 0), R.id.userfedmsg));
        assertTrue(shows(main, R.id.viewcmt));
    }

    @Test
    public void bookmarkIsKeptByTheServer() throws Exception {
        // m -> true: the title alone is enough, since the test reads only the bookmark toggle.
        MainActivity main = open("Solar PV", m -> true);
        ToggleButton bookmark = main.findViewById(R.id.bookmarkid);
        bookmark.performClick();
        // Polls the server's records rather than the toggle, because a checked toggle alone does
        // not show that the request arrived.
        waitFor("bookmark saved", () -> record("bookmarks", "2") != null);
        assertTrue(bookmark.isChecked());
        bookmark.performClick();
        // The second click deletes the bookmark; record returns null once no bookmark for course
        // "2" remains for the user.
        waitFor("bookmark removed", () -> record("bookmarks", "2") == null);
        assertFalse(bookmark.isChecked());
    }

    @Test
    public void enrolPostsTheCandidateEncryptedToTheCourseLink() throws Exception {
        MainActivity main = open("Emergency First", m -> true);
        assertEquals("Enroll Now", text(main, R.id.btntopenroll));
        click(main, R.id.btntopenroll);
        // Enrolling first asks for confirmation with the redirect title; only the positive button
        // goes on to SsoFragment.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.redirect), shadowOf(confirm).getTitle().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shown(main, SsoFragment.class);
        // Shadow.extract returns the PostRecordingWebView attached to this view, because of the
        // class-level @Config.
        PostRecordingWebView web = Shadow.extract(main.findViewById(R.id.webView));
        // The POST happens only after the candidate's profile has loaded, so it comes some time
        // after the fragment is shown.
        waitFor("the course page post", () -> web.postedBody != null);
        assertEquals(server.baseUrl() + "sso/course/21", web.postedUrl);
        String body = new String(web.postedBody, StandardCharsets.UTF_8);
        // The body is a single form field; the test does not decode it but hands it back to the
        // server below.
        assertTrue(body, body.startsWith("encrypt_data="));

        // Replays the captured POST over real HTTP, so the server itself shows that the encrypted
        // body turns back into the right candidate and course.
        HttpURLConnection page = (HttpURLConnection) new URL(web.postedUrl).openConnection();
        page.setDoOutput(true);
        page.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = page.getOutputStream()) {
            out.write(web.postedBody);
        }
        assertEquals(200, page.getResponseCode());
        String html = read(page.getInputStream());
        assertTrue(html, html.contains("Enrolled Asha Verma (candidate 1, asha@example.com) in Emergency First Response"));
        // The server stores the decrypted payload with the enrolment; these fields come from the
        // user's profile and the course's partner id.
        JSONObject payload = record("enrolments", "21").getJSONObject("payload");
        assertEquals("SW-121", payload.getString("kp_course_id"));
        assertEquals("Female", payload.getString("gender"));
        assertEquals("DELHI", payload.getString("state"));
        assertEquals("9876543210", payload.getString("mobile"));
        assertEquals("12 Park Street, Connaught Place", payload.getString("address1") + ", " + payload.getString("address2"));
        // The district name reaches SessionManager asynchronously after enrolment, hence the wait
        // instead of a plain assert.
        waitFor("the district's name", () -> "New Delhi".equals(new SessionManager(main).getCity()));
    }

    @Test
    public void userWithoutAQualificationEnrolsFromTheBottomButton() throws Exception {
        synchronized (server.data()) {
            // A blank qualification for the first user, the logged-in user, checks that enrolment
            // still proceeds without one.
            server.data().getJSONArray("users").getJSONObject(0).put("edu_qualification", "");
        }
        MainActivity main = open("Emergency First", m -> true);
        ((AppBarLayout) main.findViewById(R.id.app_bar)).setExpanded(false, false);
        waitFor("the bottom enrol button", () -> shows(main, R.id.btn));
        click(main, R.id.btn);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shown(main, SsoFragment.class);
    }

    @Test
    public void goingBackBeforeTheProfileArrivesAfterConfirmingEnrolment() throws Exception {
        MainActivity main = open("Emergency First", m -> true);
        ((AppBarLayout) main.findViewById(R.id.app_bar)).setExpanded(false, false);
        waitFor("the bottom enrol button", () -> shows(main, R.id.btn));
        // While this lock is held the profile request cannot be answered; idleFor runs the main
        // looper so the dialog click and the back press are processed first.
        synchronized (server.data()) { // the profile comes once the user has gone back
            main.findViewById(R.id.btn).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idleFor(100);
            main.onBackPressed();
            idleFor(100);
        }
        // Back returns to the search results even though the enrol flow is still waiting for the
        // profile.
        shown(main, CourseSearchFragment.class);
        // Releasing the lock lets the late profile reply arrive after the details screen has gone;
        // settle lets it be handled before the test ends.
        settle();
    }

    @Test
    public void courseWithoutAPreQualificationStillOpens() throws Exception {
        JSONArray courses = server.catalogue().getJSONArray("courses");
        for (int i = 0; i < courses.length(); i++) {
            if (courses.getJSONObject(i).getString("course_name").equals("Emergency First Response")) {
                // Blanks the pre-qualification of the matching course, matched by name since ids
                // are not used here.
                courses.getJSONObject(i).put("pre_qualification", "");
            }
        }
        // Waits until the wait dialog closes, so the screen has finished loading despite the empty
        // field.
        MainActivity main = open("Emergency First", m -> !waitDialogShowing());
        assertEquals("Emergency First Response", text(main, R.id.titlecourse));
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        // Decodes as UTF-8, the same charset the posted body was read with.
        return out.toString("UTF-8");
    }

    @Test
    public void interestInAWebCourseIsRecordedAndShown() throws Exception {
        // Courses hosted on a partner's website show nonapibtn instead of the enrol button; the
        // partner name is filled later.
        MainActivity main = open("Mobile Phone Repair", m -> shows(m, R.id.nonapibtn) && !text(m, R.id.kpnametxt).isEmpty());
        assertEquals("Enroll Now", text(main, R.id.nonapibtn));
        // The price shows with the rupee sign instead of "FREE".
        assertEquals("\u20b9599", text(main, R.id.rupeestext));
        click(main, R.id.nonapibtn);
        // After a successful interest request the label changes and the button is disabled, so
        // interest can be shown only once.
        waitFor("interest shown", () -> "Interest Shown".equals(text(main, R.id.nonapibtn)));
        assertFalse(main.findViewById(R.id.nonapibtn).isEnabled());
        assertTrue(lastToast(), lastToast().contains("Karigar Online will contact you"));
        // The message points to the course link resolved against the server's base URL.
        assertTrue(text(main, R.id.msgnoapi), text(main, R.id.msgnoapi).contains("Kindly visit " + server.baseUrl() + "sso/course/22"));
        // The recorded interest carries the knowledge partner id of the course.
        assertEquals("3", record("course_interests", "22").getString("kp_id"));
    }

    @Test
    public void interestInAnAppCourseOpensThePartnersApp() throws Exception {
        MainActivity main = open("Spoken English", m -> shows(m, R.id.nonapibtn) && !text(m, R.id.kpnametxt).isEmpty());
        click(main, R.id.nonapibtn);
        waitFor("interest shown", () -> "Interest Shown".equals(text(main, R.id.nonapibtn)));
        assertTrue(text(main, R.id.msgnoapi), text(main, R.id.msgnoapi).contains("The Course available on PocketSkill APP"));
        // For an app-hosted course the fragment also starts an activity for the partner app's
        // store listing; getNextStartedActivity returns that intent.
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=org.example.pocketskill", play.getDataString());
        assertEquals("4", record("course_interests", "20").getString("kp_id"));
    }

    @Test
    public void commentIsPostedAndListed() throws Exception {
        MainActivity main = open("Customer Service", m -> shows(m, R.id.comsec));
        CourseDetailsFragment before = shown(main, CourseDetailsFragment.class);
        // A finished course labels the button "Completed" and still allows comments.
        assertEquals("Completed", text(main, R.id.btntopenroll));
        // Whitespace-only text is rejected before any request, shown by the cmtreq warning.
        setText(main, R.id.commentcourse, "   ");
        click(main, R.id.submitbtncmt);
        assertTrue(shows(main, R.id.cmtreq));
        setText(main, R.id.commentcourse, "Useful tips for the shop floor.");
        click(main, R.id.submitbtncmt);
        waitFor("comment saved", () -> record("comments", "4") != null
                && record("comments", "4").optString("feedback").equals("Useful tips for the shop floor."));
        // After posting, the screen is replaced by a new fragment instance, so identity rather
        // than equality shows the reload happened.
        waitFor("reloaded details", () -> shown(main, CourseDetailsFragment.class) != before);
        RecyclerView reviews = main.findViewById(R.id.recyclerViewfeedet);
        // The reloaded preview holds two reviews again, with the new comment first.
        waitFor("reloaded reviews", () -> reviews.getAdapter() != null && reviews.getAdapter().getItemCount() == 2);
        assertEquals("Useful tips for the shop floor.", text(row(reviews, 0), R.id.userfedmsg));
    }

    @Test
    public void allCommentsShowTheCommentersNames() {
        MainActivity main = open("Digital Literacy", m -> shows(m, R.id.viewcmt));
        click(main, R.id.viewcmt);
        shown(main, FeedbackFragment.class);
        RecyclerView list = main.findViewById(R.id.recyclerViewfeedba);
        // Commenter names fill in after the rows, so the wait also requires "says" in each of the
        // three rows.
        waitFor("all comments", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3
                && text(row(list, 0), R.id.usernamefed).contains("says")
                && text(row(list, 1), R.id.usernamefed).contains("says")
                && text(row(list, 2), R.id.usernamefed).contains("says"));
        // Names are formatted as name + " says:  ", with two trailing spaces.
        assertEquals("Farah says:  ", text(row(list, 0), R.id.usernamefed));
        assertEquals("Arjun says:  ", text(row(list, 1), R.id.usernamefed));
        assertEquals("Meena says:  ", text(row(list, 2), R.id.usernamefed));
        assertEquals("The module on safe browsing was very helpful.", text(row(list, 2), R.id.userfedmsg));
        assertEquals("Wednesday, March 10,2021", text(row(list, 2), R.id.datefed));
    }

    /** Adds n copies of course 19 (knowledge partner 1, content provider 1), so the partner lists take two pages. */
    private static void addCourses(int n) throws Exception {
        JSONArray all = server.catalogue().getJSONArray("courses");
        for (int i = 1; i <= n; i++) {
            // Round-tripping through toString makes each copy an independent object; copies get
            // ids from 101 upward and matching course links.
            all.put(new JSONObject(all.getJSONObject(18).toString()).put("course_id", String.valueOf(100 + i))
                    .put("course_name", "Money Basics " + i).put("course_link", "sso/course/" + (100 + i)));
        }
    }

    /** Scrolls the list down and waits for it to hold the given number of rows. */
    private static void scrollUntil(RecyclerView list, int rows) {
        // Binding row 0 first lays the list out, so scrollBy actually moves it and reaches the end
        // that triggers the next page.
        row(list, 0);
        list.scrollBy(0, 2000);
        waitFor(rows + " rows", () -> list.getAdapter().getItemCount() == rows);
    }

    @Test
    public void knowledgePartnersOtherCoursesArePaged() throws Exception {
        // With eight extra courses under the same partners, the knowledge partner's list grows
        // from a 10-row first page to 16 rows.
        addCourses(8);
        MainActivity main = open("Digital Literacy", m -> !text(m, R.id.kpnametxttwo).isEmpty());
        click(main, R.id.kplinetwo);
        shown(main, KpCourseFragment.class);
        assertTrue(text(main, R.id.kpname).endsWith(" Skillways Learning"));
        RecyclerView list = main.findViewById(R.id.recyclerViewkp);
        waitFor("first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        scrollUntil(list, 16);
        // Paging appends: row 0 is still the first course of the first page.
        assertEquals("Organic Farming Practices", text(row(list, 0), R.id.jobtitlekp));
        row(list, 0).findViewById(R.id.cardViewkp).performClick();
        shown(main, CourseDetailsFragment.class);
        waitFor("the tapped course", () -> text(main, R.id.titlecourse).equals("Organic Farming Practices"));
    }

    @Test
    public void contentProvidersOtherCoursesArePaged() throws Exception {
        addCourses(8);
        MainActivity main = open("Digital Literacy", m -> !text(m, R.id.cpnametxttwo).isEmpty());
        click(main, R.id.cplinetwo);
        shown(main, CourseOfferFragment.class);
        assertTrue(text(main, R.id.cpname).endsWith(" Open Skills Content Studio"));
        RecyclerView list = main.findViewById(R.id.recyclerViewcp);
        waitFor("first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // The content provider's list holds 11 courses, so the second page adds a single row.
        scrollUntil(list, 11);
        assertEquals("Startup Basics for Young Entrepreneurs", text(row(list, 0), R.id.jobtitlecp));
        row(list, 0).findViewById(R.id.cardViewcp).performClick();
        shown(main, CourseDetailsFragment.class);
        waitFor("the tapped course", () -> !waitDialogShowing() && text(main, R.id.titlecourse).startsWith("Startup Basics"));
        settle();
        // Back returns to the provider list, which loads its first page again from scratch.
        main.onBackPressed();
        shown(main, CourseOfferFragment.class);
        RecyclerView again = main.findViewById(R.id.recyclerViewcp);
        waitFor("first page again", () -> again.getAdapter() != null && again.getAdapter().getItemCount() == 10);
        JSONArray all = server.catalogue().getJSONArray("courses");
        // Keeps a string copy of the catalogue so it can be restored after the bad page.
        String kept = all.toString();
        synchronized (server.data()) { // a page the app cannot read
            for (int i = 0; i < all.length(); i++) {
                // A non-numeric minutes value in every course makes the next page unreadable by
                // the app.
                all.getJSONObject(i).put("minutes", "x");
            }
        }
        row(again, 0);
        again.scrollBy(0, 2000);
        settle();
        // The unreadable page adds nothing; the list stays at the 10 rows of the first page.
        assertEquals(10, again.getAdapter().getItemCount());
        synchronized (server.data()) {
            server.catalogue().put("courses", new JSONArray(kept));
        }
        // After restoring the catalogue, scrolling again still loads the second page, so a failed
        // page does not stop paging.
        scrollUntil(again, 11);
    }
}

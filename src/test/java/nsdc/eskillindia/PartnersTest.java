/*
 * Robolectric tests for partner programmes reached from three places: the home banner strip, the
 * programme spinner and the PMAM home's banner pager. They also cover the COVID course list with
 * its PDF links and the paged programme course lists. Tests seed the server's catalogue and store
 * with programmeCourses and redeemedBefore before logging in. They drive the UI through home(),
 * selectProgram(), clickBanner() and submitCoupon(), read course ids with rows() and bars with
 * progress(), and check stored redemptions with assertRedeemed(). Store access is made under the
 * lock on server.data(), and several tests hold it across a click and a stop or recreate, so the
 * reply lands after the screen has gone.
 */
package nsdc.eskillindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import nsdc.eskillindia.adapter.CourseSearchFragment;
import nsdc.eskillindia.adapters.HomeFragment;
import nsdc.eskillindia.britannia.BritanniaCourseFragment;
import nsdc.eskillindia.coupon2.CouponValidateFragment;
import nsdc.eskillindia.coupon2.OngoingCoursesFragment;
import nsdc.eskillindia.course.CourseDetailsFragment;
import nsdc.eskillindia.courses.PmamCourseFragment;
import nsdc.eskillindia.covid.CovidListFragment;
import nsdc.eskillindia.fragments.coupon.ContestCourseFragment;
import nsdc.eskillindia.utils.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Partner programmes, coupons, COVID courses and the PMAM home. */
public class PartnersTest extends AppTestBase {
    @Test
    public void homeRoutesProgrammesByTheServersAnswer() throws Exception {
        MainActivity main = home(USER_EMAIL, USER_PASSWORD);
        synchronized (server.data()) { // the answer comes once the user has switched to another app
            main.findViewById(R.id.strip_image).performClick();
            idleFor(100);
            // The reply arrives while the activity is stopped, and after the restart the coupon
            // screen must still be the one shown.
            stopActivity();
        }
        settle();
        restartActivity();
        shown(main, nsdc.eskillindia.britannia.CouponFragment.class);

        back(main);
        // With a redemption already stored for user 1, the third banner skips the coupon screen
        // and shows the course list, which must have three rows.
        redeemedBefore("1", "AIF2020WF", "101");
        clickBanner(home(main).getView().findViewById(R.id.pager), 2);
        assertEquals(3, rows(shown(main, BritanniaCourseFragment.class), R.id.recyclerViewBritannia).size());

        back(main);
        // With a stored redemption, spinner position 2 skips the coupon check and opens the
        // details of course 14.
        redeemedBefore("1", "NTPC2021WF", "301");
        selectProgram(main, 2);
        shown(main, CourseDetailsFragment.class);
        assertEquals("14", new SessionManager(main).getCourseId());
    }

    @Test
    public void aifCouponOpensTheProgrammesCourses() throws Exception {
        MainActivity main = home(USER_EMAIL, USER_PASSWORD);
        click(main, R.id.strip_image);
        shown(main, nsdc.eskillindia.britannia.CouponFragment.class);
        // assertCouponChecks tries a blank code and the given wrong code before the valid one is
        // submitted.
        assertCouponChecks(main, "AIF20-9999");

        submitCoupon(main, "AIF20-0002");
        Fragment list = shown(main, BritanniaCourseFragment.class);
        // The order of the ids is checked as well as the ids themselves.
        assertEquals(List.of("3", "7", "12"), rows(list, R.id.recyclerViewBritannia));
        assertRedeemed("1", "AIF2020WF", "AIF20-0002");
    }

    @Test
    public void couponScreenRecreatedBeforeItsCoursesArrive() throws Exception {
        MainActivity main = home(USER_EMAIL, USER_PASSWORD);
        click(main, R.id.strip_image);
        shown(main, nsdc.eskillindia.britannia.CouponFragment.class);
        setText(main, R.id.coupon_edttxt, "AIF20-0004");
        main.findViewById(R.id.submitcoupcode).performClick();
        // Waits for the stand-in's record without running the main looper, so the answer stays queued.
        for (long end = System.currentTimeMillis() + 5000; !recorded("AIF20-0004"); Thread.sleep(20)) {
            // The test fails if the server has not stored the code within five seconds.
            assertTrue("coupon not redeemed", System.currentTimeMillis() < end);
        }
        // A further pause before taking the lock.
        Thread.sleep(300);
        MainActivity again;
        synchronized (server.data()) { // the redeem's answer asks for the courses, which come once the screen is gone
            idleFor(100);
            again = recreate(main);
        }
        settle();
        // The test passes if the recreated activity reaches a home screen with banners.
        home(again);
    }

    @Test
    public void programmeCouponIsCheckedAgainstTheSelectedProgramme() throws Exception {
        MainActivity main = home("arjun@example.com", "Arjun@123");
        selectProgram(main, 2);
        shown(main, CouponValidateFragment.class);
        // This code is refused while the selected programme is the one at position 2.
        assertCouponChecks(main, "SBI21-0001");

        submitCoupon(main, "NTPC21-0003");
        Fragment list = shown(main, OngoingCoursesFragment.class);
        assertEquals(List.of("2", "14", "16"), rows(list, R.id.recyclerViewBritannia));
        assertRedeemed("4", "NTPC2021WF", "NTPC21-0003");
    }

    @Test
    public void programmeListsPageWithProgress() throws Exception {
        // Twelve courses per programme; Arjun is enrolled in 1 (done) and 6 (half way), both on page 2.
        programmeCourses("NTPC2021WF", "2", "14", "16", "3", "5", "7", "8", "9", "11", "12", "1", "6");
        programmeCourses("AIF2020WF", "2", "3", "5", "7", "8", "9", "11", "12", "14", "15", "16", "17");
        // Stored redemptions let both entry points skip their coupon screens and open the lists
        // directly.
        redeemedBefore("4", "NTPC2021WF", "302");
        redeemedBefore("4", "AIF2020WF", "102");
        MainActivity main = home("arjun@example.com", "Arjun@123");
        selectProgram(main, 2);
        Fragment ongoing = shown(main, OngoingCoursesFragment.class);
        // Only ten of the twelve seeded courses come in the first page.
        assertEquals(10, rows(ongoing, R.id.recyclerViewBritannia).size());
        RecyclerView recycler = nextPage(ongoing);
        // Positions 0, 9, 10 and 11 hold courses 2, 12, 1 and 6, so their bars read 0, 0, 100 and
        // 50.
        assertEquals(List.of(0, 0, 100, 50), progress(recycler, 0, 9, 10, 11));

        back(main);
        click(main, R.id.strip_image);
        Fragment britannia = shown(main, BritanniaCourseFragment.class);
        assertEquals(10, rows(britannia, R.id.recyclerViewBritannia).size());
        // Position 11 holds the twelfth seeded id of this programme.
        assertEquals("17", courseId(nextPage(britannia), 11));
    }

    @Test
    public void programmesFirstPageShowsTheUsersProgress() throws Exception {
        // Arjun finished course 1 and is half way through 6.
        programmeCourses("NTPC2021WF", "1", "6", "2");
        redeemedBefore("4", "NTPC2021WF", "302");
        MainActivity main = home("arjun@example.com", "Arjun@123");
        selectProgram(main, 2);
        Fragment ongoing = shown(main, OngoingCoursesFragment.class);
        assertEquals(3, rows(ongoing, R.id.recyclerViewBritannia).size());
        // Courses 1, 6 and 2 keep their seeded order, so their bars read 100, 50 and 0.
        assertEquals(List.of(100, 50, 0), progress(ongoing.getView().findViewById(R.id.recyclerViewBritannia), 0, 1, 2));
    }

    @Test
    public void sponsorCouponWithOneCourseOpensItsDetails() throws Exception {
        // With a single course in the programme, a valid coupon opens that course's details
        // instead of a list.
        programmeCourses("MSU2021", "8");
        MainActivity main = pmamHome();
        clickBanner(main.findViewById(R.id.pagerpmam), 0);
        shown(main, nsdc.eskillindia.coupon.CouponFragment.class);
        submitCoupon(main, "MSU21-0002");
        shown(main, CourseDetailsFragment.class);
        assertEquals("8", new SessionManager(main).getCourseId());
        // The activity must stay open after the coupon leads to the details screen.
        assertFalse(main.isFinishing());
    }

    @Test
    public void covidSpinnerChangesTheListAndRowsOpenThePdfs() throws Exception {
        MainActivity main = home(USER_EMAIL, USER_PASSWORD);
        clickBanner(home(main).getView().findViewById(R.id.pager), 0);
        Fragment covid = shown(main, CovidListFragment.class);
        assertEquals(List.of("13", "10"), rows(covid, R.id.recyclerViewCovid));

        Spinner spinner = main.findViewById(R.id.strip_spinner);
        // Spinner position 5 is expected to give no rows and to show the empty message.
        select(spinner, 5);
        waitFor("no record", () -> main.findViewById(R.id.nocourse_ongoing).getVisibility() == View.VISIBLE);
        // Position 3 lists only course 18 and must bring the list back while hiding the empty
        // message.
        select(spinner, 3);
        waitFor("sample collection courses", () -> rows(covid, R.id.recyclerViewCovid).equals(List.of("18")));
        assertEquals(View.VISIBLE, main.findViewById(R.id.recyclerViewCovid).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.nocourse_ongoing).getVisibility());

        assertEquals(View.VISIBLE, main.findViewById(R.id.pdf_rtl).getVisibility());
        click(main, R.id.rtl_stt);
        // Each button opens a PDF under the server's base URL, which assertPdf also fetches.
        assertPdf(shadowOf(main).getNextStartedActivity(), "asset/docs/covid/Sample%20Collection%20STP.pdf");
        click(main, R.id.rtl_rpl);
        assertPdf(shadowOf(main).getNextStartedActivity(), "asset/docs/covid/Sample%20Collection%20RPL.pdf");
    }

    @Test
    public void pmamUserLandsOnThePmamHome() {
        MainActivity main = pmamHome();
        // The greeting must be filled in before the batch details are checked.
        waitFor("batch details", () -> text(main, R.id.pmamtxt).startsWith("Hi Ravi"));
        for (String part : new String[]{"PMKVY 3.0", "General Duty Assistant", "Short Term Training",
                "Sunrise Skills Centre Lucknow", "SDMS-2021-55817"}) {
            assertTrue(text(main, R.id.pmamtxt), text(main, R.id.pmamtxt).contains(part));
        }
        RecyclerView courses = main.findViewById(R.id.recyclerViewToppmam);
        waitFor("PMAM courses", () -> courses.getAdapter() != null);
        assertEquals(7, courses.getAdapter().getItemCount());

        MainActivity again;
        synchronized (server.data()) { // the first recreated home's answers come once it is gone too
            // The inner recreate's replies are still held when the outer one replaces it, so two
            // activities are gone before any reply lands.
            again = recreate(recreate(main));
        }
        shown(again, PmamCourseFragment.class);
        settle();

        click(again, R.id.catloglink);
        shown(again, CourseSearchFragment.class);

        // With no network, a recreate must still reach the PMAM home and must not leave a wait
        // dialog up.
        offline();
        shown(recreate(again), PmamCourseFragment.class);
        assertFalse(waitDialogShowing());
    }

    @Test
    public void pmamHomeWithoutCoursesOrBannersTakesItsWaitDialogDown() throws Exception {
        synchronized (server.data()) {
            server.catalogue().remove("banners"); // the banner request fails
            JSONArray courses = server.catalogue().getJSONArray("courses");
            for (int i = 0; i < courses.length(); i++) {
                // Setting pmam to "0" on every course leaves the PMAM home with no courses to
                // list.
                courses.getJSONObject(i).put("pmam", "0");
            }
        }
        MainActivity main = login(startToLogin(), "ravi.pmam@example.com", "Pmam@2021");
        shown(main, PmamCourseFragment.class);
        settle();
        assertFalse(waitDialogShowing());
    }

    @Test
    public void sponsorCouponOpensTheContestCourses() throws Exception {
        MainActivity main = pmamHome();
        clickBanner(main.findViewById(R.id.pagerpmam), 0);
        shown(main, nsdc.eskillindia.coupon.CouponFragment.class);
        assertCouponChecks(main, "AIF20-0003");

        submitCoupon(main, "MSU21-0002");
        Fragment list = shown(main, ContestCourseFragment.class);
        assertEquals(List.of("8", "11", "19"), rows(list, R.id.recyclerViewBritannia));
        assertRedeemed("2", "MSU2021", "MSU21-0002");
    }

    // ---- helpers ----

    /** Logs in and waits until Home has its banners, so every entry point is wired. */
    private static MainActivity home(String user, String password) {
        // Shares its name with home(MainActivity): this one logs in first, then waits through that
        // one.
        MainActivity main = login(startToLogin(), user, password);
        home(main);
        return main;
    }

    /** Logs the PMAM user in and waits until the PMAM home has all its answers. */
    private static MainActivity pmamHome() {
        MainActivity main = login(startToLogin(), "ravi.pmam@example.com", "Pmam@2021");
        // Waiting for the pager's adapter and then settling lets every pending reply of the PMAM
        // home arrive.
        ViewPager pager = shown(main, PmamCourseFragment.class).getView().findViewById(R.id.pagerpmam);
        waitFor("PMAM banners", () -> pager.getAdapter() != null);
        settle();
        return main;
    }

    private static HomeFragment home(MainActivity main) {
        HomeFragment home = shown(main, HomeFragment.class);
        ViewPager pager = home.getView().findViewById(R.id.pager);
        // A pager with an adapter but no pages is not yet ready.
        waitFor("Home banners", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        settle();
        return home;
    }

    /** Presses Back once the screen's answers have arrived, and waits for Home. */
    private static void back(MainActivity main) {
        // Settling first keeps the leaving screen's replies from arriving after Back.
        settle();
        main.onBackPressed();
        home(main);
    }

    private static void selectProgram(MainActivity main, int position) {
        select(home(main).getView().findViewById(R.id.strip_spinner), position);
    }

    /** Picks an entry as the dropdown does (Robolectric's one-argument setSelection reports twice). */
    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position, false);
        idleFor(100);
    }

    /** Swipes the pager to the page and taps its banner image. */
    private static void clickBanner(ViewPager pager, int page) {
        // Without a smooth scroll the page is selected at once, and layout then places its view
        // where the pager's scroll offset points.
        pager.setCurrentItem(page, false);
        laidOut(pager, 1080, 500);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // The page being shown is the child whose left edge equals the pager's horizontal
            // scroll.
            if (child.getLeft() == pager.getScrollX()) {
                child.findViewById(R.id.imagebanner).performClick();
                idleFor(100);
                return;
            }
        }
        throw new AssertionError("banner page " + page + " not shown");
    }

    /** The course ids of the list's rows, once the list has rows. */
    private static List<String> rows(Fragment fragment, int recyclerId) {
        RecyclerView recycler = fragment.getView().findViewById(recyclerId);
        // Waits for any rows at all, not for a given count, so callers check the count themselves.
        waitFor("course rows", () -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() > 0);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            ids.add(courseId(recycler, i));
        }
        return ids;
    }

    private static String courseId(RecyclerView recycler, int position) {
        View row = row(recycler, position);
        // Rows come from two layouts, and each carries the course id in a view with a different
        // id.
        return text(row, row.findViewById(R.id.courseidong) != null ? R.id.courseidong : R.id.courseidsrc);
    }

    /** Scrolls down the list of a programme until its second page has arrived. */
    private static RecyclerView nextPage(Fragment fragment) {
        RecyclerView recycler = fragment.getView().findViewById(R.id.recyclerViewBritannia);
        // Laying out, scrolling to the top and laying out again means scrollBy then makes a real
        // downward scroll, which the list uses to load its next page.
        laidOut(recycler, 1080, 600);
        recycler.scrollToPosition(0);
        laidOut(recycler, 1080, 600);
        recycler.scrollBy(0, 300);
        // Twelve matches the course count seeded for both programmes in the paging test.
        waitFor("the second page", () -> recycler.getAdapter().getItemCount() == 12);
        return recycler;
    }

    private static List<Integer> progress(RecyclerView recycler, int... positions) {
        List<Integer> values = new ArrayList<>();
        for (int position : positions) {
            values.add(((ProgressBar) row(recycler, position).findViewById(R.id.progresscompstsong)).getProgress());
        }
        return values;
    }

    /** An empty code asks for one; a wrong one shows the server's message. */
    private static void assertCouponChecks(MainActivity main, String wrongCode) {
        // A code of spaces only counts as empty and is refused without a server call, so the toast
        // is checked right away.
        submitCoupon(main, "  ");
        assertEquals("Enter Coupon Code", lastToast());
        submitCoupon(main, wrongCode);
        // A wrong code needs the server's answer, so this one is waited for.
        waitFor("the server's answer", () -> "Invalid coupon code".equals(lastToast()));
    }

    private static void submitCoupon(MainActivity main, String code) {
        setText(main, R.id.coupon_edttxt, code);
        click(main, R.id.submitcoupcode);
    }

    private static boolean recorded(String text) {
        synchronized (server.data()) {
            // Searches the whole store as text, so any field holding the string counts.
            return server.data().toString().contains(text);
        }
    }

    private static void assertRedeemed(String user, String contest, String code) throws Exception {
        synchronized (server.data()) {
            JSONArray all = server.data().getJSONArray("redeemed_coupons");
            // Only the latest redemption is checked, and joining the three fields lets one
            // assertion report them all.
            JSONObject last = all.getJSONObject(all.length() - 1);
            assertEquals(user + contest + code, last.getString("user_id") + last.getString("contest_id")
                    + last.getString("coupon_code"));
        }
    }

    /** A coupon the user redeemed before this visit. */
    private static void redeemedBefore(String user, String contest, String codeId) throws Exception {
        synchronized (server.data()) {
            // The code is stored as "seeded" together with the code id given by the caller.
            server.data().getJSONArray("redeemed_coupons").put(new JSONObject().put("user_id", user)
                    .put("contest_id", contest).put("coupon_code", "seeded").put("coupon_code_id", codeId));
        }
    }

    private static void programmeCourses(String contest, String... courseIds) throws Exception {
        synchronized (server.data()) {
            JSONArray all = server.catalogue().getJSONArray("contests");
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getString("contest_id").equals(contest)) {
                    // Replaces the course list of each contest with this id; an unknown id changes
                    // nothing.
                    all.getJSONObject(i).put("courses", new JSONArray(courseIds));
                }
            }
        }
    }

    /** The intent views the PDF at the base URL, and the server serves a PDF there. */
    private static void assertPdf(Intent intent, String path) throws Exception {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(server.baseUrl() + path, intent.getDataString());
        // Fetches the URL to prove the server serves a PDF at that path.
        HttpURLConnection connection = (HttpURLConnection) new URL(intent.getDataString()).openConnection();
        try (InputStream in = connection.getInputStream()) {
            assertEquals("application/pdf", connection.getContentType());
            // A PDF starts with the bytes "%PDF", which are read as ASCII.
            assertEquals("%PDF", new String(in.readNBytes(4), "US-ASCII"));
        }
    }
}

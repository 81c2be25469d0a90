/*
 * Robolectric tests for the Explore home screen, the rating pop-up shown at start-up, and the "see
 * all" lists opened from Home's rows. The helpers wait on adapter counts because every row and
 * list is filled asynchronously from the in-process server; count returns -1 until a list and its
 * adapter exist. Tests change server data before starting the activity, so the screens load
 * already-altered data. Paged lists are laid out at a fixed size and scrolled so the app requests
 * its next page, and backToHome checks that Home reloads with the Featured tab selected.
 */
package nsdc.eskillindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import nsdc.eskillindia.adapters.HomeFragment;
import nsdc.eskillindia.course.CourseDetailsFragment;
import nsdc.eskillindia.courses2.InterestCoursesFragment;
import nsdc.eskillindia.courses2.SearchCoursesFragment;
import nsdc.eskillindia.ui.RelatedCoursesFragment;
import nsdc.eskillindia.utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The Explore home, its rating pop-up and its "see all" lists. */
public class HomeListsTest extends AppTestBase {
    private static int count(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // -1 separates a list not yet built, or not yet given an adapter, from one that is empty.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Logs in as Asha and waits for Home's banners and four rows. */
    private static MainActivity home() {
        return homeLoaded(startLoggedIn());
    }

    private static MainActivity homeLoaded(MainActivity main) {
        shown(main, HomeFragment.class);
        // Home is ready only when all four rows have items and the banner pager has an adapter.
        waitFor("home rows", () -> count(main, R.id.recyclerViewTop) > 0 && count(main, R.id.recyclerViewrerelated) > 0
                && count(main, R.id.recyclerViewinterest) > 0 && count(main, R.id.recyclerViewser) > 0
                && ((ViewPager) main.findViewById(R.id.pager)).getAdapter() != null);
        return main;
    }

    /** The tile at position of a Home row (0 is the header tile, 6 the "see all" tile). */
    private static View tile(MainActivity main, int rowId, int position) {
        // Lays the row out wide enough that the requested position has a view holder;
        // findViewHolderForAdapterPosition gives null for positions not laid out.
        return laidOut((RecyclerView) main.findViewById(rowId), 4000, 1000).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tapTile(MainActivity main, int rowId, int position) {
        tile(main, rowId, position).findViewById(R.id.coursestop).performClick();
    }

    /** Scrolls a "see all" list down as a user would and waits for the next page. */
    private static RecyclerView page(Activity activity, int id, int firstPage, int total) {
        // Checks the first page size before scrolling, so the second wait really measures the page
        // the scroll triggered.
        waitFor("first page", () -> count(activity, id) == firstPage);
        RecyclerView list = laidOut(activity.findViewById(id), 1080, 600);
        // A 300-pixel scroll in a 600-pixel-high list reaches far enough down to request the next
        // page.
        list.scrollBy(0, 300);
        waitFor("second page", () -> count(activity, id) == total);
        return list;
    }

    private static void backToHome(MainActivity main) {
        main.onBackPressed();
        homeLoaded(main);
        // Coming back must also leave the Featured item checked in the bottom navigation.
        assertTrue(((BottomNavigationView) main.findViewById(R.id.navigationView)).getMenu().findItem(R.id.item_featured).isChecked());
    }

    @Test
    public void homeShowsBannersAndFourRowsAndACardOpensDetails() {
        MainActivity main = home();
        assertEquals(3, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
        // Counts include the header tile at 0; a count of 7 is the header, five courses and the
        // see-all tile at 6.
        assertEquals(7, count(main, R.id.recyclerViewTop));
        assertEquals(7, count(main, R.id.recyclerViewrerelated));
        assertEquals(5, count(main, R.id.recyclerViewinterest));
        assertEquals(6, count(main, R.id.recyclerViewser));
        int[] rows = {R.id.layouttopcourse, R.id.layoutrelcourse, R.id.layoutintcourse, R.id.layoutcoursese};
        for (int id : rows) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        assertEquals("Basic Patient Care during COVID-19", text(tile(main, R.id.recyclerViewTop, 1), R.id.coursetitle));
        assertEquals("Financial Literacy for Small Business", text(tile(main, R.id.recyclerViewrerelated, 1), R.id.coursetitle));
        assertEquals("Digital Literacy Essentials", text(tile(main, R.id.recyclerViewinterest, 1), R.id.coursetitle));
        assertEquals("Organic Farming Practices", text(tile(main, R.id.recyclerViewser, 1), R.id.coursetitle));
        tapTile(main, R.id.recyclerViewTop, 1);
        shown(main, CourseDetailsFragment.class);
        // Tapping a tile stores the course id in SessionManager, which the details screen reads.
        assertEquals("13", new SessionManager(main).getCourseId());

        // Going back to Home with the network off must not leave the wait dialog open.
        offline();
        nav(main, R.id.item_featured);
        shown(main, HomeFragment.class);
        assertFalse(waitDialogShowing());
    }

    /** The rating pop-ups shown so far, oldest first. */
    private static List<Dialog> prompts() {
        List<Dialog> out = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs containing the rating list count as rating pop-ups.
            if (dialog.findViewById(R.id.feedbackid) != null) {
                out.add(dialog);
            }
        }
        return out;
    }

    /** Waits for the n-th rating pop-up and for the course names on its cards. */
    private static RecyclerView prompt(int n, int cards) {
        // ShadowDialog keeps every dialog shown, so the n-th prompt is picked by index and must
        // still be showing.
        waitFor("rating pop-up", () -> prompts().size() == n && prompts().get(n - 1).isShowing());
        RecyclerView list = laidOut(prompts().get(n - 1).findViewById(R.id.feedbackid), 1080, 4000);
        // Course names on the cards fill in after the list is bound, so every card must have a
        // name before the count is checked.
        waitFor("course names", () -> {
            for (int i = 0; i < cards; i++) {
                if (text(row(list, i), R.id.coursenamefr).isEmpty()) {
                    return false;
                }
            }
            return list.getAdapter().getItemCount() == cards;
        });
        return list;
    }

    private static View card(RecyclerView list, String course) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (text(row(list, i), R.id.coursenamefr).equals(course)) {
                return row(list, i);
            }
        }
        // Fails the test when no card has that course name.
        throw new AssertionError("no card for " + course);
    }

    @Test
    public void ratingPopUpStoresTheRatingAndClosingStopsIt() throws Exception {
        // Asha finished courses 4 and 13; taking back her rating of 4 makes both due.
        synchronized (server.data()) {
            JSONArray ratings = server.data().getJSONArray("ratings");
            for (int i = 0; i < ratings.length(); i++) {
                JSONObject r = ratings.getJSONObject(i);
                if (r.getString("user_id").equals("1") && r.getString("course_id").equals("4")) {
                    // Removes the user's stored rating for course 4, so that course is due for
                    // rating as well.
                    ratings.remove(i);
                }
            }
        }
        MainActivity main = startLoggedIn();
        RecyclerView list = prompt(1, 2);
        View card = card(list, "Basic Patient Care during COVID-19");
        // Only confirms that the second card is present.
        card(list, "Customer Service in Retail");
        card.findViewById(R.id.btnSubmit).performClick();
        // Submitting with no rating and no review only shows a toast and stores nothing.
        assertEquals("Please enter review and select the rating!..", lastToast());
        ((RatingBar) card.findViewById(R.id.ratingBar)).setRating(4f);
        ((TextView) card.findViewById(R.id.txtComments)).setText("Clear steps for patient care.");
        card.findViewById(R.id.btnSubmit).performClick();
        // A successful rating restarts MainActivity; follow returns the new instance.
        MainActivity again = follow(main, MainActivity.class);
        synchronized (server.data()) {
            JSONArray ratings = server.data().getJSONArray("ratings");
            JSONObject last = ratings.getJSONObject(ratings.length() - 1);
            // The newest stored rating holds user, course, rating and review exactly as entered.
            assertEquals("1 13 4.0 Clear steps for patient care.", last.getString("user_id") + " " + last.getString("course_id")
                    + " " + last.getString("rating") + " " + last.getString("review"));
        }
        // The restarted activity prompts again, now with only the course that is still unrated.
        RecyclerView left = prompt(2, 1);
        assertEquals("Customer Service in Retail", text(row(left, 0), R.id.coursenamefr));
        // The provider line fills in separately from the course name.
        waitFor("provider", () -> text(row(left, 0), R.id.offcoursename).equals("Offered by BrightPath Academy"));
        prompts().get(1).findViewById(R.id.cancelrating).performClick();
        assertFalse(prompts().get(1).isShowing());
        nav(again, R.id.item_featured);
        homeLoaded(again);
        // After closing with cancel, returning to Home shows no third pop-up.
        assertEquals(2, prompts().size());
    }

    @Test
    public void popularAndTopRatedListsPageAndBackReturnsHome() {
        MainActivity main = home();
        // The header tile of the top row opens the related-courses pager on its first tab.
        tapTile(main, R.id.recyclerViewTop, 0);
        ViewPager pager = shown(main, RelatedCoursesFragment.class).getView().findViewById(R.id.pager_test);
        assertEquals(0, pager.getCurrentItem());
        waitFor("first page", () -> count(main, R.id.recyclerViewrelatedcourse) == 10);
        RecyclerView first = laidOut(main.findViewById(R.id.recyclerViewrelatedcourse), 1080, 600);
        // While requests fail, the page request triggered by scrolling ends in a "Network Error"
        // toast and adds no rows.
        whileRequestsFail(() -> {
            first.scrollBy(0, 300);
            waitFor("the failed page", () -> "Network Error".equals(lastToast()));
        });
        // Scrolling back up lets the next scroll down request the failed page again.
        first.scrollBy(0, -300);
        RecyclerView popular = page(main, R.id.recyclerViewrelatedcourse, 10, 20);
        // Rows 10 and later come from the second page.
        assertEquals("Dairy Farm Management", text(row(popular, 10), R.id.jobtitle_rel));
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        RecyclerView rated = page(main, R.id.recyclerViewtopcourse, 10, 20);
        assertEquals("Financial Literacy for Small Business", text(row(rated, 0), R.id.jobtitle));
        assertEquals("Sample Collection Techniques", text(row(rated, 10), R.id.jobtitle));
        backToHome(main);
        // The see-all tile of the second row opens the same pager on its second tab.
        tapTile(main, R.id.recyclerViewrerelated, 6);
        pager = shown(main, RelatedCoursesFragment.class).getView().findViewById(R.id.pager_test);
        assertEquals(1, pager.getCurrentItem());
        // Recreating the activity must bring Home back with all its rows loaded.
        homeLoaded(recreate(main));
    }

    @Test
    public void interestListPagesAndBackReturnsHome() throws Exception {
        // Two more interests give the interest row seven items, with a see-all tile.
        add("interests", "id", "90", "sector_id", "1", "qpcode", "", "qpname", "");
        add("interests", "id", "91", "sector_id", "11", "qpcode", "", "qpname", "");
        MainActivity main = home();
        assertEquals(7, count(main, R.id.recyclerViewinterest));
        tapTile(main, R.id.recyclerViewinterest, 0);
        shown(main, InterestCoursesFragment.class);
        // The interest list holds 11 courses: a first page of 10, then one more.
        RecyclerView list = page(main, R.id.recyclViewinteenrcour, 10, 11);
        assertEquals("Digital Literacy Essentials", text(row(list, 0), R.id.jobtitle_mat));
        assertEquals("Drip Irrigation Techniques", text(row(list, 10), R.id.jobtitle_mat));
        backToHome(main);
    }

    @Test
    public void searchListPagesAndBackReturnsHome() throws Exception {
        // One more search word fills the search row to seven items, so position 6 is its see-all
        // tile.
        add("searches", "word", "basics", "at", "2021-06-01 10:00:00");
        MainActivity main = home();
        assertEquals(7, count(main, R.id.recyclerViewser));
        tapTile(main, R.id.recyclerViewser, 6);
        shown(main, SearchCoursesFragment.class);
        // The search list also pages from 10 to 11 rows.
        RecyclerView list = page(main, R.id.recyclViewsearcour, 10, 11);
        assertEquals("Basics of Solar PV Installation", text(row(list, 0), R.id.jobtitle_mat));
        assertEquals("Emergency First Response", text(row(list, 10), R.id.jobtitle_mat));
        backToHome(main);
    }
}

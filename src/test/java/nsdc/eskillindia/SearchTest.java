/*
 * Tests course search under Robolectric: keyword search, the filter and sort dialog, reset,
 * back-button unwinding, the sector grid, paging on scroll and the PMAM catalog link. Each test
 * first puts an activity in main, through openSearch or a login. search then types a word and
 * waits for the newest dialog to close, and results waits for an exact row count before reading
 * titles. Dialog content is measured and laid out by hand at 1080 pixels wide so that labels,
 * count and check find child views. click and sortBy idle the main looper so that posted work runs
 * before the next step.
 */
package nsdc.eskillindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nsdc.eskillindia.adapter.CourseSearchFragment;
import nsdc.eskillindia.adapter.SectorCoursesFragment;
import nsdc.eskillindia.adapters.HomeFragment;
import nsdc.eskillindia.course.CourseDetailsFragment;
import nsdc.eskillindia.courses.PmamCourseFragment;
import nsdc.eskillindia.utils.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class SearchTest extends AppTestBase {
    /**
     * Holds the current activity; the PMAM test replaces it after recreate and after relaunch, so
     * the helpers always read the latest one.
     */
    private MainActivity main;

    @Test
    public void keywordSearchListsCoursesOpensDetailsAndIsRemembered() throws Exception {
        openSearch();
        // A word with no matches shows the no-course view instead of rows.
        search("zzqx");
        waitFor("no-course message", () -> main.findViewById(R.id.nocourse_search).getVisibility() == View.VISIBLE);

        search("work");
        assertEquals(Arrays.asList("Banking Fundamentals for Beginners", "Electrical Safety at Work",
                "Spoken English for the Workplace"), results(3));
        assertEquals(View.GONE, main.findViewById(R.id.nocourse_search).getVisibility());
        // The server logs each search, and the latest entry must carry user 1 and the word.
        synchronized (server.data()) {
            JSONArray searches = server.data().getJSONArray("searches");
            JSONObject last = searches.getJSONObject(searches.length() - 1);
            assertEquals("1 work", last.getString("user_id") + " " + last.getString("word"));
        }

        // Row 1 is the second result, so its details must name that course.
        row(R.id.searchRecycler, 1).findViewById(R.id.cardViewsrc).performClick();
        CourseDetailsFragment details = shown(main, CourseDetailsFragment.class);
        waitFor("details", () -> "Electrical Safety at Work".equals(text(details.getView(), R.id.coursenametxt)));

        nav(main, R.id.item_featured);
        shown(main, HomeFragment.class);
        RecyclerView row = main.findViewById(R.id.recyclerViewser);
        waitFor("search row", () -> row.getAdapter() != null);
        // Back on home, recyclerViewser shows the first result at position 1, which shows the
        // search was remembered.
        assertEquals("Banking Fundamentals for Beginners", text(row(R.id.recyclerViewser, 1), R.id.coursetitle));
    }

    @Test
    public void filtersAndSortNarrowResultsClearAndBackUnwind() {
        openSearch();
        search("basic");
        List<String> all = Arrays.asList("Basics of Solar PV Installation", "Two-Wheeler Service Technician Basics",
                "Startup Basics for Young Entrepreneurs", "Basic Patient Care during COVID-19",
                "Professional Makeup Basics", "Mobile Phone Repair Basics");
        assertEquals(all, results(6));

        View dialog = openFilter();
        // Taps the four section toggles, then lays the dialog out again so the newly shown lists
        // have child views.
        for (int section : new int[] {R.id.toggleprequa, R.id.toggleduaration, R.id.togglesector, R.id.togglekp}) {
            click(dialog, section);
        }
        layout(dialog);
        assertEquals(Arrays.asList("Free", "Paid"), labels(dialog, R.id.feetype, R.id.checkboxall));
        // The lists hold 6 languages, 4 prerequisites, 4 durations, 11 sectors and 7 partners; a
        // partner label carries its course count in brackets.
        assertEquals(Arrays.asList(6, 4, 4, 11, 7), Arrays.asList(count(dialog, R.id.launguage),
                count(dialog, R.id.prequalification), count(dialog, R.id.duration), count(dialog, R.id.sector_se),
                count(dialog, R.id.knowledgepartner)));
        assertEquals("Skillways Learning (9)", labels(dialog, R.id.knowledgepartner, R.id.checkboxallkpcp).get(0));
        // Index 1 is Paid, per the labels above; with the second language and sort entry 4, only
        // two courses remain, in this order.
        check(dialog, R.id.feetype, 1);
        check(dialog, R.id.launguage, 1);
        sortBy(dialog, 4);
        click(dialog, R.id.applyfilter);
        assertEquals(Arrays.asList("Professional Makeup Basics", "Basics of Solar PV Installation"), results(2));

        // Reset brings back all six results and clears the stored fee filter.
        click(openFilter(), R.id.resetfilter);
        assertEquals(all, results(6));
        assertTrue(new SessionManager(main).getFilterFeeId().isEmpty());

        dialog = openFilter();
        check(dialog, R.id.feetype, 1);
        // Paid only with sort entry 3 gives the four paid courses in alphabetical title order.
        sortBy(dialog, 3);
        click(dialog, R.id.applyfilter);
        assertEquals(Arrays.asList("Basics of Solar PV Installation", "Mobile Phone Repair Basics",
                "Professional Makeup Basics", "Two-Wheeler Service Technician Basics"), results(4));

        // The first back undoes the filter and shows six results, the second hides the results
        // behind the sector grid, and the third returns home.
        main.onBackPressed();
        shown(main, CourseSearchFragment.class);
        assertEquals(all, results(6));
        main.onBackPressed();
        shown(main, CourseSearchFragment.class);
        waitFor("sector grid", () -> ((GridView) main.findViewById(R.id.sectorRecycler)).getAdapter() != null);
        assertEquals(View.GONE, main.findViewById(R.id.searchRecycler).getVisibility());
        main.onBackPressed();
        shown(main, HomeFragment.class);
    }

    @Test
    public void sectorGridOpensEachSectorsCourses() {
        openSearch();
        String[] sectors = {"Agriculture", "Automotive", "Beauty & Wellness", "BFSI", "Electronics", "Healthcare",
            "IT-ITeS", "Logistics", "Retail", "Tourism & Hospitality", "Others"};
        // Expected course counts, in the same grid order as the sector names; the grid must hold
        // 11 cells.
        int[] courses = {3, 2, 1, 2, 3, 4, 1, 1, 1, 1, 3};
        for (int i = 0; i < sectors.length; i++) {
            // Fetched afresh on each pass, after coming back from the previous sector.
            GridView grid = main.findViewById(R.id.sectorRecycler);
            waitFor("sector grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 11);
            // Manual layout creates the grid's cells, so getChildAt(i) returns sector i.
            layout(grid);
            assertEquals(sectors[i], text(grid.getChildAt(i), R.id.textsector));
            grid.getChildAt(i).findViewById(R.id.linearsector).performClick();
            SectorCoursesFragment list = shown(main, SectorCoursesFragment.class);
            // The heading uses the name in upper case, for example "Courses from IT-ITES sector".
            String name = sectors[i].toUpperCase();
            waitFor(name, () -> text(list.getView(), R.id.secnamedis).equals("Courses from " + name + " sector"));
            RecyclerView rows = main.findViewById(R.id.recyclerViewsectorbas);
            int count = courses[i];
            waitFor(count + " courses of " + name, () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == count);
            main.onBackPressed();
            shown(main, CourseSearchFragment.class);
        }
    }

    /** Paging sends the filter and sort fields, which a plain search never set. */
    @Test
    public void plainSearchLoadsNextPageOnScroll() {
        openSearch();
        search("skill");
        // The first page has ten rows.
        results(10);
        RecyclerView list = main.findViewById(R.id.searchRecycler);
        // At 600 pixels high the list shows only part of the ten rows, so scrolling 3000 reaches
        // its end and asks for the next page.
        laidOut(list, 1080, 600);
        list.scrollBy(0, 3000);
        // A toast also ends the wait, so a failed load fails the assertion below instead of timing
        // out.
        waitFor("second page", () -> list.getAdapter().getItemCount() == 20 || lastToast() != null);
        assertEquals(20, list.getAdapter().getItemCount());
        // Scrolls to row 10 so the first row of the second page is bound before it is read.
        list.scrollToPosition(10);
        assertEquals("Business Plan Writing", text(row(R.id.searchRecycler, 10), R.id.jobtitlesrc));
    }

    /** The PMAM catalog link opens a new search screen in the stored state, here "2" from a filter. */
    @Test
    public void pmamCatalogLinkAfterFilteredSearchOpensSearch() {
        // This user lands on the PMAM course screen after login.
        main = login(startToLogin(), "ravi.pmam@example.com", "Pmam@2021");
        shown(main, PmamCourseFragment.class);
        nav(main, R.id.item_search);
        shown(main, CourseSearchFragment.class);
        search("basic");
        results(6);
        View filter = openFilter();
        synchronized (server.data()) { // the filtered courses come once the screen is gone
            filter.findViewById(R.id.applyfilter).performClick();
            idleFor(100);
            main = recreate(main);
        }
        shown(main, PmamCourseFragment.class);
        settle();
        assertEquals("2", new SessionManager(main).getSearchBackPress());

        // Relaunches through the splash screen, idling 600 ms per check until it starts its next
        // activity, then follows it to a new MainActivity.
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        waitFor("relaunch", () -> {
            idleFor(600);
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        main = follow(splash, MainActivity.class);
        shown(main, PmamCourseFragment.class);
        // With the stored state in place, the catalog link must still open search and show
        // results.
        click(main, R.id.catloglink);
        shown(main, CourseSearchFragment.class);
        RecyclerView list = main.findViewById(R.id.searchRecycler);
        waitFor("results", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
    }

    private void openSearch() {
        main = startLoggedIn();
        shown(main, HomeFragment.class);
        nav(main, R.id.item_search);
        shown(main, CourseSearchFragment.class);
    }

    /** Types the word and taps the search icon, first touching the box as a user does to get the icon back. */
    private void search(String word) {
        View box = main.findViewById(R.id.usernametxt);
        // A down and an up at (1,1) with the same timestamp act as a tap; settle lets the screen
        // react before the text is typed.
        long now = SystemClock.uptimeMillis();
        box.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
        setText(main, R.id.usernametxt, word);
        click(main, R.id.searchimg);
        // The newest dialog closing marks that the search answer has arrived.
        waitFor("search answer", () -> !lastDialog().isShowing());
    }

    /** The titles of the result rows, once there are the given number. */
    private List<String> results(int count) {
        RecyclerView list = main.findViewById(R.id.searchRecycler);
        // Waits for exactly count rows, so a larger or smaller result set times out here.
        waitFor(count + " results", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            titles.add(text(row(R.id.searchRecycler, i), R.id.jobtitlesrc));
        }
        return titles;
    }

    /** Taps the filter icon and returns the dialog's laid-out content. */
    private View openFilter() {
        click(main, R.id.filterimg);
        // Lays out the window's decor view directly so the dialog's children exist for
        // findViewById and getChildAt.
        View content = lastDialog().getWindow().getDecorView();
        layout(content);
        return content;
    }

    private static void layout(View view) {
        // Width is exactly 1080 and height at most 4000; layout then uses the measured height.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    private static List<String> labels(View dialog, int listId, int checkId) {
        ViewGroup list = dialog.findViewById(listId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Reads each child's checkbox text, so only children created by layout are listed.
            out.add(text(list.getChildAt(i), checkId));
        }
        return out;
    }

    private static int count(View dialog, int listId) {
        View list = dialog.findViewById(listId);
        // Works for both RecyclerView and AdapterView lists, taking the count from the adapter
        // rather than from laid-out children.
        return list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount()
                : ((AdapterView<?>) list).getAdapter().getCount();
    }

    /**
     * position is a child index, valid only for children already laid out; 1 on feetype, for
     * example, is the Paid entry.
     */
    private static void check(View dialog, int listId, int position) {
        ((ViewGroup) dialog.findViewById(listId)).getChildAt(position).findViewById(R.id.checkboxall).performClick();
    }

    /** Picks a sort entry as the spinner's popup does; the choice reaches the listener on the next layout. */
    private static void sortBy(View dialog, int position) {
        ((Spinner) dialog.findViewById(R.id.sortbyspin)).setSelection(position);
        layout(dialog);
        // Idling runs the posted listener work so the sort choice is set before apply is tapped.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idles after each click so handlers and posted work finish before the caller checks
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int recyclerId, int position) {
        // Looks up the list by id in main and reads the row at the given position from it.
        return row((RecyclerView) main.findViewById(recyclerId), position);
    }
}

/*
 * Shows four course lists as swipeable pages with matching tabs: enrolled, ongoing, completed and
 * bookmarked. The pager, tab strip, toolbar and bottom navigation belong to the activity, and
 * findViews finds them in onActivityCreated. That method then adds the tabs, links tabs and pages
 * in both directions, and selects the starting tab read from the arguments. TabsPagerAdapter
 * creates each page fragment from its position, in the same order as the tabs.
 */
package nsdc.eskillindia.completed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import nsdc.eskillindia.R;

/**
 * The starting tab arrives through the constructor and is kept in the arguments, which the
 * system hands back to the no-argument constructor's fragment when it recreates the screen.
 */
@SuppressLint("ValidFragment")
public class CourseTabsFragment extends Fragment {


    /**
     * Views that belong to the activity. They are null until findViews runs in onActivityCreated.
     */
    Toolbar toolbar;
    ViewPager viewPager;
    TabLayout tabLayout;
    BottomNavigationView bottomNavigation;

    int initialTab;

    public CourseTabsFragment() {
    }

    @SuppressLint("ValidFragment")
    public CourseTabsFragment(int tab) {
        Bundle arguments = new Bundle();
        arguments.putInt("initialTab", tab);
        setArguments(arguments);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come first, because every following line uses the views it finds.
        findViews();
        bottomNavigation.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setTitle("");
        // The tabs are added in the same order as getItem's cases, so tab position equals page
        // position.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.enroll));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.ongoing));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.completed));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.bookmarked));
        // Taking the page count from the tab count keeps both at four. The child fragment manager
        // makes the pages belong to this fragment.
        TabsPagerAdapter adapter = new TabsPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // A swipe in the pager selects the matching tab. The listener below handles the other
        // direction: a tapped tab turns the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Read after both links are in place, so selecting the starting page also moves the tab
        // indicator.
        initialTab = getArguments().getInt("initialTab");
        viewPager.setCurrentItem(initialTab);
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the container is returned here. The pager and tabs used above are looked up in the
        // activity.
        RelativeLayout myView = (RelativeLayout) inflater.inflate(R.layout.activity_candidatefrag, container, false);
        return myView;
    }

    public class TabsPagerAdapter extends FragmentPagerAdapter {
        int tabCount;

        public TabsPagerAdapter(androidx.fragment.app.FragmentManager fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;
        }

        @Override
        public Fragment getItem(int position) {
            // getCount limits positions to 0 through 3, which all have a case.
            switch (position) {
                case 0:
                    return new EnrollFragment();
                case 1:
                    return new OngoingCoursesFragment();
                case 2:
                    //completed
                    return new CompletedCoursesFragment();
                case 3:
                    // bookmarked
                    return new BookmarkedFragment();
            }
            return null;
        }

        @Override
        public int getCount() {
            return tabCount;
        }
    }
    /**
     * These views are looked up through getActivity(), not in the layout that onCreateView inflates, so the ids must
     * exist there.
     */
    public void findViews(){
        toolbar = getActivity().findViewById(R.id.mainactivitytoolbar);
        viewPager = getActivity().findViewById(R.id.pager_test);
        tabLayout = getActivity().findViewById(R.id.tab_layout);
        bottomNavigation = getActivity().findViewById(R.id.navigationView);
    }
    public boolean isTabsEnabled() { return true; }
}

package nsdc.eskillindia.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import nsdc.eskillindia.R;
import nsdc.eskillindia.courses2.TopRatedCoursesFragment;

/**
 * Holds two course tabs over a pager; the caller picks which tab shows first.
 */
@SuppressLint("ValidFragment")
public class RelatedCoursesFragment extends Fragment {
    /**
     * Pager index shown first: 0 is popular courses and 1 is top rated, matching the adapter's
     * switch.
     */
    int startTab;
    TabLayout tabLayout;
    ViewPager viewPager;
    Toolbar toolbar;
    BottomNavigationView bottomNavigationView;
    public RelatedCoursesFragment() {
    }

    @SuppressLint("ValidFragment")
    public RelatedCoursesFragment(int start) {
        // The start tab is kept in the arguments, which a recreated fragment gets back.
        Bundle arguments = new Bundle();
        arguments.putInt("startTab", start);
        setArguments(arguments);
    }
    // Inflates the fragment layout
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {
        RelativeLayout mainLayout = (RelativeLayout) inflater.inflate( R.layout.activity_relatedtop, container, false);
        return mainLayout;
    }
    // Sets up the toolbar, the tabs and the pager
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The views are found through getActivity(), not in the layout inflated by onCreateView, so initViews must run
        // before any of them is touched.
        initViews();
        bottomNavigationView.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setTitle("");
        // Tab order fixes the page positions: popular must stay first and top rated second to
        // match the adapter.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.popularcors)); //Initialize popular course tab
        tabLayout.addTab(tabLayout.newTab().setText(R.string.topratedcour)); //Initialize toprated course tab

        // The tab count is read once here, so both tabs must be added before this line; a tab
        // added later gets no page.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // This makes the tabs follow swipes; the listener below moves the pager the other way.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //nothing here
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only this callback moves the pager; the other two do nothing.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                //nothing here

            }
        });
        // Runs after the adapter is set so that the page exists.
        startTab = getArguments().getInt("startTab");
        viewPager.setCurrentItem(startTab);
    }


    public void initViews(){
        toolbar=getActivity().findViewById(R.id.mainactivitytoolbar);
        viewPager = getActivity().findViewById(R.id.pager_test);
        tabLayout = getActivity().findViewById(R.id.tab_layout);
        bottomNavigationView=getActivity().findViewById(R.id.navigationView);
    }



    public class TabPagerAdapter extends FragmentPagerAdapter {

        int tabCount;

        /**
         * Constructor of the class
         *
         * @param fm       Fragmentmanager
         * @param tabCount tabs count
         */
        public TabPagerAdapter(FragmentManager fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;
        }

        /**
         * @param position tab position
         * @return fragment for particular tab position
         */
        @Override
        public Fragment getItem(int position) {

            // Only positions 0 and 1 have pages, so a count above 2 yields null for the rest. Each
            // call creates a new fragment.
            switch (position) {
                case 0:
                    nsdc.eskillindia.courses2.RelatedCoursesFragment popularCoursesFragment = new nsdc.eskillindia.courses2.RelatedCoursesFragment();
                    return popularCoursesFragment;
                case 1:
                    TopRatedCoursesFragment topRatedFragment = new TopRatedCoursesFragment();
                    return topRatedFragment;
                default:
                    return null;
            }
        }

        /**
         * @return count of tabs
         */
        @Override
        public int getCount() {
            return tabCount;
        }
    }
    public boolean isTabSwipeEnabled() {
        return true;
    }

}

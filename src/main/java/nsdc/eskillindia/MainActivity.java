/*
 * Runs the main screen after login: a toolbar with a greeting and profile picture, one fragment
 * container whose content is swapped by replace transactions, and a bottom navigation bar with
 * four tabs. onCreate binds the views and creates the session through initViews, applies the
 * stored language, loads the profile picture, and opens a start fragment chosen from the session's
 * SSO type. The tabs, the profile popup and onBackPressed all swap fragments into the same
 * container and add each swap to the back stack. onBackPressed asks each known attached fragment
 * for a boolean and, when it is true, swaps in a parent screen and re-checks the matching tab.
 * When no known fragment answers true, the default back handling runs. Logout from the popup
 * clears the session and cached master tables, then restarts at LoginActivity in a fresh task.
 */
package nsdc.eskillindia;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Locale;

import nsdc.eskillindia.adapter.CourseSearchFragment;
import nsdc.eskillindia.adapter.SectorCoursesFragment;
import nsdc.eskillindia.adapters.HomeFragment;
import nsdc.eskillindia.completed.CourseTabsFragment;
import nsdc.eskillindia.fragments.coupon.ContestCourseFragment;
import nsdc.eskillindia.coupon.CouponFragment;
import nsdc.eskillindia.britannia.BritanniaCourseFragment;
import nsdc.eskillindia.coupon2.CouponValidateFragment;
import nsdc.eskillindia.coupon2.OngoingCoursesFragment;
import nsdc.eskillindia.covid.CovidListFragment;
import nsdc.eskillindia.course.CourseDetailsFragment;
import nsdc.eskillindia.course.CourseOfferFragment;
import nsdc.eskillindia.course.KpCourseFragment;
import nsdc.eskillindia.courses.PmamCourseFragment;
import nsdc.eskillindia.database.MasterDataHelper;
import nsdc.eskillindia.notification.NotificationDetailFragment;
import nsdc.eskillindia.notification.NotificationListFragment;
import nsdc.eskillindia.interests.ProfileFragment;
import nsdc.eskillindia.ui.RelatedCoursesFragment;
import nsdc.eskillindia.courses2.CoursePagingFragment;
import nsdc.eskillindia.courses2.InterestCoursesFragment;
import nsdc.eskillindia.courses2.SearchCoursesFragment;
import nsdc.eskillindia.utils.ApiConstants;
import nsdc.eskillindia.utils.BottomNavigationHelper;
import nsdc.eskillindia.utils.SessionManager;

public class MainActivity extends androidx.appcompat.app.AppCompatActivity {
    Toolbar toolbar;
    CircleImageView profileImage;
    LinearLayout profileLayout;
    /**
     * Created in initViews; setLocale, the start-fragment choice, the logout path and the search
     * back-press branch all read it, so initViews has to run before any of them.
     */
    SessionManager session;
    /**
     * Locale most recently applied by setLocale, built from the language code stored in the
     * session.
     */
    Locale locale;
    /**
     * Helper for the nsdc.sqlite database at schema version 1, opened in onCreate; besides its
     * creation it is used only by the logout path to empty the master tables.
     */
    MasterDataHelper dbHelper;

    TextView greetingView;
    /**
     * Assigned in onCreate; the back-press branches check one of its menu items so the highlighted
     * tab matches the fragment they swap in.
     */
    com.google.android.material.bottomnavigation.BottomNavigationView bottomNavigation;


    /**
     * Binds the toolbar, profile image, greeting text and the clickable profile container, and
     * creates the SessionManager; onCreate calls it first because setLocale reads session and
     * writes greetingView.
     */
    public void initViews(){
        toolbar =  (Toolbar)findViewById(R.id.mainactivitytoolbar);
        session = new SessionManager(MainActivity.this);
        profileImage = findViewById(R.id.menuimg);
        greetingView = findViewById(R.id.menutxt);
        profileLayout = findViewById(R.id.imglin);
    }

    /**
     * Switches the app resources to the given language code, then rebuilds the greeting from the
     * localized Hi string plus the candidate name with its first letter upper-cased, e.g. the name
     * "student" becomes "Student" after the space.
     */
    public void setLocale(String lang) {
        locale = new Locale(lang);
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        // The configuration is updated before the greeting is built, so the getString call below,
        // and the menu titles set later in onCreate, resolve in the new language.
        resources.updateConfiguration(configuration, displayMetrics);
        // The empty check is needed because substring(0, 1) would throw on an empty name; an empty
        // name leaves only the Hi string followed by a space.
        String nam1=session.getCanName().isEmpty() ? "" : session.getCanName().substring(0, 1).toUpperCase() + session.getCanName().substring(1);
        greetingView.setText(getResources().getString(R.string.Hi)+" "+nam1);
    }

    // Each visible fragment decides whether it consumes the back press; otherwise the default handling runs
    @Override
    public void onBackPressed() {

        // Each matched branch overwrites this with the answer of its fragment, so after the loop
        // it holds the last matched fragment's answer; if it is still false the default handling
        // pops the back stack or finishes the activity.
        boolean backPress = false;
        // getFragments returns every fragment attached to the support fragment manager, so with
        // more than one attached, several branches can run for a single press.
        for(Fragment fragment : getSupportFragmentManager().getFragments()) {
            Fragment fragment2;
            if (fragment instanceof HomeFragment) {
                Log.d("erwerwerwer","pssdfo");
                HomeFragment Fragment = (HomeFragment) fragment;
                // A true answer from HomeFragment opens an exit confirmation instead of
                // navigating; backPress stays true, so the default handling is skipped and the
                // dialog alone decides what happens.
                backPress = Fragment.handleBackPress();
                if(backPress)
                {

                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                    builder.setMessage("Are you really want to exit?");
                    builder.setCancelable(true);
                    builder.setPositiveButton(
                            "yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Yes sends the user to the launcher home screen, finishes
                                    // this activity and then ends the process.
                                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                                    startMain.addCategory(Intent.CATEGORY_HOME);
                                    MainActivity.this.startActivity(startMain);
                                    MainActivity.this.finish();
                                    System.exit(0);

                                }
                            });

                    builder.setNegativeButton(
                            "no",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // No only dismisses the dialog and leaves the home fragment in
                                    // place.
                                    dialog.cancel();
                                }
                            });

                    androidx.appcompat.app.AlertDialog alert = builder.create();
                    alert.show();
                }
            } else if(fragment instanceof RelatedCoursesFragment)
            {
                RelatedCoursesFragment fragmentWebPage = (RelatedCoursesFragment)fragment;
                // A true answer checks the Explore tab and replaces the container with a new
                // HomeFragment; as with every replace in this activity, the transaction is added
                // to the back stack.
                backPress = fragmentWebPage.isTabSwipeEnabled();

                if(backPress == true) {
                    bottomNavigation.getMenu().findItem(R.id.item_featured).setChecked(true);
                    fragment2 = new HomeFragment();
                    FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                    fragmentManager.replace(R.id.containermainactivity, fragment2).addToBackStack(null);
                    fragmentManager.commit();
                }
            } else if(fragment instanceof CouponFragment)
            {
                CouponFragment fragmentWebPage = (CouponFragment)fragment;
                // Same pattern: a true answer returns to a new HomeFragment with Explore checked;
                // a false answer leaves the screen and lets the default handling run, unless a
                // later fragment answers true.
                backPress = fragmentWebPage.isBackEnabled();

                if(backPress == true) {
                    bottomNavigation.getMenu().findItem(R.id.item_featured).setChecked(true);
                    fragment2 = new HomeFragment();
                    FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                    fragmentManager.replace(R.id.containermainactivity, fragment2).addToBackStack(null);
                    fragmentManager.commit();
                }
            } else if(fragment instanceof ContestCourseFragment)
            {
                ContestCourseFragment fragmentWebPage = (ContestCourseFragment)fragment;
                // A true answer here also returns to Home with Explore checked.
                backPress = fragmentWebPage.isScrollLoadEnabled();

                if(backPress == true) {
                    bottomNavigation.getMenu().findItem(R.id.item_featured).setChecked(true);
                    fragment2 = new HomeFragment();
                    FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                    fragmentManager.replace(R.id.containermainactivity, fragment2).addToBackStack(null);
                    fragmentManager.commit();
                }
            } else if(fragment instanceof BritanniaCourseFragment)
            {
                BritanniaCourseFragment fragmentWebPage = (BritanniaCourseFragment)fragment;
                // Again a true answer returns to Home with Explore checked.
                backPress = fragmentWebPage.canLoadMore();

                if(backPress == true) {
                    bottomNavigation.getMenu().findItem(R.id.item_featured).setChecked(true);
                    fragment2 = new HomeFragment();
                    FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                    fragmentManager.replace(R.id.containermainactivity, fragment2).addToBackStack(null);
                    fragmentManager.commit();
                }
            } else if(fragment instanceof nsdc.eskillindia.britannia.CouponFragment)
            {
                nsdc.eskillindia.britannia.CouponFragment fragmentWebPage = (nsdc.eskillindia.britannia.CouponFragment)fragment;
                // This branch tests a different CouponFragment class from the one above, and also
                // returns to Home on a true answer.
                backPress = fragmentWebPage.allowsNavigation();

                if(backPress == true) {
                    bottomNavigation.getMenu().findItem(R.id.item_featured).setChecked(true);
                    fragment2 = new HomeFragment();
                    FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                    fragmentManager.replace(R.id.containermainactivity, fragment2).addToBackStack(null);
                    fragmentManager.commit();
                }
            } else if(fragment instanceof OngoingCoursesFragment)
            {
                OngoingCoursesFragment fragmentWebPage = (OngoingCoursesFragment)fragment;
                // A true answer returns to Home with Explore checked.
                backPress = fragmentWebPage.isPaginationEnabled();

                if(backPress == true) {
                    bottomNavigation.getMenu().findItem(R.id.item_featured).setChecked(true);
                    fragment2 = new HomeFragment();
                    FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                    fragmentManager.replace(R.id.containermainactivity, fragment2).addToBackStack(null);
                    fragmentManager.commit();
                }
            } else if(fragment instanceof CouponValidateFragment)
            {
                CouponValidateFragment fragmentWebPage = (CouponValidateFragment)fragment;
                // A true answer returns to Home with Explore checked.
                backPress = fragmentWebPage.canGoBack();

                if(backPress == true) {
                    bottomNavigation.getMenu().findItem(R.id.item_featured).setChecked(true);
                    fragment2 = new HomeFragment();
                    FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                    fragmentManager.replace(R.id.containermainactivity, fragment2).addToBackStack(null);
                    fragmentManager.commit();
                }
            } else if(fragment instanceof CovidListFragment)
            {
                CovidListFragment fragmentWebPage = (CovidListFragment)fragment;
                // A true answer returns to Home with Explore checked.
                backPress = fragmentWebPage.isSupported();

                if(backPress == true) {
                    bottomNavigation.getMenu().findItem(R.id.item_featured).setChecked(true);
                    fragment2 = new HomeFragment();
                    FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                    fragmentManager.replace(R.id.containermainactivity, fragment2).addToBackStack(null);
                    fragmentManager.commit();
                }
            } else if(fragment instanceof  CourseDetailsFragment)
            {
                CourseDetailsFragment fragmentWebPage = (CourseDetailsFragment) fragment;
                // CourseDetailsFragment's answer only decides whether the default handling is
                // suppressed; this branch swaps no fragment and leaves the tab selection as it is.
                backPress = fragmentWebPage.navigateBack();
            } else if(fragment instanceof CourseOfferFragment)
            {
                CourseOfferFragment fragmentWebPage = (CourseOfferFragment) fragment;
                // For this fragment and KpCourseFragment below, a true answer only re-checks
                // Explore; no replace happens in this activity.
                backPress = fragmentWebPage.handleBackPress();
                if (backPress == true) {
                    bottomNavigation.getMenu().findItem(R.id.item_featured).setChecked(true);
                }
            } else if(fragment instanceof KpCourseFragment)
            {
                KpCourseFragment fragmentWebPage = (KpCourseFragment)fragment;
                backPress = fragmentWebPage.handleBackPress();
                if(backPress == true) {
                    bottomNavigation.getMenu().findItem(R.id.item_featured).setChecked(true);
                }
            } else if(fragment instanceof CourseTabsFragment)
            {
                CourseTabsFragment fragmentWebPage = (CourseTabsFragment) fragment;
                // The My Courses tabs return to Home with Explore checked.
                backPress = fragmentWebPage.isTabsEnabled();
                if (backPress == true) {
                    bottomNavigation.getMenu().findItem(R.id.item_featured).setChecked(true);
                    fragment2 = new HomeFragment();
                    FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                    fragmentManager.replace(R.id.containermainactivity, fragment2).addToBackStack(null);
                    fragmentManager.commit();
                }
            } else if(fragment instanceof ProfileFragment)
            {
                ProfileFragment fragmentWebPage = (ProfileFragment) fragment;
                // Profile goes back to AccountFragment and checks the Account tab rather than
                // Explore.
                backPress = fragmentWebPage.isEditAllowed();
                if (backPress == true) {
                    bottomNavigation.getMenu().findItem(R.id.item_account).setChecked(true);
                    fragment2 = new AccountFragment();
                    FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                    fragmentManager.replace(R.id.containermainactivity, fragment2).addToBackStack(null);
                    fragmentManager.commit();
                }
            } else if(fragment instanceof SectorCoursesFragment)
            {
                SectorCoursesFragment fragmentWebPage = (SectorCoursesFragment)fragment;
                // A true answer from the sector course list returns to a new CourseSearchFragment
                // with the Search tab checked.
                backPress = fragmentWebPage.isPagingEnabled();

                if(backPress == true) {
                    bottomNavigation.getMenu().findItem(R.id.item_search).setChecked(true);
                    fragment2 = new CourseSearchFragment();
                    FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                    fragmentManager.replace(R.id.containermainactivity, fragment2).addToBackStack(null);
                    fragmentManager.commit();
                }
            } else if(fragment instanceof CourseSearchFragment)
            {
                CourseSearchFragment fragers = (CourseSearchFragment)fragment;
                // Search backs out in stages using two session flags: the level-two filter reloads
                // search with SearchBackPress "1" and clears that flag, otherwise the first filter
                // reloads with "0" and clears it, otherwise Home opens. For example, with both
                // flags set and search answering true each time, three presses clear the level-two
                // flag, then the other flag, then reach Home.
                backPress = fragers.isSearchEnabled();
                if(backPress == true) {
                          // Explore is checked before the choice below, even on the paths that
                          // reload search.
                          bottomNavigation.getMenu().findItem(R.id.item_featured).setChecked(true);
                                    if( session.isFilerAppliedL2())
                        {
                            fragment2 = new CourseSearchFragment();
                            // The session value is stored before the transaction commits, so it is
                            // already in place when the new fragment is attached.
                            session.setSearchBackPress("1");
                            FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                            fragmentManager.replace(R.id.containermainactivity, fragment2).addToBackStack(null);
                            fragmentManager.commit();

                            session.setFilerAppliedL2(false);
                        }
                        else if(session.isFilerApplied()){
                            fragment2 = new CourseSearchFragment();
                            session.setSearchBackPress("0");
                            FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                            fragmentManager.replace(R.id.containermainactivity, fragment2).addToBackStack(null);
                            fragmentManager.commit();
                            session.setFilerApplied(false);
                        }
                        else {
                            fragment2 = new HomeFragment();
                            FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                            fragmentManager.replace(R.id.containermainactivity, fragment2).addToBackStack(null);
                            fragmentManager.commit();
                        }
                }
            } else if(fragment instanceof ChangePasswordFragment)
            {
                ChangePasswordFragment fragmentWebPage = (ChangePasswordFragment) fragment;
                // Change password returns to AccountFragment with the Account tab checked.
                backPress = fragmentWebPage.isBackAllowed();
                if (backPress == true) {
                    bottomNavigation.getMenu().findItem(R.id.item_account).setChecked(true);
                    fragment2 = new AccountFragment();
                    FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                    fragmentManager.replace(R.id.containermainactivity, fragment2).addToBackStack(null);
                    fragmentManager.commit();
                }
            } else if(fragment instanceof AccountFragment)
            {
                AccountFragment fragmentWebPage = (AccountFragment) fragment;
                // The Account screen itself backs out to Home with Explore checked.
                backPress = fragmentWebPage.isBackEnabled();
                if (backPress == true) {
                    bottomNavigation.getMenu().findItem(R.id.item_featured).setChecked(true);
                    fragment2 = new HomeFragment();
                    FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                    fragmentManager.replace(R.id.containermainactivity, fragment2).addToBackStack(null);
                    fragmentManager.commit();
                }
            } else if(fragment instanceof NotificationListFragment)
            {
                NotificationListFragment fragmentWebPage = (NotificationListFragment) fragment;
                // The notification list returns to AccountFragment with Account checked.
                backPress = fragmentWebPage.isBackEnabled();
                if (backPress == true) {
                   bottomNavigation.getMenu().findItem(R.id.item_account).setChecked(true);
                    fragment2 = new AccountFragment();
                    FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                    fragmentManager.replace(R.id.containermainactivity, fragment2).addToBackStack(null);
                    fragmentManager.commit();
                }
            } else if(fragment instanceof NotificationDetailFragment)
            {
                NotificationDetailFragment fragmentWebPage = (NotificationDetailFragment) fragment;
                // The notification detail returns to a new NotificationListFragment and leaves the
                // tab selection unchanged.
                backPress = fragmentWebPage.isBackEnabled();
                if (backPress == true) {
                    fragment2 = new NotificationListFragment();
                    FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                    fragmentManager.replace(R.id.containermainactivity, fragment2).addToBackStack(null);
                    fragmentManager.commit();
                }
            } else if(fragment instanceof CoursePagingFragment)
            {
                CoursePagingFragment fragmentWebPage = (CoursePagingFragment)fragment;
                // A true answer returns to Home with Explore checked.
                backPress = fragmentWebPage.isTabSwipeEnabled();

                if(backPress == true) {
                    bottomNavigation.getMenu().findItem(R.id.item_featured).setChecked(true);
                    fragment2 = new HomeFragment();
                    FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                    fragmentManager.replace(R.id.containermainactivity, fragment2).addToBackStack(null);
                    fragmentManager.commit();
                }
            } else if(fragment instanceof InterestCoursesFragment)
            {
                InterestCoursesFragment fragmentWebPage = (InterestCoursesFragment)fragment;
                // A true answer returns to Home with Explore checked.
                backPress = fragmentWebPage.isPaginationEnabled();

                if(backPress == true) {
                    bottomNavigation.getMenu().findItem(R.id.item_featured).setChecked(true);
                    fragment2 = new HomeFragment();
                    FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                    fragmentManager.replace(R.id.containermainactivity, fragment2).addToBackStack(null);
                    fragmentManager.commit();
                }
            } else if(fragment instanceof SearchCoursesFragment)
            {
                SearchCoursesFragment fragmentWebPage = (SearchCoursesFragment)fragment;
                // A true answer returns to Home with Explore checked.
                backPress = fragmentWebPage.isPaginationEnabled();

                if(backPress == true) {
                    bottomNavigation.getMenu().findItem(R.id.item_featured).setChecked(true);
                    fragment2 = new HomeFragment();
                    FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                    fragmentManager.replace(R.id.containermainactivity, fragment2).addToBackStack(null);
                    fragmentManager.commit();
                }
            } else if(fragment instanceof TermsFragment)
            {
                TermsFragment fragmentWebPage = (TermsFragment) fragment;
                // The terms page, like the privacy page below, returns to AccountFragment without
                // touching the bottom navigation's checked item.
                backPress = fragmentWebPage.isBackAllowed();
                if (backPress == true) {
                    fragment2 = new AccountFragment();
                    FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                    fragmentManager.replace(R.id.containermainactivity, fragment2).addToBackStack(null);
                    fragmentManager.commit();
                }
            } else if(fragment instanceof PrivacyPolicyFragment)
            {
                PrivacyPolicyFragment fragmentWebPage = (PrivacyPolicyFragment) fragment;
                backPress = fragmentWebPage.isBackAllowed();
                if (backPress == true) {
                    fragment2 = new AccountFragment();
                    FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                    fragmentManager.replace(R.id.containermainactivity, fragment2).addToBackStack(null);
                    fragmentManager.commit();
                }
            } else
            {

                // A fragment of any other type is skipped, and backPress keeps the value an
                // earlier fragment in the list set.
                continue;

            }

        }
        // The default handling runs only when no known fragment was attached or the last matched
        // one answered false.
        if(!backPress)
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        // setLocale has to follow initViews, which creates session and binds greetingView; it runs
        // before the menu titles are set below so that those resolve in the chosen language.
        setLocale(session.getLang());
        dbHelper =  new MasterDataHelper(this, "nsdc.sqlite", null, 1);
        // A blank title is set before the toolbar becomes the support action bar, so no activity
        // title text is shown in it.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        bottomNavigation = (com.google.android.material.bottomnavigation.BottomNavigationView) findViewById(R.id.navigationView);
        BottomNavigationHelper.disableShiftMode(bottomNavigation);
       // The stored picture path is appended to ApiConstants.imageBaseUrl. An empty path, or the
       // onError() callback of the load, shows the people drawable instead.
       if(!session.getPicLoc().isEmpty() && session.getPicLoc() != null)
       {
           // Both caches are bypassed, so every start downloads the picture again instead of
           // reusing a copy stored by an earlier load.
           Picasso.with(MainActivity.this).load(ApiConstants.imageBaseUrl+session.getPicLoc()).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(profileImage, new Callback() {
               @Override
               public void onSuccess() {

               }

               @Override
               public void onError() {
                   profileImage.setBackgroundResource(R.drawable.people);
               }
           });
       } else{
           profileImage.setBackgroundResource(R.drawable.people);
       }
        // Explore starts unchecked, and each tab title is set from string resources so it follows
        // the locale applied above.
        bottomNavigation.getMenu().findItem(R.id.item_featured).setChecked(false);
        bottomNavigation.getMenu().findItem(R.id.item_featured).setTitle(R.string.explore);
        bottomNavigation.getMenu().findItem(R.id.item_search).setTitle(R.string.search);
        bottomNavigation.getMenu().findItem(R.id.item_mycourse).setTitle(R.string.mycors);
        bottomNavigation.getMenu().findItem(R.id.item_account).setTitle(R.string.account);

        Fragment fragment2;
        // The start screen depends on the session's SSO type: exactly "PMAM" opens
        // PmamCourseFragment, and any other value opens HomeFragment; equals is called on the
        // returned value, so getTypeSso must not return null.
        if(session.getTypeSso().equals("PMAM")) {
            Log.d("sdfsdf45",session.getTypeSso());
            fragment2 = new PmamCourseFragment();
        }
        else{
            Log.d("sdfsdf",session.getTypeSso());
            fragment2 = new HomeFragment();
        }
        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
        // The start fragment is committed to the back stack like the later swaps.
        fragmentManager.replace(R.id.containermainactivity, fragment2).addToBackStack(null);
        fragmentManager.commit();
        // Tapping the profile area builds a popup anchored to it from the proimg menu, with both
        // titles set from localized strings.
        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(MainActivity.this, profileLayout);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.proimg, popup.getMenu());
                popup.getMenu().findItem(R.id.profilelin).setTitle(R.string.profile);
                popup.getMenu().findItem(R.id.logoutlin).setTitle(R.string.logout);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // Profile replaces the container with ProfileFragment without changing the
                        // tab selection; logout opens LoginActivity either way, but only a
                        // logged-in session is cleared first.
                        switch (item.getItemId()) {
                            case R.id.profilelin:
                                Fragment fragment = new ProfileFragment();
                                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.containermainactivity, fragment).addToBackStack(null);
                                fragmentTransaction.commit();
                                break;
                            case R.id.logoutlin:
                                if (session.isLoggedIn()) {
                                    session.setLoggedIn(false);
                                    // The logged-in flag is set false before the session is
                                    // cleared, and then the cached master tables are emptied, all
                                    // before LoginActivity starts.
                                    session.clearSession();
                                    dbHelper.clearMasterTables();
                                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                    // CLEAR_TASK together with NEW_TASK removes every activity in
                                    // the current task, so Back from the login screen cannot
                                    // return to this one; finish ends this instance as well.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                } else{
                                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                }
                        }
                        // Returning true marks the click as handled for every item, including ids
                        // the switch does not match.
                        return true;
                    }
                });
                popup.show();//showing popup menu
            }
        });
        bottomNavigation.setOnNavigationItemSelectedListener(new com.google.android.material.bottomnavigation.BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                Fragment fragment = null;
                // Each recognized tab builds a new fragment instance that replaces the container
                // and goes on the back stack.
                switch (item.getItemId()) {
                    case R.id.item_featured:
                        fragment = new HomeFragment();
                        break;
                    case R.id.item_mycourse:
                        fragment = new CourseTabsFragment(0);
                        break;
                    case R.id.item_search:
                        fragment = new CourseSearchFragment();
                        // Opening search from the tab resets SearchBackPress to "0", so the staged
                        // search back-out starts from that value.
                        session.setSearchBackPress("0");
                        break;
                    case R.id.item_account:
                        fragment = new AccountFragment();
                        break;
                    default:
                        // Any other id is reported as handled without any fragment transaction.
                        return true;
                }
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.containermainactivity, fragment).addToBackStack(null);
                fragmentTransaction.commit();
                // Returning true lets the bottom navigation show the tapped item as selected.
                return true;
            }
        });
    }
}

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
import androidx.appcompat.widget.j0;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.o;

import d.g.a.p;
import d.g.a.t;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Locale;

import nsdc.eskillindia.adapter.CourseSearchFragment;
import nsdc.eskillindia.adapter.SectorCoursesFragment;
import nsdc.eskillindia.adapters.HomeFragment;
import nsdc.eskillindia.completed.CourseTabsFragment;
import nsdc.eskillindia.coupon.courses.CouponCoursesFragment;
import nsdc.eskillindia.coupon.courses.CouponFragment;
import nsdc.eskillindia.coupon.offers.CouponFragment2;
import nsdc.eskillindia.coupon.offers.OfferCoursesFragment;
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

/**
 * Hosts every screen in the single containermainactivity container. Screens are swapped from the
 * bottom navigation, the profile popup and the back key, and the checked bottom item is set by
 * hand to follow them.
 */
public class MainActivity extends androidx.appcompat.app.c_2 {
    Toolbar toolbar;
    CircleImageView profileImage;
    LinearLayout profileLayout;
    SessionManager session;
    Locale locale;
    MasterDataHelper dbHelper;

    TextView greetingView;
    com.google.android.material.bottomnavigation.BottomNavigationView bottomNavigation;


    /**
     * Must run before setLocale, which reads session and greetingView.
     */
    public void initViews(){
        toolbar =  (Toolbar)findViewById(R.id.mainactivitytoolbar);
        session = new SessionManager(MainActivity.this);
        profileImage = findViewById(R.id.menuimg);
        greetingView = findViewById(R.id.menutxt);
        profileLayout = findViewById(R.id.imglin);
    }

    /**
     * Applies lang to this activity's resources, then rebuilds the greeting so R.string.Hi is read
     * in that language. The candidate name gets its first letter upper-cased, so "abc" shows as
     * "Abc".
     */
    public void setLocale(String lang) {
        locale = new Locale(lang);
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);
        String nam1=session.getCanName().substring(0, 1).toUpperCase() + session.getCanName().substring(1);
        // Read after updateConfiguration; read earlier, the greeting would stay in the previous
        // language.
        greetingView.setText(getResources().getString(R.string.Hi)+" "+nam1);
    }

    // Each visible fragment decides whether it consumes the back press; otherwise the default handling runs
    @Override
    public void onBackPressed() {

        // Each matching fragment overwrites backPress in turn. When several listed fragments are
        // present, only the last one in the list decides whether default handling runs.
        boolean backPress = false;
        for(Fragment fragment : p().e()) {
            Fragment fragment2;
            if (fragment instanceof HomeFragment) {
                Log.d("erwerwerwer","pssdfo");
                HomeFragment Fragment = (HomeFragment) fragment;
                // When HomeFragment accepts the press, an exit confirmation is shown and default
                // handling is skipped. When it declines, default handling runs.
                backPress = Fragment.handleBackPress();
                if(backPress)
                {

                    androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(this);
                    builder.g("Are you really want to exit?");
                    builder.d(true);
                    builder.j(
                            "yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Yes opens the launcher's home screen, then finishes this
                                    // activity and ends the process.
                                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                                    startMain.addCategory(Intent.CATEGORY_HOME);
                                    MainActivity.this.startActivity(startMain);
                                    MainActivity.this.finish();
                                    System.exit(0);

                                }
                            });

                    builder.h(
                            "no",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // No only dismisses the dialog and leaves the current screen
                                    // as it was.
                                    dialog.cancel();
                                }
                            });

                    androidx.appcompat.app.b_2 alert = builder.a();
                    alert.show();
                }
            } else if(fragment instanceof RelatedCoursesFragment)
            {
                RelatedCoursesFragment fragmentWebPage = (RelatedCoursesFragment)fragment;
                backPress = fragmentWebPage.isTabSwipeEnabled();

                // Shared pattern for most list screens: an accepted back press checks the
                // item_featured tab, whose title is R.string.explore. It then shows a new
                // HomeFragment in containermainactivity, so the bottom bar matches the screen
                // shown.
                if(backPress == true) {
                    bottomNavigation.getMenu().findItem(R.id.item_featured).setChecked(true);
                    fragment2 = new HomeFragment();
                    o fragmentManager = p().a();
                    fragmentManager.n(R.id.containermainactivity, fragment2).e(null);
                    fragmentManager.g();
                }
            } else if(fragment instanceof CouponFragment)
            {
                CouponFragment fragmentWebPage = (CouponFragment)fragment;
                backPress = fragmentWebPage.isBackEnabled();

                if(backPress == true) {
                    bottomNavigation.getMenu().findItem(R.id.item_featured).setChecked(true);
                    fragment2 = new HomeFragment();
                    o fragmentManager = p().a();
                    fragmentManager.n(R.id.containermainactivity, fragment2).e(null);
                    fragmentManager.g();
                }
            } else if(fragment instanceof CouponCoursesFragment)
            {
                CouponCoursesFragment fragmentWebPage = (CouponCoursesFragment)fragment;
                backPress = fragmentWebPage.isScrollLoadEnabled();

                if(backPress == true) {
                    bottomNavigation.getMenu().findItem(R.id.item_featured).setChecked(true);
                    fragment2 = new HomeFragment();
                    o fragmentManager = p().a();
                    fragmentManager.n(R.id.containermainactivity, fragment2).e(null);
                    fragmentManager.g();
                }
            } else if(fragment instanceof OfferCoursesFragment)
            {
                OfferCoursesFragment fragmentWebPage = (OfferCoursesFragment)fragment;
                backPress = fragmentWebPage.canLoadMore();

                if(backPress == true) {
                    bottomNavigation.getMenu().findItem(R.id.item_featured).setChecked(true);
                    fragment2 = new HomeFragment();
                    o fragmentManager = p().a();
                    fragmentManager.n(R.id.containermainactivity, fragment2).e(null);
                    fragmentManager.g();
                }
            } else if(fragment instanceof CouponFragment2)
            {
                CouponFragment2 fragmentWebPage = (CouponFragment2)fragment;
                backPress = fragmentWebPage.allowsNavigation();

                if(backPress == true) {
                    bottomNavigation.getMenu().findItem(R.id.item_featured).setChecked(true);
                    fragment2 = new HomeFragment();
                    o fragmentManager = p().a();
                    fragmentManager.n(R.id.containermainactivity, fragment2).e(null);
                    fragmentManager.g();
                }
            } else if(fragment instanceof OngoingCoursesFragment)
            {
                OngoingCoursesFragment fragmentWebPage = (OngoingCoursesFragment)fragment;
                backPress = fragmentWebPage.isPaginationEnabled();

                if(backPress == true) {
                    bottomNavigation.getMenu().findItem(R.id.item_featured).setChecked(true);
                    fragment2 = new HomeFragment();
                    o fragmentManager = p().a();
                    fragmentManager.n(R.id.containermainactivity, fragment2).e(null);
                    fragmentManager.g();
                }
            } else if(fragment instanceof CouponValidateFragment)
            {
                CouponValidateFragment fragmentWebPage = (CouponValidateFragment)fragment;
                backPress = fragmentWebPage.canGoBack();

                if(backPress == true) {
                    bottomNavigation.getMenu().findItem(R.id.item_featured).setChecked(true);
                    fragment2 = new HomeFragment();
                    o fragmentManager = p().a();
                    fragmentManager.n(R.id.containermainactivity, fragment2).e(null);
                    fragmentManager.g();
                }
            } else if(fragment instanceof CovidListFragment)
            {
                CovidListFragment fragmentWebPage = (CovidListFragment)fragment;
                backPress = fragmentWebPage.isSupported();

                if(backPress == true) {
                    bottomNavigation.getMenu().findItem(R.id.item_featured).setChecked(true);
                    fragment2 = new HomeFragment();
                    o fragmentManager = p().a();
                    fragmentManager.n(R.id.containermainactivity, fragment2).e(null);
                    fragmentManager.g();
                }
            } else if(fragment instanceof  CourseDetailsFragment)
            {
                // This branch only records the answer. It neither replaces the fragment nor
                // changes the checked tab.
                CourseDetailsFragment fragmentWebPage = (CourseDetailsFragment) fragment;
                backPress = fragmentWebPage.navigateBack();
            } else if(fragment instanceof CourseOfferFragment)
            {
                CourseOfferFragment fragmentWebPage = (CourseOfferFragment) fragment;
                backPress = fragmentWebPage.handleBackPress();
                // Only the item_featured tab is checked here; this branch does not replace the
                // container.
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
                backPress = fragmentWebPage.isTabsEnabled();
                if (backPress == true) {
                    bottomNavigation.getMenu().findItem(R.id.item_featured).setChecked(true);
                    fragment2 = new HomeFragment();
                    o fragmentManager = p().a();
                    fragmentManager.n(R.id.containermainactivity, fragment2).e(null);
                    fragmentManager.g();
                }
            } else if(fragment instanceof ProfileFragment)
            {
                // Profile returns to AccountFragment rather than home, and item_account is checked
                // to match.
                ProfileFragment fragmentWebPage = (ProfileFragment) fragment;
                backPress = fragmentWebPage.isEditAllowed();
                if (backPress == true) {
                    bottomNavigation.getMenu().findItem(R.id.item_account).setChecked(true);
                    fragment2 = new AccountFragment();
                    o fragmentManager = p().a();
                    fragmentManager.n(R.id.containermainactivity, fragment2).e(null);
                    fragmentManager.g();
                }
            } else if(fragment instanceof SectorCoursesFragment)
            {
                // Sector course lists return to a new CourseSearchFragment with item_search
                // checked.
                SectorCoursesFragment fragmentWebPage = (SectorCoursesFragment)fragment;
                backPress = fragmentWebPage.isPagingEnabled();

                if(backPress == true) {
                    bottomNavigation.getMenu().findItem(R.id.item_search).setChecked(true);
                    fragment2 = new CourseSearchFragment();
                    o fragmentManager = p().a();
                    fragmentManager.n(R.id.containermainactivity, fragment2).e(null);
                    fragmentManager.g();
                }
            } else if(fragment instanceof CourseSearchFragment)
            {
                // Back from search unwinds filters one level per press. With the L2 filter flag
                // set, search is reopened with searchBackPress "1" and that flag is cleared.
                // Otherwise, with the plain filter flag set, it is reopened with "0" and that flag
                // is cleared. With neither flag set, HomeFragment is shown. So with both flags set
                // it takes three accepted back presses to reach home.
                CourseSearchFragment fragers = (CourseSearchFragment)fragment;
                backPress = fragers.isSearchEnabled();
                if(backPress == true) {
                          bottomNavigation.getMenu().findItem(R.id.item_featured).setChecked(true);
                                    if( session.isFilerAppliedL2())
                        {
                            fragment2 = new CourseSearchFragment();
                            session.setSearchBackPress("1");
                            o fragmentManager = p().a();
                            fragmentManager.n(R.id.containermainactivity, fragment2).e(null);
                            fragmentManager.g();

                            session.setFilerAppliedL2(false);
                        }
                        else if(session.isFilerApplied()){
                            fragment2 = new CourseSearchFragment();
                            session.setSearchBackPress("0");
                            o fragmentManager = p().a();
                            fragmentManager.n(R.id.containermainactivity, fragment2).e(null);
                            fragmentManager.g();
                            session.setFilerApplied(false);
                        }
                        else {
                            fragment2 = new HomeFragment();
                            o fragmentManager = p().a();
                            fragmentManager.n(R.id.containermainactivity, fragment2).e(null);
                            fragmentManager.g();
                        }
                }
            } else if(fragment instanceof ChangePasswordFragment)
            {
                // Change password returns to the account screen with item_account checked.
                ChangePasswordFragment fragmentWebPage = (ChangePasswordFragment) fragment;
                backPress = fragmentWebPage.isBackAllowed();
                if (backPress == true) {
                    bottomNavigation.getMenu().findItem(R.id.item_account).setChecked(true);
                    fragment2 = new AccountFragment();
                    o fragmentManager = p().a();
                    fragmentManager.n(R.id.containermainactivity, fragment2).e(null);
                    fragmentManager.g();
                }
            } else if(fragment instanceof AccountFragment)
            {
                AccountFragment fragmentWebPage = (AccountFragment) fragment;
                backPress = fragmentWebPage.isBackEnabled();
                if (backPress == true) {
                    bottomNavigation.getMenu().findItem(R.id.item_featured).setChecked(true);
                    fragment2 = new HomeFragment();
                    o fragmentManager = p().a();
                    fragmentManager.n(R.id.containermainactivity, fragment2).e(null);
                    fragmentManager.g();
                }
            } else if(fragment instanceof NotificationListFragment)
            {
                // The notification list returns to AccountFragment.
                NotificationListFragment fragmentWebPage = (NotificationListFragment) fragment;
                backPress = fragmentWebPage.isBackEnabled();
                if (backPress == true) {
                   bottomNavigation.getMenu().findItem(R.id.item_featured).setChecked(true);
                    fragment2 = new AccountFragment();
                    o fragmentManager = p().a();
                    fragmentManager.n(R.id.containermainactivity, fragment2).e(null);
                    fragmentManager.g();
                }
            } else if(fragment instanceof NotificationDetailFragment)
            {
                // The detail view returns to a new NotificationListFragment and leaves the checked
                // tab unchanged.
                NotificationDetailFragment fragmentWebPage = (NotificationDetailFragment) fragment;
                backPress = fragmentWebPage.isBackEnabled();
                if (backPress == true) {
                    fragment2 = new NotificationListFragment();
                    o fragmentManager = p().a();
                    fragmentManager.n(R.id.containermainactivity, fragment2).e(null);
                    fragmentManager.g();
                }
            } else if(fragment instanceof CoursePagingFragment)
            {
                CoursePagingFragment fragmentWebPage = (CoursePagingFragment)fragment;
                backPress = fragmentWebPage.hasMorePages();

                if(backPress == true) {
                    bottomNavigation.getMenu().findItem(R.id.item_featured).setChecked(true);
                    fragment2 = new HomeFragment();
                    o fragmentManager = p().a();
                    fragmentManager.n(R.id.containermainactivity, fragment2).e(null);
                    fragmentManager.g();
                }
            } else if(fragment instanceof InterestCoursesFragment)
            {
                InterestCoursesFragment fragmentWebPage = (InterestCoursesFragment)fragment;
                backPress = fragmentWebPage.isPaginationEnabled();

                if(backPress == true) {
                    bottomNavigation.getMenu().findItem(R.id.item_featured).setChecked(true);
                    fragment2 = new HomeFragment();
                    o fragmentManager = p().a();
                    fragmentManager.n(R.id.containermainactivity, fragment2).e(null);
                    fragmentManager.g();
                }
            } else if(fragment instanceof SearchCoursesFragment)
            {
                SearchCoursesFragment fragmentWebPage = (SearchCoursesFragment)fragment;
                backPress = fragmentWebPage.isPaginationEnabled();

                if(backPress == true) {
                    bottomNavigation.getMenu().findItem(R.id.item_featured).setChecked(true);
                    fragment2 = new HomeFragment();
                    o fragmentManager = p().a();
                    fragmentManager.n(R.id.containermainactivity, fragment2).e(null);
                    fragmentManager.g();
                }
            } else if(fragment instanceof TermsFragment)
            {
                // Terms and privacy policy both return to AccountFragment without changing the
                // checked tab.
                TermsFragment fragmentWebPage = (TermsFragment) fragment;
                backPress = fragmentWebPage.isBackAllowed();
                if (backPress == true) {
                    fragment2 = new AccountFragment();
                    o fragmentManager = p().a();
                    fragmentManager.n(R.id.containermainactivity, fragment2).e(null);
                    fragmentManager.g();
                }
            } else if(fragment instanceof PrivacyPolicyFragment)
            {
                PrivacyPolicyFragment fragmentWebPage = (PrivacyPolicyFragment) fragment;
                backPress = fragmentWebPage.isBackAllowed();
                if (backPress == true) {
                    fragment2 = new AccountFragment();
                    o fragmentManager = p().a();
                    fragmentManager.n(R.id.containermainactivity, fragment2).e(null);
                    fragmentManager.g();
                }
            } else
            {

                // Fragments of any other type are skipped and leave backPress as the previous
                // match set it.
                continue;

            }

        }
        // Default handling runs only when the deciding fragment declined the press or no listed
        // fragment was found.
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
        // Runs before the bottom navigation titles are set below, so those titles resolve in the
        // session's language.
        setLocale(session.getLang());
        // The same helper is used at logout to clear the master tables.
        dbHelper =  new MasterDataHelper(this, "nsdc.sqlite", null, 1);
        toolbar.setTitle("");
        F(toolbar);
        bottomNavigation = (com.google.android.material.bottomnavigation.BottomNavigationView) findViewById(R.id.navigationView);
        BottomNavigationHelper.disableShiftMode(bottomNavigation);
       // The stored picture path is appended to ApiConstants.imageBaseUrl. An empty path, or the
       // b() callback of the load, shows the people drawable instead.
       if(!session.getPicLoc().isEmpty() && session.getPicLoc() != null)
       {
           t.o(MainActivity.this).j(ApiConstants.imageBaseUrl+session.getPicLoc()).d(p.NO_CACHE).e(d.g.a.q.NO_CACHE).c(profileImage, new d.g.a.e() {
               @Override
               public void a() {

               }

               @Override
               public void b() {
                   profileImage.setBackgroundResource(R.drawable.people);
               }
           });
       } else{
           profileImage.setBackgroundResource(R.drawable.people);
       }
        // Titles are set in code after setLocale so they follow the chosen language rather than
        // the layout text. item_featured starts unchecked even when HomeFragment is shown.
        bottomNavigation.getMenu().findItem(R.id.item_featured).setChecked(false);
        bottomNavigation.getMenu().findItem(R.id.item_featured).setTitle(R.string.explore);
        bottomNavigation.getMenu().findItem(R.id.item_search).setTitle(R.string.search);
        bottomNavigation.getMenu().findItem(R.id.item_mycourse).setTitle(R.string.mycors);
        bottomNavigation.getMenu().findItem(R.id.item_account).setTitle(R.string.account);

        Fragment fragment2;
        // Only an SSO type of exactly "PMAM" starts on PmamCourseFragment; every other value
        // starts on HomeFragment.
        if(session.getTypeSso().equals("PMAM")) {
            Log.d("sdfsdf45",session.getTypeSso());
            fragment2 = new PmamCourseFragment();
        }
        else{
            Log.d("sdfsdf",session.getTypeSso());
            fragment2 = new HomeFragment();
        }
        o fragmentManager = p().a();
        fragmentManager.n(R.id.containermainactivity, fragment2).e(null);
        fragmentManager.g();
        // The profile area opens a popup with Profile and Logout. The titles are set from string
        // resources so they follow the locale.
        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                j0 popup = new j0(MainActivity.this, profileLayout);
                MenuInflater inflater = popup.b();
                inflater.inflate(R.menu.proimg, popup.a());
                popup.a().findItem(R.id.profilelin).setTitle(R.string.profile);
                popup.a().findItem(R.id.logoutlin).setTitle(R.string.logout);
                popup.c(new j0.d_2() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.profilelin:
                                Fragment fragment = new ProfileFragment();
                                o fragmentTransaction = p().a();
                                fragmentTransaction.n(R.id.containermainactivity, fragment).e(null);
                                fragmentTransaction.g();
                                break;
                            case R.id.logoutlin:
                                // Session data and master tables are wiped only for a logged-in
                                // user; in either case LoginActivity is opened.
                                if (session.isLoggedIn()) {
                                    session.setLoggedIn(false);
                                    session.clearSession();
                                    dbHelper.clearMasterTables();
                                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                    // CLEAR_TASK with NEW_TASK drops every activity in the task,
                                    // so back from the login screen cannot return here.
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
                        // Every item, known or not, is reported handled.
                        return true;
                    }
                });
                popup.d();//showing popup menu
            }
        });
        // Each tab press shows a new fragment instance, so a tab's earlier screen state is not
        // reused.
        bottomNavigation.setOnNavigationItemSelectedListener(new com.google.android.material.bottomnavigation.BottomNavigationView.d_2() {
            @Override
            public boolean a(MenuItem item) {

                Fragment fragment = null;
                switch (item.getItemId()) {
                    case R.id.item_featured:
                        fragment = new HomeFragment();
                        break;
                    case R.id.item_mycourse:
                        fragment = new CourseTabsFragment(0);
                        break;
                    case R.id.item_search:
                        fragment = new CourseSearchFragment();
                        // Opening search from the tab always resets searchBackPress to "0"; only
                        // back from an L2 filter sets "1".
                        session.setSearchBackPress("0");
                        break;
                    case R.id.item_account:
                        fragment = new AccountFragment();
                        break;
                    // Other items are reported handled without changing the container.
                    default:
                        return true;
                }
                o fragmentTransaction = p().a();
                fragmentTransaction.n(R.id.containermainactivity, fragment).e(null);
                fragmentTransaction.g();
                return true;
            }
        });
    }
}

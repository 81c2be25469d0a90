/*
 * Builds the account tab: it shows the user's name, picture and course counts, lets the user
 * switch the interface between English and Hindi, and opens the other account screens.
 * onActivityCreated drives everything. bindViews first fills the view fields and creates session
 * and progressDialog, then applyLocale relabels the texts, loadCourseCounts starts a POST whose
 * reply fills the four count labels, and the click listeners are attached. Most taps replace
 * containermainactivity with another fragment and add the change to the back stack. Share and rate
 * start external intents, and sign-out clears the session and local data before relaunching
 * LoginActivity in a fresh task.
 */
package nsdc.eskillindia;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import nsdc.eskillindia.completed.CourseTabsFragment;
import nsdc.eskillindia.database.MasterDataHelper;
import nsdc.eskillindia.notification.NotificationListFragment;
import nsdc.eskillindia.interests.ProfileFragment;
import nsdc.eskillindia.utils.ApiConstants;
import nsdc.eskillindia.utils.CircleTransformation;
import nsdc.eskillindia.utils.DialogUtils;
import nsdc.eskillindia.utils.NetworkChecker;
import nsdc.eskillindia.utils.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no saved state of its own: each field is refilled on every pass through onActivityCreated,
 * and the language is read back from SessionManager each time.
 */
public class AccountFragment extends Fragment {

    /**
     * Tappable rows of the account page, each bound to a listener in onActivityCreated except
     * copyLayout, which is only looked up.
     */
    RelativeLayout rateAppLayout, profileLayout, notificationLayout, discoverLayout, copyLayout, shareLayout, changePassLayout
            , enrollCoursesLayout, ongoingCoursesLayout, bookmarkLayout, completedCoursesLayout,privacyPolicyLayout;
    TextView signOutText,menuText;
    SessionManager session;
    Toolbar toolbar;
    BottomNavigationView bottomNavigation;
    /**
     * Raw count values taken from the server reply. They are set only when the whole reply parses,
     * and stay null until then.
     */
    String completedCount, ongoingCount, bookmarkedCount, enrolledCount;
    ProgressDialog progressDialog;
    /**
     * Label texts that applyLocale sets again by resource id. englishButton and hindiButton are
     * TextViews styled as a two-state toggle.
     */
    TextView enrolledCountText, ongoingCountText, completedCountText, bookmarkedCountText,candidateNameText
            ,enrolledCoursesText,ongoingCoursesText,bookmarkCoursesText,completedCoursesText
            ,profileLabelText,notificationLabelText,howItWorksText,disclaimerText,changePassText,shareAppText,rateAppText
            ,englishButton,hindiButton,privacyText;
    LinearLayout hinEngLayout;
    CircleImageView profileImage;
    /**
     * Opened in onActivityCreated and used only by the sign-out handler to clear local data.
     */
    MasterDataHelper dbHelper;
    /**
     * Locale built by the last applyLocale call; kept only as a field and not read elsewhere in
     * this class.
     */
    Locale locale;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
        applyLocale(session.getLang());
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setTitle("");
        bottomNavigation.setVisibility(View.VISIBLE);
        loadCourseCounts();
        // Opens the helper on the "nsdc.sqlite" file at schema version 1. It is created after the
        // count request is queued, but the request never touches it.
        dbHelper = new MasterDataHelper(getActivity(), "nsdc.sqlite", null, 1);
        bottomNavigation.getMenu().findItem(R.id.item_account).setChecked(true);
        bottomNavigation.getMenu().findItem(R.id.item_featured).setTitle(R.string.explore);
        bottomNavigation.getMenu().findItem(R.id.item_search).setTitle(R.string.search);
        bottomNavigation.getMenu().findItem(R.id.item_mycourse).setTitle(R.string.mycors);
        bottomNavigation.getMenu().findItem(R.id.item_account).setTitle(R.string.account);

        // English set
        if (session.getLang().equals("en")) {
            englishButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            hindiButton.setBackgroundColor(getResources().getColor(R.color.white));
            englishButton.setTextColor(getResources().getColor(R.color.white));
            hindiButton.setTextColor(getResources().getColor(R.color.textColorPrimary));
        }

        //Hindi Set
        if (session.getLang().equals("hi")) {
            englishButton.setBackgroundColor(getResources().getColor(R.color.white));
            hindiButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            hindiButton.setTextColor(getResources().getColor(R.color.white));
            englishButton.setTextColor(getResources().getColor(R.color.textColorPrimary));
        }

        //Set English
        englishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                englishButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                hindiButton.setBackgroundColor(getResources().getColor(R.color.white));
                englishButton.setTextColor(getResources().getColor(R.color.white));
                hindiButton.setTextColor(getResources().getColor(R.color.textColorPrimary));
                session.setLang("en");
                applyLocale(session.getLang());
            }
        });

        //Set Hindi
        hindiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                englishButton.setBackgroundColor(getResources().getColor(R.color.white));
                hindiButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                hindiButton.setTextColor(getResources().getColor(R.color.white));
                englishButton.setTextColor(getResources().getColor(R.color.textColorPrimary));
                session.setLang("hi");
                applyLocale(session.getLang());

            }
        });
        candidateNameText.setText(session.getCanName());
        // A picture path is used only when it is non-null and non-empty. It is appended to
        // imageBaseUrl and loaded with memory and network caching turned off, so a newly uploaded
        // picture shows on the next visit. With no path, the people drawable is set as the
        // background.
        if(session.getPicLoc()!=null&&!session.getPicLoc().isEmpty()) {
            Picasso.with(getActivity()).load(ApiConstants.imageBaseUrl + session.getPicLoc()).transform(new CircleTransformation()).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(profileImage, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                    // Fall back to the default picture when loading fails
                    profileImage.setBackgroundResource(R.drawable.people);
                }
            });
        }else{
            profileImage.setBackgroundResource(R.drawable.people);
        }
        // The four course rows all open CourseTabsFragment, differing only in the tab index passed
        // in: enrolled 0, ongoing 1, completed 2, bookmarked 3. Because the change is added to the
        // back stack, pressing back rebuilds this fragment's view and runs this setup again,
        // including a fresh count request.
        enrollCoursesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CourseTabsFragment tabsFragment = new CourseTabsFragment(0);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.containermainactivity, tabsFragment).addToBackStack(null);
                transaction.commit();
            }
        });

        ongoingCoursesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CourseTabsFragment tabsFragment = new CourseTabsFragment(1);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.containermainactivity, tabsFragment).addToBackStack(null);
                transaction.commit();
            }
        });

        bookmarkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Bookmarked opens index 3 while completed below opens 2, so the indices do not
                // follow the order of the listeners.
                CourseTabsFragment tabsFragment = new CourseTabsFragment(3);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.containermainactivity, tabsFragment).addToBackStack(null);
                transaction.commit();
            }
        });

        completedCoursesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CourseTabsFragment tabsFragment = new CourseTabsFragment(2);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.containermainactivity, tabsFragment).addToBackStack(null);
                transaction.commit();
            }
        });

        // Profile, notifications, terms (from discoverLayout), privacy policy and change password
        // all use the same replace-and-back-stack pattern as the course rows.
        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ProfileFragment profileFragment = new ProfileFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.containermainactivity, profileFragment).addToBackStack(null);
                transaction.commit();
            }
        });

        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                NotificationListFragment notificationFragment = new NotificationListFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.containermainactivity, notificationFragment).addToBackStack(null);
                transaction.commit();

            }
        });

        discoverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                TermsFragment fragment = new TermsFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.containermainactivity, fragment).addToBackStack(null);
                transaction.commit();
            }
        });
        privacyPolicyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PrivacyPolicyFragment fragment = new PrivacyPolicyFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.containermainactivity, fragment).addToBackStack(null);
                transaction.commit();
            }
        });

        changePassLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ChangePasswordFragment fragment = new ChangePasswordFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.containermainactivity, fragment).addToBackStack(null);
                transaction.commit();
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Plain-text share with a fixed subject and a Play Store link built from this
                // app's package name. It goes through a chooser, so the user picks the target app
                // each time.
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String sub = "Really Amazing Application";
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, sub);
                String appLink = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, appLink);
                startActivity(Intent.createChooser(shareIntent, "Share Via"));
            }
        });


        rateAppLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                try {
                    // Tries the market: scheme first. If no app handles it, startActivity throws
                    // ActivityNotFoundException and the http store link is used instead. That
                    // second call has no handler of its own.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getActivity().getPackageName())));
                } catch (ActivityNotFoundException e1) {
                    // No store app installed, open the store page in a browser
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                }

            }
        });


        signOutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent;
                // When logged in, the logged-in flag is cleared, then the session and the local
                // database, before leaving. Either branch ends at LoginActivity.
                if (session.isLoggedIn()) {
                    session.setLoggedIn(false);
                    session.clearSession();
                    dbHelper.clearData();
                    intent = new Intent(getActivity(), LoginActivity.class);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                }
                // NEW_TASK together with CLEAR_TASK removes the activities of the current task, so
                // back from the login screen cannot return here. finish() also ends the hosting
                // activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().finish();

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching, because the fragment manager attaches the returned view. The
        // cast requires accountpage's root to be a RelativeLayout.
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.accountpage, container, false);
        return view;
    }

    public void loadCourseCounts() {
        // With no connection, only the no-internet dialog is shown and the count labels keep their
        // current text. Needs progressDialog and session from bindViews.
        NetworkChecker networkChecker = new NetworkChecker(getActivity());
        if (networkChecker.isConnected()) {
            // The dialog is modal and cannot be cancelled. It is dismissed on success, on a parse
            // failure and on a network error.
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            String url = ApiConstants.baseUrl + ApiConstants.apiPath + ApiConstants.userCourseCountDetailsPath;
            // POST request for the enrolled, ongoing, completed and bookmarked course counts
            StringRequest request = new StringRequest(1, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // Expects a reply shaped like
                        // {"results1":{"enroll":"4"},"results2":{"ongoing":"2"},"results3":{"completed":"1"},"results4":{"bookmarked":"3"}}.
                        // A missing key throws JSONException before any setText runs, so no label
                        // changes unless all four values are read.
                        JSONObject jsonObject = new JSONObject(response);
                        enrolledCount = jsonObject.getJSONObject("results1").getString("enroll");
                        ongoingCount = jsonObject.getJSONObject("results2").getString("ongoing");
                        completedCount = jsonObject.getJSONObject("results3").getString("completed");
                        bookmarkedCount = jsonObject.getJSONObject("results4").getString("bookmarked");
                        // Values are shown exactly as sent, as strings, with no number parsing.
                        enrolledCountText.setText(enrolledCount);
                        ongoingCountText.setText(ongoingCount);
                        completedCountText.setText(completedCount);
                        bookmarkedCountText.setText(bookmarkedCount);
                        progressDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Any Volley failure shows a short toast and closes the dialog; the counts are
                    // left as they were.
                    Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }) {
                // Every call to getHeaders() builds a new map carrying the API key header.
                Map<String, String> getApiHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    // The API key from ApiConstants is sent under the x-api-key header on this
                    // request.
                    headers.put("x-api-key", ApiConstants.mobileApiKey);
                    return headers;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = getApiHeaders();
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    // user_id from the session is the only form field. For a POST, Volley encodes
                    // these params as the request body.
                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", session.getUserId());
                    return params;
                }

                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    // Only logs the message; the error passed on is unchanged from what the base
                    // class returns.
                    Log.d("tag", "volleyError" + volleyError.getMessage());
                    return super.parseNetworkError(volleyError);

                }
            };
            requestQueue.add(request);
        } else {
            // No request is made in this branch, so progressDialog is never shown.
            DialogUtils.showNoInternetDialog(getActivity());
        }
    }

    /**
     * Every lookup goes through getActivity(), not through the view built in onCreateView, so these ids must be
     * reachable from there when this runs. This is also where session and progressDialog are
     * created, so every other method relies on it having run first.
     */
    public void bindViews() {
        rateAppLayout = (RelativeLayout) getActivity().findViewById(R.id.rateapp);
        session = new SessionManager(getActivity());
        toolbar = (Toolbar) getActivity().findViewById(R.id.mainactivitytoolbar);
        profileLayout = (RelativeLayout) getActivity().findViewById(R.id.profileview);
        notificationLayout = (RelativeLayout) getActivity().findViewById(R.id.notifiview);
        discoverLayout = (RelativeLayout) getActivity().findViewById(R.id.discview);
        copyLayout = (RelativeLayout) getActivity().findViewById(R.id.copyview);
        shareLayout = (RelativeLayout) getActivity().findViewById(R.id.shareview);
        changePassLayout = (RelativeLayout) getActivity().findViewById(R.id.chgpassview);
        signOutText = (TextView) getActivity().findViewById(R.id.signout);

        // Tied to the hosting activity and reused by each count request made through this
        // fragment.
        progressDialog = new ProgressDialog(getActivity());
        enrolledCountText = (TextView) getActivity().findViewById(R.id.enrolledcoursesnumber);
        ongoingCountText = (TextView) getActivity().findViewById(R.id.ongoingcoursesnumber);
        completedCountText = (TextView) getActivity().findViewById(R.id.completedcoursesnumbr);
        bookmarkedCountText = (TextView) getActivity().findViewById(R.id.bookmarkcoursesnumber);
        enrollCoursesLayout = (RelativeLayout) getActivity().findViewById(R.id.relenrollcourses);
        ongoingCoursesLayout = (RelativeLayout) getActivity().findViewById(R.id.relongoingcourses);
        bookmarkLayout = (RelativeLayout) getActivity().findViewById(R.id.relbookmark);
        completedCoursesLayout = (RelativeLayout) getActivity().findViewById(R.id.relcompleted);
        profileImage = (CircleImageView) getActivity().findViewById(R.id.candiimg);
        candidateNameText = (TextView) getActivity().findViewById(R.id.candidatename);
        // bottomNavigation and toolbar are also looked up through the activity; onActivityCreated
        // makes both visible.
        bottomNavigation = (BottomNavigationView) getActivity().findViewById(R.id.navigationView);
        enrolledCoursesText = (TextView) getActivity().findViewById(R.id.enrolledcourses);
        ongoingCoursesText = (TextView) getActivity().findViewById(R.id.ongoingcourses);
        bookmarkCoursesText = (TextView) getActivity().findViewById(R.id.bookmarkcourses);
        completedCoursesText = (TextView) getActivity().findViewById(R.id.completedcourses);
        profileLabelText = (TextView) getActivity().findViewById(R.id.profilelabel);
        notificationLabelText = (TextView) getActivity().findViewById(R.id.notilable);
        howItWorksText = (TextView) getActivity().findViewById(R.id.howitworks);
        disclaimerText = (TextView) getActivity().findViewById(R.id.disclaimer);
        changePassText = (TextView) getActivity().findViewById(R.id.chagepass);
        shareAppText = (TextView) getActivity().findViewById(R.id.shareapp);
        rateAppText = (TextView) getActivity().findViewById(R.id.rateapplabel);
        hindiButton = (TextView) getActivity().findViewById(R.id.hinidregacc);
        englishButton = (TextView) getActivity().findViewById(R.id.engidregacc);
        hinEngLayout= (LinearLayout) getActivity().findViewById(R.id.hinengregacc);
        menuText = (TextView) getActivity().findViewById(R.id.menutxt);
        privacyPolicyLayout = (RelativeLayout) getActivity().findViewById(R.id.privacypolicy);
        privacyText = (TextView) getActivity().findViewById(R.id.privacy);

    }

    /**
     * Always returns true; this class sets no condition for it.
     */
    public boolean isBackEnabled() {
        return true;
    }

    public void applyLocale(String lang) {
        // Builds the Locale from the language code, e.g. applyLocale("hi") gives new Locale("hi"),
        // so later lookups pick the Hindi string resources where they exist.
        locale = new Locale(lang);
        Resources resources = getActivity().getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        // Changes the configuration of the activity's shared Resources, so later string lookups
        // through those resources also use this locale. TextViews already on screen keep their old
        // text, which is why each label is set again below.
        resources.updateConfiguration(configuration, displayMetrics);
        enrolledCoursesText.setText(R.string.enrollcourses);
        ongoingCoursesText.setText(R.string.ongoingcourses);
        completedCoursesText.setText(R.string.completedcourses);
        bookmarkCoursesText.setText(R.string.bookmarkedcourses);
        profileLabelText.setText(R.string.profile);
        notificationLabelText.setText(R.string.notifica);
        howItWorksText.setText(R.string.howitworks);
        disclaimerText.setText(R.string.disclaimer);
        changePassText.setText(R.string.changepass);
        shareAppText.setText(R.string.shareapp);
        rateAppText.setText(R.string.rateapp);
        signOutText.setText(R.string.logout);
        privacyText.setText(R.string.privacy);
        // The explore item is unchecked here. In onActivityCreated, the account item is checked only after this
        // method has run.
        bottomNavigation.getMenu().findItem(R.id.item_featured).setChecked(false);
        // Menu titles must also be set again, since existing menu items keep text from the earlier
        // locale.
        bottomNavigation.getMenu().findItem(R.id.item_featured).setTitle(R.string.explore);
        bottomNavigation.getMenu().findItem(R.id.item_search).setTitle(R.string.search);
        bottomNavigation.getMenu().findItem(R.id.item_mycourse).setTitle(R.string.mycors);
        bottomNavigation.getMenu().findItem(R.id.item_account).setTitle(R.string.account);
        // Builds the greeting in the menu bar from the session's name.
        String name = session.getCanName();
        // Only the first letter is upper-cased, e.g. "abc" becomes "Abc". An empty name is passed
        // through unchanged, because substring(0, 1) would throw on an empty string.
        String capName = name.isEmpty() ? name : name.substring(0, 1).toUpperCase() + name.substring(1);
        // The "Hi" prefix is read after the locale update, so the greeting follows the language
        // just chosen.
        menuText.setText(getResources().getString(R.string.Hi) + " " + capName);
    }
}

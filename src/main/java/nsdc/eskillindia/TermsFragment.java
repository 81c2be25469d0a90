/*
 * Shows a static terms and conditions layout in the language stored in the session. applyLocale
 * runs in onCreateView before inflation, so the inflated strings already use that language. It
 * runs again in onActivityCreated with a new SessionManager.
 */
package nsdc.eskillindia;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import java.util.Locale;

import nsdc.eskillindia.utils.SessionManager;

public class TermsFragment extends Fragment {


    Locale locale;
    SessionManager session;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        session = new SessionManager(getActivity());

        applyLocale(session.getLang());


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        session = new SessionManager(getActivity());
        applyLocale(session.getLang());

        LinearLayout contentView = (LinearLayout) inflater.inflate(R.layout.termsandcondi, container, false);


        return contentView;
    }

    public boolean isBackAllowed() {
        return true;
    }


    /**
     * Changes the activity's Resources configuration, which affects later resource lookups but not
     * views that already exist. That is why the call in onCreateView must come before inflate.
     */
    public void applyLocale(String lang){
        locale = new Locale(lang);
        Resources res = getActivity(). getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();
        conf.locale = locale;
        res.updateConfiguration(conf, dm);
    }
}

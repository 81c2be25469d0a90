package nsdc.eskillindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import nsdc.eskillindia.interests.ProfileFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Issue 8: the profile screen (J35 to J41), reached from the Account profile row. */
public class ProfileTest extends AppTestBase {
    private JSONObject saved;

    @Before
    public void keepServerState() throws Exception {
        saved = new JSONObject(server.data().toString());
    }

    /** Puts back the users and interests the tests changed, for the test classes sharing the stand-in. */
    @After
    public void restoreServerState() throws Exception {
        synchronized (server.data()) {
            server.data().put("users", saved.getJSONArray("users")).put("interests", saved.getJSONArray("interests"));
        }
    }

    /** Logs in, opens Account from the bottom bar and taps its profile row; waits for the profile data. */
    private MainActivity openProfile() {
        MainActivity main = startLoggedIn();
        ((BottomNavigationView) main.findViewById(R.id.navigationView)).setSelectedItemId(R.id.item_account);
        shown(main, AccountFragment.class);
        click(main, R.id.profileview);
        ProfileFragment profile = shown(main, ProfileFragment.class);
        waitFor("profile data", () -> !text(profile.getView(), R.id.candiname).isEmpty()
                && !text(profile.getView(), R.id.enroll).isEmpty()
                && !text(profile.getView(), R.id.pre_loc_det).isEmpty());
        return main;
    }

    private static RecyclerView interests(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.recyclerinterest);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void j35ProfileShowsServerDataCompletenessAndCounts() {
        MainActivity main = openProfile();
        assertEquals("Asha Verma", text(main, R.id.candiname));
        assertEquals("asha@example.com", text(main, R.id.candimail));
        assertEquals("9876543210", text(main, R.id.phone_number_txt));
        assertEquals("1995", text(main, R.id.yob_data_txt));
        assertEquals("Female", text(main, R.id.gender_txt_det));
        assertEquals("Graduate", text(main, R.id.quali_number_txt));
        assertEquals("B.Com, Delhi University", text(main, R.id.qualide_number_txt));
        assertEquals("DELHI", text(main, R.id.state_number_txt));
        assertEquals("New Delhi", text(main, R.id.pre_loc_det));
        assertEquals("110001", text(main, R.id.pin_number_txt));
        assertEquals("General", text(main, R.id.com_number_txt));
        assertEquals("5", text(main, R.id.enroll));
        assertEquals("3", text(main, R.id.ongoing));
        assertEquals(100, ((ProgressBar) main.findViewById(R.id.progresscompleteness)).getProgress());
        RecyclerView list = interests(main);
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("IT-ITeS Sector Skill Council", text(row, R.id.sector));
        assertEquals("SSC/Q0110 Domestic Data Entry Operator", text(row, R.id.jobrole));
    }
}

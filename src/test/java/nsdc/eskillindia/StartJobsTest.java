package nsdc.eskillindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartJobsTest extends AppTestBase {

    @Test
    public void loginOpensHomeWithGreeting() {
        MainActivity main = startLoggedIn();
        shown(main, nsdc.eskillindia.adapters.HomeFragment.class);
        assertTrue(text(main, R.id.menutxt), text(main, R.id.menutxt).startsWith("Hi Asha"));
    }
}

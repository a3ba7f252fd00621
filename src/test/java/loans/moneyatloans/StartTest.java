/*
 * Checks the first screen after start: the countries the application object loaded, the Loans
 * listing with 11 entries, and the 10-row drawer, which opens from the home button and switches to
 * Cards. Dashboard without a login is expected to show Login instead.
 */
package loans.moneyatloans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import java.time.Duration;
import java.util.Arrays;

import loans.moneyatloans.Fragment.Card_listing;
import loans.moneyatloans.Fragment.Loan_listing;
import loans.moneyatloans.Fragment.Login;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

public class StartTest extends AppTestBase
{
    /** Runs the drawer's slide animation, which a device steps frame by frame while drawing. */
    static void slide(DrawerLayout drawer)
    {
        // Sixty steps of 16 ms give 960 ms of clock time, and each computeScroll call moves the
        // drawer along its slide.
        for (int i = 0; i < 60; i++)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void startsOnLoansWithCountriesLoadedAndDrawerSwitchesScreens()
    {
        start();
        Main main = (Main) activity.getApplication();
        // Names and ids are expected as parallel lists in the same order, so index 1 pairs India
        // with 20.
        assertEquals(Arrays.asList("Australia", "India", "United Arab Emirates", "United Kingdom"), main.getCtry_name());
        assertEquals(Arrays.asList("10", "20", "30", "40"), main.getCtry_id());
        assertTrue(shown(R.id.frame_lay) instanceof Loan_listing);
        assertEquals("Loans", activity.getTitle().toString());
        assertEquals(11, ((ListView) view(R.id.loan_list)).getAdapter().getCount());

        DrawerLayout drawer = view(R.id.drawer_layout);
        // The action bar's home button is what opens the drawer here.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(view(R.id.nav_list)));
        assertEquals(10, ((ListView) view(R.id.nav_list)).getAdapter().getCount());

        tap(R.id.nav_list, 2);
        slide(drawer);
        assertTrue(shown(R.id.frame_lay) instanceof Card_listing);
        assertEquals("Cards", activity.getTitle().toString());
        // Choosing an entry also closes the drawer, which needs the same slide to finish before it
        // counts as closed.
        assertTrue(!drawer.isDrawerOpen(view(R.id.nav_list)));

        tap(R.id.nav_list, 4);
        assertTrue("Dashboard while logged out shows Login", shown(R.id.frame_lay) instanceof Login);
    }
}

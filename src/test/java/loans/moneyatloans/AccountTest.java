/*
 * Drives account flows through the running activity against the local LenderApi server:
 * registering, logging in, editing the profile and logging out, each through the drawer and the
 * form buttons of AppTestBase. Each test reads its results from the latest toast, the fragment
 * shown in frame_lay or dash_frame, and the "mal" preferences that hold the login state. The icon
 * on the drawer's Login row, read by loginIcon, is a further sign of whether the app counts a user
 * as logged in. The server keeps customers between tests, so each test registers an email of its
 * own.
 */
package loans.moneyatloans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import loans.moneyatloans.Fragment.Dashboard;
import loans.moneyatloans.Fragment.Login;
import loans.moneyatloans.Fragment.Profile;
import loans.moneyatloans.Fragment.Register;

import org.junit.Test;

public class AccountTest extends AppTestBase
{
    /**
     * The app records login state here as login_flag and userid.
     */
    SharedPreferences prefs()
    {
        return activity.getSharedPreferences("mal", Context.MODE_PRIVATE);
    }

    /**
     * Builds drawer row 8, the Login entry, and returns the drawable resource its icon was created
     * from, so a test can tell nav_login from nav_logged_in.
     */
    int loginIcon()
    {
        ListView nav = view(R.id.nav_list);
        ImageView icon = nav.getAdapter().getView(8, null, nav).findViewById(R.id.img);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    String text(int id)
    {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void registerThenLoginOpensDashboardWithTheProfile()
    {
        start();
        tap(R.id.nav_list, 8);
        // The Login and Register screens both have a view with the id register: this click moves
        // from Login to Register, and the one after the typing submits the account.
        click(R.id.register);
        assertTrue(shown(R.id.frame_lay) instanceof Register);
        type(R.id.name, "Ravi Kumar");
        type(R.id.email, "ravi@example.com");
        type(R.id.mobile, "9800000001");
        type(R.id.pass, "s3cret&1");
        click(R.id.register);
        assertEquals("Account created. Please login.", toast());
        assertTrue("back on Login", shown(R.id.frame_lay) instanceof Login);

        type(R.id.username, "ravi@example.com");
        type(R.id.pass, "s3cret&1");
        click(R.id.signin);
        assertTrue(shown(R.id.frame_lay) instanceof Dashboard);
        assertTrue(shown(R.id.dash_frame) instanceof Profile);
        assertEquals("Ravi Kumar", text(R.id.name));
        assertEquals("ravi@example.com", text(R.id.email));
        assertEquals("9800000001", text(R.id.mobile));
        assertTrue(prefs().getBoolean("login_flag", false));
        assertFalse(prefs().getString("userid", "").isEmpty());
        assertEquals(R.drawable.nav_logged_in, loginIcon());
        // A second start builds a new activity, so finding the logged-in icon again shows that the
        // login is restored from the preferences and not kept by the old activity.
        start();
        assertEquals("a new start keeps the login", R.drawable.nav_logged_in, loginIcon());
    }

    @Test
    public void refusalsReachTheUser()
    {
        start();
        register("Meera", "meera@example.com", "9800000002", "pw1");
        // The server matches emails ignoring case and refuses a second account for the same one,
        // but the app shows only its generic Error occurred! toast, not the server's reason.
        register("Other", "meera@example.com", "9800000003", "pw2");
        assertEquals("a used email is refused", "Error occurred!", toast());
        register("Meera", "not-an-email", "9800000002", "pw1");
        assertEquals("Please enter a valid email.", toast());
        register("Meera", "meera2@example.com", "", "pw1");
        assertEquals("Please enter all fields.", toast());

        // The messages about a missing field or a malformed email are the app's own wording; a
        // wrong password is refused only by the server and so gives the generic toast.
        login("meera@example.com", "wrong");
        assertEquals("Error occurred!", toast());
        assertTrue(shown(R.id.frame_lay) instanceof Login);
        assertFalse(prefs().getBoolean("login_flag", false));
        login("meera", "pw1");
        assertEquals("Please enter a valid email.", toast());
        login("meera@example.com", "");
        assertEquals("Please enter all fields.", toast());
    }

    @Test
    public void profileChangesAndTheNewPasswordIsWhatLoginTakes()
    {
        start();
        register("Anil", "anil@example.com", "9800000004", "old-pass");
        login("anil@example.com", "old-pass");
        type(R.id.name, "Anil Menon");
        type(R.id.mobile, "9800000005");
        // A password typed on the profile screen goes out with the edit and replaces the stored
        // one, which the last logins of this test rely on: the old password then fails.
        type(R.id.pass, "new-pass");
        click(R.id.save);
        assertEquals("Profile updated.", toast());
        type(R.id.name, "");
        click(R.id.save);
        assertEquals("Please enter all fields.", toast());

        // The refused save with an empty name came after the successful one, so Dashboard is
        // expected to show the saved Anil Menon, not the empty text last typed.
        tap(R.id.nav_list, 4);
        assertTrue(shown(R.id.frame_lay) instanceof Dashboard);
        assertEquals("Anil Menon", text(R.id.name));
        assertEquals("9800000005", text(R.id.mobile));

        // Row 9 logs out: login_flag becomes false and userid is removed outright, not set to an
        // empty string.
        tap(R.id.nav_list, 9);
        assertFalse(prefs().getBoolean("login_flag", false));
        assertFalse(prefs().contains("userid"));
        assertEquals(R.drawable.nav_login, loginIcon());
        tap(R.id.nav_list, 4);
        assertTrue("logged out, Dashboard asks to log in", shown(R.id.frame_lay) instanceof Login);

        login("anil@example.com", "old-pass");
        assertEquals("Error occurred!", toast());
        login("anil@example.com", "new-pass");
        assertTrue(shown(R.id.frame_lay) instanceof Dashboard);
    }
}

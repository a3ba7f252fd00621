package loans.moneyatloans;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import lender.LenderApi;
import loans.moneyatloans.Json.WebRequest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Starts the lender API stand-in once, points WebRequest at it and drives the app as a user. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase
{
    static LenderApi api;
    NavgtnActivity activity;

    @BeforeClass
    public static void startApi() throws Exception
    {
        // The static server is started once per JVM, shared by every test class and never stopped.
        // Submissions therefore pile up, so tests compare counts before and after rather than
        // absolute sizes.
        if (api == null)
        {
            api = LenderApi.start(0);
        }
    }

    @Before
    public void apiUp()
    {
        // Reset before every test, because apiDown() in an earlier test may have left the setting
        // on the dead port.
        System.setProperty(WebRequest.API_SETTING, "http://127.0.0.1:" + api.port());
    }

    /** Points the app at a port where nothing answers, as when the lender's server can't be reached. */
    static void apiDown()
    {
        System.setProperty(WebRequest.API_SETTING, "http://127.0.0.1:1");
    }

    /** Opens the app as its launcher does and waits for the country list to load. */
    NavgtnActivity start()
    {
        activity = Robolectric.buildActivity(NavgtnActivity.class).setup().get();
        settle();
        return activity;
    }

    static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition)
    {
        // The main looper is idled on each pass so that callbacks posted by background requests
        // run. After 15 seconds the test fails instead of hanging.
        long end = System.currentTimeMillis() + 15000;
        while (true)
        {
            idle();
            if (condition.getAsBoolean())
            {
                return;
            }
            if (System.currentTimeMillis() > end)
            {
                fail("timed out waiting");
            }
            try
            {
                Thread.sleep(5);
            }
            catch (InterruptedException e)
            {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until no progress dialog is showing, that is, every request the screen made is answered. */
    static void settle()
    {
        idle();
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
            {
                // A date picker stays open until the user chooses, and no request is waiting on
                // it, so it does not count as busy.
                if (d.isShowing() && !(d instanceof DatePickerDialog))
                {
                    return false;
                }
            }
            return true;
        });
    }

    <T extends View> T view(int id)
    {
        return activity.findViewById(id);
    }

    void type(int id, String text)
    {
        ((TextView) view(id)).setText(text);
    }

    void click(int id)
    {
        view(id).performClick();
        settle();
    }

    /** Taps an entry of a list, as the drawer or a list screen. */
    void tap(int listId, int position)
    {
        AdapterView<?> list = view(listId);
        // No row view is passed; the position doubles as the id.
        list.performItemClick(null, position, position);
        settle();
    }

    void select(int spinnerId, int position)
    {
        AdapterView<?> spinner = view(spinnerId);
        spinner.setSelection(position);
        settle();
    }

    Fragment shown(int containerId)
    {
        return activity.getFragmentManager().findFragmentById(containerId);
    }

    /** The back key: on a device Activity.onBackPressed pops the fragment back stack; Robolectric's only finishes. */
    void back()
    {
        activity.getFragmentManager().popBackStack();
        settle();
    }

    /** Registers through the drawer's Register screen. */
    void register(String name, String email, String mobile, String password)
    {
        // Drawer row 7 is Register and row 8 is Login.
        tap(R.id.nav_list, 7);
        type(R.id.name, name);
        type(R.id.email, email);
        type(R.id.mobile, mobile);
        type(R.id.pass, password);
        click(R.id.register);
    }

    /** Logs in through the drawer's Login screen. */
    void login(String email, String password)
    {
        tap(R.id.nav_list, 8);
        type(R.id.username, email);
        type(R.id.pass, password);
        click(R.id.signin);
    }

    static String toast()
    {
        return ShadowToast.getTextOfLatestToast();
    }
}

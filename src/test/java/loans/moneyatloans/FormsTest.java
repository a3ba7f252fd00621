/*
 * Fills in and submits every loan, card and insurance application screen, and Contact us, then
 * checks what the local LenderApi server recorded. FORMS names each screen by its drawer row and
 * its row in loan_list, with the action and type parameter its submission must carry. open taps to
 * a screen, fillIn chooses an occupation and fills each visible empty field, and save clicks save
 * and returns the newest recorded submission. Other tests switch the server off with apiDown at
 * chosen moments, to check which failures are reported and that a refused form sends nothing.
 */
package loans.moneyatloans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import loans.moneyatloans.Adapter.Grid_adap;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FormsTest extends AppTestBase
{
    // drawer entry, list position, the request's action, the type parameter and its value
    static final String[][] FORMS = {
            {"1", "0", "loanpersonal", "loan_type", "personal"},
            {"1", "1", "loanpersonal", "loan_type", "home"},
            {"1", "2", "loanpersonal", "loan_type", "vehicle"},
            {"1", "3", "loanpersonal", "loan_type", "business"},
            {"1", "4", "loanpersonal", "loan_type", "agriculture"},
            {"1", "5", "loanpersonal", "loan_type", "sme"},
            {"1", "6", "loanpersonal", "loan_type", "nri"},
            {"1", "7", "loanpersonal", "loan_type", "construction"},
            {"1", "8", "loanpersonal", "loan_type", "purchase"},
            {"1", "9", "loanpersonal", "loan_type", "lap"},
            {"1", "10", "loanpersonal", "loan_type", "projectloan"},
            {"2", "0", "debitcard", "card_type", "credit"},
            {"2", "1", "debitcard", "card_type", "debit"},
            {"3", "0", "vehicleinsur", "insur_type", "vehicle"},
            {"3", "1", "homeinsur", "insur_type", "home"},
            {"3", "2", "healthinsur", "insur_type", "health"},
    };
    /**
     * Field ids indexed by occupation minus one. fillVisible types only into shown fields, so
     * finding this field's value in a submission shows that the chosen occupation made the field
     * appear.
     */
    static final String[] SECTION_FIELD = {"sal_amt", "firmnm", "cmp_nme"};

    /**
     * The values fillVisible typed into the current form; cleared before each form in the loop
     * test so the check covers that form alone.
     */
    List<String> typed = new ArrayList<>();

    /**
     * Gives each field id a fixed value: name and email get readable ones, and every other id gets
     * 1000 plus its hash modulo 90000 made positive, a number from 1000 to 90999. The same field
     * always gets the same value, so a value that is sent can be traced back to its field.
     */
    static String value(String idName)
    {
        switch (idName)
        {
            case "name": return "Asha Nair";
            case "email": return "asha.nair@example.com";
            default: return String.valueOf(1000 + Math.abs(idName.hashCode() % 90000));
        }
    }

    /**
     * Resource entry name of the view's id, as name for R.id.name; value and the spinner filter
     * both go by this name.
     */
    String idName(View v)
    {
        return activity.getResources().getResourceEntryName(v.getId());
    }

    /** Types into every empty field the user can see and picks the first real choice of every other list. */
    void fillVisible(View v)
    {
        // Stops at hidden views, so the fields of other occupations stay empty, and at
        // non-container views without an id, which value could not name. Because && binds tighter
        // than ||, a container without an id is still walked.
        if (!v.isShown() || v.getId() == View.NO_ID && !(v instanceof ViewGroup))
        {
            return;
        }
        // Only empty fields are typed into, so loaded or already typed values are kept and left
        // out of typed. Lists other than occupation, country and state that are still at position
        // 0 move to 1, while those three keep what fillIn and the app chose.
        if (v instanceof EditText && ((EditText) v).getText().length() == 0)
        {
            ((EditText) v).setText(value(idName(v)));
            typed.add(value(idName(v)));
        }
        else if (v instanceof Spinner && !idName(v).matches("occ_spinner|cntry_spinner|state_spinner")
                && ((Spinner) v).getSelectedItemPosition() == 0)
        {
            ((Spinner) v).setSelection(1);
        }
        else if (v instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
            {
                fillVisible(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /**
     * form[0] is the drawer row and form[1] the row in the listing that it opens.
     */
    void open(String[] form)
    {
        tap(R.id.nav_list, Integer.parseInt(form[0]));
        tap(R.id.loan_list, Integer.parseInt(form[1]));
    }

    void pickBirthDate()
    {
        click(R.id.dob);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Android counts months from 0, so month 2 is March and the dob is expected to be sent as
        // 5-3-1990.
        picker.updateDate(1990, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Chooses the occupation and fills in all the open form asks for. */
    void fillIn(int occupation)
    {
        // The occupation is chosen first because it decides which section is shown and so which
        // fields fillVisible reaches.
        select(R.id.occ_spinner, occupation);
        fillVisible(view(R.id.frame_lay));
        settle();
        // Only some forms have a birth date field; view gives null when the shown form has none.
        if (view(R.id.dob) != null)
        {
            pickBirthDate();
        }
    }

    Map<String, String> save()
    {
        // Counts the recorded submissions before the click and waits for one more, so the returned
        // map is the one this click sent.
        int before = api.submissions().size();
        click(R.id.save);
        waitFor(() -> api.submissions().size() > before);
        settle();
        List<Map<String, String>> all = api.submissions();
        return all.get(all.size() - 1);
    }

    @Test
    public void everyFormSendsWhatTheUserFilledIn()
    {
        start();
        for (int f = 0; f < FORMS.length; f++)
        {
            String[] form = FORMS[f];
            // Spreads the occupations over the forms: f = 0 gives (0 + 1) % 3 + 1 = 2, then 3,
            // then 1, and so on.
            int occupation = (f + 1) % 3 + 1;
            typed.clear();
            open(form);
            fillIn(occupation);
            Map<String, String> sent = save();
            String which = form[4] + " form";
            assertEquals(which, "Form submitted. Our team will contact soon.", toast());
            assertEquals(which, form[2], sent.get("action"));
            assertEquals(which, form[4], sent.get(form[3]));
            assertEquals(which, "Asha Nair", sent.get("fullname"));
            assertEquals(which, "asha.nair@example.com", sent.get("email"));
            // fillVisible never touches the country or state lists, so these are the ids the form
            // opened with.
            assertEquals(which, "20", sent.get("country"));
            assertEquals(which, "201", sent.get("state"));
            assertEquals(which, String.valueOf(occupation), sent.get("occupation"));
            // The check uses containsValue because the parameter name of each occupation's field
            // is not fixed here.
            assertTrue(which, sent.containsValue(value(SECTION_FIELD[occupation - 1])));
            for (String t : typed)
            {
                assertTrue(which + " sends " + t, sent.containsValue(t));
            }
            if (view(R.id.dob) != null)
            {
                assertEquals(which, "5-3-1990", sent.get("dob"));
            }
        }
    }

    @Test
    public void aSubmissionTheServerNeverGetsIsReported()
    {
        start();
        for (String[] form : FORMS)
        {
            open(form);
            fillIn(1);
            // The server goes off only after filling, once the countries and states have loaded,
            // so only the submission itself fails. The toast reset keeps an earlier success
            // message from passing the check.
            apiDown();
            ShadowToast.reset();
            click(R.id.save);
            assertEquals(form[4] + " form", "Error occurred!", toast());
            apiUp();
        }
    }

    @Test
    public void withoutTheCountriesOrTheStatesOfTheChosenCountryNoFormIsSent()
    {
        int before = api.submissions().size();
        // With the server off from the start, the country list never loads, and each form is
        // expected to be refused without sending anything.
        apiDown();
        start();
        for (String[] form : FORMS)
        {
            open(form);
            fillIn(1);
            click(R.id.save);
            assertEquals(form[4] + " form without countries", "Please enter all fields.", toast());
        }
        apiUp();
        start();
        for (String[] form : FORMS)
        {
            open(form);
            fillIn(1);
            apiDown();
            // Choosing a country again while the server is off makes its state request fail, and
            // the form must not fall back on the states of the country chosen before.
            select(R.id.cntry_spinner, 0);
            click(R.id.save);
            assertEquals(form[4] + " form keeps no state of the country before", "Please enter all fields.", toast());
            // Reopening the form with the server still off leaves it with no states at all.
            open(form);
            fillIn(1);
            click(R.id.save);
            assertEquals(form[4] + " form opened without states", "Please enter all fields.", toast());
            apiUp();
        }
        // No submission reached the server in either pass.
        assertEquals(before, api.submissions().size());
    }

    @Test
    public void choosingAnotherCountryLoadsItsStates()
    {
        start();
        // FORMS[5] is the SME loan form, which opens with Kerala. Country 0 is Australia, id 10,
        // whose three states load on selection, with New South Wales, id 101, first.
        open(FORMS[5]);
        Spinner state = view(R.id.state_spinner);
        assertEquals("Kerala", state.getSelectedItem());
        select(R.id.cntry_spinner, 0);
        assertEquals(3, state.getAdapter().getCount());
        assertEquals("New South Wales", state.getSelectedItem());
        fillIn(1);
        Map<String, String> sent = save();
        assertEquals("10", sent.get("country"));
        assertEquals("101", sent.get("state"));
    }

    @Test
    public void incompleteFormsAreRefusedAndNothingIsSent()
    {
        start();
        int before = api.submissions().size();
        open(FORMS[4]);
        // Three refusals in turn, for empty fields, a malformed email and no network, each with
        // its own message. These forms word the email message differently from Register.
        click(R.id.save);
        assertEquals("Please enter all fields.", toast());
        fillIn(1);
        type(R.id.email, "asha.example.com");
        click(R.id.save);
        assertEquals("Please enter a valid email-id.", toast());
        type(R.id.email, "asha@example.com");
        // Clearing Robolectric's active network makes the app's network check fail, and the
        // unchanged submission count shows that no request went out.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(R.id.save);
        assertEquals("Network Not Available", toast());
        assertEquals(before, api.submissions().size());
    }

    @Test
    public void aboutUsListsTheAdvertisements()
    {
        start();
        tap(R.id.nav_list, 5);
        assertEquals("About us", activity.getTitle().toString());
        GridView grid = view(R.id.grid);
        assertTrue(grid.getAdapter() instanceof Grid_adap);
        assertEquals(3, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        ImageView image = cell.findViewById(R.id.img);
        // A marker image is put into the first cell. When the grid reuses that cell for position
        // 1, the image is expected to be replaced, so one advert's picture cannot stay in a reused
        // cell.
        Drawable firstAdvert = new ColorDrawable(Color.RED);
        image.setImageDrawable(firstAdvert);
        assertSame("a scrolled grid reuses the cell", cell, grid.getAdapter().getView(1, cell, grid));
        assertNotSame("the reused cell loads the second advert's image", firstAdvert, image.getDrawable());
    }

    @Test
    public void contactUsSendsTheEnquiry()
    {
        start();
        tap(R.id.nav_list, 6);
        type(R.id.name, "Asha Nair");
        type(R.id.email, "asha@example.com");
        type(R.id.phn, "9800000020");
        type(R.id.subjt, "Home loan");
        click(R.id.submit);
        assertEquals("Please enter all fields.", toast());
        int before = api.submissions().size();
        // The message is typed last, so the first submit shows that one empty field is enough to
        // refuse. Its & checks that the message arrives whole instead of splitting the query.
        type(R.id.msg, "Please call me & explain the rates.");
        click(R.id.submit);
        waitFor(() -> api.submissions().size() > before);
        settle();
        assertEquals("Form submitted.", toast());
        Map<String, String> sent = api.submissions().get(before);
        assertEquals("newcontact", sent.get("action"));
        assertEquals("9800000020", sent.get("phone"));
        assertEquals("Please call me & explain the rates.", sent.get("message"));
        // After a success, turning the server off shows that a failed resubmission is reported.
        apiDown();
        click(R.id.submit);
        assertEquals("Error occurred!", toast());
    }
}

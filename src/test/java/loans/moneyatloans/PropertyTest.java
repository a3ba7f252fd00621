/*
 * Walks one customer through the property screens under Dashboard: an empty list, a refused empty
 * form, two properties added, one opened and edited, with the change seen in both the detail
 * screen and the list. It then logs out and signs in as a second customer to check that properties
 * stay with their owner. Screens are told apart by the fragment shown in dash_frame; openList and
 * add reach them through the prop and top buttons.
 */
package loans.moneyatloans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import loans.moneyatloans.Fragment.Edit_property;
import loans.moneyatloans.Fragment.My_prop_list;
import loans.moneyatloans.Fragment.Profile;
import loans.moneyatloans.Fragment.Property_detail;

import org.junit.Test;

public class PropertyTest extends AppTestBase
{
    /**
     * Reads a TextView's text under a given root, because list rows and the detail screen are
     * searched in different views.
     */
    String text(View root, int id)
    {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    RecyclerView list()
    {
        return view(R.id.recyc);
    }

    void openList()
    {
        click(R.id.prop);
        assertTrue(shown(R.id.dash_frame) instanceof My_prop_list);
    }

    void add(String title, String type, String descrp)
    {
        click(R.id.top);
        assertTrue(shown(R.id.dash_frame) instanceof Edit_property);
        type(R.id.title, title);
        type(R.id.type, type);
        type(R.id.descrp, descrp);
        click(R.id.save);
    }

    @Test
    public void customerAddsListsViewsAndEditsOwnProperties()
    {
        start();
        register("Lakshmi", "lakshmi@example.com", "9800000010", "pw");
        login("lakshmi@example.com", "pw");
        openList();
        assertEquals("You have no saved property details", toast());
        assertEquals(View.VISIBLE, view(R.id.alert_txt).getVisibility());

        click(R.id.top);
        click(R.id.save);
        assertEquals("Please enter all fields.", toast());
        // back pops the fragment back stack, leaving the refused add screen for the list.
        back();

        add("Sea view villa", "Villa", "3 bedrooms & a pool");
        assertEquals("Property saved.", toast());
        // The &, comma and % check that values survive being sent as query parameters and coming
        // back URL-encoded for title and description.
        add("Paddy field", "Land", "2 acres, 100% irrigated");
        assertTrue(shown(R.id.dash_frame) instanceof My_prop_list);
        assertEquals(View.GONE, view(R.id.alert_txt).getVisibility());
        // The server lists properties in the order they were added, so row 0 is the villa and row
        // 1 the field.
        assertEquals(2, list().getAdapter().getItemCount());
        assertEquals("Sea view villa", text(list().getChildAt(0), R.id.prop_title));
        assertEquals("Land", text(list().getChildAt(1), R.id.prop_type));

        list().getChildAt(0).performClick();
        settle();
        assertTrue(shown(R.id.dash_frame) instanceof Property_detail);
        assertEquals("Sea view villa", text(activity.getWindow().getDecorView(), R.id.title));
        assertEquals("3 bedrooms & a pool", text(activity.getWindow().getDecorView(), R.id.descrp));
        assertEquals(View.VISIBLE, view(R.id.edit).getVisibility());

        click(R.id.edit);
        assertTrue(shown(R.id.dash_frame) instanceof Edit_property);
        assertEquals("loaded for editing", "Sea view villa", ((TextView) view(R.id.title)).getText().toString());
        type(R.id.title, "Hill view villa");
        click(R.id.save);
        assertTrue(shown(R.id.dash_frame) instanceof Property_detail);
        assertEquals("Hill view villa", text(activity.getWindow().getDecorView(), R.id.title));
        // Saving an edit returns to the detail screen with the new title, and going back then
        // shows that title in the list too.
        back();
        assertTrue(shown(R.id.dash_frame) instanceof My_prop_list);
        assertEquals("Hill view villa", text(list().getChildAt(0), R.id.prop_title));

        click(R.id.profile);
        assertTrue(shown(R.id.dash_frame) instanceof Profile);

        tap(R.id.nav_list, 9);
        register("Gopal", "gopal@example.com", "9800000011", "pw");
        login("gopal@example.com", "pw");
        openList();
        // The first customer's two properties are still on the server, yet the second customer's
        // list is expected to be empty.
        assertEquals("another customer sees none of them", "You have no saved property details", toast());
        assertEquals(0, list().getChildCount());
    }
}

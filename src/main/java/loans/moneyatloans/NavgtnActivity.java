/*
 * Main screen. A drawer of nine entries switches the fragment shown in frame_lay, and the action
 * bar's home button opens or closes the drawer. The login_flag value in the "mal" preferences
 * decides whether one drawer position opens Dashboard or Login, and whether the icon at index 7
 * shows the logged-in image. Logging out removes login_flag and userid. Each onCreate also fetches
 * the country list and refills the two parallel lists held by the Main application object.
 */
package loans.moneyatloans;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import loans.moneyatloans.Adapter.Navlist_adap;
import loans.moneyatloans.Fragment.About_us;
import loans.moneyatloans.Fragment.Card_listing;
import loans.moneyatloans.Fragment.Contact_us;
import loans.moneyatloans.Fragment.Dashboard;
import loans.moneyatloans.Fragment.Insurance_listing;
import loans.moneyatloans.Fragment.Loan_listing;
import loans.moneyatloans.Fragment.Login;
import loans.moneyatloans.Fragment.Register;
import loans.moneyatloans.Json.WebRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class NavgtnActivity extends Activity
{
    DrawerLayout drawer;
    ListView nav_list;
    Navlist_adap nav_adap;
    Main main;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    String My_shared = "mal";
    /**
     * nav_txt and nav_img are parallel, so index i's label goes with index i's icon. Index 7 is
     * the icon slot that setlogicon and logout swap.
     */
    String[] nav_txt = {"Loans", "Cards", "Insurance", "Dashboard", "About us", "Contact us", "Register", "Login", "Logout"};
    Integer[] nav_img = {R.drawable.nav_loans, R.drawable.nav_cards, R.drawable.nav_insurance, R.drawable.nav_dashboard,
            R.drawable.nav_about, R.drawable.nav_contact, R.drawable.nav_register, R.drawable.nav_login, R.drawable.nav_logout};

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navgtn);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        nav_list = (ListView) findViewById(R.id.nav_list);
        // The application context is cast to Main, so the app's application class must be Main or
        // this throws ClassCastException.
        main = (Main) getApplicationContext();
        sharedPreferences = getSharedPreferences(My_shared, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        getActionBar().setDisplayHomeAsUpEnabled(true);
        nav_adap = new Navlist_adap(this, nav_img, nav_txt);
        nav_list.setAdapter(nav_adap);
        // Restores the logged-in icon when the screen is created with login_flag still set.
        if (sharedPreferences.getBoolean("login_flag", false))
        {
            setlogicon();
        }
        nav_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Fragment frag;
                // Only positions 1 to 9 pick a screen. Any other position returns early and leaves
                // both the fragment and the drawer unchanged.
                switch (position)
                {
                    case 1: frag = new Loan_listing();
                        break;
                    case 2: frag = new Card_listing();
                        break;
                    case 3: frag = new Insurance_listing();
                        break;
                    // login_flag is read at tap time, so a login or logout since the drawer was
                    // built is taken into account.
                    case 4: frag = sharedPreferences.getBoolean("login_flag", false) ? new Dashboard() : new Login();
                        break;
                    case 5: frag = new About_us();
                        break;
                    case 6: frag = new Contact_us();
                        break;
                    case 7: frag = new Register();
                        break;
                    case 8: frag = new Login();
                        break;
                    // Removes both keys, so the fragments that read userid fall back to their
                    // default "0".
                    case 9: editor.remove("login_flag");
                        editor.remove("userid");
                        // commit writes the removal before returning, so the next screen reads the
                        // logged-out state.
                        editor.commit();
                        // Puts back the plain icon at index 7. The adapter was given this same
                        // array, so after notifying it the list rebinds with the new image.
                        nav_img[7] = R.drawable.nav_login;
                        nav_adap.notifyDataSetChanged();
                        Toast.makeText(NavgtnActivity.this, "Logged out.", Toast.LENGTH_SHORT).show();
                        frag = new Loan_listing();
                        break;
                    default:
                        return;
                }
                FragmentManager fragmentManager = getFragmentManager();
                // A null name with INCLUSIVE clears the whole back stack. The new fragment is not
                // added to the back stack, so Back does not return to screens opened earlier.
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                fragmentManager.beginTransaction().replace(R.id.frame_lay, frag).commit();
                drawer.closeDrawer(nav_list);
            }
        });
        // Runs only on first creation. After a configuration change the fragment manager restores
        // the visible fragment itself, and replacing it would discard that state.
        if (savedInstanceState == null)
        {
            getFragmentManager().beginTransaction().replace(R.id.frame_lay, new Loan_listing()).commit();
        }
        // Runs on every onCreate, including recreations, so the country lists are refetched each
        // time.
        new country_list().execute();
    }

    public void setlogicon()
    {
        // Changes only this instance's nav_img array, then asks the list to rebind.
        nav_img[7] = R.drawable.nav_logged_in;
        nav_adap.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The home button toggles the drawer instead of navigating up.
        if (item.getItemId() == android.R.id.home)
        {
            if (drawer.isDrawerOpen(nav_list))
            {
                drawer.closeDrawer(nav_list);
            }
            else
            {
                drawer.openDrawer(nav_list);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class country_list extends AsyncTask<String, String, String>
    {
        Dialog dialog;
        String url;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            url = "http://lender.example/api.php?action=country_dts";
            dialog = new Dialog(NavgtnActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.progressdialog);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Not cancelable, so the user waits for the country request. onPostExecute dismisses
            // the dialog whatever the outcome.
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params)
        {
            String s = null;
            try
            {
                s = WebRequest.getData(url);
            }
            catch (Exception e)
            {
                // The failure is only logged. s stays null and onPostExecute then shows the error
                // toast.
                System.out.println("EXCEPTION___" + "COUNTRY...." + e);
            }
            return s;
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            dialog.dismiss();
            try
            {
                JSONObject jo = new JSONArray(s).getJSONObject(0);
                if (jo.getString("status").equals("1"))
                {
                    JSONArray ja = jo.getJSONArray("country_details");
                    // Both lists are cleared before filling so a second fetch does not duplicate
                    // entries.
                    main.getCtry_id().clear();
                    main.getCtry_name().clear();
                    for (int i = 0; i < ja.length(); i++)
                    {
                        JSONObject joo = ja.getJSONObject(i);
                        // The id and the name are added in the same pass, so index i refers to the
                        // same country in both lists.
                        main.getCtry_id().add(joo.getString("country_id"));
                        main.getCtry_name().add(joo.getString("countryname"));
                    }
                }
                else
                {
                    Toast.makeText(NavgtnActivity.this, "Error occurred!", Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e)
            {
                Toast.makeText(NavgtnActivity.this, "Error occurred!", Toast.LENGTH_SHORT).show();
                System.out.println("EXCEPTION___" + "COUNTRY...." + e);
            }
        }
    }
}

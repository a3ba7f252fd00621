package loans.moneyatloans;

import android.app.Application;

import java.util.ArrayList;

/**
 * Application-wide holder for the country lists. The getters return the live lists, so changes
 * made through them reach every screen.
 */
public class Main extends Application
{
    // Country ids and names in the same order: a position in one is the same country in the other.
    ArrayList<String> ctry_id = new ArrayList<>();
    ArrayList<String> ctry_name = new ArrayList<>();

    public ArrayList<String> getCtry_id()
    {
        return ctry_id;
    }

    public ArrayList<String> getCtry_name()
    {
        return ctry_name;
    }
}

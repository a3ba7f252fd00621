/*
 * Hosts a two-tab dashboard whose tabs load either a Profile or a My_prop_list fragment into the
 * dash_frame container. Each tab click swaps the highlight colours between the two tab labels and
 * replaces the child fragment. Profile is loaded once when the view is created, so the first
 * content shown is the profile content.
 */
package loans.moneyatloans.Fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import loans.moneyatloans.NavgtnActivity;
import loans.moneyatloans.R;

public class Dashboard extends Fragment
{
    TextView txt1, txt2, profile, prop;
    String fontPath1 = "fonts/Montserrat_Regular.ttf";
    Typeface tf1;
    String My_shared = "mal";
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.dashboard, container, false);
        txt1 = v.findViewById(R.id.txt1);
        txt2 = v.findViewById(R.id.txt2);
        profile = v.findViewById(R.id.profile);
        prop = v.findViewById(R.id.prop);
        tf1 = Typeface.createFromAsset(getActivity().getAssets(), fontPath1);
        sharedPreferences = getActivity().getSharedPreferences(My_shared, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        ((NavgtnActivity) getActivity()).setTitle("Dashboard");
        txt1.setText("My profile");
        txt2.setText("Change your personal details or your password here.");
        profile.setText("PROFILE");
        prop.setText("MY PROPERTY LIST");
        profile.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The selected tab gets white text on the darker blue, and the other tab gets the
                // lighter pair; the prop handler below applies the mirror image.
                profile.setTextColor(Color.parseColor("#ffffff"));
                profile.setBackgroundColor(Color.parseColor("#1974B2"));
                prop.setTextColor(Color.parseColor("#0d8ac8"));
                prop.setBackgroundColor(Color.parseColor("#239BEB"));
                Fragment frag = new Profile();
                FragmentManager fragmentManager = getFragmentManager();
                // No back-stack entry is added here, so switching to Profile cannot be undone with
                // the back button, unlike the property list tab.
                fragmentManager.beginTransaction().replace(R.id.dash_frame, frag).commit();
            }
        });
        prop.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                prop.setTextColor(Color.parseColor("#ffffff"));
                prop.setBackgroundColor(Color.parseColor("#1974B2"));
                profile.setTextColor(Color.parseColor("#0d8ac8"));
                profile.setBackgroundColor(Color.parseColor("#239BEB"));
                Fragment frag = new My_prop_list();
                FragmentManager fragmentManager = getFragmentManager();
                // Added to the back stack, so back returns from the property list to the previous
                // content of dash_frame.
                fragmentManager.beginTransaction().replace(R.id.dash_frame, frag).addToBackStack("").commit();
            }
        });
        // Loads Profile as the default content each time the view is created, using the same
        // activity fragment manager as both tab handlers.
        Fragment frag = new Profile();
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.dash_frame, frag).commit();
        return v;
    }
}

/*
 * Shows a fixed list of three insurance types and, when a row is tapped, replaces whatever is in
 * the frame_lay container with the screen for that type. Each swap is added to the back stack, so
 * Back returns to this list. The row order in data and the case numbers in the click switch are
 * tied by index and must change together.
 */
package loans.moneyatloans.Fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import loans.moneyatloans.Adapter.List_Adap;
import loans.moneyatloans.NavgtnActivity;
import loans.moneyatloans.R;

public class Insurance_listing extends Fragment{
    ListView lv;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Name of the preferences file; the same name "mal" is used by the other fragments here, so
     * they all read and write one store.
     */
    String My_shared="mal";
    ArrayList<String> data;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,Bundle savedInstanceState)
    {
        View v=inflater.inflate(R.layout.loan_listng,container,false);

        lv=(ListView)v.findViewById(R.id.loan_list);

        // The data list is rebuilt on every onCreateView, so recreating the view does not add the
        // rows twice.
        data=new ArrayList<>();

        // Insertion order sets the positions: vehicle is 0, home is 1, health is 2, and these
        // match the cases below.
        data.add("vehicle insurance");
        data.add("home insurance");
        data.add("health insurance");


        sharedPreferences=getActivity().getSharedPreferences(My_shared, Context.MODE_PRIVATE);
        editor=sharedPreferences.edit();

        // The adapter gets the activity as its context together with the three labels.
        lv.setAdapter(new List_Adap(getActivity(),data));
        ((NavgtnActivity)getActivity()).setTitle("Insurance");

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the zero-based row index, so tapping "home insurance" gives 1 and
                // opens Home_Insurance; a position outside 0 to 2 matches no case and the tap does
                // nothing.
                switch (position)
                {
                    case 0:Fragment frag=new Vehicle_Insurance();
                        FragmentManager fragmentManager=getFragmentManager();
                        // An empty back stack name still records the transaction, so Back pops
                        // Vehicle_Insurance and brings this list back.
                        fragmentManager.beginTransaction().replace(R.id.frame_lay,frag).addToBackStack("").commit();
                        break;
                    case 1:Fragment frag1=new Home_Insurance();
                        FragmentManager fragmentManager1=getFragmentManager();
                        fragmentManager1.beginTransaction().replace(R.id.frame_lay,frag1).addToBackStack("").commit();
                        break;
                    case 2: Fragment frag2=new Health_ins();
                        FragmentManager fragmentManager2=getFragmentManager();
                        fragmentManager2.beginTransaction().replace(R.id.frame_lay,frag2).addToBackStack("").commit();
                        break;

                }
            }
        });
        return  v;
    }
}

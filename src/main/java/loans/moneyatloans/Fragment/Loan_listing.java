/*
 * Shows a fixed list of eleven loan types and opens the matching loan screen in the frame_lay
 * container when a row is tapped. The labels are added in a set order, and each switch case
 * creates the fragment for the row at that index. Every transaction goes on the back stack, so
 * Back returns here. The screen title is set through NavgtnActivity, so the host activity must be
 * that class or the cast throws ClassCastException.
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

public class Loan_listing extends Fragment {
    ListView lv;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Name of the shared preferences file, the same "mal" store used by the login and property
     * screens.
     */
    String My_shared="mal";
    ArrayList<String> data;
    /**
     * Inflates the same loan_listng layout and loan_list ListView as the insurance list; only the
     * labels, the title and the targets of the taps differ.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.loan_listng,container,false);

        lv=(ListView)v.findViewById(R.id.loan_list);

        // A new list is made on every view creation, so returning from the back stack shows eleven
        // rows, not twenty-two.
        data=new ArrayList<>();
        // Row indexes follow insertion order, from "personal loan" at 0 to "project loan" at 10;
        // adding or moving a label shifts every case below it.
        data.add("personal loan");
        data.add("home loan");
        data.add("vehicle loan");
        data.add("business loan");
        data.add("agricultural loan");
        data.add("sme loan");
        data.add("nri loan");
        data.add("commercial building construction loan");
        data.add("purchase loan");
        data.add("loan against property");
        data.add("project loan");

        // The adapter is set before the listener, but no tap can arrive before onCreateView
        // returns, so the order does not matter here.
        lv.setAdapter(new List_Adap(getActivity(),data));

        sharedPreferences=getActivity().getSharedPreferences(My_shared, Context.MODE_PRIVATE);
        editor=sharedPreferences.edit();

        ((NavgtnActivity)getActivity()).setTitle("Loans");

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: "sme loan" is the sixth label added, so tapping it gives position 5 and
                // opens Sme_loan; any position above 10 matches no case.
                switch (position)
                {
                    case 0: Fragment frag1=new Personal_Loan();
                        FragmentManager fragmentManager=getFragmentManager();
                        // replace removes the current fragment from frame_lay and adds the new
                        // one; addToBackStack with an empty name lets Back undo the swap.
                        fragmentManager.beginTransaction().replace(R.id.frame_lay,frag1).addToBackStack("").commit();
                        break;
                    case 1:Fragment frag2=new home_loan();
                        FragmentManager fragmentManager1=getFragmentManager();
                        fragmentManager1.beginTransaction().replace(R.id.frame_lay,frag2).addToBackStack("").commit();
                        break;
                    // Case 2 must stay in line with the third label, "vehicle loan".
                    case 2:Fragment frag3=new Vehicle_loan();
                        FragmentManager fragmentManager2=getFragmentManager();
                        fragmentManager2.beginTransaction().replace(R.id.frame_lay,frag3).addToBackStack("").commit();
                        break;
                    case 3: Fragment frag4=new Business_loan();
                        FragmentManager fragmentManager3=getFragmentManager();
                        fragmentManager3.beginTransaction().replace(R.id.frame_lay,frag4).addToBackStack("").commit();
                        break;
                    case 4:Fragment frag5=new Agri_loan();
                        FragmentManager fragmentManager4=getFragmentManager();
                        fragmentManager4.beginTransaction().replace(R.id.frame_lay,frag5).addToBackStack("").commit();
                        break;
                    case 5:Fragment frag6=new Sme_loan();
                        FragmentManager fragmentManager5=getFragmentManager();
                        fragmentManager5.beginTransaction().replace(R.id.frame_lay,frag6).addToBackStack("").commit();
                        break;
                    case 6:Fragment frag7=new Nri_loan();
                        FragmentManager fragmentManager6=getFragmentManager();
                        fragmentManager6.beginTransaction().replace(R.id.frame_lay,frag7).addToBackStack("").commit();
                        break;
                    // Case 7 matches "commercial building construction loan", the eighth label.
                    case 7:Fragment frag8=new Comm_constrn_loan();
                        FragmentManager fragmentManager7=getFragmentManager();
                        fragmentManager7.beginTransaction().replace(R.id.frame_lay,frag8).addToBackStack("").commit();
                        break;
                    case 8:Fragment frag9=new Purchase_loan();
                        FragmentManager fragmentManager8=getFragmentManager();
                        fragmentManager8.beginTransaction().replace(R.id.frame_lay,frag9).addToBackStack("").commit();
                        break;
                    case 9:Fragment frag10=new Loan_property();
                        FragmentManager fragmentManager9=getFragmentManager();
                        fragmentManager9.beginTransaction().replace(R.id.frame_lay,frag10).addToBackStack("").commit();
                        break;
                    // The last case, 10, matches the last label; a new label appended to data
                    // needs case 11 added here.
                    case 10:Fragment frag11=new Project_loan();
                        FragmentManager fragmentManager10=getFragmentManager();
                        fragmentManager10.beginTransaction().replace(R.id.frame_lay,frag11).addToBackStack("").commit();
                        break;
                }
            }
        });
        return v;
    }
}

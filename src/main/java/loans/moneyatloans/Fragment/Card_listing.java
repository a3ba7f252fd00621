/*
 * Shows a two-row list of card types and opens the matching detail fragment when a row is tapped.
 * The entries go through List_Adap. A click at position 0 replaces frame_lay with Credit_card, and
 * a click at position 1 replaces it with Debit_card.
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

public class Card_listing extends Fragment {
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    String My_shared = "mal";
    ListView lv;
    ArrayList<String> data;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.loan_listng, container, false);
        lv = (ListView) v.findViewById(R.id.loan_list);
        data = new ArrayList<>();
        // Order matters: indices 0 and 1 here must line up with the switch cases in the click
        // listener below.
        data.add("credit card");
        data.add("debit card");
        sharedPreferences = getActivity().getSharedPreferences(My_shared, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        lv.setAdapter(new List_Adap(getActivity(), data));
        ((NavgtnActivity) getActivity()).setTitle("Cards");
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the tapped row's position. Positions other than 0 and 1 match no case and
                // do nothing.
                switch (i)
                {
                    case 0:
                        Fragment frag = new Credit_card();
                        FragmentManager fragmentManager = getFragmentManager();
                        // addToBackStack lets the back button pop the detail fragment and return
                        // to this list. commit schedules the replace rather than running it at
                        // once.
                        fragmentManager.beginTransaction().replace(R.id.frame_lay, frag).addToBackStack("").commit();
                        break;
                    case 1:
                        Fragment frag1 = new Debit_card();
                        FragmentManager fragmentManager1 = getFragmentManager();
                        // Same transaction as case 0, differing only in the fragment shown.
                        fragmentManager1.beginTransaction().replace(R.id.frame_lay, frag1).addToBackStack("").commit();
                        break;
                }
            }
        });
        return v;
    }
}

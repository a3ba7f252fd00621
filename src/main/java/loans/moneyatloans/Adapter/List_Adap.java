/*
 * Shows a list of plain strings as one list_child row per entry, with each row's list_text set to
 * the string at that position. The row count follows the size of the list.
 */
package loans.moneyatloans.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import loans.moneyatloans.R;

public class List_Adap extends BaseAdapter
{
    Context context;
    ArrayList<String> data;
    /**
     * Static, so all instances share one inflater, and each constructor overwrites it with one
     * from its own context.
     */
    private static LayoutInflater inflater = null;
    TextView txt;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    String My_shared = "mal";

    public List_Adap(Context context, ArrayList<String> data)
    {
        this.context = context;
        this.data = data;
        sharedPreferences = context.getSharedPreferences(My_shared, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        System.out.println("DATA___"+data);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return data.size();
    }

    @Override
    public Object getItem(int i)
    {
        // Returns the index, not the string, so callers read the text from their own list.
        return i;
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        // Every call inflates a fresh row, so a recycled view passed in is not used, and each row
        // holds only the text for index i.
        Holder holder = new Holder();
        View rowview = inflater.inflate(R.layout.list_child, null);
        holder.tv = (TextView) rowview.findViewById(R.id.list_text);
        holder.tv.setText(data.get(i));
        return rowview;
    }

    public class Holder
    {
        TextView tv;
        LinearLayout ll;
        ImageView img;
        LinearLayout.LayoutParams layoutparams;
    }
}

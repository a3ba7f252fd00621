/*
 * Supplies a fixed ten-row navigation drawer list: row 0 is the nav_header_main header and rows 1
 * to 9 are nav_child entries. Each entry row takes its icon and label from the constructor's
 * arrays, offset by one for the header, and the last row hides its divider line.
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

import loans.moneyatloans.R;

public class Navlist_adap extends BaseAdapter
{
    private static LayoutInflater inflater = null;
    String[] txt;
    /**
     * Icon resource ids. Together with txt, this array must hold at least nine entries, because
     * rows 1 to 9 read index position-1; for example, row 9 reads index 8.
     */
    Integer[] imag;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    String My_shared = "mal";

    public Navlist_adap(Context context, Integer[] image, String[] text)
    {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imag = image;
        this.txt = text;
        sharedPreferences = context.getSharedPreferences(My_shared, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    @Override
    public int getCount()
    {
        // Fixed at ten regardless of array lengths: one header plus nine entries.
        return 10;
    }

    @Override
    public Object getItem(int i)
    {
        return i;
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup)
    {
        Holder holder = new Holder();
        View rowView;
        // Header and entry rows use different layouts, and each call inflates a new view rather
        // than reusing the one passed in.
        if(position == 0)
        {
            rowView = inflater.inflate(R.layout.nav_header_main, null);
            holder.img = (ImageView) rowView.findViewById(R.id.image);
        }
        else
        {
            rowView = inflater.inflate(R.layout.nav_child, null);
            holder.bar = (LinearLayout) rowView.findViewById(R.id.list_bar);
            holder.line = (LinearLayout) rowView.findViewById(R.id.line);
            holder.ic1 = (ImageView) rowView.findViewById(R.id.img);
            holder.tv = (TextView) rowView.findViewById(R.id.txt);
            holder.layoutparams = (LinearLayout.LayoutParams) holder.bar.getLayoutParams();
            holder.ic1.setImageResource(imag[position-1]);
            holder.tv.setText(txt[position-1]);
            // Row 9 is the last entry, so its separator line is removed; every other entry row
            // sets it visible explicitly.
            if(position == 9)
            {
                holder.line.setVisibility(View.GONE);
            }
            else
            {
                holder.line.setVisibility(View.VISIBLE);
            }
        }
        return rowView;
    }

    public class Holder
    {
        TextView tv;
        LinearLayout bar;
        ImageView img,ic1;
        LinearLayout.LayoutParams layoutparams;
        LinearLayout ll,line;
    }
}

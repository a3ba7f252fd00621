/*
 * Binds a list of Pojo_adv advertisements to a grid and shows only each entry's image. Picasso
 * fetches the image from the ad_image value into the cell's ImageView. When a recycled cell view
 * is offered, it is reused and only its image is replaced.
 */
package loans.moneyatloans.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import loans.moneyatloans.Pojo_adv;
import loans.moneyatloans.R;

public class Grid_adap extends BaseAdapter
{
    Context context;
    ArrayList<Pojo_adv> data;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    String My_shared = "mal";

    public Grid_adap(Context context, ArrayList<Pojo_adv> data)
    {
        this.context = context;
        this.data = data;
        // Guard keeps the debug print from calling get(0) on an empty list.
        if (!data.isEmpty())
        {
            System.out.println("IMAGE___"+data.get(0).getAd_image());
        }
        sharedPreferences = context.getSharedPreferences(My_shared, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    @Override
    public int getCount()
    {
        return data.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position itself rather than the Pojo_adv, so callers that need the ad must
        // index the list they passed in.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position,  View view, ViewGroup parent)
    {
        View child = view;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflate grid_child only when no recycled view is offered; otherwise the old cell is
        // rebound below.
        if(child == null)
        {
            child = inflater.inflate(R.layout.grid_child,null);
        }
        System.out.println("IMAGE___"+data.get(position).getAd_image());
        ImageView img = (ImageView) child.findViewById(R.id.img);
        Picasso.with(context).load(data.get(position).getAd_image()).into(img);
        return child;
    }
}

/*
 * Feeds a RecyclerView with property rows. Each Pojo_prop in the supplied list is bound to one
 * inflated prop_list_child row that shows its title, its type and an image loaded by Picasso. A
 * tap on a row hands that row's item back to the caller through OnItemClickListener. The adapter
 * keeps a reference to the caller's list rather than a copy, so later changes to that list reach
 * the screen only after the caller notifies the adapter.
 */
package loans.moneyatloans.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import loans.moneyatloans.Pojo_prop;
import loans.moneyatloans.R;

public class Prop_listadap extends RecyclerView.Adapter<Prop_listadap.Holder>
{
    /**
     * Used both to inflate rows and as the Picasso context.
     */
    Context context;
    ArrayList<Pojo_prop> data;
    OnItemClickListener listener;

    public interface OnItemClickListener
    {
        void onItemClick(Pojo_prop datas);
    }

    public Prop_listadap(Context context, ArrayList<Pojo_prop> data, OnItemClickListener listener)
    {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View rowview = LayoutInflater.from(context).inflate(R.layout.prop_list_child, parent, false);
        return new Holder(rowview);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position)
    {
        // The item is final so that the click listener created below captures the object bound in
        // this pass. A recycled holder gets a fresh listener on each bind.
        final Pojo_prop item = data.get(position);
        holder.title.setText(item.getTitle());
        holder.type.setText(item.getType());
        // The placeholder is shown until the image at item.getImage() has loaded into the row.
        Picasso.with(context).load(item.getImage()).placeholder(R.drawable.img_placeholder).into(holder.img);
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The listener is called without a null check, so the constructor must be given a
                // non-null listener or a tap will throw.
                listener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // Row count follows the list's current size, so an empty list shows no rows.
        return data.size();
    }

    public class Holder extends RecyclerView.ViewHolder
    {
        ImageView img;
        TextView title, type;

        public Holder(View itemView)
        {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.prop_img);
            title = (TextView) itemView.findViewById(R.id.prop_title);
            type = (TextView) itemView.findViewById(R.id.prop_type);
        }
    }
}

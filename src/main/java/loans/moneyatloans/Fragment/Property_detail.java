/*
 * Read-only view of one property, whose id arrives in the fragment arguments under propid. It
 * fetches the details as soon as the view is created and shows the title, type, description and
 * image. When the arguments' edit flag is true, an edit link appears. That link opens
 * Edit_property for the same id inside dash_frame and adds the switch to the back stack.
 */
package loans.moneyatloans.Fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.net.URLDecoder;

import loans.moneyatloans.Json.WebRequest;
import loans.moneyatloans.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class Property_detail extends Fragment {
    TextView title,type,descrp,edit;
    ImageView img;
    String propid;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.property_detail,container,false);
        title=(TextView)v.findViewById(R.id.title);
        type=(TextView)v.findViewById(R.id.type);
        descrp=(TextView)v.findViewById(R.id.descrp);
        edit=(TextView)v.findViewById(R.id.edit);
        img=(ImageView)v.findViewById(R.id.img);

        // getArguments() is used without a null check, so this fragment must always be created
        // with a bundle.
        propid=getArguments().getString("propid");
        // A missing edit key reads as false, which hides the link.
        edit.setVisibility(getArguments().getBoolean("edit") ? View.VISIBLE : View.GONE);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putString("propid",propid);
                Fragment frag=new Edit_property();
                frag.setArguments(bundle);
                FragmentManager fragmentManager=getFragmentManager();
                // Adding to the back stack lets Edit_property's popBackStack after a save return
                // here. Returning recreates this view, which fetches the details again.
                fragmentManager.beginTransaction().replace(R.id.dash_frame,frag).addToBackStack("").commit();
            }
        });
        // No connectivity check is made before this request. A failed fetch leaves the reply null
        // and ends in the error toast.
        new prop_detail().execute();
        return v;
    }

    private class prop_detail extends AsyncTask<String,String,String>
    {
        Dialog dialog;
        String url;
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The URL is built from propid on the UI thread, so doInBackground needs no
            // parameters.
            url="http://lendingsite.example/api.php?action=propertydetails&property_id="+Uri.encode(propid);
            dialog=new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.progressdialog);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String s = null;
            try {
                // Any exception leaves s null, and parsing it in onPostExecute then falls into the
                // catch there.
                s = WebRequest.getData(url);
            } catch (Exception e) {
            }
            return s;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            try {
                JSONObject jo=new JSONArray(s).getJSONObject(0);
                // Only a first object with status "1" fills the screen; any other status shows the
                // error toast.
                if(jo.getString("status").equals("1"))
                {
                    JSONObject json=jo.getJSONObject("property_details");
                    // Title and description are URL-decoded, while type is shown as received.
                    title.setText(URLDecoder.decode(json.getString("title")));
                    type.setText(json.getString("type"));
                    descrp.setText(URLDecoder.decode(json.getString("description")));
                    // The image URL comes from property_img, and the placeholder shows until the
                    // image has loaded.
                    Picasso.with(getActivity()).load(json.getString("property_img")).placeholder(R.drawable.img_placeholder).into(img);
                }
                else
                {
                    Toast.makeText(getActivity(),"Error occurred!",Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                Toast.makeText(getActivity(),"Error occurred!",Toast.LENGTH_SHORT).show();
            }
        }
    }
}

/*
 * Loads the signed-in user's saved properties and lists them in a RecyclerView. onCreateView reads
 * the stored "userid" and, if a network is connected, runs display_prop. That task fetches the
 * list on a background thread, turns each JSON entry into a Pojo_prop, and attaches an adapter
 * whose taps open Property_detail with the property id. A separate add control opens
 * Edit_property. Both screens replace the dash_frame container and go on the back stack.
 */
package loans.moneyatloans.Fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLDecoder;
import java.util.ArrayList;

import loans.moneyatloans.Adapter.Prop_listadap;
import loans.moneyatloans.Json.WebRequest;
import loans.moneyatloans.Pojo_prop;
import loans.moneyatloans.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class My_prop_list extends Fragment {
    RecyclerView rv;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    String My_shared="mal";
    ArrayList<Pojo_prop> data;
    Pojo_prop pojo;
    String userid;
    TextView alert;
    LinearLayout add;
    /**
     * Set to true once the server returns at least one property.
     */
    Boolean has_property=false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.my_prop_list,container,false);
        // A fresh list for each view creation; onPostExecute only appends to it, so rows come from
        // the latest response alone.
        data=new ArrayList<>();

        sharedPreferences=getActivity().getSharedPreferences(My_shared, Context.MODE_PRIVATE);
        editor=sharedPreferences.edit();
        rv=(RecyclerView)v.findViewById(R.id.recyc);
        add=(LinearLayout)v.findViewById(R.id.top);
        alert=(TextView)v.findViewById(R.id.alert_txt);
        LinearLayoutManager mLayoutManager=new LinearLayoutManager(getActivity().getApplicationContext());
        rv.setLayoutManager(mLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());

        // With no stored id, "0" is used and sent as user_regid.
        userid=sharedPreferences.getString("userid","0");
        ConnectivityManager ConnectionManager=(ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo=ConnectionManager.getActiveNetworkInfo();

        if(networkInfo!=null && networkInfo.isConnected())
        {
            // Without a connection no request is made, no adapter is set, and the list stays
            // empty.
            new display_prop().execute();
        }

        else
        {
            Toast.makeText(getActivity(), "Network Not Available", Toast.LENGTH_LONG).show();
        }

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit_property gets an empty argument Bundle, with no "propid" and no "edit" key,
                // unlike the tap path below.
                Bundle bundle=new Bundle();
                Fragment frag=new Edit_property();

                frag.setArguments(bundle);
                FragmentManager fragmentManager=getFragmentManager();
                // dash_frame is a container inside this screen's host, not frame_lay, so the new
                // screen replaces this list within that container.
                fragmentManager.beginTransaction().replace(R.id.dash_frame,frag).addToBackStack("").commit();
            }
        });


        return  v;
    }

    private class display_prop extends AsyncTask<String,String,String>
    {
        Dialog dialog;
        String url;
        protected  void  onPreExecute()
        {
            super.onPreExecute();
            // userid is appended without encoding.
            url="http://lendingsite.example/api.php?action=mypropertylist&user_regid="+userid;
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
                // Prints the full request URL to standard output each time the task runs.
                System.out.println("OUTURL:::::" +url);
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
                // Same reply shape as login: an array whose first object has "status" and, on
                // success, a "property_list" array.
                JSONObject jo=new JSONArray(s).getJSONObject(0);

                if(jo.getString("status").equals("1"))
                {
                    JSONArray ja2=jo.getJSONArray("property_list");
                    // An empty property_list keeps alert visible and has_property false, yet an
                    // empty adapter is still attached below.
                    if(ja2.length()>0)
                    {
                        has_property=true;
                        alert.setVisibility(View.GONE);
                    }

                    for (int i=0;i<ja2.length();i++) {
                        JSONObject json=ja2.getJSONObject(i);
                        Pojo_prop property=new Pojo_prop();
                        property.setId(json.getString("property_id"));
                        // The one-argument URLDecoder.decode turns '+' into a space and %XX into
                        // characters, so "Sea+view%21" becomes "Sea view!"; a malformed escape
                        // throws and goes to the catch.
                        property.setDescrp(URLDecoder.decode(json.getString("description")));
                        property.setTitle(URLDecoder.decode(json.getString("title")));
                        property.setType(json.getString("type"));
                        property.setImage(json.getString("property_img"));

                        // Entries keep the server's order.
                        data.add(property);
                    }
                    // The adapter is set only after every entry has been parsed, so a failure on
                    // any entry leaves no rows shown at all.
                    rv.setAdapter(new Prop_listadap(getActivity(), data, new Prop_listadap.OnItemClickListener() {
                        @Override
                        public void onItemClick(Pojo_prop datas) {
                            Bundle bundle=new Bundle();
                            // Property_detail gets the tapped id together with edit set to true.
                            bundle.putString("propid",datas.getId());
                            bundle.putBoolean("edit",true);

                            Fragment frag=new Property_detail();

                            frag.setArguments(bundle);
                            FragmentManager fragmentManager=getFragmentManager();
                            fragmentManager.beginTransaction().replace(R.id.dash_frame,frag).addToBackStack("").commit();
                        }
                    }));
                }
                else
                {
                    // Any status other than "1" is reported as having no saved properties.
                    Toast.makeText(getActivity(),"You have no saved property details",Toast.LENGTH_LONG).show();
                }

            }catch (Exception e){
                // A null reply, bad JSON or a missing field all end here with a generic toast.
                Toast.makeText(getActivity(),"Error occurred!",Toast.LENGTH_SHORT).show();
            }

        }
    }
}

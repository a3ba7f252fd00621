/*
 * Form for creating or editing a property listing. When the fragment's arguments carry a propid,
 * it first loads that property's details from the API into the three fields. Saving then sends
 * editproperty for that id, or addproperty when there is no id. Loading and saving both go through
 * the one inner AsyncTask, whose reply handler tells the two replies apart by whether the JSON
 * holds property_details. A successful save pops the back stack and returns to the screen that
 * opened the form.
 */
package loans.moneyatloans.Fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLDecoder;

import loans.moneyatloans.Json.WebRequest;
import loans.moneyatloans.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class Edit_property extends Fragment {
    EditText title,type,descrp;
    TextView save;
    String userid,propid,e_title,e_type,e_descrp;
    SharedPreferences sharedPreferences;
    String My_shared="mal";
    Typeface tf1;
    String fontPath1="fonts/Montserrat_Regular.ttf";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.edit_property,container,false);
        title=(EditText)v.findViewById(R.id.title);
        type=(EditText)v.findViewById(R.id.type);
        descrp=(EditText)v.findViewById(R.id.descrp);
        save=(TextView)v.findViewById(R.id.save);

        sharedPreferences=getActivity().getSharedPreferences(My_shared, Context.MODE_PRIVATE);
        // Falls back to "0" when no userid is stored, and that value is then sent as user_regid
        // unchanged.
        userid=sharedPreferences.getString("userid","0");
        // A missing bundle and a bundle without the propid key both leave propid null, which puts
        // the form in add mode.
        propid=getArguments()==null ? null : getArguments().getString("propid");

        tf1=Typeface.createFromAsset(getActivity().getAssets(),fontPath1);
        title.setTypeface(tf1);
        type.setTypeface(tf1);
        descrp.setTypeface(tf1);

        if(propid!=null)
        {
            if(isConnected())
            {
                // Uri.encode escapes the id so that characters such as & or = cannot break the
                // query string.
                new property_task().execute("propertydetails&property_id="+Uri.encode(propid));
            }
            else
            {
                Toast.makeText(getActivity(), "Network Not Available", Toast.LENGTH_LONG).show();
            }
        }

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                e_title=title.getText().toString();
                e_type=type.getText().toString();
                e_descrp=descrp.getText().toString();
                // All three fields must be non-empty. Text made only of spaces still passes this
                // check.
                if(!e_title.isEmpty() && !e_type.isEmpty() && !e_descrp.isEmpty())
                {
                    if(isConnected())
                    {
                        // The action prefix picks the endpoint: addproperty when propid is null,
                        // otherwise editproperty with the encoded id. Every user value is
                        // Uri.encoded, so a title "A&B" is sent as "A%26B".
                        new property_task().execute((propid==null ? "addproperty" : "editproperty&property_id="+Uri.encode(propid))
                                +"&user_regid="+Uri.encode(userid)+"&title="+Uri.encode(e_title)+"&type="+Uri.encode(e_type)+"&description="+Uri.encode(e_descrp));
                    }
                    else
                    {
                        Toast.makeText(getActivity(), "Network Not Available", Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    Toast.makeText(getActivity(), "Please enter all fields.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return v;
    }

    /**
     * True only when an active network exists and reports itself connected. getActiveNetworkInfo
     * returns null when there is no network at all.
     */
    private boolean isConnected() {
        ConnectivityManager ConnectionManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = ConnectionManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * A fresh instance is created for each request because an AsyncTask can be executed only once.
     */
    private class property_task extends AsyncTask<String,String,String>
    {
        Dialog dialog;
        String url;
        protected void onPreExecute()
        {
            super.onPreExecute();
            // A full-width, untitled progress overlay that stays on screen until onPostExecute
            // dismisses it.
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
                // params[0] is the action together with its query, already encoded by the caller,
                // and it is appended straight after action=.
                url="https://lendingsite.example/api.php?action="+params[0];
                // Any failure here leaves s null. Parsing a null reply in onPostExecute then
                // throws, and the catch there shows the error toast.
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
                // The reply is expected to be a JSON array whose first object carries status. Only
                // the string "1" counts as success.
                JSONObject jo=new JSONArray(s).getJSONObject(0);
                if(!jo.getString("status").equals("1"))
                {
                    Toast.makeText(getActivity(),"Error occurred!",Toast.LENGTH_SHORT).show();
                }
                else if(jo.has("property_details"))
                {
                    // Only the propertydetails reply contains property_details, so this branch
                    // fills the form rather than finishing a save.
                    JSONObject json=jo.getJSONObject("property_details");
                    // Title and description are URL-decoded before display, while type is shown as
                    // received. For example, "My+Home" becomes "My Home".
                    title.setText(URLDecoder.decode(json.getString("title")));
                    type.setText(json.getString("type"));
                    descrp.setText(URLDecoder.decode(json.getString("description")));
                }
                else
                {
                    Toast.makeText(getActivity(),"Property saved.",Toast.LENGTH_SHORT).show();
                    // Returns to the previous back-stack entry, for example Property_detail when
                    // the form was opened from its edit link.
                    getFragmentManager().popBackStack();
                }
            }catch (Exception e){
                // The same toast covers a null reply, malformed JSON and a missing key.
                Toast.makeText(getActivity(),"Error occurred!",Toast.LENGTH_SHORT).show();
            }
        }
    }
}

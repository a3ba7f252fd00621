/*
 * Shows and updates the logged-in customer's profile. On open it requests viewprofile for the user
 * id stored in the "mal" preferences and fills name, email and mobile from customer_details,
 * leaving the password field blank. Saving validates the fields and sends editprofile, adding a
 * password only when one was typed. Both requests share the inner AsyncTask, whose reply handler
 * tells them apart by whether customer_details is present.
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
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import loans.moneyatloans.Json.WebRequest;
import loans.moneyatloans.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class Profile extends Fragment {
    EditText name,email,mobile,pass;
    String userid,tname,temail,tmobile,tpass;
    TextView save;
    SharedPreferences sharedPreferences;
    String My_shared="mal";
    Typeface tf1;
    String fontPath1="fonts/Montserrat_Regular.ttf";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.profile,container,false);
        name=(EditText)v.findViewById(R.id.name);
        email=(EditText)v.findViewById(R.id.email);
        mobile=(EditText)v.findViewById(R.id.mobile);
        pass=(EditText)v.findViewById(R.id.pass);
        save=(TextView)v.findViewById(R.id.save);

        sharedPreferences=getActivity().getSharedPreferences(My_shared, Context.MODE_PRIVATE);
        // Falls back to "0" when no userid is stored, and the profile for that id is still
        // requested.
        userid=sharedPreferences.getString("userid","0");

        tf1=Typeface.createFromAsset(getActivity().getAssets(),fontPath1);
        name.setTypeface(tf1);
        email.setTypeface(tf1);
        mobile.setTypeface(tf1);
        pass.setTypeface(tf1);

        if(isConnected())
        {
            // Loads the current profile so the form opens already filled in.
            new profile_task().execute("viewprofile&customer_id="+Uri.encode(userid));
        }
        else
        {
            Toast.makeText(getActivity(), "Network Not Available", Toast.LENGTH_LONG).show();
        }

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tname=name.getText().toString();
                temail=email.getText().toString();
                tmobile=mobile.getText().toString();
                tpass=pass.getText().toString();
                // The password is left out of this check, so an empty password field is allowed
                // and simply not sent.
                if(!tname.isEmpty() && !temail.isEmpty() && !tmobile.isEmpty())
                {
                    if(Patterns.EMAIL_ADDRESS.matcher(temail).matches())
                    {
                        if(isConnected())
                        {
                            // The &password parameter is appended only for a non-empty field.
                            // Every other value is always sent, encoded with Uri.encode.
                            new profile_task().execute("editprofile&customer_id="+Uri.encode(userid)+"&fullname="+Uri.encode(tname)
                                    +"&email="+Uri.encode(temail)+"&mobile="+Uri.encode(tmobile)+(tpass.isEmpty() ? "" : "&password="+Uri.encode(tpass)));
                        }
                        else
                        {
                            Toast.makeText(getActivity(), "Network Not Available", Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(getActivity(), "Please enter a valid email.", Toast.LENGTH_SHORT).show();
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
     * True only when an active network exists and is connected; a null NetworkInfo means there is
     * no network.
     */
    private boolean isConnected() {
        ConnectivityManager ConnectionManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = ConnectionManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * A new instance is made for each request because an AsyncTask runs only once.
     */
    private class profile_task extends AsyncTask<String,String,String>
    {
        Dialog dialog;
        String url;
        protected void onPreExecute()
        {
            super.onPreExecute();
            // A full-width, untitled progress overlay that stays on screen until the reply handler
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
                // params[0] already holds the encoded action and query built by the caller.
                url="https://lendingsite.example/api.php?action="+params[0];
                // A failure leaves s null, and the reply handler then reports it through its
                // catch.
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
                // The reply must be a JSON array whose first object has status "1" for either
                // request to count as a success.
                JSONObject jo=new JSONArray(s).getJSONObject(0);
                if(!jo.getString("status").equals("1"))
                {
                    Toast.makeText(getActivity(),"Error occurred!",Toast.LENGTH_SHORT).show();
                }
                else if(jo.has("customer_details"))
                {
                    // Only the viewprofile reply carries customer_details, so this branch fills
                    // the form. Any other successful reply comes from an edit.
                    JSONObject jo2=jo.getJSONObject("customer_details");
                    name.setText(jo2.getString("fullname"));
                    email.setText(jo2.getString("email"));
                    mobile.setText(jo2.getString("mobile"));
                }
                else
                {
                    // Clears the typed password after a successful update, so the next save sends
                    // no password unless one is typed again.
                    pass.setText("");
                    Toast.makeText(getActivity(),"Profile updated.",Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                // A null reply, malformed JSON and a missing key all end here.
                Toast.makeText(getActivity(),"Error occurred!",Toast.LENGTH_SHORT).show();
            }
        }
    }
}

/*
 * Sign-up form. Once name, email, mobile and password are all filled and the email has a valid
 * shape, it checks for a network and sends a register request built from those four values. On a
 * status of "1" it asks the user to log in and leaves the form. It pops the back stack through the
 * entry named "reg" if one exists, and otherwise replaces frame_lay with Login. Any other reply,
 * or a failed request, shows an error toast.
 */
package loans.moneyatloans.Fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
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
import loans.moneyatloans.NavgtnActivity;
import loans.moneyatloans.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class Register extends Fragment {
    EditText name,email,mobile,pass;
    String tname,temail,tmobile,tpass;
    TextView register;
    SharedPreferences sharedPreferences;
    String My_shared="mal";
    Typeface tf1;
    String fontPath1="fonts/Montserrat_Regular.ttf";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.register,container,false);
        name=(EditText)v.findViewById(R.id.name);
        email=(EditText)v.findViewById(R.id.email);
        mobile=(EditText)v.findViewById(R.id.mobile);
        pass=(EditText)v.findViewById(R.id.pass);
        register=(TextView)v.findViewById(R.id.register);

        sharedPreferences=getActivity().getSharedPreferences(My_shared, Context.MODE_PRIVATE);

        ((NavgtnActivity)getActivity()).setTitle("Register");

        tf1=Typeface.createFromAsset(getActivity().getAssets(),fontPath1);
        name.setTypeface(tf1);
        email.setTypeface(tf1);
        mobile.setTypeface(tf1);
        pass.setTypeface(tf1);

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tname=name.getText().toString();
                temail=email.getText().toString();
                tmobile=mobile.getText().toString();
                tpass=pass.getText().toString();
                // Unlike the profile form, the password is required here.
                if(!tname.isEmpty() && !temail.isEmpty() && !tmobile.isEmpty() && !tpass.isEmpty())
                {
                    if(Patterns.EMAIL_ADDRESS.matcher(temail).matches())
                    {
                        ConnectivityManager ConnectionManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo networkInfo = ConnectionManager.getActiveNetworkInfo();

                        // Sends only when an active network reports itself connected, since
                        // getActiveNetworkInfo is null without one.
                        if (networkInfo != null && networkInfo.isConnected()) {
                            // The task takes no parameters. Its onPreExecute reads tname, temail,
                            // tmobile and tpass, so these must be assigned before execute, as they
                            // are just above.
                            new Register_fun().execute();
                        } else {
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

    private class Register_fun extends AsyncTask<String,String,String>
    {
        Dialog dialog;
        String url;
        protected  void  onPreExecute()
        {
            super.onPreExecute();
            // Every value is Uri.encoded, so a password containing & or # stays a single
            // parameter.
            url="https://lendingsite.example/api.php?action=register&fullname="+Uri.encode(tname)+"&email="+Uri.encode(temail)
                    +"&mobile="+Uri.encode(tmobile)+"&password="+Uri.encode(tpass);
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
                // A failure leaves s null, and parsing that in onPostExecute falls into the error
                // toast.
                s = WebRequest.getData(url);
            } catch (Exception e) {
            }
            return s;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before parsing, so the overlay closes whatever the outcome.
            dialog.dismiss();
            try {
                // Success requires a JSON array whose first object has status "1".
                JSONObject jo=new JSONArray(s).getJSONObject(0);
                if(jo.getString("status").equals("1"))
                {
                    Toast.makeText(getActivity(),"Account created. Please login.",Toast.LENGTH_SHORT).show();
                    FragmentManager fragmentManager=getFragmentManager();
                    // popBackStackImmediate returns true only when an entry named "reg" is on the
                    // back stack. POP_BACK_STACK_INCLUSIVE removes that entry too, which restores
                    // the screen shown before it.
                    if(!fragmentManager.popBackStackImmediate("reg",FragmentManager.POP_BACK_STACK_INCLUSIVE))
                    {
                        // Used when no "reg" entry exists, for example when Register was opened
                        // from the drawer, which clears the back stack.
                        fragmentManager.beginTransaction().replace(R.id.frame_lay,new Login()).commit();
                    }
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

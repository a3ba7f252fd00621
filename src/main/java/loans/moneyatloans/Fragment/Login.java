/*
 * Signs a user in with an email and a password. A tap on sign in checks that both fields are
 * filled, that the email matches the platform email pattern and that a network is connected, and
 * only then runs Login_fun. That task shows a progress dialog, fetches the login URL off the UI
 * thread, and parses the reply on the UI thread. A status of "1" stores the customer id and a
 * login flag in the "mal" preferences, updates the activity's icon and opens Dashboard; anything
 * else shows an error toast. The register link opens Register.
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
import android.text.TextUtils;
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

public class Login extends Fragment {
    EditText name,pass;
    /**
     * The click handler writes these fields before starting the task, and onPreExecute reads them
     * to build the request URL.
     */
    String tname,tpass;
    TextView login,register;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    String My_shared="mal";
    Typeface tf1;
    /**
     * Asset path loaded with createFromAsset; if the file is missing from assets, that call throws
     * at runtime while the view is being created.
     */
    String fontPath1="fonts/Montserrat_Regular.ttf";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.login,container,false);
        name=(EditText)v.findViewById(R.id.username);
        pass=(EditText)v.findViewById(R.id.pass);
        login=(TextView)v.findViewById(R.id.signin);
        register=(TextView)v.findViewById(R.id.register);

        sharedPreferences=getActivity().getSharedPreferences(My_shared, Context.MODE_PRIVATE);
        editor=sharedPreferences.edit();

        ((NavgtnActivity)getActivity()).setTitle("Login");

        tf1=Typeface.createFromAsset(getActivity().getAssets(),fontPath1);
        name.setTypeface(tf1);
        pass.setTypeface(tf1);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tname=name.getText().toString();
                tpass=pass.getText().toString();
                // Only empty strings are rejected here; a field holding just spaces passes this
                // check, and for the email it then fails the pattern test.
                if(!tname.isEmpty() && !tpass.isEmpty())
                {
                    if(isValidEmail(tname))
                    {
                        // Connectivity is checked only at the moment of the tap, not again while
                        // the request is running.
                        ConnectivityManager ConnectionManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo networkInfo = ConnectionManager.getActiveNetworkInfo();

                        if (networkInfo != null && networkInfo.isConnected()) {

                            // An AsyncTask instance can run only once, so each tap creates a new
                            // Login_fun.
                            new Login_fun().execute();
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
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment frag=new Register();
                FragmentManager fragmentManager=getFragmentManager();
                // The named back stack entry "reg" lets Back return from Register to this form.
                fragmentManager.beginTransaction().replace(R.id.frame_lay,frag).addToBackStack("reg").commit();
            }
        });
        return v;
    }

    private boolean isValidEmail(String email) {
        // TextUtils.isEmpty is true for both null and "", so the matcher is never given null.
        if (TextUtils.isEmpty(email)) return false;
        else
        {
            return Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }

    }

    private class Login_fun extends AsyncTask<String,String,String>
    {
        /**
         * Created in onPreExecute and dismissed in onPostExecute; both run on the UI thread.
         */
        Dialog dialog;
        String url;
        protected  void  onPreExecute()
        {
            super.onPreExecute();
            // credentials are encoded so characters like '&' or '#' stay inside their parameter
            url="https://lendingsite.example/api.php?action=login&username="+Uri.encode(tname)+"&password="+Uri.encode(tpass);
            dialog=new Dialog(getActivity());
            // The title feature must be requested before setContentView, or the window throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.progressdialog);
            // Full width and content height with a transparent background, so only the
            // progressdialog layout itself is drawn.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }


        @Override
        protected String doInBackground(String... params) {

            // If getData throws, the exception is dropped and s stays null, so onPostExecute
            // receives null.
            String s = null;
            try {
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
                // The reply must be a JSON array whose first object holds "status"; a null or
                // non-JSON reply makes the constructor throw, and the catch below shows the error
                // toast.
                JSONObject jo=new JSONArray(s).getJSONObject(0);

                // getString turns a numeric status of 1 into "1", so both a string and a number
                // pass this check.
                if(jo.getString("status").equals("1"))
                {
                    JSONObject jo2=jo.getJSONObject("logincust_list");
                    ((NavgtnActivity)getActivity()).setlogicon();
                    // The id is saved before Dashboard opens, so the next screen can read "userid"
                    // and "login_flag"; commit writes to disk synchronously.
                    editor.putString("userid",jo2.getString("customer_id"));
                    editor.putBoolean("login_flag",true);
                    editor.commit();
                    Fragment frag=new Dashboard();
                    FragmentManager fragmentManager=getFragmentManager();
                    // Dashboard goes on the back stack under "dash", so Back returns to this login
                    // form.
                    fragmentManager.beginTransaction().replace(R.id.frame_lay,frag).addToBackStack("dash").commit();

                }
                else
                {
                    Toast.makeText(getActivity(),"Error occurred!",Toast.LENGTH_SHORT).show();
                }

            }catch (Exception e){
                // This catch handles a null reply, malformed JSON and a missing "logincust_list"
                // or "customer_id" key.
                Toast.makeText(getActivity(),"Error occurred!",Toast.LENGTH_SHORT).show();
            }

        }
    }
}

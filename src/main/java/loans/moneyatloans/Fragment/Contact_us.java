/*
 * Shows contact details and an enquiry form, and submits the form to a remote endpoint as URL
 * query parameters. The submit click reads the five inputs, requires all of them to be non-empty,
 * URL-encodes them into the e_ fields and checks for a connected network before starting
 * contact_submit. The task builds the request URL from those fields plus the stored gcmid, shows a
 * progress dialog while the request runs off the UI thread, and reports the server's status with a
 * toast.
 */
package loans.moneyatloans.Fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;

import loans.moneyatloans.Json.WebRequest;
import loans.moneyatloans.NavgtnActivity;
import loans.moneyatloans.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class Contact_us extends Fragment
{
    String My_shared = "mal";
    TextView t1, t2, t3, d1, d2, sub, name, email, phone, subject, message, submit;
    /**
     * The e_ fields carry the encoded form values from the click handler to the task, and they are
     * overwritten on each submit.
     */
    String gcmid, e_name, e_email, e_phone, e_subject, e_message;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.contact_us, container, false);
        t1 = v.findViewById(R.id.title1);
        t2 = v.findViewById(R.id.title2);
        t3 = v.findViewById(R.id.title3);
        d1 = v.findViewById(R.id.descrp1);
        d2 = v.findViewById(R.id.descrp2);
        sub = v.findViewById(R.id.sub_content);
        name = v.findViewById(R.id.name);
        email = v.findViewById(R.id.email);
        phone = v.findViewById(R.id.phn);
        subject = v.findViewById(R.id.subjt);
        message = v.findViewById(R.id.msg);
        submit = v.findViewById(R.id.submit);
        sharedPreferences = getActivity().getSharedPreferences(My_shared, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Falls back to "0" when no gcmid is stored in this preference file.
        gcmid = sharedPreferences.getString("gcmid", "0");
        ((NavgtnActivity) getActivity()).setTitle("Contact us");
        t1.setText("We are here to Help You!");
        t2.setText("Address");
        t3.setText("Enquiry form");
        d1.setText("We are here to answer any questions you may have about loans or our services. Reach out to us and we will respond as soon as we can.");
        d2.setText("Sample Lending \nRoom No. : 12/3 \nNear Example Square \nSample Town, Sample District \nSample State \nIndia \nPhone : +910000000001, +910000000002");
        sub.setText("Please feel free to contact us, our customer service center is working for you 24/7");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                e_name = name.getText().toString();
                e_email = email.getText().toString();
                e_phone = phone.getText().toString();
                e_subject = subject.getText().toString();
                e_message = message.getText().toString();
                // All five fields must be non-empty. The strings are not trimmed, so
                // whitespace-only input passes this check.
                if((!e_name.isEmpty())&&(!e_email.isEmpty())&&(!e_phone.isEmpty())&&(!e_subject.isEmpty())&&(!e_message.isEmpty()))
                {
                    // Encoding happens before the task starts because onPreExecute concatenates
                    // these values straight into the query string; for example, "a b&c" becomes
                    // "a+b%26c". The one-argument encode uses the platform default charset.
                    e_name = URLEncoder.encode(e_name);
                    e_email = URLEncoder.encode(e_email);
                    e_phone = URLEncoder.encode(e_phone);
                    e_subject = URLEncoder.encode(e_subject);
                    e_message = URLEncoder.encode(e_message);
                    ConnectivityManager ConnectionManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = ConnectionManager.getActiveNetworkInfo();
                    // No task is started without a connected network, and a null NetworkInfo
                    // counts as no network.
                    if (networkInfo != null && networkInfo.isConnected())
                    {
                        new contact_submit().execute();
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

    private class contact_submit extends AsyncTask<String, String, String>
    {
        String url;
        Dialog dialog;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Reads the outer fields when execute is called, so the URL reflects the values set by
            // the click that started this task.
            url = "https://lender.example/api.php?action=newcontact&gcm_id=" + gcmid + "&fullname=" + e_name +
                    "&email=" + e_email + "&phone=" + e_phone + "&subject=" + e_subject + "&message=" + e_message;
            dialog = new Dialog(Contact_us.this.getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.progressdialog);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings)
        {
            String returnData = null;
            try
            {
                System.out.println("OUTURL:::::"+url);
                // Exceptions are swallowed and null is returned, so onPostExecute falls into its
                // catch and shows the error toast.
                returnData = WebRequest.getData(url);
            }
            catch (Exception e)
            {

            }
            return returnData;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            // Dismissed first, so the dialog closes whatever the outcome.
            dialog.dismiss();
            try
            {
                // Expects a JSON array whose first object holds status. A status of "1" means the
                // form was accepted; any other value shows the error toast.
                JSONArray ja = new JSONArray(result);
                JSONObject jo = ja.getJSONObject(0);
                String status = jo.getString("status");
                if (status.equals("1"))
                {
                    // The form inputs stay as typed after a successful submit.
                    Toast.makeText(Contact_us.this.getActivity(), "Form submitted.", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(Contact_us.this.getActivity(), "Error occurred!", Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e)
            {
                // Covers unparsable or null responses and a missing status key.
                Toast.makeText(Contact_us.this.getActivity(), "Error occurred!", Toast.LENGTH_SHORT).show();

            }
        }
    }
}

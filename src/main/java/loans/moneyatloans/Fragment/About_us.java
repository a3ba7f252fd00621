/*
 * Shows static About us text and a grid of advertisement images fetched from a remote list
 * endpoint. onCreateView fills the text views, creates an empty data list and starts the advtsmnt
 * task. The task shows a progress dialog, fetches the response off the UI thread, parses it into
 * Pojo_adv entries appended to data, and hands that list to a Grid_adap. A failed or malformed
 * response ends in an error toast instead of a grid.
 */
package loans.moneyatloans.Fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import loans.moneyatloans.Adapter.Grid_adap;
import loans.moneyatloans.Json.WebRequest;
import loans.moneyatloans.NavgtnActivity;
import loans.moneyatloans.Pojo_adv;
import loans.moneyatloans.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class About_us extends Fragment
{
    String My_shared = "mal";
    TextView t1, t2, t3, d1, d2;
    Pojo_adv pojo_adv;
    /**
     * Created empty in onCreateView and filled only by the task's onPostExecute before the grid
     * adapter is set.
     */
    ArrayList<Pojo_adv> data;
    GridView gridView;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.about_us, container, false);
        t1 = v.findViewById(R.id.title1);
        t2 = v.findViewById(R.id.title2);
        t3 = v.findViewById(R.id.title3);
        d1 = v.findViewById(R.id.descrp1);
        d2 = v.findViewById(R.id.descrp2);
        gridView = v.findViewById(R.id.grid);
        t1.setText("About us");
        t2.setText("Loans");
        t3.setText("Related advertisement");
        d1.setText("Sample Lending management services is a loan consultancy firm with wide range of experiences in this field. We guide you to select the loan products from most suitable firm. It is an online and offline platform to get and enquire about loans. Currently, our service is limited to kerala circle. Services for outside kerala will be started soon.");
        d2.setText("Need a new house? Want to buy a new car? Or want to full-fill some personal dreams?\nDon't worry, we are here to help you get your needs done. Approach us and get a detailed support from us, to lead you through the right way.");
        data = new ArrayList<>();
        ((NavgtnActivity) getActivity()).setTitle("About us");
        sharedPreferences = getActivity().getSharedPreferences(My_shared, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Started last, once gridView and data exist, because onPostExecute writes to both.
        new advtsmnt().execute();
        return v;
    }

    /**
     * Fetch-then-parse task: onPreExecute and onPostExecute run on the UI thread, and
     * doInBackground runs on a worker thread.
     */
    private class advtsmnt extends AsyncTask<String, String, String>
    {
        String url;
        Dialog dialog;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            url = "http://lender.example/api.php?action=advlist";
            // The dialog is built from the fragment's activity, so the fragment must be attached
            // when the task starts.
            dialog = new Dialog(About_us.this.getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.progressdialog);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings)
        {
            String returnDatas = null;
            try
            {
                // On any exception the error is printed and null is returned, and that null result
                // ends in the same error toast path in onPostExecute.
                returnDatas = WebRequest.getData(url);
            }
            catch (Exception e)
            {
                System.out.println("EXCEPTION___"+"ADVTOPP...."+e);
            }
            return returnDatas;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before parsing, so the dialog closes on both success and failure.
            dialog.dismiss();
            try
            {
                // Expected shape: a JSON array whose first object has status and, when status is
                // "1", an advertisement_list array of ad objects.
                JSONArray ja = new JSONArray(result);
                JSONObject jo = ja.getJSONObject(0);
                String status = jo.getString("status");
                if(status.equals("1"))
                {
                    JSONArray jsonArray = jo.getJSONArray("advertisement_list");
                    for(int i=0; i<jsonArray.length(); i++)
                    {
                        // Each ad object must have all five keys. A missing key throws and
                        // abandons the loop, so the grid is not set even for ads already added.
                        JSONObject joo = jsonArray.getJSONObject(i);
                        pojo_adv = new Pojo_adv();
                        pojo_adv.setAd_id(joo.getString("adv_id"));
                        pojo_adv.setAd_title(joo.getString("adv_title"));
                        pojo_adv.setAd_subtitle(joo.getString("adv_shortsub"));
                        pojo_adv.setAd_image(joo.getString("adv_img"));
                        pojo_adv.setAd_descrp(joo.getString("adv_description"));
                        data.add(pojo_adv);
                    }
                    // The adapter is attached only after the whole list is built. With zero ads
                    // the grid is still set but shows nothing.
                    gridView.setAdapter(new Grid_adap(getActivity(), data));
                }
                else
                {
                    Toast.makeText(About_us.this.getActivity(), "Error occurred!", Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e)
            {
                Toast.makeText(About_us.this.getActivity(), "Error occurred!", Toast.LENGTH_SHORT).show();
                System.out.println("EXCEPTION___"+"ADV...."+e);
            }
        }
    }
}

/*
 * Collects an agricultural loan application from a form and sends it to a web endpoint as query
 * parameters on one URL. onCreateView wires the views and fills the spinners, and each spinner
 * listener stores its selected position, or a looked-up id, in a string field. Choosing a country
 * starts state_list, which fetches that country's states and rebuilds the state spinner; the date
 * dialog writes the birth date into static fields. The save button reads the text fields, checks
 * them, URL-encodes them in place, checks the network and starts agriloan_submission, which builds
 * the URL from those fields and reports the server's status.
 */
package loans.moneyatloans.Fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import loans.moneyatloans.Json.WebRequest;
import loans.moneyatloans.Main;
import loans.moneyatloans.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment holding the whole application form; nearly all its state lives in fields so the
 * listeners and the two AsyncTasks can read and write the same values.
 */
public class Agri_loan extends Fragment{

    TextView title,descrp,sub_title,save;
    /**
     * Static so the static nested Select_Date_Fragment can write the chosen date into it without a
     * reference to this fragment.
     */
    static TextView dob;
    EditText email,mobile,phone,name,district,village,crop,annual,monthly,loan_amt,salry,firm,annp1,area,cmp,annp2,ann_turn;
    ArrayList<String> cntry_id;
    /**
     * Option lists backing the fixed spinners; index 0 of each is a "Select" prompt, so position 0
     * means nothing chosen.
     */
    List<String> occ_ar,con_ar,state_ar,prof_ar,slry_recv_ar,htyp1_ar,ctyp_ar,bsince_ar,ITret_ar,offctyp_ar,hmtyp2_ar;
    Spinner occupatn,country,prof,slry_recv,htyp1,ctyp,bsince,ITret,offctyp,hmtyp2;
    ArrayAdapter<String> occptn_array,contry_adap,prof_Adap,slry_recv_adap,htyp1_adap,ctyp_adap,bsince_adap,ITret_adap,offctyp_adap,htype2_adap;
    Main main;
    LinearLayout prof_lay,busn_lay,sal_lay;
    /**
     * The state spinner, its adapter and the parallel state name and id lists are static, so they
     * are shared by every instance of this fragment; state_list replaces them on each country
     * change.
     */
    static Spinner state;
    static ArrayAdapter<String>state_adap;
    static ArrayList<String> state_id,state_name;
    /**
     * Birth date as day-month-year, set only by Select_Date_Fragment; it stays null until a date
     * is picked, which the save check tests for.
     */
    static String e_dob;
    /**
     * Form values collected for the request URL; spinner choices are kept as the selected position
     * turned into a string, for example "2" for the third entry.
     */
    String e_name,e_email,e_mobile,e_phone,e_cntry,e_state,e_occptn,e_dist,e_vill,e_ann,e_month,e_loanmt,e_salryrecv,e_annpr1,e_annp2,e_bsince,e_crop,e_cmp,e_ITret,e_prof,e_slry,e_firm,e_hmtype1,e_cmptyp,e_offtyp,e_anntrun,e_hmtyp2,e_totland;
    /**
     * My_shared names the SharedPreferences file read for gcmid; gcmid falls back to "0" when no
     * value is stored.
     */
    String fontPath1 = "fonts/Montserrat_Regular.ttf",gcmid,My_shared="mal";
    Typeface tf1;
    /**
     * Static activity context used by state_list to build the state adapter.
     */
    static Context context;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Inflates the form, applies the font, fills and wires every spinner, and installs the date
     * and save click handlers; the save handler is the only path that starts a submission.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.agri_loan, container, false);

        title = (TextView)v.findViewById(R.id.title);
        descrp = (TextView)v.findViewById(R.id.descrp);
        save= (TextView)v.findViewById(R.id.save);
        sub_title = (TextView)v.findViewById(R.id.sub_title);

        name = (EditText)v.findViewById(R.id.name);
        email = (EditText)v.findViewById(R.id.email);
        mobile = (EditText)v.findViewById(R.id.mobile);
        phone = (EditText)v.findViewById(R.id.phone);
        dob = (TextView)v.findViewById(R.id.dob);
        district = (EditText)v.findViewById(R.id.dist);
        village = (EditText)v.findViewById(R.id.village);

        annual= (EditText)v.findViewById(R.id.annual);
        monthly= (EditText)v.findViewById(R.id.monthly);
        area = (EditText)v.findViewById(R.id.area);
        crop = (EditText)v.findViewById(R.id.crop);

        loan_amt = (EditText)v.findViewById(R.id.loan_amt);

        occupatn = (Spinner)v.findViewById(R.id.occ_spinner);
        country = (Spinner)v.findViewById(R.id.cntry_spinner);
        state = (Spinner)v.findViewById(R.id.state_spinner);

        prof_lay = (LinearLayout)v.findViewById(R.id.prof_lay);
        busn_lay = (LinearLayout)v.findViewById(R.id.bus_lay);
        sal_lay = (LinearLayout)v.findViewById(R.id.sal_lay);

        prof = (Spinner)v.findViewById(R.id.prof_spinner);
        slry_recv = (Spinner)v.findViewById(R.id.salry_spinner);
        htyp1= (Spinner)v.findViewById(R.id.hm_spinner);
        ctyp = (Spinner)v.findViewById(R.id.cmptyp_spinner);
        bsince= (Spinner)v.findViewById(R.id.busp_spinner);
        ITret= (Spinner)v.findViewById(R.id.returns_spinner);
        offctyp= (Spinner)v.findViewById(R.id.offctyp_spinner);
        hmtyp2 = (Spinner)v.findViewById(R.id.hmtyp_spinner);
        salry = (EditText)v.findViewById(R.id.sal_amt);
        firm = (EditText)v.findViewById(R.id.firmnm);
        annp1 = (EditText)v.findViewById(R.id.net_profit);
        cmp = (EditText)v.findViewById(R.id.cmp_nme);
        annp2 = (EditText)v.findViewById(R.id.ann_prft);
        ann_turn = (EditText)v.findViewById(R.id.ann_trn);

        // The application object is cast to Main to reach the country names and ids it holds.
        main = (Main)getActivity().getApplicationContext();

        title.setText("Agricultural Loan");
        sub_title.setText("Personal Details");
        descrp.setText("We can help to get the agricultural loan from the right place. You can add your basic details here and once you are done, we will contact you as soon as possible or you can contact us anytime.");

        tf1 = Typeface.createFromAsset(getActivity().getAssets(), fontPath1);

        name.setTypeface(tf1);
        email.setTypeface(tf1);
        mobile.setTypeface(tf1);
        phone.setTypeface(tf1);
        dob.setTypeface(tf1);
        district.setTypeface(tf1);
        village.setTypeface(tf1);
        crop.setTypeface(tf1);
        loan_amt.setTypeface(tf1);
        monthly.setTypeface(tf1);
        annual.setTypeface(tf1);
        area.setTypeface(tf1);

        salry.setTypeface(tf1);
        firm.setTypeface(tf1);
        annp1.setTypeface(tf1);
        cmp.setTypeface(tf1);
        annp2.setTypeface(tf1);
        ann_turn.setTypeface(tf1);

        occ_ar = new ArrayList<String>();
        con_ar = new ArrayList<String>();
        state_ar = new ArrayList<String>();
        state_name = new ArrayList<String>();
        state_id = new ArrayList<String>();
        cntry_id = new ArrayList<String>();
        prof_ar = new ArrayList<String>();
        slry_recv_ar = new ArrayList<String>();
        htyp1_ar = new ArrayList<String>();
        ctyp_ar = new ArrayList<String>();
        bsince_ar = new ArrayList<String>();
        ITret_ar = new ArrayList<String>();
        offctyp_ar = new ArrayList<String>();
        hmtyp2_ar = new ArrayList<String>();
        // Stored in the static context so the state adapter can be built later in
        // state_list.onPostExecute.
        context = getActivity();

        sharedPreferences = getActivity().getSharedPreferences(My_shared, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Read once per view creation; the value is sent as the gcm_id parameter on submission.
        gcmid = sharedPreferences.getString("gcmid","0");

        // cntry_id and con_ar (set below) come from Main as parallel lists: the name at position i
        // in the country spinner has its id at cntry_id index i.
        cntry_id = main.getCtry_id();

        occ_ar.add("Select occupation");
        occ_ar.add("Salaried");
        occ_ar.add("Self employed(Professional)");
        occ_ar.add("Self employed(Business)");

        prof_ar.add("Select profession");
        prof_ar.add("Doctor");
        prof_ar.add("CA");
        prof_ar.add("Architect");
        prof_ar.add("others");

        slry_recv_ar.add("Select");
        slry_recv_ar.add("Electronically deposited in bank");
        slry_recv_ar.add("Cheque");
        slry_recv_ar.add("Cash");

        htyp1_ar.add("Select house type");
        htyp1_ar.add("Own house");
        htyp1_ar.add("Parents house");
        htyp1_ar.add("Siblings house");
        htyp1_ar.add("Rented house");
        htyp1_ar.add("Company provided");
        htyp1_ar.add("PG");

        ctyp_ar.add("Select company type");
        ctyp_ar.add("Private limited");
        ctyp_ar.add("Limited");
        ctyp_ar.add("Partnership");
        ctyp_ar.add("Proprietorship");
        ctyp_ar.add("Government");

        bsince_ar.add("Select");
        bsince_ar.add("less than 3 years");
        bsince_ar.add("3 or more years");

        ITret_ar.add("Select");
        ITret_ar.add("less than 2 years");
        ITret_ar.add("2 or more years");

        offctyp_ar.add("Select office type");
        offctyp_ar.add("Owned");
        offctyp_ar.add("Rented");

        // Both house-type spinners are given the same list instance, so they show the same options
        // and a position means the same house type in either.
        hmtyp2_ar = htyp1_ar;

        con_ar = main.getCtry_name();

        occptn_array = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, occ_ar);
        occptn_array.setDropDownViewResource(R.layout.spinner_drop_item);
        occupatn.setAdapter(occptn_array);

        // Shows the extra-details layout for the chosen occupation and hides the other two;
        // position 0, the prompt, hides all three.
        occupatn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3)
            {
                e_occptn =String.valueOf(position);

                // Switches on the position string, for example position 2 gives "2" and shows only
                // prof_lay for a professional.
                switch(e_occptn){

                    case "1": sal_lay.setVisibility(View.VISIBLE);
                        busn_lay.setVisibility(View.GONE);
                        prof_lay.setVisibility(View.GONE);
                        break;
                    case "2": prof_lay.setVisibility(View.VISIBLE);
                        busn_lay.setVisibility(View.GONE);
                        sal_lay.setVisibility(View.GONE);
                        break;
                    case "3": busn_lay.setVisibility(View.VISIBLE);
                        prof_lay.setVisibility(View.GONE);
                        sal_lay.setVisibility(View.GONE);
                        break;
                    default:prof_lay.setVisibility(View.GONE);
                        busn_lay.setVisibility(View.GONE);
                        sal_lay.setVisibility(View.GONE);
                        break;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        contry_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, con_ar);
        contry_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        country.setAdapter(contry_adap);

        // Preselects India using its index in the name list; the listener below then loads India's
        // states.
        country.setSelection(con_ar.indexOf("India"));

        // Each country change reloads the state list for that country.
        country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3)
            {
                // Position maps to an id through the parallel cntry_id list, so it must have at
                // least as many entries as con_ar.
                e_cntry = cntry_id.get(position);
                // Clears the previous country's state id so it cannot pass the save check; the
                // state spinner listener sets it again from the new list.
                e_state = null;
                new state_list().execute(e_cntry);
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        prof_Adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, prof_ar);
        prof_Adap.setDropDownViewResource(R.layout.spinner_drop_item);
        prof.setAdapter(prof_Adap);

        prof.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3)
            {
                e_prof =String.valueOf(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {

            }
        });

        slry_recv_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, slry_recv_ar);
        slry_recv_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        slry_recv.setAdapter(slry_recv_adap);

        slry_recv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3)
            {
                e_salryrecv =String.valueOf(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {

            }
        });

        htyp1_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, htyp1_ar);
        htyp1_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        htyp1.setAdapter(htyp1_adap);

        htyp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3)
            {
                e_hmtype1 =String.valueOf(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {

            }
        });

        ctyp_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, ctyp_ar);
        ctyp_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        ctyp.setAdapter(ctyp_adap);

        ctyp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3)
            {
                e_cmptyp =String.valueOf(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {

            }
        });

        bsince_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, bsince_ar);
        bsince_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        bsince.setAdapter(bsince_adap);

        bsince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3)
            {
                e_bsince =String.valueOf(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {

            }
        });
        ITret_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, ITret_ar);
        ITret_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        ITret.setAdapter(ITret_adap);

        ITret.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3)
            {
                e_ITret =String.valueOf(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {

            }
        });

        offctyp_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, offctyp_ar);
        offctyp_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        offctyp.setAdapter(offctyp_adap);

        offctyp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3)
            {
                e_offtyp =String.valueOf(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {

            }
        });

        htype2_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, hmtyp2_ar);
        htype2_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        hmtyp2.setAdapter(htype2_adap);

        hmtyp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3)
            {
                e_hmtyp2 =String.valueOf(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {

            }
        });

        // Keeps e_state in step with the state spinner, using the static state_id list that
        // state_list rebuilds alongside state_name.
        state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3)
            {
                e_state = state_id.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {

            }
        });

        // Opens the date picker; the picked date lands in dob and e_dob through the static fields.
        dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment newFragment = new Select_Date_Fragment();
                newFragment.show(getFragmentManager(), "DatePicker");
            }
        });

        // Reads the fields, checks the required ones, encodes, checks email and network, and only
        // then starts the submission task.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                e_name = name.getText().toString();
                e_email = email.getText().toString();
                e_mobile = mobile.getText().toString();
                e_phone = phone.getText().toString();
                e_dist = district.getText().toString();
                e_vill = village.getText().toString();
                e_ann = annual.getText().toString();
                e_totland = area.getText().toString();
                e_loanmt = loan_amt.getText().toString();
                e_month = monthly.getText().toString();
                e_crop = crop.getText().toString();

                // Only the fields of the selected occupation are read; the fields of the other
                // occupations are not read.
                if(e_occptn.equals("1")){

                    e_slry = URLEncoder.encode(salry.getText().toString());

                }
                if(e_occptn.equals("2")){

                    e_firm= firm.getText().toString();
                    e_annpr1= URLEncoder.encode(annp1.getText().toString());
                    e_firm = URLEncoder.encode(e_firm);
                }
                // For a business both the profit and the house type go into the shared URL
                // parameters, annualnp and hometyp, which a professional or salaried applicant
                // fills from other fields.
                if(e_occptn.equals("3")){
                    e_cmp = cmp.getText().toString();
                    e_anntrun = URLEncoder.encode(ann_turn.getText().toString());
                    e_annp2 = URLEncoder.encode(annp2.getText().toString());
                    // Copies the business profit into e_annpr1 because the URL carries a single
                    // annualnp value.
                    e_annpr1 = e_annp2;
                    // Copies the second house-type choice into e_hmtype1 because the URL sends
                    // only hometyp.
                    e_hmtype1=e_hmtyp2;
                    e_cmp = URLEncoder.encode(e_cmp);
                }

                // Required for every applicant: the personal, address, income, land and crop
                // fields, a picked date, a country and a state, and an occupation other than the
                // prompt at position 0; occupation-specific fields are not checked here.
                if ((!e_name.isEmpty()) && (!e_email.isEmpty()) && (!e_mobile.isEmpty()) && (!e_phone.isEmpty()) && (e_dob != null && !e_dob.isEmpty()) && (!e_dist.isEmpty()) && (!e_vill.isEmpty()) && (!e_ann.isEmpty()) && (!e_loanmt.isEmpty()) && (e_cntry != null && !e_cntry.isEmpty()) && (e_state != null && !e_state.isEmpty()) && (!e_occptn.equals("0")) && (!e_month.isEmpty()) && (!e_totland.isEmpty()) && (!e_crop.isEmpty())) {
                    // Form-encodes each value for the query string, for example "Ram Kumar"
                    // becomes "Ram+Kumar".
                    e_name = URLEncoder.encode(e_name);
                    e_mobile = URLEncoder.encode(e_mobile);
                    e_phone = URLEncoder.encode(e_phone);
                    e_dob = URLEncoder.encode(e_dob);
                    e_dist = URLEncoder.encode(e_dist);
                    e_vill = URLEncoder.encode(e_vill);
                    e_ann = URLEncoder.encode(e_ann);
                    e_loanmt = URLEncoder.encode(e_loanmt);
                    e_month = URLEncoder.encode(e_month);
                    e_cntry = URLEncoder.encode(e_cntry);
                    e_state = URLEncoder.encode(e_state);
                    e_occptn = URLEncoder.encode(e_occptn);
                    e_totland = URLEncoder.encode(e_totland);
                    e_crop = URLEncoder.encode(e_crop);

                    System.out.println("occ:"+e_occptn);

                    if(isValidEmail(e_email)){

                        e_email = URLEncoder.encode(e_email);
                        // Submits only when an active network is connected; otherwise a toast is
                        // shown and nothing is sent.
                        ConnectivityManager ConnectionManager = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo networkInfo = ConnectionManager.getActiveNetworkInfo();
                        if (networkInfo != null && networkInfo.isConnected() == true ) {
                            new agriloan_submission().execute();
                        }
                        else {
                            Toast.makeText(getActivity(),"Network Not Available",Toast.LENGTH_LONG).show();
                        }

                    }else {
                        Toast.makeText(getActivity(),"Please enter a valid email-id.",Toast.LENGTH_SHORT).show();
                        return;
                    }

                } else {
                    Toast.makeText(getActivity(),"Please enter all fields.",Toast.LENGTH_SHORT).show();
                }
            }
        });
        return v;
    }

    /**
     * Fetches the states of the country id given as params[0] and rebuilds the static state
     * spinner from the reply; started from the country spinner listener.
     */
    public class state_list extends AsyncTask<String, String, String> {

        String url,id;
        Dialog dialog;

        protected void onPreExecute() {
            super.onPreExecute();

            // A non-cancelable progress dialog is shown until onPostExecute dismisses it.
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.progressdialog);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.show();
        }

        /**
         * Runs off the UI thread; any exception from WebRequest.getData is swallowed and result
         * stays null.
         */
        protected String doInBackground(String... params) {
            String result = null;

            try {

                id = params[0];

                url="http://api.loanportal.example/loanApi.php?action=satate_dts&country_id="+id;
                result = WebRequest.getData(url);
            }
            catch (Exception e)
            {
            }
            return result;
        }

        /**
         * Back on the UI thread; dismisses the dialog first so it closes whatever the reply holds.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            dialog.dismiss();

            try {
                // Expects a JSON array whose first object has "status" and, on "1", a
                // "state_details" array; anything else throws and ends in the error toast.
                JSONArray ja = new JSONArray(result);
                JSONObject jo = ja.getJSONObject(0);

                // On any status other than "1" the lists and adapter are left as they were.
                if (jo.getString("status").equals("1")) {
                    // New lists replace the old ones so state_name and state_id stay
                    // index-aligned: each state adds one entry to both.
                    state_name = new ArrayList<>();
                    state_id = new ArrayList<>();
                    JSONArray ja1 = jo.getJSONArray("state_details");
                    for (int i = 0; i < ja1.length(); i++) {
                        JSONObject joo = ja1.getJSONObject(i);
                        state_name.add(joo.getString("statename"));
                        state_id.add(joo.getString("state_id"));
                    }

                    // Installing the new adapter makes the state spinner's listener read from the
                    // new state_id list.
                    state_adap = new ArrayAdapter<String>(context, R.layout.spinner_item, state_name);
                    state_adap.setDropDownViewResource(R.layout.spinner_drop_item);
                    state.setAdapter(state_adap);

                }
            }
            catch (Exception e) {
                Toast.makeText(getActivity(),"Error occurred!",Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Sends the collected application and shows the server's status; started only from the save
     * handler after validation.
     */
    private class agriloan_submission extends AsyncTask<String, String, String> {
        String url;
        Dialog dialog;

        protected void onPreExecute() {
            super.onPreExecute();

            // The URL is built on the UI thread from the fields the save handler has already
            // encoded; fields never filled for the chosen occupation are joined in as the text
            // "null".
            url="https://api.loanportal.example/loanApi.php?action=loanpersonal"+"&gcm_id="+gcmid+ "&loan_type=agriculture"+"&fullname="+e_name+"&email="+e_email+"&mobile="+e_mobile+"&phone="+e_phone+"&dob="+e_dob+"&country="+e_cntry+"&state="+e_state+"&occupation="+e_occptn+"&loanAmt="+e_loanmt+"&district="+e_dist+"&village="+e_vill+"&monthlyIncome="+e_month+"&annualincome="+e_ann+"&crops="+e_crop+"&total_area="+e_totland+"&sal_amt="+e_slry+"&firm="+e_firm+"&profession="+e_prof+"&sal_recv_as="+e_salryrecv+"&annualnp="+e_annpr1+"&hometyp="+e_hmtype1+"&compny="+e_cmp+"&compnytyp="+e_cmptyp+"&annual_turn="+e_anntrun+"&busn_since="+e_bsince+"&itreturns="+e_ITret+"&offctyp="+e_offtyp;

            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.progressdialog);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        /**
         * Runs off the UI thread; errors are swallowed and leave result null.
         */
        protected String doInBackground(String... params) {

            String result = null;

            try {
                System.out.println("OUTURL:::::"+url);
                result = WebRequest.getData(url);
            } catch (Exception e) {
            }
            return result;
        }

        /**
         * Dismisses the progress dialog, then reads "status" from the first object of the returned
         * JSON array.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            try{
                // A null or non-array reply throws here and is reported by the catch as an error
                // toast.
                JSONArray ja = new JSONArray(result);
                JSONObject jo = ja.getJSONObject(0);

                String String_status = jo.getString("status");

                // Status "1" means accepted; any other value shows the error toast.
                if(String_status.equals("1")){
                    Toast.makeText(getActivity(),"Form submitted. Our team will contact soon.",Toast.LENGTH_LONG).show();

                }else{
                    Toast.makeText(getActivity(),"Error occurred!",Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e){
                Toast.makeText(getActivity(),"Error occurred!",Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Rejects null or empty input, then requires the whole text to match the platform email
     * pattern.
     */
    public final static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Date picker dialog whose chosen date is written straight into the outer fragment's static
     * dob and e_dob.
     */
    public static class Select_Date_Fragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        /**
         * Opens on today's date.
         */
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar calendar = Calendar.getInstance();
            int yy = calendar.get(Calendar.YEAR);
            int mm = calendar.get(Calendar.MONTH);
            int dd = calendar.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), this, yy, mm, dd);
        }

        /**
         * DatePickerDialog months run from 0, so one is added: January arrives as 0 and is stored
         * as 1.
         */
        public void onDateSet(DatePicker view, int yy, int mm, int dd) {
            populateSetDate(yy, mm + 1, dd);

        }

        /**
         * Fills both the on-screen date and the value sent to the server, for example 7, 5, 1990
         * gives "7 / 5 / 1990" shown and "7-5-1990" stored.
         */
        public void populateSetDate(int year, int month, int day) {
            dob.setText(day + " / " + month + " / " + year);
            // The dash form is what the save check tests and what becomes the dob parameter.
            e_dob = day + "-" + month + "-" + year;

        }
    }

}

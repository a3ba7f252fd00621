/*
 * Collects a purchase-loan application and sends it to a server. onCreateView builds the form,
 * fills the option spinners and wires listeners that copy each choice into the e_* string fields,
 * mostly as the chosen position. Choosing a country starts state_list, which fetches that
 * country's states and swaps the state spinner's adapter; picking a state stores its id. The
 * static date dialog writes the birth date into static fields the fragment reads later. On save,
 * the text fields are read, required values checked, values URL-encoded, the email validated and
 * the network checked before purchseloan_submission sends everything as query parameters and
 * reports the outcome in a toast.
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

public class Purchase_loan extends Fragment {
    TextView title, descrp, save, sub_title;
    /**
     * Text inputs bound in onCreateView; they are read only when save is tapped, never while
     * typing.
     */
    EditText name, email, mobile, phone, district, village, loan_amt, annual, monthly, land, build, salry, firm, annp1, cmp, ann_turn, annp2;
    /**
     * Each spinner's listener stores its selected position as a string; position 0 is always a
     * "Select..." placeholder.
     */
    Spinner occupatn, country, prof, slry_recv, htyp1, ctyp, bsince, ITret, offctyp, hmtyp2;
    /**
     * Option lists for the spinners; con_ar is replaced by the country names from Main, and
     * hmtyp2_ar ends up as the very same list object as htyp1_ar.
     */
    List<String> occ_ar, con_ar, state_ar, prof_ar, slry_recv_ar, htyp1_ar, ctyp_ar, bsince_ar, ITret_ar, offctyp_ar, hmtyp2_ar;

    /**
     * Occupation-specific sections; the occupation listener shows at most one of them and hides
     * the other two.
     */
    LinearLayout prof_lay, busn_lay, sal_lay;
    String fontPath1 = "fonts/Montserrat_Regular.ttf";
    //fonts
    Typeface tf1;
    ArrayAdapter<String> occptn_array, contry_adap, prof_Adap, slry_recv_adap, htyp1_adap, ctyp_adap, bsince_adap, ITret_adap, offctyp_adap, htype2_adap;
    /**
     * Preferences file "mal", used here only to read gcmid.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    //string  sharedpref
    String My_shared = "mal";
    /**
     * Form values in the form they are sent: spinner fields hold positions such as "2", while
     * e_cntry and e_state hold ids taken from the lookup lists rather than names.
     */
    String e_occptn, gcmid, e_name, e_email, e_mobile, e_phone, e_cntry, e_state, e_dist, e_vill, e_ann, e_loanmt, e_month, e_prof, e_salryrecv, e_hmtype1, e_cmptyp, e_bsince, e_ITret, e_offtyp, e_hmtyp2;
    String e_land, e_buldng, e_slry, e_firm, e_annpr1, e_cmp, e_anntrun, e_annp2;
    /**
     * Static so the static Select_Date_Fragment can set it; it stays null until a date is picked,
     * and a null value blocks save.
     */
    static String e_dob;
    /**
     * Country ids parallel to con_ar index for index, so a spinner position maps straight to an
     * id.
     */
    ArrayList<String> cntry_id;
    /**
     * Parallel lists rebuilt by each state_list run; state_id.get(position) gives the id of the
     * state name shown at that position.
     */
    static ArrayList<String> state_name, state_id;
    static ArrayAdapter<String> state_adap;
    /**
     * Static so the date dialog can write the chosen date into it.
     */
    static TextView dob;
    Main main;
    /**
     * Static; state_list replaces its adapter after every successful fetch.
     */
    static Spinner state;
    /**
     * The hosting activity, kept so state_list can build the state adapter.
     */
    static Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.purchase_loan, container, false);
        title = (TextView) v.findViewById(R.id.title);
        descrp = (TextView) v.findViewById(R.id.descrp);
        save = (TextView) v.findViewById(R.id.save);
        sub_title = (TextView) v.findViewById(R.id.sub_title);

        name = (EditText) v.findViewById(R.id.name);
        email = (EditText) v.findViewById(R.id.email);
        mobile = (EditText) v.findViewById(R.id.mobile);
        phone = (EditText) v.findViewById(R.id.phone);
        dob = (TextView) v.findViewById(R.id.dob);
        district = (EditText) v.findViewById(R.id.dist);
        village = (EditText) v.findViewById(R.id.village);
        loan_amt = (EditText) v.findViewById(R.id.loan_amt);
        annual = (EditText) v.findViewById(R.id.annual);
        monthly = (EditText) v.findViewById(R.id.monthly);
        land = (EditText) v.findViewById(R.id.land_area);
        build = (EditText) v.findViewById(R.id.buldng_area);
        occupatn = (Spinner) v.findViewById(R.id.occ_spinner);
        country = (Spinner) v.findViewById(R.id.cntry_spinner);
        state = (Spinner) v.findViewById(R.id.state_spinner);
        prof_lay = (LinearLayout) v.findViewById(R.id.prof_lay);
        busn_lay = (LinearLayout) v.findViewById(R.id.bus_lay);
        sal_lay = (LinearLayout) v.findViewById(R.id.sal_lay);
        prof = (Spinner) v.findViewById(R.id.prof_spinner);
        slry_recv = (Spinner) v.findViewById(R.id.salry_spinner);
        htyp1 = (Spinner) v.findViewById(R.id.hm_spinner);
        ctyp = (Spinner) v.findViewById(R.id.cmptyp_spinner);
        bsince = (Spinner) v.findViewById(R.id.busp_spinner);
        ITret = (Spinner) v.findViewById(R.id.returns_spinner);
        offctyp = (Spinner) v.findViewById(R.id.offctyp_spinner);
        hmtyp2 = (Spinner) v.findViewById(R.id.hmtyp_spinner);

        salry = (EditText) v.findViewById(R.id.sal_amt);
        firm = (EditText) v.findViewById(R.id.firmnm);
        annp1 = (EditText) v.findViewById(R.id.net_profit);
        cmp = (EditText) v.findViewById(R.id.cmp_nme);
        annp2 = (EditText) v.findViewById(R.id.ann_prft);
        ann_turn = (EditText) v.findViewById(R.id.ann_trn);
        // Main is the application object; it supplies the country names and ids used below.
        main = (Main) getActivity().getApplicationContext();
        context = getActivity();
        title.setText("Purchase  Loan");
        sub_title.setText("Personal Details");
        descrp.setText("If you're planning to purchase hotel, hospital, crusher unit, manufacturing unit and so on, then you can add your basic details here and once you are done, we will contact you as soon as possible or you can contact us anytime.");
        tf1 = Typeface.createFromAsset(getActivity().getAssets(), fontPath1);
        name.setTypeface(tf1);

        email.setTypeface(tf1);
        mobile.setTypeface(tf1);
        phone.setTypeface(tf1);
        dob.setTypeface(tf1);
        district.setTypeface(tf1);
        village.setTypeface(tf1);
        monthly.setTypeface(tf1);
        annual.setTypeface(tf1);
        loan_amt.setTypeface(tf1);
        land.setTypeface(tf1);
        build.setTypeface(tf1);
        salry.setTypeface(tf1);
        firm.setTypeface(tf1);
        annp1.setTypeface(tf1);
        cmp.setTypeface(tf1);
        annp2.setTypeface(tf1);
        ann_turn.setTypeface(tf1);
        occ_ar = new ArrayList<String>();
        con_ar = new ArrayList<String>();
        state_ar = new ArrayList<String>();
        prof_ar = new ArrayList<String>();
        slry_recv_ar = new ArrayList<String>();
        htyp1_ar = new ArrayList<String>();
        ctyp_ar = new ArrayList<String>();
        bsince_ar = new ArrayList<String>();
        ITret_ar = new ArrayList<String>();
        offctyp_ar = new ArrayList<String>();
        hmtyp2_ar = new ArrayList<String>();
        sharedPreferences = getActivity().getSharedPreferences(My_shared, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Defaults to "0" when nothing was stored; sent unchanged as the gcm_id parameter.
        gcmid = sharedPreferences.getString("gcmid", "0");
        //shared values for cntry
        cntry_id = main.getCtry_id();
        con_ar = main.getCtry_name();
        //for spinner
        occ_ar.add("Select occupation");
        occ_ar.add("Salaried");
        occ_ar.add("Self employed(Professional)");
        occ_ar.add("Self employed(Business)");
        //for profession
        prof_ar.add("Select profession");
        prof_ar.add("Doctor");
        prof_ar.add("CA");
        prof_ar.add("Architect");
        prof_ar.add("others");
        //for salary received
        slry_recv_ar.add("Select");
        slry_recv_ar.add("Electronically deposited in bank");
        slry_recv_ar.add("Cheque");
        slry_recv_ar.add("Cash");
        //for house1
        htyp1_ar.add("Select house type");
        htyp1_ar.add("Own house");
        htyp1_ar.add("Parents house");
        htyp1_ar.add("Siblings house");
        htyp1_ar.add("Rented house");
        htyp1_ar.add("Company provided");
        htyp1_ar.add("PG");
        //for c/p type
        ctyp_ar.add("Select company type");
        ctyp_ar.add("Private limited");
        ctyp_ar.add("Limited");
        ctyp_ar.add("Partnership");
        ctyp_ar.add("Proprietorship");
        ctyp_ar.add("Government");
        //for business since
        bsince_ar.add("Select");
        bsince_ar.add("less than 3 years");
        bsince_ar.add("3 or more years");
        //for IT returns
        ITret_ar.add("Select");
        ITret_ar.add("less than 2 years");
        ITret_ar.add("2 or more years");
        //for office type
        offctyp_ar.add("Select office type");
        offctyp_ar.add("Owned");
        offctyp_ar.add("Rented");
        // Assigns the same list object, so both home-type spinners show identical options and any
        // item added to one appears in the other.
        hmtyp2_ar = htyp1_ar;
        //spinner adapter
        occptn_array = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, occ_ar);
        occptn_array.setDropDownViewResource(R.layout.spinner_drop_item);
        occupatn.setAdapter(occptn_array);
        occupatn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position becomes the switch key; e.g. picking "Self employed(Business)"
                // gives "3", which shows busn_lay and hides the rest.
                e_occptn = String.valueOf(position);
                switch (e_occptn) {
                    case "1":
                        sal_lay.setVisibility(View.VISIBLE);
                        busn_lay.setVisibility(View.GONE);
                        prof_lay.setVisibility(View.GONE);
                        break;
                    case "2":
                        prof_lay.setVisibility(View.VISIBLE);
                        busn_lay.setVisibility(View.GONE);
                        sal_lay.setVisibility(View.GONE);
                        break;
                    case "3":
                        busn_lay.setVisibility(View.VISIBLE);
                        prof_lay.setVisibility(View.GONE);
                        sal_lay.setVisibility(View.GONE);
                        break;
                    // Position 0 (the placeholder) hides all three sections.
                    default:

                        prof_lay.setVisibility(View.GONE);
                        busn_lay.setVisibility(View.GONE);
                        sal_lay.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //country adapter
        contry_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, con_ar);
        contry_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        country.setAdapter(contry_adap);
        // Preselects India; once the spinner reports this selection, the country listener runs and
        // the first state fetch starts as the form opens.
        country.setSelection(con_ar.indexOf("India"));
        country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes cntry_id, so the id matches the name shown at that spot in
                // con_ar.
                e_cntry = cntry_id.get(position);
                // Clears the old state id so a state from the previous country cannot pass the
                // required-field check while the new list loads.
                e_state = null;
                // A new task per change, since an AsyncTask instance runs only once.
                final state_list stt = new state_list();
                stt.execute(e_cntry);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Indexes the state_id list from the latest fetch, whose order matches the names
                // in the current adapter.
                e_state = state_id.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //date picker
        dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog writes its result back through the static dob and e_dob, not through
                // a callback to this fragment.
                DialogFragment newFragment = new Select_Date_Fragment();
                newFragment.show(getFragmentManager(), "DatePicker");
            }
        });
        //profession spinner
        prof_Adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, prof_ar);
        prof_Adap.setDropDownViewResource(R.layout.spinner_drop_item);
        prof.setAdapter(prof_Adap);
        prof.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stored as a position string; "0" means no profession chosen, and save does not
                // check it.
                e_prof = String.valueOf(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //salary recv as
        slry_recv_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, slry_recv_ar);
        slry_recv_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        slry_recv.setAdapter(slry_recv_adap);
        slry_recv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position string, with "0" left as the placeholder and not checked on save.
                e_salryrecv = String.valueOf(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //house type spinner
        htyp1_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, htyp1_ar);
        htyp1_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        htyp1.setAdapter(htyp1_adap);
        htyp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Used by the salaried and professional sections; the business path overwrites it
                // on save with e_hmtyp2.
                e_hmtype1 = String.valueOf(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //company type
        ctyp_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, ctyp_ar);
        ctyp_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        ctyp.setAdapter(ctyp_adap);
        ctyp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Company-type position, sent as compnytyp whatever occupation is chosen.
                e_cmptyp = String.valueOf(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //company business since
        bsince_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, bsince_ar);
        bsince_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        bsince.setAdapter(bsince_adap);
        bsince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Business-duration position, sent as busn_since.
                e_bsince = String.valueOf(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //IT returns
        ITret_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, ITret_ar);
        ITret_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        ITret.setAdapter(ITret_adap);
        ITret.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // IT-returns position, sent as itreturns.
                e_ITret = String.valueOf(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        offctyp_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, offctyp_ar);
        offctyp_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        offctyp.setAdapter(offctyp_adap);
        offctyp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Office-type position, sent as offctyp.
                e_offtyp = String.valueOf(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        htype2_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, hmtyp2_ar);
        htype2_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        hmtyp2.setAdapter(htype2_adap);
        hmtyp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Second home-type spinner in the business section; it becomes e_hmtype1 when the
                // business occupation is saved.
                e_hmtyp2 = String.valueOf(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Raw text is read on every tap, so changes made after a failed attempt are picked
                // up.
                e_name = name.getText().toString();
                e_email = email.getText().toString();
                e_mobile = mobile.getText().toString();
                e_phone = phone.getText().toString();
                e_dist = district.getText().toString();
                e_vill = village.getText().toString();
                e_ann = annual.getText().toString();
                e_loanmt = loan_amt.getText().toString();
                e_month = monthly.getText().toString();
                e_land = land.getText().toString();
                e_buldng = build.getText().toString();
                // Only the fields of the chosen occupation are read; fields of the other sections
                // keep whatever they last held, or null if never set.
                if (e_occptn.equals("1")) {
                    e_slry = salry.getText().toString();
                }
                if (e_occptn.equals("2")) {
                    e_firm = firm.getText().toString();
                    e_annpr1 = annp1.getText().toString();
                    // The firm name is encoded here because the bulk encoding below does not cover
                    // it.
                    e_firm = URLEncoder.encode(e_firm);
                }
                if (e_occptn.equals("3")) {
                    e_cmp = cmp.getText().toString();
                    e_anntrun = ann_turn.getText().toString();
                    e_annp2 = annp2.getText().toString();
                    // The business path reuses the annualnp and hometyp parameters: its annual
                    // profit and second home type replace the values the professional and salaried
                    // paths send.
                    e_annpr1 = e_annp2;
                    e_hmtype1 = e_hmtyp2;

                    // The company name is encoded here for the same reason as the firm name.
                    e_cmp = URLEncoder.encode(e_cmp);

                }


                // Required check on raw values; e_dob, e_cntry and e_state can be null, so null is
                // tested before isEmpty. Occupation-specific fields are not required.
                if (e_name.isEmpty() || e_email.isEmpty() || e_mobile.isEmpty() || e_phone.isEmpty() || e_dob == null || e_dob.isEmpty() || e_dist.isEmpty() || e_vill.isEmpty() || e_ann.isEmpty() || e_loanmt.isEmpty() || e_cntry == null || e_cntry.isEmpty() || e_state == null || e_state.isEmpty() || e_occptn.equals("0") || e_month.isEmpty()
                        ) {
                    Toast.makeText(getActivity(), "Please enter all fields.", Toast.LENGTH_SHORT).show();
                } else {
                    // Encoding happens only after validation, so the empty checks above see the
                    // user's raw text.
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

                    e_land = URLEncoder.encode(e_land);
                    e_buldng = URLEncoder.encode(e_buldng);
                    System.out.println("occ:" + e_occptn);
                    // Validated before encoding, because encoding turns '@' into %40 and the
                    // pattern would then fail.
                    Boolean valid_email = isValidEmail(e_email);
                    if (valid_email) {
                        e_email = URLEncoder.encode(e_email);
                        // With no active connected network a toast is shown and nothing is sent.
                        ConnectivityManager ConnectionManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo networkInfo = ConnectionManager.getActiveNetworkInfo();
                        if (networkInfo != null && networkInfo.isConnected()) {
                            // A fresh task per tap; it reads the e_* fields when it builds its
                            // URL.
                            purchseloan_submission pl_sub = new purchseloan_submission();
                            pl_sub.execute();
                        } else {
                            Toast.makeText(getActivity(), "Network Not Available", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(getActivity(), "Please enter a valid email-id.", Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });

        return v;
    }

    /**
     * Fetches the states of one country id, blocking the screen with a progress dialog, and on
     * status "1" replaces the static state lists and the spinner's adapter.
     */
    public class state_list extends AsyncTask<String, String, String> {
        String url, id;
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.progressdialog);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Any network error leaves s null. JSONArray(null) then throws in onPostExecute, where
            // the error toast is shown and the state list keeps its previous contents.
            String s = null;
            try {
                id = params[0];
                // The id comes from cntry_id and is appended to the query as it is.
                url = "https://lender.example/lenderApi.php?action=satate_dts&country_id=" + id;
                s = WebRequest.getData(url);
            } catch (Exception e) {

            }
            return s;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before parsing, so the dialog closes even when parsing throws.
            dialog.dismiss();
            try {
                // Expected shape: an array whose first object holds "status" and, when "1", a
                // "state_details" array of objects with "statename" and "state_id".
                JSONArray ac = new JSONArray(s);
                JSONObject jo = ac.getJSONObject(0);
                String stat = jo.getString("status");
                if (stat.equals("1")) {
                    // New lists rather than cleared ones, so both lists are rebuilt together and
                    // the state listener's index lines up with the new adapter.
                    state_name = new ArrayList<String>();
                    state_id = new ArrayList<String>();
                    JSONArray ja1 = jo.getJSONArray("state_details");
                    for (int i = 0; i < ja1.length(); i++) {
                        JSONObject joo = ja1.getJSONObject(i);
                        state_name.add(joo.getString("statename"));
                        state_id.add(joo.getString("state_id"));
                    }
                    // An empty state_details gives an empty spinner; e_state then stays null and
                    // save is refused.
                    state_adap = new ArrayAdapter<String>(context, R.layout.spinner_item, state_name);
                    state_adap.setDropDownViewResource(R.layout.spinner_drop_item);
                    System.out.println("spinnnnnerrrr " + state_name);
                    // Replacing the adapter resets the selection to the first state, whose id the
                    // state listener then stores. If status is not "1", the previous lists and
                    // adapter stay in place.
                    state.setAdapter(state_adap);

                }
            } catch (Exception e) {
                // Reached on a null response, malformed JSON or a missing key; the state list
                // keeps its earlier contents.
                Toast.makeText(getActivity(), "Error occurred!", Toast.LENGTH_SHORT).show();

            }
        }


    }

    /**
     * Static nested dialog, so it reaches the form only through the outer class's static dob and
     * e_dob.
     */
    public static class Select_Date_Fragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar calendar = Calendar.getInstance();
            int yy = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based; March gives 2.
            int mm = calendar.get(Calendar.MONTH);
            int dd = calendar.get(Calendar.DAY_OF_MONTH);

            return new DatePickerDialog(getActivity(), this, yy, mm, dd);
        }

        @Override
        public void onDateSet(DatePicker view, int yy, int mm, int dd) {
            // Adds 1 to make the month one-based: picking 5 March 1990 arrives as mm=2 and becomes
            // month 3.
            populateSetDate(yy, mm + 1, dd);
        }

        public void populateSetDate(int year, int month, int day) {

            // Shown with spaced slashes, e.g. "5 / 3 / 1990".
            dob.setText(day + " / " + month + " / " + year);
            // Sent with dashes and no zero padding, e.g. "5-3-1990"; setting it here is what lets
            // save pass the date check.
            e_dob = day + "-" + month + "-" + year;
        }
    }


    public final static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Sends the whole form as one GET request and reports success or failure in a toast.
     */
    private class purchseloan_submission extends AsyncTask<String, String, String> {
        String url;
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built when the task starts from values the save handler has already encoded, so they
            // are joined as they are; gcmid comes straight from preferences.
            url = "https://lender.example/lenderApi.php?action=loanpersonal&gcm_id=" + gcmid + "&loan_type=purchase&fullname=" + e_name
                    + "&email=" + e_email + "&mobile=" + e_mobile + "&phone=" + e_phone + "&dob=" + e_dob
                    + "&country=" + e_cntry + "&state=" + e_state + "&occupation=" + e_occptn
                    + "&loanAmt=" + e_loanmt + "&district=" + e_dist + "&village=" + e_vill
                    + "&monthlyIncome=" + e_month + "&annualincome=" + e_ann
                    + "&land_cent=" + e_land + "&buildng_sqft=" + e_buldng
                    + "&sal_amt=" + e_slry + "&firm=" + e_firm + "&profession=" + e_prof + "&sal_recv_as=" + e_salryrecv
                    + "&annualnp=" + e_annpr1 + "&hometyp=" + e_hmtype1 + "&compny=" + e_cmp + "&compnytyp=" + e_cmptyp + "&annual_turn=" + e_anntrun + "&busn_since=" + e_bsince + "&itreturns=" + e_ITret + "&offctyp=" + e_offtyp;

            // Unlike the state dialog this one keeps the default cancelable setting, so back can
            // close it while the request goes on.
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.progressdialog);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String f = null;
            try {
                // Any failure returns null, and onPostExecute then shows the error toast,
                // because parsing null throws.
                f = WebRequest.getData(url);
            } catch (Exception e) {

            }
            return f;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed first so the progress dialog never stays up after a failure.
            dialog.dismiss();
            try {
                JSONArray ja = new JSONArray(s);
                JSONObject jo = ja.getJSONObject(0);
                String status = jo.getString("status");
                // Only status "1" counts as success; any other status shows the error toast, and
                // the form keeps its text so the user can tap save again.
                if (status.equals("1")) {
                    Toast.makeText(getActivity(), "Form submitted. Our team will contact soon.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "Error occurred!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Covers a null response, malformed JSON or a missing "status", all shown as the
                // same error.
                Toast.makeText(getActivity(), "Error occurred!", Toast.LENGTH_SHORT).show();

            }
        }
    }

}

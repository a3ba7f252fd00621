/*
 * Collects a personal-loan application on one scrolling form and sends it to a remote loan service
 * as query parameters of a single GET request. onCreateView binds the views and fills each spinner
 * from fixed option lists; the country list comes from the Main application object. Listeners
 * store each choice in the shared e_ fields, mostly as position strings. Choosing a country starts
 * state_list, which fetches that country's states and replaces the state spinner's adapter.
 * Tapping save reads the text fields, checks the required values and URL-encodes them; if the
 * email is valid and a network is connected, it runs loan_submission, which builds the request
 * from the same shared fields and reports the reply in a toast.
 */
package loans.moneyatloans.Fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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

public class Personal_Loan extends Fragment {
    /**
     * Root view returned by onCreateView; the save listener also looks up the checked radio button
     * through it.
     */
    View v;
    Context context;
    TextView title, save, descrp, sub_title;
    ScrollView scrollView;
    /**
     * Text inputs for all occupation sections; salry is read only for occupation position 1, and
     * mnth2 and annp2 replace mnth1 and annp1 when position 3 is chosen.
     */
    EditText name, email, mobile, phone, district, village, ext_emi, loan_amt, salry, firm, mnth1, annp1,
            cmp, mnth2, anntover, annp2;
    Typeface tf1;
    String fontPath1 = "fonts/Montserrat_Regular.ttf";
    LinearLayout prof_aly,busn_lay,sal_lay;
    /**
     * Every spinner except country and state reports its selection as the item position converted
     * to a string, so position 0 is the "Select" prompt entry; country and state positions are
     * mapped to server ids instead.
     */
    Spinner occupatn, profsn, country, state, salry_as, htyp1, ctyp, bsince, ITret, oftyp, htyp2;
    /**
     * Shared statically; state_name and state_id are filled in parallel by state_list, so index i
     * of the state spinner maps to state_id.get(i).
     */
    static ArrayList<String> state_name, state_id;
    /**
     * Country ids from Main, index-aligned with the country names shown in the country spinner, so
     * a spinner position picks its id directly.
     */
    ArrayList<String> cntry_id;
    static ArrayAdapter<String> state_adap;
    ArrayAdapter<String> occptn_array, contry_adap, profsn_adap, salry_adap, htyp1_adap, ctyp_adap, bsince_adap, ITret_adap, oftyp_adap, htyp2_adap;
    List<String> occ_ar, con_ar, state_ar, prof_ar, salry_ar, htyp1_ar, ctyp_ar, bsince_ar, ITret_ar, oftyp_ar, htyp2_ar;
    Main main;

    /**
     * Values sent with the submission: text inputs hold raw and later URL-encoded text, spinner
     * choices hold positions such as "0" for the prompt, and e_cntry and e_state hold server ids.
     */
    String e_name, e_email, e_mobile, e_phone, e_dist, e_vill, e_extemi, e_loanmt, e_occptn,
            e_cntry, e_state, e_prof, e_salry, e_htyp1, e_htyp2, e_car, e_mnthly1, e_mnthly2, e_annp1, e_annp2, e_cmp,
            e_cmptyp, e_annover, e_bsince, e_IT, e_firm, e_offctyp, e_slry;

    /**
     * Static so the static Select_Date_Fragment can write the chosen date without a reference to
     * this fragment; e_dob stays null until a date is picked, which the save check treats as
     * missing.
     */
    static TextView dob;
    static String e_dob;

    /**
     * Car-ownership choice; the checked button's label decides whether haveACar is sent as 1 or 2.
     */
    RadioGroup radioGroup;
    RadioButton yes;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    String My_shared = "mal", gcmid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Every view below is looked up in this inflated layout, so the ids must exist in
        // R.layout.personal or the casts and later calls fail.
        v = inflater.inflate(R.layout.personal, container, false);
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
        ext_emi = (EditText) v.findViewById(R.id.ext_emi);
        loan_amt = (EditText) v.findViewById(R.id.loan_amt);
        occupatn = (Spinner) v.findViewById(R.id.occ_spinner);
        country = (Spinner) v.findViewById(R.id.cntry_spinner);
        state = (Spinner) v.findViewById(R.id.state_spinner);
        scrollView = (ScrollView) v.findViewById(R.id.scrollView);
        profsn = (Spinner) v.findViewById(R.id.prof_spinner);
        salry_as = (Spinner) v.findViewById(R.id.salry_spinner);
        htyp1 = (Spinner) v.findViewById(R.id.hm_spinner);
        ctyp = (Spinner) v.findViewById(R.id.cmptyp_spinner);
        bsince = (Spinner) v.findViewById(R.id.busp_spinner);
        ITret = (Spinner) v.findViewById(R.id.returns_spinner);
        oftyp = (Spinner) v.findViewById(R.id.offctyp_spinner);
        htyp2 = (Spinner) v.findViewById(R.id.hmtyp_spinner);
        salry = (EditText) v.findViewById(R.id.sal_amt);
        firm = (EditText) v.findViewById(R.id.firmnm);
        mnth1 = (EditText) v.findViewById(R.id.mnthly);
        annp1 = (EditText) v.findViewById(R.id.net_profit);
        cmp = (EditText) v.findViewById(R.id.cmp_nme);
        mnth2 = (EditText) v.findViewById(R.id.mnthly_inc);
        anntover = (EditText) v.findViewById(R.id.ann_trn);
        annp2 = (EditText) v.findViewById(R.id.ann_prft);
        prof_aly = (LinearLayout) v.findViewById(R.id.prof_lay);
        busn_lay = (LinearLayout) v.findViewById(R.id.bus_lay);
        radioGroup = (RadioGroup) v.findViewById(R.id.propradio);
        yes = (RadioButton) v.findViewById(R.id.yes);
        sal_lay=(LinearLayout)v.findViewById(R.id.sal_lay);


        // The application object must be a Main instance; it supplies the country names and ids
        // used below.
        main = (Main) getActivity().getApplicationContext();
        context = getActivity();

        // Starts with Yes checked so a checked button exists when save looks it up.
        yes.setChecked(true);

        title.setText("Personal Loan");
        sub_title.setText("Personal Details");
        descrp.setText("We consult personal loan to all your needs. We can guide you to get the right home loan products from the most suitable firm. You can add your basic details here and once you are done, we will contact you as soon as possible or you can contact us anytime.");
        tf1 = Typeface.createFromAsset(getActivity().getAssets(), fontPath1);
        name.setTypeface(tf1);
        email.setTypeface(tf1);
        mobile.setTypeface(tf1);
        phone.setTypeface(tf1);
        dob.setTypeface(tf1);
        district.setTypeface(tf1);
        village.setTypeface(tf1);
        ext_emi.setTypeface(tf1);
        loan_amt.setTypeface(tf1);
        firm.setTypeface(tf1);
        mnth1.setTypeface(tf1);
        annp1.setTypeface(tf1);
        cmp.setTypeface(tf1);
        mnth2.setTypeface(tf1);
        anntover.setTypeface(tf1);
        annp2.setTypeface(tf1);
        salry.setTypeface(tf1);

        occ_ar = new ArrayList<String>();
        con_ar = new ArrayList<String>();
        state_ar = new ArrayList<String>();
        prof_ar = new ArrayList<String>();
        salry_ar = new ArrayList<>();
        htyp1_ar = new ArrayList<>();
        ctyp_ar = new ArrayList<>();
        bsince_ar = new ArrayList<>();
        ITret_ar = new ArrayList<>();
        oftyp_ar = new ArrayList<>();
        htyp2_ar = new ArrayList<>();

        sharedPreferences = getActivity().getSharedPreferences(My_shared, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.apply();
        // gcmid is read from the "mal" preferences under the key "gcmid", falling back to "0" when
        // nothing is stored, and is sent with every submission.
        gcmid = sharedPreferences.getString("gcmid", "0");
        // Names and ids come from the same object and are used together by index: the country at
        // position i has id cntry_id.get(i).
        cntry_id = main.getCtry_id();
        con_ar = main.getCtry_name();

        // Occupation positions drive the sections and the request: 1 salaried, 2 professional, 3
        // business, and 0 is the prompt that save rejects.
        occ_ar.add("Select occupation");
        occ_ar.add("Salaried");
        occ_ar.add("Self employed(Professional)");
        occ_ar.add("Self employed(Business)");

        prof_ar.add("Select profession");
        prof_ar.add("Doctor");
        prof_ar.add("CA");
        prof_ar.add("Architect");
        prof_ar.add("others");

        salry_ar.add("Select");
        salry_ar.add("Electronically deposited in bank");
        salry_ar.add("Cheque");
        salry_ar.add("Cash");

        htyp1_ar.add("Select house type");
        htyp1_ar.add("Own house");
        htyp1_ar.add("Parents house");
        htyp1_ar.add("Siblings house");
        htyp1_ar.add("Rented house");
        htyp1_ar.add("Company provided");
        htyp1_ar.add("PG");
        // Both house-type spinners use the same list object, so a position means the same house
        // type in either, which lets save copy e_htyp2 into e_htyp1 for business applicants.
        htyp2_ar = htyp1_ar;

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

        oftyp_ar.add("Select office type");
        oftyp_ar.add("Owned");
        oftyp_ar.add("Rented");

        occptn_array = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, occ_ar);
        occptn_array.setDropDownViewResource(R.layout.spinner_drop_item);
        occupatn.setAdapter(occptn_array);

        // Shows exactly one of the three occupation sections, or none for the prompt; picking
        // "Self employed(Business)" gives position 3, so busn_lay becomes visible and the other
        // two are hidden.
        occupatn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stored as text so the switch and the later equals checks compare strings such as
                // "1" rather than ints.
                e_occptn = String.valueOf(position);
                switch (e_occptn) {
                    case "2":
                        prof_aly.setVisibility(View.VISIBLE);
                        busn_lay.setVisibility(View.GONE);
                        sal_lay.setVisibility(View.GONE);
                        break;

                        
                        case "3":
                        busn_lay.setVisibility(View.VISIBLE);
                        prof_aly.setVisibility(View.GONE);
                        sal_lay.setVisibility(View.GONE);
                        break;

                        case "1":
                        sal_lay.setVisibility(View.VISIBLE);
                        busn_lay.setVisibility(View.GONE);
                        prof_aly.setVisibility(View.GONE);
                        break;

                    default:
                        prof_aly.setVisibility(View.GONE);
                        busn_lay.setVisibility(View.GONE);
                        sal_lay.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // con_ar is Main's list, so the spinner shows its names in the same order as cntry_id.
        contry_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, con_ar);
        contry_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        country.setAdapter(contry_adap);
        // Preselects the entry named India; when the spinner reports that selection, its listener
        // fetches the matching states.
        country.setSelection(con_ar.indexOf("India"));
        country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                e_cntry = cntry_id.get(position);
                // Clears the previous state id so a state from another country is not submitted
                // before the new list arrives and the state spinner reports a selection.
                e_state = null;
                // Each selection starts a new fetch with the chosen country id as the task's first
                // parameter.
                new state_list().execute(e_cntry);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Looks up the id by position in the static list built by the latest state_list
                // run.
                e_state = state_id.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        profsn_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, prof_ar);
        profsn_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        profsn.setAdapter(profsn_adap);
        profsn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                e_prof = String.valueOf(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        salry_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, salry_ar);
        salry_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        salry_as.setAdapter(salry_adap);
        salry_as.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                e_salry = String.valueOf(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        htyp1_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, htyp1_ar);
        htyp1_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        htyp1.setAdapter(htyp1_adap);
        htyp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                e_htyp1 = String.valueOf(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ctyp_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, ctyp_ar);
        ctyp_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        ctyp.setAdapter(ctyp_adap);
        ctyp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                e_cmptyp = String.valueOf(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        bsince_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, bsince_ar);
        bsince_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        bsince.setAdapter(bsince_adap);
        bsince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                e_bsince = String.valueOf(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ITret_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, ITret_ar);
        ITret_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        ITret.setAdapter(ITret_adap);
        ITret.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                e_IT = String.valueOf(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        oftyp_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, oftyp_ar);
        oftyp_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        oftyp.setAdapter(oftyp_adap);
        oftyp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                e_offctyp = String.valueOf(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        htyp2_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, htyp2_ar);
        htyp2_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        htyp2.setAdapter(htyp2_adap);
        htyp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                e_htyp2 = String.valueOf(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Opens the date dialog, which writes the chosen date into dob and e_dob.
        dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment Select_Date = new Select_Date_Fragment();
                Select_Date.show(getFragmentManager(), "DatePicker");
            }
        });

        // Reads every text field again on each tap, so edits made after a failed attempt are
        // picked up.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                e_name = name.getText().toString();
                e_email = email.getText().toString();
                e_mobile = mobile.getText().toString();
                e_phone = phone.getText().toString();
                e_dist = district.getText().toString();
                e_vill = village.getText().toString();
                e_extemi = ext_emi.getText().toString();
                e_loanmt = loan_amt.getText().toString();
                e_mnthly1 = mnth1.getText().toString();
                e_mnthly2 = mnth2.getText().toString();
                e_annp1 = annp1.getText().toString();
                e_annp2 = annp2.getText().toString();
                e_cmp = cmp.getText().toString();
                e_annover = anntover.getText().toString();
                e_firm = firm.getText().toString();
                // The salary amount is read only for occupation position 1 (salaried); for other
                // occupations e_slry keeps whatever it held before, null on a first save.
                if (e_occptn.equals("1")){
                e_slry = salry.getText().toString();            
                }


                int selectedId = radioGroup.getCheckedRadioButtonId();
                // v here is the fragment's root view, not the clicked view passed as view, so the
                // lookup searches the whole form.
                RadioButton radioButton = (RadioButton) v.findViewById(selectedId);
                // Compares the button's label text: a button labelled exactly "Yes" gives "1", any
                // other gives "2".
                if (String.valueOf(radioButton.getText()).equals("Yes")) {
                    e_car = "1";
                } else {
                    e_car = "2";
                }

                // Required: name, email, mobile, phone, date of birth, district, village, existing
                // EMI, loan amount, country, state, and an occupation other than the prompt. The
                // occupation-section fields are not checked here, so they may be sent empty.
                if (!e_name.isEmpty() && !e_email.isEmpty() && !e_mobile.isEmpty() && !e_phone.isEmpty()
                        && e_dob != null && !e_dob.isEmpty() && !e_dist.isEmpty() && !e_vill.isEmpty() && !e_extemi.isEmpty()
                        && !e_loanmt.isEmpty() && e_cntry != null && !e_cntry.isEmpty() && e_state != null && !e_state.isEmpty() && !e_occptn.equals("0")
                        && !e_car.isEmpty()) {

                            // Business applicants fill the second house type, monthly income and
                            // net profit inputs; copying them into the first set means the request
                            // sends these under the same keys for every occupation. Example:
                            // occupation "3" with mnth2 "50000" sends monthlyIncome=50000 even
                            // though mnth1 is empty.
                            if (e_occptn.equals("3")) {
                                e_htyp1=e_htyp2;
                                e_mnthly1=e_mnthly2;
                                e_annp1=e_annp2;
                            }
                    // Encodes values for the query string so spaces, & or = in user input don't
                    // split parameters; position fields such as e_prof are digit strings and are
                    // appended unencoded.
                    e_name = URLEncoder.encode(e_name);
                    e_mobile = URLEncoder.encode(e_mobile);
                    e_phone = URLEncoder.encode(e_phone);
                    e_dob = URLEncoder.encode(e_dob);
                    e_dist = URLEncoder.encode(e_dist);
                    e_vill = URLEncoder.encode(e_vill);
                    e_extemi = URLEncoder.encode(e_extemi);
                    e_loanmt = URLEncoder.encode(e_loanmt);
                    e_car = URLEncoder.encode(e_car);
                    e_cntry = URLEncoder.encode(e_cntry);
                    e_state = URLEncoder.encode(e_state);
                    e_occptn = URLEncoder.encode(e_occptn);
                    e_cmp = URLEncoder.encode(e_cmp);
                    e_firm = URLEncoder.encode(e_firm);
                    // e_salry is a position, so encoding leaves its digits unchanged; the null
                    // check covers a spinner that never reported a selection.
                    if (e_salry != null) e_salry = URLEncoder.encode(e_salry);
                    e_mnthly1 = URLEncoder.encode(e_mnthly1);
                    e_annp1 = URLEncoder.encode(e_annp1);
                    e_annover = URLEncoder.encode(e_annover);
                    if (e_slry != null) {
                        e_slry = URLEncoder.encode(e_slry);
                    }
                    System.out.println("occ:" + e_occptn);
                    // The email is validated before encoding, since encoding turns @ into %40 and
                    // would fail the pattern; it is encoded only after it passes.
                    if (isValidEmail(e_email)) {
                        e_email = URLEncoder.encode(e_email);
                        // Checks for an active, connected network before starting the upload;
                        // otherwise only a toast is shown and nothing is sent.
                        ConnectivityManager ConnectionManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo networkInfo = ConnectionManager.getActiveNetworkInfo();
                        if (networkInfo != null && networkInfo.isConnected() == true) {
                            new loan_submission().execute();
                        } else {
                            Toast.makeText(getActivity(), "Network Not Available", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Please enter a valid email-id.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Please enter all fields.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return v;
    }

    /**
     * Returns false for null or empty input, otherwise whether the whole text matches Android's
     * EMAIL_ADDRESS pattern.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Fetches the states of one country and rebuilds the state spinner; the country id comes in as
     * the first execute parameter.
     */
    public class state_list extends AsyncTask<String, String, String> {

        String url, id;
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A progress dialog the user can't cancel; onPostExecute dismisses it before parsing,
            // whatever the reply.
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.progressdialog);
            dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Any exception from the request is swallowed and null is returned, leaving error
            // handling to onPostExecute.
            String s = null;
            try {
                id = params[0];
                url = "http://api.example/loanApi.php?action=satate_dts&country_id=" + id;
                s = WebRequest.getData(url);
            } catch (Exception e1) {
            }
            return s;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            JSONObject jo;
            JSONArray ja;
            try {
                // Expects a JSON array whose first object carries "status" and, when status is
                // "1", a "state_details" array of objects with "statename" and "state_id". Any
                // exception while parsing, such as from a malformed reply, ends in the error
                // toast.
                jo = new JSONArray(s).getJSONObject(0);
                if (jo.getString("status").equals("1")) {
                    // New lists are built on each success; a status other than "1" leaves the
                    // previous lists and adapter in place with no message.
                    state_name = new ArrayList<String>();
                    state_id = new ArrayList<String>();
                    ja = jo.getJSONArray("state_details");
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject joo = ja.getJSONObject(i);
                        state_name.add(joo.getString("statename"));
                        state_id.add(joo.getString("state_id"));
                    }
                    // Names and ids were added in the same order, so adapter position i
                    // corresponds to state_id.get(i) in the state listener.
                    state_adap = new ArrayAdapter<String>(context, R.layout.spinner_item, state_name);
                    state_adap.setDropDownViewResource(R.layout.spinner_drop_item);
                    System.out.println("spinnnnnerrrr " + state_name);
                    state.setAdapter(state_adap);

                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Error occurred!", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Date-of-birth picker opened from the dob field; it starts on today's date and passes the
     * chosen date to populateSetDate.
     */
    public static class Select_Date_Fragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            //Calendar object
            Calendar calendar = Calendar.getInstance();

            //Get the date from calendar
            int yy = calendar.get(Calendar.YEAR);
            int mm = calendar.get(Calendar.MONTH);
            int dd = calendar.get(Calendar.DAY_OF_MONTH);
            //Create a new DatePickerDialog instance and return it as a dialog
            return new DatePickerDialog(getActivity(), this, yy, mm, dd);
        }

        /**
         * DatePicker months run from 0, so one is added before display; picking 5 March 2001
         * arrives as mm=2 and is passed on as month 3.
         */
        @Override
        public void onDateSet(DatePicker view, int yy, int mm, int dd) {

            //Call the populate set date method to set the selected date in the date field
            populateSetDate(yy, mm + 1, dd);

        }

        /**
         * Writes two formats: the label shows "5 / 3 / 2001" while e_dob, the value sent, becomes
         * "5-3-2001", with no zero padding.
         */
        public void populateSetDate(int year, int month, int day) {

            dob.setText(day + " / " + month + " / " + year);
            e_dob = day + "-" + month + "-" + year;
        }
    }

    /**
     * Sends the application; it must run after save's validation and encoding, because it reads
     * the shared e_ fields rather than taking parameters.
     */
    private class loan_submission extends AsyncTask<String, String, String> {

        String url;
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built on the main thread before the fetch, from values already encoded by save. Any
            // field still null, such as a spinner that never reported, appears as the text null;
            // gcmid is appended unencoded.
            url = "https://api.example/loanApi.php?action=loanpersonal&gcm_id=" + gcmid + "&loan_type=personal&fullname=" + e_name + "&email=" + e_email + "&mobile=" + e_mobile +
                    "&phone=" + e_phone + "&dob=" + e_dob + "&country=" + e_cntry + "&state=" + e_state + "&district=" + e_dist + "&village=" + e_vill + "&occupation=" + e_occptn +
                    "&loanAmt=" + e_loanmt + "&existingEmi=" + e_extemi + "&haveACar=" + e_car + "&profession=" + e_prof + "&salarydeposited=" + e_salry + "&monthlyIncome=" + e_mnthly1
                    + "&annualNetProfit=" + e_annp1 + "&loan_housetype=" + e_htyp1 + "&companyname=" + e_cmp + "&companytype=" + e_cmptyp + "&annualTurn=" + e_annover + "&inBusinessSince=" + e_bsince
                    + "&ITReturnsFiledForYears=" + e_IT + "&officeType=" + e_offctyp + "&firmname=" + e_firm+"&sal_amt="+e_slry;
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.progressdialog);
            dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String s = null;
            try {
                // As in state_list, a failed request yields null for onPostExecute.
                s = WebRequest.getData(url);
            } catch (Exception e1) {
            }
            return s;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            JSONArray ja;
            JSONObject jo;
            try {
                // Success needs a JSON array whose first object has "status" equal to "1"; any
                // other status and any parsing exception both show the same error toast.
                ja = new JSONArray(s);
                jo = ja.getJSONObject(0);

                if (jo.getString("status").equals("1")) {
                    Toast.makeText(getActivity(), "Form submitted. Our team will contact soon.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "Error occurred!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Error occurred!", Toast.LENGTH_SHORT).show();
            }
        }
    }

}

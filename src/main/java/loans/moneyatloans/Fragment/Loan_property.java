/*
 * Renders a loan-against-property application form and submits it to a web service. Fixed option
 * lists and a server-fetched state list fill the spinners, and each spinner listener stores the
 * chosen position, or the mapped id, in a string field. The save button reads the text inputs,
 * checks the required values and the email, URL-encodes them and starts a background task that
 * builds a GET query and reports the server's status in a toast. Choosing a country clears the
 * chosen state and starts state_list, which replaces the static state lists and adapter that the
 * state spinner reads. The date of birth comes from a static dialog fragment that writes straight
 * into the static dob view and e_dob.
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
import android.view.WindowManager;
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

public class Loan_property extends Fragment {
    TextView title, descrp, save, sub_title;
    /**
     * Static so the static Select_Date_Fragment can set its text without a reference to this
     * fragment.
     */
    static TextView dob;
    EditText name, email, mobile, phone, district, village, value,  loan_amt, monthly,  salry,firm,
            annp1,cmp,annp2,ann_turn;
    /**
     * The state spinner and its backing lists and adapter are static, so one copy is shared by
     * every instance; state_list swaps all of them together on each load.
     */
    static Spinner state;
    Spinner  occupatn, country, business_since, purpose, house_typ,prof,slry_recv,ctyp,
            ITret, offctyp;
    /**
     * Each list starts with a placeholder at index 0. Listeners store the selected position as a
     * string, so "0" means nothing was chosen.
     */
    List<String> occ_ar,con_ar,busns_ar,purp_ar,house_ar,prof_ar,slry_recv_ar,ctyp_ar,ITret_ar,offctyp_ar;
    /**
     * Parallel to state_id: index i of each list describes the same state, and the state listener
     * relies on this to turn a spinner position into an id.
     */
    static ArrayList<String> state_name;
    static ArrayList<String> state_id;
    /**
     * Parallel to con_ar, both taken from Main; the country listener indexes this list with the
     * spinner position.
     */
    ArrayList<String> cntry_id;
    ArrayAdapter<String> occptn_array, contry_adap, busns_adap, purp_adap, house_adap, prof_Adap, slry_recv_adap, ctyp_adap, ITret_adap, offctyp_adap;
    static ArrayAdapter<String> state_adap;
    LinearLayout busn_lay, prof_lay,sal_lay;
    /**
     * Set only by Select_Date_Fragment, in day-month-year form without padding, e.g. "5-3-1990";
     * null until a date is picked.
     */
    static String e_dob;
    /**
     * Form values shared between the listeners, the save handler and loanprop_submission. After a
     * successful save most hold URL-encoded text. The occupation-specific values are assigned only
     * for the chosen occupation, so the others keep an earlier value or stay null, and a null
     * concatenates into the query as "null".
     */
    String e_cntry, e_state, e_occptn, e_purpose, e_housetyp, e_dist, e_vill, e_loanmt, e_bsince, e_month, e_value, e_name, e_email, e_mobile, e_phone,
            e_slry,  e_cmp, e_firm, e_prof, e_cmptyp, e_anntrun, e_ITret, e_annp2, e_salryrecv, e_offtyp,e_annpr1;
    /**
     * Activity saved statically; state_list builds its adapter from it.
     */
    static Context context;


    /**
     * Asset path of the typeface that onCreateView applies to the text inputs and the dob view.
     */
    String fontPath1 = "fonts/Montserrat_Regular.ttf";
    Typeface tf1;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    String gcmid;
    /**
     * Name of the private preferences file from which gcmid is read.
     */
    String My_shared = "mal";

    Main main;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, final Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.loan_prop, container, false);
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
        value = (EditText) v.findViewById(R.id.value);
        loan_amt = (EditText) v.findViewById(R.id.loan_amt);
        monthly = (EditText) v.findViewById(R.id.monthly);
        occupatn = (Spinner) v.findViewById(R.id.occ_spinner);
        country = (Spinner) v.findViewById(R.id.cntry_spinner);
        state = (Spinner) v.findViewById(R.id.state_spinner);
        business_since = (Spinner) v.findViewById(R.id.busnstm_spinner);
        purpose = (Spinner) v.findViewById(R.id.purpose_spinner);
        house_typ = (Spinner) v.findViewById(R.id.housetyp_spinner);
        prof_lay = (LinearLayout) v.findViewById(R.id.prof_lay);
        busn_lay = (LinearLayout) v.findViewById(R.id.bus_lay);
        sal_lay = (LinearLayout) v.findViewById(R.id.sal_lay);
        prof = (Spinner) v.findViewById(R.id.prof_spinner);
        slry_recv = (Spinner) v.findViewById(R.id.salry_spinner);
        ctyp = (Spinner) v.findViewById(R.id.cmptyp_spinner);
        ITret = (Spinner) v.findViewById(R.id.returns_spinner);
        offctyp = (Spinner) v.findViewById(R.id.offctyp_spinner);
        salry = (EditText) v.findViewById(R.id.sal_amt);
        firm = (EditText) v.findViewById(R.id.firmnm);
        annp1 = (EditText) v.findViewById(R.id.net_profit);
        cmp = (EditText) v.findViewById(R.id.cmp_nme);
        annp2 = (EditText) v.findViewById(R.id.ann_prft);
        ann_turn = (EditText) v.findViewById(R.id.ann_trn);

        // The application object must be a Main, which supplies the country names and ids.
        main = (Main) getActivity().getApplicationContext();
        context = getActivity();
        title.setText("Loan against property");
        sub_title.setText("Personal Details");
        descrp.setText("We can help you to get the right Loan against Property (LAP), also known as 'Home Equity Loans' from right place. You can add your basic details here and once you are done, we will contact you as soon as possible or you can contact us anytime.");

        tf1 = Typeface.createFromAsset(getActivity().getAssets(), fontPath1);
        name.setTypeface(tf1);
        email.setTypeface(tf1);
        mobile.setTypeface(tf1);
        phone.setTypeface(tf1);
        dob.setTypeface(tf1);
        district.setTypeface(tf1);
        village.setTypeface(tf1);
        monthly.setTypeface(tf1);
        value.setTypeface(tf1);
        loan_amt.setTypeface(tf1);
        salry.setTypeface(tf1);
        firm.setTypeface(tf1);
        annp1.setTypeface(tf1);
        cmp.setTypeface(tf1);
        annp2.setTypeface(tf1);
        ann_turn.setTypeface(tf1);

        occ_ar = new ArrayList<>();
        con_ar = new ArrayList<>();
        state_ar = new ArrayList<>();
        busns_ar = new ArrayList<>();
        purp_ar = new ArrayList<>();
        house_ar = new ArrayList<>();
        prof_ar = new ArrayList<>();
        slry_recv_ar = new ArrayList<>();
        ctyp_ar = new ArrayList<>();
        ITret_ar = new ArrayList<>();
        offctyp_ar = new ArrayList<>();


        sharedPreferences = getActivity().getSharedPreferences(My_shared, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // Falls back to "0" when no id was stored; the value is sent as gcm_id.
        gcmid = sharedPreferences.getString("gcmid", "0");

        // The country list and id list must have the same length and order, because a position in
        // one is used as an index into the other.
        cntry_id = main.getCtry_id();
        con_ar = main.getCtry_name();

        // The order is significant: positions 1, 2 and 3 are the codes the occupation listener and
        // the save handler switch on.
        occ_ar.add("Select occupation");
        occ_ar.add("Salaried");
        occ_ar.add("Self employed(Professional)");
        occ_ar.add("Self employed(Business)");


        busns_ar.add("Select");
        busns_ar.add("less than 3 years");
        busns_ar.add("3 or more years");

        purp_ar.add("Select purpose");
        purp_ar.add("Residential");
        purp_ar.add("Commercial");


        house_ar.add("Select house type");
        house_ar.add("Own house");
        house_ar.add("Parents house");
        house_ar.add("Siblings house");
        house_ar.add("Rented house");
        house_ar.add("Company provided");
        house_ar.add("PG");

        prof_ar.add("Select profession");
        prof_ar.add("Doctor");
        prof_ar.add("CA");
        prof_ar.add("Architect");
        prof_ar.add("others");

        slry_recv_ar.add("Select");
        slry_recv_ar.add("Electronically deposited in bank");
        slry_recv_ar.add("Cheque");
        slry_recv_ar.add("Cash");

        ctyp_ar.add("Select company type");
        ctyp_ar.add("Private limited");
        ctyp_ar.add("Limited");
        ctyp_ar.add("Partnership");
        ctyp_ar.add("Proprietorship");
        ctyp_ar.add("Government");

        ITret_ar.add("Select");
        ITret_ar.add("less than 2 years");
        ITret_ar.add("2 or more years");

        offctyp_ar.add("Select office type");
        offctyp_ar.add("Owned");
        offctyp_ar.add("Rented");


        occptn_array = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, occ_ar);
        occptn_array.setDropDownViewResource(R.layout.spinner_drop_item);
        occupatn.setAdapter(occptn_array);

        occupatn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position becomes the occupation code. For example, "Self employed(Business)"
                // at index 3 gives "3", which shows busn_lay and hides the other two sections.
                // Position 0, the placeholder, hides all three.
                e_occptn = String.valueOf(i);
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


        contry_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, con_ar);
        contry_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        country.setAdapter(contry_adap);
        // Selects India by its position in con_ar. The listener below then receives that position
        // and loads India's states.
        country.setSelection(con_ar.indexOf("India"));   /*set default country*/

        country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Maps the spinner position to the country id at the same index of cntry_id.
                e_cntry = cntry_id.get(i);
                // Cleared so the save check fails until the new state list has loaded and a state
                // is selected from it.
                e_state = null;
                 // Each country change starts a new fetch, which shows a blocking progress dialog.
                 new state_list().execute(e_cntry);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Valid only while state_id matches the adapter on the spinner; state_list
                // replaces both in the same step.
                e_state = state_id.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        busns_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, busns_ar);
        busns_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        business_since.setAdapter(busns_adap);

        business_since.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the position; "0" is the placeholder, which the save check rejects.
                e_bsince = String.valueOf(i);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        purp_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, purp_ar);
        purp_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        purpose.setAdapter(purp_adap);

        purpose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position code; "0" is rejected on save.
                e_purpose = String.valueOf(i);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        house_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, house_ar);
        house_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        house_typ.setAdapter(house_adap);

        house_typ.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position code; "0" is rejected on save.
                e_housetyp = String.valueOf(i);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        prof_Adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, prof_ar);
        prof_Adap.setDropDownViewResource(R.layout.spinner_drop_item);
        prof.setAdapter(prof_Adap);

        prof.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position code sent as profession. The save check does not test it.
                e_prof = String.valueOf(i);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        slry_recv_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, slry_recv_ar);
        slry_recv_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        slry_recv.setAdapter(slry_recv_adap);

        slry_recv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position code sent as sal_recv_as.
                e_salryrecv = String.valueOf(i);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ctyp_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, ctyp_ar);
        ctyp_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        ctyp.setAdapter(ctyp_adap);

        ctyp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position code sent as compnytyp.
                e_cmptyp = String.valueOf(i);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ITret_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, ITret_ar);
        ITret_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        ITret.setAdapter(ITret_adap);

        ITret.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position code sent as itreturns.
                e_ITret = String.valueOf(i);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        offctyp_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, offctyp_ar);
        offctyp_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        offctyp.setAdapter(offctyp_adap);

        offctyp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position code sent as offctyp.
                e_offtyp = String.valueOf(i);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Opens the date picker; the picked date arrives through
        // Select_Date_Fragment.populateSetDate.
        dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment newFragment = new Select_Date_Fragment();
                newFragment.show(getFragmentManager(), "DatePicker");
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Raw text is read first so the emptiness checks below test unencoded values.
                e_name = name.getText().toString();
                e_email = email.getText().toString();
                e_mobile = mobile.getText().toString();
                e_phone = phone.getText().toString();
                e_dist = district.getText().toString();
                e_vill = village.getText().toString();
                e_value = value.getText().toString();
                e_loanmt = loan_amt.getText().toString();
                e_month = monthly.getText().toString();

                // Only the section for the chosen occupation is read. Those values are encoded
                // here because the encoding block further down does not cover them.
                if (e_occptn.equals("1")) { // salaried
                    e_slry = URLEncoder.encode(salry.getText().toString());
                }

                if (e_occptn.equals("2")) { // Self employed professional
                    e_firm = firm.getText().toString();
                    e_annpr1 = URLEncoder.encode(annp1.getText().toString());

                    e_firm = URLEncoder.encode(e_firm);

                }
                if (e_occptn.equals("3")) { //   Self employed Business
                    e_cmp = cmp.getText().toString();
                    e_anntrun = URLEncoder.encode(ann_turn.getText().toString());
                    // The business annual profit is also copied into e_annpr1, so it is sent as
                    // annualnp in the same way as a professional's net profit.
                    e_annp2=URLEncoder.encode(annp2.getText().toString());
                    e_annpr1=e_annp2;

                    e_cmp = URLEncoder.encode(e_cmp);

                }


                // Every text input must be non-empty, a date must be picked, a country and a state
                // id must be set, and occupation, house type, purpose and business-since must be
                // past their "0" placeholder. The occupation-specific inputs are not part of this
                // check.
                if (!e_name.isEmpty()  && !e_email.isEmpty() && !e_mobile.isEmpty() && !e_phone.isEmpty() && e_dob != null && !e_dob.isEmpty()
                        && !e_dist.isEmpty() && !e_vill.isEmpty() && !e_value.isEmpty() && !e_loanmt.isEmpty() && e_cntry != null && !e_cntry.isEmpty()
                        && e_state != null && !e_state.isEmpty() && !e_occptn.equals("0") && !e_month.isEmpty()
                        && !e_housetyp.equals("0") && !e_purpose.equals("0") && !e_bsince.equals("0")) {

                    // Encodes each value for the query string, e.g. "a b&c" becomes "a+b%26c", so
                    // a value cannot split into extra parameters.
                    e_name = URLEncoder.encode(e_name);
                    e_mobile = URLEncoder.encode(e_mobile);
                    e_phone = URLEncoder.encode(e_phone);
                    e_dob = URLEncoder.encode(e_dob);
                    e_dist = URLEncoder.encode(e_dist);
                    e_vill = URLEncoder.encode(e_vill);
                    e_value = URLEncoder.encode(e_value);
                    e_loanmt = URLEncoder.encode(e_loanmt);
                    e_month = URLEncoder.encode(e_month);
                    e_cntry = URLEncoder.encode(e_cntry);
                    e_state = URLEncoder.encode(e_state);
                    e_occptn = URLEncoder.encode(e_occptn);
                    e_housetyp = URLEncoder.encode(e_housetyp);
                    e_bsince = URLEncoder.encode(e_bsince);
                    e_purpose = URLEncoder.encode(e_purpose);

                    System.out.println("occ:" + e_occptn);

                    // validate the email address
                    if (isValidEmail(e_email)) {
                        e_email = URLEncoder.encode(e_email);
                        // The submission starts only when an active, connected network is
                        // reported; otherwise a toast is shown.
                        ConnectivityManager ConnectionManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo networkInfo = ConnectionManager.getActiveNetworkInfo();
                        if (networkInfo != null && networkInfo.isConnected()) {
                            loanprop_submission task = new loanprop_submission();
                            task.execute(new String[]{});

                        } else {
                            Toast.makeText(getActivity(), "Network Not Available", Toast.LENGTH_LONG).show();

                        }
                    } else
                        Toast.makeText(getActivity(), "Please enter a valid email-id.", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(getActivity(), "Please enter all fields.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return v;
    }


    /**
     * Returns false for null or empty input; otherwise the whole text must match the platform's
     * email address pattern.
     */
    public final static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }


    List<String> state_ar;

    /* to get state list */
    public class state_list extends AsyncTask<String, String, String> {
        Dialog dialog;
        String url, id;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.progressdialog);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.show();


        }

        @Override
        protected String doInBackground(String... strings) {
            String outpt = null;
            try {
                id = strings[0];
                // The id is appended as it comes from Main's country id list.
                url = "http://lender.example/service.php?action=satate_dts&country_id=" + id;
                // Any exception is swallowed and the result stays null, so the parse in
                // onPostExecute throws into its catch and shows the error toast.
                outpt = WebRequest.getData(url);

            } catch (Exception e) {

            }

            return outpt;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before parsing so the dialog closes even when the reply cannot be read.
            dialog.dismiss();
            try {
                // Expects an array whose first object has "status"; when it is "1",
                // "state_details" lists objects with "statename" and "state_id". With any other
                // status the previous lists and adapter remain and no message is shown.
                JSONArray ja = new JSONArray(s);
                JSONObject jo = ja.getJSONObject(0);
                if (jo.getString("status").equals("1")) {
                    // Fresh lists are built so that index i of the name list and the id list
                    // describes the same entry.
                    state_name = new ArrayList<>();
                    state_id = new ArrayList<>();
                    JSONArray ja1 = jo.getJSONArray("state_details");
                    for (int i = 0; i < ja1.length(); i++) {
                        JSONObject joo = ja1.getJSONObject(i);
                        state_name.add(joo.getString("statename"));
                        state_id.add(joo.getString("state_id"));

                    }
                    // Uses the static context rather than getActivity.
                    state_adap = new ArrayAdapter<String>(context, R.layout.spinner_item, state_name);
                    state_adap.setDropDownViewResource(R.layout.spinner_drop_item);
                    System.out.println("spinnnnnerrrr " + state_name);
                    // Replacing the adapter resets the spinner's selection, and the state listener
                    // then records the id for the newly selected entry.
                    state.setAdapter(state_adap);

                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Error occurred!", Toast.LENGTH_SHORT).show();

            }
        }
    }


    /**
     * Builds the submission URL from the e_* fields, sends it on a background thread and reports
     * the server's status in a toast.
     */
    private class loanprop_submission extends AsyncTask<String, String, String> {
        Dialog dialog;
        String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Built on the UI thread when the task starts, so it captures the values the save
            // handler has just encoded. gcmid and the spinner codes are not encoded, and the codes
            // are digits only. Values for occupations that were not chosen appear as "null" or an
            // older value, e.g. a salaried applicant with no earlier entries sends "&firm=null".
            url = "https://lender.example/service.php?action=loanpersonal&gcm_id=" + gcmid + "&loan_type=lap&fullname=" + e_name + "&email=" + e_email
                    + "&mobile=" + e_mobile + "&phone=" + e_phone + "&dob=" + e_dob + "&country=" + e_cntry + "&state=" + e_state + "&occupation=" + e_occptn +
                    "&loanAmt=" + e_loanmt + "&purpose=" + e_purpose + "&hometype=" + e_housetyp + "&district=" + e_dist + "&village=" + e_vill + "&inBusinessSince=" + e_bsince +
                    "&monthlyIncome=" + e_month + "&propertyValue=" + e_value
                    + "&sal_amt=" + e_slry
                    + "&firm=" + e_firm + "&profession=" + e_prof + "&sal_recv_as"
                    + "=" + e_salryrecv + "&annualnp=" + e_annpr1 + "&compny=" + e_cmp + "&compnytyp=" + e_cmptyp + "&annual_turn=" + e_anntrun + "&itreturns=" + e_ITret + "&offctyp=" + e_offtyp;

            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.progressdialog);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Unlike the state dialog, this one is not made non-cancelable.
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String outp = null;
            try {
                // Failures are swallowed, so the result is null and onPostExecute reports the
                // error.
                outp = WebRequest.getData(url);
            } catch (Exception e) {

            }
            return outp;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();

            try {
                JSONArray ja = new JSONArray(s);
                JSONObject jo = ja.getJSONObject(0);
                // Only status "1" counts as success; any other status, or a reply that cannot be
                // parsed, shows the same error toast.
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




    /**
     * Static, so it holds no reference to the form fragment and writes its result into the outer
     * class's static dob and e_dob.
     */
    public static class Select_Date_Fragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {


        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar calendar = Calendar.getInstance();
            // The current date is used as the picker's starting value.
            int yy = calendar.get(Calendar.YEAR);
            int mm = calendar.get(Calendar.MONTH);
            int dd = calendar.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, yy, mm, dd);
        }

        @Override
        public void onDateSet(DatePicker datePicker, int yy, int mm, int dd) {
            // The picker's month is zero-based. March arrives as 2 and is passed on as 3.
            populateSetDate(yy, mm + 1, dd);
        }

        public void populateSetDate(int year, int month, int day) {

            // The display form uses " / " while the stored form uses "-": picking 5 March 1990
            // shows "5 / 3 / 1990" and sets e_dob to "5-3-1990", with no zero padding.
            dob.setText(day + " / " + month + " / " + year);
            e_dob = day + "-" + month + "-" + year;

        }


    }


}

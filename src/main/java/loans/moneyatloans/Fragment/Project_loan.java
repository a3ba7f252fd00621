/*
 * Collects a project-loan enquiry from a form, checks it and sends it to a web API as one query
 * string. onCreateView wires every view: the occupation spinner shows one of three extra sections,
 * choosing a country runs state_list to fetch and fill that country's states, and a date dialog
 * writes the birth date into static fields. Each spinner listener stores its position as a string
 * in an e_ field, and the save handler copies the text fields into more e_ fields, requires the
 * common ones, URL-encodes them and starts projectloan_submission, which reads those fields to
 * build its request. Both background tasks show a progress dialog while they run and report the
 * outcome in a toast.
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

public class Project_loan extends Fragment {
    /**
     * The e_ string fields below are the state shared between the listeners, the save handler and
     * the submission task, which reads them when it starts.
     */
    TextView title, descrp, sub_title;
    TextView save;
    EditText name, email, mobile, phone, district, village, annual, monthly, loanmt, prj_name, prj_deta;
    EditText salry, firm, cmp, annp1, annp2, ann_turn;
    /**
     * Static, like dob, e_dob, context and the state lists, so it belongs to the class rather than
     * to one fragment instance; state_list swaps its adapter after each country change.
     */
    static Spinner state;
    Spinner country;
    Spinner occupatn, prof, slry_recv, ctyp, bsince, ITret, offctyp, htyp1, hmtyp2;
    SharedPreferences sharedPreferences;

    /**
     * Written only by Select_Date_Fragment, a static nested class that cannot reach instance
     * fields, in day-month-year form with dashes; it stays null until a date is picked, and the
     * save check rejects null.
     */
    static String e_dob;
    /**
     * Spinner choices are held as their position written as a string, text fields as typed; on a
     * valid save most of them are replaced by their URL-encoded form.
     */
    String e_month, e_pname, e_pdetails, e_slry, e_firm, e_annpr1, e_annp2, e_hmtype1, e_cntry, e_state;
    String e_name, e_email, e_cmp, e_cmptyp, e_anntrun, e_bsince, e_ITret, e_offtyp, e_hmtyp2;
    String e_occptn, e_prof, e_salryrecv, e_ann, e_loanmt, e_dist, e_vill, e_mobile, e_phone;
    static TextView dob;
    LinearLayout prof_lay, busn_lay, sal_lay;
    ArrayAdapter<String> occptn_array;
    ArrayAdapter<String> contry_adap;
    static ArrayAdapter<String> state_adap;
    ArrayAdapter<String> prof_Adap;
    ArrayAdapter<String> slry_recv_adap;
    /**
     * state_name and state_id are parallel lists rebuilt from each state response, so position i
     * of the state spinner maps to state_id.get(i).
     */
    static ArrayList<String> state_name;
    static ArrayList<String> state_id;
    ArrayAdapter<String> htyp1_adap;
    ArrayAdapter<String> ctyp_adap;
    ArrayAdapter<String> bsince_adap;
    ArrayAdapter<String> ITret_adap;
    ArrayAdapter<String> offctyp_adap;
    ArrayAdapter<String> htype2_adap;
    /**
     * Device id read from preferences; it defaults to the string 0 when none is stored and is sent
     * as the gcm_id parameter.
     */
    String gcmid;
    /**
     * Parallel to con_ar, both taken from Main, so a position in the country spinner indexes its
     * id here.
     */
    ArrayList<String> cntry_id;
    SharedPreferences.Editor editor;
    /**
     * Name of the private preferences file that gcmid is read from.
     */
    String My_shared = "mal";
    Typeface tf1;
    String fontPath1 = "fonts/Montserrat_Regular.ttf";
    List<String> occ_ar, con_ar, state_ar, prof_ar, slry_recv_ar, htyp1_ar, ctyp_ar, bsince_ar, ITret_ar, offctyp_ar, hmtyp2_ar;
    Main main;
    /**
     * Kept static so state_list can build the state adapter from it after the background fetch.
     */
    static Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Binds every widget before any listener is attached, since the listeners and the save
        // handler read these fields directly.
        View v = inflater.inflate(R.layout.project_loan, container, false);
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
        annual = (EditText) v.findViewById(R.id.annual);
        monthly = (EditText) v.findViewById(R.id.monthly);
        loanmt = (EditText) v.findViewById(R.id.loan_amt);
        prj_name = (EditText) v.findViewById(R.id.prj_name);
        prj_deta = (EditText) v.findViewById(R.id.prj_deta);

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


        // The application object is cast to Main, which supplies the country names and ids used
        // below.
        main = (Main) getActivity().getApplicationContext();
        context = getActivity();

        title.setText("Project loan");
        sub_title.setText("Personal Details");
        descrp.setText("Lendora consult to take loan for new project or ongoing project. You can add your basic details here and once you are done, we will contact you as soon as possible or you can contact us anytime.");

        tf1 = Typeface.createFromAsset(getActivity().getAssets(), fontPath1);
        name.setTypeface(tf1);
        email.setTypeface(tf1);
        mobile.setTypeface(tf1);
        phone.setTypeface(tf1);
        dob.setTypeface(tf1);
        district.setTypeface(tf1);
        village.setTypeface(tf1);
        annual.setTypeface(tf1);
        monthly.setTypeface(tf1);
        loanmt.setTypeface(tf1);
        loanmt.setTypeface(tf1);
        prj_deta.setTypeface(tf1);
        prj_name.setTypeface(tf1);
        salry.setTypeface(tf1);
        firm.setTypeface(tf1);
        annp1.setTypeface(tf1);
        cmp.setTypeface(tf1);
        annp2.setTypeface(tf1);
        ann_turn.setTypeface(tf1);


        // Fresh lists on every view creation, so the fixed spinner entries below are not added
        // twice when the view is rebuilt.
        occ_ar = new ArrayList<>();
        con_ar = new ArrayList<>();
        state_ar = new ArrayList<>();
        prof_ar = new ArrayList<>();
        slry_recv_ar = new ArrayList<>();
        htyp1_ar = new ArrayList<>();
        ctyp_ar = new ArrayList<>();
        bsince_ar = new ArrayList<>();
        ITret_ar = new ArrayList<>();
        offctyp_ar = new ArrayList<>();
        hmtyp2_ar = new ArrayList<>();

        sharedPreferences = getActivity().getSharedPreferences(My_shared, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        gcmid = sharedPreferences.getString("gcmid", "0");

        // con_ar is replaced by Main's list, so the empty list created above for it is not used.
        cntry_id = main.getCtry_id();
        con_ar = main.getCtry_name();


        // Index 0 of each list is a prompt, so a stored position of 0 means nothing was chosen;
        // for occupation the save check refuses 0.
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

        // Both house-type spinners use the same list object, so they always offer identical
        // choices.
        hmtyp2_ar = htyp1_ar;

        //spinner occupation
        occptn_array = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, occ_ar);
        occptn_array.setDropDownViewResource(R.layout.spinner_drop_item);
        occupatn.setAdapter(occptn_array);
        occupatn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is turned into a string and matched as one; for example choosing
                // Self employed(Professional) at index 2 shows prof_lay and hides the other two
                // sections, and the prompt at 0 hides all three.
                e_occptn = String.valueOf(position);
                switch (e_occptn) {
                    case "1": {
                        sal_lay.setVisibility(View.VISIBLE);
                        busn_lay.setVisibility(View.GONE);
                        prof_lay.setVisibility(View.GONE);
                        break;
                    }
                    case "2": {
                        prof_lay.setVisibility(View.VISIBLE);
                        busn_lay.setVisibility(View.GONE);
                        sal_lay.setVisibility(View.GONE);
                        break;
                    }
                    case "3": {
                        busn_lay.setVisibility(View.VISIBLE);
                        prof_lay.setVisibility(View.GONE);
                        sal_lay.setVisibility(View.GONE);
                        break;
                    }
                    default: {
                        prof_lay.setVisibility(View.GONE);
                        busn_lay.setVisibility(View.GONE);
                        sal_lay.setVisibility(View.GONE);
                        break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {


            }
        });
//country
        contry_adap = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, con_ar);
        contry_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        country.setAdapter(contry_adap);
        // Preselects India by its index in con_ar, which also triggers the listener below and so
        // the first state fetch.
        country.setSelection(con_ar.indexOf("India"));
        country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Picks the id at the same index as the chosen name; e_state is cleared first so
                // an id from the previous country cannot be submitted before the new list arrives.
                e_cntry = cntry_id.get(position);
                e_state = null;

                new state_list().execute(e_cntry);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Maps the chosen state name to its id through the parallel state_id list filled
                // by state_list.
                e_state = state_id.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog writes its result straight into the static dob view and e_dob, so
                // nothing is passed back here.
                DialogFragment newFragment = new Select_Date_Fragment();
                newFragment.show(getFragmentManager(), "DatePicker");
            }
        });

//spinner profession
        prof_Adap = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, prof_ar);
        prof_Adap.setDropDownViewResource(R.layout.spinner_drop_item);
        prof.setAdapter(prof_Adap);
        prof.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Stored as a position string and sent as the profession parameter whatever
                // occupation is chosen.
                e_prof = String.valueOf(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

//spinner salary received
        slry_recv_adap = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, slry_recv_ar);
        slry_recv_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        slry_recv.setAdapter(slry_recv_adap);
        slry_recv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                e_salryrecv = String.valueOf(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

//Type of house
        htyp1_adap = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, htyp1_ar);
        htyp1_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        htyp1.setAdapter(htyp1_adap);
        htyp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // House type for the salaried and professional sections; for business, the save
                // handler overwrites it with the second house spinner's value.
                e_hmtype1 = String.valueOf(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
//company type
        ctyp_adap = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, ctyp_ar);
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
//buisness since
        bsince_adap = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, bsince_ar);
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
//IT returns
        ITret_adap = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, ITret_ar);
        ITret_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        ITret.setAdapter(ITret_adap);
        ITret.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                e_ITret = String.valueOf(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
//office type
        offctyp_adap = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, offctyp_ar);
        offctyp_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        offctyp.setAdapter(offctyp_adap);
        offctyp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                e_offtyp = String.valueOf(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
//house type 2
        htype2_adap = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, hmtyp2_ar);
        htype2_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        hmtyp2.setAdapter(htype2_adap);
        hmtyp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                e_hmtyp2 = String.valueOf(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

//button save
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text is read only when save is pressed, so edits up to that moment are what get
                // sent.
                e_name = name.getText().toString();
                e_email = email.getText().toString();
                e_mobile = mobile.getText().toString();
                e_phone = phone.getText().toString();
                e_dist = district.getText().toString();
                e_vill = village.getText().toString();
                e_ann = annual.getText().toString();
                e_loanmt = loanmt.getText().toString();
                e_month = monthly.getText().toString();
                e_pname = prj_name.getText().toString();
                e_pdetails = prj_deta.getText().toString();
                //salary occupation
                if (e_occptn.equals("1")) {
                    e_slry = salry.getText().toString();

                }
                //self employed professional occupation
                if (e_occptn.equals("2")) {
                    e_firm = firm.getText().toString();
                    e_annpr1 = annp1.getText().toString();
                    // Firm and company names are encoded here, inside their occupation branch,
                    // because the general encoding block below does not cover them.
                    e_firm = URLEncoder.encode(e_firm);
                }
                //self employed business occupation
                if (e_occptn.equals("3")) {
                    e_cmp = cmp.getText().toString();
                    e_anntrun = ann_turn.getText().toString();
                    e_annp2 = annp2.getText().toString();
                    // Business net profit and house type are copied into e_annpr1 and e_hmtype1,
                    // so one pair of query parameters, annualnp and hometyp, carries them for
                    // either self-employed section.
                    e_annpr1 = e_annp2;
                    e_hmtype1 = e_hmtyp2;
                    e_cmp = URLEncoder.encode(e_cmp);
                }

                // All common fields must be non-empty, a date, country and state must be set and
                // an occupation other than the prompt chosen; occupation-specific fields are not
                // checked.
                if (!(e_name.isEmpty()) && !(e_email.isEmpty()) && !(e_mobile.isEmpty()) && !(e_phone.isEmpty()) && e_dob != null && !(e_dob.isEmpty()) && !(e_dist.isEmpty())
                        && !(e_vill.isEmpty()) && !(e_ann.isEmpty()) && !(e_loanmt.isEmpty()) && e_cntry != null && !(e_cntry.isEmpty()) && e_state != null && !(e_state.isEmpty()) && !(e_occptn.equals("0"))
                        && !(e_month.isEmpty()) && !(e_pname.isEmpty()) && !(e_pdetails.isEmpty())) {
                    // Encoding happens after the empty checks so they test the raw text; for
                    // example a name with a space becomes a plus sign, keeping the query string
                    // intact.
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
                    e_pname = URLEncoder.encode(e_pname);
                    e_pdetails = URLEncoder.encode(e_pdetails);
                    System.out.println("occ:" + e_occptn);
                    // The email is validated before it is encoded, because encoding turns its at
                    // sign into a percent escape that the pattern would reject.
                    if (isValidEmail(e_email)) {
                        e_email = URLEncoder.encode(e_email);
                        ConnectivityManager ConnectionManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                        // getActiveNetworkInfo gives null when no network is active, hence the
                        // null check before isConnected.
                        NetworkInfo networkInfo = ConnectionManager.getActiveNetworkInfo();
                        if (networkInfo != null && networkInfo.isConnected() == true) {
                            // The task reads the e_ fields when it starts, so they must all be set
                            // and encoded before this call.
                            new projectloan_submission().execute();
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

    public final static boolean isValidEmail(CharSequence target) {
        // TextUtils.isEmpty is true for null or length zero, and matches requires the whole text
        // to fit the platform's email pattern, not just a part of it.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    //datepicker customization for dob click
    public static class Select_Date_Fragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // The picker opens at today's date from the default calendar.
            Calendar calendar = Calendar.getInstance();
            int yy = calendar.get(Calendar.YEAR);
            int mm = calendar.get(Calendar.MONTH);
            int dd = calendar.get(Calendar.DAY_OF_MONTH);

            return new DatePickerDialog(getActivity(), this, yy, mm, dd);
        }

        public void onDateSet(DatePicker view, int yy, int mm, int dd) {
            // DatePicker months run from 0, so one is added; picking the third month on day 5
            // gives mm of 2 and stores 5-3 followed by the year.
            populateSetDate(yy, mm + 1, dd);
        }

        public void populateSetDate(int year, int month, int day) {
            // The view shows slashes with spaces while e_dob, the value sent, uses dashes.
            dob.setText(day + " / " + month + " / " + year);
            e_dob = day + "-" + month + "-" + year;
        }
    }

    //Async task for state name get
    public class state_list extends AsyncTask<String, String, String> {
        /**
         * id is the country id passed to execute; url is built from it in the background step.
         */
        String id, url;
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable dialog shown on the UI thread so the user cannot pick a state while
            // the list is loading.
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
            String s = null;
            try {
                // Any failure in the request is swallowed and s stays null, which onPostExecute
                // then turns into the error toast.
                id = params[0];
                url = "http://lending-portal.example/portalApi.php?action=satate_dts&country_id=" + id;
                s = WebRequest.getData(url);
            } catch (Exception e) {

            }

            return s;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed before parsing so it closes even when the response is bad.
            dialog.dismiss();
            try {
                // Expects an array whose first object has status and a state_details array of
                // objects with statename and state_id; a null or malformed reply throws and falls
                // into the catch.
                JSONArray ja = new JSONArray(s);
                JSONObject jo = ja.getJSONObject(0);
                // Any status other than 1 leaves the previous state list and adapter in place
                // without a message.
                if (jo.getString("status").equals("1")) {
                    JSONArray ja1;
                    JSONObject joo;
                    // New lists are created each time instead of clearing the old ones, so the
                    // adapter built below owns lists that match each other index for index.
                    state_name = new ArrayList<>();
                    state_id = new ArrayList<>();
                    ja1 = jo.getJSONArray("state_details");
                    for (int i = 0; i < ja1.length(); i++) {
                        joo = ja1.getJSONObject(i);
                        state_name.add(joo.getString("statename"));
                        state_id.add(joo.getString("state_id"));
                    }
                    //state spinner
                    state_adap = new ArrayAdapter<>(context, R.layout.spinner_item, state_name);
                    state_adap.setDropDownViewResource(R.layout.spinner_drop_item);
                    System.out.println("spinnnnnerrrr " + state_name);
                    // Setting the adapter resets the spinner, whose listener then stores the id of
                    // the newly selected state.
                    state.setAdapter(state_adap);
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Error occurred!", Toast.LENGTH_SHORT).show();
            }

        }
    }

    //Async task for posting the project loan form
    private class projectloan_submission extends AsyncTask<String, String, String> {
        String url;
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The URL is built on the UI thread from the fields as they stand when the task
            // starts; values not set for the chosen occupation appear as the text null.
            url = "https://lending-portal.example/portalApi.php?action=loanpersonal&gcm_id=" + gcmid + "&loan_type=projectloan&fullname=" + e_name + "&email=" + e_email + "&mobile="
                    + e_mobile + "&phone=" + e_phone + "&dob=" + e_dob + "&country=" + e_cntry + "&state=" + e_state + "&occupation=" + e_occptn + "&loanAmt=" + e_loanmt
                    + "&district=" + e_dist + "&village=" + e_vill + "&monthlyIncome=" + e_month + "&annualincome=" + e_ann + "&project_name=" + e_pname + "&projectdetails=" + e_pdetails
                    + "&sal_amt=" + e_slry + "&firm=" + e_firm + "&profession=" + e_prof + "&sal_recv_as=" + e_salryrecv + "&annualnp=" + e_annpr1 + "&hometyp=" + e_hmtype1
                    + "&compny=" + e_cmp + "&compnytyp=" + e_cmptyp + "&annual_turn=" + e_anntrun + "&busn_since=" + e_bsince + "&itreturns=" + e_ITret + "&offctyp=" + e_offtyp;
            // This progress dialog is not made non-cancelable, unlike the one in state_list.
            dialog = new Dialog(getActivity());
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
                // Exceptions are swallowed, leaving s null for onPostExecute to report as an
                // error.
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

                // Status 1 in the first object of the response means success; another status, a
                // null reply or bad JSON all give the same error toast.
                JSONArray ja = new JSONArray(s);
                JSONObject jo = ja.getJSONObject(0);
                String st = jo.getString("status");
                if (st.equals("1")) {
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

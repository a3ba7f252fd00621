/*
 * Collects a home insurance enquiry in a form fragment and sends it to the server as one GET
 * request. onCreateView binds the views and fills each spinner from a fixed list, except the
 * country spinner, whose names and ids come from the Main application object. Each spinner
 * listener stores its selected position as a string in an e_ field, and the occupation choice
 * shows one of three detail sections. Choosing a country starts state_list, which loads that
 * country's states into the state spinner, and the date dialog writes the birth date into static
 * fields. On save, the text is read and the required values checked, then the values are
 * URL-encoded and the email validated; if a network is up, homeins_submission sends the e_ fields
 * and shows the server's status in a toast.
 */
package loans.moneyatloans.Fragment;

import android.app.ActionBar;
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
 * Form values pass from the listeners and the save handler to the submission task through the e_
 * string fields, and the task reads them in onPreExecute. The fields that the static date dialog
 * or the state task must reach are static.
 */
public class Home_Insurance extends Fragment {

    TextView title,descrp,save,sub_title;
    String fontPath1 = "fonts/Montserrat_Regular.ttf";
    Typeface tf1;
    EditText name,email,mobile,phone,district,village,sqft,constrn_yr,salry,firm,annp1,cmp,annp2,ann_turn,mnth1,mnth2;
    /**
     * Static so that the static Select_Date_Fragment can write the chosen date into this view.
     */
    static TextView dob;
    static Spinner state;
    Spinner occupatn,country,ctyp,prof,slry_recv,hmtyp2,bsince,offctyp;
    LinearLayout busn_lay,prof_lay,sal_lay;
    static ArrayAdapter<String> state_adap;
    ArrayAdapter<String> prof_Adap,slry_recv_adap,htype2_adap,htyp1_adap,occptn_array,contry_adap,ctyp_adap,bsince_adap,ITret_adap,offctyp_adap;
    /**
     * state_name and state_id are parallel lists that state_list rebuilds for each country, so
     * spinner position i maps to state_id.get(i).
     */
    static ArrayList<String> state_name;
    static ArrayList<String> state_id;
    /**
     * Holds the id for each entry of con_ar at the same index, and the country listener looks it
     * up by spinner position.
     */
    ArrayList<String> cntry_id;
    Spinner htyp1,ITret;
    /**
     * Set only by populateSetDate, in day-month-year form such as "5-3-1990", and stays null until
     * a date is picked.
     */
    static String e_dob;
    /**
     * Spinner-backed fields hold the selected position as a decimal string, such as "2" for the
     * third entry. Text-backed fields hold the raw text after reading and the URL-encoded form
     * after a valid save.
     */
    String e_name,e_email,e_mobile,e_phone,e_dist,e_vill,e_sqft,e_hmcnstyr,e_cntry,e_state,e_occptn,e_prof,e_salryrecv,e_hmtype1,e_hmtyp2,e_cmptyp,
            e_slry, e_firm,e_annpr1,e_annp2,e_cmp,e_bsince,e_anntrun,e_offtyp,e_mnth1,e_mnth2,e_ITret;
    /**
     * Static so that state_list can build its adapter from it; it is set in onCreateView.
     */
    static Context context;
    List<String> occ_ar,ctyp_ar,hmtyp2_ar,con_ar,prof_ar,slry_recv_ar,htyp1_ar,state_ar,bsince_ar,ITret_ar,offctyp_ar;
    SharedPreferences sharedPreferences;
    /**
     * My_shared names the preferences file, and gcmid is read from its "gcmid" key.
     */
    String My_shared = "mal", gcmid;
    SharedPreferences.Editor editor;
    Main main;
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.home_ins, container, false);

        title = (TextView)v.findViewById(R.id.title);
        descrp = (TextView)v.findViewById(R.id.descrp);
        save = (TextView)v.findViewById(R.id.save);
        sub_title = (TextView)v.findViewById(R.id.sub_title);
        name = (EditText)v.findViewById(R.id.name);
        email = (EditText)v.findViewById(R.id.email);
        mobile = (EditText)v.findViewById(R.id.mobile);
        phone = (EditText)v.findViewById(R.id.phone);
        dob = (TextView) v.findViewById(R.id.dob);
        district = (EditText)v.findViewById(R.id.dist);
        village = (EditText)v.findViewById(R.id.village);
        constrn_yr = (EditText)v.findViewById(R.id.constrn_yr);
        sqft = (EditText)v.findViewById(R.id.sqft);
        occupatn = (Spinner) v.findViewById(R.id.occ_spinner);
        country = (Spinner) v.findViewById(R.id.cntry_spinner);
        state = (Spinner)v.findViewById(R.id.state_spinner);
        prof_lay = (LinearLayout)v.findViewById(R.id.prof_lay);
        busn_lay = (LinearLayout)v.findViewById(R.id.bus_lay);
        sal_lay = (LinearLayout)v.findViewById(R.id.sal_lay);
        prof = (Spinner)v.findViewById(R.id.prof_spinner);
        slry_recv = (Spinner)v.findViewById(R.id.salry_spinner);
        htyp1 = (Spinner)v.findViewById(R.id.hm_spinner);
        ctyp = (Spinner)v.findViewById(R.id.cmptyp_spinner);
        bsince = (Spinner)v.findViewById(R.id.busp_spinner);
        ITret =(Spinner)v.findViewById(R.id.returns_spinner);
        offctyp = (Spinner)v.findViewById(R.id.offctyp_spinner);
        hmtyp2 = (Spinner)v.findViewById(R.id.hmtyp_spinner);
        salry = (EditText)v.findViewById(R.id.sal_amt);
        firm = (EditText)v.findViewById(R.id.firmnm);
        annp1 = (EditText)v.findViewById(R.id.net_profit);
        cmp = (EditText)v.findViewById(R.id.cmp_nme);
        annp2 = (EditText)v.findViewById(R.id.ann_prft);
        ann_turn = (EditText)v.findViewById(R.id.ann_trn);
        mnth1 = (EditText)v.findViewById(R.id.mnth1);
        mnth2 = (EditText)v.findViewById(R.id.mnth2);

        // The application object is cast to Main because it supplies the country id and name lists
        // used below.
        main = (Main) getActivity().getApplicationContext();
        context = getActivity();

        title.setText("Home insurance");
        sub_title.setText("Personal Details");
        descrp.setText("There is no such place like home in the entire Universe. After all, it is a place where you and your loved ones can rejoice, weave thousands of memories that last for a lifetime. While we put our life’s savings into buying or constructing a home, but we rarely realize that our home needs a protection in the form of insurance too. By investing in a good home insurance policy, also referred as home owners insurance, you can protect your home from threats. Situations like burglary, fire, earthquake or destruction of house due to riots are quite common in India.");

        tf1 = Typeface.createFromAsset(getActivity().getAssets(), fontPath1);
        name.setTypeface(tf1);
        email.setTypeface(tf1);
        mobile.setTypeface(tf1);
        phone.setTypeface(tf1);
        dob.setTypeface(tf1);
        district.setTypeface(tf1);
        village.setTypeface(tf1);
        constrn_yr.setTypeface(tf1);
        sqft.setTypeface(tf1);
        salry.setTypeface(tf1);
        firm.setTypeface(tf1);
        annp1.setTypeface(tf1);
        cmp.setTypeface(tf1);
        annp2.setTypeface(tf1);
        ann_turn.setTypeface(tf1);
        mnth1.setTypeface(tf1);
        mnth2.setTypeface(tf1);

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
        // Falls back to "0" when no id has been stored yet.
        gcmid = sharedPreferences.getString("gcmid", "0");
        cntry_id = main.getCtry_id();
        // The country listener indexes cntry_id by position in con_ar, so the two lists from Main
        // must match in length and order.
        con_ar = main.getCtry_name();

        // Index 0 is a placeholder. The occupation listener and the save handler depend on
        // positions 1, 2 and 3 being salaried, professional and business, in that order.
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

        // Both house-type spinners now share one list object, so they show the same choices, and
        // the empty list created above is dropped.
        hmtyp2_ar = htyp1_ar;

        occptn_array = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, occ_ar);
        occptn_array.setDropDownViewResource(R.layout.spinner_drop_item);
        occupatn.setAdapter(occptn_array);
        occupatn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position is turned into a string so that it can be switched on here and
                // compared and sent later. For example, choosing "Self employed(Business)" gives
                // "3", which shows busn_lay and hides the other two sections.
                e_occptn = String.valueOf(i);
                switch (e_occptn) {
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
                    case "1":
                        sal_lay.setVisibility(View.VISIBLE);
                        busn_lay.setVisibility(View.GONE);
                        prof_lay.setVisibility(View.GONE);
                        break;
                    // Position 0, the placeholder, hides all three detail sections. The save
                    // handler then refuses the form while e_occptn is "0".
                    default:
                        prof_lay.setVisibility(View.GONE);
                        busn_lay.setVisibility(View.GONE);
                        sal_lay.setVisibility(View.GONE);
                        break;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        contry_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, con_ar);
        contry_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        country.setAdapter(contry_adap);
        // Preselects the India entry by its name in the list.
        country.setSelection(con_ar.indexOf("India"));
        country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // Maps the spinner position to the country id at the same index; for example,
                // position 5 sends cntry_id.get(5) to the state request.
                e_cntry = cntry_id.get(arg2);
                // Clears the state so that a state id from the previous country cannot be
                // submitted, and save blocks until a state of the new country is chosen.
                e_state = null;
                // A new task is created on every selection, because an AsyncTask instance can run
                // only once.
                new state_list().execute(e_cntry);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // The position is valid only because state_list fills state_id and state_name in
                // the same loop.
                e_state = state_id.get(arg2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap opens a new dialog, and its result reaches this fragment only through
                // the static dob and e_dob fields.
                DialogFragment newFragment = new Select_Date_Fragment();
                newFragment.show(getFragmentManager(), "DatePicker");
            }
        });

        prof_Adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, prof_ar);
        prof_Adap.setDropDownViewResource(R.layout.spinner_drop_item);
        prof.setAdapter(prof_Adap);
        prof.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Like the spinners below it, this stores the raw position with 0 as the Select
                // placeholder. These values are not checked on save and go into the request as
                // they are.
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
                e_salryrecv = String.valueOf(i);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        htyp1_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, htyp1_ar);
        htyp1_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        htyp1.setAdapter(htyp1_adap);
        htyp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                e_hmtype1 = String.valueOf(i);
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
                e_cmptyp = String.valueOf(i);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        bsince_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, bsince_ar);
        bsince_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        bsince.setAdapter(bsince_adap);
        bsince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                e_bsince = String.valueOf(i);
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
                e_offtyp = String.valueOf(i);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        htype2_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, hmtyp2_ar);
        htype2_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        hmtyp2.setAdapter(htype2_adap);
        hmtyp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                e_hmtyp2 = String.valueOf(i);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                e_name = name.getText().toString();
                e_email = email.getText().toString();
                e_mobile = mobile.getText().toString();
                e_phone = phone.getText().toString();
                e_dist = district.getText().toString();
                e_vill = village.getText().toString();
                e_sqft = sqft.getText().toString();
                e_hmcnstyr = constrn_yr.getText().toString();
                // Each branch reads only the text fields of the section that the occupation
                // spinner made visible.
                if(e_occptn.equals("1")){
                    e_slry = salry.getText().toString();
                }
                if(e_occptn.equals("2")){
                    e_firm = firm.getText().toString();
                    e_annpr1 = annp1.getText().toString();
                    e_mnth1 = mnth1.getText().toString();
                    // The firm name is encoded here because the shared encoding block below does
                    // not cover it.
                    e_firm = URLEncoder.encode(e_firm);
                }
                if(e_occptn.equals("3")){
                    e_cmp = cmp.getText().toString();
                    e_anntrun = ann_turn.getText().toString();
                    e_annp2 = annp2.getText().toString();
                    e_mnth2 = mnth2.getText().toString();
                    // The business section's values are copied into the professional fields,
                    // because the request sends annualnp, monthly and hometyp only from e_annpr1,
                    // e_mnth1 and e_hmtype1.
                    e_annpr1 = e_annp2;
                    e_mnth1 = e_mnth2;
                    e_hmtype1 = e_hmtyp2;
                    // The company name is encoded here for the same reason as the firm name above.
                    e_cmp = URLEncoder.encode(e_cmp);
                }

                // e_cntry and e_state come from spinner callbacks and stay null until a country and
                // its states have loaded; e_dob is only set through the date picker. So each null
                // check comes first.
                if(e_name.isEmpty() || e_email.isEmpty() || e_mobile.isEmpty() || e_phone.isEmpty() || e_dob == null || e_dob.isEmpty() || e_dist.isEmpty()|| e_vill.isEmpty() || e_sqft.isEmpty() || e_hmcnstyr.isEmpty() || e_cntry == null || e_cntry.isEmpty() || e_state == null || e_state.isEmpty() || e_occptn.equals("0")) {
                    // Any missing value stops the save here, and the form keeps its raw text.
                    Toast.makeText(getActivity(), "Please enter all fields.", Toast.LENGTH_SHORT).show();
                }else {
                    // Encoding runs after the emptiness check, so that check sees the raw text.
                    // For example, a village of "New Town" becomes "New+Town".
                    e_name = URLEncoder.encode(e_name);
                    e_mobile = URLEncoder.encode(e_mobile);
                    e_phone = URLEncoder.encode(e_phone);
                    // e_dob holds only digits and hyphens, which encoding leaves unchanged, so
                    // saving again does not alter it. For example, "5-3-1990" stays "5-3-1990".
                    e_dob = URLEncoder.encode(e_dob);
                    e_dist = URLEncoder.encode(e_dist);
                    e_vill = URLEncoder.encode(e_vill);
                    e_cntry = URLEncoder.encode(e_cntry);
                    e_state = URLEncoder.encode(e_state);
                    // The occupation is a single digit that encoding leaves unchanged, so the
                    // equals checks on the next save still work.
                    e_occptn = URLEncoder.encode(e_occptn);
                    e_sqft = URLEncoder.encode(e_sqft);
                    e_hmcnstyr = URLEncoder.encode(e_hmcnstyr);
                    System.out.println("occ:" + e_occptn);
                    if (isValidEmail(e_email)) {
                        e_email = URLEncoder.encode(e_email);
                        ConnectivityManager ConnectionManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                        // getActiveNetworkInfo gives null when no network is active, so the null
                        // check comes before isConnected.
                        NetworkInfo networkInfo = ConnectionManager.getActiveNetworkInfo();
                        if (networkInfo != null && networkInfo.isConnected() == true) {
                            // The task reads the encoded e_ fields when it starts, so they must be
                            // final at this point.
                            new homeins_submission().execute();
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

    //check validity of email-id
    public static final boolean isValidEmail(CharSequence target) {
        // Null or empty input returns false. Otherwise the whole text must match the platform's
        // EMAIL_ADDRESS pattern, not just a part of it.
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * As a static nested class it holds no reference to the form fragment, so it passes its result
     * through the static dob and e_dob fields.
     */
    public static class Select_Date_Fragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar calendar = Calendar.getInstance();
            // The picker opens on today's date, read from the device's default calendar.
            int yy = calendar.get(Calendar.YEAR);
            int mm = calendar.get(Calendar.MONTH);
            int dd = calendar.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, yy, mm, dd);
        }
        /**
         * DatePickerDialog gives months from 0, so 1 is added. For example, 5 March 1990 arrives
         * as mm = 2 and is stored as month 3.
         */
        public void onDateSet(DatePicker view, int yy, int mm, int dd) {
            populateSetDate(yy, mm + 1, dd);
        }

        public void populateSetDate(int year, int month, int day) {
            // The view shows "5 / 3 / 1990", while the request value uses hyphens, "5-3-1990".
            dob.setText(day + " / " + month + " / " + year);
            e_dob = day + "-" + month + "-" + year;
        }
    }

    /**
     * Takes the country id as its single parameter, fetches that country's states and installs
     * them in the static state spinner.
     */
    public class state_list extends AsyncTask<String, String, String> {
        Dialog dialog;
        String id, url;

        @Override
        protected void onPreExecute(){
            super.onPreExecute();

            // The non-cancelable dialog blocks input while the states load, and onPostExecute
            // dismisses it.
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.progressdialog);
            dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Any request failure leaves s null, which makes the JSON parse in onPostExecute
            // throw; that error is caught and shown, and the state list stays unchanged.
            String s = null;
            try {
                id = params[0];
                // The country id is appended without encoding; it comes from the id list supplied
                // by Main.
                url = "http://lending.example/api.php?action=satate_dts&country_id=" + id;
                s = WebRequest.getData(url);
            } catch (Exception ex) {
            }
            return s;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The dialog is dismissed before parsing so that it closes on the error path too.
            dialog.dismiss();
            JSONObject jo;
            try {
                // The reply is expected to be an array whose first object has "status" and a
                // "state_details" array of objects with "statename" and "state_id".
                JSONArray ja = new JSONArray(s);
                jo = ja.getJSONObject(0);
                String status = jo.getString("status");
                if (status.equals("1")){
                    // New lists are made only when the status is "1". Any other status leaves the
                    // previous lists and adapter in place and shows no message.
                    state_name = new ArrayList<>();
                    state_id = new ArrayList<>();
                    JSONArray ja1 = jo.getJSONArray("state_details");
                    for (int i = 0; i < ja1.length(); i++) {
                        JSONObject joo = ja1.getJSONObject(i);
                        state_name.add(joo.getString("statename"));
                        state_id.add(joo.getString("state_id"));
                    }
                    // Uses the static context, not getActivity, to build the adapter on the newly
                    // built name list.
                    state_adap = new ArrayAdapter<String>(context, R.layout.spinner_item,state_name);
                    state_adap.setDropDownViewResource(R.layout.spinner_drop_item);
                    System.out.println("spinnnnnerrrr " + state_name);
                    state.setAdapter(state_adap);
                }
            }catch (Exception ex){
                Toast.makeText(getActivity(), "Error occurred!", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Sends the saved form to the server and reports the result, using only the e_ fields and
     * gcmid from the fragment.
     */
    private class homeins_submission extends
            AsyncTask<String, String, String> {
        String url;
        Dialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The URL is built on the UI thread when the task starts, from the values that the
            // save handler encoded. Spinner positions are plain digits, and insur_type is always
            // home.
            url = "https://lending.example/api.php?action=homeinsur&gcm_id=" + gcmid + "&insur_type=home" + "&fullname=" + e_name + "&email=" + e_email + "&mobile=" + e_mobile + "&phone=" + e_phone + "&dob=" + e_dob + "&country=" + e_cntry + "&state=" + e_state + "&dist=" + e_dist + "&village=" + e_vill + "&occupation=" + e_occptn + "&home_sqfootage=" + e_sqft + "&home_const_yr=" + e_hmcnstyr + "&sal_amt=" + e_slry + "&firm=" + e_firm + "&profession=" + e_prof + "&sal_recv_as=" + e_salryrecv + "&annualnp=" + e_annpr1 + "&hometyp=" + e_hmtype1 + "&compny=" + e_cmp + "&compnytyp=" + e_cmptyp + "&annual_turn=" + e_anntrun + "&busn_since=" + e_bsince + "&itreturns=" + e_ITret + "&offctyp=" + e_offtyp + "&monthly=" + e_mnth1;
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.progressdialog);
            dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Unlike the state loader, this dialog does not set cancelable to false, and
            // onPostExecute dismisses it.
            dialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            String s = null;
            try {
                // Any exception is swallowed and leaves s null, which onPostExecute reports as an
                // error.
                s = WebRequest.getData(url);
            } catch (Exception ex) {
            }
            return s;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            dialog.dismiss();
            JSONObject jo;
            try {
                // A null or badly formed reply throws here and is caught, which shows the error
                // toast, as any status other than "1" does.
                JSONArray ja = new JSONArray(s);
                jo = ja.getJSONObject(0);
                String status = jo.getString("status");
                // A status of "1" is the only reply treated as a successful submission.
                if (status.equals("1")){
                    Toast.makeText(getActivity(), "Form submitted. Our team will contact soon.", Toast.LENGTH_LONG).show();
                }
                else {
                    Toast.makeText(getActivity(), "Error occurred!", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception ex){
                Toast.makeText(getActivity(), "Error occurred!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

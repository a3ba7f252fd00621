/*
 * Collects a health-insurance enquiry in a form and sends it to a remote service. The fragment
 * inflates the form, fills the spinners from fixed option lists and from the country list held by
 * the application object, and loads the states for the chosen country with the state_list task.
 * Spinner listeners, the date dialog and the save handler write the e_* fields, and
 * healthins_submission reads them to build its GET query. The submitted values are always taken
 * from those fields, so a country must be picked and its states loaded before a state can be
 * chosen, and the occupation choice decides which block of fields save reads. The reply is parsed
 * as a JSON array, and the "status" of its first object picks the toast shown.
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

public class Health_ins extends Fragment {

    /**
     * Asset path of the font that onCreateView loads into tf1 and applies to every text input.
     */
    String fontPath1 = "fonts/Montserrat_Regular.ttf";
    EditText name, email, mobile, phone,district,village;
    TextView title,save,sub_title,descrp;
    /**
     * Holds the text of the inputs, read at save time and URL-encoded there before
     * healthins_submission puts it into the query.
     */
    String e_name, e_email, e_mobile, e_phone,e_dist,e_vill;
    /**
     * Spinner positions stored as strings ("0" is each list's placeholder entry), except where the
     * business branch of save overwrites e_hmtype1 with e_hmtyp2.
     */
    String e_occptn,e_prof,e_salryrecv,e_hmtype1,e_cmptyp,e_bsince,e_ITret,e_offtyp,e_hmtyp2;
    /**
     * e_cntry and e_state hold ids taken from cntry_id and state_id, not display names; e_state is
     * null until a state is picked for the current country.
     */
    String e_cntry, e_state,e_mnth1,e_mnth2;
    /**
     * Static, so it is one field for the class rather than one per fragment; state_list gives it a
     * new adapter each time a state list loads.
     */
    static Spinner state;
    Typeface tf1;
    Main main;
    Spinner occupatn,country;
    Spinner prof,slry_recv,htyp1,ctyp,bsince,ITret,offctyp,hmtyp2;
    ArrayAdapter<String> occptn_array,contry_adap,prof_Adap,slry_recv_adap,htyp1_adap,ctyp_adap,bsince_adap,ITret_adap,offctyp_adap,htype2_adap;
    /**
     * Rebuilt by each successful state_list run and then set on the state spinner.
     */
    static ArrayAdapter<String> state_adap;
    /**
     * Set to the host activity in onCreateView; state_list uses it to build the state adapter.
     */
    static Context context;
    List<String> occ_ar,con_ar,state_ar,prof_ar,slry_recv_ar,htyp1_ar,ctyp_ar,bsince_ar,ITret_ar,offctyp_ar,hmtyp2_ar;
    /**
     * Country ids, matched by index to the names in con_ar; the country listener turns a spinner
     * position into an id through this list.
     */
    ArrayList<String> cntry_id;
    /**
     * state_id and state_name are filled together by state_list, so index i of each describes the
     * same state; the state listener relies on this order.
     */
    static ArrayList<String> state_id,state_name;
    LinearLayout prof_lay, busn_lay,sal_lay;
    String e_annpr1,e_anntrun,e_annp2,e_slry,e_firm,e_cmp;
    EditText salry, firm, annp1, cmp, annp2,ann_turn,mnth1,mnth2;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * My_shared names the preferences file; gcmid is read from it, "0" when the key is absent, and
     * sent as the gcm_id parameter.
     */
    String My_shared = "mal",gcmid;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the view this method returns.
        View v = inflater.inflate(R.layout.health_ins, container, false);

        title = (TextView) v.findViewById(R.id.title);
        descrp= (TextView) v.findViewById(R.id.descrp);
        save= (TextView) v.findViewById(R.id.save);
        sub_title= (TextView) v.findViewById(R.id.sub_title);
        name= (EditText) v.findViewById(R.id.name);
        email= (EditText) v.findViewById(R.id.email);
        mobile= (EditText) v.findViewById(R.id.mobile);
        phone= (EditText) v.findViewById(R.id.phone);
        // dob is a static field declared further down, so the date dialog (a static nested class)
        // can write the chosen date into it.
        dob= (TextView) v.findViewById(R.id.dob);
        district= (EditText) v.findViewById(R.id.dist);
        village= (EditText) v.findViewById(R.id.village);
        occupatn= (Spinner) v.findViewById(R.id.occ_spinner);
        country= (Spinner) v.findViewById(R.id.cntry_spinner);
        state= (Spinner) v.findViewById(R.id.state_spinner);
        prof_lay = (LinearLayout) v.findViewById(R.id.prof_lay);
        busn_lay = (LinearLayout) v.findViewById(R.id.bus_lay);
        sal_lay = (LinearLayout) v.findViewById(R.id.sal_lay);
        prof= (Spinner) v.findViewById(R.id.prof_spinner);
        slry_recv= (Spinner) v.findViewById(R.id.salry_spinner);
        htyp1= (Spinner) v.findViewById(R.id.hm_spinner);
        ctyp= (Spinner) v.findViewById(R.id.cmptyp_spinner);
        bsince= (Spinner) v.findViewById(R.id.busp_spinner);
        ITret= (Spinner) v.findViewById(R.id.returns_spinner);
        offctyp= (Spinner) v.findViewById(R.id.offctyp_spinner);
        hmtyp2= (Spinner) v.findViewById(R.id.hmtyp_spinner);
       salry= (EditText) v.findViewById(R.id.sal_amt);
        firm= (EditText) v.findViewById(R.id.firmnm);
        annp1= (EditText) v.findViewById(R.id.net_profit);
        cmp= (EditText) v.findViewById(R.id.cmp_nme);
        annp2= (EditText) v.findViewById(R.id.ann_prft);
        ann_turn= (EditText) v.findViewById(R.id.ann_trn);
        mnth1= (EditText) v.findViewById(R.id.mnth1);
        mnth2= (EditText) v.findViewById(R.id.mnth2);

        title.setText("Health insurance");
        sub_title.setText("Personal Details");
        descrp.setText("Health insurance is an insurance policy that ensures that you get cashless treatment or expense reimbursement, in case you fall ill. It is a contract between a general insurance company and one, which considers expenses incurred when availing treatment.\n" +
                "However, the insurance company would pay for your treatment if the medical condition is covered by your policy. As per IRDAI, the premiums payable towards such an insurance policy have tax advantage under section 80D of Income Tax Act, 1961");

        // The cast requires the app's application object to be a Main; any other type would throw
        // ClassCastException here.
        main = (Main) getActivity().getApplicationContext();
        context = getActivity();
        tf1 = Typeface.createFromAsset(getActivity().getAssets(), fontPath1);
        name.setTypeface(tf1);
        email.setTypeface(tf1);
        mobile.setTypeface(tf1);
        phone.setTypeface(tf1);
        dob.setTypeface(tf1);
        district.setTypeface(tf1);
        village.setTypeface(tf1);
        salry.setTypeface(tf1);
        firm.setTypeface(tf1);
        annp1.setTypeface(tf1);
        cmp.setTypeface(tf1);
        annp2.setTypeface(tf1);
        ann_turn.setTypeface(tf1);
        mnth1.setTypeface(tf1);
        mnth2.setTypeface(tf1);

        //arraylist
        occ_ar = new ArrayList<>();
        con_ar = new ArrayList<>();
        state_ar = new ArrayList<>();
        prof_ar = new ArrayList<>();
        slry_recv_ar = new ArrayList<>();
        htyp1_ar = new ArrayList<>();
        ctyp_ar = new ArrayList<>();
        bsince_ar = new ArrayList<>();
        ITret_ar= new ArrayList<>();
        offctyp_ar = new ArrayList<>();
        hmtyp2_ar = new ArrayList<>();

        //sharepreference
        sharedPreferences= getActivity().getSharedPreferences(My_shared,Context.MODE_PRIVATE);
        editor=sharedPreferences.edit();
        // Read once per view creation, so the value is fixed for every submission made from this
        // view.
        gcmid=sharedPreferences.getString("gcmid","0");

        // Replaces the empty list created above, so con_ar and cntry_id come from the same source
        // and stay aligned by index.
        cntry_id = main.getCtry_id();
        con_ar = main.getCtry_name();

        //occupation
        occ_ar.add("Select occupation");
        occ_ar.add("Salaried");
        occ_ar.add("Self employed(Professional)");
        occ_ar.add("Self employed(Business)");
        //profession
        prof_ar.add("Select profession");
        prof_ar.add("Doctor");
        prof_ar.add("CA");
        prof_ar.add("Architect");
        prof_ar.add("others");
        //salary receive
        slry_recv_ar.add("Select");
        slry_recv_ar.add("Electronically deposited in bank");
        slry_recv_ar.add("Cheque");
        slry_recv_ar.add("Cash");
        //house type1
        htyp1_ar.add("Select house type");
        htyp1_ar.add("Own house");
        htyp1_ar.add("Parents house");
        htyp1_ar.add("Siblings house");
        htyp1_ar.add("Rented house");
        htyp1_ar.add("Company provided");
        htyp1_ar.add("PG");
        //company type
        ctyp_ar.add("Select company type");
        ctyp_ar.add("Private limited");
        ctyp_ar.add("Limited");
        ctyp_ar.add("Partnership");
        ctyp_ar.add("Proprietorship");
        ctyp_ar.add("Government");
        //business since
        bsince_ar.add("Select");
        bsince_ar.add("less than 3 years");
        bsince_ar.add("3 or more years");
        //IT returns
        ITret_ar.add("Select");
        ITret_ar.add("less than 2 years");
        ITret_ar.add("2 or more years");
        //office type
        offctyp_ar.add("Select office type");
        offctyp_ar.add("Owned");
        offctyp_ar.add("Rented");
        //house type2
        hmtyp2_ar=htyp1_ar;

        // Every spinner below is set up the same way: an adapter over its list, a drop-down
        // layout, then a listener that stores the chosen position.
        occptn_array = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item,occ_ar);
        occptn_array.setDropDownViewResource(R.layout.spinner_drop_item);
        occupatn.setAdapter(occptn_array);
        occupatn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is kept as a string, so the switch and the save handler compare
                // against "1", "2" and "3".
                e_occptn=String.valueOf(position);

                // Each case shows one detail block and hides the other two; for example position
                // 2, "Self employed(Professional)", shows prof_lay only.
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
                    // Position 0, the placeholder, hides all three blocks.
                    default:
                        prof_lay.setVisibility(View.GONE);
                        busn_lay.setVisibility(View.GONE);
                        sal_lay.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        contry_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item,con_ar);
        contry_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        country.setAdapter(contry_adap);
        // india selection
        country.setSelection(con_ar.indexOf("India"));

        country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the position through cntry_id, which must have at least as many entries as
                // con_ar.
                e_cntry=cntry_id.get(position);
                // Clears the state so an id from the previous country cannot be submitted before
                // the new state list arrives.
                e_state=null;
                // Each country selection starts a new task with the country id as its single
                // argument.
                new state_list().execute(e_cntry);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // state_id was rebuilt by state_list in the same order as the adapter's names, so
                // this position picks the matching id.
                e_state=state_id.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The date dialog writes both the shown text and e_dob; until a date is set, e_dob stays
        // null and save refuses the form.
        dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogFragment newFragment = new Select_Date_Fragment();
                newFragment.show(getFragmentManager(), "DatePicker");
            }
        });

        /*profession*/
        prof_Adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item,prof_ar);
        prof_Adap.setDropDownViewResource(R.layout.spinner_drop_item);
        prof.setAdapter(prof_Adap);
        prof.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Like the other detail spinners, the value is only a position, and save does not
                // check whether it is still the placeholder "0".
                e_prof=String.valueOf(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /*salary recv as*/
        slry_recv_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item,slry_recv_ar);
        slry_recv_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        slry_recv.setAdapter(slry_recv_adap);
        slry_recv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                e_salryrecv=String.valueOf(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /*House type*/
        htyp1_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item,htyp1_ar);
        htyp1_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        htyp1.setAdapter(htyp1_adap);
        htyp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                e_hmtype1=String.valueOf(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        /*Company type*/
        ctyp_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item,ctyp_ar);
        ctyp_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        ctyp.setAdapter(ctyp_adap);
        ctyp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                e_cmptyp=String.valueOf(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        /*business since*/
        bsince_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item,bsince_ar);
        bsince_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        bsince.setAdapter(bsince_adap);
        bsince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                e_bsince=String.valueOf(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        /*IT returns*/
        ITret_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item,ITret_ar);
        ITret_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        ITret.setAdapter(ITret_adap);
        ITret.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                e_ITret=String.valueOf(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        /*office type*/
        offctyp_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item,offctyp_ar);
        offctyp_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        offctyp.setAdapter(offctyp_adap);
        offctyp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                e_offtyp=String.valueOf(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        /*house type2*/
        htype2_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item,hmtyp2_ar);
        // hmtyp2_ar was assigned the same list object as htyp1_ar, so both house-type spinners
        // show the same entries at the same positions.
        htype2_adap.setDropDownViewResource(R.layout.spinner_drop_item);
        hmtyp2.setAdapter(htype2_adap);
        hmtyp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                e_hmtyp2=String.valueOf(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Reads the inputs, fills the fields for the chosen occupation, checks the required
        // fields, encodes them, and starts the submission only when the email is valid and a
        // network is connected.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read on every click, so edits since the last save are picked up.
                e_name=name.getText().toString();
                e_email=email.getText().toString();
                e_mobile=mobile.getText().toString();
                e_phone=phone.getText().toString();
                e_dist=district.getText().toString();
                e_vill=village.getText().toString();

                /*occupatn salaried*/
                if(e_occptn.equals("1")) {
                    e_slry = salry.getText().toString();

                }
                /*occupatn professional*/
                if(e_occptn.equals("2")) {
                    e_firm = firm.getText().toString();
                    e_annpr1 = annp1.getText().toString();
                    e_mnth1 = mnth1.getText().toString();
                    // The firm name is encoded here because the shared encoding step below does
                    // not cover it.
                    e_firm = URLEncoder.encode(e_firm);
                }
                /*occupatn business*/
                if(e_occptn.equals("3")) {
                    e_cmp = cmp.getText().toString();
                    e_anntrun = ann_turn.getText().toString();
                    e_annp2 = annp2.getText().toString();
                    e_mnth2= mnth2.getText().toString();
                    // The business block reuses the professional slots, so the annualnp, monthly
                    // and hometyp parameters carry the business values; for example a business
                    // profit typed as 500000 is sent as annualnp=500000.
                    e_annpr1=e_annp2;
                    e_mnth1=e_mnth2;
                    e_hmtype1=e_hmtyp2;
                    e_cmp = URLEncoder.encode(e_cmp);
                }

                // e_dob, e_cntry and e_state need null checks because the dialog and listeners set
                // them, while the text fields come from getText and are never null; occupation "0"
                // is the placeholder and is rejected.
                if( !e_name.isEmpty() && !e_email.isEmpty() && !e_mobile.isEmpty() && !e_phone.isEmpty()
                        && e_dob != null && !e_dob.isEmpty() && !e_dist.isEmpty() && !e_vill.isEmpty()
                        && e_cntry != null && !e_cntry.isEmpty() && e_state != null && !e_state.isEmpty()&& !e_occptn.equals("0")) {

                    // Each value is replaced by its form-encoded version so that spaces,
                    // ampersands and similar characters cannot break up the query string.
                    e_name=URLEncoder.encode(e_name);
                    e_mobile=URLEncoder.encode(e_mobile);
                    e_phone=URLEncoder.encode(e_phone);
                    e_dob=URLEncoder.encode(e_dob);
                    e_dist=URLEncoder.encode(e_dist);
                    e_vill=URLEncoder.encode(e_vill);
                    e_cntry=URLEncoder.encode(e_cntry);
                    e_state=URLEncoder.encode(e_state);
                    e_occptn=URLEncoder.encode(e_occptn);
                    System.out.println("occ:"+e_occptn);
                    // The email is checked before encoding, because encoding turns '@' into %40
                    // and the pattern would no longer match.
                    if (isValidEmail(e_email)) {
                        e_email=URLEncoder.encode(e_email);
                        ConnectivityManager ConnectionManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo networkInfo = ConnectionManager.getActiveNetworkInfo();
                        // With no active network the form is kept and only a toast is shown.
                        if (networkInfo != null && networkInfo.isConnected() == true) {
                            new healthins_submission().execute();
                        } else {
                            Toast.makeText(getActivity(), "Network Not Available", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Please enter a valid email-id.", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getActivity(), "Please enter all fields.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return v;
    }

    /**
     * Sends the collected form as one GET request and reports the outcome in a toast.
     */
    private class healthins_submission extends AsyncTask<String, String, String> {

        String url;
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built on the UI thread just before the background step, from the field values as
            // they are at that moment; the parameter order has no effect on the request.
            url = "https://lender.example/service.php?action=healthinsur&gcm_id="
                    + gcmid
                    + "&insur_type=health"
                    + "&fullname="
                    + e_name
                    + "&email="
                    + e_email
                    + "&mobile="
                    + e_mobile
                    + "&phone="
                    + e_phone
                    + "&dob="
                    + e_dob
                    + "&country="
                    + e_cntry
                    + "&state="
                    + e_state
                    + "&dist="
                    + e_dist
                    + "&village="
                    + e_vill
                    + "&occupation="
                    + e_occptn
                    + "&sal_amt="
                    + e_slry
                    + "&firm="
                    + e_firm
                    + "&profession="
                    + e_prof
                    + "&sal_recv_as="
                    + e_salryrecv
                    + "&annualnp="
                    + e_annpr1
                    + "&hometyp="
                    + e_hmtype1
                    + "&compny="
                    + e_cmp
                    + "&compnytyp="
                    + e_cmptyp
                    + "&annual_turn="
                    + e_anntrun
                    + "&busn_since="
                    + e_bsince
                    + "&itreturns="
                    + e_ITret
                    + "&offctyp="
                    + e_offtyp
                    + "&monthly="
                    + e_mnth1;

            // A borderless progress dialog with a transparent background stays up until
            // onPostExecute dismisses it.
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.progressdialog);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String output = null;
            try {
                System.out.println("OUTURL:::::" + url);
                // Any exception is swallowed and output stays null; parsing null in onPostExecute
                // then fails, and its catch shows the error toast.
                output = WebRequest.getData(url);
            } catch (Exception e) {
            }
            return output;
        }

        @Override
        protected void onPostExecute(String output) {
            super.onPostExecute(output);
            // Dismissed before parsing, so the dialog closes whether or not the reply is usable.
            dialog.dismiss();
            try {
                JSONArray array = new JSONArray(output);
                JSONObject object1 = array.getJSONObject(0);
                // Only a first object whose status is "1" counts as success; any other status, or
                // a reply that does not parse, shows the same error toast.
                if (object1.getString("status").equals("1")) {

                    Toast.makeText(getActivity(), "Form submitted. Our team will contact soon.", Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(getActivity(), "Error occurred!", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Error occurred!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Static so that the static Select_Date_Fragment can reach them without a reference to the
     * fragment instance.
     */
    static TextView dob;
    static String e_dob;
    /**
     * A date picker dialog that writes the chosen date into the static dob and e_dob.
     */
    public static class Select_Date_Fragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The picker opens on today's date, as read from the device calendar.
            final Calendar c = Calendar.getInstance();
            int yy = c.get(Calendar.YEAR);
            int mm = c.get(Calendar.MONTH);
            int dd = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), this, yy, mm, dd);
        }

        public void onDateSet(DatePicker view, int yy, int mm, int dd) {
            // DatePickerDialog reports months from 0, so 1 is added; a picked mm of 0 becomes
            // month 1.
            populateSetDate(yy, mm + 1, dd);
        }

        public void populateSetDate(int year, int month, int day) {
            // The displayed text uses spaced slashes, while the submitted value uses dashes; for
            // day 7 and month 1 these read "7 / 1 / " and "7-1-", each followed by the year.
            dob.setText(day + " / " + month + " / " + year);
            e_dob = day + "-" + month + "-" + year;
        }
    }

    /**
     * Downloads the states of one country and rebuilds the state spinner from them.
     */
    public class state_list extends AsyncTask<String, String, String> {

        String url, id;
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.progressdialog);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // The dialog cannot be cancelled, which keeps the form blocked until the state list
            // arrives or fails.
            dialog.setCancelable(false);
            dialog.show();
        } @Override
        protected String doInBackground(String... strings) {
            String output = null;
            try {
                // The country id is passed as the only execute argument by the country listener.
                id = strings[0];
                url = "http://lender.example/service.php?action=satate_dts&country_id=" + id;
                output = WebRequest.getData(url);
            } catch (Exception e) {
            }
            return output;
        }

        @Override
        protected void onPostExecute(String output) {
            super.onPostExecute(output);
            dialog.dismiss();
            try {
                JSONArray array = new JSONArray(output);
                JSONObject object = array.getJSONObject(0);
                // On any other status nothing changes, so the spinner keeps its previous adapter
                // and state_id keeps its previous ids.
                if (object.getString("status").equals("1")) {
                    // Both lists are created fresh here, so entries from an earlier country do not
                    // remain, and they are filled in the same loop to keep their indexes aligned.
                    state_name = new ArrayList<>();
                    state_id = new ArrayList<>();
                    JSONArray array1 = object.getJSONArray("state_details");
                    for (int i = 0; i < array1.length(); i++) {
                        JSONObject object1 = array1.getJSONObject(i);
                        state_name.add(object1.getString("statename"));
                        state_id.add(object1.getString("state_id"));
                    }
                    // Built with the static context rather than getActivity, so it uses the
                    // activity stored in onCreateView.
                    state_adap = new ArrayAdapter<String>(context, R.layout.spinner_item, state_name);
                    state_adap.setDropDownViewResource(R.layout.spinner_drop_item);
                    System.out.println("spinnnnnerrrr "+state_name);
                    // A new adapter replaces the whole list, and from now on the state listener
                    // maps positions against the state_id filled just above.
                    state.setAdapter(state_adap);
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Error occurred!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns false for null or empty input, and otherwise requires a full match of the platform's
     * email address pattern.
     */
    public final static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
}

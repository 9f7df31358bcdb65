/*
 * Activity that shows two groups of numbers (two values and four values) plus a message for one
 * selected day, keeping that day in dt as yyyy-MM-dd and showing it in numf as dd-MMM-yyyy. On
 * start it clears the number views, sets dt to today and, if a network is active, reads a
 * Firestore document keyed by dt under the "vip" collection, falling back to a document named
 * "fijo" when the dated one is missing. Picking a date with btnfecha2 accepts only today or
 * earlier, updates dt and numf, and then loads the numbers with an HTTPS GET that sends dt. The
 * GET reply is a pipe-separated text parsed in RequestTask.onPostExecute. Every path writes to the
 * same TextViews and progressBar5, and the back key leaves for MenuVertical.
 */
package com.software.nac.winstonumeros;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.onesignal.OneSignal;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;

public class NumerosVIP extends AppCompatActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    /**
     * Display format for numf; the month abbreviation follows the device's default locale.
     */
    SimpleDateFormat formatesp= new SimpleDateFormat ("dd-MMM-yyyy");
    /**
     * Key format used for dt, which serves as both the Firestore document id and the f query
     * parameter, and which diffDias also parses, so all three must stay in this one pattern.
     */
    SimpleDateFormat formating = new SimpleDateFormat("yyyy-MM-dd");

    Calendar mCalendar;
    ProgressBar progressBar5;
    TextView num11,num12,tvmensa,numf,num21,num22,num23,num24;
    ImageButton btnfecha2;
    /**
     * Selected day in yyyy-MM-dd; both loaders read it when they run, not when they are created,
     * so it must be set before a request starts.
     */
    String dt;
    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_numeros_vip);
        // Enable verbose OneSignal logging to debug issues if needed.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);

        // OneSignal Initialization
        OneSignal.initWithContext(this);
        OneSignal.setAppId(ONESIGNAL_APP_ID);

        btnfecha2 = (ImageButton) findViewById(R.id.btnfecha2);
        btnfecha2.setOnClickListener(this);

        num11 = (TextView)findViewById(R.id.num11);
        num12 = (TextView)findViewById(R.id.num12);
        tvmensa = (TextView)findViewById(R.id.tvmensa);
        num21 = (TextView)findViewById(R.id.num21);
        num22 = (TextView)findViewById(R.id.num22);
        num23 = (TextView)findViewById(R.id.num23);
        num24 = (TextView)findViewById(R.id.num24);
        numf = (TextView)findViewById(R.id.numf);
        setlimp();
        mCalendar = Calendar.getInstance();
        // dt and numf both start at the moment captured in mCalendar; mCalendar is not updated
        // later, so it stays the reference "today" for date checks.
        dt = formating.format(mCalendar.getTime());
        numf.setText(formatesp.format(mCalendar.getTime()));
        progressBar5 =(ProgressBar)findViewById(R.id.progressBar3);
        // Must run after progressBar5 is assigned, because verificarConexion shows and hides it
        // right away.
        verificarConexion();
    }
    private void verificarConexion(){
        progressBar5.setVisibility(View.VISIBLE);
        ConnectivityManager connectivityManager =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network nothing is loaded; the dialog below only informs, and the
        // Firestore lookup is not retried from it.
        if (networkInfo != null && networkInfo.isConnected()){
            new JalardatosTask().execute();

        }else{
            progressBar5.setVisibility(View.GONE);
            final View dialogView = View.inflate(this, R.layout.dialog_view, null);
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);
            final AlertDialog dialog = builder.create();
            dialog.show();
            // Makes the window background transparent so only the inflated dialog_view layout
            // draws.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            // Not cancelable, so only btn_confirm closes the dialog.
            dialog.setCancelable(false);
            View btnconfirm = dialogView.findViewById(R.id.btn_confirm);
            btnconfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }
    /**
     * Writes m into t, padding numeric values to two characters: "7" becomes "07", "12" stays
     * "12", and non-numeric text such as "" or "x" is shown unchanged.
     */
    @SuppressLint("SetTextI18n")
    private void std(TextView t,String m)
    {
        if(isnum(m))
            t.setText(ismen(m));
        else
            t.setText(m);
    }
    /**
     * Prefixes a single "0" to anything shorter than two characters; std only calls it after isnum
     * succeeds, so an empty string never reaches it.
     */
    private String ismen(String m)
    {
        if(m.length()<2)
            return "0"+m;
        return m;
    }
    /**
     * True exactly when Integer.parseInt accepts n, so signed values like "-5" count as numbers,
     * while values beyond the int range count as text.
     */
    private boolean isnum(String n)
    {
        try {
            Integer.parseInt(n);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }
    /**
     * Empties the six number views and the message view but leaves numf and every view's
     * visibility as they were.
     */
    private void setlimp()
    {
        lpd(num11);
        lpd(num12);
        lpd(tvmensa);
        lpd(num21);
        lpd(num22);
        lpd(num23);
        lpd(num24);
    }
    @SuppressLint("SetTextI18n")
    private void lpd(TextView t)
    {
        t.setText("");
    }
    /**
     * Shows m in an info dialog titled with the app name; the OK handler does nothing beyond
     * letting the dialog close.
     */
    private void sM(String m) {
        new android.app.AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setMessage(m)
                .setPositiveButton("OK", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int whichButton){}
                })
                .show();
    }
    /**
     * The settings item is reported as handled without any action; other items go to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back replaces this screen with MenuVertical instead of returning to whatever was below
        // it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            go(MenuVertical.class,1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    private void go(Class clase,int i)
    {
        // Starts clase with an empty extras Bundle, then finish() removes this activity from the
        // back stack.
        Intent intent= new Intent(this, clase);
        intent.putExtras(new Bundle());
        startActivity(intent);
        finish();
    }

    @Override
    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {

    }

    /**
     * btnfecha2 is the only view that registers this listener, so any click opens the date picker,
     * starting on the current date.
     */
    @Override
    public void onClick(View view) {
        final Calendar c = Calendar.getInstance();
        final DatePickerDialog recogerFecha = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // getInstance keeps the current time of day after set(), but both calendars are
                // formatted to date only, so only the day counts.
                Calendar calendar= Calendar.getInstance();
                calendar.set(year,monthOfYear,dayOfMonth);
                // only today or earlier dates are allowed
                Integer difdias=diffDias(formating.format(mCalendar.getTime()),
                        formating.format(calendar.getTime()));
                // difdias is reference day minus chosen day: choosing the reference day gives 0
                // and the day before gives 1, both accepted, while the day after gives -1 and
                // shows "No Permitido".
                if(difdias>-1)
                {
                    dt=formating.format(calendar.getTime());
                    numf.setText(formatesp.format(calendar.getTime()));
                    // The new dt is fetched through the HTTPS endpoint, not Firestore, so the
                    // reply format parsed in RequestTask applies here.
                    new RequestTask().execute();
                }
                else
                    sM("No Permitido");

            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        recogerFecha.show();
    }
    /**
     * Parses both yyyy-MM-dd strings to local midnights and divides the millisecond gap by
     * 86,400,000, so a two-day gap gives 2 and a reversed order gives -2. A parse failure leaves
     * dif at "0", which reads as the same day.
     */
    private int diffDias(String start_date, String end_date)
    {
        String dif="0";
        try
        {
            Date date1 = formating.parse(start_date);
            Date date2 = formating.parse(end_date);
            // Integer division truncates toward zero, so any fraction of a day is dropped.
            long days = (date1.getTime() - date2.getTime()) / (24 * 60 * 60 * 1000);
            dif=Long.toString(days);
            Log.e("HERE","DA: "+dif);
        }
        catch (Exception exception) {
            Log.e("DIDN'T WORK", "exception " + exception);
        }
        return Integer.parseInt(dif);
    }
    /**
     * Runs one GET for dt: onPreExecute shows a blocking progress dialog on the UI thread,
     * doInBackground returns the raw reply or an "ER|..." string, and onPostExecute clears the
     * views and parses the result on the UI thread.
     */
    class RequestTask extends AsyncTask<String, String, String>{

        ProgressDialog dialog =null;
        /**
         * Receives the progress dialog in onPreExecute via setDialog.
         */
        final DlgHandler handler = new DlgHandler();
        @Override
        protected void onPreExecute() {
            dialog =ProgressDialog.show(NumerosVIP.this, getString(R.string.app_name), getString(R.string.cargando), false);
            handler.setDialog(dialog);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(dialog!=null)
                dialog.dismiss();
            // Old numbers are cleared before parsing, so any error path leaves the number views
            // blank.
            setlimp();
            // An empty result can only come from an HTTP 200 with a blank body, because every
            // other failure in doInBackground yields an "ER|" string.
            if(!result.equals("")) {
                if (result.equals("Error"))
                    sM("Error de Conexion");
                else {
                    // Expected success form is OK|a;b|c;d;e;f|message: for "OK|5;12|1;2;3;4|msg",
                    // num11 shows "05", num12 "12", num21 to num24 "01" to "04", and tvmensa
                    // "msg".
                    if (result.startsWith("OK|") || result.startsWith("ER|")) {
                        // split drops trailing empty pieces, so a reply ending in "|" has length 3
                        // and clears the message.
                        String partes[] = result.split("\\|");
                        if (result.startsWith("OK|")) {
                            String scores[] = partes[1].split(";");
                            std(num11,scores[0]);
                            std(num12,scores[1]);
                            String scores2[] = partes[2].split(";");
                            std(num21,scores2[0]);
                            std(num22,scores2[1]);
                            std(num23,scores2[2]);
                            std(num24,scores2[3]);
                            // The message part is optional; without it tvmensa is blanked.
                            if(partes.length>3)
                                tvmensa.setText(partes[3]);
                            else
                                tvmensa.setText("");
                        }
                        else if (result.startsWith("ER|")) {
                            // Shows the text after "ER|", which can come from the server or from
                            // doInBackground, for example "Server 404".
                            sM(partes[1]);
                        }
                    }
                    else
                        sM("Error en los datos de conexion con el servidor");
                }
            }
            else
                sM( "Error no se recibieron los datos del servidor");


        }

        @Override
        protected String doInBackground(String... params) {
            // Base address comes from the uri string resource and dt is read here, on the worker
            // thread, at request time.
            String uri= getString(R.string.uri)+"wn/getpiovp.php?f="+dt;
            InputStream is;
            String result="";
            HttpsURLConnection connection = null;
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            try{
                URL url= new URL(uri);
                connection = (HttpsURLConnection)url.openConnection();
                connection.setAllowUserInteraction(false);
                connection.setInstanceFollowRedirects(true);
                connection.setRequestMethod("GET");
                connection.connect();
                int response = connection.getResponseCode();
                // Only 200 reads the body; any other status becomes "ER|Server " plus the code,
                // for example "ER|Server 500".
                if(response==HttpURLConnection.HTTP_OK)
                {
                    is = connection.getInputStream();
                    // The body is decoded as ISO-8859-1 with an 8-character buffer, lines are
                    // rejoined with "\n", and trim() removes the final newline, so a one-line
                    // reply comes back exactly as sent.
                    BufferedReader in = new BufferedReader(new InputStreamReader(is,"iso-8859-1"), 8);
                    StringBuilder sb= new StringBuilder();

                    String linea="";
                    while((linea=in.readLine())!=null)
                    {
                        sb.append(linea);
                        sb.append("\n");
                    }
                    is.close();
                    result = sb.toString().trim();
                }
                else
                {
                    result="ER|Server "+response;
                }

            }catch (IOException e) {
                e.printStackTrace();
                // Network or read failures become an "ER|" string carrying the exception message,
                // which onPostExecute shows as a dialog.
                result="ER|Descargando "+e.getMessage();
            }finally {
                // Runs on every path once the connection was opened, including after an exception.
                if(connection!=null)
                    connection.disconnect();
            }
            return result;
        }

    }
    /**
     * doInBackground only starts the Firestore read and returns at once; the completion and
     * success listeners run later on the main thread, where they update the views and hide
     * progressBar5.
     */
    private class JalardatosTask extends AsyncTask<Void ,Void ,Void > {
        @Override
        protected Void doInBackground(Void... voids) {
            // Access a Cloud Firestore instance from your Activity
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            db.collection("ACTUALIZAR_NUMEROS").document("app_floridavip").collection("vip").document(dt)
                    .get()
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            // When the dated document exists it is fetched again through a success
                            // listener that copies its fields; when it is missing, the fixed
                            // document is loaded instead.
                            if (document.exists()) {
                                db.collection("ACTUALIZAR_NUMEROS").document("app_floridavip").collection("vip").document(dt)
                                        .get()
                                        .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                                            @Override
                                            public void onSuccess(DocumentSnapshot documentSnapshot) {
                                                if (documentSnapshot.exists()){
                                                    // Fields map as score1 and score2 to num11 and
                                                    // num12, scoreA to scoreD to num21 to num24, and
                                                    // scoreM to the message.
                                                    num11.setText(documentSnapshot.get("score1").toString());
                                                    num12.setText(documentSnapshot.get("score2").toString());
                                                    num21.setText(documentSnapshot.get("scoreA").toString());
                                                    num22.setText(documentSnapshot.get("scoreB").toString());
                                                    num23.setText(documentSnapshot.get("scoreC").toString());
                                                    num24.setText(documentSnapshot.get("scoreD").toString());
                                                    tvmensa.setText(documentSnapshot.get("scoreM").toString());
                                                    progressBar5.setVisibility(View.GONE);
                                                    // Each number view is hidden when its text is empty
                                                    // and shown otherwise, so blank fields take no space
                                                    // on screen.
                                                    if(num11.getText().toString().isEmpty())
                                                        num11.setVisibility(View.GONE);
                                                    else
                                                        num11.setVisibility(View.VISIBLE);
                                                    if(num12.getText().toString().isEmpty())
                                                        num12.setVisibility(View.GONE);
                                                    else
                                                        num12.setVisibility(View.VISIBLE);
                                                    if(num21.getText().toString().isEmpty())
                                                        num21.setVisibility(View.GONE);
                                                    else
                                                        num21.setVisibility(View.VISIBLE);
                                                    if(num22.getText().toString().isEmpty())
                                                        num22.setVisibility(View.GONE);
                                                    else
                                                        num22.setVisibility(View.VISIBLE);
                                                    if(num23.getText().toString().isEmpty())
                                                        num23.setVisibility(View.GONE);
                                                    else
                                                        num23.setVisibility(View.VISIBLE);
                                                    if(num24.getText().toString().isEmpty())
                                                        num24.setVisibility(View.GONE);
                                                    else
                                                        num24.setVisibility(View.VISIBLE);
                                                }
                                                else{
                                                    // Reached only if the document has vanished between
                                                    // the two reads.
                                                    setlimp();
                                                    progressBar5.setVisibility(View.GONE);
                                                    sM("No hay datos para esta fecha: "+dt);
                                                }

                                            }
                                        });
                            } else {
                                new JalardatosFijoTask().execute();
                            }
                        } else {
                            // A failed read clears the views, stops the progress bar and shows a
                            // connection error; the fixed document is not tried.
                            Log.d("NUM VIP", "Error al obtener documento:", task.getException());
                            setlimp();
                            progressBar5.setVisibility(View.GONE);
                            sM("Error de Conexion");
                        }
                    });
            return null;
        }
    }
    /**
     * Fallback that reads the "fijo" document from the same collection and fills the views with
     * the same field mapping as the dated read, through a success listener only.
     */
    private class JalardatosFijoTask extends AsyncTask<Void ,Void ,Void > {
        @Override
        protected Void doInBackground(Void... voids) {
            // Access a Cloud Firestore instance from your Activity
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            db.collection("ACTUALIZAR_NUMEROS").document("app_floridavip").collection("vip").document("fijo")
                    .get()
                    .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                        @Override
                        public void onSuccess(DocumentSnapshot documentSnapshot) {
                            if (documentSnapshot.exists()){
                                num11.setText(documentSnapshot.get("score1").toString());
                                num12.setText(documentSnapshot.get("score2").toString());
                                num21.setText(documentSnapshot.get("scoreA").toString());
                                num22.setText(documentSnapshot.get("scoreB").toString());
                                num23.setText(documentSnapshot.get("scoreC").toString());
                                num24.setText(documentSnapshot.get("scoreD").toString());
                                tvmensa.setText(documentSnapshot.get("scoreM").toString());
                                // Hides the progress bar before the visibility checks, just as the
                                // dated path does.
                                progressBar5.setVisibility(View.GONE);
                                if(num11.getText().toString().isEmpty())
                                    num11.setVisibility(View.GONE);
                                else
                                    num11.setVisibility(View.VISIBLE);
                                if(num12.getText().toString().isEmpty())
                                    num12.setVisibility(View.GONE);
                                else
                                    num12.setVisibility(View.VISIBLE);
                                if(num21.getText().toString().isEmpty())
                                    num21.setVisibility(View.GONE);
                                else
                                    num21.setVisibility(View.VISIBLE);
                                if(num22.getText().toString().isEmpty())
                                    num22.setVisibility(View.GONE);
                                else
                                    num22.setVisibility(View.VISIBLE);
                                if(num23.getText().toString().isEmpty())
                                    num23.setVisibility(View.GONE);
                                else
                                    num23.setVisibility(View.VISIBLE);
                                if(num24.getText().toString().isEmpty())
                                    num24.setVisibility(View.GONE);
                                else
                                    num24.setVisibility(View.VISIBLE);
                            }
                            else{
                                setlimp();
                                progressBar5.setVisibility(View.GONE);
                                // The message quotes dt, the date that was asked for, although the
                                // fixed document was the one read.
                                sM("No hay datos para esta fecha: "+dt);
                            }

                        }
                    });
            return null;
        }

    }
}

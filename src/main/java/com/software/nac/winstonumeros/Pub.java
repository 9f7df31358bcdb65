/*
 * Shows a day's numbers and message text, read from Firestore for a chosen date, next to banner
 * ads and an optional blog page in a web view. onCreate reads the launch extras, wires the views
 * and sets dt to today. It then calls verificarConexion, which checks for an active network and
 * starts JalardatosTask; that task fills the result fields or hands off to JalardatosInicialTask.
 * Picking a date through showCal replaces dt and repeats the check and load, but refuses any date
 * after the day the screen opened. Both Firestore loads and the second web view share pbar2 as
 * their progress indicator, and RequestTask parses a pipe-separated HTTP reply into the same
 * fields.
 */
package com.software.nac.winstonumeros;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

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

public class Pub extends AllFunciones {
    TextView tvn1, tvn2, tvn3, tvn4, tvmensa, tvxn, numf;
    ImageView imageanuncio,imvcal;
    NestedWebView customWebView, customWebView2;
    ProgressBar pbar,pbar2;
    int opc;
    boolean isF = true;
    /**
     * Value of the "i" extra, handed on under the same key by launchWithCode; set to the empty
     * string when the activity starts with no extras at all.
     */
    String ret = "0";
    String urlblog;
    /**
     * Read from the "ver" extra; 2 hides the automatic-numbers button and passes 5 to setSelected,
     * while any other value passes 1.
     */
    int ver = -1;
    /**
     * Selected date as yyyy-MM-dd; it is the Firestore document id and the f query parameter, so
     * it must be set before either load starts.
     */
    String dt ;
    /**
     * Set once in onCreate and never moved, so it marks the day the screen opened rather than the
     * current moment.
     */
    Calendar mCalendar;
    /**
     * formatesp is the day-month-year text shown to the user; formating gives the sortable key
     * stored in dt and compared in diffDias.
     */
    SimpleDateFormat formatesp = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat formating = new SimpleDateFormat("yyyy-MM-dd");
    LinearLayout lydowmmenu;
    ScrollView lyScroll;
    LinearLayout lydown, lyup;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pub);
        Bundle bundleObj = getIntent().getExtras();
        if(bundleObj!=null){
            ret  = bundleObj.getString("i");
            urlblog= bundleObj.getString("url","");
            // getInt falls back to 0 when "ver" is absent, just as getString falls back to "" for
            // "url".
            ver = bundleObj.getInt("ver");
        }
        else   ret="";

        // Kept in a local so setSelected can be called further down, once ver is known.
        ButtonsListener btnLst = new ButtonsListener(this,new OnReadyListenerInst());

        AdView mAdView = (AdView) findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        mAdView.loadAd(adRequest);

        // The second banner is hidden and never given a request.
        mAdView = (AdView) findViewById(R.id.adView2);
        mAdView.setVisibility(View.GONE);

        // pbar follows customWebView through MyWebViewClient; pbar2 follows customWebView2 and the
        // Firestore loads. Both start visible.
        pbar = (ProgressBar) findViewById(R.id.progressBar5);
        pbar.setVisibility(View.VISIBLE);
        pbar2 = (ProgressBar) findViewById(R.id.progressBar52);
        pbar2.setVisibility(View.VISIBLE);

        tvn1  = (TextView) findViewById(R.id.tvn1);
        tvn2  = (TextView) findViewById(R.id.tvn2);
        tvn3  = (TextView) findViewById(R.id.tvn3);
        tvn4  = (TextView) findViewById(R.id.tvn4);
        tvxn = (TextView) findViewById(R.id.tvxn);
        numf  = findViewById(R.id.numf);
        tvmensa = (TextView) findViewById(R.id.tvmensa);
        imvcal=findViewById(R.id.imvcal);
        lyScroll  = (ScrollView) findViewById(R.id.lyScroll);


        mCalendar = Calendar.getInstance();
        // dt and the shown date both start at today, in their two formats.
        dt = formating.format(mCalendar.getTime());
        numf.setText(formatesp.format(mCalendar.getTime()));

        lydown  = (LinearLayout) findViewById(R.id.lydown);
        lyup  = (LinearLayout) findViewById(R.id.lyup);
        lydowmmenu  = (LinearLayout) findViewById(R.id.lydowmmenu);
        LinearLayout lydtball  = (LinearLayout) findViewById(R.id.lydtball);
        imageanuncio = (ImageView) findViewById(R.id.imageanuncio);
        customWebView = (NestedWebView) findViewById(R.id.customWebView);
        customWebView2 = (NestedWebView) findViewById(R.id.customWebView2);
        customWebView.setWebViewClient(new MyWebViewClient());
        customWebView.getSettings().setJavaScriptEnabled(true);

        customWebView2.setWebViewClient(new MyWebViewClient2());
        customWebView2.getSettings().setJavaScriptEnabled(true);
        customWebView2.setInitialScale(-1);

        // With a blog URL, the results block is hidden and the page loads in the first web view;
        // otherwise that web view is hidden and the results block and scroll view are shown.
        if (urlblog != null && urlblog != "") {
            lydtball.setVisibility(View.GONE);
            customWebView.loadUrl(urlblog);
        }
        else {
            customWebView.setVisibility(View.GONE);
            lydtball.setVisibility(View.VISIBLE);
            lyScroll.setVisibility(View.VISIBLE);
        }

        // The calendar icon and the date text both open the same picker.
        imvcal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCal();
            }
        });
        numf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCal();
            }
        });
        customWebView.setOnScrollChangedCallback(new NestedWebView.OnScrollChangedCallback() {
            @Override
            public void onScrollChange(WebView view, int x, int y,
                                       int oldX, int oldY) {
            }
        });

        CargaInterticial();
        Button btnauto = (Button)findViewById(R.id.btnNumerosAuto);
        btnauto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                go(NumerosAuto.class);
            }
        });
        // A ver of 2 removes the route to NumerosAuto from this screen.
        if(ver==2) {
            btnauto.setVisibility(View.GONE);
            btnLst.setSelected(5);
        }
        else {
            btnLst.setSelected(1);
        }
        // The first load runs for today's date.
        verificarConexion();
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, so a missing network and one
     * that is not connected both reach the dialog branch. pbar2 is hidden there because no load
     * will run to hide it.
     */
    private void verificarConexion() {
        pbar2.setVisibility(View.VISIBLE);
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {
            new JalardatosTask().execute();
        } else {
            pbar2.setVisibility(View.GONE);
            // Mostrar un popup con un diseño personalizado
            View dialogView = View.inflate(this, R.layout.dialog_view, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);
            final AlertDialog dialog = builder.create();
            dialog.show();
            // The window exists only after show(), which is why the transparent background is set
            // after it.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Not cancelable, so back presses and outside taps leave it open; only btn_confirm
            // dismisses it.
            dialog.setCancelable(false);
            Button btnConfirm = dialogView.findViewById(R.id.btn_confirm);
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss(); // Cerrar el popup
                }
            });
        }
    }

    /**
     * The picker opens on the current date, and onDateSet accepts the pick only when diffDias
     * against the opening day is zero or more.
     */
    private void showCal() {
        final Calendar c = Calendar.getInstance();
        DatePickerDialog recogerFecha = new DatePickerDialog(Pub.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                final Calendar c = Calendar.getInstance();
                c.set(year, month, dayOfMonth);
                // If the screen opened on day D, picking D gives 0 and D minus one day gives 1,
                // both accepted. Picking D plus one day gives -1, so the user sees "No Permitido"
                // instead.
                int da = diffDias(formating.format(mCalendar.getTime()), formating.format(c.getTime()));
                if (da > -1) {
                    dt = formating.format(c.getTime());
                    numf.setText(formatesp.format(c.getTime()));
                    // A new date reruns the network check and the load for that date.
                    verificarConexion();
                } else
                    showMessage("No Permitido");

            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        recogerFecha.show();
    }

    // Whole days from the second date back to the first one
    private int diffDias(String striniciof, String strfinf) {
        // Stays "0" when either string fails to parse, so unparsable input counts as the same day.
        String ret="0";
        try {
            Date inicio = formating.parse(striniciof);
            Date fin = formating.parse(strfinf);
            // Both dates parse to local midnight; the millisecond gap divided by 86400000 ms per
            // day truncates toward zero. The first date three days after the second gives 3.
            ret = Long.toString((inicio.getTime() - fin.getTime())/ 86400000);
            Log.e("HERE", "DA: " + ret);
        } catch (Exception e) {
            Log.e("DIDN'T WORK", "exception " + e);
        }
        return Integer.parseInt(ret);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    private void showMessage(String message) {
        new android.app.AlertDialog.Builder(this).setTitle(
                getString(R.string.app_name))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface V, int id) {
                    }
                }).show();
    }

    /**
     * Clears the six result fields; RequestTask calls it before showing a reply, and it runs when
     * a Firestore read fails.
     */
    private void setlimp() {
        tvn1.setText("");
        tvn2.setText("");
        tvn3.setText("");
        tvn4.setText("");
        tvxn.setText("");
        tvmensa.setText("");
    }

    /**
     * Asks the package manager for the package named by uri; NameNotFoundException means it is not
     * installed and yields false.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;

        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    @Override
    public boolean startOpenWebPage(String url) {
        boolean ok = false;
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // ok is raised before startActivity so it stays true only when the launch does not
            // throw.
            ok = true;
            startActivity(intent);
        } catch (Exception e) {
            ok = false;
            if (url.startsWith("http://"))
                ok = startOpenWebPage(url.replace("http://", "https://"));
        }
        return ok;
    }

    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event)

    {

        // Back is consumed: it shows the interstitial when mInterstitialAd is set, otherwise it
        // goes straight to MenuVertical.
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
            opc=1;
            if (mInterstitialAd != null) {
                mInterstitialAd.show(this);
            } else {
                go(MenuVertical.class);
            }
            return true;

        }

        return super.onKeyDown(keyCode, event);
    }
    /**
     * Forwards ret under "i" to launchCls and finishes this screen.
     */
    private void launchWithCode(Class launchCls,int val){

        Intent intent = new Intent(Pub.this, launchCls);
        Bundle b = new Bundle();
        if(val==1){
            // ret is a field, so each call with val 1 appends another ",5".
            ret+=",5";
        }
        b.putString("i", ret);
        intent.putExtras(b);
        startActivity(intent);
        finish();
    }

    /**
     * doInBackground only starts the Firestore request and returns at once. get() is asynchronous
     * and its listeners run on the main thread later, so they can touch the views, and
     * onPostExecute runs before any data arrives.
     */
    private class JalardatosTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            FirebaseFirestore db2 = FirebaseFirestore.getInstance();
            // Documents are keyed by the selected date. When no document exists for that date, the
            // fixed "fijo" document is loaded instead. A failed read clears the numbers, hides pbar2
            // and says so.
            db2.collection("ACTUALIZAR_NUMEROS").document("app_piord").collection("gratis").document(dt)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(Task<DocumentSnapshot> task) {
                            if (task.isSuccessful()) {
                                DocumentSnapshot document = task.getResult();
                                if (document.exists()) {
                                    // The document is read a second time, and the fields are taken
                                    // from this second success result.
                                    db2.collection("ACTUALIZAR_NUMEROS").document("app_piord").collection("gratis").document(dt)
                                            .get()
                                            .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                                                @Override
                                                public void onSuccess(DocumentSnapshot document) {
                                                  // score1 to score3 are joined with single spaces
                                                  // into tvxn, scoreA to scoreD fill the four number
                                                  // fields and scoreM the message; toString is called
                                                  // on each, so every field has to be present.
                                                  String a = document.get("score1").toString() ;
                                                  String b = document.get("score2").toString() ;
                                                  String c = document.get("score3").toString() ;

                                                  tvn1.setText(document.get("scoreA").toString() );
                                                  tvn2.setText(document.get("scoreB").toString() );
                                                  tvn3.setText(document.get("scoreC").toString() );
                                                  tvn4.setText(document.get("scoreD").toString() );
                                                  tvmensa.setText(document.get("scoreM").toString() );
                                                  tvxn.setText(a+" "+b+" "+c);
                                                  // pbar2 is hidden only once the fields are filled.
                                                  pbar2.setVisibility(View.GONE);
                                                }
                                            });

                                } else {
                                    // La fecha no tiene un documento, se cargan los datos fijos
                                    new JalardatosInicialTask().execute();
                                }
                            } else {
                                Log.d("Pub", "Error al obtener documento:", task.getException());
                                setlimp();
                                pbar2.setVisibility(View.GONE);
                                showMessage("Error de Conexion");
                            }
                        }
                    });

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }
    /**
     * Loads the fixed "fijo" document into the same fields, joining score1 to score3 with two
     * spaces. Only a success listener is attached.
     */
    private class JalardatosInicialTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
          FirebaseFirestore db2 = FirebaseFirestore.getInstance();
            db2.collection("ACTUALIZAR_NUMEROS").document("app_piord").collection("gratis").document("fijo")
                    .get()
                    .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                        @Override
                        public void onSuccess(DocumentSnapshot document) {
                            String a = document.get("score1").toString() ;
                            String b = document.get("score2").toString() ;
                            String c = document.get("score3").toString() ;
                            tvn1.setText(document.get("scoreA").toString() );
                            tvn2.setText( document.get("scoreB").toString() );
                            tvn3.setText( document.get("scoreC").toString() );
                            tvn4.setText( document.get("scoreD").toString() );
                            tvmensa.setText( document.get("scoreM").toString() );
                            tvxn.setText(a+"  "+b+"  "+c);
                            pbar2.setVisibility(View.GONE);
                        }
                    });

            return null;
        }

    }

    /**
     * Fetches the day's data over HTTP for dt and parses a pipe-separated reply into the result
     * fields, under a progress dialog.
     */
    class RequestTask extends AsyncTask<String, String, String> {
        ProgressDialog dialog = null;
        final DlgHandler handler = new DlgHandler();

        @Override
        protected void onPreExecute() {
            // The dialog is not cancelable; it is also passed to handler and dismissed in
            // onPostExecute.
            dialog = ProgressDialog
                    .show(Pub.this, getString(R.string.app_name),
                            getString(R.string.cargando), false);
            handler.setDialog(dialog);
        }

        @Override
        protected String doInBackground(String... URI) {

            // The address is the uri string resource plus a fixed path, with dt as the f
            // parameter; the URI arguments are ignored.
            String _url = getString(R.string.uri)
                    + "wn/getapinumpubbg4.php?f="+dt;

            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            URL url = null;
            try {
                url = new URL(_url);
                HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setAllowUserInteraction(false);
                urlConnection.setInstanceFollowRedirects(true);
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                int respon = urlConnection.getResponseCode();
                // Leer Respuesta
                StringBuilder result = new StringBuilder();
                InputStream in = null;
                // Only a 200 response is read; any other code comes back as "ER|Server " plus the
                // code, so onPostExecute shows it as an error.
                if (respon == HttpURLConnection.HTTP_OK) {
                    String line;
                    in = urlConnection.getInputStream();
                    // The body is decoded as ISO-8859-1, and a "\n" is appended after every line
                    // read.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, "iso-8859-1"), 8);
                    while ((line = reader.readLine()) != null) {
                        result.append(line).append("\n");
                    }
                    in.close();
                    return result.toString();

                } else {
                    return "ER|Server " + respon;
                }
            } catch (IOException e) {
                e.printStackTrace();
                // I/O failures use the same "ER|" form, so the user sees "Descargando" plus the
                // exception message.
                return "ER|Descargando " + e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null)
                dialog.dismiss();
            // The old values are cleared first, so a failed reply leaves the fields empty.
            setlimp();
            if (!result.equals(""))
                if (result.equals("Error")) {
                    showMessage("Error de Conexion");
                } else {
                    // A valid reply is fields split on "|": OK or ER, then a comma list for tvxn,
                    // four numbers, a message, and a page URL at index 9.
                    if (result.startsWith("OK|") || result.startsWith("ER|")) {
                        String p[] = result.split("\\|");
                        if (result.startsWith("OK|")) {
                            // For "OK|7,8,9|…", r is {7,8,9} and tvxn shows "7  8  9"; without a
                            // comma in p[1], tvxn stays empty.
                            if (p[1].indexOf(",") > -1) {
                                String r[] = p[1].split(",");
                                if (r.length > 2)
                                    tvxn.setText(r[0] + "  " + r[1] + "  " + r[2]);
                                else if (r.length > 1)
                                    tvxn.setText(r[0] + "  " + r[1]);
                                else if (r.length > 0)
                                    tvxn.setText("" + r[0]);
                            }
                            tvn1.setText("" + p[2]);
                            tvn2.setText("" + p[3]);
                            tvn3.setText("" + p[4]);
                            tvn4.setText("" + p[5]);
                            tvmensa.setText("" + p[6]);
                            // A non-empty ninth field is opened in the second web view, which
                            // drives pbar2.
                            String url = p[9];
                            if (url != null && !url.equals(""))
                                customWebView2.loadUrl(p[9]);
                        } else if (result.startsWith("ER|")) {
                            showMessage(p[1]);
                        }
                    } else {
                        showMessage("Error en los datos de conexion con el servidor");
                    }
                }
            else
                showMessage("Error no se recibieron los datos del servidor");

        }

    }

    /**
     * Keeps link taps inside customWebView2 and shows pbar2 from page start to page finish.
     */
    private class MyWebViewClient2 extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;

        }
        @Override
        public void onPageFinished(WebView view, String url) {
            pbar2.setVisibility(View.GONE);
            pbar2.setProgress(100);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            pbar2.setVisibility(View.VISIBLE);
            pbar2.setProgress(0);
            super.onPageStarted(view, url, favicon);
        }

    }

    /**
     * Same handling for customWebView, driving pbar instead.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            pbar.setVisibility(View.GONE);
            pbar.setProgress(100);
            super.onPageFinished(view, url);
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            pbar.setVisibility(View.VISIBLE);
            pbar.setProgress(0);
            super.onPageStarted(view, url, favicon);
        }
    }


}
